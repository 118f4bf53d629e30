/*
 * Shows one campaign, decoded from the JSON in the "campaign" argument, above a paged list of its
 * comments, and lets the user reply, open the map or join. The inherited paged list is wrapped in
 * the comment layout, with the campaign header placed in its header slot. Comments load 25 per
 * page through CampaignCommentRequest. refId is the state shared between the rows and the reply
 * box: 0 means a reply to the campaign itself, a row's comment button sets it to that row's floor,
 * and reply_louzhu sets it back to 0. Replies are posted in a background task, and the list
 * refreshes on success.
 */
package com.solrivex.sport.discovery;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.sankuai.model.Request;
import com.squareup.picasso.Transformation;
import com.solrivex.sport.R;
import com.solrivex.sport.base.AbstractModelAsyncTask;
import com.solrivex.sport.base.BaseListAdapter;
import com.solrivex.sport.base.PageIterator;
import com.solrivex.sport.base.PagedItemWithHeaderFragment;
import com.solrivex.sport.common.TimeRender;
import com.solrivex.sport.common.view.RoundedTransformationBuilder;
import com.solrivex.sport.map.LushuMapActivity;
import com.solrivex.sport.mine.user.LoginActivity;
import com.solrivex.sport.model.dao.Campaign;
import com.solrivex.sport.model.data.AddCommentRequest;
import com.solrivex.sport.model.data.ApplyCampaignRequest;
import com.solrivex.sport.model.data.CampaignCommentRequest;
import com.solrivex.sport.model.data.bean.Comment;
import com.solrivex.sport.provider.SportGsonProvider;

import java.util.List;

import roboguice.inject.InjectView;

