/*
 * Renders a cell value as its text beside one of three shared icons, for both JTable and JList,
 * with colours looked up in UIManager. A value matching key 1 (ignoring case) gets primaryIcon,
 * one matching key 3 gets secondaryIcon, and anything else gets defaultIcon. The key strings and
 * icon resource names are built once at class load by decodeToString, and the same component
 * instance is reconfigured and returned for each cell.
 */
package com.alvino.monitor.util;

import com.alvino.monitor.IconLoader2;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.ListCellRenderer;
import javax.swing.UIManager;
import javax.swing.table.TableCellRenderer;

public class IconCellRenderer extends JLabel implements ListCellRenderer, TableCellRenderer
{
    static Icon secondaryIcon;
    static Icon primaryIcon;
    static Icon defaultIcon;

    /**
     * Table colours use entries 0, 2, 4 and 5, list colours use 6 to 9, and entries 1 and 3 are
     * the values that pick the special icons.
     */
    private static String[] encodedKeys = new String[] {
            decodeToString(toXorChars("")),
            decodeToString(toXorChars("")),
            decodeToString(toXorChars("")),
            decodeToString(toXorChars("")),
            decodeToString(toXorChars("")),
            decodeToString(toXorChars("")),
            decodeToString(toXorChars("")),
            decodeToString(toXorChars("")),
            decodeToString(toXorChars("")),
            decodeToString(toXorChars("")),
    };

    static
    {
        // Icons load once per class and are shared by every renderer instance.
        secondaryIcon = IconLoader2.loadIcon(decodeToString(toXorChars("")));
        primaryIcon = IconLoader2.loadIcon(decodeToString(toXorChars("")));
        defaultIcon = IconLoader2.loadIcon(decodeToString(toXorChars("")));
    }

    public IconCellRenderer()
    {
        super();
        // Opaque so the UIManager background colours actually paint.
        setOpaque(true);
    }

    @Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean selected, boolean focused, int row, int column)
    {
        int b5 = ColorUtil.mode;

        // Null cell: empty text with the normal colours; setIcon is not called, so the icon from
        // the last rendered cell stays.
        if (b5 == 0 && value == null)
        {
            setText("");
            // Selected cells use entry 5 for background and entry 2 for foreground; others use 4
            // and 0.
            setBackground(selected ? UIManager.getColor(encodedKeys[5]) : UIManager.getColor(encodedKeys[4]));
            setForeground(selected ? UIManager.getColor(encodedKeys[2]) : UIManager.getColor(encodedKeys[0]));

            return this;
        }

        if (b5 == 0 && value.toString().equalsIgnoreCase(encodedKeys[1]))
        {
            setIcon(primaryIcon);
        }
        else if (b5 == 0 && value.toString().equalsIgnoreCase(encodedKeys[3]))
        {
            setIcon(secondaryIcon);
        }
        else
        {
            setIcon(defaultIcon);
        }

        setText(value.toString());

        if (b5 != 0)
        {
            setText("");
        }

        setBackground(selected ? UIManager.getColor(encodedKeys[5]) : UIManager.getColor(encodedKeys[4]));
        setForeground(selected ? UIManager.getColor(encodedKeys[2]) : UIManager.getColor(encodedKeys[0]));

        return this;
    }

    @Override
	public Component getListCellRendererComponent(JList list, Object value, int index, boolean selected, boolean focused)
    {
        int b5 = ColorUtil.mode;

        if (b5 == 0 && value == null)
        {
            setText("");
            // On the list path a null value also clears the icon.
            setIcon(null);
            // Selected items use entries 7 and 6; others use 8 and 9.
            setBackground(selected ? UIManager.getColor(encodedKeys[7]) : UIManager.getColor(encodedKeys[8]));
            setForeground(selected ? UIManager.getColor(encodedKeys[6]) : UIManager.getColor(encodedKeys[9]));

            return this;
        }

        if (b5 == 0 && value.toString().equalsIgnoreCase(encodedKeys[1]))
        {
            setIcon(primaryIcon);
        }
        else if (b5 == 0 && value.toString().equalsIgnoreCase(encodedKeys[3]))
        {
            setIcon(secondaryIcon);
        }
        else
        {
            setIcon(defaultIcon);
        }

        this.setText(value.toString());

        if (b5 != 0)
        {
           setText("");
           setIcon(null);
        }

        setBackground(selected ? UIManager.getColor(encodedKeys[7]) : UIManager.getColor(encodedKeys[8]));
        setForeground(selected ? UIManager.getColor(encodedKeys[6]) : UIManager.getColor(encodedKeys[9]));

        return this;
    }

    /**
     * The loop body runs at most once: a one-character string has that char XORed with 23, and any
     * other length is returned unchanged.
     */
    private static char[] toXorChars(String s)
    {
        char[] chars = s.toCharArray();
        // Only single-character input is pre-masked
        while (chars.length == 1)
        {
            if (chars.length != 0)
            {
                chars[0] = (char)(chars[0] ^ 23);
                break;
            }
        }
        return chars;
    }

    private static String decodeToString(char[] chars)
    {
        int len = chars.length;
        int i = 0;

        while (i < len) {
            int mask;

            // The mask cycles by position mod 5 through 33, 13, 62, 88 and 23; e.g. index 7 gives
            // 7 % 5 = 2, mask 62.
            switch(i % 5)
            {
                case 0:
                    mask = 33;
                    break;
                case 1:
                    mask = 13;
                    break;
                case 2:
                    mask = 62;
                    break;
                case 3:
                    mask = 88;
                    break;
                default:
                    mask = 23;
                    break;
            }

            // The array is changed in place; each caller passes a fresh array from toXorChars.
            chars[i] = (char)(chars[i] ^ mask);
            i++;
        }

        // intern returns the canonical String instance, so equal keys share one object.
        return new String(chars).intern();
    }
}
