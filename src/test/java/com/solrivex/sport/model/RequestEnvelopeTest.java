/*
 * Checks how RideInfoRequest handles the response envelope. A zero error code returns the result
 * and stores it in RideInfoDao. A non-zero code throws HttpResponseException carrying the code and
 * message. A body with neither error nor result throws IOException.
 */
package com.solrivex.sport.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.sankuai.model.Request;
import com.solrivex.sport.model.dao.RideInfo;
import com.solrivex.sport.model.data.RideInfoRequest;

import java.io.IOException;

import org.apache.http.client.HttpResponseException;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RequestEnvelopeTest {

	@Rule
	public final ModelTestSupport support = new ModelTestSupport();

	@Test
	public void resultIsReturnedAndStored() throws IOException {
		// Error code 0 counts as success, so the result is unwrapped.
		support.answers.add("{\"error\":{\"code\":0,\"msg\":\"\"},\"result\":{\"user_total_distance\":1250.5}}");
		RideInfo info = new RideInfoRequest().execute(Request.Origin.NET);
		assertEquals(1250.5, info.getUser_total_distance(), 0);
		// The same value is read back from the database to prove the response was stored as well
		// as returned.
		assertEquals(1250.5, support.daoSession.getRideInfoDao().loadAll().get(0).getUser_total_distance(), 0);
	}

	@Test
	public void nonZeroErrorCodeThrowsWithItsMessage() throws IOException {
		support.answers.add("{\"error\":{\"code\":401,\"msg\":\"not logged in\"},\"result\":{}}");
		try {
			new RideInfoRequest().execute(Request.Origin.NET);
			fail();
		} catch (HttpResponseException e) {
			assertEquals(401, e.getStatusCode());
			assertEquals("not logged in", e.getMessage());
		}
	}

	@Test(expected = IOException.class)
	public void envelopeWithoutErrorOrResultFails() throws IOException {
		// The body has neither error nor result, so execute must throw IOException.
		support.answers.add("{\"data\":{}}");
		new RideInfoRequest().execute(Request.Origin.NET);
	}
}
