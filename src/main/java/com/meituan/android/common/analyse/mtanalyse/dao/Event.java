/*
 * Plain entity with one field per EVENT column; EventDao builds it from cursor rows and binds its
 * fields into statements.
 */
package com.meituan.android.common.analyse.mtanalyse.dao;

/**
 * One logged analytics event, kept until it has been uploaded.
 */
public class Event {

    /**
     * Null until insert, which fills in the autoincrement row id.
     */
    private Long id;

    /**
     * May be null, and EventDao then leaves NM as NULL; val behaves the same way.
     */
    private String nm;

    /**
     * Seconds since the epoch.
     */
    private int tm;

    private String val;

    public Event() {
    }

    /**
     * Argument order matches the column order id, nm, tm, val that EventDao.readEntity reads.
     */
    public Event(Long id, String nm, int tm, String val) {
        this.id = id;
        this.nm = nm;
        this.tm = tm;
        this.val = val;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getNm() {
        return nm;
    }

    public void setNm(String nm) {
        this.nm = nm;
    }

    public int getTm() {
        return tm;
    }

    public void setTm(int tm) {
        this.tm = tm;
    }

    public String getVal() {
        return val;
    }

    public void setVal(String val) {
        this.val = val;
    }
}
