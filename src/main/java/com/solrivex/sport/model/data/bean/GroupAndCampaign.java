/*
 * Pairs a list of Campaign records with a list of Group beans. Setters keep the list passed in and
 * getters return that same reference, so changes made through either holder are seen by the other.
 */
package com.solrivex.sport.model.data.bean;

import com.solrivex.sport.model.dao.Campaign;

import java.util.List;

public class GroupAndCampaign {

    /**
     * The property name follows the accessors, activityAbstractionList, even though the element
     * type is Campaign.
     */
    private List<Campaign> activityAbstractionList;
    private List<Group> groupAbstractionList;

    public void setActivityAbstractionList(List<Campaign> activityAbstractionList) {
        this.activityAbstractionList = activityAbstractionList;
    }

    public List<Campaign> getActivityAbstractionList() {
        return activityAbstractionList;
    }

    public void setGroupAbstractionList(List<Group> groupAbstractionList) {
        this.groupAbstractionList = groupAbstractionList;
    }

    public List<Group> getGroupAbstractionList() {
        return groupAbstractionList;
    }
}
