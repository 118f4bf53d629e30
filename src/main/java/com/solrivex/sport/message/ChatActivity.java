/*
 * Shows one group's messages from the local database and sends text or voice messages to the group
 * over XMPP. Sending fetches the member list, sends each member's address a copy of the same body
 * and properties, and then appends a local copy to the list. acceptMessage, the BaseActivity hook,
 * reloads the list from the database. Voice is recorded while the record button is held, uploaded,
 * and then sent as a message that carries the upload URL. Opening the chat and leaving it both
 * mark the group's recent-chat row read.
 */
package com.solrivex.sport.message;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.inject.Inject;
import com.sankuai.model.Request;
import com.solrivex.sport.R;
import com.solrivex.sport.SportUtils;
import com.solrivex.sport.base.AbstractModelAsyncTask;
import com.solrivex.sport.base.BaseActivity;
import com.solrivex.sport.base.BaseListAdapter;
import com.solrivex.sport.common.BaseConfig;
import com.solrivex.sport.common.Consts;
import com.solrivex.sport.mine.group.GroupInfoActivity;
import com.solrivex.sport.model.dao.Account;
import com.solrivex.sport.model.dao.DaoSession;
import com.solrivex.sport.model.dao.RecentlyChat;
import com.solrivex.sport.model.dao.SportMessage;
import com.solrivex.sport.model.dao.SportMessageDao;
import com.solrivex.sport.model.data.GroupMembersRequest;
import com.solrivex.sport.model.data.UploadMediaRequest;
import com.solrivex.sport.xmppmanager.XmppConnection;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.packet.Message;

import roboguice.inject.InjectView;

/**
 * One group's chat. Every message goes to each member of the group, the sender included, so the
 * sender's copy reaches its own list through the listener in SportUtils like everyone else's.
 */
public class ChatActivity extends BaseActivity {
	/** Recordings shorter than this are dropped. */
	private static final long MIN_VOICE_TIME = 1000;

	@InjectView(R.id.list) private ListView listView;
	@InjectView(R.id.input) private EditText input;
	@InjectView(R.id.record) private TextView record;
	@Inject private DaoSession daoSession;

