/*
 * Edits one JTable cell as a text field backed by an InformixValue taken from
 * DataEditorTableModel. getTableCellEditorComponent loads the cell's text and remembers it, so
 * stopCellEditing can treat an unchanged edit with the same nullness as a no-op. Values that are
 * not directly editable are shown read-only and are changed only through CellEditorWindow, which a
 * double click opens; when that window stops, its listener copies the result back here. Row and
 * collection values reach the model as Struct and Set wrappers whose contents come from converting
 * the value's children.
 */
package com.alvino.ifxstudio.informix;

import com.alvino.ifxstudio.api.db.DatabaseAccessor;
import com.alvino.ifxstudio.api.workspace.StudioApplication;
import com.alvino.ifxstudio.util.NarrowOptionPane;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.ByteArrayOutputStream;
import java.sql.ResultSet;
import java.sql.Struct;
import java.util.Collection;
import java.util.EventObject;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.TableModelEvent;
import javax.swing.table.TableCellEditor;

public class InformixCellEditor extends JTextField implements TableCellEditor {

    private static String[] strings = new String[2];
	static int CLICK_THRESHOLD = 2;							// default click count for editor window to activate

    protected CellEditorWindow cellEditorWindow;
    protected CellEditorListener cellEditorListener;
    protected ResultSet resultSet;
    protected DataEditorTableModel tableModel;
    /**
     * Set for each edit by getTableCellEditorComponent and replaced by the editor window listener;
     * most methods treat null as nothing to edit.
     */
    protected transient InformixValue value;
    protected transient int rowIndex;
    protected transient int columnIndex;
    protected transient JTable jtable;
    protected DatabaseAccessor accessor;

    protected boolean readOnly = false;

    // the default behavior of this editor is that if the user made no change then its a no-op
    protected String originalText;			// edited text
    protected boolean originalNULL;			// keeps track of whether original value was null
	/**
	 * Separates a real null from an empty string, since both show as empty text; getEditValue maps
	 * empty text to null only while this flag is set.
	 */
	protected boolean isTextNull = false;
	
	static {
		strings[0] = decode("");
		strings[1] = decode("");
		CLICK_THRESHOLD = 2;
	}

	// XOR-decodes an obfuscated string constant
	private static String decode(String s) {
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 126;
					break;
				case 1:
					key = 29;
					break;
				case 2:
					key = 4;
					break;
				case 3:
					key = 11;
					break;
				default:
					key = 58;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

    public InformixCellEditor() {
        cellEditorWindow = new CellEditorWindow();
        // Only the four-argument constructor registers this on the editor window, so an editor
        // built with the no-argument form never receives window results.
        cellEditorListener = new CellEditorListener() {
            public void editingCanceled(ChangeEvent e) {
            }
            public void editingStopped(ChangeEvent e) {
                // Get value from editor window
                InformixCell c = (InformixCell) cellEditorWindow.getCellEditorValue();
                value = c.getValue();
                cellEditorWindow.dereference();
                if (value == null)
                    return;
                if (value.getStringValue() != null) {
                    setText(value.getEditableText());
                    isTextNull = false;
                }
                else {
                	setText("");
                	isTextNull = true;
                }
            }
        };
        addMouseListener(mouseAdapter);
		getDocument().putProperty(strings[0], Boolean.FALSE);
    }

    public InformixCellEditor(DatabaseAccessor accessor, DataEditorTableModel tableModel, JTable jtable) {
        this();
        this.accessor = accessor;
        this.resultSet = tableModel.getResultSet();
        this.tableModel = tableModel;
        this.jtable = jtable;
        cellEditorWindow.addCellEditorListener(cellEditorListener);
    }

    public void invokeEditorWindow() {
    	// create cell as copy of value
        InformixCell c = null;
        InformixValue vn = null;
        // A value the text field can't edit is passed by reference, so the window changes it in
        // place and stopCellEditing later sees isDirty. An editable value is copied with the
        // current text, and if that copy fails the window receives a cell whose value is null.
        if (!value.isDirectlyEditable()) {
        	vn = value;
        }
        else
			try {
				vn = new InformixValue(value.getStorage(),
										value.getAccessor(),
										value.getType(),
										getCellEditorValue());
			} catch (Exception e) {
				e.printStackTrace();
			}
		c = new InformixCell(tableModel, rowIndex, columnIndex, vn);
        cellEditorWindow.invoke(jtable, c);
    }

    public void setTableModel(DataEditorTableModel tableModel) {
        this.resultSet = tableModel.getResultSet();
        this.tableModel = tableModel;
    }

    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
        this.jtable = table;

		if (value != null) {
			setText(new String(value.toString()));
			isTextNull = false;
		}
		else {
			setText("");
			isTextNull = true;
		}

		originalText = getText();
		originalNULL = isTextNull;
        
        // Deferred so the selection and focus are applied after JTable has installed this
        // component.
        SwingUtilities.invokeLater(new Runnable() { public void run() { focusEditor(); }});

        // Get an informix value so we know what the datatype of the cell is
        rowIndex = row;
        // The view column is converted to a model index before the mutable cell is fetched, while
        // the row is used as passed.
        columnIndex = table.convertColumnIndexToModel(column);
        this.value = tableModel.getMutableCell(row, columnIndex);
        
        this.setEditable(this.value.isDirectlyEditable());
        if (!this.value.isDirectlyEditable())
            setText(strings[1]);

        return this;
    }

