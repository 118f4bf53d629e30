/*
 * Invites a user to a group by POSTing groupId and a toUserIds array to the "/group/inviteGroup"
 * API with the account token attached. Caching is disabled: isLocalValid is always false, and
 * local, store and getDataUri return or do nothing.
 */
package com.solrivex.sport.model.data;

import android.net.Uri;

import com.solrivex.sport.model.ModelUtils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.StringEntity;

public class AddMemberToGroupRequest extends SportRequestBase<Object> {

    private long groupId;
    private String userId;

    public AddMemberToGroupRequest(long groupId, String userId) {
        this.groupId = groupId;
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
        HttpPost httpPost = new HttpPost(apiProvider.get(ModelUtils.API) + "/group/inviteGroup");
        StringEntity stringEntity = null;
        try {
            // groupId is quoted as a string, but userId is placed unquoted inside the brackets.
            // The caller must pass JSON array items: "3" gives "toUserIds": [3] and "3,4" gives
            // [3,4].
            stringEntity = new StringEntity("{\n" +
                    "    \"groupId\": \"" + groupId + "\", \n" +
                    "    \"toUserIds\": [" + userId + "]\n" +
                    "}", "utf8");
        } catch (UnsupportedEncodingException e) {
        }
        httpPost.setEntity(stringEntity);
        // ModelUtils.addHeader puts the account token on the request.
        return ModelUtils.addHeader(httpPost, accountProvider.getToken());
    }
}
