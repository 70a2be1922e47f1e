/*
 * Holds one notification as three string fields. Each starts as an empty string, so the getters
 * return "" rather than null until a setter stores another value, which may be null.
 */
package com.weldazo.app.model;

public class Model_Notification {

    public String notificatio_id="",notificatio_text="",notificatio_type="";

    public String getNotificatio_id() {
        return notificatio_id;
    }

    public void setNotificatio_id(String notificatio_id) {
        this.notificatio_id = notificatio_id;
    }

    public String getNotificatio_text() {
        return notificatio_text;
    }

    public void setNotificatio_text(String notificatio_text) {
        this.notificatio_text = notificatio_text;
    }

    public String getNotificatio_type() {
        return notificatio_type;
    }

    public void setNotificatio_type(String notificatio_type) {
        this.notificatio_type = notificatio_type;
    }
}
