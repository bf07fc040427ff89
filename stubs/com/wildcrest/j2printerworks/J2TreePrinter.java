/*
 * Stand-in for the commercial J2PrinterWorks library (not served by any registry):
 * only the members this program calls, written from its callers.
 */
package com.wildcrest.j2printerworks;

import javax.swing.JTree;

/**
 * Prints a tree as a block of a flow, with the rows it shows expanded.
 */
public class J2TreePrinter extends J2ComponentPrinter {

	public J2TreePrinter(JTree tree) {
		super(tree);
	}
}
