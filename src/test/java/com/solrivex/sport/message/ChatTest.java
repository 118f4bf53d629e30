/*
 * Drives the chat, message-list and system-message screens end to end with registered accounts.
 * The tests cover sending text and voice, receiving while online or offline, handling a join
 * application, and a notification while the app is in the background. Each test registers accounts
 * and a group, then switches the app's user through logIn, which first tears down every screen
 * opened through open so none keeps the previous user's state. The other side is reached through
 * online(), which collects what it receives into a queue. Tear-down closes those connections and
 * the app's XMPP connection and clears static flags, and the backend stops once after all tests.
 */
package com.solrivex.sport.message;

import static com.solrivex.sport.AppTestSupport.await;
import static com.solrivex.sport.AppTestSupport.started;
import static com.solrivex.sport.BackendTestSupport.group;
import static com.solrivex.sport.BackendTestSupport.online;
import static com.solrivex.sport.BackendTestSupport.register;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.inject.Injector;
import com.sankuai.model.Request;
import com.solrivex.sport.BackendTestSupport;
import com.solrivex.sport.R;
import com.solrivex.sport.SportUtils;
import com.solrivex.sport.account.AccountService;
import com.solrivex.sport.account.LoginReceiver;
import com.solrivex.sport.common.BaseConfig;
import com.solrivex.sport.common.SingleManager;
import com.solrivex.sport.model.dao.Account;
import com.solrivex.sport.model.dao.DaoSession;
import com.solrivex.sport.model.dao.RecentlyChat;
import com.solrivex.sport.model.dao.SportMessage;
import com.solrivex.sport.model.data.ApplyJoinGroupRequest;
import com.solrivex.sport.model.data.GroupListRequest;
import com.solrivex.sport.model.data.GroupMembersRequest;
import com.solrivex.sport.model.data.LoginRequest;
import com.solrivex.sport.model.data.bean.Group;
import com.solrivex.sport.xmppmanager.XmppConnection;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import roboguice.activity.RoboFragmentActivity;

