/*
 * Paints a table cell as a horizontal bar for a DatabaseObject row's compression estimate.
 * getTableCellRendererComponent stores the row's estimate, item, integer state, selection and
 * focus in fields and sets the tool tip; paint then reads those fields to draw an optional state
 * icon, a used or estimated segment, the remaining space, a change overlay and a text label. The
 * package-wide static flag DatabaseObjectTableModel.skipChecks bypasses most of these branches
 * when it is set. The strings table filled in the static block supplies the state property key and
 * the UIManager color keys used by the instance fields.
 */
package com.alvino.ifxstudio.columns;

import com.alvino.ifxstudio.api.db.DatabaseObject;
import com.alvino.ifxstudio.informix.compress.CompressionEstimate;
import com.alvino.ifxstudio.util.IconLoader;
import com.alvino.ifxstudio.util.ServerStudioUtils;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.text.DecimalFormat;
import java.util.HashMap;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JToolTip;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.table.TableCellRenderer;

/**
 * Renders a compression estimate progress bar.
 */
public class CompressionBarRenderer extends JPanel implements TableCellRenderer {

    /** Rendering hints. */
    private static RenderingHints HINTS;

    /** The compression estimate object. */
    private CompressionEstimate estimate;

    /** The item being rendered. */
    private DatabaseObject item;

    /** Background color. */
    Color background = UIManager.getColor(strings[2]);

    /** Selected color. */
    Color selectedBackground = UIManager.getColor(strings[1]);

    /** Used space color. */
    static Color usedColor = new Color(0, 51, 102);

    /** Change color. */
    static Color changeColor = new Color(153, 153, 255);

    /** Color blended into the background of the remaining bar. */
    static Color blendColor = new Color(204, 204, 255);

    /** Increase icon. */
    static Icon increaseIcon = IconLoader.getIcon(decodeString(xorChars("")));

    /** Decrease icon. */
    static Icon decreaseIcon = IconLoader.getIcon(decodeString(xorChars("")));

    /** Neutral icon. */
    static Icon neutralIcon = IconLoader.getIcon(decodeString(xorChars("")));

    /** Horizontal padding. */
    private int horizontalPadding = 2;

    /** Vertical padding. */
    private int verticalPadding = 2;

    /** Icon width. */
    private int iconWidth = 16;

    /** Determines whether or not to show the icon. */
    private boolean showIcon = true;

    /** State for the current item. */
    private int state;

    /** Selection state. */
    private boolean selected;

    /** Focus state. */
    private boolean focused;


    /**
     * Creates a new compression bar renderer.
     */
    public CompressionBarRenderer() {
        // The border is two empty pixels on every side, and the panel is non-opaque because paint
        // fills the whole cell itself.
        setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
        setOpaque(false);

        // set font to lower size
        Font font = getFont();
        // Unless skipChecks is set, a null font ends the constructor before setFont; otherwise the
        // font keeps its style and shrinks by three points, so 12 becomes 9.
        if (!DatabaseObjectTableModel.skipChecks) {
            if (font == null) return;

            font = font.deriveFont(getFont().getStyle(), getFont().getSize() - 3f);
        }

        setFont(font);
    }

