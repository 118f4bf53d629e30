/*
 * Holds the rows for a BaseAdapter in one list that setData replaces as a whole. It gets the
 * inflater and a Picasso from the context once, for subclasses to use when they build rows in
 * getView.
 */
package com.solrivex.sport.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import com.squareup.picasso.Picasso;

import java.util.List;

import roboguice.RoboGuice;

/**
 * An adapter over a list that setData replaces; subclasses make the rows.
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {
    protected Context context;
    protected LayoutInflater inflater;
    protected Picasso picasso;
    protected List<T> list;

    public BaseListAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        // Picasso comes from the RoboGuice injector, so the context must belong to a
        // RoboGuice-enabled application.
        picasso = RoboGuice.getInjector(context).getInstance(Picasso.class);
    }

    public void setData(List<T> list) {
        // The caller's list is stored as is, not copied; notifyDataSetChanged makes the list view
        // ask for the rows again.
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list shows zero rows instead of failing.
        return list == null ? 0 : list.size();
    }

    @Override
    public T getItem(int position) {
        // Callers must keep position below getCount; the list is not checked for null here.
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids are not stable across setData calls.
        return position;
    }
}
