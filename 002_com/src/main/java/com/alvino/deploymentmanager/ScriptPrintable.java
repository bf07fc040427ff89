/*
 * Keeps the whole file in memory so print can render any page index on demand; page capacity is
 * worked out again on every call from the font metrics and the PageFormat passed in.
 */
package com.alvino.deploymentmanager;

import java.awt.Font;
import java.awt.Graphics;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.Vector;

/**
 * Prints a script file line by line over as many pages as it needs,
 * with the title on each page while the header is visible.
 */
class ScriptPrintable implements Printable
{
	private final Vector lines = new Vector();
	private final String title;
	private boolean headerVisible = true;

	ScriptPrintable(String path, PageFormat format, String title) throws IOException
	{
		this.title = title;
		// The reader is closed in the finally block even when a read fails, and the IOException
		// still reaches the caller.
		BufferedReader reader = new BufferedReader(new FileReader(path));
		try
		{
			for(String line = reader.readLine(); line != null; line = reader.readLine())
				lines.add(line);
		}
		finally
		{
			reader.close();
		}
	}

	public void setHeaderVisible(boolean headerVisible)
	{
		this.headerVisible = headerVisible;
	}

	public int print(Graphics g, PageFormat format, int pageIndex)
	{
		g.setFont(new Font(Font.MONOSPACED, Font.PLAIN, 9));
		int lineHeight = g.getFontMetrics().getHeight();
		int left = (int)format.getImageableX();
		// drawString places text by its baseline, so the first line sits one line height below the
		// top of the printable area.
		int top = (int)format.getImageableY() + lineHeight;
		if(headerVisible)
		{
			g.drawString(title, left, top);
			top += 2 * lineHeight;
		}
		// Counts the lines that fit from top down to the bottom edge, including the one at top;
		// with Y 72, height 648, line height 12 and a header, top is 108, and (720 - 108) / 12 + 1
		// gives 52.
		int perPage = Math.max(1, ((int)(format.getImageableY() + format.getImageableHeight()) - top) / lineHeight + 1);
		int first = pageIndex * perPage;
		// Page 0 is always reported as existing, so an empty file still prints one page holding at
		// most the title.
		if(first >= lines.size() && pageIndex > 0) return NO_SUCH_PAGE;
		for(int i = first; i < Math.min(lines.size(), first + perPage); i++)
			g.drawString((String)lines.get(i), left, top + (i - first) * lineHeight);
		return PAGE_EXISTS;
	}
}
