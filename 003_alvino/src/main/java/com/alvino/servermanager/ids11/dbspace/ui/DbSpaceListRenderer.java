/*
 * Adds nothing to DefaultListCellRenderer and renders each value the default way.
 */
package com.alvino.servermanager.ids11.dbspace.ui;

import javax.swing.DefaultListCellRenderer;

public class DbSpaceListRenderer extends DefaultListCellRenderer
{
}
