/*
 * Holds one reminder's data in fields with getters and setters and no logic of its own. Strings
 * start null, flags start false, and the contact list starts empty. Several fields are
 * package-private, so outside the package they are reached only through their accessors.
 */
package com.weldazo.app.model;

import java.util.ArrayList;

public class Model_Reminder {
    String ID;
    public String REMINDERADDRESS1,REMINDERADDRESS2,REMINDERTITLE;
    /**
     * REMINDERDATE and MILISECOUND are stored as strings and never parsed here, so any conversion
     * to a date or number happens in calling code.
     */
    public String REMINDERCITY,REMINDERDATE,REMINDERDESCRIPTION,MILISECOUND;
    String STATUS;
    public boolean isINEDITMODE;
    /**
     * Starts empty, and setSELECTED_CONTACT replaces this reference with the one passed, without
     * copying.
     */
    public ArrayList<Model_Contact> SELECTED_CONTACT=new ArrayList<>();
    /**
     * A boxed Long that defaults to null, so assigning getEventId() to a primitive long before
     * setEventId is called throws NullPointerException through unboxing.
     */
    Long eventId;
    /**
     * Both flags default to false, and code outside the package changes them only through
     * setChecked and setSelf.
     */
    boolean isChecked,isSelf;

    public Long getEventId() {
        return eventId;
    }

    public void setEventId(Long eventId) {
        this.eventId = eventId;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public boolean isSelf() {
        return isSelf;
    }

    public void setSelf(boolean self) {
        isSelf = self;
    }

    public ArrayList<Model_Contact> getSELECTED_CONTACT() {
        return SELECTED_CONTACT;
    }

    public void setSELECTED_CONTACT(ArrayList<Model_Contact> SELECTED_CONTACT) {
        this.SELECTED_CONTACT = SELECTED_CONTACT;
    }

    public boolean isINEDITMODE() {
        return isINEDITMODE;
    }

    public void setINEDITMODE(boolean INEDITMODE) {
        isINEDITMODE = INEDITMODE;
    }

    public String getSTATUS() {
        return STATUS;
    }

    public void setSTATUS(String STATUS) {
        this.STATUS = STATUS;
    }

    public String getMILISECOUND() {
        return MILISECOUND;
    }

    public void setMILISECOUND(String MILISECOUND) {
        this.MILISECOUND = MILISECOUND;
    }

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getREMINDERTITLE() {
        return REMINDERTITLE;
    }

    public void setREMINDERTITLE(String REMINDERTITLE) {
        this.REMINDERTITLE = REMINDERTITLE;
    }

    public String getREMINDERDATE() {
        return REMINDERDATE;
    }

    public void setREMINDERDATE(String REMINDERDATE) {
        this.REMINDERDATE = REMINDERDATE;
    }

    public String getREMINDERDESCRIPTION() {
        return REMINDERDESCRIPTION;
    }

    public void setREMINDERDESCRIPTION(String REMINDERDESCRIPTION) {
        this.REMINDERDESCRIPTION = REMINDERDESCRIPTION;
    }

    public String getREMINDERADDRESS1() {
        return REMINDERADDRESS1;
    }

    public void setREMINDERADDRESS1(String REMINDERADDRESS1) {
        this.REMINDERADDRESS1 = REMINDERADDRESS1;
    }

    public String getREMINDERADDRESS2() {
        return REMINDERADDRESS2;
    }

    public void setREMINDERADDRESS2(String REMINDERADDRESS2) {
        this.REMINDERADDRESS2 = REMINDERADDRESS2;
    }

    public String getREMINDERCITY() {
        return REMINDERCITY;
    }

    public void setREMINDERCITY(String REMINDERCITY) {
        this.REMINDERCITY = REMINDERCITY;
    }
}
