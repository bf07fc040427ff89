/*
 * A single refresh callback for anything that can reload itself.
 */
package com.alvino.servermanager;

interface RefreshTarget {
    void refresh();
}
