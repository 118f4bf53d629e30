/*
 * Pages through nearby campaigns by posting coordinates plus offset and limit to
 * getNearbyActivities on the OPENAPI base. start and limit come from the PageRequest setters and
 * must be set before getHttpUriRequest, or both are sent as 0. store replaces the whole Campaign
 * table with the latest page and records the time in preferences. local returns every stored
 * campaign, and local data is never reported valid.
 */
package com.solrivex.sport.model.data;

import android.net.Uri;

import com.sankuai.model.Clock;
import com.sankuai.model.pager.PageRequest;
import com.solrivex.sport.model.ModelUtils;
import com.solrivex.sport.model.dao.Campaign;
import com.solrivex.sport.model.dao.DaoSession;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.List;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.StringEntity;

public class NearestCampaignRequest extends SportRequestBase<List<Campaign>> implements PageRequest<List<Campaign>> {

	private static final String PREFERENCE_LAST_MODIFIED = "nearest_campaign_list_last_modified";



	@Override
	public HttpUriRequest getHttpUriRequest() {
		HttpPost httpPost = new HttpPost(apiProvider.get(ModelUtils.OPENAPI) + "/getNearbyActivities");
		StringEntity entity = null;
		try {
			// Every value is quoted, so the server receives strings: start 20 and limit 10 give
			// "offset": "20" and "limit": "10".
			String jsonString = "{\n" +
					"    \"longitude\": \"" + longitude + "\", \n" +
					"    \"latitude\": \"" + latitude + "\", \n" +
					"    \"offset\": \"" + String.valueOf(start) + "\", \n" +
					"    \"limit\": \"" + String.valueOf(limit) +
					"\"\n}";
			entity = new StringEntity(jsonString, "utf8");
		} catch (UnsupportedEncodingException e) {
		}
		httpPost.setEntity(entity);
		// Returned without ModelUtils.addHeader, so no account token is sent.
		return httpPost;
	}

	@Override
	protected void store(List<Campaign> data) {
		((DaoSession) daoSession).getCampaignDao().deleteAll();
		((DaoSession) daoSession).getCampaignDao().insertOrReplaceInTx(data);
		// Written only after the insert, so the timestamp marks the last store that completed.
		ModelUtils.apply(preferences.edit().putLong(PREFERENCE_LAST_MODIFIED, Clock.currentTimeMillis()));
	}

	@Override
	protected List<Campaign> local() throws IOException {
		return ((DaoSession) daoSession).getCampaignDao().loadAll();
	}

	@Override
	public Uri getDataUri() {
		return null;
	}

	@Override
	public boolean isLocalValid() {
		return false;
	}

	@Override
	public void setStart(int start) {
		this.start = start;
	}

	@Override
	public void setLimit(int limit) {
		this.limit = limit;
	}

	private int start;

	private int limit;
	public NearestCampaignRequest (String longitude, String latitude){
this.longitude = longitude;
this.latitude = latitude;
	}
	private String longitude;
	private String latitude;

}
