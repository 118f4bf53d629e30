/*
 * A JUnit rule that makes model requests hit a local HTTP server. before binds the server to a
 * free loopback port and points the sport.route property at it. It opens sportall.db and sets
 * DefaultRequestFactory's static API, account, HTTP client, Gson, DAO session and preferences. The
 * server records each request and answers with the next queued body, and after stops it. Tests
 * queue answers before they execute requests and read requests afterwards; because the factory
 * settings are static, each test's rule sets them again.
 */
package com.solrivex.sport.model;

import com.meituan.android.common.analyse.mtanalyse.network.AnalyseHttpClient;
import com.sankuai.common.net.HttpClientProvider;
import com.sankuai.model.AccountProvider;
import com.sankuai.model.DefaultRequestFactory;
import com.solrivex.sport.model.dao.DaoMaster;
import com.solrivex.sport.model.dao.DaoSession;
import com.solrivex.sport.provider.SportApiProvider;
import com.solrivex.sport.provider.SportGsonProvider;
import com.sun.net.httpserver.HttpServer;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.client.HttpClient;
import org.junit.rules.ExternalResource;

/**
 * A rule that wires DefaultRequestFactory as SportApplication.initModel does, with the shared HttpClient
 * routed (sport.route) to a local server that answers the queued bodies in turn and records the request
 * bodies; the server stops after each test.
 */
public class ModelTestSupport extends ExternalResource {

	/**
	 * Answered first in, first out; once it is empty, every reply has no body.
	 */
	public final LinkedList<String> answers = new LinkedList<>();
	/**
	 * Each entry is the request path, a space and the request body, in arrival order.
	 */
	public final List<String> requests = new ArrayList<>();
	public DaoSession daoSession;
	private HttpServer server;

	@Override
	protected void before() throws IOException {
		// Port 0 lets the system pick a free port, and a backlog of 0 means the system default.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			requests.add(exchange.getRequestURI().getPath() + " "
					+ new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
			byte[] body = answers.isEmpty() ? new byte[0] : answers.removeFirst().getBytes(StandardCharsets.UTF_8);
			// With HttpServer, -1 means no response body, while 0 would mean a chunked body of any
			// length.
			exchange.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
		// The route uses the port actually bound, which is only known after the server starts.
		System.setProperty("sport.route", "127.0.0.1:" + server.getAddress().getPort());
		// As SportHttpClientProvider hands it out.
		HttpClient client = new AnalyseHttpClient(new HttpClientProvider().get());

		Context context = RuntimeEnvironment.getApplication();
		daoSession = new DaoMaster(new DaoOpenHelper(context, "sportall.db", null).getWritableDatabase()).newSession();
		DefaultRequestFactory.setApiProvider(new SportApiProvider());
		DefaultRequestFactory.setAccountProvider(new AccountProvider() {
			// Every request is made as user 10000 with token "t".
			@Override
			public long getUserId() {
				return 10000;
			}

			@Override
			public String getToken() {
				return "t";
			}
		});
		DefaultRequestFactory.setHttpClient(client);
		DefaultRequestFactory.setGsonProvider(new SportGsonProvider());
		DefaultRequestFactory.setDaoSession(daoSession);
		DefaultRequestFactory.setPreferences(context.getSharedPreferences("data_store", Context.MODE_PRIVATE));
	}

	@Override
	protected void after() {
		// Stops the server at once, without waiting for exchanges in progress.
		server.stop(0);
	}
}
