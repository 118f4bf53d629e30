/*
 * Rejects a group join application. It posts the application id and the approval text as
 * hand-built JSON to the group rejection endpoint, together with the account token. Nothing is
 * stored locally and no data Uri is notified, and local() returns null.
 */
package com.solrivex.sport.model.data;

import android.net.Uri;

import com.solrivex.sport.model.ModelUtils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.StringEntity;

public class RejectJoinGroupRequest extends SportRequestBase<Object> {
    private long applyId;
    private String approvalContent;

    public RejectJoinGroupRequest( long applyId, String approvalContent) {
        this.applyId = applyId;
        this.approvalContent = approvalContent;
    }

    @Override
    public HttpUriRequest getHttpUriRequest() {
        // applyId goes out as a quoted string, for example 15 becomes "15". A null approvalContent
        // becomes the escaped text "null" through String.valueOf and gson.toJson.
        HttpPost httpRequest = new HttpPost(apiProvider.get(ModelUtils.API) + "/group/rejectGroupApply");
        // the content is serialized as a quoted, escaped JSON string
        String jsonString="{\n" +
                "    \"applyId\": \"" + applyId + "\", \n" +
                "    \"approvalContent\": " + gson.toJson(String.valueOf(approvalContent)) + "\n" +
                "}";
        StringEntity params=null;
        try {
            params = new StringEntity(jsonString, "utf8");
        } catch (UnsupportedEncodingException e) {
        }
        httpRequest.setEntity(params);
        // The token comes from accountProvider each time the request is built.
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
