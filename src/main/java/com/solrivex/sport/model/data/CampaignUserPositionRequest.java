/*
 * Asks the "/activity/queryUserPositions" API for a list of user positions in an activity, sending
 * only the activity id in a POST with the account token. Nothing is cached: isLocalValid is false,
 * and local, store and getDataUri return null or do nothing. Every result comes from the network
 * request.
 */
package com.solrivex.sport.model.data;

import android.net.Uri;

import com.solrivex.sport.model.ModelUtils;
import com.solrivex.sport.model.data.bean.UserPosition;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.List;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.StringEntity;

public class CampaignUserPositionRequest extends SportRequestBase<List<UserPosition>> {

    private long campaignId;

    public CampaignUserPositionRequest(long campaignId) {
        this.campaignId = campaignId;
    }

    @Override
    public Uri getDataUri() {
        return null;
    }

    @Override
    protected List<UserPosition> local() throws IOException {
        return null;
    }

    @Override
    protected void store(List<UserPosition> data) {
    }

    @Override
    public boolean isLocalValid() {
        // Always false, so no locally stored positions are ever used.
        return false;
    }

    @Override
    public HttpUriRequest getHttpUriRequest() {
        HttpPost httpPost = new HttpPost(apiProvider.get(ModelUtils.API) + "/activity/queryUserPositions");
        StringEntity stringEntity = null;
        try {
            // The body is the bare decimal id, so campaignId 12 sends the text 12, not a JSON
            // object like the other requests.
            stringEntity = new StringEntity(String.valueOf(campaignId), "utf8");
        } catch (UnsupportedEncodingException e) {
        }
        httpPost.setEntity(stringEntity);
        // The account token header is added before the request is returned.
        return ModelUtils.addHeader(httpPost, accountProvider.getToken());
    }
}