    /**
     * When validation fails, the error is shown and the stored string value is returned instead of
     * the edit, so the rejected text is not handed back.
     */
    public Object getCellEditorValue() {
        if (value == null)
            return null;
        if (!value.isDirectlyEditable())
            return value; // cell editor window is controlling edits for this data
        Object ed = getEditValue();
        try {
			String val = null;
			if (ed != null)
				val = ed.toString();
			value.validateValue(val);
		}
		catch(Exception e) {
		    NarrowOptionPane.showErrorDialog(StudioApplication.getCurrentFrame(), e.getMessage());
			return value.getStringValue();
        }
        return ed;
    }

    public void setReadOnly(boolean readOnly) { this.readOnly = readOnly; }
    public boolean getReadOnly() { return readOnly; }

    public boolean isCellEditable(EventObject event) {
        return true;
    }

    public boolean shouldSelectCell(EventObject event) {
        return true;
    }
    /**
     * Returns false only when validation fails, which keeps the cell in edit mode; otherwise any
     * change goes through postValue and a one-cell TableModelEvent is sent to the table.
     */
    public boolean stopCellEditing() {
        if (value == null)
            return true;		// no-op becase we have no value
        if (!value.isDirectlyEditable()) {
            if (value.isDirty()) {                // update only if there is a change
                // The cell has edited by virtue of the cell editor dialog
				tableModel.setValueAt(value, rowIndex, columnIndex);
                TableModelEvent e = new TableModelEvent(tableModel, rowIndex, rowIndex, columnIndex);
				if (jtable != null)
					jtable.tableChanged(e);
            }
            return true;
        }
    	// If the text variant of Edit Value is null or the same as what we originally started with, then we treat that as a no-op.
		String curText = getText();
		if (curText == null)
			return true;				// no-op
		// Example: a cell holding "abc" that is cleared to "" differs from originalText, and with
		// isTextNull still false it is posted as an empty string, not as null.
		if (curText.equals(originalText) && isTextNull == originalNULL)
			return true;
		
		// Validate the value.
		try {
			Object val = getEditValue();
			String valStr = null;
			if (val != null)
				valStr = val.toString();
			value.validateValue(valStr);
		}
		catch(Exception e) {
		    NarrowOptionPane.showErrorDialog(StudioApplication.getCurrentFrame(), e.getMessage());
		    this.requestFocus();			// force focus back into this cell, prevent loss of focus
			return false;		// dont lose focus until validation is acceptable
        }

		// getEditValue runs again here, so row and collection cells get new wrappers rather than
		// the ones just validated.
		postValue(getEditValue(), rowIndex, columnIndex);
        TableModelEvent e = new TableModelEvent(tableModel, rowIndex, rowIndex, columnIndex);
		if (jtable != null)
			jtable.tableChanged(e);        
		return true;
    }

	protected void postValue(Object value, int row, int column) {
		tableModel.setValueAt(value, row, column);
	}

    /**
     * Row and collection types return null when the value is null, otherwise a RowStruct or
     * CollectionArray; other types return the field text.
     */
    private Object getEditValue() {
		if (value.getType().isRow()) {
			if (value.isNull())
				return null;
			return new RowStruct(value);
		}
		if (value.getType().isCollection()) {
			if (value.isNull())
				return null;
			return new CollectionArray(value);
		}	
		String curText = getText();
		if (curText == null)
			return null;		
		if (curText.length() == 0 && isTextNull)
			curText = null;
		return curText;
    }

