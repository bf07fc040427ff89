package com.alvino.ifxstudio.host;

import com.alvino.ifxstudio.api.workspace.StudioApplication;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

class InvokeAndNotifyListener implements ActionListener {
    private static String message;

    private final NodeSelectionDialog owner;

    InvokeAndNotifyListener(NodeSelectionDialog owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        int mode = ControlFlags.mode;
        try {
            NodeSelectionDialog parent = owner;
            if (mode == 0) {
                if (parent.selectedNode != null) {
                    Object[] args = new Object[]{owner, owner.selectedNode};
                    owner.commandInvoker.invokeMethod(6, args, null);
                    if (mode == 0) {
                        return;
                    }
                }
                parent = owner;
            }

            JOptionPane.showMessageDialog(parent, message, StudioApplication.getTitle(), JOptionPane.INFORMATION_MESSAGE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Decodes the XOR-masked message text.
    static {
        char[] chars = "".toCharArray();
        int length = chars.length;
        int index = 0;
        int limit = length;
        char[] buffer = chars;
        int phase;
        if (length <= 1) {
            phase = 0;
        } else {
            phase = 1;
        }

        while (true) {
            if (phase == 0 && index < limit) {
                char[] target = buffer;
                int position = index;
                while (true) {
                    char current = target[position];
                    int key;
                    switch (index % 5) {
                        case 0:
                            key = 'C';
                            break;
                        case 1:
                            key = '4';
                            break;
                        case 2:
                            key = '~';
                            break;
                        case 3:
                            key = '\u0007';
                            break;
                        default:
                            key = '\u0017';
                            break;
                    }
                    target[position] = (char) (current ^ key);
                    ++index;
                    if (limit != 0) {
                        break;
                    }
                    target = buffer;
                    position = limit;
                }
                phase = 1;
                continue;
            }

            if (limit <= index) {
                message = (new String(buffer)).intern();
                break;
            }

            phase = 0;
        }
    }
}
