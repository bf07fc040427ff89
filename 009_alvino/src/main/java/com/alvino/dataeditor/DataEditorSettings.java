/*
 * A PanelDocument holding a JTable that shows a TableSorter over a DataEditorTableModel.
 * loadObject builds the model from a select of every column and must run before the save, undo,
 * reload, export and import paths that use tableModel. Edits collect in the model as pending
 * changes, and save hands them to a SaveChangesThread. Many static helpers take the editor as
 * their first argument and forward to instance methods. The workspace sees changes through
 * fireDocumentChange and saves through performAction.
 */
package com.alvino.dataeditor;

import com.alvino.ifxstudio.api.action.ActionPool;
import com.alvino.ifxstudio.api.action.StudioAction;
import com.alvino.ifxstudio.api.db.DatabaseAccessor;
import com.alvino.ifxstudio.api.db.DatabaseObject;
import com.alvino.ifxstudio.api.explorer.StudioNode;
import com.alvino.ifxstudio.api.workspace.PanelDocument;
import com.alvino.ifxstudio.host.DocumentExtensionDispatcher;
import com.alvino.ifxstudio.informix.DataEditorTableModel;
import com.alvino.ifxstudio.informix.DataEditorUpdateStatus;
import com.alvino.ifxstudio.util.BoolContainer;
import com.alvino.ifxstudio.util.TableSorter;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.border.Border;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableModelEvent;

/**
 * The data editor document: the rows of a table in a grid that can be edited,
 * with inserted, changed and deleted rows kept until they are saved to the
 * table. Also the data editor's shared state: the row filter chosen per table
 * (keyed by server, database, owner and table name) and the switches that the
 * data editor, masking and test data pages flip as their panels are built.
 */
public class DataEditorSettings extends PanelDocument
{
	public static Map settingsMap = new HashMap();

	public static boolean toggleFlag;

	public static boolean toggleState;

	public static boolean controlToggle;

	public static boolean flowFlag;

	public static boolean flagEnabled;

	public static boolean debugEnabled;

	static Color newRowColor = new Color(224, 255, 224);

	static Color updatedRowColor = new Color(255, 255, 208);

	static Color deletedRowColor = new Color(255, 224, 224);

	static Color modifiedCellColor = Color.blue;

	Color changedCellColor = Color.gray;

	Color rowBackground = Color.white;

	Icon newRowIcon;

	Icon updatedRowIcon;

	Icon deletedRowIcon;

	Border editingBorder;

	Border defaultBorder;

	final JTable dataTable = new OwnedTable(this);

	/**
	 * Another name for dataTable: both fields hold the same JTable.
	 */
	final JTable table = dataTable;

	TableSorter sorter = new TableSorter();

	/**
	 * Same object as sorter under a second name.
	 */
	TableSorter tableSorter = sorter;

	DataEditorTableModel tableModel;

	/**
	 * Set to the same model as tableModel by loadObject; both stay null until then.
	 */
	DataEditorTableModel dataSource;

	/**
	 * Replaced on each save by the model's pending-change list, whose size is the save's row
	 * count.
	 */
	Vector pendingChanges = new Vector();

	/**
	 * Starts as a plain text field; loadObject replaces it with a DataEditorCellEditor, which
	 * therefore must be a JTextField as well.
	 */
	JTextField cellEditor = new JTextField();

	final Map keyActions = new HashMap();

	final JButton confirmButton = new JButton();

	final BoolContainer confirmValue = new BoolContainer();

	StudioAction pendingAction;

	Point popupLocation = new Point();

	Point selectedCell;

	boolean statusHidden;

	boolean embedded;

	PanelDocument panel;

	private boolean pinned;

	private boolean confirmed;

	private DataEditorUpdateStatus updateStatus;

	/**
	 * While set, save starts no other thread; setSaveThread(editor, null) makes saving possible
	 * again.
	 */
	private SaveChangesThread saveThread;

	private final JPopupMenu contextMenu = new JPopupMenu();

	public DataEditorSettings()
	{
		super.setLayout(new BorderLayout());
		editingBorder = new DashedGridBorder(this, 128);
		defaultBorder = new ThemedBorder(this, 32);
		// The grid reads through the sorter, so it shows no rows until loadObject hands the sorter
		// its model.
		dataTable.setModel(sorter);
		dataTable.setDefaultEditor(Object.class, new javax.swing.DefaultCellEditor(cellEditor));
		dataTable.addMouseListener(new TableMouseAdapter(this));
		dataTable.getSelectionModel().addListSelectionListener(new SelectionChangeListener(this));
		// Escape (key code 27, no modifiers) maps to undo, and Ctrl+S (83 with the Ctrl mask 2)
		// maps to save.
		keyActions.put(KeyStroke.getKeyStroke(27, 0), new UndoAction(this));
		keyActions.put(KeyStroke.getKeyStroke(83, 2), new SaveAction(this));
		contextMenu.add(new CutAction(this));
		contextMenu.add(new PasteAction(this));
		contextMenu.add(new SelectAllAction(this));
		contextMenu.add(new UndoAction(this));
		contextMenu.add(new SaveAction(this));
		contextMenu.add(new ReloadAction(this));
		super.add(new JScrollPane(dataTable), BorderLayout.CENTER);
	}

