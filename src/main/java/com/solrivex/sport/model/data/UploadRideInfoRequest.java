/*
 * Posts a ride distance to the API base as JSON that Jackson builds from a one-entry map, and
 * declares a RideInfo result. Nothing is read from or stored to the local cache.
 */
package com.solrivex.sport.model.data;

import android.net.Uri;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.solrivex.sport.model.ModelUtils;
import com.solrivex.sport.model.dao.RideInfo;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.StringEntity;

public class UploadRideInfoRequest extends SportRequestBase<RideInfo> {

    ObjectMapper mapper=new ObjectMapper();
    /**
     * Holds the body's fields. The constructor puts only the "distance" key.
     */
    Map<String,Object> map=new HashMap<>();

    public UploadRideInfoRequest(double distance) {
        // Autoboxed to Double, which Jackson writes as a JSON number, e.g. 12.5 gives
        // {"distance":12.5}, not a quoted string.
        map.put("distance",distance);
    }

    @Override
    protected RideInfo local() throws IOException {
        return null;
    }

    @Override
    protected void store(RideInfo data) {

    }

    @Override
    public boolean isLocalValid() {
        return false;
    }

    @Override
    public HttpUriRequest getHttpUriRequest() {
        HttpPost post=new HttpPost(apiProvider.get(ModelUtils.API)+"/userAdd/uploadRideInfo");

        StringEntity params=null;

        try {
            String str=mapper.writeValueAsString(map);
            params = new StringEntity(str,"utf8");
        } catch(Exception ignore) {

        }

        post.setEntity(params);
        return ModelUtils.addHeader(post, accountProvider.getToken());
    }

    @Override
    public Uri getDataUri() {
        return null;
    }
}
