/*
 * Runs group flows against a backend that is restarted before each test and stopped after it. One
 * test creates a group with an avatar, a name, a description, a looked-up address and two chosen
 * members. Another checks that a failed creation keeps the screen open. A third lists members and
 * invites a user by id, with delivery over XMPP through a prosody server started by a script.
 * Native graphics mode gives bitmaps real pixels, so the round-avatar checks can read colours.
 * Screens are chained by building each activity from the intent the previous one started and
 * handing results back with receiveResult.
 */
package com.solrivex.sport.mine.group;

import static com.solrivex.sport.AppTestSupport.idleUntil;
import static com.solrivex.sport.AppTestSupport.locate;
import static com.solrivex.sport.BackendTestSupport.group;
import static com.solrivex.sport.BackendTestSupport.register;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sankuai.model.Request;
import com.solrivex.sport.BackendTestSupport;
import com.solrivex.sport.R;
import com.solrivex.sport.SportUtils;
import com.solrivex.sport.account.AccountService;
import com.solrivex.sport.common.Consts;
import com.solrivex.sport.common.view.treeview.TreeViewList;
import com.solrivex.sport.model.dao.Account;
import com.solrivex.sport.model.dao.DaoSession;
import com.solrivex.sport.model.data.GroupListRequest;
import com.solrivex.sport.model.data.GroupMembersRequest;
import com.solrivex.sport.model.data.bean.Group;
import com.solrivex.sport.xmppmanager.XmppConnection;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import roboguice.RoboGuice;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GroupsTest {

	/**
	 * The Robolectric application, used for strings and shared preferences.
	 */
	private final Context app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() throws Exception {
		// Paired with stop in tearDown; the failed-creation test also stops the backend partway
		// through.
		BackendTestSupport.restart(null);
	}

	@After
	public void tearDown() {
		BackendTestSupport.stop();
	}

	@Test
	public void createGroupWithAvatarAddressAndTwoMembers() throws Exception {
		// ann registers last. As the invite test's comment puts it, the app then belongs to her,
		// and her id is kept to read her group list at the end.
		Account bob = register("bob"), carl = register("carl");
		long ann = register("ann").getUser_id();
		group(39.9, 116.4, bob, carl);
		// The location that the create screen's address lookup will resolve.
		locate(39.9087, 116.3975);

		GroupCreateActivity create = Robolectric.buildActivity(GroupCreateActivity.class).setup().get();
		// Avatar: the gallery hands over a picture, the crop returns it as "data"; it is shown round.
		create.findViewById(R.id.avatar).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		Intent pick = shadowOf(create).getNextStartedActivityForResult().intent;
		shadowOf(create).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/1")));
		Intent crop = shadowOf(create).getNextStartedActivityForResult().intent;
		Bitmap photo = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
		photo.eraseColor(Color.RED);
		shadowOf(create).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", photo));
		Bitmap shown = ((BitmapDrawable) ((ImageView) create.findViewById(R.id.avatar)).getDrawable()).getBitmap();
		// A transparent corner and a red centre (150,150 of 300x300) show the photo was clipped
		// round, not shown square.
		assertEquals(0, Color.alpha(shown.getPixel(0, 0)));
		assertEquals(Color.RED, shown.getPixel(150, 150));

		shadowOf(create).clickMenuItem(R.id.action_text);
		// Confirming before a name is typed only toasts input_group_name and starts nothing.
		assertEquals(app.getString(R.string.input_group_name), ShadowToast.getTextOfLatestToast());
		((EditText) create.findViewById(R.id.name)).setText("Night riders");
		((EditText) create.findViewById(R.id.desc)).setText("Tuesdays");
		// Waits on the private address field because it is filled asynchronously, and the next
		// confirm passes it on as the "address" extra.
		idleUntil(() -> ReflectionHelpers.getField(create, "address") != null);
		shadowOf(create).clickMenuItem(R.id.action_text);
		Intent next = shadowOf(create).getNextStartedActivityForResult().intent;
		assertEquals("BeijingDongchengTiananmen Square", next.getStringExtra("address"));

		// The tree: group "riders" with ann, bob and carl; a group row folds its members in and out.
		UserSelectActivity select = Robolectric.buildActivity(UserSelectActivity.class, next).setup().get();
		TreeViewList tree = (TreeViewList) select.findViewById(R.id.treeView);
		idleUntil(() -> tree.getAdapter() != null);
		// Four rows: the group plus its three members. Clicking row 0 folds it to one row, and
		// clicking again unfolds it so rows 2 and 3 exist to check.
		assertEquals(4, tree.getAdapter().getCount());
		tree.performItemClick(null, 0, 0);
		assertEquals(1, tree.getAdapter().getCount());
		tree.performItemClick(null, 0, 0);
		for (int row = 2; row <= 3; row++) {
			((CheckBox) tree.getAdapter().getView(row, null, tree).findViewById(R.id.tree_check)).performClick();
		}
		shadowOf(select).clickMenuItem(R.id.action_text);
		idleUntil(select::isFinishing);
		Intent result = shadowOf(select).getResultIntent();
		// The result must come back under the same intent that was started for it. This finishes
		// the create screen and carries the new groupId.
		shadowOf(create).receiveResult(next, Activity.RESULT_OK, result);
		assertTrue(create.isFinishing());
		long groupId = shadowOf(create).getResultIntent().getLongExtra("groupId", 0);

		// Three members: the creator plus the two rows checked in the tree.
		assertEquals(3, new GroupMembersRequest(groupId).execute(Request.Origin.NET).size());
		Group made = null;
		for (Group g : new GroupListRequest(ann).execute(Request.Origin.NET).getGroupAbstractionList()) {
			if (g.getGroup_id() == groupId) made = g;
		}
		assertEquals("Night riders", made.getGroup_name());
		assertTrue(made.getGroup_avatar().startsWith("http"));
		// A successful creation also raises the REFRESH_MY_GROUPLIST flag in the data preferences.
		assertTrue(app.getSharedPreferences(Consts.DATA_PREFERENCE, Context.MODE_PRIVATE).getBoolean(Consts.REFRESH_MY_GROUPLIST, false));
	}

	@Test
	public void failedCreationHidesTheProgressAndStays() throws Exception {
		register("ann");
		locate(39.9087, 116.3975);
		// Builds the intent UserSelectActivity needs by hand, with a name and a 280x280 avatar,
		// and skips the create screen.
		Intent next = new Intent().putExtra("name", "Night riders").putExtra("avatar", Bitmap.createBitmap(280, 280, Bitmap.Config.ARGB_8888));
		UserSelectActivity select = Robolectric.buildActivity(UserSelectActivity.class, next).setup().get();
		TreeViewList tree = (TreeViewList) select.findViewById(R.id.treeView);
		idleUntil(() -> tree.getAdapter() != null);
		// The backend is stopped only after the tree has loaded, so only the confirm's create
		// request fails.
		BackendTestSupport.stop();
		shadowOf(select).clickMenuItem(R.id.action_text);
		// The progress dialog must appear at once and close after the failure, with the screen
		// left open.
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertFalse(select.isFinishing());
	}

	@Test
	public void membersAndInviteByIdReachesTheInvitee() throws Exception {
		// The prosody start script must exit with 0 before any XMPP login is tried.
		assertEquals(0, new ProcessBuilder("stubs/prosody/start").inheritIO().start().waitFor());
		AccountService accountService = RoboGuice.getInjector(app).getInstance(AccountService.class);
		DaoSession daoSession = RoboGuice.getInjector(app).getInstance(DaoSession.class);
		// Dan's phone is online: the app signs him in to XMPP. Then the app is Ann's.
		Account dan = register("dan");
		// Signs dan in to XMPP while his account is current; the connection stays open after ann
		// registers and later receives the invite.
		SportUtils.loginOpenfire(app, accountService);
		idleUntil(() -> accountService.getOpenfireState() == AccountService.OPENFIRE_LOGINSUCCESS);
		register("ann");
		// A group with no extra members, so the member list holds only ann.
		long groupId = group(39.9, 116.4).getGroup_id();

		GroupInfoActivity info = Robolectric.buildActivity(GroupInfoActivity.class, new Intent().putExtra("groupId", groupId)).setup().get();
		info.findViewById(R.id.members).performClick();
		InquiryGroupMembersActivity members = Robolectric.buildActivity(InquiryGroupMembersActivity.class, shadowOf(info).getNextStartedActivity()).setup().get();
		ListView list = (ListView) members.findViewById(android.R.id.list);
		idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
		assertEquals("ann", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.name)).getText().toString());

		info.findViewById(R.id.invite).performClick();
		InviteMemberActivity invite = Robolectric.buildActivity(InviteMemberActivity.class, shadowOf(info).getNextStartedActivity()).setup().get();
		((EditText) invite.findViewById(R.id.input_email)).setText(String.valueOf(dan.getUser_id()));
		shadowOf(invite).clickMenuItem(R.id.action_text);
		idleUntil(invite::isFinishing);

		// The inquiry reaches Dan over XMPP.
		idleUntil(() -> daoSession.getSystemMessageDao().count() == 1);
		// Closes the shared XMPP connection so it does not carry into later tests.
		XmppConnection.closeConnection();
	}
}
