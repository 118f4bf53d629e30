/*
 * Gathers pages from an iterator of lists into one growing list. Each next() pulls one page,
 * appends a copy of it to the stored results and returns that copy, while hasMore simply asks the
 * iterator.
 */
package com.sankuai.model.pager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class BasicResourcePager<T> implements ResourcePager<T> {

    protected Iterator<List<T>> iterator;
    protected List<T> resource;

    public BasicResourcePager(Iterator<List<T>> iterator) {
        this.resource = new ArrayList<T>();
        this.iterator = iterator;
    }

    @Override
    public boolean hasMore() {
        // This can still be true after a page came back null, because the iterators in this
        // package keep hasNext true when a request throws IOException.
        return iterator.hasNext();
    }

    @Override
    public List<T> next() {
        // The page is copied before it is stored. A failed page (null) stores nothing, and a
        // later call retries it.
        List<T> page = iterator.next();
        if (page == null) {
            return null;
        }
        List<T> list = new ArrayList<T>(page);
        resource.addAll(list);
        return list;
    }

    @Override
    public List<T> getResource() {
        // Returns a fresh copy, so changes the caller makes to it do not reach the stored pages.
        return new ArrayList<T>(resource);
    }

    @Override
    public void clear() {
        if (resource != null) {
            resource.clear();
        }
    }


    @Override
    public int size() {
       return  resource == null ?  0 : resource.size();
    }
}
