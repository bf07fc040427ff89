/*
 * Focus adapter that forwards focus-lost events to the InputField's onFocusLost; focus-gained
 * events fall to the inherited empty method.
 */
package com.alvino.ifxstudio;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class FocusLostAdapter extends FocusAdapter {

    private final InputField target;

    FocusLostAdapter(InputField target) {
        this.target = target;
    }

    public void focusLost(FocusEvent event) {
        target.onFocusLost(event);
    }

}
