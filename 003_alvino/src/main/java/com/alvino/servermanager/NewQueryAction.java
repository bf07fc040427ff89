/*
 * Swing action that opens a new query document. Each time it fires, it builds a
 * DefaultQueryManager for the current workspace from the owner's database accessor, the owner's
 * query field text and a fixed query type, then adds that document to the workspace.
 */
package com.alvino.servermanager;

import com.alvino.ifxstudio.DefaultQueryManager;
import com.alvino.ifxstudio.api.workspace.StudioApplication;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class NewQueryAction extends AbstractAction {
    private final ChangeHost owner;
    /**
     * Computed once when the class loads and passed unchanged to every query manager this action
     * creates.
     */
    private static final String queryType = decode("");

    NewQueryAction(ChangeHost owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        // The field text is read when the action fires, so any edit made before triggering is
        // included in the new document.
        DefaultQueryManager documentView = DefaultQueryManager.createDefaultQueryManager(StudioApplication.getCurrentWorkspace(), ChangeHost.getHostInfo(owner).getAccessor(), owner.queryField.getText(), queryType);
        StudioApplication.getCurrentWorkspace().addDocument(documentView);
    }

    // Decodes an obfuscated string constant.
    private static String decode(String text) {
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            // Each character is XORed with a key chosen by its position modulo five; index 3, for
            // example, uses key 50.
            switch (i % 5) {
                case 0:
                    key = 13;
                    break;
                case 1:
                    key = 107;
                    break;
                case 2:
                    key = 105;
                    break;
                case 3:
                    key = 50;
                    break;
                default:
                    key = 56;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
