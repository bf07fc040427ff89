/*
 * Declares a single no-argument callback, handleStateChange, for implementers to supply.
 */
package com.alvino.servermanager;

interface StateChangeHandler {
    void handleStateChange();
}
