/*
 * Mutable holder for a name, a date, a server model and a selected flag. GraphPanel treats a false
 * flag as not yet loaded and runs DatabaseGraphLoader on the holder, then reads getModel and
 * getName.
 */
package com.alvino.dbtree;

import com.alvino.ha.ifxmodel.IfxServerModel;

import java.util.Date;

public class ModelInfo {
    String name;
    Date date;
    IfxServerModel model;
    boolean selected;

    public ModelInfo() {
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Date getDate() {
        return this.date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public IfxServerModel getModel() {
        return this.model;
    }

    public void setModel(IfxServerModel model) {
        this.model = model;
    }

    public boolean isSelected() {
        return this.selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
