/*
 * Fetches the user's config with a body-less POST that carries only the account token. A received
 * config is stored by replacing the contents of the local UserConfig table.
 */
package com.solrivex.sport.model.data;

import android.net.Uri;

import com.solrivex.sport.model.ModelUtils;
import com.solrivex.sport.model.dao.DaoSession;
import com.solrivex.sport.model.dao.UserConfig;

import java.io.IOException;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;

public class UserConfigRequest extends SportRequestBase<UserConfig> {
    @Override
    protected UserConfig local() throws IOException {
        // Returns null and isLocalValid reports false, so no stored row is read back here.
        return null;
    }

    @Override
    protected void store(UserConfig data) {
        ((DaoSession) daoSession).getUserConfigDao().deleteAll();
        ((DaoSession) daoSession).getUserConfigDao().insert(data);
    }

    @Override
    public boolean isLocalValid() {
        return false;
    }

    @Override
    public HttpUriRequest getHttpUriRequest() {
        HttpPost post=new HttpPost(apiProvider.get(ModelUtils.API)+"/userAdd/getUserConfig");
        return ModelUtils.addHeader(post, accountProvider.getToken());
    }

    @Override
    public Uri getDataUri() {
        return null;
    }
}
