/*
 * Builds an endless list on top of the loader-backed list fragment. Every load pulls one page from
 * pageIterator and adds its rows to items, which stays the adapter's list. The scroll listener
 * restarts loader 0 near the end while no load is running. refresh swaps in an empty list and a
 * new iterator before restarting, so paging starts over.
 */
package com.solrivex.sport.base;

import android.os.Bundle;
import android.support.v4.content.ConcurrentTaskLoader;
import android.support.v4.content.Loader;
import android.widget.AbsListView;

import java.util.ArrayList;
import java.util.List;

/**
 * An endless list: each load takes the next page from the page iterator and adds its rows, and
 * scrolling to the last row asks for the next page. refresh() starts over from the net.
 */
public abstract class PagedItemListFragment<D, I> extends LoaderPullToRefreshListFragment<D, I> {
    /**
     * Holds the pager for the current list; each loader reads the one that was current when it was
     * created.
     */
    private PageIterator<D> pageIterator;
    /**
     * Collects every loaded page; the adapter holds this same list after setItems.
     */
    private List<I> items = new ArrayList<I>();
    /**
     * Set while a load is running, so the many scroll callbacks at the list end start only one
     * load.
     */
    private boolean loading;

    protected abstract PageIterator<D> createPageIterator(boolean reload);

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Must come before super, since super's initLoader calls onCreateLoader, which reads
        // pageIterator; afterwards the loader would hold null.
        pageIterator = createPageIterator(false);
        super.onActivityCreated(savedInstanceState);
        getListView().setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Fires when the last visible row reaches the total count, e.g. first 10, 5
                // visible, 15 rows in all; the header row counts in the total too.
                if (!loading && firstVisibleItem + visibleItemCount >= totalItemCount && pageIterator.hasNext()) {
                    // Null args mark this as a next-page load and not a refresh; the new loader
                    // pulls the next page from the same iterator.
                    getLoaderManager().restartLoader(0, null, PagedItemListFragment.this);
                }
            }
        });
    }

    @Override
    public void refresh() {
        // A new list and not clear(), so the adapter keeps its old rows on screen until the first
        // new page arrives.
        items = new ArrayList<I>();
        pageIterator = createPageIterator(true);
        // Restarts the loader, and onCreateLoader picks up the new iterator.
        super.refresh();
    }

    @Override
    public Loader<D> onCreateLoader(int id, Bundle args) {
        loading = true;
        // Copied into a final local, so a running load keeps its iterator even if refresh replaces
        // the field.
        final PageIterator<D> iterator = pageIterator;
        // Keeps its page, so a restart of the screen does not fetch the next one.
        return new ConcurrentTaskLoader<D>(getActivity()) {
            // The page this loader already delivered; a restarted screen gets it again instead of
            // a second call to next.
            private D page;

            @Override
            protected void onStartLoading() {
                // Replays the page already held; forceLoad runs only when nothing has been
                // delivered yet.
                if (page != null) {
                    deliverResult(page);
                } else {
                    forceLoad();
                }
            }

            @Override
            public D loadInBackground() {
                return iterator.next();
            }

            @Override
            public void deliverResult(D data) {
                // A reset loader drops the result, so a late page from a loader that was replaced
                // is not stored or shown.
                if (!isReset()) {
                    page = data;
                    super.deliverResult(data);
                }
            }
        };
    }

    @Override
    public void onLoadFinished(Loader<D> loader, D data) {
        // Cleared even for a null page, so the next scroll to the end asks again; a null page adds
        // nothing and reports no error.
        loading = false;
        if (data != null) {
            items.addAll(getList(data));
            // Passes the same list back, so the adapter's notifyDataSetChanged shows the added
            // rows.
            setItems(items);
        }
    }
}
