/*
 * Fetches the group abstractions for one id and caches them in a single GroupListStore row keyed
 * by the MD5 of the full request URL. isLocalValid treats the row as usable for one hour after it
 * was written. local reads the row back through Gson, and store replaces the whole table with the
 * new row.
 */
package com.solrivex.sport.model.data;

import android.net.Uri;

import com.sankuai.model.Clock;
import com.solrivex.sport.model.ModelUtils;
import com.solrivex.sport.model.dao.DaoSession;
import com.solrivex.sport.model.dao.GroupListStore;
import com.solrivex.sport.model.data.bean.GroupList;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;

import roboguice.util.Strings;

public class GroupListRequest extends SportRequestBase<GroupList> {

	/**
	 * One hour, or 3,600,000 ms: a row written at time t stays valid through t + 3,599,999.
	 */
	private static final long VALIDITY = TimeUnit.HOURS.toMillis(1);

	@SuppressWarnings("FieldCanBeLocal")
	private long id;

	/**
	 * The id is part of the URL, so different ids produce different cache keys.
	 */
	private String getFullUrl() {
		return apiProvider.get(ModelUtils.API) + "/group/getGroupAbstractions/" + String.valueOf(id);
	}

	public GroupListRequest(long id) {
		this.id = id;
	}

	@Override
	public HttpUriRequest getHttpUriRequest() {
		HttpPost httpPost = new HttpPost(getFullUrl());
		return ModelUtils.addHeader(httpPost, accountProvider.getToken());
	}

	@Override
	protected GroupList local() throws IOException {
		// A row must exist for this key, which isLocalValid checks. The bytes are decoded with the
		// platform default charset, matching getBytes in store.
		GroupListStore db = ((DaoSession)daoSession).getGroupListStoreDao().load(Strings.md5(getFullUrl()));
		return gson.fromJson(new String(db.getData()), GroupList.class);
	}

	@Override
	public Uri getDataUri() {
		return null;
	}


	@Override
	protected void store(GroupList data) {
		((DaoSession)daoSession).getGroupListStoreDao().deleteAll();
		// The table is cleared just before this insert, so only the most recently stored id stays
		// cached.
		GroupListStore db = new GroupListStore();
		db.setUriKey(Strings.md5(getFullUrl()));
		db.setData(gson.toJson(data).getBytes());
		db.setLastModified(Clock.currentTimeMillis());
		((DaoSession)daoSession).getGroupListStoreDao().insertOrReplace(db);
	}

	@Override
	public boolean isLocalValid() {
		GroupListStore db = ((DaoSession)daoSession).getGroupListStoreDao().load(Strings.md5(getFullUrl()));
		return db != null && Clock.currentTimeMillis() - db.getLastModified() < VALIDITY;
	}
}
