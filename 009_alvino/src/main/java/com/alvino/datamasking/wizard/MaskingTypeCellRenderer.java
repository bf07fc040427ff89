/*
 * List cell renderer that shows each entry as text: null as an empty string, a
 * MaskingRandomFormattedString by its name, and anything else by toString. One label is reused for
 * every cell, so each call resets the text, background and foreground. The colors come from
 * UIManager keys chosen by selection state.
 */
package com.alvino.datamasking.wizard;

import com.alvino.datamasking.MaskingRandomFormattedString;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.UIManager;

class MaskingTypeCellRenderer extends JLabel implements ListCellRenderer
{
    public MaskingTypeCellRenderer()
    {
        // JLabel is transparent by default, and without this the selection background would not be
        // painted.
        setOpaque(true);
    }
    
    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
    {
        if (value == null) value = "";
        if (value instanceof MaskingRandomFormattedString)
        {
            value = ((MaskingRandomFormattedString)value).getName();
        }
        setText(value.toString());
        // The focus flag and the index are ignored; only selection changes the colors.
        setBackground(isSelected ? 
                UIManager.getColor(decodeString("")) : 
                UIManager.getColor(decodeString("")));
        setForeground(isSelected ? 
                UIManager.getColor(decodeString("")) : 
                UIManager.getColor(decodeString("")));
        
        return this;
    }
    
    // Decodes an obfuscated string literal by XOR with a repeating five-value key.
    private static String decodeString(String str) {
        char[] charArray5 = str.toCharArray();
        int total = charArray5.length;
        int i=0;
        while (i < total) {
            char c = charArray5[i];
            char c2;
            switch (i%5) {
            case 0:  
                c2 = 30;
                break;

            case 1:  
                c2 = 95;
                break;

            case 2:  
                c2 = 86;
                break;

            case 3:  
                c2 = 26;
                break;

            default:  
                c2 = 2;
                break;

            }
            charArray5[i] = (char)(c ^ c2);
            i++;
        }
        return new String(charArray5);
    }

}