    /**
     * Listeners passed to this editor are not stored and cancel does nothing, so this editor sends
     * no editingStopped or editingCanceled events.
     */
    public void cancelCellEditing() {
    }

    public void addCellEditorListener(CellEditorListener l) {
    }

    public void removeCellEditorListener(CellEditorListener l) {
    }

    /**
     * The table takes focus first and then this field, with all text selected so typing replaces
     * it.
     */
    private void focusEditor() {
        setSelectionStart(0);
        setSelectionEnd(getText().length());
        // Set focus on the table
        jtable.requestFocus();
        requestFocus();
    }

	/**
	 * Any click count at or above CLICK_THRESHOLD opens the editor window, for directly editable
	 * cells as well.
	 */
	MouseAdapter mouseAdapter = new MouseAdapter() {
		public void mouseClicked(MouseEvent e) {
			if (e.getClickCount() >= CLICK_THRESHOLD) 
				invokeEditorWindow();
		}
	};
	
	/**
	 * Walks a value's children array from index 0, with pointer starting at -1; a null array means
	 * there are no elements. Each child is converted: rows and collections to wrappers, byte or
	 * text values to the bytes written by write(out, 0), smart blobs to the result of exportBLOB,
	 * and anything else to its string value.
	 */
	class IfxValueIterator implements Iterator {
    	InformixValue collection;
    	int pointer = -1;

    	public IfxValueIterator(InformixValue collection) {
    		this.collection = collection;
    	}

    	public boolean hasNext() {
            if (collection.getChildren() == null)
            	return false;
    		if (pointer+1 < collection.getChildren().length)
    			return true;
            return false;
        }

        public Object next() {
            // Past the end this returns null instead of throwing NoSuchElementException.
            if (!hasNext())
                return null;
            pointer++;
            InformixValue ch = collection.getChildren()[pointer];
            if (ch.getType().isRow())
				return new RowStruct(ch);
            if (ch.getType().isCollection())
				return new CollectionArray(ch);
			if (ch.getType().isByteOrText()) {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				try {
					ch.write(out, 0);
					return out.toByteArray();
				} catch (Exception e) {
					e.printStackTrace();
					return null;
				}
			}
			if (ch.getType().isSmartBlob())
				return ch.exportBLOB();
            return ch.getStringValue();
        }

        public void remove() {
        }

    }

    /**
     * Set view in which only isEmpty, size, iterator and toArray consult the children, while the
     * other methods return fixed answers. iterator returns the same instance every time, so a
     * second traversal finds it already used up, and toArray returns the raw InformixValue
     * children rather than converted objects.
     */
    class CollectionArray implements java.util.Set {
    	InformixValue collection;
		IfxValueIterator it;
		
		public CollectionArray(InformixValue collection) {
			this.collection = collection;
			it = new IfxValueIterator(collection);
		}

        public boolean add(Object o) {
            return true;
        }

		public boolean addAll(Collection c) {
            return true;
		}

		public void clear() {
		}

        public boolean contains(Object o) {
            return true;
        }

		public boolean containsAll(Collection c) {
            return true;
		}

        public boolean equals(Object o) {
            return false;
        }

        public int hashCode() {
            return -1;
        }

		public boolean isEmpty() {
            return collection.getChildren() == null;
        }

        public Iterator iterator() {
			return it;
        }

        public boolean remove(Object o) {
            return false;
        }

		public boolean removeAll(Collection c) {
            return false;
		}

		public boolean retainAll(Collection c) {
            return false;
		}

		public int size() {
			if (!isEmpty())
				return collection.getChildren().length;
			return 0;
		}

        public Object[] toArray() {
			return collection.getChildren();
        }

		public Object[] toArray(Object[] a) {
			return collection.getChildren();
		}
    }
    
    /**
     * Converts every child once, in the constructor, so the attributes are fixed from then on; a
     * null children array leaves them null, and both getAttributes forms ignore any type map.
     */
    class RowStruct implements Struct {
    	InformixValue row;
		Object[] attr;
		
        public RowStruct(InformixValue row) {
        	this.row = row;
        	if (row.getChildren() == null) {
        		attr = null;
        		return;
        	}
        	attr = new Object[row.getChildren().length];
            IfxValueIterator iter = new IfxValueIterator(row);
        	int i = -1;
        	while(iter.hasNext())
				attr[++i] = iter.next();
        }
		public Object[] getAttributes() {
			return attr;
		}
		public Object[] getAttributes(Map map) {
			return attr;
		}
		public String getSQLTypeName() {
			return row.getType().getGenericTypeName();
		}
    }
}
