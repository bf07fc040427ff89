/*
 * Stand-in for the commercial J2PrinterWorks library (not served by any registry):
 * only the members this program calls, written from its callers.
 */
package com.wildcrest.j2printerworks;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

/**
 * Prints its blocks one below the other, going on to a new page where a block does not fit.
 */
public class J2FlowPrinter {

	private final List flowables = new ArrayList();

	public void addFlowable(J2ComponentPrinter flowable) {
		flowables.add(flowable);
	}

	/**
	 * Lays the blocks out on pages of the given printable area.
	 *
	 * @return one image a page
	 */
	List layOutPages(int width, int height) {
		List pages = new ArrayList();
		BufferedImage page = null;
		int y = height;
		for (int i = 0; i < flowables.size(); i++) {
			J2ComponentPrinter flowable = (J2ComponentPrinter) flowables.get(i);
			BufferedImage block = flowable.render();
			int x = flowable.getHorizontalAlignment() < 0 ? 0
					: (width - Math.min(width, block.getWidth())) / (flowable.getHorizontalAlignment() == 0 ? 2 : 1);
			// a block taller than the space left is cut at the page end and goes on on the next page
			for (int done = 0; done < block.getHeight();) {
				if (y >= height) {
					page = J2Printer14.blankPage(width, height);
					pages.add(page);
					y = 0;
				}
				int part = Math.min(block.getHeight() - done, height - y);
				Graphics2D g = page.createGraphics();
				g.drawImage(block.getSubimage(0, done, Math.min(width, block.getWidth()), part), x, y, null);
				g.dispose();
				done += part;
				y += part;
			}
		}
		return pages;
	}
}
