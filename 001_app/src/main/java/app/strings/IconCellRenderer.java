/*
 * List cell renderer that draws each non-null entry as a new JLabel holding one shared icon,
 * switching to the list's selection colours when the cell is selected or focused. The icon is
 * loaded once in the constructor through IconLoader, with a name passed through
 * ActionTarget.callUnscramble. A null entry returns the renderer itself instead of the new label.
 */
package app.strings;

import com.alvino.ifxstudio.util.IconLoader;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

class IconCellRenderer extends JLabel
    implements ListCellRenderer
{
    Icon icon;
    private final ActionTarget owner;

    public IconCellRenderer(ActionTarget target)
    {
        owner = target;
        icon = IconLoader.getIcon(ActionTarget.callUnscramble(decrypt("")));
    }

    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
    {
        // A new label per call means no colour or icon state carries over from one row to the
        // next.
        JLabel label = new JLabel();
        label.setOpaque(true);
        label.setForeground(list.getForeground());
        // For null the renderer component itself is returned, not the label configured above.
        if(value == null)
        {
            label.setText("");
            return this;
        }
        // No text is set for non-null values, so those rows show only the icon.
        label.setIcon(icon);
        // Focus alone is enough to apply selection colours; otherwise the label keeps the list
        // foreground and the JLabel default background.
        if(isSelected || cellHasFocus)
        {
            label.setBackground(list.getSelectionBackground());
            label.setForeground(list.getSelectionForeground());
        }
        return label;
    }

    // XOR each character with a repeating five-value key
    private static String decrypt(String text)
    {
        char value[] = text.toCharArray();
        int len = value.length;
        // count 0 skips the bound test only on the first pass of a one-character input; it is set
        // again after each character, so index 0 is decoded and the loop stops at index 1.
        int count = len == 1 ? 0 : 1;
        int i = 0;
        while (true) {
            if(count != 0)
            {
                if(i >= len)
                    break;
                count = 0;
            }
            char ch = value[i];
            char mask;
            switch(i % 5)
            {
            case 0: // '\0'
                mask = 'V';
                break;

            case 1: // '\001'
                mask = 'J';
                break;

            case 2: // '\002'
                mask = '`';
                break;

            case 3: // '\003'
                mask = 'x';
                break;

            case 4: // '\004'
            default:
                mask = 'O';
                break;
            }
            value[i] = (char)(ch ^ mask);
            i++;
            count = len != 0 ? 1 : 0;
        }
        return new String(value);
    }
}
