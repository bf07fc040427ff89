package com.alvino.permission;

import com.alvino.ifxstudio.GUIDefaults;
import com.alvino.ifxstudio.api.db.DatabaseAccessor;
import com.alvino.ifxstudio.api.db.DatabaseObject;
import com.alvino.ifxstudio.api.explorer.StudioNode;
import com.alvino.ifxstudio.api.workspace.StudioApplication;
import com.alvino.ifxstudio.api.workspace.StudioDocument;
import com.alvino.ifxstudio.util.ServerStudioUtils;
import com.alvino.permission.guiwizard.PermissionWizardLauncher;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.font.FontRenderContext;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.table.TableColumn;

/** This class provides static methods for performing routine functions used throughout the extension.
 */
public class PermissionUtils
{
	//--------------------------------------------------------------------------
	// Methods for grouping columnar values into individual rows.
	//--------------------------------------------------------------------------
	public static Vector groupRows(final Vector values) {
		// Create a column descriptor vector based on the value list.
		final Vector<PermissionItem> columns = new Vector(values.size() * 2);
		PermissionItem item = null;
		for(int ii = 0; ii < values.size(); ++ii) {
			// Get the specified permission item.
			item = (PermissionItem) values.elementAt(ii);
			
			// Only expand the grouped permission kinds.
			if (item.kind == -10) {
				if (item.label.equalsIgnoreCase(decodeString(""))) {
					// Add a copy of the item for each expanded label.
					PermissionItem copy = item.copy();
						copy.label = decodeString("");
						columns.addElement(copy);
					copy = item.copy();
						copy.label = decodeString("");
						columns.addElement(copy);
					copy = item.copy();
						copy.label = decodeString("");
						columns.addElement(copy);
					copy = item.copy();
						copy.label = decodeString("");
						columns.addElement(copy);
					copy = item.copy();
						copy.label = decodeString("");
						columns.addElement(copy);
					copy = item.copy();
						copy.label = decodeString("");
						columns.addElement(copy);
					copy = item.copy();
						copy.label = decodeString("");
						columns.addElement(copy);
					
				}
				else
					columns.add(item);
			}
			else if (item.kind == -12) {
				if (item.label.equalsIgnoreCase(decodeString(""))) {
					// Add a copy of the item for each expanded label.
					PermissionItem copy = item.copy();
						copy.label = decodeString("");
						columns.addElement(copy);
					copy = item.copy();
						copy.label = decodeString("");
						columns.addElement(copy);
					copy = item.copy();
						copy.label = decodeString("");
						columns.addElement(copy);
				} 
				else
					columns.add(item);
			}
			else
				columns.add(item);
		}
		
		// Clear the inputs values.
		values.clear();
		
		// The input vector receives the resulting rows.
		final Vector rows = values;
		
		// Create a permission row description based on the column list.
		for(int ii = 0, jj = columns.size(); ii < jj; ++ii) {
			// Get the specified permission item.
			item = columns.elementAt(ii);
			
			// Split multi-valued permission items into one row per value.
			if (item.kind == -11) {
				// Add in the specified interleave values.
				if (item.values.size() > 1) {
					for(int kk = 0; kk < item.values.size(); ++kk) {
						final PermissionItem current = item.copy();
						
						// Set the value container.
						current.values.clear();
						current.values.add(item.values.elementAt(kk));
						
						// Insert the specified element.
						rows.add(current);
					}
				}
				else
					rows.add(item);
			}
			else if (item.kind == -12) {
				// Add in the specified interleave values.
				if (item.values.size() > 1) {
					for(int kk = 0; kk < item.values.size(); ++kk) {
						final PermissionItem current = item.copy();
						
						// Set the value container.
						current.values.clear();
						current.values.add(item.values.elementAt(kk));
						
						// Insert the specified element.
						rows.add(current);
					}
				}
				else
					rows.add(item);
			}
			else
				rows.add(item);
		}
		
		// Return the complete set.
		return rows;
	}

