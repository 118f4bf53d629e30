/*
 * Puts an empty FrameLayout in front of the paged list as a non-selectable header row for
 * subclasses to fill.
 */
package com.solrivex.sport.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A paged list whose first row is a header slot, the FrameLayout with id HEADER_ID in the view
 * onCreateView returns; subclasses inflate their header into it.
 */
public abstract class PagedItemWithHeaderFragment<D, I> extends PagedItemListFragment<D, I> {
    /**
     * A fixed id under which subclasses find the header slot with findViewById on the returned
     * view.
     */
    public static final int HEADER_ID = 0x00FF0006;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent builds the list first, so getListView is set when the header is added.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        FrameLayout header = new FrameLayout(getActivity());
        header.setId(HEADER_ID);
        // Added here, before onActivityCreated sets the adapter, as older releases require. The
        // false flag keeps the header from being selected, and the parent's click handler
        // subtracts it from the position.
        getListView().addHeaderView(header, null, false);
        return view;
    }
}
