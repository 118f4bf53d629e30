/*
 * Sets the contract for stepping through a resource page by page.
 */
package com.sankuai.model.pager;

import java.util.List;

public interface ResourcePager<T> {

    boolean hasMore();

    List<T> next();

    List<T> getResource();

    void clear();

    int size();
}
