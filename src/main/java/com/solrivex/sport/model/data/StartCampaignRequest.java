/*
 * Starts a campaign by posting its id as the whole request body, with the account token. Nothing
 * is stored locally and nothing is notified on success.
 */
package com.solrivex.sport.model.data;

import android.net.Uri;

import com.solrivex.sport.model.ModelUtils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.StringEntity;

public class StartCampaignRequest extends SportRequestBase<Object> {
    long id;

    public StartCampaignRequest(long id) {
        this.id = id;
    }

    @Override
    public HttpUriRequest getHttpUriRequest() {
        HttpPost httpRequest = new HttpPost(apiProvider.get(ModelUtils.API) + "/activity/startActivity");

        StringEntity params=null;
        try {
            // The body is just the number, for example 42 is sent as 42. It is not wrapped in a
            // JSON object, and the base class still labels it as JSON.
            params = new StringEntity(String.valueOf(id), "utf8");
        } catch (UnsupportedEncodingException e) {
        }
        httpRequest.setEntity(params);
        // addHeader receives the token current at build time.
        return ModelUtils.addHeader(httpRequest, accountProvider.getToken());
    }

    @Override
    public boolean isLocalValid() {
        return false;
    }

    @Override
    public Uri getDataUri() {
        return null;
    }

    @Override
    protected Object local() throws IOException {
        return null;
    }

    @Override
    protected void store(Object data) {

    }
}