/**
 * Chat between two users against the server stand-in and prosody. One process holds one app
 * user at a time; the other side, where it must be online, is a plain Smack connection.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {

	/** Hosts MessageFragment as the message tab does. */
	public static class Host extends RoboFragmentActivity {
	}

	private Application app;
	private Injector injector;
	/**
	 * Every controller opened through open, so that logIn can pause, stop and destroy them before
	 * it switches user.
	 */
	private final List<ActivityController<?>> screens = new ArrayList<>();

	@Before
	public void setUp() throws Exception {
		// db() and logIn read DaoSession and AccountService from the injector returned here.
		injector = BackendTestSupport.initModel();
		app = RuntimeEnvironment.getApplication();
	}

	@After
	public void tearDown() {
		// Closes the plain Smack connections opened by online, so the next test starts with no
		// other side online.
		BackendTestSupport.offline();
		XmppConnection.closeConnection();
		// A static flag set by the background test; it is reset so it cannot leak into later
		// tests.
		SingleManager.isBackRemind = false;
	}

	@AfterClass
	public static void stopServer() {
		BackendTestSupport.stop();
	}

	/** Closes the screens, logs the app out, then in as the user, as MineFragment and LoginActivity do. */
	private void logIn(Account user) throws Exception {
		// The screens are destroyed first so that none of them reacts to the logout and login
		// broadcasts while holding the old account.
		for (ActivityController<?> screen : screens) {
			screen.pause().stop().destroy();
		}
		screens.clear();
		broadcast(LoginReceiver.LOGOUT);
		// The backend login happens before the LOGIN broadcast, so the session is already the new
		// user's when the app reacts.
		new LoginRequest(user.getUser_email(), user.getUser_passwd()).execute(Request.Origin.NET);
		broadcast(LoginReceiver.LOGIN);
		final AccountService accountService = injector.getInstance(AccountService.class);
		// The XMPP login runs asynchronously after the broadcast; waiting for
		// OPENFIRE_LOGINSUCCESS keeps later sends and receipts from racing it.
		await(() -> accountService.getOpenfireState() == AccountService.OPENFIRE_LOGINSUCCESS);
	}

	/** Robolectric hands manifest receivers a context RoboGuice refuses; Android wraps the Application. */
	private void broadcast(int tag) {
		new LoginReceiver().onReceive(new ContextWrapper(app), new Intent(LoginReceiver.LOGIN_ACTION).putExtra(LoginReceiver.TAG_LOGIN, tag));
	}

	private <T extends Activity> T open(Class<T> type, Intent intent) {
		// setup() takes the activity through create, start and resume before it is recorded for
		// tear-down.
		ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
		screens.add(screen);
		return screen.get();
	}

	private ChatActivity chat(Group group) {
		return open(ChatActivity.class, new Intent(app, ChatActivity.class)
			.putExtra("groupId", group.getGroup_id()).putExtra("groupName", group.getGroup_name()));
	}

	/** The message tab's list. */
	private ListView messageList() {
		// A bare host activity built without an intent; MessageFragment is added to its content
		// view.
		Host host = open(Host.class, null);
		MessageFragment messages = new MessageFragment();
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, messages).commit();
		// Runs the commit at once so the fragment's view exists before the list is read from it.
		host.getSupportFragmentManager().executePendingTransactions();
		return (ListView) messages.getView().findViewById(R.id.list);
	}

	/** Taps a row of the message list and opens the screen it starts. */
	private <T extends Activity> T tap(ListView list, int position, Class<T> type) {
		// The clicked row view comes from the adapter. started then returns the intent the host
		// activity launched, and open builds that intent into the real screen.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		return open(type, started((Activity) list.getContext(), type));
	}

	private static SportMessage last(ChatActivity chat) {
		ListView list = (ListView) chat.findViewById(R.id.list);
		// Returns null on an empty list, so awaits can poll before the first message shows.
		return list.getCount() == 0 ? null : (SportMessage) list.getItemAtPosition(list.getCount() - 1);
	}

	private static void send(ChatActivity chat, String text) {
		((EditText) chat.findViewById(R.id.input)).setText(text);
		// Typing and then tapping send, as a user would; an empty input also goes through this
		// path.
		chat.findViewById(R.id.send).performClick();
	}

	private DaoSession db() {
		return injector.getInstance(DaoSession.class);
	}

	/** The applicant asks to join ann's group riders; ann logs in and has it in her system messages. */
	private Group applicationInTheLeadersSystemMessages(Account applicant) throws Exception {
		// The group is created right after the leader registers, so the leader owns it; the
		// applicant then logs in on the backend to apply.
		Account ann = register("ann");
		Group group = group(39.9, 116.4);
		new LoginRequest(applicant.getUser_email(), applicant.getUser_passwd()).execute(Request.Origin.NET);
		new ApplyJoinGroupRequest(group.getGroup_id(), "").execute(Request.Origin.NET);
		logIn(ann);
		// Logging in as the leader pulls the pending application into the local system-message
		// table.
		await(() -> db().getSystemMessageDao().count() == 1);
		return group;
	}

	@Test
	public void textReachesTheOtherMemberOnlineAndTheSender() throws Exception {
		Account bob = register("bob");
		Account ann = register("ann");
		Group group = group(39.9, 116.4, bob);
		logIn(ann);
		LinkedBlockingQueue<Message> bobInbox = new LinkedBlockingQueue<>();
		online(bob, bobInbox);
		ChatActivity chat = chat(group);
		assertEquals("riders", chat.getActionBar().getTitle());
		// An empty message is sent first; the inbox, found empty after the real message has
		// arrived, shows that it never went out.
		send(chat, "");
		send(chat, "hello");
		// Waits up to 20 s for the other member's connection; poll returns null on timeout, which
		// then fails on the next line.
		Message received = bobInbox.poll(20, TimeUnit.SECONDS);
		assertEquals("hello", received.getBody());
		// Besides the body, the message carries the sender's name and the group id as properties.
		assertEquals("ann", received.getProperty("userName"));
		assertEquals(String.valueOf(group.getGroup_id()), received.getProperty("groupId"));
		// The sender's own copy is both shown and stored exactly once.
		await(() -> last(chat) != null && db().getSportMessageDao().count() == 1);
		assertEquals("hello", last(chat).getMsg());
		assertTrue(bobInbox.isEmpty());
		// Leaving the chat: the sender's own copy, stored unread, has been seen.
		screens.remove(screens.size() - 1).pause().stop().destroy();
		assertTrue(db().getRecentlyChatDao().load(group.getGroup_id()).getAlreadyRead());

		// Bob in the app, online, gets that message from ann.
		logIn(bob);
		ListView list = messageList();
		// Rebuilds the received message, addressed to the other member's JID with all its
		// properties. The original sender's connection then delivers it to the app, which is now
		// logged in as that member.
		Message copy = new Message(bob.getUser_id() + "@localhost", Message.Type.chat);
		copy.setBody(received.getBody());
		for (String name : received.getPropertyNames()) {
			copy.setProperty(name, received.getProperty(name));
		}
		online(ann, new LinkedBlockingQueue<>()).sendPacket(copy);
		// Two rows: the group chat is row 1, after row 0, the system-message row used by the
		// application tests.
		await(() -> list.getAdapter().getCount() == 2);
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("hello", ((TextView) row.findViewById(R.id.lastMsg)).getText().toString());
		// The dot marks the group conversation as unread.
		assertEquals(View.VISIBLE, row.findViewById(R.id.dot).getVisibility());

		ChatActivity bobChat = tap(list, 1, ChatActivity.class);
		assertEquals("ann", last(bobChat).getUserName());
		// Opening the chat from the list marks the conversation read.
		assertTrue(db().getRecentlyChatDao().load(group.getGroup_id()).getAlreadyRead());
	}

	@Test
	public void voiceIsRecordedUploadedAndDownloadedByTheOtherMember() throws Exception {
		Account bob = register("bob");
		Account ann = register("ann");
		Group group = group(39.9, 116.4, bob);
		logIn(ann);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ChatActivity chat = chat(group);
		View record = chat.findViewById(R.id.record);
		// A short press is dropped.
		record.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		// One byte is written to the file named by the activity's SoundMeter in the sound
		// directory, and the press is then released at once.
		File shortOne = new File(BaseConfig.getSoundDirectory(app), ReflectionHelpers.<SoundMeter>getField(chat, "soundMeter").getName());
		Files.write(shortOne.toPath(), new byte[]{1});
		record.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
		// A press released at once counts as too short: the file is deleted and a toast says so.
		assertFalse(shortOne.exists());
		assertEquals(app.getString(R.string.voice_too_short), ShadowToast.getTextOfLatestToast());

		record.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		// The microphone: the recorder's output file.
		File voice = new File(BaseConfig.getSoundDirectory(app), ReflectionHelpers.<SoundMeter>getField(chat, "soundMeter").getName());
		Files.write(voice.toPath(), new byte[]{7, 8, 9});
		// Holding for over a second makes the press long enough to send, which gives the stored
		// voice length of 1.
		Thread.sleep(1100);
		record.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
		await(() -> db().getSportMessageDao().count() == 1);
		assertEquals("1", db().getSportMessageDao().loadAll().get(0).getVoiceLength());

		// Bob's copy, downloaded into the sound directory at his login.
		voice.delete();
		// The local file was deleted just before, so its return with the same three bytes proves
		// that the other member's login downloaded it.
		logIn(bob);
		await(() -> voice.exists() && voice.length() == 3);
		assertArrayEquals(new byte[]{7, 8, 9}, Files.readAllBytes(voice.toPath()));
		// The downloaded message is stored with the voice message type.
		assertEquals("voice", db().getSportMessageDao().loadAll().get(0).getMessageType());
	}

	@Test
	public void messageWrittenWhileTheMemberIsOfflineIsThereAtItsNextLogin() throws Exception {
		Account bob = register("bob");
		Account ann = register("ann");
		Group group = group(39.9, 116.4, bob);
		logIn(ann);
		// Sent while the other member has no connection open at all.
		send(chat(group), "see you");
		await(() -> db().getSportMessageDao().count() == 1);

		logIn(bob);
		// The other member's login fetches the missed message into the local store.
		await(() -> db().getSportMessageDao().count() == 1);
		RecentlyChat recentlyChat = db().getRecentlyChatDao().load(group.getGroup_id());
		assertEquals("see you", recentlyChat.getLastMsg());
		// It arrives unread, and a chat opened afterwards shows it as its last message.
		assertFalse(recentlyChat.getAlreadyRead());
		assertEquals("see you", last(chat(group)).getMsg());
	}

	@Test
	public void leaderAcceptsAnApplicationInTheSystemMessages() throws Exception {
		Account bob = register("bob");
		Group group = applicationInTheLeadersSystemMessages(bob);
		ListView list = messageList();
		// Row 0 of the message list is the system-message row, which summarises the application.
		View system = list.getAdapter().getView(0, null, list);
		assertEquals("bob asks to join riders", ((TextView) system.findViewById(R.id.lastMsg)).getText().toString());
		assertEquals(View.VISIBLE, system.findViewById(R.id.dot).getVisibility());
		SystemMessageActivity activity = tap(list, 0, SystemMessageActivity.class);
		// Opening the system messages marks the application read.
		assertTrue(db().getSystemMessageDao().loadAll().get(0).getAlreadyRead());
		View row = ((LinearLayout) activity.findViewById(R.id.linearlayout)).getChildAt(0);
		TextView accept = (TextView) row.findViewById(R.id.accept);
		assertEquals("Accept", accept.getText().toString());
		accept.performClick();
		// The server call is asynchronous; the button text changes once it answers, and the reject
		// button is then hidden.
		await(() -> "Accepted".equals(accept.getText().toString()));
		assertEquals(View.GONE, row.findViewById(R.id.reject).getVisibility());
		// The group now has two members, and the applicant's own group list starts with it.
		assertEquals(2, new GroupMembersRequest(group.getGroup_id()).execute(Request.Origin.NET).size());
		assertEquals(group.getGroup_id(), new GroupListRequest(bob.getUser_id()).execute(Request.Origin.NET)
			.getGroupAbstractionList().get(0).getGroup_id());
	}

	@Test
	public void leaderRejectsAnApplicationInTheSystemMessages() throws Exception {
		Group group = applicationInTheLeadersSystemMessages(register("bob"));
		// Opened directly rather than through the list; the application's row is the first child.
		View row = ((LinearLayout) open(SystemMessageActivity.class, null).findViewById(R.id.linearlayout)).getChildAt(0);
		TextView reject = (TextView) row.findViewById(R.id.reject);
		reject.performClick();
		await(() -> "Rejected".equals(reject.getText().toString()));
		assertEquals(View.GONE, row.findViewById(R.id.accept).getVisibility());
		// The rejection is stored on the system message, and the group still has only its leader.
		assertEquals(2, db().getSystemMessageDao().loadAll().get(0).getResult());
		assertEquals(1, new GroupMembersRequest(group.getGroup_id()).execute(Request.Origin.NET).size());
	}

	@Test
	public void messageWhileTheAppIsInTheBackgroundIsNotified() throws Exception {
		Account bob = register("bob");
		Account ann = register("ann");
		Group group = group(39.9, 116.4, bob);
		logIn(bob);
		// Waits until the login has written the user's config row, so the app is fully logged in
		// before it is sent to the background.
		await(() -> db().getUserConfigDao().count() == 1);
		// Bob left by back, "background" (MainActivity's dialog), and the phone shows another app.
		SingleManager.isBackRemind = true;
		// Reporting the app's process as cached makes it look as if it is not in the foreground.
		ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(app.getPackageName(), 1, null);
		process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(List.of(process));
		SportUtils.preVibratorTime = 0;

		// The message carries the properties the app reads for a group chat: the group id, the
		// group name and the sender's id.
		Message message = new Message(bob.getUser_id() + "@localhost", Message.Type.chat);
		message.setBody("ride at six");
		message.setProperty("groupId", String.valueOf(group.getGroup_id()));
		message.setProperty("groupName", "riders");
		message.setProperty("userId", String.valueOf(ann.getUser_id()));
		online(ann, new LinkedBlockingQueue<>()).sendPacket(message);
		NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// The notification with id 0 must carry the group name as its title and the message body
		// as its text.
		await(() -> shadowOf(notifications).getNotification(0) != null);
		Notification shown = shadowOf(notifications).getNotification(0);
		assertEquals("riders", shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals("ride at six", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
	}
}
