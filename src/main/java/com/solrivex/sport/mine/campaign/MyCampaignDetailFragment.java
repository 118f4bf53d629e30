/*
 * Shows one campaign's name and summary above a paged list of its comments, and lets the user post
 * replies to the campaign or to a single floor. onCreate decodes the campaign and group from JSON
 * arguments. onCreateView nests the base list view, with this header inflated into it, inside a
 * comment layout that also holds the reply box. onActivityCreated fills the header and routes the
 * buttons to onClick. The shared refId field records which floor the next reply answers: tapping a
 * row's comment view sets it, and both the reply_louzhu button and a successful post set it back
 * to 0.
 */
package com.solrivex.sport.mine.campaign;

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
import com.solrivex.sport.common.SingleManager;
import com.solrivex.sport.common.TimeRender;
import com.solrivex.sport.common.view.RoundedTransformationBuilder;
import com.solrivex.sport.map.MapActivity;
import com.solrivex.sport.model.dao.Campaign;
import com.solrivex.sport.model.data.AddCommentRequest;
import com.solrivex.sport.model.data.CampaignCommentRequest;
import com.solrivex.sport.model.data.StartCampaignRequest;
import com.solrivex.sport.model.data.bean.Comment;
import com.solrivex.sport.model.data.bean.Group;
import com.solrivex.sport.provider.SportGsonProvider;

import java.util.List;

import roboguice.inject.InjectView;

public class MyCampaignDetailFragment extends PagedItemWithHeaderFragment<List<Comment>, Comment> implements View.OnClickListener {

    /**
     * Set in onCreate from the "campaign" argument; onActivityCreated, the page iterator and every
     * click branch read its id and fields, so it must be decoded before the view is built.
     */
    private Campaign campaign;
    private Group group;
    @InjectView(R.id.reply_content)
    private EditText editText;
    /**
     * Floor id the next reply refers to; 0 means the reply goes to the campaign itself, matching
     * the reply_campaign hint that is shown whenever it is reset.
     */
    private long refId = 0L;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Both arguments are JSON strings read under the keys "campaign" and "group" and decoded
        // with the app's shared Gson instance.
        campaign = SportGsonProvider.getGson().fromJson(getArguments().getString("campaign"), new TypeToken<Campaign>() {
        }.getType());
        group = SportGsonProvider.getGson().fromJson(getArguments().getString("group"), new TypeToken<Group>() {
        }.getType());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base view already contains the list and the HEADER_ID frame; the header is attached
        // into that frame, then the whole base view is placed inside frame_layout of the comment
        // layout, whose root is what Android shows.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // header container provided by the base fragment's layout
        inflater.inflate(R.layout.my_campaign_detail_header, (FrameLayout) view.findViewById(HEADER_ID), true);
        View rootView = inflater.inflate(R.layout.fragment_campaign_comment, container, false);
        FrameLayout frameLayout = (FrameLayout) rootView.findViewById(R.id.frame_layout);
        frameLayout.addView(view);
        return rootView;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        ((TextView)findViewById(R.id.name)).setText(campaign.getActivity_name());
        ((TextView)findViewById(R.id.desc)).setText(campaign.getActivity_summary());

        // The start button is visible only when the signed-in user is the campaign's sponsor;
        // everyone else gets GONE, so it takes no space.
        if (campaign.getSponsor_user_id() == accountService.getUserId())
            findViewById(R.id.start).setVisibility(View.VISIBLE);
        else
            findViewById(R.id.start).setVisibility(View.GONE);

        // A transparent selector keeps tapped comment rows from being highlighted.
        getListView().setSelector(new ColorDrawable(0));

