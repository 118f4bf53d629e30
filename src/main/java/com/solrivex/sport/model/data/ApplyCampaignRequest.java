/*
 * Applies to join an activity by POSTing activityId and applyContent as JSON to the
 * "/activity/applyActivity" API with the account token. No response is cached: isLocalValid
 * returns false, and local, store and getDataUri are empty, so every use builds a fresh POST.
 */
package com.solrivex.sport.model.data;

import android.net.Uri;

import com.solrivex.sport.model.ModelUtils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.StringEntity;

public class ApplyCampaignRequest extends SportRequestBase<Object> {

    private long activityId;
    private String applyContent;

    public ApplyCampaignRequest(long activityId, String applyContent) {
        this.activityId = activityId;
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
        HttpPost httpPost = new HttpPost(apiProvider.get(ModelUtils.API) + "/activity/applyActivity");
        StringEntity stringEntity = null;
        try {
            // activityId is sent as a quoted string. applyContent is serialized by gson, so
            // embedded quotes are escaped and null is written as null. For example, 7 with "hi"
            // gives {"activityId": "7", "applyContent": "hi"}.
            stringEntity = new StringEntity("{\n" +
                    "    \"activityId\": \"" + activityId + "\", \n" +
                    "    \"applyContent\": " + gson.toJson(applyContent) + "\n" +
                    "}", "utf8");
        } catch (UnsupportedEncodingException e) {
        }
        httpPost.setEntity(stringEntity);
        // The token header marks the request as coming from the current account.
        return ModelUtils.addHeader(httpPost, accountProvider.getToken());
    }
}
