/*
 * Contract for a named group of monitor models, with add, remove and a depth.
 */
package com.alvino.monitor.model;

public interface ItemGroup {

    public void addItem(MonitorModel item);

    public void removeItem(MonitorModel item);

    public MonitorModel[] getItems();

    public String getName();

    public int getDepth();

}
