/*
 * Swing job-list panel, built on JobList, that lists the tables chosen for in-place masking, with
 * one row per MaskingDataConfig. connectSession finds or opens a database session and shows a
 * MaskingTaskDialog through chooseObjects. That either adds the picked tables as rows or reads a
 * saved file in loadFile, which hands the text to a MaskingTask on a new thread behind a progress
 * dialog. syncObjects fetches metadata for every row's table in one bulk call and stores it on the
 * row. getValueAt and appendValidationError read each row's masking values to show an enabled flag
 * and to collect errors.
 */
package com.alvino.datamasking.wizard.inplacemasking;

import com.alvino.datamanager.DataItem;
import com.alvino.datamanager.DataItemEditor;
import com.alvino.datamanager.ObjectTableModel;
import com.alvino.datamanager.SourceRef;
import com.alvino.datamanager.wizard.CheckBoxCellRenderer;
import com.alvino.datamanager.wizard.JobList;
import com.alvino.datamanager.wizard.ObjectCellRenderer;
import com.alvino.datamasking.MaskingAbstractValue;
import com.alvino.datamasking.MaskingDataUtils;
import com.alvino.datamasking.MaskingValue;
import com.alvino.datamasking.model.InPlaceFileOpener;
import com.alvino.datamasking.wizard.BooleanCellRenderer;
import com.alvino.datamasking.wizard.MaskingDataConfig;
import com.alvino.datamasking.wizard.MaskingTaskDialog;
import com.alvino.ifxstudio.GUIDefaults;
import com.alvino.ifxstudio.api.db.ConnectionManager;
import com.alvino.ifxstudio.api.db.DatabaseAccessor;
import com.alvino.ifxstudio.api.db.DatabaseObject;
import com.alvino.ifxstudio.api.workspace.StudioApplication;
import com.alvino.ifxstudio.informix.tableeditor.IfxTableMetaData;
import com.alvino.ifxstudio.informix.tableeditor.IfxTableMetaDataBulk;
import com.alvino.ifxstudio.util.ExtensionFileFilter;
import com.alvino.ifxstudio.util.NarrowOptionPane;
import com.alvino.ifxstudio.util.ProgressDialog;
import com.alvino.ifxstudio.util.ServerStudioUtils;
import com.alvino.ifxstudio.util.TableSorter;

import java.awt.Dimension;
import java.io.File;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JFileChooser;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.TableModelEvent;

/**
 * A job list of the tables selected for in-place masking.
 */
public class InPlaceMaskingPanel extends JobList {
	
	
	/**
	 * Of the three stock buttons, the add and remove buttons are hidden and the edit button stays
	 * visible with its own label.
	 */
	public InPlaceMaskingPanel(ObjectTableModel model, DataItemEditor editor) {
		super(model, editor);
		
		setIncludeDependents(false);
		
		setButtonsVisible(true);
		setMinimumSize(new Dimension(495, 120));
		setPreferredSize(new Dimension(1043, 120));
		getEditButton().setText(decryptString(""));
		getRemoveButton().setVisible(false);
		getAddButton().setVisible(false);
	}
	
	/**
	 * The order matters: configureColumns styles columns 0, 1 and 2 by index, with status at index
	 * 2, but finds the fourth column by its name.
	 */
	protected void initColumns() {
		columnNames.add(decryptString(""));
		columnNames.add(decryptString(""));
		columnNames.add(getStatusColumnName());
			columnNames.add(decryptString(""));
	}
	
	public String getStatusColumnName() {
		return decryptString("");  //$NON-NLS-1$
	}
	
	public String getCountColumnName() {
		return decryptString("");  //$NON-NLS-1$
	}
	
	/**
	 * For a MaskingDataConfig row in the column matched by name, returns TRUE when
	 * MaskingDataUtils reports any of its masking values enabled. Every other cell is answered by
	 * JobList.
	 */
	public Object getValueAt(int row, int column) {
		String columnName =(String)columnNames.get(column);
		DataItem item = getItemAt(row);
		if ((item instanceof MaskingDataConfig) && columnName.equals(decryptString(""))) {
			MaskingValue[] maskingValues = ((MaskingDataConfig)item).getMaskingValues();
			boolean maskingEnabled = MaskingDataUtils.isMaskingValueEnabled(maskingValues);
			return (maskingEnabled ? Boolean.TRUE : Boolean.FALSE);
		} else
			return super.getValueAt(row, column);
	}
	
