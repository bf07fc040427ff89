/*
 * Holds one table row as an array of InformixValue cells, one per column, plus a lazily created
 * Vector of pending per-column edits. A row is built either empty from column types (status
 * LOADED) or from given values (status NEW). makeWritable copies a cell into the pending Vector,
 * and commit later moves that copy into the row, dereferencing the cell it replaces. release and
 * clearChanges dereference what they drop, while markClean and setStatus(STATE_NEW) discard
 * pending edits without dereferencing. Rows sort by sequence through compareTo.
 */
package com.alvino.ifxstudio.constraints;

import com.alvino.ifxstudio.api.db.DatabaseAccessor;
import com.alvino.ifxstudio.informix.InformixType;
import com.alvino.ifxstudio.informix.InformixValue;
import com.alvino.ifxstudio.util.CellStorage;

import java.sql.SQLException;
import java.util.Vector;

public class Row implements Comparable 
{
    static final int STATE_NEW = 0;
    static final int STATE_LOADED = 1;
    static final int STATE_EDITED = 2;
    static final int STATE_CLOSED = 3;
    
    /**
     * Holds one of the STATE_ constants; isDirty and setStatus branch on it.
     */
    private int status;
    private InformixValue[] values;
    /**
     * Null until the first makeWritable; once created it has one slot per column, and a null slot
     * means that column has no pending edit.
     */
    private Vector changes;
    private int position;
    private int sequence;
    private boolean pinned;

    /**
     * Every cell starts as a new InformixValue of its column type with a null initial value.
     */
    public Row(CellStorage storage, DatabaseAccessor accessor, InformixType[] types, int rowPosition)
        throws SQLException
    {
        this.values = new InformixValue[types.length];
        for(int i = 0; i < types.length; i++) 
            this.values[i] = new InformixValue(storage, accessor, types[i], null);

        status = STATE_LOADED;
        position = rowPosition;
    }

    public Row(InformixValue[] values, int rowPosition)
    {
        this.values = values;
        status = STATE_NEW;
        position = rowPosition;
    }

    /**
     * Dereferences every current and pending cell and nulls both holders, so methods that read
     * values fail afterwards.
     */
    public void release()
    {
        if(values != null)
        {
            for(int i = 0, len = values.length; i < len; i++) 
            {
                InformixValue value = values[i];
                if(value != null) 
        	        value.dereference();
            }

            values = null;
        }

        if(changes == null)
            return;

        for(int i = 0, len = changes.size(); i < len; i++) 
        {
            InformixValue value = (InformixValue) changes.get(i);
            if(value != null) 
                value.dereference();
        }

        changes.clear();
        changes = null;
    }

    public int getColumnCount()
    {
        return values.length;
    }

    public InformixValue getValue(int i)
    {
        return values[i];
    }

    public void setValue(int i, InformixValue value)
    {
        values[i] = value;
    }

    public InformixValue getValueAt(int i)
    {
        return values[i];
    }

    public int getPosition()
    {
        return position;
    }

    public int getStatus()
    {
        return status;
    }

    public void setPosition(int p)
    {
        position = p;
    }

    public int getSequence()
    {
        return sequence;
    }

    public void setSequence(int seq)
    {
        sequence = seq;
    }

    public void setPinned(boolean p)
    {
        pinned = p;
    }

    public boolean isPinned()
    {
        return pinned;
    }

    public void setStatus(int val)
    {
        // Only STATE_NEW also drops the pending edits, without dereferencing them.
        if((status = val) != STATE_NEW) 
        	return;

        if(changes == null) 
        	return;
        
        changes.removeAllElements();
        changes = null;
    }

    /**
     * Every entry in values must be non-null here, since makeClean is called on each without a
     * check.
     */
    public void markClean()
    {
    	for(int i = 0, len = values.length; i < len; i++) 
    		values[i].makeClean();

    	if(changes != null)
    	{
    		changes.removeAllElements();
    		changes = null;
    	}
    	
    	setStatus(STATE_NEW);
    }

    /**
     * Does nothing if the column already has a pending copy, so repeated calls keep the first copy
     * and its edits.
     */
    public void makeWritable(int col)
    {
        if(changes == null)
        {
            changes = new Vector(values.length);
            changes.setSize(values.length);
        }

        InformixValue current;
        if(getChange(col) != null) 
        	return;
        current = getValue(col);

        // Only major classification 1 gets a copy, and byte, text and smart blob types are
        // excluded even then.
        if(current.getType().getMajorClassification() != 1)
        	return;

        if(current.getType().isByteOrText() || current.getType().isSmartBlob()) 
        	return;

        String asString = current.getStringValue();
        try 
        {
            // The copy is rebuilt from the cell's string form; if this throws SQLException, the
            // column is left without a pending change.
            current = new InformixValue(current.getStorage(), current.getAccessor(), current.getType(), asString);
            changes.setElementAt(current, col);
        } 
        catch(SQLException e) { }
    }

    public InformixValue getChange(int col)
    {
        if(changes == null) 
        	return null;
        
        if(changes.size() < col) 
        	return null;
        
        return (InformixValue) changes.elementAt(col);
    }

    public boolean hasChange(int col)
    {
        return getChange(col) != null;
    }

    public boolean hasChanges()
    {
        if(changes == null) return false;

        int len = changes.size();
        for(int i = 0; i < len; i++) 
            if(changes.get(i) != null) 
                return true;

        return false;
    }

    /**
     * NEW rows and rows with no pending Vector are never dirty; EDITED or CLOSED rows with a
     * Vector always are; LOADED rows are dirty only if some pending cell reports isDirty.
     */
    public boolean isDirty()
    {
        int state = status;
        if(state == STATE_NEW || changes == null)
            return false;

        if(state != STATE_LOADED) 
        	return true;

        int len = changes.size();
        for(int i = 0; i < len; i++) 
        {
            InformixValue value = (InformixValue) changes.get(i);
            if(value == null) 
            	continue;
            
            if(value.isDirty()) 
            	return true;
        }

        return false;
    }

    public void clearChanges()
    {
    	if(changes == null) 
    		return;

        // The field is cleared before the loop, so the row no longer refers to the dropped copies
        // while they are dereferenced.
        Vector change = changes;
        changes = null;

        for(int i = 0, len = change.size(); i < len; i++) 
        {
            InformixValue value = (InformixValue) change.get(i);
            if(value != null) 
            	value.dereference();
        }
    }

    /**
     * Returns how many columns still have pending edits afterwards; with edits on columns 1 and 3,
     * commit(1) installs column 1 and returns 1.
     */
    public int commit(int col)
    {
        if(changes == null) 
        	return 0;

        InformixValue value = (InformixValue) changes.get(col);
        changes.set(col, null);

        if(value != null) 
        {
            if(values[col] != null)
                values[col].dereference();
        	setValue(col, value);
        }

        int count = 0;
        for(int i = 0, len = changes.size(); i < len; i++) 
            if(changes.get(i) != null) 
                count++;

        return count;
    }

    /**
     * A positive result means this row sorts after obj; sequence 5 against 2 gives 3.
     */
    public int compareTo(Object obj)
    {
        return sequence - ((Row) obj).sequence;
    }

}