	//--------------------------------------------------------------------------
	// Methods for database interface and data manipulation.
	//--------------------------------------------------------------------------
	/** This method returns the object list as a list of DatabaseObjects.
	 * 	
	 * 	@param accessor the DatabaseAccessor to use.
	 * 	@return a DatabaseObject[] containing the object information.
	 */
	public static DatabaseObject[] loadDatabaseObjects(final DatabaseAccessor accessor) throws SQLException {
		// Load the object list.
		final String sql = decodeString("");
		final ResultSet rset = accessor.executeResults(sql);
		final Vector<PermissionObject> databaseObjects = new Vector(100);
		
		try {
			// Iteratively create a new collection of DatabaseObject records.
			while (rset.next()) {
				final String name = rset.getString(1).trim();
				final String owner = rset.getString(2).trim();
				final int createTime = rset.getInt(3);
				final int ownerid = rset.getInt(4);
				
				// Add the specified database object.
				databaseObjects.add(new PermissionObject(
					12, createTime, owner, name, accessor));
			}
		} finally{
			rset.close();
		}
		
		
		// Return the complete set.
		return databaseObjects.toArray(new DatabaseObject[0]);
	}
	
	/** This method adds an array of objects to the given Vector.
	 * 	@param v the vector to extend.
	 * 	@param o the object array (of Object's) to add.
	 */
	public static void addAllElements(final Vector v, final Object[] o) {
		// Quick check for null elements.
		if (o == null)
			return;
			
		// Add all or specified elements.
		for(int ii = 0; ii < o.length; ++ii)
			v.add(o[ii]);
	}
	
	/** This method sorts the vector using a PropertyComparator.
	 * 
	 * 	@param v the vector to sort.
	 * 	@param column the column to compare.
	 * 	@param numeric whether the values compare as numbers.
	 * 	@param ascending the sort direction.
	 */
	public static void sortVector(final Vector v, final int column, 
								  final boolean numeric, final boolean ascending) {
		// Use an array to hold the constants.
		final Object[] o = v.toArray(new Object[0]);
		
		// Sort the array.
		Arrays.sort(o, new PropertyComparator(column, numeric, ascending));
		
		// Replace the vector values.
		v.clear();
		addAllElements(v, o);
	}
	
	/** This method sets the desired initial/custom column widths.
	 * 
	 */
	public static void setColumnWidths(final JTable table, final int pwidth, boolean expand) {
		// Get the font scale factor.
		float scale = 1.0f;
		if (GUIDefaults.isWindowsLargeFont())
			scale = GUIDefaults.getFontScaleFactor();

		// Get the desired geometry settings.
		final int columnCount = table.getColumnCount();
		int checkwidth = 0;

		// Iterate through each column and set its width.
		for(int ii = 0; ii < columnCount; ++ii) {
			// Get a reference to the specified table column.
			final TableColumn column = table.getColumn(table.getModel().getColumnName(ii));

			// Check if the last column should fit the viewport.
			if ((expand == true) && 
				(ii == (columnCount - 1)) && 
				(pwidth - checkwidth > 0)) {
				// Set the size directly.
				column.setPreferredWidth(pwidth - checkwidth);
				return;
			}

			// Otherwise, set the value directly.
			if (column.getIdentifier() == null) {
				column.setPreferredWidth((int) (25f * scale));
				checkwidth += 25;
			}
			else if (column.getIdentifier().equals("")) {
				column.setPreferredWidth((int) (25f * scale));
				checkwidth += 25;
			}
			else if ((column.getIdentifier().equals(decodeString("")) ||
					  column.getIdentifier().equals(decodeString("")) ||
					  column.getIdentifier().equals(decodeString("")))) {
				column.setPreferredWidth((int) (120f * scale));
				checkwidth += 120;
			}
			else if ((column.getIdentifier().equals(decodeString("")) ||
					  column.getIdentifier().equals(decodeString("")) ||
					  column.getIdentifier().equals(decodeString("")) ||
					  column.getIdentifier().equals(decodeString("")) ||
					  column.getIdentifier().equals(decodeString("")) ||
					  column.getIdentifier().equals(decodeString("")) ||
					  column.getIdentifier().equals(decodeString("")) ||
					  column.getIdentifier().equals(decodeString("")))) {
				column.setPreferredWidth((int) (55f * scale));
				checkwidth += 55;
			}
			else if ((column.getIdentifier().equals(decodeString("")) ||
					  column.getIdentifier().equals(decodeString("")) ||
					  column.getIdentifier().equals(decodeString("")) ||
					  column.getIdentifier().equals(decodeString("")))) {
				column.setPreferredWidth((int) (80f * scale));
				checkwidth += 80;
			}
			else if (column.getIdentifier().equals(decodeString(""))) {
				column.setPreferredWidth((int) (220f * scale));
				column.setWidth(220);
				checkwidth += 220;
			}
		}
	}

