/*
 * Checks campaign comment paging through BasicResourcePager over a PageIterator with a page size
 * of 2, fed by the queued answers of ModelTestSupport. The offset advances by the number of items
 * actually received. A failed page returns null and is retried at the same offset, and a page
 * shorter than the size ends paging.
 */
package com.solrivex.sport.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.sankuai.model.Request;
import com.sankuai.model.pager.BasicResourcePager;
import com.sankuai.model.pager.PageIterator;
import com.sankuai.model.pager.ResourcePager;
import com.solrivex.sport.model.data.CampaignCommentRequest;
import com.solrivex.sport.model.data.bean.Comment;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CommentPagingTest {

	@Rule
	public final ModelTestSupport support = new ModelTestSupport();

	/**
	 * Builds a result array of count comments with floor ids 1..count, e.g. comments(2) gives
	 * {"result":[{"floor_id":1},{"floor_id":2}]}.
	 */
	private static String comments(int count) {
		StringBuilder json = new StringBuilder("{\"result\":[");
		for (int i = 0; i < count; i++) {
			json.append(i == 0 ? "" : ",").append("{\"floor_id\":").append(i + 1).append('}');
		}
		return json.append("]}").toString();
	}

	@Test
	public void offsetMovesByItemsReceivedAndAShortPageEnds() {
		ResourcePager<Comment> pages = new BasicResourcePager<>(new PageIterator<>(new CampaignCommentRequest(9), Request.Origin.NET, 2));
		support.answers.add(comments(2));
		// A body that is not JSON makes the second fetch fail.
		support.answers.add("not json");
		support.answers.add(comments(2));
		support.answers.add(comments(1));

		assertEquals(2, pages.next().size());
		List<Comment> failed = pages.next();
		assertNull(failed);
		assertTrue(pages.hasMore());
		assertEquals(2, pages.next().size());
		assertEquals(1, pages.next().size());
		assertFalse(pages.hasMore());
		// 2 + 2 + 1 = 5 items; the failed page adds none.
		assertEquals(5, pages.getResource().size());

		assertTrue(support.requests.get(0).contains("\"offset\": \"0\""));
		assertTrue(support.requests.get(1).contains("\"offset\": \"2\""));
		// After the failure the offset stays at 2, and only after the next full page does it reach
		// 4.
		assertTrue(support.requests.get(2).contains("\"offset\": \"2\""));
		assertTrue(support.requests.get(3).contains("\"offset\": \"4\""));
	}
}
