/*
 * Holds a list of Group beans and a list of Account lists, both stored and returned by reference.
 * Nothing ties the size or order of one list to the other.
 */
package com.solrivex.sport.model.data.bean;

import com.solrivex.sport.model.dao.Account;

import java.util.List;

public class GroupAndUser {

    private List<Group> groupAbstractionList;
    /**
     * Each entry is itself a list of Account records.
     */
    private List<List<Account>> userSummaryList;

    public void setGroupAbstractionList(List<Group> grouplist) {
        groupAbstractionList=grouplist;
    }

    public List<Group> getGroupAbstractionList() {
        return groupAbstractionList;
    }

    public void setUserSummaryList(List<List<Account>> memberlist) {
        userSummaryList=memberlist;
    }

    public List<List<Account>> getUserSummaryList() {
        return userSummaryList;
    }
}
