/*
 * Applies to join a group by POSTing groupId and applyContent as JSON to the "/group/applyGroup"
 * API with the account token. Nothing is kept locally: isLocalValid is false, and local, store and
 * getDataUri return null or do nothing.
 */
package com.solrivex.sport.model.data;

import android.net.Uri;

import com.solrivex.sport.model.ModelUtils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.StringEntity;

public class ApplyJoinGroupRequest extends SportRequestBase<Object> {

    private long groupId;
    private String applyContent;

    public ApplyJoinGroupRequest(long groupId, String applyContent) {
        this.groupId = groupId;
        this.applyContent = applyContent;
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

    @Override
    public boolean isLocalValid() {
        return false;
    }

    @Override
    public HttpUriRequest getHttpUriRequest() {
        HttpPost httpPost = new HttpPost(apiProvider.get(ModelUtils.API) + "/group/applyGroup");
        StringEntity stringEntity = null;
        try {
            // groupId is quoted as a string. applyContent goes through gson.toJson, so text such
            // as say "hi" is escaped into a valid JSON string.
            stringEntity = new StringEntity("{\n" +
                    "    \"groupId\": \"" + groupId + "\", \n" +
                    "    \"applyContent\": " + gson.toJson(applyContent) + "\n" +
                    "}", "utf8");
        } catch (UnsupportedEncodingException e) {
        }
        httpPost.setEntity(stringEntity);
        // Adds the account token header before returning the POST.
        return ModelUtils.addHeader(httpPost, accountProvider.getToken());
    }
}
