/*
 * Lays out a block of text for java.awt.print and draws it page by page. Construction sets the
 * font, and computeMetrics shrinks the paper's imageable area. Then paginate splits the text on
 * newlines and wraps each line to the page width into PrintLine rows, where only the first piece
 * of each source line keeps its number. For each requested page index, print calls renderPage,
 * which slices those rows by a fixed count per page and draws an optional header with a page
 * counter, optional line numbers and an optional date footer.
 */
package com.alvino.hpl.explorer;

import com.alvino.ifxstudio.util.SSDateFormat;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.font.FontRenderContext;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.PrinterException;
import java.util.Date;
import java.util.Vector;

/**
 * 
 * Printer Utility for generic text content.
 */
public class ReportPrinter implements java.awt.print.Printable {
	/**
	 * Holds the whole body text to print, not the page header; getLine and findLineStart scan it.
	 */
	String header = "";

	Font font = null;

	int pageWidth;

	int pageHeight;

	PageFormat pageFormat;

	/**
	 * PrintLine rows filled by paginate; renderPage reads the row at page number times rows per
	 * page plus row.
	 */
	Vector lines = new Vector();

	boolean footerEnabled = true;

	boolean headerEnabled = true;

	boolean lineNumbersEnabled = true;

	/**
	 * Width of the line-number gutter, measured in computeMetrics; when numbers are on, body text
	 * is drawn this far right.
	 */
	int headerWidth = 0;

	int spare1 = 0, spare2 = 0;

	/**
	 * Index of the last source line, set at the end of paginate and used for the total in the page
	 * counter.
	 */
	int lastPage = 0;

	String headerText = "";

	/**
	 * Rendered width of headerText, used to decide whether the header must be cut to fit beside
	 * the page counter.
	 */
	double headerTextWidth = 0.0;

	/**
	 * A null font falls back to a plain 10 point font; computeMetrics runs last because it
	 * measures with the font and headerText set here.
	 */
	public ReportPrinter(String text, Font font, PageFormat pgFormat,
			String headerText) {
		this.headerText = unscramble("");
		this.font = font;
		if (font == null)
			this.font = new Font(unscramble(""), Font.PLAIN, 10);
		this.header = text;
		this.pageFormat = pgFormat;
		this.headerText = headerText;
		computeMetrics();
	}

	public ReportPrinter(String text, PageFormat pgFormat) {
		this.headerText = unscramble("");
		this.font = new Font(unscramble(""), Font.PLAIN, 10);
		this.header = text;
		this.pageFormat = pgFormat;
		computeMetrics();
	}

	public ReportPrinter(String text, PageFormat pgFormat, String header) {
		this.font = new Font(unscramble(""), Font.PLAIN, 10);
		this.header = text;
		this.pageFormat = pgFormat;
		this.headerText = header;
		computeMetrics();

	}

	public boolean getHeader() {
		return headerEnabled;
	}

	public boolean getLineNumbers() {
		return lineNumbersEnabled;
	}

	public boolean getFooter() {
		return footerEnabled;
	}

	public void setFooter(boolean enabled) {
		footerEnabled = enabled;
	}

	public void setHeader(boolean enabled) {
		headerEnabled = enabled;
	}

	public void setLineNumbers(boolean enabled) {
		lineNumbersEnabled = enabled;
	}

	/**
	 * Returns NO_SUCH_PAGE once renderPage finds the page index past the rows, which tells the
	 * print system to stop asking for pages.
	 */
	public int print(Graphics pg, PageFormat pf, int pageNum)
			throws PrinterException {
		boolean b = renderPage(pg, pageNum);
		System.gc();
		if (b)
			return PAGE_EXISTS;
		else
			return NO_SUCH_PAGE;
	}

