/*
 * Builds a two-page test-data wizard over selected database objects, and shares one
 * TestDataWizardContext between both pages, the row table and this document. The static openers
 * (open, openAll, openNodes) first put the module's accessor into an application property map,
 * then fetch a StudioAction and call getCode; if any of this throws, they return without creating
 * a wizard. openAll runs a TestDataWizardDialog, and finishWizardFrom then calls execute, which
 * copies the dialog's items into the row table, generates column data for each row and notes rows
 * with constraints. The initializing flag stays true until execute finishes, so until then
 * onFinish skips validation and only refreshes pages.
 */
package com.alvino.testdatagen.wizard;

import com.alvino.dataeditor.IconLoader2;
import com.alvino.datamanager.DataItem;
import com.alvino.datamanager.DataItemEditor;
import com.alvino.datamanager.ObjectTableModel;
import com.alvino.ifxstudio.api.action.StudioAction;
import com.alvino.ifxstudio.api.db.DatabaseObject;
import com.alvino.ifxstudio.api.explorer.StudioNode;
import com.alvino.ifxstudio.api.module.StudioModule;
import com.alvino.ifxstudio.api.tableeditor.TETableMetaData;
import com.alvino.ifxstudio.api.workspace.DocumentCloseAbortedException;
import com.alvino.ifxstudio.api.workspace.StudioApplication;
import com.alvino.ifxstudio.util.NarrowOptionPane;
import com.alvino.ifxstudio.util.WizardPage;
import com.alvino.testdatagen.GeneratorSettings;
import com.alvino.testdatagen.Module;

import java.io.PrintStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JButton;

public class DataWizardDocument extends WizardDocument implements DataItemEditor
{
	private static final PrintStream console = System.out;
	static final String EMPTY = "";

	DataEntryPage dataPage = null;
	DataGenerationPage commitPage = null;
	Icon icon;
	String status;
	private DataWizardPanel rowTable;
	private ObjectTableModel dataModel = new ObjectTableModel();
	private TestDataWizardContext properties2 = new TestDataWizardContext();
	/**
	 * Only execute's finally block clears this; while it is true, onFinish neither validates nor
	 * performs the data page action.
	 */
	private boolean initializing = true;
	/**
	 * Starts as the constructor argument and is replaced by the dialog's selected objects in
	 * execute.
	 */
	DatabaseObject[] objects;
	protected StudioNode currentNode;
    /**
     * execute replaces this with the dialog's metadata and also stores it in the shared context,
     * which is where applyChanges reads it back from.
     */
    HashMap metaDataMap = new HashMap();
    
