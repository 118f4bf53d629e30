/*
 * Lists every stored system message, newest id first, as one inflated row per message in a single
 * LinearLayout. Inquiry and activity check-in messages get accept and reject buttons. Notification
 * messages show only avatar, name and body, and other types add no row. A button press sends an
 * InquiryMsgRequest with code 1 to accept or 2 to reject. The message's result is saved and its
 * row redrawn by initViewAndStatus only when the request succeeds.
 */
package com.solrivex.sport.message;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.inject.Inject;
import com.google.inject.name.Named;
import com.sankuai.model.CollectionUtils;
import com.sankuai.model.Request;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;
import com.solrivex.sport.R;
import com.solrivex.sport.base.AbstractModelAsyncTask;
import com.solrivex.sport.base.BaseActivity;
import com.solrivex.sport.common.service.LocationService;
import com.solrivex.sport.common.view.RoundedTransformationBuilder;
import com.solrivex.sport.model.dao.DaoSession;
import com.solrivex.sport.model.dao.SystemMessage;
import com.solrivex.sport.model.dao.SystemMessageDao;
import com.solrivex.sport.model.data.InquiryMsgRequest;
import com.solrivex.sport.model.data.SportRequestBase;

import java.util.List;

import roboguice.inject.InjectView;

public class SystemMessageActivity extends BaseActivity {
	/**
	 * These values are compared with each message's type to choose the row layout and button
	 * behaviour.
	 */
	public static String MESSAGE_INQUIRY = "systemInquiry";
	public static String MESSAGE_NOTIFICATION = "systemNotification";
	public static String MESSAGE_ACTIVITY_CHECKIN = "systemActivitySetOff";

