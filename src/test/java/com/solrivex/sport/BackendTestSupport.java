/*
 * Keeps at most one backend per process in a static field. start does nothing while one is
 * running, stop closes it and clears the field, and restart does both to get a new one. initModel
 * also installs the app's providers into DefaultRequestFactory, and the request helpers below
 * depend on that wiring, so it must run first. online opens separate XMPP connections and records
 * them in a static list, which offline closes and empties.
 */
package com.solrivex.sport;

import android.app.Application;
import android.content.SharedPreferences;

import com.google.inject.Injector;
import com.google.inject.Key;
import com.google.inject.name.Names;
import com.sankuai.model.DefaultRequestFactory;
import com.sankuai.model.Request;
import com.solrivex.sport.model.dao.Account;
import com.solrivex.sport.model.dao.DaoSession;
import com.solrivex.sport.model.data.CreateGroupAndMemberRequest;
import com.solrivex.sport.model.data.RegisterRequest;
import com.solrivex.sport.model.data.bean.Group;
import com.solrivex.sport.provider.SportAccountProvider;
import com.solrivex.sport.provider.SportApiProvider;
import com.solrivex.sport.provider.SportGsonProvider;
import com.solrivex.sport.provider.SportHttpClientProvider;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.filter.MessageTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.robolectric.RuntimeEnvironment;

import roboguice.RoboGuice;
import stubserver.Backend;

/**
 * The server stand-in, one a process until stopped, with the shared HttpClient routed to it
 * (sport.route) and the request layer wired as SportApplication.initModel wires it; users and groups
 * made on it, and users online on prosody beside the app.
 */
public class BackendTestSupport {

	/**
	 * Null whenever no backend is running; start and stop read and write it under the class lock.
	 */
	private static Backend backend;
	/**
	 * Every connection opened by online since the last call to offline.
	 */
	private static final List<XMPPConnection> connections = new ArrayList<>();

	public static synchronized void start(String newestVersion) throws IOException {
		if (backend == null) {
			backend = Backend.start(0, "stubs/server/data.json", newestVersion);
			// Written only when a new backend starts. A call while one is running keeps the
			// current route and the first newestVersion, so start("9.9") after start("1.0") still
			// serves 1.0.
			System.setProperty("sport.route", "127.0.0.1:" + backend.port());
		}
	}

	/** A fresh server, for tests that count on its first user ids. */
	public static void restart(String newestVersion) throws IOException {
		// Stop comes first because start alone does nothing while a backend is running.
		stop();
		start(newestVersion);
	}

	public static synchronized void stop() {
		if (backend != null) {
			backend.close();
			backend = null;
		}
	}

	public static Injector initModel() throws IOException {
		// "1.0" applies only if no backend is running yet; a running one keeps its own newest
		// version.
		start("1.0");
		Application application = RuntimeEnvironment.getApplication();
		Injector injector = RoboGuice.getInjector(application);
		// These static setters route every request made later in the process through the app
		// injector's providers and its HttpClient.
		DefaultRequestFactory.setApiProvider(injector.getInstance(SportApiProvider.class));
		DefaultRequestFactory.setAccountProvider(injector.getInstance(SportAccountProvider.class));
		DefaultRequestFactory.setHttpClient(injector.getInstance(SportHttpClientProvider.class).get());
		DefaultRequestFactory.setGsonProvider(injector.getInstance(SportGsonProvider.class));
		DefaultRequestFactory.setDaoSession(injector.getInstance(DaoSession.class));
		DefaultRequestFactory.setPreferences(injector.getInstance(Key.get(
				SharedPreferences.class, Names.named("data_store"))));
		return injector;
	}

	/** Registers, which also logs the app in as the new user (password "pw-" + name). */
	public static Account register(String name, String email) throws IOException {
		return new RegisterRequest(name, "pw-" + name, email, "1").execute(Request.Origin.NET);
	}

	/** Registers with an e-mail no other test takes. */
	public static Account register(String name) throws IOException {
		// nanoTime keeps the addresses distinct across calls in one process, even when the same
		// name is registered twice.
		return register(name, name + System.nanoTime() + "@example.org");
	}

	/** A group "riders" at lat, lng led by the logged-in user, with the members. */
	public static Group group(double lat, double lng, Account... members) throws IOException {
		// Each user id is followed by ';', so members 10000 and 10001 give "10000;10001;", and no
		// members give an empty string.
		StringBuilder userList = new StringBuilder();
		for (Account member : members) {
			userList.append(member.getUser_id()).append(';');
		}
		// The leader is whoever the account provider reports as logged in, so the leader must
		// register or log in last before this call.
		String leader = String.valueOf(DefaultRequestFactory.getInstance().getAccountProvider().getUserId());
		return new CreateGroupAndMemberRequest("riders", "", "park", leader, String.valueOf(lat), String.valueOf(lng),
				userList.toString()).execute(Request.Origin.NET);
	}

	/** The user online on a plain Smack connection of its own; its chat messages arrive in inbox. */
	public static XMPPConnection online(Account user, Collection<Message> inbox) throws XMPPException {
		ConnectionConfiguration config = new ConnectionConfiguration("127.0.0.1", 5222, "localhost");
		// Connects without TLS to port 5222 on the local machine, the standard XMPP client port.
		config.setSecurityMode(ConnectionConfiguration.SecurityMode.disabled);
		XMPPConnection connection = new XMPPConnection(config);
		// Recorded before connecting, so offline also closes a connection whose connect or login
		// threw.
		connections.add(connection);
		connection.connect();
		// The listener is in place before login, so chat messages sent as soon as the user is
		// online are not lost. The filter passes only chat messages, which keeps the cast to
		// Message valid.
		connection.addPacketListener(packet -> inbox.add((Message) packet), new MessageTypeFilter(Message.Type.chat));
		connection.login(String.valueOf(user.getUser_id()), user.getUser_passwd());
		return connection;
	}

	/** Ends the connections online opened. */
	public static void offline() {
		for (XMPPConnection connection : connections) {
			connection.disconnect();
		}
		// Emptied so a later offline does not disconnect the same connections again.
		connections.clear();
	}
}
