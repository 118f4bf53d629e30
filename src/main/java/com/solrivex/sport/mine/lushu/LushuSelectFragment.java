/*
 * Lets the user choose one of their own Lushu records and hands its id back to the activity that
 * started this screen. Loading, refresh handling and row layout match LushuListFragment, with its
 * own identical adapter class. A row tap puts the chosen id in a RESULT_OK result under "lushuId"
 * and finishes the host activity. The lookup button inside a row opens LushuMapActivity instead,
 * without choosing anything.
 */
package com.solrivex.sport.mine.lushu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.Loader;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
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

public class LushuSelectFragment extends LoaderPullToRefreshListFragment<List<Lushu>, Lushu> {
    @Override
    protected BaseListAdapter<Lushu> createAdapter() {
        return new LushuListAdapter(getActivity());
    }

    @Override
    public Loader<List<Lushu>> onCreateLoader(int id, Bundle args) {
        // A refresh, as judged by isParamsRefresh on the args, forces Request.Origin.NET; any
        // other load leaves the origin UNSPECIFIED.
        return new RequestLoader<List<Lushu>>(getActivity(), new LushuListRequest(accountService.getUserId()), isParamsRefresh(args) ? Request.Origin.NET : Request.Origin.UNSPECIFIED);
    }

    @Override
    protected List<Lushu> getList(List<Lushu> data) {
        // The loader already yields the row list, so it is returned as is.
        return data;
    }

    @Override
    protected String getEmptyString() {
        return getString(R.string.have_not_create_lushu);
    }

    @Override
    public void onListItemClick(AbsListView l, View v, int position, long id) {
        // The tapped position indexes directly into the adapter's items to find the chosen record.
        Lushu lushu = getListAdapter().getItem(position);
        Intent result = new Intent();
        result.putExtra("lushuId", lushu.getLushu_id());
        // setResult has to run before finish so the result reaches the caller.
        getActivity().setResult(Activity.RESULT_OK, result);
        getActivity().finish();

    }

    /**
     * Same binding as LushuListFragment's adapter: rows are built once, their views cached in a
     * Holder tag, and every field is rebound on each call.
     */
    public static class LushuListAdapter extends BaseListAdapter<Lushu> {

        public LushuListAdapter(Context context) {
            super(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                final Holder holder = new Holder();
                convertView = inflater.inflate(R.layout.lushu_list_item, parent, false);
                holder.title = (TextView) convertView.findViewById(R.id.title);
                holder.start = (TextView) convertView.findViewById(R.id.start);
                holder.end = (TextView) convertView.findViewById(R.id.end);
                holder.length = (TextView) convertView.findViewById(R.id.length);
                holder.lookup = (Button) convertView.findViewById(R.id.lookup);
                convertView.setTag(holder);

            }
            final Holder holder = (Holder) convertView.getTag();
            final Lushu item = getItem(position);
            // The id fills the lushu_num format string; start, end and distance are appended to
            // their label strings.
            holder.title.setText(String.format(context.getString(R.string.lushu_num),item.getLushu_id()));
            holder.start.setText(context.getString(R.string.qidian) + item.getLushu_start_location_name());
            holder.end.setText(context.getString(R.string.zhongdian) + item.getLushu_end_location_name());
            holder.length.setText(context.getString(R.string.licheng) + item.getLushu_distance() );
            // Rebinding the listener each time keeps a recycled row's button tied to its current
            // item; the button opens the map without selecting the row.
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

        /**
         * Holds the five child views of one row and is stored as that row's tag.
         */
        private static class Holder {
            TextView title;
            TextView start;
            TextView end;
            TextView length;
            Button lookup;
        }
    }
}
