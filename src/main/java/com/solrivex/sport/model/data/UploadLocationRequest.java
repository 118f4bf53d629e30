/*
 * Sends the latitude and longitude fixed at construction as a small JSON body to the API base from
 * apiProvider, with the account token attached. Nothing is cached locally.
 */
package com.solrivex.sport.model.data;

import android.net.Uri;

import com.solrivex.sport.model.ModelUtils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.StringEntity;

public class UploadLocationRequest  extends SportRequestBase<Boolean> {

    private double latitude,longitude;

    public UploadLocationRequest(double latitude, double longitude) {
        this.latitude=latitude;
        this.longitude=longitude;
    }

    @Override
    protected Boolean local() throws IOException {
        // Returns false rather than null, and isLocalValid also reports false.
        return false;
    }

    @Override
    protected void store(Boolean data) {
    }

    @Override
    public HttpUriRequest getHttpUriRequest() {

        HttpPost post=new HttpPost(apiProvider.get(ModelUtils.API)+"/user/uploadCurrentPosition");

        StringEntity params=null;
        try {
            // Each coordinate is written as a quoted string using Java's double-to-text, e.g.
            // latitude 31.23 gives "latitude": "31.23". Very small values take exponent form, e.g.
            // 0.00001 gives "1.0E-5".
            params = new StringEntity("{\n" +
                    "    \"latitude\": \""+latitude+"\", \n" +
                    "    \"longitude\": \""+longitude+"\"\n" +
                    "}","utf8");
        } catch (UnsupportedEncodingException e) {
        }

        post.setEntity(params);
        return ModelUtils.addHeader(post, accountProvider.getToken());
    }

    @Override
    public boolean isLocalValid() {
        return false;
    }

    @Override
    public Uri getDataUri() {
        return null;
    }

}
