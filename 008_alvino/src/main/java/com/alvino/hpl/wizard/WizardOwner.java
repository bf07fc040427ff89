/*
 * Popup menu offering cut, copy, paste and select all for one text component. install builds it
 * and registers a PopupMenuMouseListener on the component; that listener holds the menu, so the
 * caller needs no reference. On each popup trigger, maybeShowPopup enables the items to match the
 * component's selection, editability and text length, then shows the menu at the mouse point. The
 * cut, copy, paste and selectAll methods call the matching JTextComponent methods.
 */
package com.alvino.hpl.wizard;

import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.text.JTextComponent;

/**
 * Adds a cut, copy, paste context menu to a text component
 */
public class WizardOwner extends JPopupMenu {

    private JTextComponent target;

    JMenuItem cutItem = new JMenuItem();

    JMenuItem copyItem = new JMenuItem();

    JMenuItem pasteItem = new JMenuItem();

    JMenuItem selectAllItem = new JMenuItem();

    public static final void install(JTextComponent comp) {
        new WizardOwner(comp);
    }

    private WizardOwner(JTextComponent comp) {
        super();
        target = comp;
        // Build errors are only printed, so the menu may end up with fewer items, or with no mouse
        // listener on the component, if the failure comes before that step.
        try {
            buildMenu();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void buildMenu() throws Exception {
        cutItem.setText(unscramble(""));
        cutItem.addActionListener(new BackButtonListener(this));
        copyItem.setText(unscramble(""));
        copyItem.addActionListener(new NextButtonListener(this));
        pasteItem.setText(unscramble(""));
        pasteItem.addActionListener(new HelpButtonListener(this));
        selectAllItem.setText(unscramble(""));
        selectAllItem.addActionListener(new FinishButtonListener(this));
        target.addMouseListener(new PopupMenuMouseListener(this));

        add(cutItem);
        add(copyItem);
        add(pasteItem);
        addSeparator();
        add(selectAllItem);
    }

    void maybeShowPopup(MouseEvent evt) {
        if (evt.isPopupTrigger()) {
            // Any selected text counts: a selection from 3 to 7 gives 4 > 0, enabling copy; cut
            // also needs an editable component, and paste needs only that.
            boolean hasSel = Math.abs(
                    target.getSelectionEnd() - target.getSelectionStart()) > 0;

            boolean isEditable = target.isEditable();

            cutItem.setEnabled(isEditable && hasSel);
            copyItem.setEnabled(hasSel);
            pasteItem.setEnabled(isEditable);
            // A failure reading the document length is ignored, leaving select all in its previous
            // state, and the menu is still shown.
            try {
                selectAllItem.setEnabled(target.getDocument().getLength() > 0);
            } catch (Exception e) {
            }
            show(target, evt.getX(), evt.getY());
        }
    }

    void cut(ActionEvent evt) {
        target.cut();
    }

    void copy(ActionEvent evt) {
        target.copy();
    }

    void paste(ActionEvent evt) {
        target.paste();
    }

    void selectAll(ActionEvent evt) {
        target.selectAll();
    }

    // XORs each character with a repeating five-value key
    private static String unscramble(String arg) {
        // Same XOR scheme as the dialog's helper but with its own key: index i uses entry i % 5 of
        // the list, so index 3 uses 94.
        char[] chars = arg.toCharArray();
        int len = chars.length;
        int i = 0;
        while (i < len) {
            chars[i] = (char) (chars[i] ^ (i % 5 == 0 ? 53 : i % 5 == 1
                    ? 24
                    : i % 5 == 2 ? 58 : i % 5 == 3 ? 94 : 109));
            i++;
        }
        return new String(chars);
    }

}
