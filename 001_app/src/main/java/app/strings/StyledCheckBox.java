/*
 * Check box used as a drawn component whose colours and border depend on its selected and bordered
 * fields and on ApplicationContext.flag. The constructor caches a selected background, a
 * background, a foreground and a line border from UIManager. applyState then picks colours and
 * border from the current state and returns the box itself. setFont refuses fonts installed by the
 * look and feel.
 */
package app.strings;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.plaf.FontUIResource;

class StyledCheckBox extends JCheckBox
{
    /**
     * Read by applyState to choose the background; it does not touch the button model or the check
     * mark.
     */
    boolean selected;
    /**
     * With flag 0, decides whether applyState shows the cached line border.
     */
    boolean bordered;
    Color selectedBackground;
    boolean highlighted;
    Color background;
    Color foreground;
    Border border;
    private final ModuleConfigDialog owner;

    public StyledCheckBox(ModuleConfigDialog dialog)
    {
        owner = dialog;
        selectedBackground = UIManager.getColor(decrypt(""));
        background = UIManager.getColor(decrypt(""));
        foreground = UIManager.getColor(decrypt(""));
        super.setBackground(background);
        border = BorderFactory.createLineBorder(UIManager.getColor(decrypt("")));
    }

    public Component applyState()
    {
        int flag = ApplicationContext.flag;
        // With flag 0 the background follows selected; any other flag only resets the foreground
        // and keeps the background that was last set.
        if(flag == 0)
        {
            if(selected)
            {
                super.setBackground(selectedBackground);
                setForeground(UIManager.getColor(decrypt("")));
            } else
            {
                super.setBackground(background);
                setForeground(UIManager.getColor(decrypt("")));
            }
        } else
        {
            setForeground(UIManager.getColor(decrypt("")));
        }
        // With flag 0 and bordered, the cached border is painted and the method returns early.
        // Flag 0 without bordered clears the border. A non-zero flag keeps the current border but
        // stops painting it.
        if(flag == 0)
        {
            if(bordered)
            {
                setBorder(border);
                setBorderPainted(true);
                return this;
            }
            setBorder(null);
        }
        setBorderPainted(false);
        return this;
    }

    public void setFont(Font font)
    {
        // A FontUIResource is replaced by null, so the box inherits its parent's font; a Font
        // created in code passes through unchanged.
        if(font instanceof FontUIResource)
            font = null;
        super.setFont(font);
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
                mask = '\023';
                break;

            case 1: // '\001'
                mask = '\f';
                break;

            case 2: // '\002'
                mask = '>';
                break;

            case 3: // '\003'
                mask = '\034';
                break;

            case 4: // '\004'
            default:
                mask = '<';
                break;
            }
            value[i] = (char)(ch ^ mask);
            i++;
            count = len != 0 ? 1 : 0;
        }
        return new String(value);
    }
}
