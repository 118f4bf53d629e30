/*
 * Walks a paged request one page at a time by writing the current start and the fixed limit into
 * the shared request, executing it and moving start forward by the number of items returned. A
 * page shorter than limit, or an empty or null result, ends the paging. next is synchronized, so
 * start and hasNext change together for each fetch.
 */
package com.sankuai.model.pager;

import com.sankuai.model.CollectionUtils;
import com.sankuai.model.Request;

import java.io.IOException;
import java.util.Iterator;
import java.util.List;

public class PageIterator<T> implements Iterator<List<T>> {

    private final PageRequest<List<T>> request;
    private final Request.Origin origin;
    private boolean hasNext = true;
    private final int limit;
    private int start;

    /**
     * @param request only setStart and setLimit are called
     */
    public PageIterator(PageRequest<List<T>> request, Request.Origin origin, int limit, int start) {
        this.request = request;
        this.origin = origin;
        this.limit = limit;
        this.start = start;
    }

    /**
     *
     * @param request only setStart and setLimit are called
     */
    public PageIterator(PageRequest<List<T>> request, Request.Origin origin, int limit) {
        this(request, origin, limit, 0);
    }

    @Override
    public boolean hasNext() {
        return hasNext;
    }

    @Override
    public synchronized List<T> next() {
        if (!hasNext()) {
            throw new IllegalStateException("Doesn't have next");
        }
        // The request object is reused, so these values must be set again before every execute.
        request.setStart(start);
        request.setLimit(limit);
        List<T> list;
        try {
            list = request.execute(origin);
            if (CollectionUtils.isEmpty(list)) {
                hasNext = false;
            } else {
                start += list.size();
                // For example, with limit 10, a page of 10 keeps hasNext true, while a page of 4
                // ends it after start grows by 4.
                if (list.size() < limit) {
                    hasNext = false;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            // start and hasNext stay as they were here, so the next call asks for the same offset
            // again.
            list = null;
        }
        return list;
    }

    @Override
    public void remove() {
        throw new UnsupportedOperationException();
    }

}
