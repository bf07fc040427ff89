/*
 * Requests keyboard focus for the editor component held by the AncestorWatcher and then makes that
 * component's text caret visible.
 */
package com.alvino.monitor;

import javax.swing.JComponent;
import javax.swing.text.JTextComponent;

class FocusRequester implements Runnable {

    private final AncestorWatcher owner;

    FocusRequester(AncestorWatcher owner) {
        this.owner = owner;
    }

    public void run() {
        // focus the editor component and make its caret visible
        owner.editor.getComponent().requestFocus();
        JComponent focusedComp = owner.editor.getComponent();
        // With guardFlag false, a component that is not a JTextComponent ends the run right after
        // the focus request, before the caret cast.
        if (!AppSettings.guardFlag) {
            if (!(focusedComp instanceof JTextComponent)) return;
            focusedComp = owner.editor.getComponent();
        }
        ((JTextComponent) focusedComp).getCaret().setVisible(true);
    }
}