	/**
	 * The panel itself is the table model, wrapped by TableSorter. Because auto-resize is off, the
	 * widths below are kept as fixed pixels scaled by the font factor; with a scale of 1.5, column
	 * 2 becomes 300 pixels wide.
	 */
	protected void configureColumns() {
		
		table.setModel(this);
		sorter=TableSorter.decorateTable(table);
		
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		
		table.getColumnModel().getColumn(0).setCellRenderer(new CheckBoxCellRenderer(this));
		table.getColumnModel().getColumn(1).setCellRenderer(new ObjectCellRenderer(this));
		table.getColumnModel().getColumn(2).setCellRenderer(new ObjectCellRenderer(this));
		
		float scale = GUIDefaults.getFontScaleFactor();
		// indexOfColumn gives -1 when the name is not among the columns, and then the boolean
		// renderer is not installed.
		int columnIndex = indexOfColumn(decryptString(""));
		if (columnIndex > -1) {
			BooleanCellRenderer cellRenderer = new BooleanCellRenderer();
			cellRenderer.setLabelOpaque(true);
			table.getColumnModel().getColumn(columnIndex).setCellRenderer(cellRenderer);
			table.getColumnModel().getColumn(columnIndex).setPreferredWidth((int)(120 * scale));
			table.getColumnModel().getColumn(columnIndex).setWidth((int)(120 * scale));
		}
		
		// Both preferred and current widths are set, so the widths apply at once rather than only
		// on the next layout.
		table.getColumnModel().getColumn(0).setPreferredWidth((int)(40 * scale));
		table.getColumnModel().getColumn(0).setWidth((int)(40 * scale));
		table.getColumnModel().getColumn(1).setPreferredWidth((int)(50 * scale));
		table.getColumnModel().getColumn(1).setWidth((int)(50 * scale));
		table.getColumnModel().getColumn(2).setPreferredWidth((int)(200 * scale));
		table.getColumnModel().getColumn(2).setWidth((int)(200 * scale));
	}
	
	public void refreshTable() {
		// An event carrying only the model tells listeners that all row data changed, so every row
		// is re-read.
		table.tableChanged(new TableModelEvent(table.getModel()));
	}
	
	protected DataItem newItem() {
		return new MaskingStepPanel(DataItem.randomDigits(), 2);
	}
	
	/**
	 * Prefers the primary node when it exists and is a database object; otherwise it falls back to
	 * the secondary node, which may itself be null.
	 */
	protected SourceRef getActiveNode(DataItem item) { return ((item.getPrimaryNode() != null) && item.getPrimaryNode().isDatabaseObject()) ? item.getPrimaryNode() : item.getSecondaryNode(); }
	
	/**
	 * Lets the user pick tables or a saved file. In auto mode it returns the selected objects. In
	 * file mode it loads the file here and returns null, so the caller adds nothing itself.
	 */
	protected Vector chooseObjects(DatabaseAccessor accessor) {
		MaskingTaskDialog dialog = new MaskingTaskDialog(null);
		dialog.setFileFilter(getFileFilter());
		
		try {
			dialog.setObjects(accessor.getTables());
			
			dialog.setVisible(true);
			
			if (dialog.isConfirmed()) {
				return null;
			}
			if (dialog.getAutoRadio().isSelected()) {
				Vector objects = new Vector();
				objects.addAll(Arrays.asList(dialog.getSelectedObjects()));
				return objects;
			} else {
				File file = dialog.getSelectedFile();
				loadFile(file);
			}
		} catch (SQLException e) {
			// A failure to list tables shows an error dialog, and null is returned.
			e.printStackTrace();
			NarrowOptionPane.showErrorDialog(this, decryptString("") + e.getMessage());  //$NON-NLS-1$
		}
		return null;
	}
	
