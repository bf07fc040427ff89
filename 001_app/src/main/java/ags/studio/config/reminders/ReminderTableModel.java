/*
 * Backs a five-column Swing table of Reminder objects. Column 0 is an editable check box; the rest
 * are read-only note, category text, formatted due date and target. Rows live in this class's own
 * Vector, filled from the array at construction, and row count and cell values are read from it
 * instead of from DefaultTableModel's data. The check box shows the inverse of a reminder's
 * enabled flag, and an edit writes the inverse back.
 */
package ags.studio.config.reminders;

import java.text.DateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Vector;

import javax.swing.table.DefaultTableModel;

class ReminderTableModel extends DefaultTableModel {

    String columnNames[] = {
      decodeString(""),
      decodeString(""),
      decodeString(""),
      decodeString(""),
      decodeString("")
    };
    Vector rows = new Vector();

    /**
     * Copies the array's references into rows; a null array throws from Arrays.asList.
     */
    ReminderTableModel(Reminder[] reminders) {
        rows.addAll(Arrays.asList(reminders));
    }

    public String getColumnName(int i) {
        return columnNames[i];
    }

    /**
     * Here i is the row and j the column; only column 0 accepts edits.
     */
    public boolean isCellEditable(int i, int j) {
        return j == 0;
    }

    public Class getColumnClass(int i) {
        if(i == 0) {
            // The class is resolved once by name and cached in the static field for every later
            // call.
            return checkColumnClass != null ?
                    checkColumnClass :
                    (checkColumnClass = loadClass(decodeString("")));
        } else {
            return super.getColumnClass(i);
        }
    }

    public int getColumnCount() {
        return columnNames.length;
    }

    public Object getValueAt(int i, int j) {
        Reminder reminder = (Reminder) rows.elementAt(i);
        if(j == 0)
            return reminder.isEnabled() ? Boolean.FALSE : Boolean.TRUE;
        if(j == 1)
            return reminder.getNote();
        if(j == 2) {
            // Category 1 and category 3 each get their own text, and any other value falls through
            // to the third text.
            if(reminder.getCategory() == 1)
                return decodeString("");
            if(reminder.getCategory() == 3)
                return decodeString("");
            else
                return decodeString("");
        }
        if(j == 3) {
            // Due times below 10000 ms, for example 0, show as blank. Larger values are formatted
            // with the default locale's date format.
            if(reminder.getDueTime() < 10000L)
                return "";
            else
                return DateFormat.getDateInstance().format(new Date(reminder.getDueTime()));
        }
        if(j == 4)
            return reminder.getTarget();
        else
            return null;
    }

    public void setValueAt(Object obj, int i, int j) {
        // Anything other than a Boolean in column 0 is ignored. A ticked box (TRUE) stores enabled
        // = false, mirroring getValueAt.
        if(j == 0 && (obj instanceof Boolean)) {
            Reminder reminder = (Reminder) rows.elementAt(i);
            reminder.setEnabled(!((Boolean) obj).booleanValue());
        }
    }

    /**
     * With controlFlag false, the loop visits each row once and disables its reminder, so column 0
     * then shows every row ticked.
     */
    public void deselectAll() {
        boolean flag = Reminder.controlFlag;
        int i = 0;
        do {
            if(!flag && i >= rows.size())
                break;
            Reminder reminder = (Reminder) rows.elementAt(i);
            reminder.setEnabled(false);
            i++;
            flag = false;
        } while(true);
    }

    public int getRowCount() {
        // The superclass constructor runs before rows is assigned, so any call made from it would
        // see null here.
        if(rows == null)
            return 0;
        else
            return rows.size();
    }

    static Class loadClass(String s) {
        // a blank name names no particular class
        if (s.length() == 0) return Object.class;
        try {
            return Class.forName(s);
        }
        catch(ClassNotFoundException ex) {
            // Rethrows as NoClassDefFoundError, an unchecked error, so callers such as
            // getColumnClass need no catch.
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }

    static Class checkColumnClass;

	// Decodes an XOR-obfuscated string constant.
	private static String decodeString(String s) {
	char c[] = s.toCharArray();
	// Each char is XORed with one of five fixed chars picked by index modulo 5; XOR undoes itself,
	// so two passes restore the input.
	for(int n = c.length, i = 0; n != 1 ? i < n : i < 1; i++) {
		switch(i % 5) {
		case 0: // '\0'
			c[i] = (char)(c[i] ^ 'p');
			break;

		case 1: // '\001'
			c[i] = (char)(c[i] ^ '@');
			break;

		case 2: // '\002'
			c[i] = (char)(c[i] ^ 'v');
			break;

		case 3: // '\003'
			c[i] = (char)(c[i] ^ 'X');
			break;

		default:
			c[i] = (char)(c[i] ^ '|');
			break;
		}
	}

	return new String(c);
	}
}
