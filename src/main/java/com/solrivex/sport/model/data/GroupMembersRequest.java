/*
 * Asks group/getAllUsers for the member accounts of one group, posting the group id as the whole
 * body with the account token attached. The result is neither stored nor read locally.
 */
package com.solrivex.sport.model.data;

import android.net.Uri;

import com.solrivex.sport.model.ModelUtils;
import com.solrivex.sport.model.dao.Account;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.List;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.StringEntity;

public class GroupMembersRequest extends SportRequestBase<List<Account>> {
    private long groupId;

    public GroupMembersRequest(long groupId) {
        this.groupId = groupId;
    }

    @Override
    public HttpUriRequest getHttpUriRequest() {
        HttpPost httpPost = new HttpPost(apiProvider.get(ModelUtils.API) + "/group/getAllUsers");
        StringEntity entity = null;
        try {
            // The body is the bare number, not a JSON object: groupId 42 sends 42.
            String jsonString = String.valueOf(groupId);
            entity = new StringEntity(jsonString, "utf8");
        } catch (UnsupportedEncodingException e) {
        }
        // If the encoding is rejected, entity stays null and the post has no body.
        httpPost.setEntity(entity);
        return ModelUtils.addHeader(httpPost, accountProvider.getToken());
    }


    @Override
    protected void store(List<Account> data) {

    }

    @Override
    protected List<Account> local() throws IOException {
        return null;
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
