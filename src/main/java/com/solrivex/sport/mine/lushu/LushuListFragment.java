/*
 * Shows the signed-in user's Lushu records as a pull-to-refresh list. The base fragment receives
 * the loader, adapter, list extraction and empty-list text through the overridden hooks. The
 * loader is a RequestLoader around a LushuListRequest for accountService's user id. Each row shows
 * the id, start, end and distance, and its lookup button opens LushuMapActivity with that row's id
 * under the extra "id".
 */
package com.solrivex.sport.mine.lushu;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.Loader;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.sankuai.model.Request;
import com.solrivex.sport.R;
import com.solrivex.sport.base.BaseListAdapter;
import com.solrivex.sport.base.LoaderPullToRefreshListFragment;
import com.solrivex.sport.base.RequestLoader;
import com.solrivex.sport.map.LushuMapActivity;
import com.solrivex.sport.model.data.LushuListRequest;
import com.solrivex.sport.model.data.bean.Lushu;

import java.util.List;

public class LushuListFragment extends LoaderPullToRefreshListFragment<List<Lushu>, Lushu> {

    @Override
    protected BaseListAdapter<Lushu> createAdapter() {
        return new LushuListAdapter(getActivity());
    }

    @Override
    public Loader<List<Lushu>> onCreateLoader(int id, Bundle args) {
        // When isParamsRefresh reports a refresh in the args, the origin is forced to
        // Request.Origin.NET; any other load uses UNSPECIFIED.
        return new RequestLoader<List<Lushu>>(getActivity(), new LushuListRequest(accountService.getUserId()), isParamsRefresh(args) ? Request.Origin.NET : Request.Origin.UNSPECIFIED);
    }

    @Override
    protected List<Lushu> getList(List<Lushu> data) {
        // The loaded data is already the row list, so it is passed on unchanged, including null.
        return data;
    }

    @Override
    protected String getEmptyString() {
        return getString(R.string.have_not_create_lushu);
    }

    public static class LushuListAdapter extends BaseListAdapter<Lushu> {

        public LushuListAdapter(Context context) {
            super(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are inflated and their children looked up only when no recycled view is
            // offered; the Holder in the tag lets recycled rows skip findViewById.
            if (convertView == null) {
                final Holder holder = new Holder();
                // attachToRoot must be false here, because the ListView adds the row itself and an
                // AdapterView rejects addView.
                convertView = inflater.inflate(R.layout.lushu_list_item, parent, false);
                holder.title = (TextView) convertView.findViewById(R.id.title);
                holder.start = (TextView) convertView.findViewById(R.id.start);
                holder.end = (TextView) convertView.findViewById(R.id.end);
                holder.length = (TextView) convertView.findViewById(R.id.length);
                holder.lookup = (Button) convertView.findViewById(R.id.lookup);
                convertView.setTag(holder);

            }
            // Read from the tag for new and recycled rows alike, so every field below is rebound
            // on each call.
            final Holder holder = (Holder) convertView.getTag();
            final Lushu item = getItem(position);
            // lushu_num is a format string filled with the id; the next three lines prefix a label
            // string by plain concatenation, so a null value would print as "null".
            holder.title.setText(String.format(context.getString(R.string.lushu_num), item.getLushu_id()));
            holder.start.setText(context.getString(R.string.qidian) + item.getLushu_start_location_name());
            holder.end.setText(context.getString(R.string.zhongdian) +item.getLushu_end_location_name());
            holder.length.setText(context.getString(R.string.licheng) + item.getLushu_distance());
            // A fresh listener replaces the previous item's on each bind, so a recycled button
            // opens the map for the item now shown; item is final so the anonymous class can
            // capture it.
            holder.lookup.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(context, LushuMapActivity.class);
                    i.putExtra("id", item.getLushu_id());
                    context.startActivity(i);
                }
            });
            return convertView;
        }

        private static class Holder {
            TextView title;
            TextView start;
            TextView end;
            TextView length;
            Button lookup;
        }
    }


}
