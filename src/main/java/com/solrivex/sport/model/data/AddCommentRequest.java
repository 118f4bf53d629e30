/*
 * Posts a new comment on an activity to the "/activity/addActivityComment" API. The constructor
 * collects the fields into a map, and getHttpUriRequest serializes that map with Jackson into a
 * UTF-8 JSON body carrying the account token. No local copy exists: isLocalValid is false, and
 * local, getDataUri and store are empty.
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

public class AddCommentRequest extends SportRequestBase<Object>{
    /**
     * Each request has its own Jackson mapper and field map. The map is filled once in the
     * constructor and read in getHttpUriRequest.
     */
    ObjectMapper mapper = new ObjectMapper();
    Map<String, Object> map = new HashMap<String, Object>();

    public AddCommentRequest(String content, long from_floor_id,long activity_id, long from_user_id) {
        map.put("content", content);
        // from_floor_id is included only when it is positive, so 0 or a negative value leaves the
        // key out of the JSON entirely.
        if(from_floor_id > 0) {
            map.put("from_floor_id", from_floor_id);
        }
        map.put("activity_id", activity_id);
        map.put("from_user_id", from_user_id);
    }

    @Override
    public HttpUriRequest getHttpUriRequest() {
        HttpPost httpPost = new HttpPost(apiProvider.get(ModelUtils.API) + "/activity/addActivityComment");
        StringEntity stringEntity = null;
        try {
            // Jackson writes the long ids as JSON numbers, not quoted strings. Because the map is
            // a HashMap, the order of keys in the output is not fixed.
            String json = mapper.writeValueAsString(map);
            stringEntity = new StringEntity(json, "utf8");
        } catch (Exception e) {
        }
        httpPost.setEntity(stringEntity);
        // The POST is returned with the account token header added by ModelUtils.addHeader.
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
    protected Object local() throws IOException {
        return null;
    }

    @Override
    protected void store(Object data) {
    }
}
