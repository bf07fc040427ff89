/*
 * Package-private holder of a title, a value and an order that starts at -1.
 */
package com.alvino.datamanager;

class NodeInfo {
    String title;
    String value;
    int order = -1;
//[-------------------------------------------------------------------------]
}