	/**
	 * The grid draws its rows (colours and icons by row state) once it is shown.
	 */
	public void addNotify()
	{
		super.addNotify();
		// Checked so that adding the document to a container again keeps the renderer already
		// installed instead of building another.
		if (!(dataTable.getDefaultRenderer(Object.class) instanceof DataCellRenderer))
			dataTable.setDefaultRenderer(Object.class, new DataCellRenderer(this));
	}

	/**
	 * Reads the rows of the table, view or synonym; 913 shows them read-only.
	 */
	public void loadObject(StudioNode node, int actionCode) throws Exception
	{
		super.loadObject(node, actionCode);
		DatabaseObject object = (DatabaseObject) node;
		setName(object.getName());
		DatabaseAccessor accessor = object.getAccessor();
		tableModel = new DataEditorTableModel(accessor, accessor.prepare("select * from " + object.getName()), 0);
		tableModel.setTableName(object.getName());
		tableModel.setReadOnly(actionCode == 913);
		tableModel.addTableModelListener(new TableModelChangeListener(this));
		cellEditor = new DataEditorCellEditor(this, accessor, tableModel, dataTable);
		dataTable.setDefaultEditor(Object.class, (DataEditorCellEditor) cellEditor);
		dataSource = tableModel;
		tableModel.execute();
		sorter.setTableModel(tableModel);
	}

	/**
	 * Opens the data of a table named in a database.
	 */
	public void initialize(DatabaseObject object, String filter) throws Exception
	{
		// 915 is not 913, so the data opens editable.
		loadObject(object, 915);
	}

	public void setPinned(boolean pinned)
	{
		this.pinned = pinned;
	}

	public boolean isModified()
	{
		// False before any object is loaded, since tableModel is still null.
		return tableModel != null && tableModel.getPendingChanges().size() > 0;
	}

	public boolean close()
	{
		// A running save's status is cancelled and the model dereferenced; the answer is always
		// true, so closing is never refused.
		if (updateStatus != null)
			updateStatus.cancel();
		if (tableModel != null)
			tableModel.dereference();
		return true;
	}

	/**
	 * True where the node holds no rows to show: no grid opens on it.
	 */
	static boolean isOpenable(StudioNode node)
	{
		// A null node is not a DatabaseObject either, so it also gives true.
		return !(node instanceof DatabaseObject);
	}

	/**
	 * isBlocked, isExcluded and isUnsupported each return isOpenable's answer unchanged.
	 */
	static boolean isBlocked(StudioNode node)
	{
		return isOpenable(node);
	}

	static boolean isExcluded(StudioNode node)
	{
		return isOpenable(node);
	}

	static boolean isUnsupported(StudioNode node)
	{
		return isOpenable(node);
	}

	/**
	 * Saves the pending rows in a thread of its own; the grid shows the outcome.
	 */
	public void save()
	{
		// An open cell edit is committed first; if its editor rejects the value, nothing is saved
		// and the edit stays open.
		if (dataTable.isEditing() && !dataTable.getCellEditor().stopCellEditing())
			return;
		// Only one save runs at a time, and nothing is saved before a model is loaded.
		if (saveThread != null || tableModel == null)
			return;
		pendingChanges = tableModel.getPendingChanges();
		if (pendingChanges.size() == 0)
			return;
		saveThread = new SaveChangesThread(this, new DataEditorUpdateStatus(), pendingChanges.size());
		saveThread.start();
	}

	public void save(ActionEvent e)
	{
		save();
	}

	void onSaveChanges()
	{
		save();
	}

	static void apply(DataEditorSettings editor, ActionEvent e)
	{
		editor.save();
	}

	static void applyChanges(DataEditorSettings editor)
	{
		applyChanges(editor, false);
	}

	/**
	 * Saves; forced, an edit that does not stop is dropped first.
	 */
	static void applyChanges(DataEditorSettings editor, boolean force)
	{
		// When forced, a rejected edit is cancelled so that save finds no open edit and goes on;
		// when not forced, save itself may stop on it.
		if (force && editor.dataTable.isEditing() && !editor.dataTable.getCellEditor().stopCellEditing())
			editor.dataTable.getCellEditor().cancelCellEditing();
		editor.save();
	}

