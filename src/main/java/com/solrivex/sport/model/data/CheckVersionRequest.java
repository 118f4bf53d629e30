/*
 * Posts the app's platform and version as a JSON object to the checkVersion endpoint and reads
 * back a CheckVersionResult. The constructor fills map, and getHttpUriRequest serializes it.
 * Nothing is cached, and local data is never reported valid.
 */
package com.solrivex.sport.model.data;

import android.net.Uri;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.solrivex.sport.model.ModelUtils;
import com.solrivex.sport.model.data.bean.CheckVersionResult;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.StringEntity;

public class CheckVersionRequest extends SportRequestBase<CheckVersionResult> {

	@Override
	public boolean isLocalValid() {
		return false;
	}

	@Override
	public Uri getDataUri() {
		return null;
	}

	@Override
	protected void store(CheckVersionResult result) {

	}

	@Override
	public HttpUriRequest getHttpUriRequest() {
		// Built on the ModelUtils.OPENAPI base and returned without ModelUtils.addHeader, so no
		// account token is passed.
		HttpPost httpPost = new HttpPost(apiProvider.get(ModelUtils.OPENAPI) + "/checkVersion");
		StringEntity entity = null;
		try {
			// If Jackson fails, entity stays null and the post is sent with no body.
			String jsonString = mapper.writeValueAsString(map);
			entity = new StringEntity(jsonString, "utf8");
		} catch (Exception e) {
		}
		httpPost.setEntity(entity);
		return httpPost;
	}
	public CheckVersionRequest(String platform, String version){
		// map and mapper are initialized before this body runs, even though they are declared
		// below it.
		map.put("platform", platform);
		map.put("version", version);

	}
	ObjectMapper mapper = new ObjectMapper();

	Map<String, Object> map = new HashMap<>();


	@Override
	protected CheckVersionResult local() throws IOException {
		return null;
	}

}