	/** This method auto-sizes the columns in the given JTable object so that all
	 * 	of the values can fit within the given cells.
	 * 	
	 * 	@param table the JTable to re-calculate.
	 */
	public static void autoSizeColumns(final JTable table) {
		// Get the descriptive column count.
		final int cols = table.getModel().getColumnCount();
		final int[] width = new int[cols];

		// Skip tables without rows.
		if (table.getRowCount() == 0)
			return;

		// Iterate through each row and get the maximum column width.
		for(int ii = 0; ii < table.getRowCount(); ++ii) {
			// Get the maximum column width of all columns.
			for(int jj = 0; jj < cols; ++jj) {
				final String colname = table.getColumnName(jj);
				Object value = table.getValueAt(ii, jj);

				// Set a default empty string for null values.
				if (value == null)
					value = "";

				// Check for a Double value.
				if (value instanceof Double)
					value = formatDouble((Double) value);
				
				// Check for a database object type.
				if (value instanceof DatabaseObject) {
					// Add the specified qualified name.
					String name = getQualifiedName((DatabaseObject) value);
					value = name + decodeString("");
				}

				// Do not process excessively long values.
				if (value.toString().length() > 64)
					value = value.toString().substring(0, 64);
				else
					value = value.toString();

				// check the length of the column header and add as needed.
				if (colname.length() > value.toString().length())
					value = colname;

				// Set the maximum column width.
				width[jj] = Math.max(width[jj], value.toString().length());
			}
		}

		// Calculate the character width.
		FontRenderContext context = new FontRenderContext(table.getFont().getTransform(), true, false);
		int charsize = 1 + (int) table.getFont().getStringBounds("", 0, 1, context).getWidth();

		// Set the adjusted column sizes.
		table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		for(int ii = 0; ii < cols; ++ii) {
			width[ii] = charsize * width[ii];

			// Set the the column size directly.
			table.getColumnModel().getColumn(ii).setPreferredWidth(width[ii]);
			table.getColumnModel().getColumn(ii).setWidth(width[ii]);
		}

		// Update the table header.
		table.getTableHeader().resizeAndRepaint();
		table.repaint();
	}

	public static String formatDouble(final Double d) {
		// Truncate to two decimal places and convert to a String value
		String str = "" + (((double) ((int) (d.doubleValue() * 100))) / 100.0);

		// Cut the value where indicated
		if ((str.indexOf(decodeString("")) > 0) || (str.indexOf(decodeString("")) > 0))
			str = str.substring(0, str.indexOf(""));

		return str;
	}
	
	public static void showBusyStatus(final String message, boolean busy) {
		if (busy) {
			busyComponent = StudioApplication.getCurrentWorkspace().getActiveExplorer().getComponent();
			savedCursor = busyComponent.getCursor();
			busyComponent.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			StudioApplication.getCurrentWorkspace().getActiveExplorer().getStatusUpdator().pushText(message);
		} else {
			if ((savedCursor != null) && (busyComponent != null)) {
				// Restore the previous cursor.
				busyComponent.setCursor(savedCursor);
				StudioApplication.getCurrentWorkspace().getActiveExplorer().getStatusUpdator().popStatus();
			}
		}
	}
	static Cursor savedCursor = null;
	static Component busyComponent = null;

	public static void setBusyCursor(final Component component, final String message, boolean busy) {
		if (busy == true) {
			componentCursor = component.getCursor();
			component.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			StudioApplication.getCurrentWorkspace().pushStatusText(message, true);
		}
		else if (componentCursor != null) {
			// Restore the previous cursor.
			component.setCursor(componentCursor);
			StudioApplication.getCurrentWorkspace().popStatusText();
		}
	}
	static Cursor componentCursor = null;

