/*
 * Runs the discovery and campaign screens against the backend and an XMPP server. Each test
 * creates its users, groups and campaigns with direct requests, then opens screens under
 * Robolectric and waits with await for list counts, toasts or finishing. Whoever registered or
 * logged in last is the user the screens act as. The class shares one backend, because initModel
 * starts it only if it is not running, and stops it after the last test; one test restarts it to
 * get known ids. XMPP connections opened through online are closed after every test.
 */
package com.solrivex.sport.discovery;

import static com.solrivex.sport.AppTestSupport.await;
import static com.solrivex.sport.AppTestSupport.locate;
import static com.solrivex.sport.AppTestSupport.started;
import static com.solrivex.sport.BackendTestSupport.group;
import static com.solrivex.sport.BackendTestSupport.online;
import static com.solrivex.sport.BackendTestSupport.register;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.inject.Injector;
import com.sankuai.model.Request;
import com.solrivex.sport.BackendTestSupport;
import com.solrivex.sport.R;
import com.solrivex.sport.SportUtils;
import com.solrivex.sport.account.AccountService;
import com.solrivex.sport.map.MapActivity;
import com.solrivex.sport.message.SystemMessageActivity;
import com.solrivex.sport.mine.campaign.CampaignCreateActivity;
import com.solrivex.sport.mine.campaign.MyCampaignDetailActivity;
import com.solrivex.sport.mine.campaign.MyCampaignListActivity;
import com.solrivex.sport.mine.group.InviteMemberActivity;
import com.solrivex.sport.mine.lushu.LushuSelectActivity;
import com.solrivex.sport.mine.user.LoginActivity;
import com.solrivex.sport.model.dao.Account;
import com.solrivex.sport.model.dao.Campaign;
import com.solrivex.sport.model.dao.DaoSession;
import com.solrivex.sport.model.data.AcceptCampaignRequest;
import com.solrivex.sport.model.data.AddCommentRequest;
import com.solrivex.sport.model.data.ApplyCampaignRequest;
import com.solrivex.sport.model.data.CampaignListRequest;
import com.solrivex.sport.model.data.CreateCampaignRequest;
import com.solrivex.sport.model.data.LoginRequest;
import com.solrivex.sport.model.data.bean.Group;
import com.solrivex.sport.provider.SportGsonProvider;
import com.solrivex.sport.xmppmanager.XmppConnection;

import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.jivesoftware.smack.packet.Message;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import roboguice.activity.RoboFragmentActivity;

/**
 * Discovery and campaigns against the server stand-in and prosody. Each test works around
 * its own spot, so the others' campaigns and groups stay far down its nearby lists.
 */
@RunWith(RobolectricTestRunner.class)
public class DiscoveryAndCampaignTest {

	/** Hosts DiscoveryFragment as the discovery tab does. */
	public static class Host extends RoboFragmentActivity {
	}

	/**
	 * The app's injector, used to reach the same DaoSession and AccountService the screens use.
	 */
	private Injector injector;

	@Before
	public void setUp() throws Exception {
		injector = BackendTestSupport.initModel();
	}

	@After
	public void tearDown() {
		BackendTestSupport.offline();
	}

	@AfterClass
	public static void stopServer() {
		BackendTestSupport.stop();
	}

	private static void logIn(Account user) throws Exception {
		// Switches the user that the following requests and screens act as, since the tests log in
		// just before acting as someone else.
		new LoginRequest(user.getUser_email(), user.getUser_passwd()).execute(Request.Origin.NET);
	}

	private static Campaign campaign(Account sponsor, Group group, String name, double lat, double lng) throws Exception {
		// The summary is the name plus " summary", which the detail test reads back.
		return new CreateCampaignRequest(String.valueOf(sponsor.getUser_id()), String.valueOf(lat), String.valueOf(lng), String.valueOf(group.getGroup_id()),
				name, "1900000000000", "1", "", "park", name + " summary", "", "").execute(Request.Origin.NET);
	}

	/** The next message of that type, skipping others. */
	private static Message next(LinkedBlockingQueue<Message> inbox, String type) throws InterruptedException {
		Message message;
		do {
			// Each poll waits up to 20 s, and every skipped message starts a new wait. A null,
			// once no message came in time, ends the loop and is returned.
			message = inbox.poll(20, TimeUnit.SECONDS);
		} while (message != null && !type.equals(message.getProperty("messageType")));
		return message;
	}

