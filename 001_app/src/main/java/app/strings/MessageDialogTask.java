/*
 * Shows an information message box over the studio's current frame, with the studio title as its
 * title and text produced by unmask.
 */
package app.strings;

import com.alvino.ifxstudio.api.workspace.StudioApplication;

import javax.swing.JOptionPane;

class MessageDialogTask implements Runnable {

    private final NetUpdateLibrary wizard;

    MessageDialogTask(NetUpdateLibrary wizard) {
        this.wizard = wizard;
    }

    @Override
    public void run() {
        JOptionPane.showMessageDialog(
            StudioApplication.getCurrentFrame(),
            unmask(""),
            StudioApplication.getTitle(),
            JOptionPane.INFORMATION_MESSAGE);
    }

    /**
     * XORs each character with one of five key characters, picked by index modulo 5, so indices 0
     * and 5 share a key. The output has the same length as the input, and applying it twice gives
     * the input back.
     */
    private static String unmask(String s) {
        int k;
        char[] a = s.toCharArray();
        for (int i = 0; i < a.length; i++) {
            switch (i % 5) {
            case 0: k = 'X'; break;
            case 1: k = '1'; break;
            case 2: k = ' '; break;
            case 3: k = 'v'; break;
            default: k = ','; break;
            }
            a[i] ^= k;
        }
        return new String(a);
    }
}
