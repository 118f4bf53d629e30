/*
 * getAddress sends a GET with the fix's coordinates and hands this object to HttpClient.execute,
 * which calls handleResponse to parse the JSON body into an AddressResult.
 */
package com.meituan.android.common.locate;

import android.location.Location;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reverse geocoding through the locate server.
 */
public class GeoCoderImpl implements GeoCoder, ResponseHandler<AddressResult> {

    private static final String RGEO_URL = "http://api.locate.example/locate/v1/addr/rgeo";

    private final HttpClient httpClient;

    public GeoCoderImpl(HttpClient httpClient) {
        this.httpClient = httpClient;
    }

    @Override
    public AddressResult getAddress(Location location) throws IOException {
        // Coordinates are appended as Java doubles, e.g. latitude 31.2 and longitude 121.5 give
        // ?lat=31.2&lng=121.5.
        HttpGet httpGet = new HttpGet(RGEO_URL + "?lat=" + location.getLatitude() + "&lng=" + location.getLongitude());
        return httpClient.execute(httpGet, this);
    }

    @Override
    public AddressResult handleResponse(HttpResponse httpResponse) throws IOException {
        try {
            // A body without a data object makes getJSONObject throw, while missing fields inside
            // data become empty strings through optString.
            JSONObject data = new JSONObject(EntityUtils.toString(httpResponse.getEntity())).getJSONObject("data");
            return new AddressResult(data.optString("city"), data.optString("district"), data.optString("detail"));
        } catch (JSONException e) {
            // A malformed answer counts as a failed lookup.
            throw new IOException(e.getMessage());
        }
    }

}