	private static ListView list(Activity activity) {
		return (ListView) activity.findViewById(android.R.id.list);
	}

	/** Row i of the list's own adapter (headers left out), freshly bound. */
	private static View row(Activity activity, int i) {
		ListView list = list(activity);
		// Adding the header count turns a row number into an adapter position. A null convertView
		// makes the adapter bind a new view.
		return list.getAdapter().getView(i + list.getHeaderViewsCount(), null, list);
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/** The screen activity started next, which must be of that type. */
	private static <T extends Activity> T open(Activity activity, Class<T> type) {
		// started checks the intent's target and takes the intent, and a new activity of that type
		// is built from it.
		return Robolectric.buildActivity(type, started(activity, type)).setup().get();
	}

	@Test
	public void nearbyCampaignsNearestFirstWithDistanceAndPagedOnScroll() throws Exception {
		Host host = Robolectric.buildActivity(Host.class).setup().get();
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new DiscoveryFragment()).commit();
		host.getSupportFragmentManager().executePendingTransactions();
		host.findViewById(R.id.campaign).performClick();
		// With no position known yet, the campaign button only shows the location-failure toast
		// and starts nothing.
		assertEquals(host.getString(R.string.location_fail), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(host).getNextStartedActivity());

		Account sponsor = register("sponsor");
		// The group has no listed members and is led by the sponsor, who registered last.
		Group group = group(10, 10);
		// 26 campaigns 1 km apart going north, made farthest first.
		for (int i = 25; i >= 0; i--) {
			// They are created farthest first, so an order by creation time would be reversed; c25
			// ends up at latitude 10.225.
			campaign(sponsor, group, "c" + i, 10 + i * 0.009, 10);
		}
		locate(10, 10);
		host.findViewById(R.id.campaign).performClick();
		Activity nearby = open(host, NearestCampaignListActivity.class);
		// The first page holds 25 of the 26 campaigns: c0 at 0km up to c24 at 24km.
		await(() -> list(nearby).getAdapter().getCount() == 25);
		assertEquals("c0", text(row(nearby, 0), R.id.name));
		assertEquals("0km", text(row(nearby, 0), R.id.distance));
		assertEquals("c24", text(row(nearby, 24), R.id.name));
		assertEquals("24km", text(row(nearby, 24), R.id.distance));

		// Scrolling to the page's last row makes the list load the next page, which brings c25.
		list(nearby).setSelection(24);
		await(() -> list(nearby).getAdapter().getCount() > 25);
		assertEquals("c25", text(row(nearby, 25), R.id.name));
	}

