/*
 * Builds a list and an empty-text view in code. In onActivityCreated it creates the adapter and
 * starts loader 0, and the subclass's onCreateLoader supplies the loader. Each finished load
 * passes through getList into setItems, which replaces the adapter's rows and shows the empty text
 * when no rows remain. A load that yields null leaves the rows alone and sends a RequestLoader's
 * exception to handleException.
 */
package com.solrivex.sport.base;

import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

/**
 * A list filled by one loader; refresh() loads again with args that isParamsRefresh reads as a
 * refresh. The empty text shows once a load has left the list empty.
 */
public abstract class LoaderPullToRefreshListFragment<D, I> extends BaseFragment implements LoaderManager.LoaderCallbacks<D> {
    /**
     * The Bundle key that refresh sets and isParamsRefresh reads, so a subclass's onCreateLoader
     * can tell a refresh from the first load.
     */
    private static final String REFRESH = "refresh";
    private ListView listView;
    private TextView emptyView;
    private BaseListAdapter<I> adapter;

    protected abstract BaseListAdapter<I> createAdapter();

    protected abstract List<I> getList(D data);

    /**
     * The default null leaves the empty view blank even when it is shown.
     */
    protected String getEmptyString() {
        return null;
    }

    public void onListItemClick(AbsListView listView, View view, int position, long id) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout layout = new FrameLayout(getActivity());
        listView = new ListView(getActivity());
        // The framework list and empty ids, so lookups by those ids find these views.
        listView.setId(android.R.id.list);
        emptyView = new TextView(getActivity());
        emptyView.setId(android.R.id.empty);
        emptyView.setGravity(Gravity.CENTER);
        // Stays hidden until the first load finishes, so an empty list does not flash the text
        // while loading.
        emptyView.setVisibility(View.GONE);
        layout.addView(listView);
        // Added after the list, so the empty text draws on top of it.
        layout.addView(emptyView);
        return layout;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The adapter is made here and not in onCreateView, so createAdapter runs with the
        // activity ready.
        adapter = createAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Header rows come first; subclasses get the adapter's position.
                onListItemClick(listView, view, position - listView.getHeaderViewsCount(), id);
            }
        });
        // initLoader reuses a loader that already holds id 0, for example after a configuration
        // change, and creates one with null args otherwise.
        getLoaderManager().initLoader(0, null, this);
    }

    public ListView getListView() {
        return listView;
    }

    public BaseListAdapter<I> getListAdapter() {
        return adapter;
    }

    protected boolean isParamsRefresh(Bundle args) {
        // A missing key or null args counts as no refresh.
        return args != null && args.getBoolean(REFRESH);
    }

    protected void refresh() {
        Bundle args = new Bundle();
        args.putBoolean(REFRESH, true);
        // restartLoader drops the current loader and calls onCreateLoader again with these args.
        getLoaderManager().restartLoader(0, args, this);
    }

    @Override
    public void onLoadFinished(Loader<D> loader, D data) {
        // A failed load keeps the rows shown and reports the server's message.
        if (data != null) {
            setItems(getList(data));
        } else if (loader instanceof RequestLoader) {
            // Only a RequestLoader keeps an exception, so null data from any other loader is
            // ignored here.
            handleException(((RequestLoader<D>) loader).getException(), null);
        }
    }

    @Override
    public void onLoaderReset(Loader<D> loader) {
    }

    protected void setItems(List<I> items) {
        adapter.setData(items);
        // The text is set on every load, so a subclass can change getEmptyString between loads.
        emptyView.setText(getEmptyString());
        // Visibility follows the adapter's count, so a null or empty list shows the empty text.
        emptyView.setVisibility(adapter.getCount() == 0 ? View.VISIBLE : View.GONE);
    }
}
