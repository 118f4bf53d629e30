/*
 * Sends an approval for an activity application to the "/activity/approvalActivity" API as a JSON
 * POST carrying the account token. Nothing is cached: isLocalValid is always false, local and
 * getDataUri return null, and store ignores its data. Every result therefore comes from the
 * request that getHttpUriRequest builds.
 */
package com.solrivex.sport.model.data;

import android.net.Uri;

import com.solrivex.sport.model.ModelUtils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.StringEntity;

public class AcceptCampaignRequest extends SportRequestBase<Object> {

    private long applyId;
    private String approvalContent;

    public AcceptCampaignRequest(long applyId, String approvalContent) {
        this.applyId = applyId;
        this.approvalContent = approvalContent;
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
        HttpPost httpPost = new HttpPost(apiProvider.get(ModelUtils.API) + "/activity/approvalActivity");
        StringEntity stringEntity = null;
        try {
            // applyId is wrapped in quotes, so it goes out as a JSON string. approvalContent goes
            // through gson.toJson, which escapes quotes and writes null as a bare null. For
            // example, applyId 42 with "ok" gives {"applyId": "42", "approvalContent": "ok"}.
            stringEntity = new StringEntity("{\n" +
                    "    \"applyId\": \"" + applyId + "\", \n" +
                    "    \"approvalContent\": " + gson.toJson(approvalContent) + "\n" +
                    "}", "utf8");
        } catch (UnsupportedEncodingException e) {
        }
        httpPost.setEntity(stringEntity);
        // addHeader attaches the current account token to the POST before it is returned.
        return ModelUtils.addHeader(httpPost, accountProvider.getToken());
    }
}
