/*
 * A BaseList subclass whose array constructor sets a white background. The Vector and no-argument
 * constructors keep whatever background BaseList gives.
 */
package com.alvino.ifxstudio.tableeditor.ui;

import com.alvino.ifxstudio.util.BaseList;

import java.awt.Color;
import java.util.Vector;

public class WhiteBackgroundList extends BaseList {
    public WhiteBackgroundList(final Object[] listData) {
        super(listData);
        setBackground(Color.white);
    }

    public WhiteBackgroundList(final Vector listData) {
        super(listData);
    }

    public WhiteBackgroundList() {
        super();
    }

}
