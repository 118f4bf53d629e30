/*
 * Invites a user to an activity by POSTing activityId and a toUserIds array to the
 * "/activity/inviteActivity" API with the account token. There is no local storage: isLocalValid
 * returns false, and local, store and getDataUri are empty. The request body is the only output.
 */
package com.solrivex.sport.model.data;

import android.net.Uri;

import com.solrivex.sport.model.ModelUtils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.StringEntity;

public class AddMemberToCampaignRequest extends SportRequestBase<Object> {

    private long activityId;
    private String userId;

    public AddMemberToCampaignRequest(long activityId, String userId) {
        this.activityId = activityId;
        this.userId = userId;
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
        HttpPost httpPost = new HttpPost(apiProvider.get(ModelUtils.API) + "/activity/inviteActivity");
        StringEntity stringEntity = null;
        try {
            // userId is inserted into the brackets without quoting, so it must already be valid
            // JSON array content. For example, "5" gives [5] and "5,6" gives [5,6], while
            // activityId is sent as a quoted string.
            stringEntity = new StringEntity("{\n" +
                    "    \"activityId\": \"" + activityId + "\", \n" +
                    "    \"toUserIds\": [" + userId + "]\n" +
                    "}", "utf8");
        } catch (UnsupportedEncodingException e) {
        }
        httpPost.setEntity(stringEntity);
        // Adds the account token header before returning the POST.
        return ModelUtils.addHeader(httpPost, accountProvider.getToken());
    }
}
