/*
 * Plain data holder for one sub-event. Each field starts as "", so an event built without setter
 * calls reads as empty text, not null. The fields are public and also have accessors, so both
 * kinds of access see the same value.
 */
package com.weldazo.app.model;

/**
 * One sub-event of an invitation's event list: name, date, venue in two lines, city and
 * description.
 */
public class Model_Calander_Event {
    public String event_name = "";
    public String event_date = "";
    /**
     * event_time has a getter but no setter; because the field is public, it can still be assigned
     * directly.
     */
    public String event_time = "";
    public String event_venue = "";
    public String event_venue2 = "";
    public String event_city = "";
    public String event_discription = "";

    public String getEvent_name() {
        return event_name;
    }

    public void setEvent_name(String event_name) {
        this.event_name = event_name;
    }

    public String getEvent_date() {
        return event_date;
    }

    public void setEvent_date(String event_date) {
        this.event_date = event_date;
    }

    public String getEvent_time() {
        return event_time;
    }

    public String getEvent_venue() {
        return event_venue;
    }

    public void setEvent_venue(String event_venue) {
        this.event_venue = event_venue;
    }

    public String getEvent_venue2() {
        return event_venue2;
    }

    public void setEvent_venue2(String event_venue2) {
        this.event_venue2 = event_venue2;
    }

    public String getEvent_city() {
        return event_city;
    }

    public void setEvent_city(String event_city) {
        this.event_city = event_city;
    }

    public String getEvent_discription() {
        return event_discription;
    }

    public void setEvent_discription(String event_discription) {
        this.event_discription = event_discription;
    }
}
