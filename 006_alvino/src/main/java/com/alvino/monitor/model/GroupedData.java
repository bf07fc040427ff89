package com.alvino.monitor.model;

import com.alvino.sentinel.Project;

/**
 * Extension of the {@link Project} class that caters for grouping operations.
 */
public class GroupedData extends Project {


    private ItemGroup[] groups;

    public GroupedData(String groupAttrName, String labelKey){
        super(groupAttrName, labelKey);
    }

    public void setGroups(ItemGroup[] group){
        this.groups = group;
    }

    public ItemGroup[] getGroups(){
        return groups;
    }

}
