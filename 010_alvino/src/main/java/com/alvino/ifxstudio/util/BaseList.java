package com.alvino.ifxstudio.util;

import java.util.Vector;

import javax.swing.JList;

/**
 * The list that the studio's lists build on.
 */
public class BaseList extends JList {

    public BaseList(Object[] listData) {
        super(listData);
    }

    public BaseList(Vector listData) {
        super(listData);
    }

    public BaseList() {
        super();
    }
}
