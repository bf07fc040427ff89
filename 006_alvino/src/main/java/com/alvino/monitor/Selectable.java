package com.alvino.monitor;

import javax.swing.JComponent;

public abstract interface Selectable {
    public abstract int getCount();

    public abstract boolean isVisible();

    public abstract void setVisible(boolean paramBoolean);

    public abstract boolean isSelectedAt(int paramInt);

    public abstract boolean isVisibleAt(int paramInt);

    public abstract JComponent getComponent();
}
