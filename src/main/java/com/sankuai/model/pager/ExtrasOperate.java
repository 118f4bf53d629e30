/*
 * Gives read access to a page's total count, stid and extras.
 */
package com.sankuai.model.pager;

public interface ExtrasOperate {

    long getTotal();

    String getStid();

    String getExtras();
}
