package com.solrivex.sport.model;

import android.content.SharedPreferences;

import org.apache.http.client.methods.HttpUriRequest;

/**
 * Names of the API roots and the helpers every request shares.
 */
public class ModelUtils {

	public static final String API = "api";

	public static final String OPENAPI = "openapi";

	/**
	 * Carries the account token; an empty token is sent as it is.
	 */
	public static HttpUriRequest addHeader(HttpUriRequest request, String token) {
		request.addHeader("token", token);
		return request;
	}

	public static void apply(SharedPreferences.Editor editor) {
		editor.apply();
	}
}