	/**
	 * Collects the database object of each row that has one, keyed by its object string, and skips
	 * rows without one. The first object's accessor serves the whole bulk call. If two rows give
	 * the same key, the later row replaces the earlier in the map, so both metadata results land
	 * on the later row.
	 */
	public void syncObjects() {
		super.syncObjects();
		
		IfxTableMetaData[] tableMetaData = null;
		DatabaseAccessor accessor = null;
		
		Vector incTobj = new Vector();
		HashMap tobjToTable = new HashMap();
		DatabaseObject[] objs = null;
		
		for (int i = 0; i < objectModel.getRowCount(); i++) {
			DataItem item = objectModel.getRow(i);
			MaskingDataConfig maskingDataConfig = ((MaskingDataConfig)item);
			
			DatabaseObject dbObject = maskingDataConfig.findDatabaseObject();
			
			if (dbObject == null) continue;
			
			if (accessor == null) accessor = dbObject.getAccessor();
			
			incTobj.add(dbObject);
			tobjToTable.put(ServerStudioUtils.toSSObjectString(dbObject), item);
		}
		objs = (DatabaseObject[])incTobj.toArray(new DatabaseObject[0]);
		
		try {
			if (objs.length > 0) {
				StringBuffer errorsBuffer = new StringBuffer();
				// Per-table problems go into errorsBuffer instead of being thrown. Each returned
				// metadata entry is matched back to its row through the same key string.
				tableMetaData = IfxTableMetaDataBulk.getTablesMetaData(accessor, incTobj, errorsBuffer, 0, null, false, true);
				if (tableMetaData != null) for (int i = 0; i < tableMetaData.length; i++) {
					MaskingDataConfig maskingDataConfig = (MaskingDataConfig)tobjToTable.get(ServerStudioUtils.toSSObjectString(tableMetaData[i].getTable()));
					maskingDataConfig.setTableMetaData(tableMetaData[i]);
				}
				// Raised only after the metadata has been assigned, so tables that loaded keep
				// their data and the user sees one asynchronous error dialog.
				if (errorsBuffer.length() > 0) { throw (new Exception(errorsBuffer.toString())); }
			}
		} catch (Exception e) {
			NarrowOptionPane.showErrorDialogAsync(StudioApplication.getCurrentFrame(), decryptString("") + e.getMessage()); //$NON-NLS-1$
			e.printStackTrace();
		}
		
		// Runs even after a failure, so the table shows whatever metadata did load.
		fireTableChanged();
	}
	
	/**
	 * Reuses the session of the first row's primary node, or else its secondary node, when that
	 * node is of kind 12 and holds a database object. Otherwise it asks ConnectionManager for a
	 * new connection. An accessor that is already set is kept.
	 */
	protected void connectSession() {
		if (objectModel.getRowCount() > 0) {
			DataItem item = objectModel.getRow(0);
			SourceRef node = item.getPrimaryNode();
			if ((node != null) && (node.getKind() == 12) && (node.getDatabaseObject() != null)) {
				session = item.getPrimaryNode().getDatabaseObject().getAccessor().getSession();
			} else {
				node = item.getSecondaryNode();
				if ((node != null) && (node.getKind() == 12) && (node.getDatabaseObject() != null)) {
					session = item.getSecondaryNode().getDatabaseObject().getAccessor().getSession();
				}
			}
		}
		
		if (session == null) {
			session = ConnectionManager.connect(null, null);
		}
		
		if (session != null) {  
			fireServerChanged(session.getServerName(), session.getLoginParameters().getHostName()); 
		}
		
		if (session == null) return;
		if (accessor == null)
			accessor = session.createAccessor();
		
		Vector selectedObjects = chooseObjects(accessor);
		
		// A non-empty selection is added, and the session stays open for the new rows.
		if ((selectedObjects != null) && (selectedObjects.size() != 0)) {
			addObjects(selectedObjects, false);
			return;
		}
		// The session and accessor are cleared only when the list is empty or holds one row with
		// neither node. Two rows, or one row with a primary node, return early and keep them.
		if (this.getRowCount() != 0) {
			if (this.getRowCount() != 1) return;
			if (getItemAt(0).getPrimaryNode() != null) return;
			if (getItemAt(0).getSecondaryNode() != null) return;
		}
		accessor = null;
		session = null;
	}
	
	/**
	 * The whole file is read as one string, and a null result counts as a failure. On success the
	 * file becomes the current file and its absolute path the editor title, before any import
	 * starts.
	 */
	public void loadFile(File file) {
		
		String xml = null;
		
		try {
				xml = ServerStudioUtils.readString(file);
			if (xml == null) throw new Exception(decryptString(""));
			
			setCurrentFile(file);
			itemEditor.setTitle(file.getAbsolutePath());
		} catch (Exception e) {
			// On any read failure the error is shown and no task is started.
			NarrowOptionPane.showErrorDialog(this, decryptString("") + e.getMessage()); //$NON-NLS-1$
			return;
		}
		
		ProgressDialog progressDialog = new ProgressDialog();
		progressDialog.setTitle(StudioApplication.getTitle());
		// The dialog is non-modal, so setVisible returns at once and the task thread can start
		// while the dialog stays on screen.
		progressDialog.setModal(false);
		MaskingTask maskingTask = new MaskingTask(this, xml, progressDialog);
		progressDialog.setVisible(true);
		progressDialog.setText(decryptString("")); //$NON-NLS-1$
		new Thread(maskingTask).start();
		
	}
	
	 /**
	  * Sets the title, adds and selects the in-place file filter, and returns the extension string
	  * to the caller.
	  */
	 protected String configureSaveChooser(JFileChooser ch) {
		ch.setDialogTitle(decryptString("")); //$NON-NLS-1$
		
			ExtensionFileFilter filter = null;
			filter = getFileFilter();
			String ext = decryptString("");  //$NON-NLS-1$
			ch.addChoosableFileFilter(filter);
			ch.setFileFilter(filter);
			
			return ext;
	}