	@Inject private LayoutInflater layoutInflater;
	@InjectView(R.id.linearlayout) private LinearLayout linearLayout;
	@Inject private DaoSession daoSession;
	@Inject @Named("data_store") private SharedPreferences dataStore;
	@Inject private LocationService locationService;
	@Inject private Picasso picasso;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ics_linearlayout);
		addView();

	}
	private void addView() {

		// All rows are built once in onCreate. After that, a row changes only when
		// initViewAndStatus runs on it again.
		List<SystemMessage> systemMessages = daoSession.getSystemMessageDao().queryBuilder()
			.orderDesc(SystemMessageDao.Properties.Id).list();

		if (!CollectionUtils.isEmpty(systemMessages)) {
			for (final SystemMessage systemMessage : systemMessages) {
				if (TextUtils.equals(systemMessage.getMessageType(), MESSAGE_INQUIRY)) {
					final View view = layoutInflater.inflate(R.layout.message_apply, linearLayout, false);

					initViewAndStatus(view, systemMessage);
					linearLayout.addView(view);
					view.findViewById(R.id.accept).setOnClickListener(new View.OnClickListener() {
						@Override public void onClick(View v) {
							// Accepting an inquiry also clears the stored group and campaign lists
							// right after the request starts, without waiting for its outcome.
							acceptFunc(view, systemMessage, new InquiryMsgRequest(1, systemMessage.getInquiryMsgId()));
							daoSession.getGroupListStoreDao().deleteAll();
							daoSession.getCampaignListStoreDao().deleteAll();
						}
					});
					view.findViewById(R.id.reject).setOnClickListener(new View.OnClickListener() {
						@Override public void onClick(View v) {
							rejectFunc(view, systemMessage, new InquiryMsgRequest(2, systemMessage.getInquiryMsgId()));
						}
					});
				} else if (TextUtils.equals(systemMessage.getMessageType(), MESSAGE_ACTIVITY_CHECKIN)) {
					final View view = layoutInflater.inflate(R.layout.message_apply, linearLayout, false);

					initViewAndStatus(view, systemMessage);
					linearLayout.addView(view);
					view.findViewById(R.id.accept).setOnClickListener(new View.OnClickListener() {
						@Override public void onClick(View v) {
							// Check-in rows send the same request codes with the message's inquiry
							// id, but accepting one clears no stored lists.
							acceptFunc(view, systemMessage, new InquiryMsgRequest(1, systemMessage.getInquiryMsgId()));
						}
					});
					view.findViewById(R.id.reject).setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							rejectFunc(view, systemMessage, new InquiryMsgRequest(2, systemMessage.getInquiryMsgId()));
						}
					});
				} else if (TextUtils.equals(systemMessage.getMessageType(), MESSAGE_NOTIFICATION)) {
					// Notification rows have no buttons and no result state, so initViewAndStatus
					// is not used. The avatar is loaded here with the same 20 dp rounding.
					View view = layoutInflater.inflate(R.layout.message_accept, linearLayout, false);
					Transformation transformation = new RoundedTransformationBuilder().cornerRadiusDp(20).build();
					if (!TextUtils.isEmpty(systemMessage.getAvatar())) {
						picasso.load(systemMessage.getAvatar()).placeholder(R.drawable.default_avatar).transform(transformation).into((ImageView)view.findViewById(R.id.avatar));
					} else {
						picasso.load(R.drawable.default_avatar).transform(transformation).into((ImageView)view.findViewById(R.id.avatar));
					}
					((TextView)view.findViewById(R.id.name)).setText(systemMessage.getName());
					((TextView)view.findViewById(R.id.desc)).setText(systemMessage.getBody());
					linearLayout.addView(view);
				}
			}
		}
	}

	/**
	 * Called when a row is built and again after a successful reply, so the result value alone
	 * decides the button texts, states and visibility.
	 */
	void initViewAndStatus(View view, SystemMessage systemMessage) {
		Transformation transformation = new RoundedTransformationBuilder().cornerRadiusDp(20).build();
		if (!TextUtils.isEmpty(systemMessage.getAvatar())) {
			picasso.load(systemMessage.getAvatar()).placeholder(R.drawable.default_avatar)
				.transform(transformation).into((ImageView) view.findViewById(R.id.avatar));
		} else {
			picasso.load(R.drawable.default_avatar)
				.transform(transformation).into((ImageView) view.findViewById(R.id.avatar));
		}
		((TextView)view.findViewById(R.id.name)).setText(systemMessage.getName());
		((TextView)view.findViewById(R.id.desc)).setText(systemMessage.getBody());
		// button texts: "accept;reject|accepted;rejected"
		String[] buttonTexts = systemMessage.getButton().split("\\|");
		// Result values other than 0, 1 and 2 leave the buttons as inflated.
		if (systemMessage.getResult() == 0) {
			((TextView)view.findViewById(R.id.accept)).setText(buttonTexts[0].split(";")[0]);
			((TextView)view.findViewById(R.id.reject)).setText(buttonTexts[0].split(";")[1]);
		} else if (systemMessage.getResult() == 1) {
			((TextView)view.findViewById(R.id.accept)).setText(buttonTexts[1].split(";")[0]);
			view.findViewById(R.id.accept).setEnabled(false);
			view.findViewById(R.id.reject).setVisibility(View.GONE);
		} else if (systemMessage.getResult() == 2) {
			((TextView)view.findViewById(R.id.reject)).setText(buttonTexts[1].split(";")[1]);
			view.findViewById(R.id.reject).setEnabled(false);
			view.findViewById(R.id.accept).setVisibility(View.GONE);
		}
	}

	void acceptFunc(final View view, final SystemMessage systemMessage, final SportRequestBase request) {

		// doLoadData runs the request with Request.Origin.NET. The result changes only in
		// onSuccess, so after a failure toast the buttons stay as they were and can be pressed
		// again.
		new AbstractModelAsyncTask<Object>() {

			@Override
			protected Object doLoadData() throws Exception {
				return request.execute(Request.Origin.NET);
			}

			@Override
			protected void onSuccess(Object result) {
				// The result is set on the same entity the row's listeners hold, saved with
				// insertOrReplace, and then the row is redrawn.
				systemMessage.setResult(1);
				daoSession.getSystemMessageDao().insertOrReplace(systemMessage);
				initViewAndStatus(view, systemMessage);
			}

			@Override
			protected void onException(Exception exception) {
				Toast.makeText(SystemMessageActivity.this, getString(R.string.send_fail_check), Toast.LENGTH_LONG).show();
			}
		}.exe();
	}
	void rejectFunc(final View view, final SystemMessage systemMessage, final SportRequestBase request) {

		new AbstractModelAsyncTask<Object>() {

			@Override
			protected Object doLoadData() throws Exception {
				return request.execute(Request.Origin.NET);
			}

			@Override
			protected void onSuccess(Object result) {
				// Same as acceptFunc but with result 2, which disables reject and hides accept.
				systemMessage.setResult(2);
				daoSession.getSystemMessageDao().insertOrReplace(systemMessage);
				initViewAndStatus(view, systemMessage);
			}

			@Override
			protected void onException(Exception exception) {
				Toast.makeText(SystemMessageActivity.this, getString(R.string.send_fail_check), Toast.LENGTH_LONG).show();
			}
		}.exe();
	}
}