    /**
     * Applies rendering hints to the given graphics object.
     */
    void applyHints(Graphics graphics) {
        boolean test = DatabaseObjectTableModel.skipChecks;
        // Without skipChecks, anything that is not a Graphics2D returns here, so the cast below
        // runs only on Graphics2D unless the flag is set.
        if (!test && !(graphics instanceof Graphics2D)) return;

        Graphics2D object = (Graphics2D) graphics;

        if (!test) {
            // The hints are built once, on first use, and shared by every instance through the
            // static HINTS field; they turn on both shape and text antialiasing.
            if (HINTS == null) {
                HashMap map = new HashMap();
                map.put(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

                map.put(
                    RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);

                HINTS = new RenderingHints(map);
            }

            // Any failure from setRenderingHints is swallowed, so painting carries on without
            // antialiasing.
            try {
                object.setRenderingHints(HINTS);
            } catch (Throwable cause) {
                // rendering hints are optional
            }
        }
    }

    /**
     * Creates a tool tip.
     */
    public JToolTip createToolTip() {
        // The tool tip gets an eight-pixel inner border, compounded inside whatever border it
        // already has.
        CompressionToolTip tip = new CompressionToolTip(this);
        tip.setComponent(this);
        Border border = BorderFactory.createEmptyBorder(8, 8, 8, 8);
        tip.setBorder(BorderFactory.createCompoundBorder(tip.getBorder(), border));
        return tip;
    }

    /**
     * Draws the icon for the current state.
     */
    private void drawIcon(Graphics graphics) {
        boolean test = DatabaseObjectTableModel.skipChecks;
        Icon icon = null;

        // State 1 picks the increase icon, state 2 the decrease icon, and any other value the
        // neutral icon; with skipChecks set, the neutral icon is always used.
        if (test || state == 1) {
            icon = increaseIcon;
            if (test) {
                icon = neutralIcon;
            }
        } else {
            icon = (state == 2) ? decreaseIcon : neutralIcon;
        }

        try {
            // The icon is drawn at the left padding, one pixel from the top; any exception from
            // painting it is printed and not rethrown.
            icon.paintIcon(this, graphics, horizontalPadding, 1);
        } catch (Exception cause) {
            cause.printStackTrace();
        }
    }

    /**
     * Returns true if the flagged state is set.
     */
    private boolean isFlagged() {
        int flag = state;
        // Without skipChecks, state 2 maps to 1 and every other state to 0, so only state 2 counts
        // as flagged; with the flag set, the lowest bit of the raw state decides.
        if (!DatabaseObjectTableModel.skipChecks) {
            flag = (flag == 2) ? 1 : 0;
        }
        return (flag & 1) != 0;
    }

    /**
     * Renders the given graphics context.
     *
     * @param graphics
     *          the graphics object that can be rendered.
     */
    public void paint(Graphics graphics) {
        boolean test = DatabaseObjectTableModel.skipChecks;
        // The selection color is used only when the cell is selected and skipChecks is off. The
        // color for the remaining space comes from ServerStudioUtils.blendColor applied to that
        // background and blendColor with weight 127.
        Color background = (!test && selected) ? selectedBackground : this.background;
        Color adjust = ServerStudioUtils.blendColor(background, blendColor, 127);

        Color current = usedColor;
        Color alteration = changeColor;
        Rectangle rectangle = getBounds();

        int width = rectangle.width;
        int height = rectangle.height;

        // clear background
        graphics.setColor(background);
        graphics.fillRect(0, 0, width, height);

        // The bar is the cell minus padding on both sides, so a 100 by 20 cell gives a 96 by 16
        // bar.
        int barWidth = width - horizontalPadding * 2;
        int barHeight = height - verticalPadding * 2;

        int barX = horizontalPadding;
        // horizontal start of the text
        int barY = barX;

        // When the icon is shown, the bar starts after it, at x = 2 + 16 + 2 = 20, and its width
        // drops from 96 to 78; barY keeps that start as the label's x origin.
        if (!test && showIcon) {
            drawIcon(graphics);
            barX += iconWidth + horizontalPadding;
            barWidth -= iconWidth + horizontalPadding;
            barY = barX;
        }

        int alternation, remainder, click;

        // The bar is drawn only when an estimate is present and skipChecks is off; otherwise paint
        // at most applies hints and sets the color.
        if (!test && estimate != null) {
            double index = estimate.getCurrent();
            double usage = estimate.getEstimate();
            double remaining = 100.0 - index;
            double mark = 100.0 - usage;

            boolean flag = (index > 0);
            // click is the pixel width for 100 minus the current value, and remainder is the width
            // for 100 minus the estimate; each is zero when its value is not positive. For
            // example, a width of 78 and a current value of 40 give (int) 46.8 = 46 pixels.
            alternation = (!test && !flag) ? 0 : (int) (barWidth * remaining / 100.0);

            click = alternation;
            flag = (usage > 0);
            remainder = (!test && !flag) ? 0 : (int) (barWidth * mark / 100.0);

            // From here on, alternation holds the bar space left after the first segment.
            alternation = barWidth;

            // A positive click draws the used segment in usedColor; otherwise the estimate segment
            // in changeColor is drawn, so the two never appear together.
            if (!test && click > 0) {
                // draw used
                graphics.setColor(current);
                graphics.fillRect(barX, verticalPadding, click, barHeight);
                barX += click;
                alternation -= click;
            } else {
                // draw estimate
                graphics.setColor(alteration);
                graphics.fillRect(barX, verticalPadding, remainder, barHeight);
                barX += remainder;
                alternation -= remainder;
            }

            // fill background with remaining
            graphics.setColor(adjust);
            // The rest of the bar, up to its right end, is filled with the blended color.
            graphics.fillRect(barX, verticalPadding, alternation, barHeight);

            // The overlay width is the absolute change taken as a percentage of the whole bar
            // width, so a change of -10 on 78 pixels gives 7. A positive change paints changeColor
            // ending at the used segment's right edge; a negative change XOR-paints the same width
            // starting there.
            if (!test && click > 0) {
                double change = estimate.getChange();
                mark = Math.abs(change);
                alternation = (int) (barWidth * mark / 100.0);

                if (change > 0) {
                    graphics.setColor(alteration);
                    graphics.fillRect(barX - alternation, verticalPadding, alternation, barHeight);
                } else if (change < 0) {
                    graphics.setXORMode(alteration);
                    graphics.fillRect(barX, verticalPadding, alternation, barHeight);
                }
            }

            if (!test && click > 0) {
                applyHints(graphics);
                // The label is the current value formatted by DecimalFormat and drawn in the
                // unselected background color. Its x is the label origin plus padding, and its
                // baseline is the bar height minus padding.
                DecimalFormat format = new DecimalFormat("");
                String text = new StringBuffer().append(format.format(index)).append("").toString();

                graphics.setFont(getFont());
                graphics.setColor(this.background);
                graphics.drawString(text, barY + horizontalPadding, barHeight - verticalPadding);
            }

            graphics.setColor(adjust);
            return;
        }

        // apply hints
        if (test || isFlagged()) {
            applyHints(graphics);
        }

        graphics.setColor(adjust);
    }

    /**
     * Gets the component that is used to render the value.
     *
     * @param table
     *          the table object.
     * @param o
     *          the aggregate value to be displayed.
     * @param isSelected
     *          whether the item is selected.
     * @param hasFocus
     *          whether the item is focused.
     * @param row
     *          the row number of the object being rendered.
     * @param column
     *          the column number of the object being rendered.
     */
    public Component getTableCellRendererComponent(JTable table, Object o, boolean isSelected, boolean hasFocus, int row, int column) {
        // Unless skipChecks is set, a DatabaseObject value supplies the estimate and the item. Its
        // property under strings[0] becomes the state when it is an Integer, and 0 otherwise. Any
        // other value clears the estimate and the state, and skipChecks clears them both as well.
        boolean test = DatabaseObjectTableModel.skipChecks;
        if (!test) {
            if (o instanceof DatabaseObject) {
                estimate = CompressionEstimate.getProperty((DatabaseObject) o);
                item = (DatabaseObject) o;

                o = item.getProperty(strings[0]);

                if (o instanceof Integer) {
                    state = ((Integer) o).intValue();
                } else {
                    state = 0;
                }
            } else {
                estimate = null;
                state = 0;
            }
        }

        if (test) {
            estimate = null;
            state = 0;
        }

        selected = isSelected;
        focused = hasFocus;

        // The tool tip is the estimate's HTML for the stored item; null turns the tool tip off.
        if (!test) {
            if (estimate != null) {
                setToolTipText(estimate.toHTML(item));
            } else {
                setToolTipText(null);
            }
        } else {
            setToolTipText(null);
        }

        // A selected cell takes the selection color and returns. Other cells end with the normal
        // background, and so do selected cells while skipChecks is set.
        if (isSelected) {
            setBackground(selectedBackground);

            if (!test) return this;
        }

        setBackground(background);

        return this;
    }

    /*
     * Decode methods for the strings array.
     */

    /** Encoded strings. */
    private static String[] strings = new String[3];

    static {
        // The static block fills the three table entries when the class loads. Entry 0 is the
        // state property key read for each cell; entries 1 and 2 are the UIManager keys for the
        // selected and normal backgrounds.
        strings[0] = decodeString(xorChars(""));
        strings[1] = decodeString(xorChars(""));
        strings[2] = decodeString(xorChars(""));
    }

    /**
     * Arrays of two or more characters are returned unchanged; a one-character array has its only
     * character XORed with 87.
     */
    private static char[] xorChars(String name) {
        char[] chars = name.toCharArray();
        int length;

        do {
            length = chars.length;
            if (length >= 2) return chars;
        } while (length == 0);

        chars[0] ^= 87;
        return chars;
    }

    /**
     * Two steps alternate: XOR the character at the current index with getMask(index) and advance,
     * then return the interned string once the index reaches the length. Arrays of length one or
     * less start with the XOR step; longer arrays start with the length check.
     */
    private static String decodeString(char[] values) {
        boolean test = (values.length <= 1) ? false : true;
        char[] chars = values;
        int index = 0;
        int max = values.length;

        while (true) {
            if (test) {
                test = false;

                if (max <= index) {
                    return new String(chars).intern();
                }
            } else {
                chars[index] ^= getMask(index++);
                max = values.length;
                test = true;

                if (max != 0) {
                    continue;
                }

                chars = values;
                index = max;
            }
        }
    }

    /**
     * Masks cycle with period five by index: 95, 52, 36, 101, then 87 for remainder 4, so index 7
     * uses 36.
     */
    private static int getMask(int type) {
        switch (type % 5) {
            case 0:

                return 95;

            case 1:

                return 52;

            case 2:

                return 36;

            case 3:

                return 101;

            default:

                return 87;
        }
    }
}
