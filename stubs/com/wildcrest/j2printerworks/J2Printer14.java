/*
 * Stand-in for the commercial J2PrinterWorks library (not served by any registry):
 * only the members this program calls, written from its callers. Pages are US Letter,
 * drawn at 72 dots an inch; the PDF holds each page as one image.
 */
package com.wildcrest.j2printerworks;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.DeflaterOutputStream;

import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JScrollPane;

/**
 * Prints a flow on pages with margins, a header line and a page number footer;
 * shows them in a preview or writes them as PDF.
 */
public class J2Printer14 {

	private static final int PAGE_WIDTH = 612;
	private static final int PAGE_HEIGHT = 792;
	private static final int DPI = 72;

	private final String title;
	private double leftMargin = 1, rightMargin = 1, topMargin = 1, bottomMargin = 1;
	private double previewScale = 1.0;
	private String leftHeader = "", centerHeader = "", rightHeader = "";
	private int headerStyle;
	private int footerStyle;
	private J2FlowPrinter pageable;

	public J2Printer14(String title) {
		this.title = title;
	}

	public void setLeftMargin(double inches) { leftMargin = inches; }
	public void setRightMargin(double inches) { rightMargin = inches; }
	public void setTopMargin(double inches) { topMargin = inches; }
	public void setBottomMargin(double inches) { bottomMargin = inches; }
	public void setPrintPreviewScale(double scale) { previewScale = scale; }
	public void setLeftHeader(String text) { leftHeader = text; }
	public void setCenterHeader(String text) { centerHeader = text; }
	public void setRightHeader(String text) { rightHeader = text; }

	/** 0 prints no header line. */
	public void setHeaderStyle(int style) { headerStyle = style; }

	/** 0 prints no page number. */
	public void setFooterStyle(int style) { footerStyle = style; }

	/** The dialogs here are always Swing's own. */
	public void setCrossPlatformDialogs(boolean crossPlatform) {
	}

	public void addPageable(J2FlowPrinter flow) {
		pageable = flow;
	}

	static BufferedImage blankPage(int width, int height) {
		BufferedImage page = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = page.createGraphics();
		g.setColor(Color.WHITE);
		g.fillRect(0, 0, width, height);
		g.dispose();
		return page;
	}

	/** The whole pages: the flow inside the margins, with header and footer. */
	List getPages() {
		int left = (int) (leftMargin * DPI), top = (int) (topMargin * DPI);
		int width = PAGE_WIDTH - left - (int) (rightMargin * DPI);
		int height = PAGE_HEIGHT - top - (int) (bottomMargin * DPI);
		List bodies = pageable != null ? pageable.layOutPages(width, height) : new ArrayList();
		List pages = new ArrayList();
		for (int i = 0; i < bodies.size(); i++) {
			BufferedImage page = blankPage(PAGE_WIDTH, PAGE_HEIGHT);
			Graphics2D g = page.createGraphics();
			g.drawImage((Image) bodies.get(i), left, top, null);
			g.setColor(Color.BLACK);
			FontMetrics metrics = g.getFontMetrics();
			int headerY = top - metrics.getDescent() - 2;
			if (headerStyle != 0) {
				g.drawString(leftHeader, left, headerY);
				g.drawString(centerHeader, (PAGE_WIDTH - metrics.stringWidth(centerHeader)) / 2, headerY);
				g.drawString(rightHeader, left + width - metrics.stringWidth(rightHeader), headerY);
			}
			if (footerStyle != 0) {
				String number = String.valueOf(i + 1);
				g.drawString(number, (PAGE_WIDTH - metrics.stringWidth(number)) / 2, top + height + metrics.getAscent() + 2);
			}
			g.dispose();
			pages.add(page);
		}
		return pages;
	}

