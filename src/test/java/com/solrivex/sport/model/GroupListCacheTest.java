/*
 * Checks the group list cache. A NET fetch stores one GroupListStore row. An UNSPECIFIED request
 * served from a fresh row sends nothing to the server. Once the row's lastModified is pushed back
 * 3600000 ms (one hour), the same request goes to the network and returns the newer answer.
 */
package com.solrivex.sport.model;

import static org.junit.Assert.assertEquals;

import com.sankuai.model.Request;
import com.solrivex.sport.model.dao.GroupListStore;
import com.solrivex.sport.model.data.GroupListRequest;
import com.solrivex.sport.model.data.bean.GroupList;

import java.io.IOException;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GroupListCacheTest {

	@Rule
	public final ModelTestSupport support = new ModelTestSupport();

	private static String page(String name) {
		return "{\"result\":{\"groupAbstractionList\":[{\"group_id\":7,\"group_name\":\"" + name + "\"}]}}";
	}

	@Test
	public void freshCacheIsServedLocallyUntilAnHourOld() throws IOException {
		support.answers.add(page("net"));
		new GroupListRequest(10000).execute(Request.Origin.NET);
		assertEquals(1, support.daoSession.getGroupListStoreDao().count());

		support.answers.add(page("newer"));
		// "newer" stays queued unused, so requests still holds a single entry after this call.
		GroupList cached = new GroupListRequest(10000).execute(Request.Origin.UNSPECIFIED);
		assertEquals("net", cached.getGroupAbstractionList().get(0).getGroup_name());
		assertEquals(1, support.requests.size());

		GroupListStore row = support.daoSession.getGroupListStoreDao().loadAll().get(0);
		// Pushing the row back exactly an hour is enough for the next request to skip the cache.
		row.setLastModified(row.getLastModified() - 3600000);
		support.daoSession.getGroupListStoreDao().update(row);
		GroupList fetched = new GroupListRequest(10000).execute(Request.Origin.UNSPECIFIED);
		assertEquals("newer", fetched.getGroupAbstractionList().get(0).getGroup_name());
		// Recorded as path, a space and the body; the body is empty here, so the entry ends with
		// the space.
		assertEquals("/api/group/getGroupAbstractions/10000 ", support.requests.get(1));
	}
}
