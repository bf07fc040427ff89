/*
 * Renders a table cell as a label with text and icon, one shared JLabel being reused for every
 * cell. SourceRef values are handled in a fixed order: a database object shows its name plus a
 * location built from its database and owner; a reference whose value is a File shows the absolute
 * path; a connection and any other kind get a fixed text and icon; any other value shows its
 * toString. Colours depend on the table's anchor row and the owner's suppressEvents flag, and a
 * Boolean in column 0 of the row sets the enabled state.
 */
package com.alvino.datamanager.wizard;

import com.alvino.datamanager.SourceRef;
import com.alvino.ifxstudio.api.db.DatabaseAccessor;
import com.alvino.ifxstudio.api.db.DatabaseObject;

import java.awt.Component;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.TableCellRenderer;

public class ObjectCellRenderer extends JLabel implements TableCellRenderer {
	private final JobList owner;
	
	public ObjectCellRenderer(JobList owner) {
		this.owner = owner;
		setOpaque(true);
		setBorder(BorderFactory.createEmptyBorder(2,4,2,4));
	}
	
	/**
	 * Every branch sets both text and icon, because the same label is reused and would otherwise
	 * keep the previous cell's values.
	 */
	public Component getTableCellRendererComponent(JTable table,Object value,
		boolean isSelected,boolean hasFocus,int row,int column) {
		if(value==null) value = "";
		if(value instanceof SourceRef) {
			SourceRef srcRef = (SourceRef)value;
			int kind = srcRef.getKind();
			if(kind==SourceRef.KIND_DATABASE_OBJECT) {
				DatabaseObject obj = srcRef.getDatabaseObject();
				if(obj!=null) {
					String loc = "";
					String db = obj.getDatabase();
					DatabaseAccessor a = obj.getAccessor();
					if(a!=null) {
						// An empty or null database name falls back to the accessor's database,
						// and the database part is added only when an accessor exists; the owner
						// is always appended.
						if(db==null || db.length()==0) db = a.getDatabase();
						loc += decode("")+db;
					}
					loc += decode("");
					loc += obj.getOwner();
					setText(obj.getName()+decode("")+loc+"");
					setIcon(obj.getIcon());
				}
				else {
					setText(decode(""));
					setIcon(JobList.folderIcon);
				}
			}
			else if(srcRef.getValue(decode("")) instanceof File) {
				File file = (File)srcRef.getValue(decode(""));
				setText(file.getAbsolutePath());
				setIcon(JobList.objectIcon);
			}
			else if(kind==SourceRef.KIND_CONNECTION) {
				setText(decode(""));
				setIcon(JobList.connectedIcon);
			}
			else {
				setText(decode(""));
				setIcon(JobList.folderIcon);
			}
		}
		else {
			setText(value.toString());
			setIcon(null);
		}
		// Highlighting follows the selection model's anchor row instead of isSelected, and is
		// skipped while the owner's suppressEvents is set.
		int index = table.getSelectionModel().getAnchorSelectionIndex();
		if(row==index && !owner.suppressEvents) {
			setForeground(UIManager.getColor(decode("")));
			setBackground(UIManager.getColor(decode("")));
		}
		else {
			setForeground(UIManager.getColor(decode("")));
			if(column==0) {
				setBackground(UIManager.getColor(decode("")));
			}
			else {
				setBackground(UIManager.getColor(decode("")));
			}
		}
		// Only a Boolean in column 0 changes the enabled state; for any other value the method
		// returns with the enabled state left as it was.
		Object o = table.getValueAt(row,0);
		Boolean flag;
		if(o instanceof Boolean) {
			flag = (Boolean)o;
			if(flag==null) flag=Boolean.TRUE;
		}
		else {
			return this;
		}
		setEnabled(flag);
		return this;
	}
	
	// XOR each character with a rolling five-value key
	private static String decode(String s)
	{
		char ac[] = s.toCharArray();
		for(int i=0;i<ac.length;i++) {
			int key;
			switch(i%5) {
				case 0: key = 123; break;
				case 1: key = 126; break;
				case 2: key = 120; break;
				case 3: key = 47; break;
				default: key = 88; break;
			}
			ac[i] = (char)(ac[i]^key);
		}
		return new String(ac);
	}

}