	static void discard(DataEditorSettings editor, ActionEvent e)
	{
		// Unlike undo, both the edit in progress and every pending change are dropped.
		if (editor.dataTable.isEditing())
			editor.dataTable.getCellEditor().cancelCellEditing();
		editor.tableModel.discardChanges();
	}

	/**
	 * Drops the edit in progress, or else all changes not yet saved.
	 */
	public void undo()
	{
		if (dataTable.isEditing())
			dataTable.getCellEditor().cancelCellEditing();
		else
			tableModel.discardChanges();
	}

	public void reload()
	{
		try
		{
			// A failed query is shown in an error dialog, not thrown; the task's run is called
			// directly, on this thread.
			tableModel.execute();
		}
		catch (Exception e)
		{
			new ErrorDialogTask(this, this, e).run();
		}
	}

	public void refresh()
	{
		dataTable.repaint();
	}

	/**
	 * Unlike the instance refresh, which only repaints, this re-runs the query through reload.
	 */
	static void refresh(DataEditorSettings editor)
	{
		editor.reload();
	}

	static void setUpdateStatus(DataEditorSettings editor, DataEditorUpdateStatus status)
	{
		editor.updateStatus = status;
	}

	static void setSaveThread(DataEditorSettings editor, SaveChangesThread thread)
	{
		editor.saveThread = thread;
	}

	/**
	 * After a save: the grid shows the rows as they now stand; the rows that
	 * failed or gave warnings are listed in the problem dialog.
	 */
	static void importData(DataEditorSettings editor, DataEditorUpdateStatus status, int count)
	{
		editor.tableModel.fireTableDataChanged();
		// The status reads succeeded over attempted, for example 2/3 when two of three rows were
		// written.
		editor.syncStatus(status.getRowsSucceeded() + "/" + count);
		// The problem dialog opens only when the status lists at least one problem.
		if (status.getProblems().length > 0)
			ProblemDetailsDialog.createAndShow(status, editor.tableModel, editor.dataTable, editor.sorter);
	}

	static void handleTableChanged(DataEditorSettings editor, TableModelEvent e)
	{
		editor.fireDocumentChange();
	}

	void onSelectionChanged(ListSelectionEvent e)
	{
		int row = dataTable.getSelectedRow();
		// A selected row 4 in column 2 gives the point (2, 4); row -1 gives null.
		selectedCell = row < 0 ? null : new Point(dataTable.getSelectedColumn(), row);
	}

	static void setSelectedPoint(DataEditorSettings editor, Point point)
	{
		editor.selectedCell = point;
	}

	static void clearPending(DataEditorSettings editor)
	{
		editor.pendingAction = null;
	}

	static void resetState(DataEditorSettings editor)
	{
		editor.confirmed = false;
		editor.confirmButton.setEnabled(true);
	}

	static DataEditorSettings findDocument(DataEditorSettings editor)
	{
		return editor.getWorkspace() == null ? null : editor;
	}

	static void setConfirmed(DataEditorSettings editor, boolean confirmed)
	{
		editor.confirmed = confirmed;
	}

	void setMode(int mode)
	{
		statusHidden = mode != 0;
		dataTable.repaint();
	}

	/**
	 * Starts editing the selected cell.
	 */
	void onEdit()
	{
		// Column 0 is never edited: with column 0 or no column (-1) selected, column 1 of that row
		// is edited.
		if (dataTable.getSelectedRow() >= 0)
			dataTable.editCellAt(dataTable.getSelectedRow(), Math.max(1, dataTable.getSelectedColumn()));
	}

	static void open(DataEditorSettings editor, ActionEvent e)
	{
		editor.onEdit();
	}

	/**
	 * Selects the row of the number asked for.
	 */
	void onJump(ActionEvent e)
	{
		String answer = JOptionPane.showInputDialog(this, "");
		if (answer == null)
			return;
		int row;
		try
		{
			// The answer is 1-based, so typing 5 selects row index 4; cancel, blank or non-numeric
			// text, and numbers out of range do nothing.
			row = Integer.parseInt(answer.trim()) - 1;
		}
		catch (NumberFormatException exc)
		{
			return;
		}
		if (row >= 0 && row < dataTable.getRowCount())
		{
			dataTable.changeSelection(row, 1, false, false);
		}
	}

