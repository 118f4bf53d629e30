/*
 * Shows the messaging tab as one list: the first row summarises locally stored system messages,
 * and the remaining rows are recent group chats from the DAO session, newest date first. onResume
 * and acceptMessage both reload the chat list into RecentlyChatAdapter, and acceptMessage also
 * refreshes the connection banner. Tapping row 0 marks every stored system message as read and
 * then opens SystemMessageActivity. Tapping any other row opens ChatActivity for that group. The
 * adapter puts the system row at index 0, so list position p maps to chat p - 1.
 */
package com.solrivex.sport.message;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.inject.Inject;
import com.sankuai.model.CollectionUtils;
import com.squareup.picasso.Transformation;
import com.solrivex.sport.R;
import com.solrivex.sport.account.AccountService;
import com.solrivex.sport.base.BaseFragment;
import com.solrivex.sport.base.BaseListAdapter;
import com.solrivex.sport.common.view.RoundedTransformationBuilder;
import com.solrivex.sport.model.dao.DaoSession;
import com.solrivex.sport.model.dao.RecentlyChat;
import com.solrivex.sport.model.dao.RecentlyChatDao;
import com.solrivex.sport.model.dao.SportMessage;
import com.solrivex.sport.model.dao.SystemMessage;
import com.solrivex.sport.model.dao.SystemMessageDao;

import java.util.ArrayList;
import java.util.List;

import roboguice.RoboGuice;
import roboguice.inject.InjectView;

public class MessageFragment extends BaseFragment {

	private List<RecentlyChat> recentlyChatList = new ArrayList<RecentlyChat>();

	private RecentlyChatAdapter adapter;
	@InjectView(R.id.xmpp_status) private TextView status;
	@InjectView(R.id.list) private ListView listView;
	@Inject private DaoSession daoSession;

	@Override public View onCreateView(
		LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		return inflater.inflate(R.layout.message, null);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		showXmppStatus();
		adapter = new RecentlyChatAdapter(getActivity());
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				//first item is the system message entry
				if (position == 0) {
					// Every stored system message is saved as read before the activity opens, so
					// row 0 shows no unread dot the next time it is bound.
					List<SystemMessage> systemMessages = daoSession.getSystemMessageDao().loadAll();
					if (!CollectionUtils.isEmpty(systemMessages)) {
						for (SystemMessage systemMessage : systemMessages) {
							systemMessage.setAlreadyRead(true);
						}
					}
					daoSession.getSystemMessageDao().insertOrReplaceInTx(systemMessages);
					startActivity(new Intent(getActivity(),SystemMessageActivity.class));
				} else {
					// Chat rows start at list position 1, so position 3 reads the third chat, at
					// index 2.
					RecentlyChat item = adapter.getItem(position - 1);
					Intent intent = new Intent(getActivity(),ChatActivity.class);
					intent.putExtra("groupId",item.getGroupId());
					intent.putExtra("groupName",item.getGroupName());
					startActivity(intent);
				}
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		// The list is reloaded on every resume, so chats that changed while another screen was
		// showing appear here in date-descending order.
		recentlyChatList = daoSession.getRecentlyChatDao().queryBuilder().orderDesc(RecentlyChatDao.Properties.Date).list();
		adapter.setData(recentlyChatList);
	}

