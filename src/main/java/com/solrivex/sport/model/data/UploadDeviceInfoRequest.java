/*
 * Reports the device's push channel, push user id and push platform as a JSON object to the API
 * base, with the account token. The response is parsed by the base class, but store is empty and
 * there is no data Uri, so nothing changes locally.
 */
package com.solrivex.sport.model.data;

import android.net.Uri;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.solrivex.sport.model.ModelUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.StringEntity;

public class UploadDeviceInfoRequest extends SportRequestBase<Object> {
    ObjectMapper mapper = new ObjectMapper();
    Map<String, Object> map=new HashMap<String,Object>();

    public UploadDeviceInfoRequest(String user_push_channel, String user_push_user_id, String user_push_platform) {
        // Each argument becomes one map entry under a fixed key. Jackson's default settings write
        // a null argument as a JSON null and keep the entry.
        map.put("user_push_channel",user_push_channel);
        map.put("user_push_user_id",user_push_user_id);
        map.put("user_push_platform",user_push_platform);
    }

    @Override
    public HttpUriRequest getHttpUriRequest() {
        HttpPost httpRequest = new HttpPost(apiProvider.get(ModelUtils.API)
                + "/userAdd/uploadDeviceInfo");

        StringEntity params=null;
        try {
            String jsonString = mapper.writeValueAsString(map);
            // If serialization throws, the exception is dropped and params stays null.
            params = new StringEntity(jsonString, "utf8");
        } catch (Exception e) {

        }
        httpRequest.setEntity(params);
        // The token is read from accountProvider when the request is built.
        return ModelUtils.addHeader(httpRequest, accountProvider.getToken());

    }

    @Override
    protected Object local() throws IOException {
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

    @Override
    protected void store(Object data) {

    }
}