	/**
	 * Puts the selected rows on the clipboard, a tab between the values.
	 */
	void onCopy(ActionEvent e)
	{
		StringBuffer text = new StringBuffer();
		int[] rows = dataTable.getSelectedRows();
		for (int i = 0; i < rows.length; i++)
		{
			// Column 0 is left out, and rows follow the grid's view order, so a sorted grid copies
			// in sorted order.
			for (int c = 1; c < dataTable.getColumnCount(); c++)
			{
				Object value = dataTable.getValueAt(rows[i], c);
				// A tab goes before each value after the first and null becomes empty, so values
				// a, null, c give a, tab, tab, c.
				text.append(c > 1 ? "\t" : "").append(value == null ? "" : value.toString());
			}
			text.append('\n');
		}
		Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new StringSelection(text.toString()), null);
	}

	/**
	 * Writes the rows to a file chosen, each value followed by a separator.
	 */
	static void exportData(DataEditorSettings editor, ActionEvent e)
	{
		JFileChooser chooser = new JFileChooser();
		if (chooser.showSaveDialog(editor) != JFileChooser.APPROVE_OPTION)
			return;
		try
		{
			editor.exportRows(chooser.getSelectedFile());
		}
		catch (IOException exc)
		{
			new ErrorDialogTask(editor, editor, exc).run();
		}
	}

	void exportRows(File file) throws IOException
	{
		PrintWriter out = new PrintWriter(new FileWriter(file));
		// Rows come from the model, not the sorted view, and the fixed leading columns are left
		// out.
		for (int row = 0; row < tableModel.getRowCount(); row++)
		{
			for (int c = tableModel.getFixedColumnCount(); c < tableModel.getColumnCount(); c++)
			{
				Object value = tableModel.getValueAt(row, c);
				// The separator follows every value, the last included: values x and y write x|y|
				// on their line.
				out.print((value == null ? "" : value.toString()) + "|");
			}
			out.println();
		}
		out.close();
	}

	/**
	 * Adds the rows of a file chosen, as written by the export, as new rows.
	 */
	void onImport(ActionEvent e)
	{
		JFileChooser chooser = new JFileChooser();
		if (chooser.showOpenDialog(this) != JFileChooser.APPROVE_OPTION)
			return;
		try
		{
			importRows(chooser.getSelectedFile());
		}
		catch (IOException exc)
		{
			new ErrorDialogTask(this, this, exc).run();
		}
	}

	void importRows(File file) throws IOException
	{
		BufferedReader in = new BufferedReader(new FileReader(file));
		for (String line = in.readLine(); line != null; line = in.readLine())
		{
			// Each line adds one row even when empty; an empty line sets just the first data
			// column to null.
			int row = tableModel.addRow();
			// The -1 limit keeps trailing empty fields: x|y| splits into x, y and an empty third
			// field.
			String[] values = line.split("\\|", -1);
			// Fields beyond the columns are dropped and empty fields become null; with 1 fixed of
			// 3 columns, x|y| puts x and y in columns 1 and 2, and the third field finds no
			// column.
			for (int c = 0; c < values.length && c + tableModel.getFixedColumnCount() < tableModel.getColumnCount(); c++)
				tableModel.setValueAt(values[c].length() == 0 ? null : values[c], row, c + tableModel.getFixedColumnCount());
		}
		in.close();
	}

	void onClose()
	{
		if (getWorkspace() != null)
			getWorkspace().closeDocument(this);
	}

	static void close(DataEditorSettings editor)
	{
		editor.onClose();
	}

	/**
	 * Exports the grid in the format of the action code, through the document extensions.
	 */
	void performCommand(int code)
	{
		DocumentExtensionDispatcher.getInstance().performAction(code, this);
	}

	static void performEvent(DataEditorSettings editor, ActionEvent e)
	{
		// The pending action's code goes through performAction, which acts only on DOCUMENT_SAVE
		// and ignores any other code.
		if (editor.pendingAction != null)
			editor.performAction(editor.pendingAction.getCode());
	}

	/**
	 * The workspace's save action saves the pending rows.
	 */
	public boolean isActionSupported(int actionType)
	{
		return actionType == ActionPool.DOCUMENT_SAVE;
	}

	public boolean isActionEnabled(int actionType)
	{
		return actionType == ActionPool.DOCUMENT_SAVE && isModified();
	}

	public int performAction(int actionType)
	{
		// 1 means save was called, not that rows were written: save may return early, and
		// otherwise finishes on its own thread.
		if (actionType != ActionPool.DOCUMENT_SAVE)
			return 0;
		save();
		return 1;
	}

	void showContextMenu(MouseEvent e)
	{
		popupLocation = e.getPoint();
		contextMenu.show(dataTable, e.getX(), e.getY());
	}

	void handlePress(MouseEvent e)
	{
		// Swing platforms differ on whether press or release is the popup trigger, so both press
		// and release handlers come here.
		if (e.isPopupTrigger())
			showContextMenu(e);
	}

	void handleRelease(MouseEvent e)
	{
		handlePress(e);
	}

	void handleClick(MouseEvent e)
	{
		if (e.getClickCount() == 2)
			onEdit();
	}

	void startPress(MouseEvent e)
	{
		handlePress(e);
	}

	void endRelease(MouseEvent e)
	{
		handlePress(e);
	}
}
