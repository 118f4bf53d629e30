/*
 * Creates a group by posting a hand-built JSON object to group/register, with the account token
 * attached. Each of the six strings saved by the constructor is escaped and wrapped in quotes, so
 * every value, coordinates included, is sent as a JSON string. Nothing is cached, and the response
 * is typed only as Object.
 */
package com.solrivex.sport.model.data;

import android.net.Uri;

import com.fasterxml.jackson.core.io.JsonStringEncoder;
import com.solrivex.sport.model.ModelUtils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.StringEntity;

public class CreateGroupRequest extends SportRequestBase<Object> {
    private String groupName;
    private String address;
    private String groupDesc;
    private String latitude;
    private String longitude;

    private String userId;

    /**
     * Same argument order as CreateGroupAndMemberRequest without the member list. All are Strings,
     * so swapped arguments still compile.
     */
    public CreateGroupRequest(String groupName, String groupDesc, String address, String userId, String latitude, String longitude) {
        this.groupName = groupName;
        this.groupDesc = groupDesc;
        this.address = address;
        this.userId = userId;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    public boolean isLocalValid() {
        return false;
    }

    @Override
    protected void store(Object o) {

    }

    // Escapes a value for use inside a JSON string literal; null stays null.
    private static String escape(String value) {
        // quoteAsString escapes quotes, backslashes and control characters but adds no surrounding
        // quotes; those come from the template. For example, a"b becomes a\"b.
        return value == null ? null : new String(JsonStringEncoder.getInstance().quoteAsString(value));
    }

    @Override
    public HttpUriRequest getHttpUriRequest() {
        HttpPost httpPost = new HttpPost(apiProvider.get(ModelUtils.API) + "/group/register");
        StringEntity entity = null;
        try {
            // A null field becomes the text null inside quotes, giving "groupName": "null" rather
            // than JSON null, because string concatenation prints the null reference.
            String jsonString = "{\n" +
                    "    \"groupName\": \"" + escape(groupName) + "\", \n" +
                    "    \"groupSummary\": \"" + escape(groupDesc) + "\", \n" +
                    "    \"locationLatitude\": \"" + escape(latitude) + "\", \n" +
                    "    \"locationLongtitude\": \"" + escape(longitude) + "\", \n" +
                    "    \"locationName\": \"" + escape(address) + "\", \n" +
                    "    \"userId\": \"" + escape(userId) +
                    "\"\n}";
            // Only UnsupportedEncodingException is caught. If it occurs, entity stays null and the
            // post has no body.
            entity = new StringEntity(jsonString, "utf8");
        } catch (UnsupportedEncodingException e) {
        }
        httpPost.setEntity(entity);
        return ModelUtils.addHeader(httpPost, accountProvider.getToken());
    }

    @Override
    protected Object local() throws IOException {
        return null;
    }

    @Override
    public Uri getDataUri() {
        return null;
    }
}