	/** Render a page of text. */
	boolean renderPage(Graphics pg, int pageNum) {

		// Compute the logical page area
		pg.translate((int) pageFormat.getImageableX(), (int) pageFormat
				.getImageableY());
		// Clipping to the imageable area keeps long strings out of the margins.
		pg.setClip(0, 0, pageWidth, pageHeight);

		pg.setFont(font);
		FontMetrics fm = pg.getFontMetrics();
		int fontHeight = fm.getHeight();
		// Rows that fit below the first baseline; header and footer each reserve two rows, so 60
		// rows shrink to 56 with both enabled.
		int linesPerPage = (pageHeight - fm.getAscent()) / fontHeight;

		if (headerEnabled)
			linesPerPage -= 2;
		if (footerEnabled)
			linesPerPage -= 2;

		// Refuses a page whose first row lies beyond the list: with 56 rows per page and 100 rows,
		// page index 2 would start at 112 and is refused.
		if ((linesPerPage * pageNum) > lines.size())
			return false;

		int x = 0;
		int y = 0 + fm.getAscent();

		// Draw the headers
		if (headerEnabled) {
			String sHeader = "";
			String sPage = "";

			sPage += unscramble("");
			sPage += Integer.toString(pageNum + 1);
			sPage += unscramble("");
			// The total is derived from source lines, not wrapped rows: with lastPage 120 and 56
			// rows per page the counter shows 3.
			sPage += Integer
					.toString(((int) Math.ceil((lastPage / linesPerPage)) + 1));

			int stringWidth = (int) this.font.getStringBounds(sPage, 0, sPage
					.length(),
					new FontRenderContext(this.font.getTransform(), true,
							!this.font.hasUniformLineMetrics())).getWidth();
			String header = headerText;

			// If the header would overlap the counter, it is cut to a count scaled from its
			// average character width, minus two: 100 characters measuring 600 points with 300
			// points free keep 48.
			if (headerTextWidth > (pageWidth - stringWidth)) {
				int nc = (int) (((header.length() / headerTextWidth) * (pageWidth - stringWidth)));
				if (nc - 2 > 0)
					header = headerText.substring(0, (nc - 2));
			}

			pg.drawString(header, x + 0, y);
			pg.drawString(sPage, x + (pageWidth - stringWidth), y);

			y += fontHeight;
		}

		// Get all other lines
		for (int i = 0; i < linesPerPage; i++) {
			// y advances before each row is drawn, so the first body row sits one blank row below
			// the header line.
			y += fontHeight;

			if (((linesPerPage * pageNum) + i) > lines.size() - 1)
				break;

			PrintLine printLine = (PrintLine) lines.elementAt((linesPerPage * pageNum)
					+ i);

			String strText = printLine.text;
			String sLineNumbers = Integer.toString(printLine.number + 1);
			if (lineNumbersEnabled) {
				String thisLine = padLeft(sLineNumbers);
				// Continuation rows carry -1 and get no number, so a wrapped line shows its number
				// only once.
				if (printLine.number != -1)
					pg.drawString(thisLine, x + 0, y);
				if (!strText.equals(""))
					pg.drawString(strText, x + headerWidth, y);
			} else {
				if (!strText.equals(""))
					pg.drawString(strText, x + 0, y);
			}
		}

		// Draw footers
		if (footerEnabled) {
			String sFooter = "";
			Date date = new Date();
			sFooter = SSDateFormat.getDateInstance(3).format(date);
			int stringWidth = (int) this.font.getStringBounds(sFooter, 0,
					sFooter.length(),
					new FontRenderContext(this.font.getTransform(), true,
							!this.font.hasUniformLineMetrics())).getWidth();
			// The footer sits one font height above the bottom of the imageable area, however many
			// rows were drawn.
			y = ((int) pageFormat.getImageableHeight() - fontHeight);
			// The smaller font is set only after measuring, so the date is right-aligned using its
			// width in the body font.
			pg.setFont(new Font(unscramble(""), Font.PLAIN, 8));
			pg.drawString(sFooter, x + (pageWidth - stringWidth), y);
		}
		return true;
	}

	String padLeft(String txt) {
		String padStr = txt;
		if (txt.length() > 4)
			return txt;
		int pad = 4 - txt.length();
		for (int i = 0; i < pad; i++) {
			padStr = "" + padStr;
		}
		return padStr;
	}