	 protected ExtensionFileFilter getFileFilter() {
		 // The same shared filter serves the save chooser and the MaskingTaskDialog in
		 // chooseObjects.
		 return InPlaceFileOpener.inPlaceExtensionFilter;
	 }
	
	 /**
	  * Reads the secondary node's error without a null check, so every row passed here needs a
	  * secondary node. The return value tests the whole buffer, so text left by earlier rows also
	  * makes it true.
	  */
	 protected boolean appendValidationError(int index, StringBuffer sb, DataItem item) {
		 
			if (item.getSecondaryNode().getErrorMessage() != null) sb.append(decryptString("")).append(item.getSecondaryNode().getErrorMessage()); //$NON-NLS-1$
		MaskingDataConfig maskingDataConfig = ((MaskingDataConfig)item);
		MaskingValue[] allMaskingValues = maskingDataConfig.getMaskingValues();
		int invalidInputCount = 0;
		// Each masking value whose XML failed to load prints its stack trace and is counted, and
		// any count above zero adds one message.
		if (allMaskingValues != null) for (int k = 0; k < allMaskingValues.length; k++) {
			if (allMaskingValues[k] instanceof MaskingAbstractValue) {
				MaskingAbstractValue maskingAbstractValue = (MaskingAbstractValue)allMaskingValues[k];
				Exception loadException = maskingAbstractValue.getXmlLoadException();
				if (loadException != null) {
					loadException = maskingAbstractValue.getXmlLoadException();
					loadException.printStackTrace();
					invalidInputCount++;
				}
			}
		}
		
		if (invalidInputCount > 0) {
			sb.append(decryptString(""));
		}
		return sb.length() > 0;
	 }
	 
		protected static final String EMPTY = "";

	/** Whether selected rows are drawn in the selection colours. */
	boolean showSelection = true;

	/**
	 * The status getters share inherited icons: success, ok and done all use tableIcon; error and
	 * disabled use disconnectedIcon; warning and pending use ownerIcon. Those statuses therefore
	 * look the same in the table.
	 */
	static Icon getSuccessIcon() {
		return tableIcon;
	}
	
	static Icon getErrorIcon() {
		return disconnectedIcon;
	}
	
	static Icon getWarningIcon() {
		return ownerIcon;
	}
	
	static Icon getDisabledIcon() {
		return disconnectedIcon;
	}
	
	static Icon getWaitingIcon() {
		return statusIcon;
	}
	
	static Icon getPendingIcon() {
		return ownerIcon;
	}
	
	static Icon getOkIcon() {
		return tableIcon;
	}
	
	static Icon getDoneIcon() {
		return tableIcon;
	}
	
	static Icon getSkippedIcon() {
		return columnIcon;
	}
	
	static Icon getNoneIcon() {
		return folderIcon;
	}

	 /**
	  * Forwards the XML text and progress dialog to importObjects on whatever thread calls it.
	  */
	 static void runMaskingTask(InPlaceMaskingPanel inPlaceMaskingPanel, String xml, ProgressDialog progressDialog) {
		inPlaceMaskingPanel.importObjects(xml, progressDialog);
	}

// Undoes the XOR scrambling of string literals with a repeating five-value key.
private static String decryptString(String value) {
	// The characters are changed in place in this copy, and a new String is built from it at the
	// end.
	final char[] results = value.toCharArray();
	final int size = results.length;
	if (size == 0) return new String(results);
	int i = 0;
	// With more than one character the loop checks the bound first, while a single character is
	// processed at once. Either way each index is XORed exactly once before i reaches size.
	boolean begin = size > 1;
	while (true) {
		if (begin) {
			if (i >= size) return new String(results);
			begin = false;
			continue;
		}
		char[] target = results;
		int position = i;
		while (true) {
			final char result = target[position];
			final int key;
			// The key repeats every five indexes: index 6 gives 6 % 5 = 1 and so uses 'a'.
			switch(i % 5) {
				case 0:
				key = 7;
				break;
				case 1:
				key = 'a';
				break;
				case 2:
				key = '(';
				break;
				case 3:
				key = '.';
				break;
				default:
				key = 23;
				break;
			}
			target[position] = (char)(result ^ key);
			++i;
			// size is never zero here, so the inner loop always stops after one character and
			// control returns to the bound check.
			if(size != 0) {
				begin = true;
				break;
			}
			target = results;
			position = size;
		}
	}
}
}
