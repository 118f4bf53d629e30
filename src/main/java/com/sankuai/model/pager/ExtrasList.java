/*
 * Holds one page as Gson fills it from JSON. A key missing from the answer leaves data or extras
 * null and total 0.
 */
package com.sankuai.model.pager;

import com.sankuai.model.JsonBean;

import java.util.List;

/**
 * One page with the total count and the extras the server sent beside it.
 */
@JsonBean
public class ExtrasList<T> {

    private long total;
    private String extras;
    private List<T> data;

    public long getTotal() {
        return total;
    }

    public String getExtras() {
        return extras;
    }

    public List<T> getData() {
        return data;
    }
}
