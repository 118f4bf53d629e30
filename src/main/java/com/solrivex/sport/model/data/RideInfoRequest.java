/*
 * Fetches the user's ride info with an authenticated POST that has no body. When the result comes
 * from the network, store replaces the stored rows with it. local() returns null, so an execute
 * with LOCAL yields null and does not read the stored row.
 */
package com.solrivex.sport.model.data;

import android.net.Uri;

import com.solrivex.sport.model.ModelUtils;
import com.solrivex.sport.model.dao.DaoSession;
import com.solrivex.sport.model.dao.RideInfo;

import java.io.IOException;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;

public class RideInfoRequest extends SportRequestBase<RideInfo> {

    @Override
    public HttpUriRequest getHttpUriRequest() {
        HttpPost httpRequest = new HttpPost(apiProvider.get(ModelUtils.API) + "/userAdd/queryRideInfo");
        return ModelUtils.addHeader(httpRequest, accountProvider.getToken());
    }

    @Override
    protected RideInfo local() throws IOException {
        return null;
    }

    @Override
    public Uri getDataUri() {
        return null;
    }

    /**
     * deleteAll runs before insert, so after a network fetch the table holds only the latest
     * RideInfo.
     */
    @Override
    protected void store(RideInfo data) {
        ((DaoSession) daoSession).getRideInfoDao().deleteAll();
        ((DaoSession) daoSession).getRideInfoDao().insert(data);
    }

    @Override
    public boolean isLocalValid() {
        return false;
    }
}
