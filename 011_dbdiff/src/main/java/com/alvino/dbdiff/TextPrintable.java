/*
 * Splits a text on newlines and prints it in a 9-point monospaced font, with a fixed number of
 * lines per page. When decorated and a header is set, each page starts with the header and a blank
 * line.
 */
package com.alvino.dbdiff;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.util.StringTokenizer;
import java.util.Vector;

/** Prints a text line by line over as many pages as it needs, with an optional header line on each page. */
public class TextPrintable implements Printable
{
    private final Vector lines = new Vector();
    private final String header;
    private boolean decorated = true;

    public TextPrintable(String text, PageFormat format, String header)
    {
        this.header = header;
        // StringTokenizer merges runs of newlines, so empty lines are not printed, and a null text
        // prints as no lines at all.
        StringTokenizer tokenizer = new StringTokenizer(text == null ? "" : text, "\n");
        while (tokenizer.hasMoreTokens())
            lines.addElement(tokenizer.nextToken());
    }

    public void setDecorated(boolean decorated)
    {
        this.decorated = decorated;
    }

    public int print(Graphics graphics, PageFormat format, int pageIndex)
    {
        Graphics2D g = (Graphics2D) graphics;
        g.setFont(new Font(Font.MONOSPACED, Font.PLAIN, 9));
        FontMetrics metrics = g.getFontMetrics();
        int lineHeight = metrics.getHeight();
        int top = (int) format.getImageableY() + lineHeight;
        int left = (int) format.getImageableX();
        if (decorated && header != null)
        {
            g.drawString(header, left, top);
            top += 2 * lineHeight;
        }
        // This counts how many lines fit from the first baseline to the bottom of the printable
        // area. For example, with a printable top of 72, a height of 648, a line height of 12 and
        // a header, top is 108 and (720 - 108) / 12 + 1 gives 52 lines.
        int perPage = Math.max(1, ((int) (format.getImageableY() + format.getImageableHeight()) - top) / lineHeight + 1);
        int first = pageIndex * perPage;
        // Page 0 always exists, even when there are no lines, so an empty text still prints one
        // page.
        if (first >= lines.size() && pageIndex > 0)
            return NO_SUCH_PAGE;
        for (int i = first; i < Math.min(lines.size(), first + perPage); i++)
            g.drawString((String) lines.elementAt(i), left, top + (i - first) * lineHeight);
        return PAGE_EXISTS;
    }
}
