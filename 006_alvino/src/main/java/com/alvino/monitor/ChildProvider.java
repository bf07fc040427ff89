/*
 * Lets a type expose its Widget items as one array through getItems.
 */
package com.alvino.monitor;

public interface ChildProvider {

    Widget[] getItems();

}
