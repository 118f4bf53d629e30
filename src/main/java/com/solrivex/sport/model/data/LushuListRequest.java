/*
 * Fetches a list of Lushu abstractions for one id and caches it as JSON in a single LushuListStore
 * row keyed by the MD5 of the request URL. A cached row counts as valid for one hour. local
 * decodes it with Gson, and store swaps it in after clearing the table.
 */
package com.solrivex.sport.model.data;

import android.net.Uri;

import com.google.gson.reflect.TypeToken;
import com.sankuai.model.Clock;
import com.solrivex.sport.model.ModelUtils;
import com.solrivex.sport.model.dao.DaoSession;
import com.solrivex.sport.model.dao.LushuListStore;
import com.solrivex.sport.model.data.bean.Lushu;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;

import roboguice.util.Strings;

public class LushuListRequest extends SportRequestBase<List<Lushu>> {

	/**
	 * 3,600,000 ms: a row 3,599,999 ms old is still valid, and one 3,600,000 ms old is not.
	 */
	private static final long VALIDITY = TimeUnit.HOURS.toMillis(1);

	@SuppressWarnings("FieldCanBeLocal")
	private long id;

	/**
	 * This URL is also the source of the cache key, so the key changes with the id and with the
	 * base URL.
	 */
	private String getFullUrl() {
		return apiProvider.get(ModelUtils.API) + "/lushu/getLushuAbstractions/" + String.valueOf(id);
	}

	public LushuListRequest(long id) {
		this.id = id;
	}

	@Override
	public HttpUriRequest getHttpUriRequest() {
		// No body is sent; the id travels in the path.
		HttpPost httpPost = new HttpPost(getFullUrl());

		return ModelUtils.addHeader(httpPost, accountProvider.getToken());
	}

	@Override
	protected List<Lushu> local() throws IOException {
		LushuListStore db = ((DaoSession) daoSession).getLushuListStoreDao().load(Strings.md5(getFullUrl()));
		// The anonymous TypeToken keeps the List<Lushu> element type, which a plain List.class
		// would lose.
		return gson.fromJson(new String(db.getData()), new TypeToken<List<Lushu>>() {
		}.getType());
	}

	@Override
	public Uri getDataUri() {
		return null;
	}


	@Override
	protected void store(List<Lushu> data) {
		((DaoSession) daoSession).getLushuListStoreDao().deleteAll();

		LushuListStore db = new LushuListStore();
		db.setUriKey(Strings.md5(getFullUrl()));
		db.setData(gson.toJson(data).getBytes());
		db.setLastModified(Clock.currentTimeMillis());
		((DaoSession) daoSession).getLushuListStoreDao().insertOrReplace(db);
	}

	@Override
	public boolean isLocalValid() {
		LushuListStore db = ((DaoSession) daoSession).getLushuListStoreDao().load(Strings.md5(getFullUrl()));
		return db != null && Clock.currentTimeMillis() - db.getLastModified() < VALIDITY;
	}
}
