/*
 * Read-only HTML pane whose font is a look-and-feel font shifted by a size delta, reapplied on
 * every UI update. The constructor also adds a stylesheet rule built from a UIManager font's
 * family and its size plus two. Any exception during setup or font application is swallowed,
 * leaving the pane's defaults in place.
 */
package app.strings;

import java.awt.Font;

import javax.swing.JEditorPane;
import javax.swing.UIManager;
import javax.swing.text.html.HTMLDocument;

public class HtmlPane extends JEditorPane
{
    /**
     * Points added to the base font size in applyFont; a negative value shrinks the text.
     */
    float fontSizeDelta;

    public HtmlPane()
    {
        // Delta 0 keeps the base look-and-feel size.
        this(0);
    }

    public HtmlPane(int delta)
    {
        fontSizeDelta = delta;
        try
        {
            setEditable(false);
            applyFont();
            Font font = UIManager.getFont(decrypt(""));
            // The rule text carries the font size plus 2, so a 12-point font gives 14.
            String rule = (new StringBuffer()).append(decrypt("")).append(font.getFamily()).append(decrypt("")).append(decrypt("")).append(font.getSize() + 2).append(decrypt("")).toString();
            ((HTMLDocument)getDocument()).getStyleSheet().addRule(rule);
        }
        catch(Exception exception) { }
    }

    /**
     * Returning true keeps the pane in keyboard focus traversal even though it is not editable.
     */
    public boolean isFocusTraversable()
    {
        return true;
    }

    private void applyFont()
    {
        try
        {
            Font font = UIManager.getFont(decrypt(""));
            // Style 0 is Font.PLAIN; a 12-point base with delta -1 gives 11.0.
            Font newFont = font.deriveFont(0, font.getSize2D() + fontSizeDelta);
            setBackground(UIManager.getColor(decrypt("")));
            super.setFont(newFont);
        }
        catch(Exception exception) { }
    }

    public void updateUI()
    {
        super.updateUI();
        // Runs after super.updateUI so font and background pick up the UIManager values of the new
        // look and feel.
        applyFont();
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
                mask = '\027';
                break;

            case 1: // '\001'
                mask = ' ';
                break;

            case 2: // '\002'
                mask = '-';
                break;

            case 3: // '\003'
                mask = 'm';
                break;

            case 4: // '\004'
            default:
                mask = 'N';
                break;
            }
            value[i] = (char)(ch ^ mask);
            i++;
            count = len != 0 ? 1 : 0;
        }
        return new String(value);
    }
}
