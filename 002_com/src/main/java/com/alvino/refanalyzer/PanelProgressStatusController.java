/*
 * Progress controller tied to a ReferenceDetailDialog: status objects go to the dialog's static
 * updateMessage, cancellation is read from its cancelled flag, and numeric limits and progress are
 * dropped. On completion it clears the dialog's hasResults flag, relabels the OK button and tells
 * the reference panel that the search is complete.
 */
package com.alvino.refanalyzer;

import com.alvino.ifxstudio.api.workspace.ProgressController;

class PanelProgressStatusController implements ProgressController {

    private final ReferenceDetailDialog panel;

    PanelProgressStatusController(ReferenceDetailDialog panel) {
        this.panel = panel;
    }

    public void setProgressLimit(int limit) {
    }

    public void setProgress(int progress) {
    }

    public void setProgressStatus(Object status) {
        ReferenceDetailDialog.updateMessage(panel, status);
    }

    public boolean cancelRequested() {
        return panel.cancelled;
    }

    public void processComplete() {
        // hasResults is reset before the button text changes and before the panel shows its
        // finished state.
        panel.hasResults = false;
        panel.okButton.setText(decodeString(""));
        panel.referencePanel.showSearchComplete();
    }

    // XOR-decodes an obfuscated string literal with a five-value key
    private static String decodeString(String s) {
        // Same positional XOR scheme as the other classes but with its own five key values, so
        // strings from one class do not fit another.
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 38;
                    break;
                case 1:
                    key = 124;
                    break;
                case 2:
                    key = 30;
                    break;
                case 3:
                    key = 45;
                    break;
                default:
                    key = 57;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars);
    }
}
