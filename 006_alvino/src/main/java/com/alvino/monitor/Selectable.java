/*
 * Contract for a view of getCount() indexed items, each queried for selection and visibility, with
 * an overall visibility flag and a backing JComponent.
 */
package com.alvino.monitor;

import javax.swing.JComponent;

public abstract interface Selectable {
    public abstract int getCount();

    public abstract boolean isVisible();

    public abstract void setVisible(boolean visible);

    public abstract boolean isSelectedAt(int index);

    public abstract boolean isVisibleAt(int index);

    public abstract JComponent getComponent();
}
