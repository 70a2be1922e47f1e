/*
 * Holds a named group of contacts with a type string and a checked flag used for list selection.
 */
package com.weldazo.app.model;

import java.util.ArrayList;

public class Model_Group {
    String GroupName = "";
    /**
     * Public and mutable. getGroupMember returns this same list and setGroupMember replaces the
     * reference without copying, so edits made through either are shared with the caller.
     */
    public ArrayList<Model_Contact> GroupMember = new ArrayList<>();
    String Group_type = "";

    public String getGroup_type() {
        return Group_type;
    }

    public void setGroup_type(String group_type) {
        Group_type = group_type;
    }

    public Boolean ischecked = false;

    public Boolean getIschecked() {
        return ischecked;
    }

    public void setIschecked(Boolean ischecked) {
        this.ischecked = ischecked;
    }

    public ArrayList<Model_Contact> getGroupMember() {
        return GroupMember;
    }

    public void setGroupMember(ArrayList<Model_Contact> groupMember) {
        GroupMember = groupMember;
    }

    public String getGroupName() {
        return GroupName;
    }

    public void setGroupName(String groupName) {
        GroupName = groupName;
    }
}
