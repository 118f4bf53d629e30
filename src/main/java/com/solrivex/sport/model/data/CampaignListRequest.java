/*
 * Loads the group and activity summary for an id from "/activity/getActivityAbstractions/{id}" and
 * caches the JSON in the CampaignListStore table for one hour. The cache key is the md5 of the
 * same full URL used for the request. store empties the table before inserting, so at most one
 * id's result is cached at a time.
 */
package com.solrivex.sport.model.data;

import android.net.Uri;
import android.text.format.DateUtils;

import com.sankuai.model.Clock;
import com.solrivex.sport.model.ModelUtils;
import com.solrivex.sport.model.dao.CampaignListStore;
import com.solrivex.sport.model.dao.DaoSession;
import com.solrivex.sport.model.data.bean.GroupAndCampaign;

import java.io.IOException;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;

import roboguice.util.Strings;

public class CampaignListRequest extends SportRequestBase<GroupAndCampaign> {

    /**
     * Cached data is treated as fresh for one hour.
     */
    private static final long VALIDITY = DateUtils.HOUR_IN_MILLIS;
    private long id;

    public CampaignListRequest(long id) {
        this.id = id;
    }

    private String getFullUrl() {
        // The id is appended to the path, so id 5 gives ".../activity/getActivityAbstractions/5".
        // This string is used both for the POST and, hashed, as the cache key.
        return apiProvider.get(ModelUtils.API) + "/activity/getActivityAbstractions/" + String.valueOf(id);
    }

    @Override
    public HttpUriRequest getHttpUriRequest() {
        // The POST has no body; the id travels only in the URL.
        HttpPost httpPost = new HttpPost(getFullUrl());
        return ModelUtils.addHeader(httpPost, accountProvider.getToken());
    }

    @Override
    protected GroupAndCampaign local() throws IOException {
        // Uses the stored row's data without a null check, so a row must exist for this key, as
        // isLocalValid confirms.
        CampaignListStore campaignListStore = ((DaoSession) daoSession).getCampaignListStoreDao().load(Strings.md5(getFullUrl()));
        return gson.fromJson(new String(campaignListStore.getData()), GroupAndCampaign.class);
    }

    @Override
    public Uri getDataUri() {
        return null;
    }

    @Override
    protected void store(GroupAndCampaign data) {
        ((DaoSession) daoSession).getCampaignListStoreDao().deleteAll();

        // The deleteAll just above removes every cached row. Caching id 5 therefore discards a row
        // cached earlier for id 3, and only this row remains.
        CampaignListStore campaignListStore = new CampaignListStore();
        campaignListStore.setUriKey(Strings.md5(getFullUrl()));
        // The result is stored as gson JSON bytes in the default charset, and local decodes it the
        // same way.
        campaignListStore.setData(gson.toJson(data).getBytes());
        campaignListStore.setLastModified(Clock.currentTimeMillis());
        ((DaoSession) daoSession).getCampaignListStoreDao().insertOrReplace(campaignListStore);
    }

    @Override
    public boolean isLocalValid() {
        CampaignListStore campaignListStore = ((DaoSession) daoSession).getCampaignListStoreDao().load(Strings.md5(getFullUrl()));
        // Fresh only if a row for this URL exists and was written less than an hour ago; exactly
        // one hour is already stale.
        return campaignListStore != null && Clock.currentTimeMillis() - campaignListStore.getLastModified() < VALIDITY;
    }
}
