/*
 * Table cell renderer that returns one shared PercentBar instead of itself. In mode 0 a Number
 * becomes a bar filled to its integer value, with that number as its text. Every other case shows
 * the value as text prefixed with a space. The bar's foreground and background come from UIManager
 * keys decoded in the static initializer, and the superclass call is used only to take the cell's
 * font.
 */
package com.alvino.dbdiff;

import java.awt.Color;
import java.awt.Component;
import java.text.DecimalFormat;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;

public class ResultCellRenderer extends DefaultTableCellRenderer
{
    /**
     * One PercentBar serves every cell, so anything set for one cell stays on it until a later
     * call overwrites it.
     */
    PercentBar label = new PercentBar();
    /**
     * Dark blue, RGB 0, 0, 160, used as the bar fill.
     */
    Color linkColor = new Color(0, 0, 160);
    DecimalFormat formatter = new DecimalFormat();

    public ResultCellRenderer()
    {
        this.label.setBarColor(linkColor);
        this.label.setBorderVisible(false);
        this.label.setForeground(UIManager.getColor(strings[0]));
        this.label.setBackground(UIManager.getColor(strings[1]));

    }

    /**
     * Converts a cell value to a Double. In mode 0 a Double is returned as is, and null gives 0.
     * Any other value's text is parsed with the locale formatter, then with Double.parseDouble,
     * and gives 0 if both fail; for example, "1,250" in an English locale gives 1250.0 from the
     * formatter.
     */
    private Double toDouble(Object source)
    {
        if (DatabaseDiffPanel.mode == 0)
        {
            if (source instanceof Double) return (Double) source;
        }
        if (source == null) return new Double(0);
        try
        {
            // DecimalFormat.parse reads the longest valid leading number, so "12abc" gives 12;
            // only text with no leading number throws and reaches the fallback.
            Number num = formatter.parse(source.toString());
            return new Double(num.doubleValue());
        }
        catch (Exception e)
        {
            try
            {
                // Fall back to the locale-independent parser
                double dval = Double.parseDouble(source.toString());
                return new Double(dval);
            }
            catch (Exception e1)
            {
                return new Double(0);
            }
        }
    }

    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row,
            int column)
    {
        // Mode is read once, so the branches below see one consistent value.
        int mode = DatabaseDiffPanel.mode;

        // The superclass call is needed here only so its font can be copied onto the bar.
        Component com = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

        Object finalval = value;

        if (mode == 0)
        {
            if (value instanceof Number)
            {
                // The value is truncated toward zero; for example, 42.9 gives percent 42 and text
                // "42".
                int val = toDouble(value).intValue();
                this.label.setPercent(val);
                this.label.setText(new StringBuffer().append(String.valueOf(val)).append("").toString()); //$NON-NLS-1$
                this.setHorizontalAlignment(SwingConstants.CENTER);
                this.setHorizontalTextPosition(SwingConstants.CENTER);
                if (mode == 0)
                {
                    label.setFont(com.getFont());
                    return this.label;
                }
            }
            // In mode 0 a non-numeric value clears the bar and falls through to the plain-text
            // path below.
            this.label.setPercent(0);
            if (mode != 0)
            {
                this.setHorizontalTextPosition(SwingConstants.LEADING);
                label.setFont(com.getFont());
                return this.label;
            }
        }

        // Null is shown as a lone space, because the text always gets a leading space.
        if (finalval == null) finalval = ""; //$NON-NLS-1$
        this.label.setText(new StringBuffer().append(" ").append(finalval.toString()).toString()); //$NON-NLS-1$
        this.setHorizontalAlignment(SwingConstants.LEADING);
        this.setHorizontalTextPosition(SwingConstants.LEADING);
        label.setFont(com.getFont());
        return this.label;

    }

    /**
     * UIManager keys for the bar's foreground and background, filled once when the class loads.
     */
    private static String[] strings;

    static
    {
        ResultCellRenderer.strings = new String[2];
        ResultCellRenderer.strings[0] = decode("");
        ResultCellRenderer.strings[1] = decode("");
    }

    // Strings are stored XOR-encoded with a repeating five-value key
    private static String decode(String encoded)
    {
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++)
        {
            int key;
            // Same XOR scheme as the other decode helpers, with this class's own five keys.
            switch (index % 5)
            {
                case 0:
                    key = 89;
                    break;
                case 1:
                    key = 7;
                    break;
                case 2:
                    key = 110;
                    break;
                case 3:
                    key = 100;
                    break;
                default:
                    key = 15;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }

}
