/*
 * Handles a mode change in the document's combo box. When the new selection equals the current
 * mode it does nothing; otherwise it asks the user to confirm with one of three decoded messages
 * chosen by the new mode. Declining puts the combo back on the current mode. Confirming shows
 * progress and starts a ConnectThread with this listener and the new mode.
 */
package com.alvino.permission.mapped;

import com.alvino.ifxstudio.api.workspace.StudioApplication;
import com.alvino.ifxstudio.util.NarrowOptionPane;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SelectionConfirmListener implements ActionListener {
   
    public void actionPerformed(ActionEvent e) {
       
        Object newMode = MappedUsersDocument.getComboBox(owner).getSelectedItem();
       
        // A null current mode never matches, so the confirmation dialog is always shown.
        if(MappedUsersDocument.getCurrentMode(owner)!=null && MappedUsersDocument.getCurrentMode(owner).equals(newMode)) return;
       
        String msg=null;
       
        // equals is called on the decoded string, so a null selection is handled and falls through
        // to the third message.
        if(decode("").equals(newMode)) {
            msg = decode("");
        } else
        if(decode("").equals(newMode)) {
            msg = decode("");
        } else {
            msg = decode("");
        }
       
        int result = NarrowOptionPane.showConfirmDialog(StudioApplication.getCurrentFrame(), msg, NarrowOptionPane.YES_NO_OPTION);
       
        if(result!=NarrowOptionPane.YES_OPTION) {
            MappedUsersDocument.getComboBox(owner).setSelectedItem(MappedUsersDocument.getCurrentMode(owner));
            return;
        }
       
        MappedUsersDocument.getStatusPanel(owner).showProgress(decode(""));
        // The connect work runs on its own thread, so the event thread returns right after start.
        ConnectThread initThread = new ConnectThread(this, newMode);
        initThread.start();
       
    }

    private final MappedUsersDocument owner;
   
    SelectionConfirmListener(MappedUsersDocument owner) {
        this.owner=owner;
    }

    /**
     * Gives same-package code that holds only the listener access to the private owner.
     */
    static MappedUsersDocument getOwner(SelectionConfirmListener listener) {
        return listener.owner;
    }
   
    /**
     * Per-index XOR with this class's own five-key cycle; a one-char input returns after the first
     * pass.
     */
    private static String decode(String source){
        char decodedChars[] = source.toCharArray();
        boolean b = decodedChars.length != 1;
        for(int i = 0; b
            ? i < decodedChars.length
            : i >= 0;
            i++){
            char c = decodedChars[i];
            int key;
            switch(i % 5){
            case 0:
                key = 106;
                break;
            case 1:
                key = 10;
                break;
            case 2:
                key = 76;
                break;
            case 3:
                key = 105;
                break;
            default:
                key = 16;
                break;
            }
            decodedChars[i] = (char)(c ^ key);
            if(!b)
                return new String(decodedChars);
        }
        return new String(decodedChars);
    }
   
}