        // All four controls share this fragment as listener and are told apart by id in onClick.
        findViewById(R.id.start).setOnClickListener(this);
        findViewById(R.id.enter_map).setOnClickListener(this);
        findViewById(R.id.reply_submit).setOnClickListener(this);
        findViewById(R.id.reply_louzhu).setOnClickListener(this);
    }


    @Override
    protected PageIterator<List<Comment>> createPageIterator(boolean refresh) {
        // A refresh forces a network fetch; otherwise the origin is left UNSPECIFIED for the
        // request layer to choose. Pages hold 25 comments.
        return new PageIterator<List<Comment>>(new CampaignCommentRequest(campaign.getActivity_id()), refresh ? Request.Origin.NET : Request.Origin.UNSPECIFIED, 25);
    }

    @Override
    protected List<Comment> getList(List<Comment> data) {
        return data;
    }

    @Override
    protected BaseListAdapter<Comment> createAdapter() {
        return new CampaignCommentAdapter(getActivity());
    }

    @Override
    protected String getEmptyString() {
        return getString(R.string.default_empty_word);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.reply_submit:
                // Trimmed, so a reply made only of spaces counts as empty and is stopped by the
                // toast below.
                final String content = ((EditText) findViewById(R.id.reply_content)).getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    Toast.makeText(getActivity(), getString(R.string.reply_cannot_be_empty), Toast.LENGTH_SHORT).show();
                    break;
                }
                // The floor being answered is taken when the button is tapped.
                final long ref = refId;
                // The post sends the text, the referenced floor, the campaign id and the current
                // user id. Success resets refId and the hint, then reloads the list so the new
                // comment appears; failure only shows the exception message.
                new AbstractModelAsyncTask<Object>() {

                    @Override
                    protected Object doLoadData() throws Exception {
                        AddCommentRequest request = new AddCommentRequest(content, ref, campaign.getActivity_id(), MyCampaignDetailFragment.this.accountService.getUserId());
                        return request.execute(Request.Origin.NET);
                    }

                    @Override
                    protected void onSuccess(Object data) {
                        Toast.makeText(getActivity(), getString(R.string.reply_success), Toast.LENGTH_LONG).show();
                        refId = 0L;
                        editText.setHint(getString(R.string.reply_campaign));
                        editText.requestFocus();
                        refresh();
                    }

                    @Override
                    protected void onException(Exception exception) {
                        Toast.makeText(getActivity(), exception.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }.exe();
                // The field is cleared as soon as the task starts, before the result is known; the
                // text to send is already held in the final local content.
                editText.setText("");
                break;
            case R.id.enter_map:
                // Opening the map is refused only while a ride is in progress for a different
                // campaign. For example, riding in campaign 7 and viewing 9 shows the toast;
                // riding in 9 and viewing 9 opens the map.
                if (SingleManager.isRiding > 0 && SingleManager.campaignId != campaign.getActivity_id()) {
                    Toast.makeText(getActivity(), getString(R.string.sorry_to_end_riding), Toast.LENGTH_LONG).show();
                    break;
                }
                // MapActivity gets the campaign's lushu value under "id", plus the campaign and
                // group ids.
                Intent intent = new Intent(getActivity(), MapActivity.class);
                intent.putExtra("id", campaign.getActivity_lushu());
                intent.putExtra("campaign_id", campaign.getActivity_id());
                intent.putExtra("group_id", campaign.getActivity_group_id());
                startActivity(intent);
                break;
            case R.id.start:
                // Sends the start request for this campaign; the success toast tells the sponsor
                // that invites went to members.
                new AbstractModelAsyncTask<Object>() {

                    @Override
                    protected Object doLoadData() throws Exception {
                        StartCampaignRequest request = new StartCampaignRequest(campaign.getActivity_id());
                        return request.execute(Request.Origin.NET);
                    }

                    @Override
                    protected void onSuccess(Object data) {
                        Toast.makeText(getActivity(), getString(R.string.send_invite_to_member), Toast.LENGTH_LONG).show();
                    }

                    @Override
                    protected void onException(Exception exception) {
                        Toast.makeText(getActivity(), exception.getMessage(), Toast.LENGTH_LONG).show();
                    }
                }.exe();
                break;
            case R.id.reply_louzhu:
                // Replying to the campaign itself: clears any floor chosen from a row and restores
                // the default hint.
                refId = 0L;
                editText.setHint(getString(R.string.reply_campaign));
                editText.requestFocus();
                InputMethodManager imm = (InputMethodManager)editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                // toggleSoftInput flips the keyboard, so it shows when hidden after the focus
                // request above.
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                break;
        }
    }

    /**
     * Inner, not static, so each row's click handler can write the fragment's editText and refId.
     */
    public class CampaignCommentAdapter extends BaseListAdapter<Comment> {
        private LayoutInflater inflater;

        public CampaignCommentAdapter(Context context) {
            super(context);
            inflater = LayoutInflater.from(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder = null;
            if (convertView == null) {
                holder = new Holder();
                convertView = inflater.inflate(R.layout.campaign_comment_item, parent, false);
                holder.avatar = (ImageView) convertView.findViewById(R.id.avatar);
                holder.floor = (TextView) convertView.findViewById(R.id.floor);
                holder.name = (TextView) convertView.findViewById(R.id.name);
                holder.time = (TextView) convertView.findViewById(R.id.time);
                holder.content = (TextView) convertView.findViewById(R.id.content);
                holder.comment = (TextView) convertView.findViewById(R.id.comment);
                holder.ref_name = (TextView) convertView.findViewById(R.id.ref_name);
                holder.ref_content = (TextView) convertView.findViewById(R.id.ref_content);
                holder.ref_layout = (LinearLayout) convertView.findViewById(R.id.ref_layout);

                convertView.setTag(holder);
            }

            // The holder is always read back from the tag, covering both fresh and recycled rows.
            holder = (Holder) convertView.getTag();
            final Comment comment = getItem(position);
            // Avatars are cropped with 20dp rounded corners; a new transformation is built on each
            // bind.
            Transformation transformation = new RoundedTransformationBuilder()
                    .cornerRadiusDp(20)
                    .build();
            // An empty avatar URL loads the bundled default; otherwise the URL is loaded with the
            // default as placeholder while it downloads.
            if (TextUtils.isEmpty(comment.getFrom_user_avatr())) {
                picasso.load(R.drawable.default_avatar).transform(transformation).into(holder.avatar);
            } else {
                picasso.load(comment.getFrom_user_avatr()).placeholder(R.drawable.default_avatar).transform(transformation).into(holder.avatar);
            }
            holder.name.setText(comment.getFrom_user_name());
            holder.content.setText(comment.getContent());
            holder.time.setText(TimeRender.getDate(comment.getComment_time()));
            // Floor label is the floor id followed by the floor string, e.g. 3 plus that suffix.
            holder.floor.setText(comment.getFloor_id() + getString(R.string.floor));

            // The quoted floor block shows only when the comment answers another floor; it is set
            // to GONE otherwise so a recycled row does not keep an old quote.
            if (!TextUtils.isEmpty(comment.getFrom_floor_content())) {
                holder.ref_layout.setVisibility(View.VISIBLE);
                holder.ref_name.setText(getString(R.string.reply) + comment.getFrom_floor_id() + getString(R.string.floor) + " " + comment.getFrom_floor_user_name() + ":");
                holder.ref_content.setText(comment.getFrom_floor_content());
            } else {
                holder.ref_layout.setVisibility(View.GONE);
            }

            // Rebound on each bind so a recycled row captures its current comment. Tapping floor
            // 5, for example, sets the hint from reply_floor with 5 plus the author's name and
            // sets refId to 5 for the next post.
            holder.comment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    editText.setHint(String.format(getString(R.string.reply_floor), comment.getFloor_id()) + comment.getFrom_user_name());
                    editText.requestFocus();
                    InputMethodManager imm = (InputMethodManager)editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

                    refId = comment.getFloor_id();
                }
            });
            return convertView;
        }
    }

    /**
     * View cache stored in each row's tag to skip repeated findViewById calls.
     */
    private static class Holder {
        ImageView avatar;
        TextView floor;
        TextView name;
        TextView content;
        TextView comment;
        TextView time;
        TextView ref_content;
        TextView ref_name;
        LinearLayout ref_layout;
    }
}