	/**
	 * Pages are added data entry first, then generation, and each gets the shared context and this
	 * document as its dialog. The row table hides its add and remove buttons, so rows come only
	 * from execute. showNextPage runs last, after every context property is set, and any exception
	 * it throws is only printed.
	 */
	public DataWizardDocument(DatabaseObject[] objects, GeneratorSettings context)
	{
		this.objects = objects;
		// The current node becomes the first object, when there is one.
		if(objects != null && objects.length > 0)
			setNode3(objects[0]);

		super.cancelButton.addActionListener(StudioApplication.createHelpEventListener());
		
		dataPage = new DataEntryPage(properties2);
		commitPage = new DataGenerationPage(properties2);
		super.pages.add(dataPage);
		super.pages.add(commitPage);
		dataPage.setContext(properties2);
		commitPage.setContext(properties2);
		getPropertiesHeader().setFromNode(objects[0]);
		getPropertiesHeader().setIcon(IconLoader2.getIcon(decryptString(EMPTY)));
		getPropertiesHeader().setBigText(decryptString(EMPTY));
		dataPage.setWizardDialog(this);
		commitPage.setWizardDialog(this);
		rowTable = new DataWizardPanel(dataModel, this);
		rowTable.setButtonsVisible(false);
		rowTable.addSelectionListener(new SelectionChangeListener(this));
		rowTable.getAddButton().setVisible(false);
		rowTable.getRemoveButton().setVisible(false);
		getTopPanel().add(rowTable, decryptString(EMPTY));
		//Ensure shared context
		properties2.setProperty(decryptString(EMPTY), dataModel);
		properties2.setProperty(decryptString(EMPTY), rowTable);
		properties2.setProperty(decryptString(EMPTY), new GeneratorSettings());
		properties2.setProperty(decryptString(EMPTY), this);
		rowTable.getOptionsPanel().setVisible(true);
		try
		{
			showNextPage();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns whether any generated row carries constraints. The finally block marks the dialog
	 * complete, hides it, clears the status display and ends the initializing phase, even when
	 * copying items throws. Errors from applyChanges are shown in a dialog rather than passed on,
	 * so the first row is still selected afterwards.
	 */
	private boolean execute(TestDataWizardDialog dialog)
	{
		try
		{
			metaDataMap = dialog.getMetaDataByTable();
			properties2.setProperty(decryptString(EMPTY), metaDataMap);
			objects = dialog.getSelectedObjects();
			Vector generationItems = dialog.getItems();
			
			for(int i = 0; i < generationItems.size();i++)
			{
				rowTable.addItem((DataItem)generationItems.elementAt(i));
			}
			
			boolean fk = false;
			try
			{
				fk = applyChanges(dialog);
			}
			catch (Exception ex)
			{
				NarrowOptionPane.showErrorDialog(null, ex.getMessage());
			}
			
			rowTable.selectItem(rowTable.getItemAt(0), false);
			return fk;
		}
		finally
		{
			dialog.markComplete();
			dialog.setVisible(false);
			syncStatus(null);
		    initializing = false;
		}
	}

	/**
	 * Stores the dialog's GeneratorSettings in the shared context, then fills column data row by
	 * row, using metadata looked up by each row's database object. A failure is printed and
	 * rethrown as a plain Exception whose message is a prefix plus the cause's message; rows
	 * before the failing one keep their data.
	 */
	private boolean applyChanges(TestDataWizardDialog dialog) throws Exception
	{
		GeneratorSettings context = dialog.getContext();
		// This local hides the field and reads back the map that execute stored just before the
		// call.
		HashMap metaDataMap = (HashMap)properties2.getProperty(decryptString(EMPTY));
		properties2.setProperty(decryptString(EMPTY), context);
		boolean fkDefined = false;
		try
		{
			//Calculate
			for(int i = 0;i < rowTable.getRowCount(); i++)
			{
				DataItem item = rowTable.getItemAt(i);

				TETableMetaData meta = (TETableMetaData)metaDataMap.get(item.getSecondaryNode().getDatabaseObject());
				TestDataColumnBuilder.generateColumnData(item, meta, context);
				// A non-null constraints value adds a note to the row and makes the result true;
				// for example, three rows with one constrained row yield true.
				if(item.getSecondaryNode().getValue(TestDataWizardContext.CONSTRAINTS_KEY) != null)
				{
					fkDefined = true;
					rowTable.addNote(item, decryptString(EMPTY));
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			throw new Exception(decryptString(EMPTY) + e.getMessage());
		}
		return fkDefined;
	}

	/**
	 * Once initialization is over, the data page validates and then performs its action. An
	 * exception stops the method before the refresh, and an error dialog appears only if the
	 * exception has a message.
	 */
	protected void onFinish()
	{
		getCurrentPage();
		if(!initializing)
		{
			try
			{
				dataPage.validateData();
				dataPage.performAction();
			}
			catch (Exception ex)
			{
				if(ex.getMessage() != null)
					NarrowOptionPane.showErrorDialog(DataWizardDocument.this, ex.getMessage());
				return;
			}
		}
		refreshPages();
	}

	/**
	 * Binds the selected row's item to every page and updates the header label; if there is no
	 * item at the selected index, nothing changes.
	 */
	private void refreshPages()
	{
		getCurrentPage();
		DataItem item = rowTable.getItemAt(rowTable.getSelectedViewIndex());
		if(item != null)
		{
			WizardPage[] pages = getPages();
			for(int i = 0;i < pages.length; i++)
			{
				((WizardPagePanel)pages[i]).setModel(item);
				showRowLabel(rowTable.getSelectedViewIndex());
			}
		}
	}

	/**
	 * A negative index leaves the label untouched. Otherwise the label text is set, and the label
	 * is visible only when the current page reports itself complete.
	 */
	protected void showRowLabel(int currentRow)
	{
		if(currentRow < 0)
		    return;
		
		WizardPagePanel page = (WizardPagePanel)getCurrentPage();
		DataItem item = rowTable.getItemAt(currentRow);
		headerLabel.setText(describeRow(item, true));
		headerLabel.setVisible(page.isPageComplete());
	}

	public void onPageChanged(WizardPage newPage) throws Exception
	{
		if(newPage.equals(dataPage))
		{}
	}

	/**
	 * Leaves the close decision to the generation page, which may throw
	 * DocumentCloseAbortedException to stop the close.
	 */
	public void documentClosing(boolean changed) throws DocumentCloseAbortedException
	{
		if(commitPage != null)
		{
			commitPage.confirmClose(changed);
		}
	}

	public Object getStatus()
	{
		return status;
	}

	/**
	 * Keeps the text and pushes it to syncStatus; execute calls syncStatus(null) directly and
	 * leaves this field unchanged.
	 */
	public void setStatus(String status)
	{
		this.status = status;
		syncStatus(status);
	}

	public String getTabTitle()
	{
		return decryptString(EMPTY);
	}

	public String getTooltip()
	{
		return decryptString(EMPTY);
	}

	public String getMenuTitle()
	{
		return decryptString(EMPTY);
	}

	public Icon getIcon(int width)
	{
		return Module.documentIcon;
	}

	/**
	 * Returns 4 regardless of how many rows exist, and setCount ignores its argument.
	 */
	public int getCount()
	{
		return 4;
	}

	public void setTitle(String title)
	{
		getPropertiesHeader().setSmallText(title);
	}

	/**
	 * A null object prints a message and returns. No dialog runs here, so the document is added at
	 * once and execute is never called, which leaves initializing true.
	 */
	public static void open(DatabaseObject dto)
	{
	    if(dto == null)
	    {
	        System.out.print(decryptString(EMPTY));
	        return;
	    }
	    StudioModule module = Module.instance;
		try
		{
			((Map)StudioApplication.getProperty(decryptString(EMPTY))).put(module, dto.getAccessor());
			StudioAction action = (StudioAction)StudioApplication.getProperty(decryptString(EMPTY) + ((Object)module).toString());
			action.getCode();
		}
		catch (Exception e)
		{
			return;
		}

		DataWizardDocument wizard = new DataWizardDocument(new DatabaseObject[]{dto}, null);
		StudioApplication.getCurrentWorkspace().addDocument(wizard);
	}

	/**
	 * Uses the same null check and registration as open, with the first object's accessor. With
	 * more than one object, the dialog is shown and the method returns. With exactly one, the
	 * dialog gets a 1000 ms delay and generation starts straight away. The wizard is not added to
	 * the workspace here; finishWizard adds it after execute.
	 */
	public static void openAll(DatabaseObject[] objects, GeneratorSettings context)
	{
	    if(objects == null)
	    {
	        System.out.print(decryptString(EMPTY));
	        return;
	    }
	    StudioModule module = Module.instance;
		try
		{
			((Map)StudioApplication.getProperty(decryptString(EMPTY))).put(module, objects[0].getAccessor());
			StudioAction action = (StudioAction)StudioApplication.getProperty(decryptString(EMPTY) + ((Object)module).toString());
			action.getCode();
		}
		catch (Exception e)
		{
			return;
		}

		DataWizardDocument wizard = new DataWizardDocument(objects, context);
		//Show new wizard
		TestDataWizardDialog dialog = new TestDataWizardDialog(new SourceActionListener(wizard));
		dialog.prepare(objects);
		//Suppress dialog and simply generate data if there is only one table to process
		if(objects.length > 1)
		{
			dialog.setVisible(true);
			return;
		}
		else
		{
			dialog.setDelay(1000L);
		}
		
		dialog.startGeneration();
	}
	
	/**
	 * execute runs before addDocument, so the document already holds its rows when it appears; the
	 * message dialog shows only when constraints were found.
	 */
	private static void finishWizard(DataWizardDocument wizard, TestDataWizardDialog dialog)
	{
		boolean foreignKeys = wizard.execute(dialog);
		StudioApplication.getCurrentWorkspace().addDocument(wizard);
		if(foreignKeys)
		{
			NarrowOptionPane.showMessageDialog(dialog, decryptString(EMPTY));
		}
	}

	/**
	 * Each node is cast to DatabaseObject, so a node of any other type throws ClassCastException;
	 * the wizard always starts with fresh GeneratorSettings.
	 */
	public static void openNodes(StudioNode[] nodes)
	{
		DatabaseObject[] objects = new DatabaseObject[nodes.length];
		for(int i = 0; i < nodes.length; i++)
		{
			objects[i] = (DatabaseObject)nodes[i];
		}
		DataWizardDocument.openAll(objects, new GeneratorSettings());
	}

	public void showCurrentRow(DataItem item)
	{
		headerLabel.setText(describeRow(item, true));
	}

	/**
	 * The position is the item's index in the model's original rows plus one, so the first row
	 * shows 1 and an item not in the list shows 0. With showRowCount, the total follows, for
	 * example 2 and 5 for the second of five rows. The secondary node's value comes last.
	 */
	public String describeRow(DataItem item, boolean showRowCount)
	{
		int currentRow = dataModel.getOriginalRows().indexOf(item);
		StringBuffer rowDescription = new StringBuffer(decryptString(EMPTY) + (currentRow + 1));
		if(showRowCount)
		{
			rowDescription.append(decryptString(EMPTY) + dataModel.getOriginalRows().size()
					+ EMPTY);
		}
		Object node = item.getSecondaryNode().getValue(decryptString(EMPTY));
		rowDescription.append(decryptString(EMPTY));
		rowDescription.append(node);
		return rowDescription.toString();
	}

	/**
	 * n is zero-based, so n=0 with rows=10 shows 1 and 10. The text goes straight into the header
	 * label.
	 */
	public void describeProgress(DataItem item, int n, int rows)
	{
		StringBuffer sb = new StringBuffer(decryptString(EMPTY) + (n + 1));
		sb.append(decryptString(EMPTY) + rows + EMPTY);
		Object node = item.getSecondaryNode().getValue(decryptString(EMPTY));
		sb.append(decryptString(EMPTY));
		sb.append(node);
		headerLabel.setText(sb.toString());
	}

	public void setCount(int row)
	{
	}

	/**
	 * setNode and setNode3 both just assign currentNode.
	 */
	public void setNode(StudioNode node)
	{
		setNode3(node);
	}

	public StudioNode getNode()
	{
		return currentNode;
	}

	public void setNode3(StudioNode node)
	{
		this.currentNode = node;
	}
	
	public JButton getButton()
	{
	    return cancelButton;
	}

	/**
	 * Package-private entry point that lets other classes in this package reach the private
	 * finishWizard.
	 */
	static void finishWizardFrom(DataWizardDocument wizard, TestDataWizardDialog dialog)
	{
		finishWizard(wizard, dialog);
	}

	/**
	 * XORs each character with one of five constants chosen by position modulo 5, so the pattern
	 * repeats every five characters. The length is unchanged, and applying the method twice
	 * restores the input.
	 */
	private static String decryptString(String input)
	{
		char[] data = input.toCharArray();
		int length = data.length;
		int pos = 0;

		for( ;pos < length; pos++)
		{
			data[pos] = (char)(data[pos] ^ (char)(pos % 5 == 0 ? 0x72 : pos % 5 == 1 ? 0x38
					: pos % 5 == 2 ? 0x64 : pos % 5 == 3 ? 0x0a : 0x0e));
		}

		return new String(data);
	}
}