	/**
	 * Reserves margins of 30 points left and right and 23 top and bottom, and also narrows the
	 * width by the gutter; the Paper is written back into the shared PageFormat, so the object
	 * passed in is changed, and pagination must follow because it wraps to pageWidth.
	 */
	void computeMetrics() {
		// calculate line width for line numbers
		headerWidth = (int) this.font.getStringBounds(unscramble(""), 0, 6,
				new FontRenderContext(this.font.getTransform(), true,
						!this.font.hasUniformLineMetrics())).getWidth();
		headerTextWidth = this.font.getStringBounds(headerText, 0, headerText
				.length(),
				new FontRenderContext(this.font.getTransform(), true,
						!this.font.hasUniformLineMetrics())).getWidth();

		Paper thisPaper = pageFormat.getPaper();
		thisPaper.setImageableArea(30, 23, thisPaper.getWidth() - 60
				- headerWidth, thisPaper.getHeight() - 46);
		pageFormat.setPaper(thisPaper);

		pageHeight = (int) pageFormat.getImageableHeight();
		pageWidth = (int) pageFormat.getImageableWidth();
		paginate();
	}

	/**
	 * return the line specified by i
	 */
	String getLine(int i) {
		// Copies characters from the line's start up to the next newline or the end of the text;
		// findLineStart gives -1 for empty text and for the empty piece after a trailing newline,
		// so neither yields a row.
		int index = 0;
		index = findLineStart(i);
		if (index < 0)
			return null;
		int end = 0;
		StringBuffer textLine = new StringBuffer();
		for (end = index; end < header.length()
				&& !header.substring(end, end + 1).equals("\n"); end++) {
			textLine.append(header.substring(end, end + 1));
		}
		return textLine.toString();
	}

	/**
	 * Return the index to the ith line
	 */
	int findLineStart(int i) {
		// Counts newlines while scanning and returns the first index reached after i of them.
		int lineCount = 0;
		int j = 0;
		for (j = 0; j < header.length(); j++) {
			if (lineCount == i)
				return j;
			if (header.substring(j, j + 1).equals("\n"))
				lineCount++;
		}
		return -1;
	}

	/** Break text into a properly wrapped sequence of lines */
	void paginate() {
		int i = 0;
		String s = "";
		// iterate through each line
		while (s != null) {
			s = getLine(i);
			if (s == null)
				break;
			double nw = 0;
			nw = this.font.getStringBounds(s, 0, s.length(),
					new FontRenderContext(this.font.getTransform(), true,
							!this.font.hasUniformLineMetrics())).getWidth();
			int index = 0;
			int pos = 0;
			// check if its of the correct width, else split into more lines
			while (nw > (pageWidth - headerWidth)) {
				pos = (int) (((s.length() / nw) * (pageWidth - headerWidth)) - 3.0);
				PrintLine strLine = new PrintLine(this);
				boolean piece = false;
				// try to split at spaces
				if (!s.substring(0, pos).endsWith(" ")) {
					int rgt = s.substring(0, pos).lastIndexOf(" ");
					if (rgt > -1) {
						pos = rgt;
						piece = true;
					}
				}
				strLine.text = s.substring(0, pos);
				// Only the first piece of a source line carries its number.
				if (index == 0)
					strLine.number = i;
				// splits to new line
				lines.add(strLine);
				index += 1;
				// Stepping past the split space keeps it from starting the next row.
				if (piece)
					pos += 1;
				s = s.substring(pos);
				nw = this.font.getStringBounds(s, 0, s.length(),
						new FontRenderContext(this.font.getTransform(), true,
								!this.font.hasUniformLineMetrics()))
						.getWidth();
			}
			// the rest of string is printed on one line
			PrintLine strLine = new PrintLine(this);
			strLine.text = s;
			if (index == 0)
				strLine.number = i;
			lines.add(strLine);
			i += 1;
		}
		lastPage = i - 1;
	}

	/**
	 * XORs each character with one of five constants chosen by its index modulo 5, so applying it
	 * twice returns the input.
	 */
	private static String unscramble(String enc) {
		char[] chars = enc.toCharArray();
		int sz = chars.length;
		for (int i = 0; i < sz; i += 1) {
			chars[i] = (char) (chars[i] ^ ((i % 5 == 0) ? 0x20
					: ((i % 5 == 1) ? 0x43
							: ((i % 5 == 2) ? 0x40
									: ((i % 5 == 3) ? 0x5f : 0x1d)))));
		}
		return new String(chars);
	}
}