	private long groupId;
	private String groupName;
	private ChatAdapter adapter;
	private SoundMeter soundMeter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chat);
		// Without the extra the id is -1, and queries and sends use that value.
		groupId = getIntent().getLongExtra("groupId", -1);
		groupName = getIntent().getStringExtra("groupName");
		getSupportActionBar().setTitle(groupName);
		adapter = new ChatAdapter(this);
		listView.setAdapter(adapter);
		findViewById(R.id.send).setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				String text = input.getText().toString();
				// Empty input sends nothing. A non-empty box is cleared as soon as the send task
				// is started, before it finishes.
				if (!TextUtils.isEmpty(text)) {
					send(text, newProperties(Consts.TEXT));
					input.setText("");
				}
			}
		});
		// Recordings go to the same sound directory that rows read voice files from when they play
		// them back.
		soundMeter = new SoundMeterImpl();
		soundMeter.setRecordPath(BaseConfig.getSoundDirectory(this));
		soundMeter.setSoundStrengthListener(new SoundMeterImpl.SoundStrengthListener() {
			@Override public void onFinish(SoundMeterImpl.Recorder recorder) {
				// Nothing to send without a recorder.
				if (recorder == null) {
					return;
				}
				if (recorder.time < MIN_VOICE_TIME) {
					// The short file is deleted so that it does not stay in the sound directory.
					recorder.file.delete();
					Toast.makeText(ChatActivity.this, getString(R.string.voice_too_short), Toast.LENGTH_SHORT).show();
					return;
				}
				sendVoice(recorder);
			}

			@Override public void updateSoundStrength(int strength) {
			}
		});
		// Hold to record, release to send.
		record.setOnTouchListener(new View.OnTouchListener() {
			@Override public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						// Each press gets a fresh random name, so no two recordings share a name.
						soundMeter.setName(UUID.randomUUID().toString());
						soundMeter.start();
						record.setText(R.string.release_to_send);
						break;
					case MotionEvent.ACTION_UP:
						soundMeter.stop();
						record.setText(R.string.hold_to_talk);
						break;
					case MotionEvent.ACTION_CANCEL:
						soundMeter.cancel();
						record.setText(R.string.hold_to_talk);
						break;
				}
				// Consuming every event keeps the following up and cancel events coming to this
				// view.
				return true;
			}
		});
		refresh();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_chat, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The group-info item opens GroupInfoActivity for this group id; other items go to the
		// base class.
		if (item.getItemId() == R.id.action_group_info) {
			Intent intent = new Intent(this, GroupInfoActivity.class);
			intent.putExtra("groupId", groupId);
			startActivity(intent);
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void acceptMessage(SportMessage message) {
		// Reloads whatever the message's group, because the query keeps only this group's
		// messages.
		refresh();
	}

	/**
	 * The group's messages, oldest first; the group's chat row is marked read.
	 */
	private void refresh() {
		adapter.setData(daoSession.getSportMessageDao().queryBuilder()
			.where(SportMessageDao.Properties.GroupId.eq(groupId))
			.orderAsc(SportMessageDao.Properties.Date).list());
		// Scrolls to the newest message at the end.
		listView.setSelection(adapter.getCount() - 1);
		markRead();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The sender's own copy comes back unread and unannounced while the chat is open.
		markRead();
	}

	private void markRead() {
		// The recent-chat row is keyed by the group id.
		RecentlyChat recentlyChat = daoSession.getRecentlyChatDao().load(groupId);
		// Writes only when the row exists and is unread, so repeated calls cost one load.
		if (recentlyChat != null && !recentlyChat.getAlreadyRead()) {
			recentlyChat.setAlreadyRead(true);
			daoSession.getRecentlyChatDao().insertOrReplace(recentlyChat);
		}
	}

	/**
	 * The properties SportUtils.convertMessage reads; absent values are left out.
	 */
	private Map<String, String> newProperties(String type) {
		RecentlyChat recentlyChat = daoSession.getRecentlyChatDao().load(groupId);
		Map<String, String> properties = new HashMap<String, String>();
		properties.put("messageType", type);
		// One id and one date per call, so every member's copy of a message carries the same
		// messageId and date.
		properties.put("messageId", UUID.randomUUID().toString());
		properties.put("groupId", String.valueOf(groupId));
		properties.put("groupName", groupName);
		// Null when the group has no recent-chat row; newMessage then leaves the property out.
		properties.put("groupAvatar", recentlyChat == null ? null : recentlyChat.getGroupAvatar());
		properties.put("userId", String.valueOf(accountService.getUserId()));
		properties.put("userName", accountService.getUserName());
		properties.put("userAvatar", accountService.getAvatar());
		properties.put("date", String.valueOf(System.currentTimeMillis()));
		properties.put("level", Consts.LEVEL_NORMAL);
		return properties;
	}

	/**
	 * Each member gets its own Message: Smack writes a packet out later, from its writer thread.
	 */
	private static Message newMessage(String body, Map<String, String> properties) {
		Message message = new Message();
		message.setBody(body);
		for (Map.Entry<String, String> property : properties.entrySet()) {
			if (property.getValue() != null) {
				message.setProperty(property.getKey(), property.getValue());
			}
		}
		return message;
	}

	private void sendVoice(final SoundMeterImpl.Recorder recorder) {
		new AbstractModelAsyncTask<String>() {
			@Override
			protected String doLoadData() throws Exception {
				// Its String result is what gets stored as the voiceUrl property.
				return new UploadMediaRequest(recorder.file.getAbsolutePath()).execute(Request.Origin.NET);
			}

			@Override
			protected void onSuccess(String url) {
				Map<String, String> properties = newProperties(Consts.VOICE);
				properties.put("voiceUrl", url);
				// Integer division of the recording time: 2500 becomes "2".
				properties.put("voiceLength", String.valueOf(recorder.time / 1000));
				// voiceName is the file name that a row appends to the sound directory when it
				// plays the recording.
				properties.put("voiceName", recorder.name);
				send(getString(R.string.voice_msg), properties);
			}

			@Override
			protected void onException(Exception exception) {
				Toast.makeText(ChatActivity.this, getString(R.string.send_fail_check), Toast.LENGTH_SHORT).show();
			}
		}.exe();
	}

	/**
	 * Sends one copy to every member, then shows it; the sender's own copy is stored when it comes
	 * back.
	 */
	private void send(final String body, final Map<String, String> properties) {
		new AbstractModelAsyncTask<Object>() {
			@Override
			protected Object doLoadData() throws Exception {
				// The member list is fetched again over the network on every send, on the
				// background thread.
				List<Account> members = new GroupMembersRequest(groupId).execute(Request.Origin.NET);
				XMPPConnection connection = XmppConnection.getConnection();
				// Sent as plain packets: a Chat made by ChatManager would keep its thread, and the
				// sender's own copy would then go to that Chat instead of the SportUtils listener.
				for (Account member : members) {
					Message message = newMessage(body, properties);
					// The address is the member's user id, then @, then the connection's service
					// name.
					message.setTo(member.getUser_id() + "@" + connection.getServiceName());
					message.setType(Message.Type.chat);
					connection.sendPacket(message);
				}
				return null;
			}

			@Override
			protected void onSuccess(Object result) {
				// Copies the shown list, so the adapter's list is replaced through setData rather
				// than changed in place.
				List<SportMessage> messages = new ArrayList<SportMessage>(adapter.getList());
				// The local copy is built from the same body and properties, so it matches what
				// the members receive.
				messages.add(SportUtils.convertMessage(newMessage(body, properties)));
				adapter.setData(messages);
				listView.setSelection(adapter.getCount() - 1);
			}

			@Override
			protected void onException(Exception exception) {
				// Reached when the member fetch or a send throws; a failed fetch means that no
				// copies went out.
				Toast.makeText(ChatActivity.this, getString(R.string.send_fail_check), Toast.LENGTH_SHORT).show();
			}
		}.exe();
	}

	/**
	 * Caches a chat row's views in the row's tag so that recycled rows skip the lookups.
	 */
	private static class Holder {
		ImageView avatar;
		TextView name;
		TextView time;
		TextView msg;
		TextView voice;
	}

	/**
	 * Message rows with avatar, name and time. A message of VOICE type shows a tappable length
	 * label in place of the text.
	 */
	public static class ChatAdapter extends BaseListAdapter<SportMessage> {

		public ChatAdapter(Context context) {
			super(context);
		}

		List<SportMessage> getList() {
			// Never returns null: an adapter without data yields a fresh empty list.
			return list == null ? new ArrayList<SportMessage>() : list;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				Holder holder = new Holder();
				convertView = inflater.inflate(R.layout.chat_item, parent, false);
				holder.avatar = (ImageView) convertView.findViewById(R.id.avatar);
				holder.name = (TextView) convertView.findViewById(R.id.name);
				holder.time = (TextView) convertView.findViewById(R.id.time);
				holder.msg = (TextView) convertView.findViewById(R.id.msg);
				holder.voice = (TextView) convertView.findViewById(R.id.voice);
				convertView.setTag(holder);
			}
			Holder holder = (Holder) convertView.getTag();
			final SportMessage item = getItem(position);
			// Loads the avatar from the message's stored user avatar URL with the shared Picasso.
			SportUtils.setImage(picasso, item.getUserAvatar(), holder.avatar);
			holder.name.setText(item.getUserName());
			holder.time.setText(item.getDate());
			boolean voice = TextUtils.equals(item.getMessageType(), Consts.VOICE);
			// Both views are set on every bind, since a recycled row may have shown the other
			// type.
			holder.msg.setVisibility(voice ? View.GONE : View.VISIBLE);
			holder.voice.setVisibility(voice ? View.VISIBLE : View.GONE);
			holder.msg.setText(item.getMsg());
			holder.voice.setText(context.getString(R.string.voice_length, item.getVoiceLength()));
			// A new listener on each bind captures this row's message and replaces the recycled
			// row's listener.
			holder.voice.setOnClickListener(new View.OnClickListener() {
				@Override public void onClick(View v) {
					// playMusic blocks while it prepares, so it runs off the main thread.
					new Thread(new Runnable() {
						@Override public void run() {
							// Plays the local file named by voiceName in the sound directory.
							SportUtils.playMusic(BaseConfig.getSoundDirectory(context) + item.getVoiceName());
						}
					}).start();
				}
			});
			return convertView;
		}
	}
}