	/** This method returns the fully specified object name.
	 * 
	 */
	public static String getQualifiedName(final DatabaseObject object) {
		// Check for the owner setting.
		final boolean isShowOwner = object.getAccessor().getSession().
			getBooleanProperty(object.getAccessor().getDatabase() + decodeString(""));
		final String quotedName = ServerStudioUtils.quotedNames(object);
		final boolean isSystemObject = object.getBooleanProperty(decodeString(""));
		final boolean isDatabase = (object.getType() == 12);

		String prefix = "";
		String suffix = quotedName;
		
		// Add the owner as needed.
		if ((isShowOwner == true) || ((isSystemObject == true) && (isDatabase == true))) {
			// Add the specified owner prefix.
			if (object.getOwner() != null)
				prefix = prefix + object.getOwner() + decodeString("");
		}

		// Qualify the object name as necessary.
		final boolean isQualifyName = object.getAccessor().getSession().getBooleanProperty(decodeString(""));
		if ((object.getType() == 2) && isQualifyName) {
			// Get the specified database server.
			final String dbservername = object.getStringProperty(decodeString(""));
			suffix = (dbservername != null ? dbservername : "");

			suffix = "" + quotedName + "" + suffix + "";
		}

		// Return the formatted name.
		return prefix + suffix;
	}

	/** This method displays a supplied document if one is already open, or
	 * 	creates a new document and opens it if one is not currently available.
	 * 
	 */
	public static void openNodeDocument(final StudioNode node) {
		// Check for the current open document.
		StudioDocument[] docs = StudioApplication.getCurrentWorkspace().getDocuments();
		if ((docs != null) && (node != null)) {
			for(int ii = 0; ii < docs.length; ++ii) {
				// Check if this is a PermissionDocument.
				if (docs[ii] instanceof PermissionDocument) {
					// Display the current document if it represents the same node.
					if (node.equals(docs[ii].getNode())) {
						JOptionPane.showMessageDialog(StudioApplication.getCurrentFrame(), 
							decodeString("") + 
							node.getCaption() + 
							decodeString(""), 
							StudioApplication.getTitle(), JOptionPane.INFORMATION_MESSAGE);
						
						// Set this as the default document.
						StudioApplication.getCurrentWorkspace().setActiveDocument(docs[ii]);
						return;
					}
				}
			}
		}

		// Create a new edit document.
		final PermissionDocument newdoc = new PermissionDocument();
		newdoc.loadObject(node, 0);
		StudioApplication.getCurrentWorkspace().addDocument(newdoc);
	}
	
	
	/** This method returns the normal name value if indicated or the fully 
	 * 	specified object name.
	 * 
	 */
	public static String getDisplayName(final DatabaseObject object) {
		final boolean isShowOwner = object.getAccessor().getSession().
			getBooleanProperty(object.getAccessor().getDatabase() + decodeString(""));
		final String quotedName = object.getName();
		final boolean isSystemObject = object.getBooleanProperty(decodeString(""));
		final boolean isDatabase = (object.getType() == 12);

		String prefix = "";
		String suffix = quotedName;

		// Add the owner as needed.
		if ((isShowOwner == true) || ((isSystemObject == true) && (isDatabase == true))) {
			// Add the specified owner prefix.
			if (object.getOwner() != null)
				prefix = prefix + decodeString("") + object.getOwner() + "";
		}

		// Qualify the object name as necessary.
		final boolean isQualifyName = object.getAccessor().getSession().getBooleanProperty(decodeString(""));
		if ((object.getType() == 2) && isQualifyName) {
			// Get the specified database server.
			final String dbservername = object.getStringProperty(decodeString(""));
			suffix = (dbservername != null ? dbservername : "");
	
			suffix = "" + quotedName + "" + suffix + "";
		}

		// Return the formatted name.
		return suffix + prefix;
	}
	
	
	/** This method returns the dependent names.
	 * 	
	 */
	public static Vector getDependentNames(DatabaseObject node) throws SQLException {
		// Resolve the object reference where needed.
		if (node.getType() == 12)
			try {
				node = findObjectById(node);
			} catch (Exception exc) {
				throw new SQLException(exc.getMessage());
			}

		final String sql = decodeString("") + node.getID() + decodeString("");
		final ResultSet rset = node.getAccessor().executeResults(sql);
		final Vector names = new Vector(10);

		// Get the corresponding dependent names.
		while (rset.next()) {
			String value = rset.getString(1);

			if (value == null)
				value = "";

			names.add(value);
		}
		rset.close();

		return names;
	}
	
