/*
 * Loads one Lushu by posting its id to lushu/getByLushuId, with the account token attached. The
 * result is not stored, and there is no local copy.
 */
package com.solrivex.sport.model.data;

import android.net.Uri;

import com.solrivex.sport.model.ModelUtils;
import com.solrivex.sport.model.data.bean.Lushu;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.StringEntity;

public class LushuGetByIdRequest extends SportRequestBase<Lushu> {
    private long lushuId;

    public LushuGetByIdRequest(long lushuId) {
        this.lushuId = lushuId;
    }

    @Override
    public HttpUriRequest getHttpUriRequest() {
        HttpPost httpPost = new HttpPost(apiProvider.get(ModelUtils.API) + "/lushu/getByLushuId");
        StringEntity entity = null;
        try {
            // The body is just the decimal id, not a JSON object: lushuId 7 sends 7.
            String jsonString = String.valueOf(lushuId);
            entity = new StringEntity(jsonString, "utf8");
        } catch (UnsupportedEncodingException e) {

        }
        // If the encoding is rejected, entity stays null and the post goes out with no body.
        httpPost.setEntity(entity);

        return ModelUtils.addHeader(httpPost, accountProvider.getToken());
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
    protected void store(Lushu data) {

    }

    @Override
    protected Lushu local() throws IOException {
        return null;
    }
}
