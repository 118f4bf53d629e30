/*
 * Answers a group invitation by POSTing a JSON body to the "/group/approvalGroupInvite" API with
 * the account token attached. isLocalValid is always false and local, store and getDataUri do
 * nothing useful, so every call goes through getHttpUriRequest and nothing is stored locally.
 */
package com.solrivex.sport.model.data;

import android.net.Uri;

import com.solrivex.sport.model.ModelUtils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.StringEntity;

public class AcceptJoinGroupRequest extends SportRequestBase<Object> {

    private long applyId;
    private String approvalContent;

    public AcceptJoinGroupRequest(long applyId, String approvalContent) {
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
        HttpPost httpPost = new HttpPost(apiProvider.get(ModelUtils.API) + "/group/approvalGroupInvite");
        StringEntity stringEntity = null;
        try {
            // The body is built by string concatenation. applyId is quoted as a JSON string, and
            // approvalContent is serialized by gson so quotes and backslashes are escaped. For
            // example, applyId 9 with "yes" gives {"applyId": "9", "approvalContent": "yes"}.
            stringEntity = new StringEntity("{\n" +
                    "    \"applyId\": \"" + applyId + "\", \n" +
                    "    \"approvalContent\": " + gson.toJson(approvalContent) + "\n" +
                    "}", "utf8");
        } catch (UnsupportedEncodingException e) {
        }
        httpPost.setEntity(stringEntity);
        // The token from accountProvider is added as a header, so the request carries the
        // signed-in account.
        return ModelUtils.addHeader(httpPost, accountProvider.getToken());
    }
}
