/*
 * Base for every request here. The constructor copies its collaborators from a RequestFactory.
 * execute then takes either the local path or the network path. On the network path, the
 * subclass's request is executed by the HttpClient with this object as the response handler. The
 * response's JSON envelope is unwrapped into T, and onDataUpdate stores it and notifies observers
 * before onDataGot runs. Subclasses supply getHttpUriRequest, local, store, getDataUri and
 * isLocalValid, and getType gives Gson the target type from the subclass's generic argument.
 */
package com.solrivex.sport.model.data;

import android.content.SharedPreferences;
import android.database.ContentObserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sankuai.model.AccountProvider;
import com.sankuai.model.ApiProvider;
import com.sankuai.model.DefaultRequestFactory;
import com.sankuai.model.Request;
import com.sankuai.model.RequestFactory;
import com.sankuai.model.notify.DataNotifier;

import de.greenrobot.dao.AbstractDaoSession;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.HttpResponseException;
import org.apache.http.client.methods.HttpUriRequest;

public abstract class SportRequestBase<T> implements Request<T> {

	protected AbstractDaoSession daoSession;

	protected AccountProvider accountProvider;

	protected ApiProvider apiProvider;

	protected HttpClient httpClient;

	protected DataNotifier dataNotifier;

	protected SharedPreferences preferences;

	protected Gson gson;

	private ContentObserver observer;



	/**
	 * One parser is static and shared by every request instance.
	 */
	protected static final JsonParser parser = new JsonParser();

	/**
	 * createRequestFactory is called from this constructor. A subclass that overrides it therefore
	 * runs before the subclass's own field initializers have executed.
	 */
	public SportRequestBase() {
		RequestFactory factory = createRequestFactory();
		daoSession = factory.getDaoSession();
		dataNotifier = factory.getDataNotifier();
		httpClient = factory.getHttpClient();
		preferences = factory.getSharedPreferences();
		accountProvider = factory.getAccountProvider();
		apiProvider = factory.getApiProvider();
		gson = factory.getGsonProvider().get();
	}

	protected RequestFactory createRequestFactory() {
		return DefaultRequestFactory.getInstance();
	}

	@Override
	public void setContentObserver(ContentObserver observer) {
		this.observer = observer;
	}

	/**
	 * Walks up the class chain until it reaches a parameterized superclass. For RideInfoRequest,
	 * that is SportRequestBase<RideInfo>, so RideInfo is returned. A raw subclass walks up to
	 * SportRequestBase.class itself, which is a Class, so the method throws.
	 */
	protected Type getType() {
		Type superclass = getClass().getGenericSuperclass();
		while (superclass instanceof Class<?>
				&& !superclass.equals(SportRequestBase.class)) {
			superclass = ((Class<?>) superclass).getGenericSuperclass();
		}
		if (superclass instanceof Class<?>) {
			throw new RuntimeException("Missing type parameter.");
		}
		ParameterizedType parameterizedType = (ParameterizedType) superclass;
		return parameterizedType.getActualTypeArguments()[0];
	}

	@Override
	public T handleResponse(HttpResponse response)
			throws ClientProtocolException, IOException {
		// A response without an entity is turned into an IOException before any reading starts.
		if (response.getEntity() == null) {
			throw new IOException("Failed to get response's entity");
		}
		Reader reader = new BufferedReader(new InputStreamReader(response.getEntity()
				.getContent(), "UTF-8"));
		return convert(reader);
	}

	/**
	 * JSON syntax errors are rethrown as an IOException with the parse error as its cause. The
	 * finally block closes the reader on both paths and ignores any failure to close.
	 */
	private T convert(Reader r) throws IOException {
		try {
			JsonElement root = parser.parse(r);
			return convert(root);
		} catch (JsonParseException jpe) {
			IOException ioe = new IOException(
					"Parse exception converting JSON to object");
			ioe.initCause(jpe);
			throw ioe;
		} finally {
			try {
				r.close();
			} catch (IOException ioException) {

			}
		}
	}

	@Override
	public T convert(JsonElement root) throws IOException {
		if (!root.isJsonObject()) {
			throw new JsonParseException("Root is not JsonObject");
		}
		JsonObject jsonObject = root.getAsJsonObject();
		String data = dataElementName();
		if (!jsonObject.has("error") && !jsonObject.has(data)) {
			throw new IOException("Fail to get data");
		}
		if (jsonObject.has("error")) {
			JsonElement error = jsonObject.get("error");
			convertErrorElement(error);
		}
		if (jsonObject.has(data)) {
			JsonElement element = jsonObject.get(data);
			return convertDataElement(element);
		}
		return null;
	}

	/**
	 * An error value that is not an object is ignored. An error object without a code defaults to
	 * 400 and throws. Code 0 means no error and returns normally.
	 */
	protected void convertErrorElement(JsonElement error)
			throws HttpResponseException {
		if (error.isJsonObject()) {
			JsonObject errorObject = error.getAsJsonObject();
			int errorCode = errorObject.has("code") ? errorObject
					.get("code").getAsInt() : 400;
			String errorMsg = errorObject.has("msg") ? errorObject.get(
					"msg").getAsString() : "";
			if (errorCode != 0) {
				throw new HttpResponseException(errorCode, errorMsg);
			}
		}
	}

	/**
	 * Subclasses can override this to read a key other than "result".
	 */
	protected String dataElementName() {
		return "result";
	}

	protected T convertDataElement(JsonElement data) {
		return gson.fromJson(data, getType());
	}

	protected T net() throws IOException {
		HttpUriRequest httpRequest = getHttpUriRequest();
        // Every request sent through this method gets a JSON content type. UploadAvatarRequest
        // overrides net to leave this header out.
        httpRequest.addHeader("Content-Type", "application/json;charset=UTF-8");
		return httpClient.execute(httpRequest, this);
	}

	/**
	 * Order matters: store and notification happen before onDataGot, so a listener in onDataGot
	 * sees the data already persisted.
	 */
	final protected T performNet() throws IOException {
		T t = net();
		onDataUpdate(t);
		onDataGot(t);
		return t;
	}

	/**
	 * The local path never calls store or notifyChange.
	 */
	final protected T performLocal() throws IOException {
		T t = local();
		onDataGot(t);
		return t;
	}

	protected abstract T local() throws IOException;

	protected abstract void store(T data);

	@Override
	public void onDataGot(T data) {
	}

	@Override
	public void onDataUpdate(T data) {
		store(data);
		notifyChange();
	}

	/**
	 * A null data Uri skips notification entirely, which is the case for every subclass here.
	 */
	private void notifyChange() {
		if (getDataUri() != null) {
			dataNotifier.notifyChange(getDataUri(), observer);
		}
	}

	/**
	 * LOCAL and NET force a path. Any other enum value falls through to isLocalValid. A null
	 * origin makes the switch throw NullPointerException.
	 */
	@Override
	public T execute(Origin origin) throws IOException {
		switch (origin) {
			case LOCAL:
				return performLocal();
			case NET:
				return performNet();
		}
		if (isLocalValid()) {
			return performLocal();
		} else {
			return performNet();
		}
	}
}