public class NearestCampaignDetailFragment extends
PagedItemWithHeaderFragment<List<Comment>, Comment> implements
View.OnClickListener {

	/**
	 * Decoded in onCreate and read by every later step, so the "campaign" argument must hold valid
	 * JSON.
	 */
	private Campaign campaign;

	@InjectView(R.id.reply_content)
	private EditText editText;

	private long refId = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The anonymous TypeToken subclass hands Gson the target type at run time.
		campaign = SportGsonProvider.getGson().fromJson(
				getArguments().getString("campaign"),
				new TypeToken<Campaign>() {
				}.getType());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The parent builds the paged list view first; its header frame is filled before the list
		// is moved into the outer layout.
		View v = super.onCreateView(inflater, container, savedInstanceState);
		// header container inside the list layout of the parent fragment
		FrameLayout frameLayout = (FrameLayout) v
				.findViewById(HEADER_ID);
		// attachToRoot is true, so the header goes straight into the frame.
		inflater.inflate(R.layout.nearest_campaign_detail_header,
				frameLayout, true);
		// Inflated with container only for its layout params and not attached, since the fragment
		// manager attaches the returned view.
		View view = inflater.inflate(R.layout.fragment_campaign_comment,
				container, false);
		FrameLayout listFrame = ((FrameLayout) view.findViewById(R.id.frame_layout));
		// The outer layout, now holding the list, is what the fragment shows.
		listFrame.addView(v);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		((TextView) findViewById(R.id.name)).setText(campaign
				.getActivity_name());
		((TextView) findViewById(R.id.desc)).setText(campaign
				.getActivity_summary());
		// A transparent selector, so tapping a row shows no highlight.
		this.getListView().setSelector(new ColorDrawable(0));
		findViewById(R.id.join).setOnClickListener(this);
		findViewById(R.id.lookup).setOnClickListener(this);
		findViewById(R.id.reply_submit).setOnClickListener(this);
		findViewById(R.id.reply_louzhu).setOnClickListener(this);
	}

	@Override
	protected PageIterator<List<Comment>> createPageIterator(boolean refresh) {
		CampaignCommentRequest request = new CampaignCommentRequest(
				campaign.getActivity_id());
		// A refresh forces a network fetch with NET; other loads pass UNSPECIFIED. The last
		// argument is the page size, 25.
		return new PageIterator<List<Comment>>(request,
				refresh ? Request.Origin.NET : Request.Origin.UNSPECIFIED, 25);
	}

	@Override
	protected List<Comment> getList(List<Comment> list) {
		// The response is already the comment list, so it is returned as is.
		return list;
	}

	@Override
	protected BaseListAdapter<Comment> createAdapter() {
		return new CampaignCommentAdapter(this.getActivity());
	}

	@Override
	protected String getEmptyString() {
		return getString(R.string.default_empty_word);
	}

	/**
	 * Binds Comment rows, caching each row's views in a Holder and wiring its comment button to
	 * the reply box.
	 */
	public class CampaignCommentAdapter extends BaseListAdapter<Comment> {

		private LayoutInflater inflater;

		public CampaignCommentAdapter(Context context) {
			super(context);
			inflater = LayoutInflater.from(context);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Only a fresh row is inflated; a recycled convertView already carries its Holder in
			// the tag.
			if (convertView == null) {
				Holder holder = new Holder();
				convertView = inflater.inflate(R.layout.campaign_comment_item,
						parent, false);
				holder.avatar = (ImageView) convertView
						.findViewById(R.id.avatar);
				holder.floor = (TextView) convertView.findViewById(R.id.floor);
				holder.name = (TextView) convertView.findViewById(R.id.name);
				holder.time = (TextView) convertView.findViewById(R.id.time);
				holder.content = (TextView) convertView
						.findViewById(R.id.content);
				holder.comment = (TextView) convertView
						.findViewById(R.id.comment);
				holder.ref_name = (TextView) convertView
						.findViewById(R.id.ref_name);
				holder.ref_content = (TextView) convertView
						.findViewById(R.id.ref_content);
				holder.ref_layout = (LinearLayout) convertView
						.findViewById(R.id.ref_layout);
				convertView.setTag(holder);
			}
			Holder holder = (Holder) convertView.getTag();
			final Comment item = getItem(position);
			// Corners are rounded at 20 dp, for both the default and the loaded avatar.
			Transformation transformation = new RoundedTransformationBuilder()
			.cornerRadiusDp(20).build();
			// An empty avatar URL loads the bundled default; otherwise the default shows as a
			// placeholder until the URL loads.
			if (TextUtils.isEmpty(item.getFrom_user_avatr())) {
				picasso.load(R.drawable.default_avatar)
				.transform(transformation).into(holder.avatar);
			} else {
				picasso.load(item.getFrom_user_avatr())
				.placeholder(R.drawable.default_avatar)
				.transform(transformation).into(holder.avatar);
			}
			holder.name.setText(item.getFrom_user_name());
			holder.content.setText(item.getContent());
			holder.time.setText(TimeRender.getDate(item.getComment_time()));
			// Floor number followed by the floor suffix string; for example, floor 3 gives "3"
			// plus that string.
			holder.floor.setText(item.getFloor_id()
					+ context.getString(R.string.floor));
			// The quoted block appears only when the comment answers another floor. It is hidden
			// otherwise because a recycled row may still show a previous item's quote.
			if (!TextUtils.isEmpty(item.getFrom_floor_content())) {
				holder.ref_layout.setVisibility(View.VISIBLE);
				holder.ref_name.setText(context.getString(R.string.reply)
						+ item.getFrom_floor_id()
						+ context.getString(R.string.floor) + " "
						+ item.getFrom_floor_user_name() + ":");
				holder.ref_content.setText(item.getFrom_floor_content());
			} else {
				holder.ref_layout.setVisibility(View.GONE);
			}
			// Set on every bind so the listener captures this position's item, not the one the
			// recycled row showed before.
			holder.comment.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					NearestCampaignDetailFragment.this.editText
					.setHint(String
							.format(context
									.getString(R.string.reply_floor),
									item.getFloor_id())
							+ item.getFrom_user_name());
					NearestCampaignDetailFragment.this.editText
					.requestFocus();
					InputMethodManager inputManager = (InputMethodManager) NearestCampaignDetailFragment.this.editText
							.getContext().getSystemService(
									Context.INPUT_METHOD_SERVICE);
					inputManager.toggleSoftInput(0,
							InputMethodManager.HIDE_NOT_ALWAYS);
					// The next submit will answer this floor.
					NearestCampaignDetailFragment.this.refId = item
							.getFloor_id();
				}
			});
			return convertView;
		}

	}

	/**
	 * View references for one row, stored in the row's tag so they are looked up only once.
	 */
	private static class Holder {
		ImageView avatar;
		TextView name;
		TextView time;
		TextView content;
		TextView comment;
		TextView ref_name;
		TextView ref_content;
		TextView floor;
		LinearLayout ref_layout;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.reply_submit:
			// Read from the same reply_content view as editText. The text is trimmed, so input of
			// only spaces counts as empty.
			final String content = ((EditText) findViewById(R.id.reply_content))
			.getText().toString().trim();
			if (TextUtils.isEmpty(content) == false) {
				// The floor being answered is taken when the button is tapped.
				final long ref = this.refId;
				new AbstractModelAsyncTask<Object>() {
					@Override
					protected Object doLoadData() throws Exception {
						// Sends the text, the floor being answered (0 for the campaign), the
						// campaign id and the current user id.
						AddCommentRequest request = new AddCommentRequest(
								content, ref,campaign.getActivity_id(), accountService.getUserId());
						return request.execute(Request.Origin.NET);
					}

					@Override
					protected void onSuccess(Object result) {
						Toast.makeText(
								NearestCampaignDetailFragment.this
								.getActivity(),
								getString(R.string.reply_success),
								Toast.LENGTH_LONG).show();
						// Reloads the comment pages so the new reply shows.
						NearestCampaignDetailFragment.this.refresh();
					}

					@Override
					protected void onException(Exception exception) {
						Toast.makeText(
								NearestCampaignDetailFragment.this
								.getActivity(),
								exception.getMessage(),
								Toast.LENGTH_SHORT).show();
					}
				}.exe();
			} else {
				Toast.makeText(
						NearestCampaignDetailFragment.this.getActivity(),
						getString(R.string.reply_cannot_be_empty),
						Toast.LENGTH_SHORT).show();
				// Leaves before the box is cleared, so nothing else changes.
				break;
			}
			// Cleared as soon as the task starts, without waiting for its result. refId stays, so
			// later replies keep the same target until it is changed.
			editText.setText("");
			break;
		case R.id.lookup:
			Intent intent = new Intent(getActivity(), LushuMapActivity.class);
			// The campaign's activity_lushu value goes to LushuMapActivity under the key "id".
			intent.putExtra("id", campaign.getActivity_lushu());
			startActivity(intent);
			break;
		case R.id.reply_louzhu:
			// Back to replying to the campaign itself, with the matching hint.
			this.refId = 0;
			editText.setHint(getString(R.string.reply_campaign));
			editText.requestFocus();
			InputMethodManager inputManager = (InputMethodManager) editText
			.getContext().getSystemService(
					Context.INPUT_METHOD_SERVICE);
			inputManager.toggleSoftInput(0,
					InputMethodManager.HIDE_NOT_ALWAYS);
			break;
		case R.id.join:
			// Joining needs a signed-in account; otherwise only the login screen opens, and the
			// user must tap join again afterwards.
			if (accountService.isLogin()) {
				new AbstractModelAsyncTask<Object>() {
					@Override
					protected Object doLoadData() throws Exception {
						ApplyCampaignRequest request = new ApplyCampaignRequest(
								campaign.getActivity_id(), "");
						return request.execute(Request.Origin.NET);
					}

					@Override
					protected void onSuccess(Object result) {
						Toast.makeText(
								NearestCampaignDetailFragment.this
								.getActivity(),
								getString(R.string.send_success_wait),
								Toast.LENGTH_SHORT).show();
					}

					@Override
					protected void onException(Exception exception) {
						Toast.makeText(
								NearestCampaignDetailFragment.this
								.getActivity(),
								exception.getMessage(),
								Toast.LENGTH_SHORT).show();
					}
				}.exe();
			}else{
				startActivity(new Intent(getActivity(),LoginActivity.class));
			}
			break;
		default:
			break;
		}
	}
}