	@Override
	public void acceptMessage(SportMessage msg) {
		// The reload runs 500 ms after the message arrives. It repeats the onResume query and also
		// updates the connection banner.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				recentlyChatList = daoSession.getRecentlyChatDao().queryBuilder().orderDesc(RecentlyChatDao.Properties.Date).list();
				adapter.setData(recentlyChatList);
				showXmppStatus();
			}
		},500);
	}

	/**
	 * There are three states. When not logged in, the banner shows the no-login text. When logged
	 * in with an Openfire state other than OPENFIRE_LOGINSUCCESS, it shows the connecting text.
	 * Otherwise the banner is set to GONE, so it takes no space.
	 */
	private void showXmppStatus() {
		if (!accountService.isLogin()) {
			status.setVisibility(View.VISIBLE);
			status.setText(getString(R.string.sorry_for_no_login));
		} else if (accountService.isLogin() && accountService.getOpenfireState() != AccountService.OPENFIRE_LOGINSUCCESS) {
			status.setVisibility(View.VISIBLE);
			status.setText(getString(R.string.connecting_to_serve));
		} else {
			status.setVisibility(View.GONE);
		}
	}

	/**
	 * Caches a row's child views in the row's tag, so recycled rows skip the findViewById lookups.
	 */
	private static class Holder {
		ImageView avatar;
		ImageView dot;
		TextView name;
		TextView lastMsg;
		TextView time;
	}

	/**
	 * getCount is one more than the chat list size, or 1 when the list is null, so the system row
	 * shows even with no chats.
	 */
	public static class RecentlyChatAdapter extends BaseListAdapter<RecentlyChat> {

		private enum TYPE {SYSTEM, NORMAL}

		public RecentlyChatAdapter(Context context) {
			super(context);
		}

		/**
		 * Only position 0 is SYSTEM. Two view types are reported, so the ListView reuses a
		 * recycled row only for a row of the same type.
		 */
		@Override public int getItemViewType(int position) {
			return position == 0 ? TYPE.SYSTEM.ordinal() : TYPE.NORMAL.ordinal();
		}

		@Override public int getViewTypeCount() {
			return TYPE.values().length;
		}

		@Override public int getCount() {
			return list == null ? 1 : list.size() + 1;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				Holder holder = new Holder();
				convertView = inflater.inflate(R.layout.activity_recently_chat_list_item, parent, false);
				holder.avatar = (ImageView) convertView.findViewById(R.id.avatar);
				holder.dot = (ImageView) convertView.findViewById(R.id.dot);
				holder.name = (TextView) convertView.findViewById(R.id.name);
				holder.lastMsg = (TextView) convertView.findViewById(R.id.lastMsg);
				holder.time = (TextView) convertView.findViewById(R.id.time);
				convertView.setTag(holder);
			}
			Holder holder = (Holder) convertView.getTag();
			// Built on every bind with 30 dp rounded corners and oval off; it is used for both the
			// system avatar and the chat avatars.
			Transformation transformation = new RoundedTransformationBuilder().cornerRadiusDp(30).oval(false).build();
			//first position is System msg
			if (getItemViewType(position) == TYPE.SYSTEM.ordinal()) {
				// Queried fresh on each bind of row 0 in descending id order, so index 0 supplies
				// the preview text and time.
				List<SystemMessage> systemMessages = RoboGuice.getInjector(context).getInstance(DaoSession.class)
					.getSystemMessageDao().queryBuilder()
					.orderDesc(SystemMessageDao.Properties.Id)
					.list();
				picasso.load(R.drawable.system_message).transform(transformation).into(holder.avatar);
				holder.name.setText(context.getString(R.string.system_msg));
				if (!CollectionUtils.isEmpty(systemMessages)) {
					holder.lastMsg.setText(systemMessages.get(0).getBody());
					holder.time.setText(systemMessages.get(0).getDate());
					holder.time.setVisibility(View.VISIBLE);
					// The dot ends up VISIBLE exactly when some message is unread. For read, read,
					// unread, the loop sets INVISIBLE twice, then sets VISIBLE and stops.
					for (SystemMessage systemMessage : systemMessages) {
						if (!systemMessage.getAlreadyRead()) {
							holder.dot.setVisibility(View.VISIBLE);
							break;
						} else {
							holder.dot.setVisibility(View.INVISIBLE);
						}
					}
				} else {
					// With no system messages, the row shows a placeholder text and hides the dot
					// and time with INVISIBLE, so they keep their space.
					holder.lastMsg.setText(context.getString(R.string.no_system_msg));
					holder.dot.setVisibility(View.INVISIBLE);
					holder.time.setVisibility(View.INVISIBLE);
				}
			} else {
				RecentlyChat item = getItem(position - 1);
				// An empty avatar URL loads the bundled default directly. A URL shows the default
				// as a placeholder until the image loads.
				if (TextUtils.isEmpty(item.getGroupAvatar())) {
					picasso.load(R.drawable.default_avatar).transform(transformation).into(holder.avatar);
				} else {
					picasso.load(item.getGroupAvatar())
						.placeholder(R.drawable.default_avatar)
						.transform(transformation)
						.into(holder.avatar);
				}
				if (item.getAlreadyRead()) {
					holder.dot.setVisibility(View.INVISIBLE);
				} else {
					holder.dot.setVisibility(View.VISIBLE);
				}
				holder.name.setText(item.getGroupName());
				holder.lastMsg.setText(item.getLastMsg());
				holder.time.setText(item.getDate());
			}
			return convertView;
		}
	}
}
