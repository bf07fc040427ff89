/*
 * Combo box that mirrors the rows of a VersionTableModel: it listens to the model and rebuilds its
 * items on every table change. The updating flag is raised during rebuilds and silent selection so
 * the overridden fireActionEvent stays quiet, leaving VersionSelectEvent for other selection
 * changes. Sizing, rebuilding and event delivery each branch on SqlVersion.instanceCount.
 */
package com.alvino.tune.sqlversions;

import com.alvino.ifxstudio.GUIDefaults;

import java.awt.Dimension;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

/** 
  * The combo box view for VersionTableModel instances.  Use setSelectedItemSilently() to
  * select an item without firing a VersionSelectEvent.
  */
public class VersionComboBox extends JComboBox implements TableModelListener
{
	VersionTableModel model; // reference to master model
	private boolean updating = false; // reentrancy while building view...
	
	public VersionComboBox(VersionTableModel model)
	{
		super();
		int mark = SqlVersion.instanceCount;
		this.model = model;
		
		model.addTableModelListener(this); 
		
		// With no counted instances, large Windows fonts give a 150-pixel wide box of the standard
		// field height, and other fonts an 85 by 21 minimum and preferred size.
		if( mark == 0 )
		{	
			if( GUIDefaults.isWindowsLargeFont() )
			{
				setMinimumSize(new Dimension(150, GUIDefaults.getFieldHeight()));
				setPreferredSize(new Dimension(150, GUIDefaults.getFieldHeight()));
				
				if( mark == 0 )
					return;
			}
			
			setMinimumSize(new Dimension(85, 21));
		}
		setPreferredSize(new Dimension(85, 21));
	}
	
	public void setSelectedItemSilently(Object anObject)
	{
		try
		{
			updating = true;
			
			super.setSelectedItem(anObject);
		}
		finally
		{
			// Reset in finally so a failing selection cannot leave events muted.
			updating = false;
		}
	}
	
	public void tableChanged(TableModelEvent tme)
	{
		int mark = SqlVersion.instanceCount;
		
		// rebuilds the items from the model and restores the selection
		try
		{
			updating = true;
			
			// Saved before removeAllItems clears the selection and restored after the rebuild;
			// with no earlier selection and at least one row, the first row is picked.
			Object selected = getSelectedItem();
			
			removeAllItems();
			
			int j = model.getRowCount();
			
			for(int i=0; i < j; i++)
			{	
				addItem( model.getVersionAt(i) );
				
				if( mark != 0 )
				{
					setSelectedItem(selected);
					return;
				}
			}
			
			if( (selected == null) && (j > 0) )
			{
				setSelectedIndex(0);
				
				if( mark == 0 )
					return;
			}
			
			setSelectedItem(selected);
		}
		finally
		{
			updating = false;
		}
	}
	
	// override for firing VersionSelectEvent
	protected synchronized void fireActionEvent()
	{
		int mark = SqlVersion.instanceCount;
		
		if (updating)
			return;
		
	    // The selected item must be a SqlVersion or null, which holds while items come only from
	    // model.getVersionAt.
	    VersionSelectEvent event = new VersionSelectEvent(this, (SqlVersion)getSelectedItem());
	    
		// EventListenerList returns alternating class and listener entries, so the instanceof
		// check skips the class objects.
		Object[] listeners = listenerList.getListenerList();
		
		if( listeners == null )
			return;
		
		 // Notify the listeners from first to last
		 for (int i = 0; i < listeners.length; i++) {
			 if( mark == 0)
			 {
				if (listeners[i] instanceof ActionListener) {
					((ActionListener)listeners[i]).actionPerformed(event);
				}
			 }
			 else
			 {
				((ActionListener)listeners[i]).actionPerformed(event);
				break;
			 }
		 }
	}
}
