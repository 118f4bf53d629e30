/*
 * Wraps a path as a list of Loc, stored and returned by reference.
 */
package com.solrivex.sport.model.data.bean;

import java.util.List;

public class LushuContent {

    private List<Loc> path;

    public void setPath(List<Loc> path) {
        this.path = path;
    }

    public List<Loc> getPath() {
        return path;
    }
}
