/*
 * Renders list cells by starting from DefaultListCellRenderer's label and, for Identity values
 * only, replacing its text with the identity's name, plus user and host details when
 * EditorPanel.displayMode is 0. The two labels this needs are unmasked once, when the class loads.
 */
package com.alvino.monitor.config;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JLabel;
import javax.swing.JList;

import com.alvino.sentinel.identities.Identity;

class IdentityCellRenderer
    extends DefaultListCellRenderer
{
    private final EditorPanel owner;

    IdentityCellRenderer(EditorPanel owner) {
        this.owner = owner;
    }

    private static String[] labels;
    // Decodes the XOR-masked label strings
    static 
    {
        String[] rawLabelStrings = {
            "",
            ""
        };
        String[] labelStrings = new String[2];
        for (int i = 0, s = labelStrings.length; i < s; i++) {
            char[] chars = rawLabelStrings[i].toCharArray();
            int key;
            for (int j = 0, l = chars.length; j < l; j++) {
                // The key cycles with period five over character positions: index 7 gives 7 % 5 =
                // 2, so key 110, and index 10 wraps back to key 32.
                switch (j % 5) {
                    case 0: key = 32; break;
                    case 1: key = 16; break;
                    case 2: key = 110; break;
                    case 3: key = 109; break;
                    default: key = 63; break;
                }
                chars[j] ^= key;
            }
            // The static labels field is assigned only after both entries are built, so readers
            // never see a partly filled array.
            labelStrings[i] = new String(chars).intern();
        }
        labels = labelStrings;
    }

    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
        // The super call applies the selection colours, font and focus border; for Identity values
        // only the text is replaced below.
        JLabel renderer = (JLabel)super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
        if (value instanceof Identity)
        {
            StringBuffer buffer = new StringBuffer();

            Identity identity = (Identity) value;
            buffer.append(identity.getName());
            // Detail is appended only in display mode 0 and when the name differs from labels[1];
            // otherwise the cell shows just the name.
            if (EditorPanel.displayMode == 0 && !identity.getName().equals(labels[1]))
            {
                buffer.append(labels[0])
                    .append(identity.getUser())
                    .append("")
                    .append(identity.getHost())
                    .append("");
            }

            renderer.setText(buffer.toString());
        }
        return renderer;
    }

}
