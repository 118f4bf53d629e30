/*
 * Pages through nearby groups by posting coordinates with offset and limit to getNearbyGroups on
 * the OPENAPI base, with no account token. start and limit come from the PageRequest setters and
 * are 0 until set. Results are not stored, and local data is never valid.
 */
package com.solrivex.sport.model.data;

import android.net.Uri;

import com.sankuai.model.pager.PageRequest;
import com.solrivex.sport.model.ModelUtils;
import com.solrivex.sport.model.data.bean.Group;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.List;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.StringEntity;

public class NearestGroupRequest extends SportRequestBase<List<Group>> implements PageRequest<List<Group>> {


	@Override
	public HttpUriRequest getHttpUriRequest() {
		HttpPost httpPost = new HttpPost(apiProvider.get(ModelUtils.OPENAPI) + "/getNearbyGroups");
		StringEntity entity = null;
		try {
			// Same body shape as the campaign query, with each value quoted as a string: offset 0
			// and limit 15 give "offset": "0" and "limit": "15".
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
		return httpPost;
	}

	@Override
	protected void store(List<Group> data) {

	}







	@Override
	protected List<Group> local() throws IOException {
		return null;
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
	/**
	 * Longitude precedes latitude here; both are Strings, so a swap still compiles.
	 */
	public NearestGroupRequest (String longitude, String latitude){
		this.longitude = longitude;
		this.latitude = latitude;
	}
	private String longitude;
	private String latitude;
}
