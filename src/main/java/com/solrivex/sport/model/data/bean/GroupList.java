/*
 * Wraps one list of Group beans and is marked with the JsonBean annotation. The list is stored and
 * returned by reference.
 */
package com.solrivex.sport.model.data.bean;

import com.sankuai.model.JsonBean;

import java.util.List;

@JsonBean
public class GroupList {

    private List<Group> groupAbstractionList;

    public void setGroupAbstractionList(List<Group> groupAbstractionList) {
        this.groupAbstractionList = groupAbstractionList;
    }

    public List<Group> getGroupAbstractionList() {
        return groupAbstractionList;
    }
}