	public void showPrintPreviewDialog(Frame owner) {
		JDialog dialog = new JDialog(owner, title, true);
		Box box = Box.createVerticalBox();
		List pages = getPages();
		for (int i = 0; i < pages.size(); i++) {
			Image page = (Image) pages.get(i);
			box.add(new JLabel(new ImageIcon(page.getScaledInstance((int) (PAGE_WIDTH * previewScale),
					(int) (PAGE_HEIGHT * previewScale), Image.SCALE_SMOOTH))));
			box.add(Box.createVerticalStrut(8));
		}
		dialog.getContentPane().add(new JScrollPane(box));
		dialog.setSize((int) (PAGE_WIDTH * previewScale) + 40, Math.min(PAGE_HEIGHT, 700));
		dialog.setLocationRelativeTo(owner);
		dialog.setVisible(true);
	}

	/** Writes the pages as a PDF document and closes the stream. */
	public void printToPDF(OutputStream out) throws IOException {
		List pages = getPages();
		PdfWriter pdf = new PdfWriter(out);
		int count = pages.size();
		StringBuffer kids = new StringBuffer();
		for (int i = 0; i < count; i++) {
			kids.append(3 + 3 * i).append(" 0 R ");
		}
		pdf.object("<< /Type /Catalog /Pages 2 0 R >>", null);
		pdf.object("<< /Type /Pages /Kids [" + kids + "] /Count " + count + " >>", null);
		for (int i = 0; i < count; i++) {
			BufferedImage page = (BufferedImage) pages.get(i);
			int n = 3 + 3 * i;
			pdf.object("<< /Type /Page /Parent 2 0 R /MediaBox [0 0 " + PAGE_WIDTH + " " + PAGE_HEIGHT
					+ "] /Resources << /XObject << /Im " + (n + 2) + " 0 R >> >> /Contents " + (n + 1) + " 0 R >>", null);
			byte[] content = ("q " + PAGE_WIDTH + " 0 0 " + PAGE_HEIGHT + " 0 0 cm /Im Do Q").getBytes("US-ASCII");
			pdf.object("<< /Length " + content.length + " >>", content);
			byte[] pixels = deflate(page);
			pdf.object("<< /Type /XObject /Subtype /Image /Width " + page.getWidth() + " /Height " + page.getHeight()
					+ " /ColorSpace /DeviceRGB /BitsPerComponent 8 /Filter /FlateDecode /Length " + pixels.length + " >>", pixels);
		}
		pdf.finish();
	}

	private static byte[] deflate(BufferedImage image) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DeflaterOutputStream out = new DeflaterOutputStream(bytes);
		for (int y = 0; y < image.getHeight(); y++) {
			for (int x = 0; x < image.getWidth(); x++) {
				int rgb = image.getRGB(x, y);
				out.write(rgb >> 16);
				out.write(rgb >> 8);
				out.write(rgb);
			}
		}
		out.close();
		return bytes.toByteArray();
	}

	/** Numbers the objects from 1 and writes the cross reference table at the end. */
	private static class PdfWriter {
		private final OutputStream out;
		private final List offsets = new ArrayList();
		private long position;

		PdfWriter(OutputStream out) throws IOException {
			this.out = out;
			write("%PDF-1.4\n".getBytes("US-ASCII"));
		}

		private void write(byte[] data) throws IOException {
			out.write(data);
			position += data.length;
		}

		void object(String dictionary, byte[] stream) throws IOException {
			offsets.add(new Long(position));
			write((offsets.size() + " 0 obj\n" + dictionary + "\n").getBytes("US-ASCII"));
			if (stream != null) {
				write("stream\n".getBytes("US-ASCII"));
				write(stream);
				write("\nendstream\n".getBytes("US-ASCII"));
			}
			write("endobj\n".getBytes("US-ASCII"));
		}

		void finish() throws IOException {
			long xref = position;
			StringBuffer table = new StringBuffer("xref\n0 " + (offsets.size() + 1) + "\n0000000000 65535 f \n");
			for (int i = 0; i < offsets.size(); i++) {
				String offset = String.valueOf(offsets.get(i));
				table.append("0000000000".substring(offset.length())).append(offset).append(" 00000 n \n");
			}
			table.append("trailer\n<< /Size " + (offsets.size() + 1) + " /Root 1 0 R >>\nstartxref\n" + xref + "\n%%EOF\n");
			write(table.toString().getBytes("US-ASCII"));
			out.close();
		}
	}
}
