package com.alvino.ifxstudio.api.workspace;

import com.alvino.ifxstudio.api.action.StudioAction;

import java.awt.Component;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JToolBar;

/**
 * A tool bar with fixed buttons and a run of custom action buttons, placed at
 * a given index, that follow the actions of the active document.
 */
public class StudioToolBar extends JToolBar {

    private int customActionsPlace;
    private final Vector customButtons = new Vector();
    private final Vector customActions = new Vector();

    public StudioToolBar() {
        setFloatable(false);
    }

    public void setCustomActionsPlace(int place) {
        customActionsPlace = place;
    }

    /**
     * Replaces the custom buttons by one button a action; a separator action gives a separator.
     */
    public void setCustomActions(StudioAction[] actions, ActionListener listener) {
        for (int i = 0; i < customButtons.size(); i++) {
            remove((Component) customButtons.elementAt(i));
        }
        customButtons.clear();
        customActions.clear();
        int index = Math.min(customActionsPlace, getComponentCount());
        for (int i = 0; actions != null && i < actions.length; i++) {
            if (actions[i] == null || !actions[i].isForToolbar()) {
                continue;
            }
            Component c;
            if (actions[i].isSeparator()) {
                c = new JToolBar.Separator();
            } else {
                JButton button = actions[i].toButton();
                button.setActionCommand(String.valueOf(actions[i].getCode()));
                if (listener != null) {
                    button.addActionListener(listener);
                }
                c = button;
            }
            add(c, index++);
            customButtons.add(c);
            customActions.add(actions[i]);
        }
    }

    /**
     * Shows the actions of the document and enables them as it says.
     */
    public void synchronizeCustomActions(StudioDocument document, ActionListener listener) {
        setCustomActions(document == null ? null : document.getSupportedActions(), listener);
        enableActions(document);
    }

    public void enableActions(StudioDocument document) {
        for (int i = 0; i < customButtons.size(); i++) {
            StudioAction action = (StudioAction) customActions.elementAt(i);
            if (!action.isSeparator()) {
                ((Component) customButtons.elementAt(i)).setEnabled(document != null
                        && document.isActionEnabled(action.getCode()));
            }
        }
    }

    /**
     * The document performs the action of the code; the buttons follow its state.
     */
    public void performAction(int code, StudioDocument document) {
        document.performAction(code);
        enableActions(document);
    }

    public void doFullRedraw() {
        revalidate();
        repaint();
    }
}
