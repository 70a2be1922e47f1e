/*
 * Holds one contact row: a name and number, which the send screen sets in digits-only form, plus
 * checked, editable, viewed and sent flags, an image string and a status string, each behind plain
 * accessors. There is no equals or hashCode, so list removal and lookups compare by identity.
 */
package com.weldazo.app.model;

public class Model_Contact {
    public String contact_name = "";
    public String contact_number = "";
    /**
     * The boxed Boolean flags start false, contact_image and status start null, and the name and
     * number start empty.
     */
    public Boolean ischecked = false;
    public Boolean isEditable = false;
    public String contact_image;
    public String status;
    /**
     * Package-private primitives that start false. Other packages reach them only through
     * isViewed, isInvitationSent and their setters.
     */
    boolean isViewed, isInvitationSent;

    public boolean isViewed() {
        return isViewed;
    }

    public void setViewed(boolean viewed) {
        isViewed = viewed;
    }

    public boolean isInvitationSent() {
        return isInvitationSent;
    }

    public void setInvitationSent(boolean invitationSent) {
        isInvitationSent = invitationSent;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getContact_image() {
        return contact_image;
    }

    public void setContact_image(String contact_image) {
        this.contact_image = contact_image;
    }

    public Boolean getEditable() {
        return isEditable;
    }

    public void setEditable(Boolean editable) {
        isEditable = editable;
    }

    public Boolean getIschecked() {
        return ischecked;
    }

    public void setIschecked(Boolean ischecked) {
        this.ischecked = ischecked;
    }

    public String getContact_name() {
        return contact_name;
    }

    public void setContact_name(String contact_name) {
        this.contact_name = contact_name;
    }

    public String getContact_number() {
        return contact_number;
    }

    public void setContact_number(String contact_number) {
        this.contact_number = contact_number;
    }
}
