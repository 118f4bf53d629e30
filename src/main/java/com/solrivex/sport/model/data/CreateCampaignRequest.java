/*
 * Registers a new campaign by posting twelve string fields as a JSON object to activity/register,
 * with the account token attached. The constructor copies each argument into map under its wire
 * key, and getHttpUriRequest serializes map with Jackson on every call. The result is not stored,
 * and there is no local copy.
 */
package com.solrivex.sport.model.data;

import android.net.Uri;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.solrivex.sport.model.ModelUtils;
import com.solrivex.sport.model.dao.Campaign;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.StringEntity;

public class CreateCampaignRequest extends SportRequestBase<Campaign> {

	@Override
	public boolean isLocalValid() {
		return false;
	}

	@Override
	public Uri getDataUri() {
		return null;
	}

	@Override
	protected void store(Campaign campaign) {

	}

	@Override
	public HttpUriRequest getHttpUriRequest() {
		HttpPost httpPost = new HttpPost(apiProvider.get(ModelUtils.API) + "/activity/register");
		StringEntity entity = null;
		try {
			// A serialization failure is swallowed, so entity stays null and the post carries no
			// body.
			String jsonString = mapper.writeValueAsString(map);
			entity = new StringEntity(jsonString, "utf8");
		} catch (Exception e) {
		}
		httpPost.setEntity(entity);
		return ModelUtils.addHeader(httpPost,accountProvider.getToken());
	}

	// POST /activity/register 创建活动
	public CreateCampaignRequest(String userId, String latitude, String longitude, String groupId, String activityName, String activityTime, String lushuId,
								String activityTag, String activityLocation, String activitySummary, String activityLogo, String activityPhone){

		// Field initializers for map and mapper run before this constructor body, so map is ready
		// here.
		map.put("userId", userId);
		// Null arguments stay in the map, and Jackson's default mapper writes them as JSON null.
		map.put("latitude", latitude);
		// The key is spelled longtitude here, and renaming it changes what the server receives.
		map.put("longtitude", longitude);
		map.put("groupId", groupId);
		map.put("activityName", activityName);
		map.put("activityTime", activityTime);
		map.put("lushuId", lushuId);
		map.put("activityTag", activityTag);
		map.put("activityLocation", activityLocation);
		map.put("activitySummary", activitySummary);
		map.put("activityLogo", activityLogo);
		map.put("activityPhone", activityPhone);

	}
	ObjectMapper mapper = new ObjectMapper();

	Map<String, Object> map = new HashMap<>();


	@Override
	protected Campaign local() throws IOException {
		return null;
	}






}
