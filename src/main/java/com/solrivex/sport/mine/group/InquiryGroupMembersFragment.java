/*
 * Pull-to-refresh list of one group's members, loaded by a RequestLoader around
 * GroupMembersRequest. The loader result is already a list of Account, so getList returns it
 * unchanged. AccountListAdapter shows each member's name, a numbered subtitle and a rounded
 * avatar.
 */
package com.solrivex.sport.mine.group;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sankuai.model.Request;
import com.squareup.picasso.Transformation;
import com.solrivex.sport.R;
import com.solrivex.sport.base.BaseListAdapter;
import com.solrivex.sport.base.LoaderPullToRefreshListFragment;
import com.solrivex.sport.base.RequestLoader;
import com.solrivex.sport.common.view.RoundedTransformationBuilder;
import com.solrivex.sport.model.dao.Account;
import com.solrivex.sport.model.data.GroupMembersRequest;

import java.util.List;

public class InquiryGroupMembersFragment extends LoaderPullToRefreshListFragment<List<Account>, Account> {

    @Override
    public Loader<List<Account>> onCreateLoader(int i, Bundle bundle) {
        // The group id comes from the arguments set by InquiryGroupMembersActivity. Origin.NET is
        // used on every loader creation, so this list never asks for an unspecified origin.
        return new RequestLoader<List<Account>>(getActivity(), new GroupMembersRequest(getArguments().getLong("groupId")), Request.Origin.NET);
    }

    @Override
    protected List<Account> getList(List<Account> members) {
        return members;
    }


    @Override
    protected BaseListAdapter<Account> createAdapter() {
        return new AccountListAdapter(getActivity());
    }

    /**
     * A view holder kept in each row's tag, so recycled rows skip the findViewById lookups.
     */
    private static class Holder {
        ImageView avatar;
        TextView name;
        TextView desc;
    }

    public static class AccountListAdapter extends BaseListAdapter<Account> {

        public AccountListAdapter(Context context) {
            super(context);
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            Holder holder;
            if (view == null) {
                holder = new Holder();
                view = inflater.inflate(R.layout.group_member_list_item, viewGroup, false);
                holder.avatar = (ImageView) view.findViewById(R.id.avatar);
                holder.name = (TextView) view.findViewById(R.id.name);
                holder.desc = (TextView) view.findViewById(R.id.desc);

                view.setTag(holder);
            }
            holder = (Holder) view.getTag();
            Account item = getItem(position);

            holder.name.setText(item.getUser_name());
            // Subtitle is the solrivex_number string followed directly by the id, e.g. label +
            // "12345".
            holder.desc.setText(context.getString(R.string.solrivex_number) + item.getUser_id());
            Transformation transformation = new RoundedTransformationBuilder()
                    .cornerRadius(30)
                    .oval(false)
                    .build();
            // A null or empty URL shows the default drawable. A remote avatar uses the default
            // only as a placeholder, with no error image set.
            if (TextUtils.isEmpty(item.getUser_avatar())) {
                picasso.load(R.drawable.default_avatar).transform(transformation).into(holder.avatar);
            } else {
                picasso.load(item.getUser_avatar()).placeholder(R.drawable.default_avatar).transform(transformation).into(holder.avatar);

            }
            return view;
        }
    }
}
