package com.solrivex.sport.model.data;

import static com.solrivex.sport.BackendTestSupport.group;
import static com.solrivex.sport.BackendTestSupport.online;
import static com.solrivex.sport.BackendTestSupport.register;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.sankuai.model.Request;
import com.sankuai.model.pager.PageIterator;
import com.solrivex.sport.BackendTestSupport;
import com.solrivex.sport.account.AccountService;
import com.solrivex.sport.model.dao.Account;
import com.solrivex.sport.model.dao.Campaign;
import com.solrivex.sport.model.dao.DaoSession;
import com.solrivex.sport.model.data.bean.Comment;
import com.solrivex.sport.model.data.bean.Group;
import com.solrivex.sport.model.data.bean.GroupList;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.apache.http.client.HttpResponseException;
import org.jivesoftware.smack.packet.Message;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.google.inject.Injector;

/**
 * The request classes against the running server stand-in (and prosody for system messages).
 */
@RunWith(RobolectricTestRunner.class)
public class BackendRequestsTest {

	private Injector injector;

	@Before
	public void setUp() throws IOException {
		injector = BackendTestSupport.initModel();
	}

	@AfterClass
	public static void tearDown() {
		BackendTestSupport.stop();
	}

	@Test
	public void registerThenLogInAndWrongPasswordIsRefused() throws IOException {
		Account registered = register("ann");
		Account login = new LoginRequest(registered.getUser_email(), "pw-ann").execute(Request.Origin.NET);
		Account stored = injector.getInstance(DaoSession.class).getAccountDao().loadAll().get(0);
		assertEquals(registered.getUser_id(), stored.getUser_id());
		assertEquals(login.getToken(), stored.getToken());
		assertEquals("pw-ann", stored.getUser_passwd());
		try {
			new LoginRequest(registered.getUser_email(), "wrong").execute(Request.Origin.NET);
			fail();
		} catch (HttpResponseException e) {
			assertTrue(e.getMessage().length() > 0);
		}
	}

	@Test
	public void groupWithMembersIsListedAndCachedUntilRefreshed() throws IOException {
		Account bob = register("bob");
		Account cid = register("cid");
		register("lead");
		Group group = group(39.9, 116.4, bob, cid);
		long leader = injector.getInstance(AccountService.class).getUserId();
		GroupList mine = new GroupListRequest(leader).execute(Request.Origin.UNSPECIFIED);
		assertEquals(group.getGroup_id(), mine.getGroupAbstractionList().get(0).getGroup_id());

		group(39.9, 116.4);
		assertEquals(1, new GroupListRequest(leader).execute(Request.Origin.UNSPECIFIED).getGroupAbstractionList().size());
		assertEquals(2, new GroupListRequest(leader).execute(Request.Origin.NET).getGroupAbstractionList().size());
		assertEquals(3, new GroupMembersRequest(group.getGroup_id()).execute(Request.Origin.NET).size());
	}

	@Test
	public void campaignsAreFoundNearbyOverPagesAndCommentsPage() throws IOException {
		register("fay");
		Group group = group(39.9, 116.4);
		String sponsor = String.valueOf(injector.getInstance(AccountService.class).getUserId());
		long id = 0;
		for (int i = 0; i < 3; i++) {
			Campaign campaign = new CreateCampaignRequest(sponsor, "-45.0" + i, "-120.0", String.valueOf(group.getGroup_id()),
					"ride " + i, String.valueOf(System.currentTimeMillis()), "1", "road", "square", "summary", "", "123")
					.execute(Request.Origin.NET);
			id = i == 0 ? campaign.getActivity_id() : id;
		}
		PageIterator<Campaign> nearby = new PageIterator<>(new NearestCampaignRequest("-120.0", "-45.0"), Request.Origin.NET, 2);
		List<Campaign> found = new ArrayList<>(nearby.next());
		found.addAll(nearby.next());
		assertEquals("ride 0", found.get(0).getActivity_name());
		assertTrue(found.size() >= 3);

		new AddCommentRequest("first", 0, id, 0).execute(Request.Origin.NET);
		new AddCommentRequest("reply", 1, id, 0).execute(Request.Origin.NET);
		PageIterator<Comment> comments = new PageIterator<>(new CampaignCommentRequest(id), Request.Origin.NET, 1);
		List<Comment> all = new ArrayList<>(comments.next());
		all.addAll(comments.next());
		assertEquals(2, all.size());
		Comment reply = all.get(0).getFloor_id() == 2 ? all.get(0) : all.get(1);
		assertEquals("first", reply.getFrom_floor_content());
	}

	@Test
	public void leaderReceivesTheApplicationAndAcceptingMakesAMember() throws Exception {
		register("gus");
		Group group = group(39.9, 116.4);
		Account leader = injector.getInstance(DaoSession.class).getAccountDao().loadAll().get(0);
		LinkedBlockingQueue<Message> inbox = new LinkedBlockingQueue<>();
		online(leader, inbox);
		try {
			register("dan");
			new ApplyJoinGroupRequest(group.getGroup_id(), "").execute(Request.Origin.NET);
			Message inquiry = inbox.poll(20, TimeUnit.SECONDS);
			assertNotNull(inquiry);
			assertEquals("systemInquiry", inquiry.getProperty("messageType"));

			new LoginRequest(leader.getUser_email(), leader.getUser_passwd()).execute(Request.Origin.NET);
			new InquiryMsgRequest(1, (String) inquiry.getProperty("inquiryMsgId")).execute(Request.Origin.NET);
			assertEquals(2, new GroupMembersRequest(group.getGroup_id()).execute(Request.Origin.NET).size());
		} finally {
			BackendTestSupport.offline();
		}
	}

	@Test
	public void rideTotalsAddUpAndConfigIsReadBack() throws IOException {
		register("eve");
		new UploadRideInfoRequest(1200).execute(Request.Origin.NET);
		assertEquals(1700, new UploadRideInfoRequest(500).execute(Request.Origin.NET).getUser_total_distance(), 0);
		new SetGlobalVibratorAvailable(0).execute(Request.Origin.NET);
		assertEquals(0, new UserConfigRequest().execute(Request.Origin.NET).getGlobal_vibrator_available());
		new SetGlobalVibratorAvailable(1).execute(Request.Origin.NET);
		assertEquals(1, new UserConfigRequest().execute(Request.Origin.NET).getGlobal_vibrator_available());
	}

	@Test
	public void uploadsComeBackByteForByte() throws IOException {
		register("hal");
		Group group = group(39.9, 116.4);
		Bitmap avatar = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
		avatar.eraseColor(Color.RED);
		ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
		avatar.compress(Bitmap.CompressFormat.JPEG, 100, jpeg);
		assertArrayEquals(jpeg.toByteArray(), fetch(new UploadGroupAvatarRequest(avatar, group.getGroup_id()).execute(Request.Origin.NET)));

		File voice = File.createTempFile("voice", ".amr");
		Files.write(voice.toPath(), new byte[]{1, 2, 3, 4, 5});
		assertArrayEquals(new byte[]{1, 2, 3, 4, 5}, fetch(new UploadMediaRequest(voice.getPath()).execute(Request.Origin.NET)));
	}

	private static byte[] fetch(String url) throws IOException {
		try (InputStream in = new URL(url).openStream()) {
			return in.readAllBytes();
		}
	}
}
