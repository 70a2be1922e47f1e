/*
 * Carries one event's fields as plain get/set pairs, with no logic or validation. Most values,
 * including the date, millisecond and video fields, are kept as text, so callers do any parsing or
 * formatting.
 */
package com.weldazo.app.model;

public class Model_Events {
    String event_id = "";
    String event_title = "";
    String event_discription = "";
    String event_image = "";
    /**
     * event_type defaults to 0 and event_plan_type to null. Every other field starts as an empty
     * string.
     */
    int event_type;
    String event_plan_type;
    String event_venue = "";
    String event_date = "";
    String backgroundColor = "";
    /**
     * A millisecond value held as a String, so callers must parse it before any arithmetic or
     * ordering.
     */
    String event_mili = "";
    /**
     * A text flag, not a boolean. Its meaning depends on the values callers store in it.
     */
    String is_Video="";

    public String getIs_Video() {
        return is_Video;
    }

    public void setIs_Video(String is_Video) {
        this.is_Video = is_Video;
    }

    public String getEvent_mili() {
        return event_mili;
    }

    public void setEvent_mili(String event_mili) {
        this.event_mili = event_mili;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public String getEvent_plan_type() {
        return event_plan_type;
    }

    public void setEvent_plan_type(String event_plan_type) {
        this.event_plan_type = event_plan_type;
    }

    public String getEvent_venue() {
        return event_venue;
    }

    public void setEvent_venue(String event_venue) {
        this.event_venue = event_venue;
    }

    public String getEvent_date() {
        return event_date;
    }

    public void setEvent_date(String event_date) {
        this.event_date = event_date;
    }

    public String getEvent_id() {
        return event_id;
    }

    public void setEvent_id(String event_id) {
        this.event_id = event_id;
    }

    public String getEvent_title() {
        return event_title;
    }

    public void setEvent_title(String event_title) {
        this.event_title = event_title;
    }

    public String getEvent_discription() {
        return event_discription;
    }

    public void setEvent_discription(String event_discription) {
        this.event_discription = event_discription;
    }

    public String getEvent_image() {
        return event_image;
    }

    public void setEvent_image(String event_image) {
        this.event_image = event_image;
    }

    public int getEvent_type() {
        return event_type;
    }

    public void setEvent_type(int event_type) {
        this.event_type = event_type;
    }
}
