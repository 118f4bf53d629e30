/*
 * Requests group/getAllGroupMembers for one user, with the user id appended to the path, no body,
 * and the account token attached. The GroupAndUser result is not stored, and there is no local
 * copy.
 */
package com.solrivex.sport.model.data;

import android.net.Uri;

import com.solrivex.sport.model.ModelUtils;
import com.solrivex.sport.model.data.bean.GroupAndUser;

import java.io.IOException;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;

public class QueryGroupAndUserRequest extends SportRequestBase<GroupAndUser> {
    private long userId;
    public  QueryGroupAndUserRequest(long userId){
        this.userId = userId;
    }
    @Override
    public HttpUriRequest getHttpUriRequest() {
        // For userId 5, the path ends in /group/getAllGroupMembers/5.
        HttpPost httpPost = new HttpPost(apiProvider.get(ModelUtils.API) + "/group/getAllGroupMembers/" + String.valueOf(userId));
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
    protected void store(GroupAndUser data) {

    }

    @Override
    protected GroupAndUser local() throws IOException {
        return null;
    }
}