	@Test
	public void campaignDetailCommentsRepliesAndApply() throws Exception {
		Account sponsor = register("sam");
		Campaign campaign = campaign(sponsor, group(20, 20), "ride", 20, 20);
		new AddCommentRequest("first!", 0, campaign.getActivity_id(), sponsor.getUser_id()).execute(Request.Origin.NET);
		// Registering una makes her the user of the detail screen, so the comment by sam and her
		// replies come from two users.
		register("una");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), NearestCampaignDetailActivity.class)
				.putExtra("campaign", SportGsonProvider.getGson().toJson(campaign));
		Activity detail = Robolectric.buildActivity(NearestCampaignDetailActivity.class, intent).setup().get();
		assertEquals("ride", ((TextView) detail.findViewById(R.id.name)).getText().toString());
		assertEquals("ride summary", ((TextView) detail.findViewById(R.id.desc)).getText().toString());
		// The list's count takes in the header row.
		await(() -> list(detail).getAdapter().getCount() == 2);
		assertEquals("first!", text(row(detail, 0), R.id.content));
		assertEquals("1F", text(row(detail, 0), R.id.floor));

		EditText reply = (EditText) detail.findViewById(R.id.reply_content);
		reply.setText("hello");
		detail.findViewById(R.id.reply_submit).performClick();
		// The header, "first!" and the new "hello" make three.
		await(() -> list(detail).getAdapter().getCount() == 3);
		assertEquals(detail.getString(R.string.reply_success), ShadowToast.getTextOfLatestToast());

		// Tapping the comment view on row 0 makes the next reply answer floor 1F, which the hint
		// shows together with the author.
		row(detail, 0).findViewById(R.id.comment).performClick();
		assertEquals("Reply to 1F: sam", reply.getHint().toString());
		reply.setText("me too");
		detail.findViewById(R.id.reply_submit).performClick();
		await(() -> list(detail).getAdapter().getCount() == 4);
		// The answer to 1F comes after "first!" and "hello", so it is row 2, and it quotes the
		// comment it refers to.
		View replied = row(detail, 2);
		assertEquals("me too", text(replied, R.id.content));
		assertEquals("Reply 1F sam:", text(replied, R.id.ref_name));
		assertEquals("first!", text(replied, R.id.ref_content));

		detail.findViewById(R.id.join).performClick();
		await(() -> detail.getString(R.string.send_success_wait).equals(ShadowToast.getTextOfLatestToast()));
		// With no stored account, pressing join again starts LoginActivity instead of applying.
		injector.getInstance(DaoSession.class).getAccountDao().deleteAll();
		detail.findViewById(R.id.join).performClick();
		started(detail, LoginActivity.class);
	}

	@Test
	public void nearbyGroupsWithMemberCountsAndApplyReachesTheLeader() throws Exception {
		Account member = register("mia");
		Account leader = register("leo");
		// leo registered last, so he leads the group with mia as its member, which the list shows
		// as 2 members.
		group(30, 30, member);
		LinkedBlockingQueue<Message> leaderInbox = new LinkedBlockingQueue<>();
		online(leader, leaderInbox);
		// abe registers last, so the list screen and the apply request act as him.
		register("abe");
		locate(30, 30);
		Activity nearby = Robolectric.buildActivity(NearestGroupListActivity.class).setup().get();
		await(() -> list(nearby).getAdapter().getCount() > 0);
		View first = row(nearby, 0);
		assertEquals("riders", text(first, R.id.name));
		assertEquals("2 members", text(first, R.id.num));
		assertEquals("0km", text(first, R.id.distance));

		first.findViewById(R.id.apply).performClick();
		await(() -> nearby.getString(R.string.send_success_wait).equals(ShadowToast.getTextOfLatestToast()));
		// The leader's inbox may hold other messages first; next skips them until the inquiry,
		// which carries the applicant's name.
		Message inquiry = next(leaderInbox, "systemInquiry");
		assertEquals("abe", inquiry.getProperty("name"));
	}

	@Test
	public void createdCampaignIsListedAndItsSponsorStartsIt() throws Exception {
		// A fresh server: data.json's third route goes to its second user, the sponsor.
		BackendTestSupport.restart("1.0");
		Account member = register("meg");
		Account sponsor = register("sid");
		Group group = group(40, 40, member);
		locate(40, 40);
		CampaignCreateActivity create = Robolectric.buildActivity(CampaignCreateActivity.class).setup().get();
		Spinner groups = (Spinner) create.findViewById(R.id.group);
		// The spinner fills once the sponsor's one group has loaded.
		await(() -> groups.getCount() == 1);
		// Saving before the fields are filled only shows the required-fields toast and does not
		// finish the screen.
		create.onOptionsItemSelected(new RoboMenuItem(R.id.action_text));
		assertEquals(create.getString(R.string.campaign_fields_required), ShadowToast.getTextOfLatestToast());

		((EditText) create.findViewById(R.id.name)).setText("dawn ride");
		((EditText) create.findViewById(R.id.time)).setText("2030-05-01 06:00");
		((EditText) create.findViewById(R.id.place)).setText("gate");
		create.findViewById(R.id.lushu).performClick();
		Intent pick = started(create, LushuSelectActivity.class);
		Activity select = Robolectric.buildActivity(LushuSelectActivity.class, pick).setup().get();
		await(() -> list(select).getAdapter().getCount() == 1);
		// The select screen's result is passed back to the create screen as the result of the same
		// pick intent.
		list(select).performItemClick(row(select, 0), list(select).getHeaderViewsCount(), 0);
		shadowOf(create).receiveResult(pick, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
		assertEquals("Route 3", ((TextView) create.findViewById(R.id.lushu)).getText().toString());
		create.onOptionsItemSelected(new RoboMenuItem(R.id.action_text));
		await(create::isFinishing);
		// sid is a new user, so the first entry of his campaign list is the one just created,
		// carrying route 3 and the chosen group.
		Campaign created = new CampaignListRequest(sponsor.getUser_id()).execute(Request.Origin.NET).getActivityAbstractionList().get(0);
		assertEquals(3, created.getActivity_lushu());
		assertEquals(group.getGroup_id(), created.getActivity_group_id());

		// The member joins: applies, and the sponsor accepts.
		logIn(member);
		// The apply answer is a map whose applyId is a string, which is parsed for the accept
		// request.
		Map<?, ?> applied = (Map<?, ?>) new ApplyCampaignRequest(created.getActivity_id(), "").execute(Request.Origin.NET);
		logIn(sponsor);
		new AcceptCampaignRequest(Long.parseLong((String) applied.get("applyId")), "").execute(Request.Origin.NET);
		LinkedBlockingQueue<Message> memberInbox = new LinkedBlockingQueue<>();
		// The member goes online after acceptance, before the start, so the set-off message
		// reaches his inbox.
		online(member, memberInbox);

		// logIn(sponsor) was the last login, so this list shows the sponsor's campaigns.
		Activity mine = Robolectric.buildActivity(MyCampaignListActivity.class).setup().get();
		await(() -> list(mine).getAdapter().getCount() == 1);
		assertEquals("dawn ride", text(row(mine, 0), R.id.name));
		// This list has no header, so row 0 is position 0.
		list(mine).performItemClick(row(mine, 0), 0, 0);
		Activity detail = open(mine, MyCampaignDetailActivity.class);
		assertEquals(View.VISIBLE, detail.findViewById(R.id.start).getVisibility());

		// Starting the campaign sends the member a message named after it; pressing enter_map then
		// opens the map with the campaign's id.
		detail.findViewById(R.id.start).performClick();
		assertEquals("dawn ride", next(memberInbox, "systemActivitySetOff").getProperty("name"));
		detail.findViewById(R.id.enter_map).performClick();
		Intent map = started(detail, MapActivity.class);
		assertEquals(created.getActivity_id(), map.getLongExtra("campaign_id", 0));
	}

	@Test
	public void sponsorInvitesAMemberWhoAccepts() throws Exception {
		Account bob = register("bob");
		// sue registers last, so the detail screen and the invite act as the sponsor.
		Account sponsor = register("sue");
		Campaign campaign = campaign(sponsor, group(50, 50), "dusk ride", 50, 50);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyCampaignDetailActivity.class)
				.putExtra("campaign", SportGsonProvider.getGson().toJson(campaign));
		Activity detail = Robolectric.buildActivity(MyCampaignDetailActivity.class, intent).setup().get();
		shadowOf(detail).clickMenuItem(R.id.action_text);
		Activity invite = open(detail, InviteMemberActivity.class);
		((EditText) invite.findViewById(R.id.input_email)).setText(String.valueOf(bob.getUser_id()));
		shadowOf(invite).clickMenuItem(R.id.action_text);
		await(invite::isFinishing);

		// Bob's app signs in; the invite is among his system messages and he accepts it.
		logIn(bob);
		// The app's own XMPP login as bob is what receives the invite, which shows up as one
		// stored system message.
		SportUtils.loginOpenfire(RuntimeEnvironment.getApplication(), injector.getInstance(AccountService.class));
		await(() -> injector.getInstance(DaoSession.class).getSystemMessageDao().count() == 1);
		Activity inbox = Robolectric.buildActivity(SystemMessageActivity.class).setup().get();
		inbox.findViewById(R.id.accept).performClick();
		// The accept button turns disabled once the acceptance has been handled, after which bob's
		// first campaign is this one.
		await(() -> !inbox.findViewById(R.id.accept).isEnabled());
		assertEquals(campaign.getActivity_id(), new CampaignListRequest(bob.getUser_id()).execute(Request.Origin.NET)
				.getActivityAbstractionList().get(0).getActivity_id());
		// This is the app's connection, which offline does not track, so it is closed here.
		XmppConnection.closeConnection();
	}
}
