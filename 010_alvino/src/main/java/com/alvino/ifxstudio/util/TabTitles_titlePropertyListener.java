package com.alvino.ifxstudio.util;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * A tab's title was set: the tab titles learn it, as an action whose id is the
 * tab's index and whose command is the name of the changed property.
 */
class TabTitles_titlePropertyListener implements PropertyChangeListener {
    private final TabTitles owner;

    TabTitles_titlePropertyListener(TabTitles owner) {
        this.owner = owner;
    }

    public void propertyChange(PropertyChangeEvent evt) {
        if (evt.getNewValue() instanceof Integer) {
            owner.onAction(new ActionEvent(evt.getSource(), ((Integer) evt.getNewValue()).intValue(),
                    evt.getPropertyName()));
        }
    }
}
