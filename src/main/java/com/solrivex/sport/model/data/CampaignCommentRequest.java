/*
 * Fetches one page of comments for an activity from the OPENAPI "/getActivityComment" endpoint.
 * Each page is cached as gson JSON bytes in the CampaignComment table and treated as fresh for one
 * hour. The cache key combines the URL, activity id, start and limit. setStart and setLimit must
 * therefore be called before getHttpUriRequest, isLocalValid, local or store, because the values
 * change both the request body and the row that is read or written.
 */
package com.solrivex.sport.model.data;

import android.net.Uri;
import android.text.format.DateUtils;

import com.google.gson.reflect.TypeToken;
import com.sankuai.model.Clock;
import com.sankuai.model.pager.PageRequest;
import com.solrivex.sport.model.ModelUtils;
import com.solrivex.sport.model.dao.CampaignComment;
import com.solrivex.sport.model.dao.DaoSession;
import com.solrivex.sport.model.data.bean.Comment;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.List;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.StringEntity;

import roboguice.util.Strings;

public class CampaignCommentRequest extends SportRequestBase<List<Comment>> implements PageRequest<List<Comment>> {

    /**
     * A cached page counts as fresh for one hour after its lastModified time.
     */
    private static final long VALIDITY = DateUtils.HOUR_IN_MILLIS;
    private long id;
    /**
     * start and limit stay 0 until setStart and setLimit are called.
     */
    private int start;
    private int limit;

    public CampaignCommentRequest(long id) {
        this.id = id;
    }

    private String genKey() {
        // For example, id 7, start 20 and limit 10 hash "<openapi
        // base>/getActivityComment7offset20limit10", so each page of each activity gets its own
        // cache row.
        return Strings.md5(apiProvider.get(ModelUtils.OPENAPI) + "/getActivityComment" + id + "offset" + start + "limit" + limit);
    }

    @Override
    public HttpUriRequest getHttpUriRequest() {
        HttpPost httpPost = new HttpPost(apiProvider.get(ModelUtils.OPENAPI) + "/getActivityComment");
        StringEntity stringEntity = null;
        try {
            // All three values are sent as quoted strings, for example "offset": "20".
            stringEntity = new StringEntity("{\n" +
                    "    \"activityId\": \"" + String.valueOf(id) + "\", \n" +
                    "    \"offset\": \"" + String.valueOf(start) + "\", \n" +
                    "    \"limit\": \"" + String.valueOf(limit) + "\"\n" +
                    "}", "utf8");
        } catch (UnsupportedEncodingException e) {
        }
        httpPost.setEntity(stringEntity);
        return ModelUtils.addHeader(httpPost, accountProvider.getToken());
    }

    @Override
    protected List<Comment> local() throws IOException {
        // This assumes a row exists for the current key, which isLocalValid checks, because the
        // loaded row's data is used without a null check.
        CampaignComment comment = ((DaoSession) daoSession).getCampaignCommentDao().load(genKey());
        // The stored bytes are decoded with the platform default charset, the same one store uses
        // to encode them. The TypeToken subclass keeps the List<Comment> element type for gson.
        return gson.fromJson(new String(comment.getData()), new TypeToken<List<Comment>>() {
        }.getType());
    }

    @Override
    public Uri getDataUri() {
        return null;
    }

    @Override
    protected void store(List<Comment> data) {
        CampaignComment campaignComment = new CampaignComment();
        campaignComment.setUriKey(genKey());
        // The page is serialized to JSON and then to bytes with the default charset, which local
        // reverses.
        campaignComment.setData(gson.toJson(data).getBytes());
        // This timestamp drives isLocalValid. insertOrReplace then overwrites any earlier row with
        // the same key.
        campaignComment.setLastModified(Clock.currentTimeMillis());
        ((DaoSession) daoSession).getCampaignCommentDao().insertOrReplace(campaignComment);
    }

    @Override
    public boolean isLocalValid() {
        CampaignComment campaignComment = ((DaoSession) daoSession).getCampaignCommentDao().load(genKey());
        // A row is fresh only if it exists and is strictly less than an hour old. A page stored 59
        // minutes ago is used, but one stored exactly 60 minutes ago is not.
        return campaignComment != null && Clock.currentTimeMillis() - campaignComment.getLastModified() < VALIDITY;
    }

    @Override
    public void setStart(int start) {
        // Changing start also changes genKey, so a different cache row is used.
        this.start = start;
    }

    @Override
    public void setLimit(int limit) {
        // Changing limit also changes genKey, so a different cache row is used.
        this.limit = limit;
    }

}
