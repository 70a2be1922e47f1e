/*
 * Carries one expense entry as four strings behind plain getters and setters. The price is text,
 * so any total needs parsing by callers.
 */
package com.weldazo.app.model;

public class Model_Expence {
    String expence_name = "";
    String expence_price  = "";
    /**
     * The date is kept as text in whatever format callers set.
     */
    String expence_date = "";
    String expence_by = "";

    public String getExpence_by() {
        return expence_by;
    }

    public void setExpence_by(String expence_by) {
        this.expence_by = expence_by;
    }

    public String getExpence_name() {
        return expence_name;
    }

    public void setExpence_name(String expence_name) {
        this.expence_name = expence_name;
    }

    public String getExpence_price() {
        return expence_price;
    }

    public void setExpence_price(String expence_price) {
        this.expence_price = expence_price;
    }

    public String getExpence_date() {
        return expence_date;
    }

    public void setExpence_date(String expence_date) {
        this.expence_date = expence_date;
    }
}
