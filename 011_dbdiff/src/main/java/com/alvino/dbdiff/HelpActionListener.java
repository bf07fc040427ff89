/*
 * Button listener that opens the studio help for one fixed topic, shown relative to the owning
 * OptionsDialog's dialog.
 */
package com.alvino.dbdiff;

import com.alvino.ifxstudio.api.workspace.StudioApplication;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class HelpActionListener implements ActionListener {
    private final OptionsDialog owner;

    HelpActionListener(OptionsDialog owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent event) {
        StudioApplication.showHelp(owner.dialog, helpTopic);
    }

    //
    // ** Static Data
    //
    private static String helpTopic;

    static {
        // The topic is built once at class load by XORing each character with a key chosen by
        // position mod 5 from 'X', 'g', '%', 'E' and '/'; position 6 gives 6 % 5 = 1, key 'g'.
        String _s = "";
        char[] _c = _s.toCharArray();

        for (int i = 0, _sw = 0x26 ^ 0xFF; i < _c.length; i++) {
            switch (i % 5) {
                case 0:
                    _sw = 'X';
                    break;
                case 1:
                    _sw = 'g';
                    break;
                case 2:
                    _sw = '%';
                    break;
                case 3:
                    _sw = 'E';
                    break;
                default:
                    _sw = '/';
                    break;
            }
            _c[i] = (char) (_c[i] ^ _sw);
        }

        helpTopic = String.valueOf(_c).intern();
    }
}
