/*
 * Callback that receives one value together with the column it belongs to.
 */
package com.alvino.datamanager.wizard;

public interface ValueCallback {
    void accept(String column, String value);
}
