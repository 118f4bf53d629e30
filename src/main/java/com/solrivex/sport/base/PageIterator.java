/*
 * Wraps the model's pager, which is raw-typed and takes a PageRequest, Origin and limit. It
 * narrows the pager's Object pages to D for the list fragments. Every call goes straight through
 * to the wrapped iterator.
 */
package com.solrivex.sport.base;

import com.sankuai.model.Request;
import com.sankuai.model.pager.PageRequest;

import java.util.Iterator;

/**
 * The model's offset paging typed by the whole page (a List), as the list fragments take it. A
 * failed page comes back null and is tried again by the next call.
 */
public class PageIterator<D> implements Iterator<D> {
    /**
     * Held as Iterator<?> because the model's pager is raw here; the casts happen at construction
     * and in next.
     */
    private final Iterator<?> pages;

    @SuppressWarnings({"unchecked", "rawtypes"})
    public PageIterator(PageRequest<D> request, Request.Origin origin, int limit) {
        // Every page type here is a List, as the model's iterator requires.
        pages = new com.sankuai.model.pager.PageIterator((PageRequest) request, origin, limit);
    }

    @Override
    public boolean hasNext() {
        return pages.hasNext();
    }

    @SuppressWarnings("unchecked")
    @Override
    public D next() {
        // The cast is unchecked; D must be the request's page type, or the failure surfaces where
        // the caller uses the page.
        return (D) pages.next();
    }

    @Override
    public void remove() {
        // Pages cannot be removed; the model iterator is never asked.
        throw new UnsupportedOperationException();
    }
}
