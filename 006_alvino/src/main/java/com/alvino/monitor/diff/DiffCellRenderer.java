/*
 * Draws each ReportRecord in a JList as one text line built from the IconProvider's caption and
 * detail, with an icon picked from the record's status. Records for which the provider gives no
 * detail are drawn as a blank row with the empty icon.
 */
package com.alvino.monitor.diff;

import com.alvino.monitor.diff.repositorydao.ReportRecord;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

class DiffCellRenderer implements ListCellRenderer {

	
	/**
	 * Reused for every cell; the DefaultListCellRenderer hands back the same label each time, so
	 * every property set below must be set again on each call, or one row's icon would carry into
	 * the next.
	 */
	protected DefaultListCellRenderer defaultRenderer;
	protected ReportRecord item;
	
    JLabel label; 
    
    
	private final IconProvider provider;
    private static String separator = "".intern();
	


	DiffCellRenderer(IconProvider provider) {
		this.provider=provider;
  		
		defaultRenderer = new DefaultListCellRenderer();
		label = new JLabel("");
	 }
	
	
	// This is the only method defined by ListCellRenderer.  
	// We just reconfigure the JLabel each time we're called.
	public Component getListCellRendererComponent(
		JList list,
		Object value,
		int index,
		boolean isSelected,
		boolean cellHasFocus)
	{
		// The list must hold ReportRecord values only; anything else fails this cast with a
		// ClassCastException.
		item = (ReportRecord)value;
		
		JLabel c=null;
 		if (this.provider.getDetail(item)!=null) {
 			String text="";
 			if (this.provider.getDetail(item)!=null)
 				text=provider.getCaption(item)+separator+ provider.getDetail(item); 
			
 			// The built string is passed in place of the record, so the default renderer shows the
 			// text and still applies the list's selection and focus colours.
 			c = (JLabel)defaultRenderer.getListCellRendererComponent(list, text, index, isSelected, cellHasFocus);
			// Set first as the fallback; only status 101 or 102 replaces it with the status icon.
			c.setIcon(IconProvider.getDefaultIcon());
			
            // obtain the status type
			int status=item.getStatus();
			if (status==101)
 				c.setIcon(IconProvider.getStatusIcon());
   			
			else
			if (status==102)
  				c.setIcon(IconProvider.getStatusIcon());
  		}
  		else {
  			c = (JLabel)defaultRenderer.getListCellRendererComponent(list, " ", index, isSelected, cellHasFocus);
  			c.setIcon(IconProvider.getEmptyIcon());
  		}
 		
 		// Set on every call because the label is shared by all rows.
 		c.setMinimumSize(new Dimension(20,23));
		return c;
	}

}
