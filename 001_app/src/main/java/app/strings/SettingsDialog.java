/*
 * Builds a dialog over the studio's current frame out of components owned by the ActionTarget
 * passed in, placing a header label above an action panel with GridBagLayout. Label text, a help
 * topic ID and component names are all looked up in ActionTarget.strings, using keys produced by
 * passing xorDecode output through ActionTarget.callUnscramble.
 */
package app.strings;

import com.alvino.ifxstudio.api.workspace.StudioApplication;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JDialog;

class SettingsDialog extends JDialog {

    private final ActionTarget owner;

    SettingsDialog(ActionTarget owner, int type) {
        // Passing true makes the dialog modal, so show blocks the caller until the dialog is
        // hidden.
        super(StudioApplication.getCurrentFrame(), true);
        this.owner = owner;

        try {
            // This size is replaced by the fixed 450 by 250 set at the end of the constructor.
            setSize(owner.wizardSize);
            getContentPane().setLayout(new GridBagLayout());
            // Row 0 of the content pane: the header stretches horizontally but gets no extra
            // height, since weighty is 0.
            getContentPane().add(owner.headerLabel, new GridBagConstraints(0, 0,
                    1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST,
                    GridBagConstraints.HORIZONTAL, new Insets(5, 10, 5, 10), 0,
                    0));
            // Each lookup result is cast to String, so a non-String value throws
            // ClassCastException. The catch below then prints it, and the remaining setup steps
            // are skipped.
            owner.headerLabel.setText((String) ActionTarget.strings.get(ActionTarget.callUnscramble(xorDecode(""))));
            StudioApplication.assignHelpTopicID(owner.clearButton, (String) ActionTarget.strings.get(ActionTarget.callUnscramble(xorDecode(""))));
            owner.userField.setText((String) ActionTarget.strings.get(ActionTarget.callUnscramble(xorDecode(""))));
            owner.userLabel.setName((String) ActionTarget.strings.get(ActionTarget.callUnscramble(xorDecode(""))));
            owner.userField.setName((String) ActionTarget.strings.get(ActionTarget.callUnscramble(xorDecode(""))));

            // Row 1 takes all extra vertical space (weighty 1.0), so resizing grows the action
            // panel rather than the header.
            getContentPane().add(owner.actionPanel, new GridBagConstraints(0, 1,
                    1, 1, 1.0, 1.0, GridBagConstraints.CENTER,
                    GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));

            // Inside the action panel, userField sits at column 1 row 2, userLabel at column 2 row
            // 1, domainField below it at row 2 and clearButton at row 3.
            owner.actionPanel.add(owner.userField, new GridBagConstraints(1, 2,
                    1, 1, 1.0, 0.0, GridBagConstraints.WEST,
                    GridBagConstraints.HORIZONTAL, new Insets(5, 0, 5, 0), 0, 0));
            owner.actionPanel.add(owner.userLabel, new GridBagConstraints(2, 1,
                    1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                    GridBagConstraints.HORIZONTAL, new Insets(5, 10, 5, 30), 0, 0));
            owner.actionPanel.add(owner.domainField, new GridBagConstraints(2, 2,
                    1, 1, 0.0, 0.0, GridBagConstraints.EAST,
                    GridBagConstraints.HORIZONTAL, new Insets(5, 10, 5, 30), 0, 0));
            owner.actionPanel.add(owner.clearButton, new GridBagConstraints(2, 3,
                    1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                    GridBagConstraints.HORIZONTAL, new Insets(5, 10, 5, 30), 0, 0));

            setSize(450, 250);
            // With no component given, the dialog is centred on the screen.
            setLocationRelativeTo(null);
        }catch (Exception ignore) {
            // A failure is only printed. The dialog is still constructed, holding whatever was
            // added before the exception.
            ignore.printStackTrace();
        }
    }

    public void show() {
        // Delegates to the inherited show, which for this modal dialog returns only after the
        // dialog is closed.
        super.show();
    }

    /**
     * Reverses the five-key XOR applied to the constant strings.
     */
    private static String xorDecode(String str) {
        char[] charArray = str.toCharArray();
        int length = charArray.length;
        int position = 0;
        int checkDone;
        // A one-character string goes straight to decoding. Other lengths start at the end test,
        // so an empty string returns immediately.
        if (length == 1) {
            checkDone = 0;
        } else {
            checkDone = 1;
        }
        while (true) {
            if (checkDone != 0) {
                if (position >= length) {
                    return new String(charArray);
                }
                checkDone = 0;
                continue;
            }
            char[] buffer = charArray;
            int slot = position;
            while (true) {
                char current = buffer[slot];
                int mask;
                // The mask depends on position mod 5. For example, position 9 falls to the default
                // case and uses mask 4. Because XOR is self-inverse, the same masks restore the
                // input.
                switch (position % 5) {
                    case 0:
                        mask = 80;
                        break;
                    case 1:
                        mask = 5;
                        break;
                    case 2:
                        mask = 127;
                        break;
                    case 3:
                        mask = 53;
                        break;
                    default:
                        mask = 4;
                        break;
                }
                buffer[slot] = (char) (current ^ mask);
                position++;
                // Only non-empty input gets here, so each pass decodes one character and then
                // returns to the end test.
                if (length != 0) {
                    checkDone = 1;
                    break;
                }
                buffer = charArray;
                slot = length;
            }
        }
    }
}
