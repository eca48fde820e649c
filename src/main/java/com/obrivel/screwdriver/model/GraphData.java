package com.obrivel.screwdriver.model;

/**
 * One point of the history graph: its day as day/month/year text and its value as text.
 */
public class GraphData {

    private String date;
    private String value;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
