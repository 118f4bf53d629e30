/*
 * Creates a group together with its member list by posting a JSON object to group/registerList,
 * with the account token attached. The constructor only saves the seven strings. getHttpUriRequest
 * builds a fresh map and ObjectMapper on each call and renames fields to the server's keys.
 * Nothing is stored locally, and local data is never valid.
 */
package com.solrivex.sport.model.data;

import android.net.Uri;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.solrivex.sport.model.ModelUtils;
import com.solrivex.sport.model.data.bean.Group;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.StringEntity;

public class CreateGroupAndMemberRequest extends SportRequestBase<Group> {
    private String groupName;
    private String address;
    private String groupDesc;
    private String latitude;
    private String longitude;
    private String userId;
    private String userList;

    /**
     * Argument order is name, description, address, user, latitude, longitude, list. All are
     * Strings, so a swapped pair still compiles.
     */
    public CreateGroupAndMemberRequest(String groupName, String groupDesc, String address, String userId, String latitude, String longitude, String userList) {
        this.groupName = groupName;
        this.groupDesc = groupDesc;
        this.address = address;
        this.userId = userId;
        this.latitude = latitude;
        this.longitude = longitude;
        this.userList = userList;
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
    protected void store(Group group) {

    }

    @Override
    public HttpUriRequest getHttpUriRequest() {
        ObjectMapper mapper = new ObjectMapper();
        Map<String, Object> map = new HashMap<>();
        map.put("groupName", groupName);
        // Field names differ from the keys: groupDesc becomes groupSummary, address becomes
        // locationName, and longitude becomes locationLongtitude.
        map.put("groupSummary", groupDesc);
        // userList is a String, so Jackson writes it as a JSON string value holding whatever text
        // the caller built, not as an array.
        map.put("userList", userList);
        map.put("locationLatitude", latitude);
        map.put("locationLongtitude", longitude);
        map.put("locationName", address);
        map.put("userId", userId);

        HttpPost httpPost = new HttpPost(apiProvider.get(ModelUtils.API) + "/group/registerList");
        StringEntity entity = null;
        try {
            // On a Jackson error, entity stays null and the post has no body.
            String jsonString = mapper.writeValueAsString(map);
            entity = new StringEntity(jsonString, "utf8");
        } catch (Exception e) {
        }
        httpPost.setEntity(entity);
        return ModelUtils.addHeader(httpPost, accountProvider.getToken());
    }

    @Override
    protected Group local() throws IOException {
        return null;
    }
}