	/** This method returns the dependent names.
	 * 	
	 */
	public static Vector getReferencingNames(DatabaseObject node) throws SQLException {
		// Resolve the object reference where needed.
		if (node.getType() == 12) {
			try {
				node = findObjectById(node);
			} catch (Exception exc) {
				throw new SQLException(exc.getMessage());
			}
		}

		// Query for the corresponding referencing names.
		final String sql = decodeString("") + node.getID();
		final ResultSet rset = node.getAccessor().executeResults(sql);
		final Vector names = new Vector(10);

		// Get the corresponding dependent names.
		while (rset.next()) {
			String value = rset.getString(1);

			if (value == null)
				value = "";

			names.add(value);
		}
		rset.close();

		return names;
	}
	
	/** This method returns a complete object reference for the specified user id
	 * 	value.
	 */
	public static DatabaseObject findObjectById(final DatabaseObject object) throws Exception {
		// Check the object identifier.
		final int id = object.getID();
		if (object.getType() != 12)
			throw new IllegalArgumentException(decodeString("") + object.getSpecification());

		// Get the object's database accessor.
		final DatabaseAccessor accessor = object.getAccessor();
		if (accessor == null)
			return null;
			
		// Execute the corresponding statement to load the database userid.
		final String database = accessor.getDatabase();
		final String sql = decodeString("") + database 
								   + decodeString("") + database 
								   + decodeString("") 
								   + decodeString("") + Integer.toString(id) 
								   + decodeString("");

		// Process the given results.
		ResultSet rset = null;
		String ownername = "";
		String name = "";
		String user = "";
		String host = "";
		String addr = "";
		String time = "";
		int winuser = 0;
		int cnt = 0;
		int systemFlags = 0;
		
		// Process the query results.
		rset = accessor.executeResults(sql);
		while (rset.next()) {
			// Extract the values of interest.
			name = rset.getString(1);
			name = (name != null ? name.trim() : name);
			user = rset.getString(2);
			user = (user != null ? user.trim() : user);
			addr = rset.getString(6);
			systemFlags = rset.getInt(8);
			winuser = rset.getInt(7);

			// Increment the counter.
			++cnt;
		}
		rset.close();
		
		
		// Check for the number of rows returned.
		if (cnt == 0)
			throw new Exception(decodeString("") + object.getName() + decodeString(""));

		// Fail when the user flag is set.
		if (winuser > 0)
			throw new Exception(decodeString("") + object.getName() + decodeString(""));
		
		// Return the DatabaseObject given the parameters.
		DatabaseObject dbo = new PermissionObject(
			1, systemFlags, name, user, accessor);
		dbo.setFlags(12);
		dbo.putProperty(decodeString(""), object);

		return dbo;
	}
	
	/** Open the corresponding permission wizard.
	 */
	public static void openWizard(StudioNode node) {
		PermissionWizardLauncher.showPermissionWizard((DatabaseObject) node);
	}
	
	public PermissionUtils() {
	}

	// Decodes an encoded string constant by XOR with a five-step key.
	private static String decodeString(String str)
	{
		final char[] chars = str.toCharArray();
		int ii = 0;
		while (ii < chars.length) {
			final int key;
			switch (ii % 5) {
				case 0:
					key = 61;
					break;
				case 1:
					key = 15;
					break;
				case 2:
					key = 22;
					break;
				case 3:
					key = 66;
					break;
				default:
					key = 15;
					break;
			}
			chars[ii] = (char) (chars[ii] ^ key);
			++ii;
		}
		return new String(chars);
	}

}
