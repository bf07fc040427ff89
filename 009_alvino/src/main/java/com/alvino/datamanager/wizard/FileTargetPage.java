/*
 * Swing wizard page that edits one data item's file side (folder, file name, delimiter, character
 * set and header flag) and previews the file's rows in a table. When the wizard's data table
 * selection changes, valueChanged first writes the form back into the previously selected item
 * through applyChanges, then loads the new row's SourceRef into the form through setSource. Field,
 * combo and button handlers update the shared source reference, rebuild the preview through its
 * loader, and can push the folder, delimiter or charset to every row. The wizard's mode picks the
 * side: 2 edits each row's secondary node, any other value edits the primary node. setWizard must
 * run before most methods, because they dereference the wizard.
 */
package com.alvino.datamanager.wizard;

import com.alvino.servermanager.utils.NodeUtils;
import com.alvino.common.Folders;
import com.alvino.datamanager.ConfigTableModel;
import com.alvino.datamanager.DataItem;
import com.alvino.datamanager.DataManagerParameterGroup;
import com.alvino.datamanager.Delimiter;
import com.alvino.datamanager.FileImportTableModel;
import com.alvino.datamanager.NodeFilter;
import com.alvino.datamanager.SourceRef;
import com.alvino.datamanager.XmlDatabaseObject;
import com.alvino.ifxstudio.GUIDefaults;
import com.alvino.ifxstudio.api.db.DatabaseAccessor;
import com.alvino.ifxstudio.api.db.DatabaseObject;
import com.alvino.ifxstudio.api.workspace.StudioApplication;
import com.alvino.ifxstudio.informix.InformixIO;
import com.alvino.ifxstudio.util.NarrowOptionPane;
import com.alvino.ifxstudio.util.ServerStudioUtils;
import com.alvino.ifxstudio.util.TableSorter;
import com.alvino.ifxstudio.util.WizardPage;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.lang.reflect.Method;
import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.Collection;
import java.util.SortedMap;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableModel;

/** This is the base class that provides user interface components for selecting 
 * filesystem source and target files during import and export operations.
 * <p>
 * The user interface lists file schema aspects allowing for selection of a stage location, file name, delimiter format 
 * and file content encoding. 
 */
public class FileTargetPage extends JPanel implements WizardPage, ListSelectionListener
{
	JLabel fileNameLabel=new JLabel();
	JTextField folderField=new JTextField();
	JButton browseButton=new JButton();
	JCheckBox headerCheck=new JCheckBox();
	JLabel delimiterLabel=new JLabel();
	JComboBox delimiterCombo=new JComboBox();
	JLabel sampleLabel=new JLabel();
	JScrollPane tableScroll=new JScrollPane();
	JTable table=new JTable();
	/**
	 * Row that applyChanges writes the form into; valueChanged sets it after loading the form, and
	 * allowToGoBack clears it.
	 */
	DataItem selectedItem=null;
	/**
	 * Reference the form is editing; syncSource replaces it from the text fields, and loadFile
	 * sets it to null after a failed load so the next load rebuilds it.
	 */
	SourceRef source=null;
	protected DataManagerWindow wizard;
	
	/**
	 * Set for the whole run of commitCharset and onDelimiterChanged, so a nested call to either
	 * one while it is running returns at once instead of repeating the update.
	 */
	boolean busy=false;
	
	/**
	 * Initial contents of the delimiter combo; index 0 is what setSource(null) and finish select,
	 * and entries the user adds are appended after these.
	 */
	Delimiter [] delimiters=
	{
			Delimiter.of(3),Delimiter.of(2),
			Delimiter.of(1),Delimiter.of(0),
			Delimiter.of(4)
	};
	public JButton addDelimiterButton=new JButton();
	public JButton deleteDelimiterButton=new JButton();
	/**
	 * Mode given to the constructor; only browseFile reads it, and every other method reads the
	 * wizard's mode instead.
	 */
	int mode=0;
	public JPanel formPanel=new JPanel();
	GridBagLayout panelLayout=new GridBagLayout();
	Border bevelBorder=ServerStudioUtils.createLoweredBevelBorder();
	TitledBorder titledBorder;
	public JLabel headerLabel=new JLabel();
	Border compoundBorder;
	/**
	 * Zero-row, zero-column model shown whenever there is no source or a load fails.
	 */
	DefaultTableModel emptyModel=new DefaultTableModel(0, 0);
	GridBagLayout outerLayout=new GridBagLayout();
	BorderLayout borderLayout=new BorderLayout();
	JLabel spacerLabel=new JLabel();
	JLabel folderLabel=new JLabel();
	JTextField fileNameField=new JTextField();
	JCheckBox applyToAllCheck=new JCheckBox();
	JButton selectObjectsButton=new JButton();
	JButton clearButton=new JButton();
	JCheckBox applyCheck=new JCheckBox();
	
	private final JLabel charsetLabel=new JLabel(decode(""));
	private final JComboBox charsetCombo=new JComboBox();
	private final JLabel padLabel=new JLabel(" ");
	private final JCheckBox applyCharsetCheck=new JCheckBox(decode(""));
	
	private JScrollPane contentScroll=new JScrollPane();
	/**
	 * Shared by all instances and filled by defaultCharset on first use; it stays null if every
	 * lookup fails, so the lookup runs again on the next call.
	 */
	private static Charset cachedCharset;
	/**
	 * Class loaded lazily by defaultCharset and kept for later calls.
	 */
	static Class charsetClass;
	
	/** Constructor for the file target page.
	 * @param mode the page mode; unless it is 2, a file chosen with the browse button is loaded at once. */
	public FileTargetPage(int mode)
	{
		this.mode=mode;
		try {
			// A failure while building the components is printed rather than thrown, so the page
			// is still created, possibly only partly laid out.
			initComponents();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/** Retrieves a reference to the current file source. The source is of type {@link SourceRef} 
	 * @return the current source reference
	 */
	public SourceRef getSource()
	{
		return source;
	}
	
	/**
	 * Starts from resolveCharset's fallback and replaces it only when the name is non-empty and
	 * Charset.forName accepts it. An unknown name is dropped silently, and null also keeps the
	 * fallback. The non-editable combo selects the result only if an equal Charset is in the list
	 * built by availableCharsets.
	 */
	private void setCharsetName(String charsetName)
	{
		Charset cs=resolveCharset();
		if (charsetName!=null && charsetName.length()>0) {
			try {
				cs=Charset.forName(charsetName);
			} catch (Throwable t) {
				// No such charset
			}
		}
		charsetCombo.setSelectedItem(cs);
	}
	
	/**
	 * Begins with defaultCharset and replaces it with the stream encoding InformixIO reports for
	 * the accessor found by findAccessor. A missing accessor, a null encoding or an unknown
	 * encoding name all leave the default in place.
	 */
	private Charset resolveCharset()
	{
		Charset cs = defaultCharset();
		DatabaseAccessor accessor = this.findAccessor();
		if (accessor!=null) {
			try {
				String encoding=InformixIO.getStreamEncoding(accessor);
				if (encoding!=null) {
					cs=Charset.forName(encoding);
				}
			} catch (Throwable t) {
				// No such charset
			}
		}		
		return cs;
	}
	
	/**
	 * Computes the cached default once. It first loads a class by name and invokes a static
	 * no-argument method on it, casting the result to Charset. If that yields nothing, it tries a
	 * named charset, and then a second name if the first is rejected. Any throwable from the
	 * reflective step, including the NoClassDefFoundError from loadClass, only moves on to the
	 * fallbacks.
	 */
	private static Charset defaultCharset()
	{
		if (cachedCharset==null) {
			try {
				Class cls = charsetClass==null  ? (charsetClass=loadClass(decode(""))) : charsetClass;
				Method method = cls.getMethod(decode(""),(Class[])null);
				if (method!=null) {
					cachedCharset = (Charset)method.invoke(null,(Object[])null);
				}
			} catch (Throwable t) { 
				// Doesn't exist
			}
			if (cachedCharset==null) {
				try {
					// Fall back to a named charset
					cachedCharset = Charset.forName(decode(""));
				} catch (Throwable t) {
					t.printStackTrace();
					try {
						cachedCharset = Charset.forName(decode(""));
					} catch (Throwable t2) {
						t2.printStackTrace();
					}
				}
			}
		}
		return cachedCharset;
	}
	
	/**
	 * Prefers the wizard's own accessor. Otherwise it scans the wizard's rows in order, trying
	 * each row's primary value before its secondary one, and stops at the first DatabaseObject
	 * whose getAccessor succeeds with a non-null result. Exceptions from getAccessor are ignored.
	 * With no wizard the result is null.
	 */
	private DatabaseAccessor findAccessor() 
	{
		DatabaseAccessor acc=null;
		if (acc==null && this.wizard!=null) {
			acc=wizard.getAccessor();
		}
		if (acc==null && this.wizard!=null) {
			DataItem [] items=wizard.table.getRows();
			sloop:for (int i=0;i<items.length;i++) {
				DataItem item=items[i];
				Object primary=item.getPrimaryNode()!=null ? item.getPrimaryNode().getValue(decode("")) : null;
				Object secondary=item.getSecondaryNode()!=null ? item.getSecondaryNode().getValue(decode("")) : null;
				try {
					if (primary instanceof DatabaseObject) acc=((DatabaseObject)primary).getAccessor();
				} catch (Throwable t) { }
				if (acc!=null) break sloop;
				try {
					if (secondary instanceof DatabaseObject) acc=((DatabaseObject)secondary).getAccessor();
				} catch (Throwable t) { }
				if (acc!=null) break sloop;
			}
		}
		return acc;
	}
	
	/** Returns the name of the current encoding (or character set).
	 * @return the character set name currently in use.
	 */
	public String getCharsetName()
	{
		// Returns the selected Charset's canonical name, or null while nothing is selected.
		Charset charset=(Charset)charsetCombo.getSelectedItem();
		return charset==null ? null : charset.name();
	}
	
	/** Sets the current file source and fills the form from it.
	 * @param ref the source to show, or null for the default stage location.
	 */
	public void setSource(SourceRef ref)
	{
		source=ref;
		if(ref!=null)
		{
			// The reference's File supplies both fields: its parent directory becomes the folder
			// and its last segment becomes the file name.
			File file=(File) ref.getValue(decode(""));
			folderField.setText(file.getParentFile().getAbsolutePath());
			fileNameField.setText(file.getName());
			headerCheck.setEnabled(true);
			delimiterCombo.setEnabled(true);
			charsetCombo.setEnabled(true);
			Delimiter delimiter=(Delimiter) ref.getValue(decode(""));
			String charsetName;
			if(delimiter!=null)
			{
				// A non-special delimiter may be one the user added for another row, so it is
				// appended to the combo when no equal entry exists; otherwise setSelectedItem
				// could not select it.
				if(!Delimiter.isSpecial(delimiter.getName()))
				{
					DefaultComboBoxModel model=(DefaultComboBoxModel) delimiterCombo.getModel();
					if(model.getIndexOf(delimiter)<0)delimiterCombo.addItem(delimiter);
					delimiterCombo.setSelectedItem(delimiter);
					charsetName=(String)ref.getValue(decode(""));
				} else {
					delimiterCombo.setSelectedItem(delimiter);
					charsetName=(String)ref.getValue(decode(""));
				}
			} else {
				delimiterCombo.setSelectedItem(delimiter);
				charsetName=(String)ref.getValue(decode(""));
			}
			// Runs after the delimiter branch so the stored charset name, or the fallback when
			// none is stored, drives the combo before the preview reloads.
			setCharsetName(charsetName);
			headerCheck.setSelected(ref.getBoolean(decode("")));
			// Reloads the preview with the charset just selected.
			refreshTable();	
		} else {
			headerCheck.setEnabled(true);
			delimiterCombo.setEnabled(true);
			try 
			{
				// An exception here, which happens for example when the combo has no entries, is
				// swallowed so the rest of the reset still runs.
				delimiterCombo.setSelectedIndex(0);
			} catch(Exception e) {}
			charsetCombo.setEnabled(true);
			setCharsetName(null);
			headerCheck.setSelected(false);
			// With no reference, the form defaults to the studio's data stage folder and an empty
			// file name.
			folderField.setText(Folders.getAbsolutePath(Folders.STUDIO_DATA_STAGE));
			fileNameField.setText("");
			refreshTable();
		}
	}

	public void updateUI()
	{
		// Swing can call this during look-and-feel changes, including before setWizard has run, so
		// the wizard refresh is guarded against null.
		super.updateUI();
		if(wizard!=null) 
		{
			wizard.refreshComponents(this);
		}
	}

	/**
	 * Writes the form into selectedItem. It returns early when no row is selected, or when
	 * syncSource cannot build a source because a text field is blank. The data page is told to
	 * refresh only after the item has been updated.
	 */
	void applyChanges() throws Exception
	{
		if(selectedItem==null) {
			return;
		}
		if(source==null) {
			syncSource();
		}
		if(source==null) {
			return;
		}
		DataItem item=selectedItem;
		if(item==null) {
			return;
		}
		
		// For items of kind 2 the form edits the primary node. Any other kind gets a brand-new
		// secondary reference, and its link is cleared unconditionally.
		if(item.getKind()==2)
		{
			SourceRef ref=item.getPrimaryNode();
			if(ref!=null)
			{
				File linked=(File) ref.getValue(decode(""));
				if(linked!=null)
				{
					File current=(File) source.getValue(decode(""));
					// The item's link is dropped only when the primary file actually changes, so
					// rewriting the same path keeps it.
					if(current!=null && !current.equals(linked))
					{
						item.setLink((ConfigTableModel)null);
					}
				}
			}
			// After this line the primary node and source are the same object, so the putValue on
			// the next line also updates source.
			item.setPrimaryNode(source);
			item.getPrimaryNode().putValue(decode(""),new File(folderField.getText(),fileNameField.getText()));
		} else {
			source=new SourceRef(new File(folderField.getText(),fileNameField.getText()));
			source.putValue(decode(""), delimiterCombo.getSelectedItem());
			source.putValue(decode(""),getCharsetName());
			source.putBoolean(decode(""),headerCheck.isSelected());
			item.setSecondaryNode(source);
			item.setLink((ConfigTableModel)null);
		}
		wizard.getDataPage().fireTableChanged();
	}

	public Component getComponent() {return this;}
	
	public String getHintText()
	{
		// Mode 1 and every other mode each get their own hint text.
		if(wizard.mode==1) {
			return decode("");
		} else {
			return decode("");
		}
	}

	/**
	 * Flushes the form before validation so the check sees the latest edits. Exceptions from
	 * either step reach the caller; validation runs with 1 in mode 1 and with 2 otherwise.
	 */
	public void validateData() throws Exception
	{
		applyChanges();
		if(this.wizard.mode==1) {
			this.wizard.table.validate(1);
		} else {
			this.wizard.table.validate(2);
		}
	}

	public void performAction() throws Exception
	{
		try 
		{
			// A failure is reported in a dialog, and the wizard is still told to continue to this
			// page.
			applyChanges();
		} catch(Exception e) {
			NarrowOptionPane.showErrorDialog(this.wizard.getFrame(),e.getMessage());
		}
		this.wizard.onPage(this);
	}

	/**
	 * Gives each row that has a primary node but no secondary node a default target file in the
	 * data stage folder, built from the primary DatabaseObject's name. A blank name is replaced by
	 * a prefix plus the row label, and a fixed suffix is then appended. The delimiter is parsed
	 * from the name parameter. The primary value is cast to DatabaseObject, so every row that
	 * reaches the cast must carry one.
	 */
	public void fillSecondaryFiles()
	{
		DataItem [] items=wizard.table.getRows();
		for(int i=0;i<items.length;i++)
		{
			// Only items without a target file get a default one
			if(items[i].getSecondaryNode()!=null || items[i].getPrimaryNode()==null)
			{
				continue;
			}
			Object obj=items[i].getPrimaryNode().getValue(decode(""));
			String name=((DatabaseObject)obj).getName();
			if(name==null || "".equals(name))
			{
				name=decode("")+items[i].getLabel();
			}
			name+=decode("");
			String dirName=Folders.get(Folders.STUDIO_DATA_STAGE).getAbsolutePath();
			File file=new File(dirName,name);
			SourceRef ref=new SourceRef(file);
			ref.putValue(decode(""),Delimiter.parse(DataManagerParameterGroup.nameParameter.getString()));
			items[i].setSecondaryNode(ref);
		}
	}
	
	/**
	 * Mirror of fillSecondaryFiles for the source side: each row with a secondary node but no
	 * primary one gets a default primary file in the data stage folder, named from the secondary
	 * DatabaseObject. A null row array returns at once.
	 */
	void fillPrimaryFiles()
	{
		DataItem [] items=wizard.table.getRows();
		if(items==null) return;
		for(int i=0;i<items.length;i++)
		{
			// Only items without a source file get a default one
			if(items[i].getPrimaryNode()!=null || items[i].getSecondaryNode()==null)
			{
				continue;
			}
			Object obj=items[i].getSecondaryNode().getValue(decode(""));
			String name=((DatabaseObject)obj).getName();
			if(name==null || "".equals(name))
			{
				name=decode("")+items[i].getLabel();
			}
			name+=decode("");
			String dirName=Folders.get(Folders.STUDIO_DATA_STAGE).getAbsolutePath();
			File file=new File(dirName,name);
			SourceRef ref=new SourceRef(file);
			ref.putValue(decode(""),Delimiter.parse(DataManagerParameterGroup.nameParameter.getString()));
			items[i].setPrimaryNode(ref);
		}
	}

	public void notifyBeforeDisplay()
	{
		// While this page is shown, the wizard's tab, when present, is set to neither editable nor
		// selectable.
		if(wizard.tab!=null)
		{
			wizard.tab.setEditable(false);
			wizard.tab.setSelectable(false);
		}
		// Mode 2 fills default target files and hides the preview table and its label, leaving the
		// spacer to take the free height. Other modes fill default source files and show the
		// preview.
		if(this.wizard.mode==2)
		{
			fillSecondaryFiles();
			tableScroll.setVisible(false);
			sampleLabel.setVisible(false);
			selectObjectsButton.setVisible(false);
			spacerLabel.setVisible(true);
		} else {
			fillPrimaryFiles();
			tableScroll.setVisible(true);
			sampleLabel.setVisible(true);
			spacerLabel.setVisible(false);
		}
		
		wizard.getDataPage().exportButton.setEnabled(false);
		wizard.getDataPage().moveButton.setEnabled(true);
		wizard.getDataPage().addButton.setEnabled(true);
		
		// A null event is accepted, because valueChanged only reads the data page's current
		// selection.
		valueChanged(null);
	}

	protected void showRowInfo(int row)
	{
		// Builds the header text from the 1-based row position and the row count, so row 0 of 3
		// rows shows 1 and 3. Descriptions of the primary and then the secondary value follow. A
		// row without a secondary node stops after the primary part.
		StringBuffer buffer=new StringBuffer(decode("")+(row+1)+decode("")+wizard.table.getRowCount()+"");
		DataItem item=wizard.table.getRow(row);
		Object obj;
		if(item.getPrimaryNode()!=null)
		{
			obj=item.getPrimaryNode().getValue(decode(""));
			buffer.append(decode(""));
			if(obj instanceof DatabaseObject)
			{
				buffer.append(obj);
			} else
				if(obj instanceof File)
				{
					buffer.append(((File)obj).getName());
				} else
					if(obj instanceof XmlDatabaseObject)
					{
						buffer.append(decode(""));
					}
		}
		if(item.getSecondaryNode()==null)
		{
			headerLabel.setText(buffer.toString());
			return;
		}
		obj=item.getSecondaryNode().getValue(decode(""));
		buffer.append(decode(""));
		if(obj instanceof DatabaseObject)
		{
			buffer.append(obj);
		} else
			if(obj instanceof File)
			{
				buffer.append(((File)obj).getName());
			}
		headerLabel.setText(buffer.toString());
	}

	public void setWizard(DataManagerWindow doc)
	{
		wizard=doc;
	}

	public Object getPageProperty(String key) {return null;}

	public void setRelativePages(WizardPage[] pages) {}

	public ImageIcon getIcon() {return null;}

	public String[] getButtonNames() {return null;}
	
	public boolean shouldBeVisible(JButton button) {return true;}

	/**
	 * Clearing the row means a later valueChanged will not write this form back into the row being
	 * left.
	 */
	public void allowToGoBack() throws Exception { selectedItem=null; }
	
	private void initComponents() throws Exception
	{
		// Default heights are 21 for fields and check boxes and 23 for combos and buttons. With
		// large Windows fonts the field height comes from GUIDefaults and the other height is 5
		// more, so a field height of 25 gives 30. The folder field width is scaled too, so a
		// factor of 1.2 gives 300 instead of 250.
		int smallHeight=21;
		int defaultHeight=23;
		float scaleFactor=1.0f;
		if(GUIDefaults.isWindowsLargeFont())
		{
			smallHeight=GUIDefaults.getFieldHeight();
			defaultHeight=smallHeight+5;
			scaleFactor=GUIDefaults.getFontScaleFactor();
		}
		titledBorder=new TitledBorder(BorderFactory.createEtchedBorder(Color.white,new Color(142, 142, 142)),decode(""));
		compoundBorder=BorderFactory.createCompoundBorder(BorderFactory.createEtchedBorder(Color.white,new Color(142, 142, 142)), BorderFactory.createEmptyBorder(2,2,2,2));
		fileNameLabel.setText(decode(""));
		this.setLayout(borderLayout);
		browseButton.setMargin(new Insets(0,8,0,8));
		browseButton.setText(decode(""));
		browseButton.addActionListener(new ExecuteCommandListener(this));
		headerCheck.setPreferredSize(new Dimension(186, smallHeight));
		headerCheck.setMaximumSize(new Dimension(186, smallHeight));
		headerCheck.setEnabled(false);
		headerCheck.setMinimumSize(new Dimension(186, smallHeight));
		headerCheck.setText(decode(""));
		headerCheck.addActionListener(new CancelCommandListener(this));
		delimiterLabel.setText(decode(""));
		delimiterCombo.setEnabled(false);
		delimiterCombo.setMaximumSize(new Dimension(32767, defaultHeight));
		delimiterCombo.setMinimumSize(new Dimension(126, defaultHeight));
		delimiterCombo.setPreferredSize(new Dimension(130, defaultHeight));
		delimiterCombo.setBackground(UIManager.getColor(decode("")));
		delimiterCombo.addActionListener(new BackCommandListener(this));
		sampleLabel.setText(decode(""));
		folderField.addActionListener(new AddCommandListener(this));
		delimiterCombo.setModel(new DefaultComboBoxModel<Delimiter>(delimiters));
		
		charsetCombo.setEnabled(false);
		charsetCombo.setEditable(false);
		// The combo model is filled before setCharsetName runs, so that call has entries to match
		// against.
		charsetCombo.setModel(new DefaultComboBoxModel<Charset>(availableCharsets()));
		setCharsetName(null);
		addDelimiterButton.setMaximumSize(new Dimension(80, defaultHeight));
		addDelimiterButton.setMinimumSize(new Dimension(80, defaultHeight));
		addDelimiterButton.setPreferredSize(new Dimension(80, defaultHeight));
		addDelimiterButton.setMargin(new Insets(2,10,2,10));
		addDelimiterButton.setText(decode(""));
		addDelimiterButton.addActionListener(new EditCommandListener(this));
		deleteDelimiterButton.setText(decode(""));
		deleteDelimiterButton.addActionListener(new FinishCommandListener(this));
		deleteDelimiterButton.setMaximumSize(new Dimension(80, defaultHeight));
		deleteDelimiterButton.setMinimumSize(new Dimension(80, defaultHeight));
		deleteDelimiterButton.setPreferredSize(new Dimension(80, defaultHeight));
		deleteDelimiterButton.setMargin(new Insets(2,10,2,10));
		// Form rows, top to bottom: header 0, folder 1, apply-to-all 2, file name 3, delimiter 4,
		// charset 5, header check 6, sample label 7, preview 8, spacer 9.
		panelLayout.columnWidths = new int[] {0, 0, 0,0, 0, 0};
		panelLayout.columnWeights = new double[] {0.0, 0.0, 0.0, 0.0,0.0, 0.0};
		formPanel.setLayout(panelLayout);
		headerLabel.setFont(headerLabel.getFont().deriveFont(Font.BOLD));
		headerLabel.setText(decode(""));
		tableScroll.setBorder(BorderFactory.createLoweredBevelBorder());
		tableScroll.setMinimumSize(new Dimension(22, 100));
		tableScroll.setPreferredSize(new Dimension(453, 100));
		formPanel.setMinimumSize(new Dimension(200, 400));
		formPanel.setPreferredSize(new Dimension(100, 400));
		spacerLabel.setText(" ");
		folderField.setMinimumSize(new Dimension((int)(250*scaleFactor), smallHeight));
		folderField.setPreferredSize(new Dimension((int)(250*scaleFactor), smallHeight));
		folderField.addKeyListener(new EditorKeyListener(this));
		folderLabel.setText(decode(""));
		fileNameField.addKeyListener(new EditorKeyCommitListener(this));
		applyToAllCheck.setSelected(true);
		applyToAllCheck.setText(decode(""));
		selectObjectsButton.setMaximumSize(new Dimension(105, defaultHeight));
		selectObjectsButton.setMargin(new Insets(0,8,0,8));
		selectObjectsButton.setText(decode(""));
		selectObjectsButton.addActionListener(new DelegatingCommandListener(this));
		clearButton.setMargin(new Insets(0,8,0,8));
		clearButton.setText(decode(""));
		clearButton.addActionListener(new ResetCommandListener(this));
		applyCheck.setSelected(true);
		applyCheck.setText(decode(""));
		applyCheck.addActionListener(new HandleCommandListener(this));
		contentScroll.setViewportView(formPanel);
		this.add(contentScroll, decode(""));
		
		GridBagConstraints ccp = new GridBagConstraints();

		ccp.insets = new Insets(0, 0, 5, 0);
		ccp.fill = GridBagConstraints.HORIZONTAL;
		// Only this empty label, in column 5, takes extra width, which keeps the form's other
		// columns at their preferred widths on the left.
		ccp.weightx = 1.0D;
		ccp.gridx = 5;
		ccp.gridy = 1;
		formPanel.add(padLabel, ccp);  // 5,1
		
		GridBagConstraints cc = new GridBagConstraints();
		cc.anchor = GridBagConstraints.WEST;
		cc.insets = new Insets(0, 8, 5, 5);
		cc.gridx = 0;
		cc.gridy = 5;
		cc.gridwidth=1;
		formPanel.add(charsetLabel, cc);  // 0,5
		
		GridBagConstraints cm = new GridBagConstraints();
		cm.anchor = GridBagConstraints.WEST;
		cm.insets = new Insets(0, 0, 5, 5);
		cm.gridx = 1;
		cm.gridy = 5;
		charsetCombo.addActionListener(new JumpCommandListener(this));
		formPanel.add(charsetCombo, cm); // 1,5
		
		GridBagConstraints ccs = new GridBagConstraints();
		ccs.anchor = GridBagConstraints.WEST;
		ccs.gridwidth=3;
		ccs.insets=new Insets(5,5,5,5);
		ccs.gridx = 2;
		ccs.gridy = 5;
		applyCharsetCheck.setSelected(true);
		formPanel.add(applyCharsetCheck,ccs);
		// The preview and the spacer below it both have vertical weight 1; notifyBeforeDisplay
		// shows only one of them, so whichever is visible takes the free height.
		formPanel.add(tableScroll,new GridBagConstraints(0, 8, 6, 1, 1.0, 1.0,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(2, 4, 5, 4), 0, 40));
		formPanel.add(fileNameLabel,new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(4, 8, 5, 5), 0, 0));
		formPanel.add(delimiterLabel,new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 8, 5, 5), 0, 0));
		formPanel.add(sampleLabel,new GridBagConstraints(0, 7, 1, 1, 0.0, 0.0,GridBagConstraints.SOUTHWEST, GridBagConstraints.NONE, new Insets(0, 8, 5, 5), 0, 0));
		formPanel.add(headerLabel,new GridBagConstraints(0, 0, 5, 1, 1.0, 0.0,GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(5, 0, 10, 5), 2, 0));
		formPanel.add(delimiterCombo,new GridBagConstraints(1, 4, 1, 1, 0.0, 0.0,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(4, 0, 5, 5), 0, 0));
		formPanel.add(spacerLabel,new GridBagConstraints(0, 9, 6, 1, 1.0, 1.0,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
		formPanel.add(folderLabel,new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 8, 5, 5), 0, 0));
		formPanel.add(folderField,new GridBagConstraints(1, 1, 2, 1, 0.0, 0.0,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 5), 0, 0));
		formPanel.add(browseButton,new GridBagConstraints(3, 1, 2, 1, 0.0, 0.0,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 5, 5, 12), 0, 0));
		formPanel.add(fileNameField,new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(4, 0, 5, 5), 0, 0));
		formPanel.add(applyToAllCheck,new GridBagConstraints(1, 2, 2, 1, 0.0, 0.0,GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(4, 0, 5, 5), 0, 0));
		formPanel.add(selectObjectsButton,new GridBagConstraints(4, 3, 1, 1, 0.0, 0.0,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(5, 0, 5, 5), 0, 0));
		formPanel.add(clearButton,new GridBagConstraints(3, 3, 1, 1, 0.0, 0.0,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
		formPanel.add(headerCheck,new GridBagConstraints(1, 6, 4, 1, 0.0, 0.0,GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(5, 0, 5, 26), 0, 0));
		tableScroll.setViewportView(table);
		formPanel.add(applyCheck,new GridBagConstraints(2, 4, 3, 1, 0.0, 0.0,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
	}

	/**
	 * Stores a changed charset name on the source. In mode 1 the file is reloaded with load before
	 * rebuildRows, so the preview re-reads the file with the new charset. Nothing is stored when
	 * the previous name is null or equal to the selection. The return for a null source still
	 * passes through the finally block, which clears busy.
	 */
	protected void commitCharset()
	{
		if (busy) return;
		busy=true;
		try
		{
			String name = this.getCharsetName();

			if (this.source==null) return;

			String prevName=(String)this.source.getValue(decode(""));
			if (prevName==null || prevName.equals(name)) {
				// fall through
			} else {
				FileImportTableModel model=source.getLoader();
				try
				{
					source.putValue(decode(""),name);
					if(wizard.mode==1)
					{
						model.load();
						model.rebuildRows();
						setTableModel(model);
					}
				} catch(Exception e) {
					NarrowOptionPane.showErrorDialog(this.wizard.getFrame(),e.getMessage());
				}
			}

			// Runs even when the charset did not change, so ticking the box and reselecting the
			// same charset still copies it to every row.
			if(applyCharsetCheck.isSelected()) applyCharsetToRows();
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			busy=false;
		}
	}
	
	void commitFolder(ActionEvent ae)
	{
		// An empty folder field is not committed, so the item keeps its previous path.
		if(folderField.getText().length()>0)
		{
			try
			{
				applyChanges();
			} catch(Exception e) {
				e.printStackTrace();
			}
		}
		return;
	}
	
	void browseFile()
	{
		// Auto-loading follows the constructor's mode, while the preselected file further down
		// follows the wizard's mode.
		boolean autoLoad=this.mode!=2;
		JFileChooser chooser=new JFileChooser();
		if(this.mode==2) {
			chooser.setDialogTitle(decode(""));
		} else {
			chooser.setDialogTitle(decode(""));
		}
		String currentDir=null;
		// new File("").getAbsolutePath() returns the working directory, so a blank folder field
		// starts the chooser there; the data stage folder is used only when this step throws.
		try { currentDir=new File(folderField.getText()).getAbsolutePath(); } catch (Exception ex) { }
		if (currentDir==null) currentDir=Folders.getAbsolutePath(Folders.STUDIO_DATA_STAGE);
		if(currentDir==null || currentDir.length()==0) currentDir=Folders.get(Folders.STUDIO_DATA_STAGE).getAbsolutePath();
		chooser.setCurrentDirectory(new File(currentDir));
		if(wizard.mode==2)
		{
			String origName=new File(folderField.getText()).getName();
			chooser.setSelectedFile(new File(currentDir,origName));
		}
		// Only directories can be chosen here; the file name field is left as it is.
		chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		int result=chooser.showOpenDialog(this.getParent());
		if(result==JFileChooser.APPROVE_OPTION)
		{
			File selected=chooser.getSelectedFile();
			String folder=selected.getAbsolutePath();
			folderField.setText(folder);
			// Order matters: the source is rebuilt from the new folder before the rows are
			// re-pathed and the charset is pushed, and applyChanges then writes the result into
			// the selected item.
			syncSource();
			boolean isLink=applyToAllCheck.isSelected();
			if(isLink)
			{
				updateAllFilePaths();
			}
			if (applyCharsetCheck.isSelected()) {
				applyCharsetToRows();
			}
			try
			{
				applyChanges();
			} catch(Exception e) {
				e.printStackTrace();
			}
			headerCheck.setEnabled(true);
			delimiterCombo.setEnabled(true);
			charsetCombo.setEnabled(true);
			if (autoLoad) loadFile();
		}
	}

	/** Builds the current source from the folder and file name fields.
	 */
	private void syncSource()
	{
		// In mode 2 the source is built with every current form setting. In other modes it holds
		// only the file, and loadFile adds the charset later. Blank fields leave the previous
		// source untouched.
		if(this.wizard.mode==2)
		{
			if(folderField.getText().length()>0)
			{
				headerCheck.setEnabled(true);
				delimiterCombo.setEnabled(true);
				charsetCombo.setEnabled(true);
			}
			if(folderField.getText().trim().length()>0 &&	fileNameField.getText().trim().length()>0)
			{
				source=new SourceRef(new File(folderField.getText(),fileNameField.getText()));
				source.putValue(decode(""), delimiterCombo.getSelectedItem());
				source.putValue(decode(""),getCharsetName());
				source.putBoolean(decode(""),headerCheck.isSelected());
			}
		} else {
			if(folderField.getText().trim().length()==0||	fileNameField.getText().trim().length()==0)
			{
				return;
			}
			source=new SourceRef(new File(folderField.getText(),fileNameField.getText()));
		}
	}
	
	void setTableModel(FileImportTableModel model)
	{
		AbstractTableModel tableModel=model;
		if(tableModel==null) tableModel=emptyModel;
		// The sorter and table configuration are applied again each time, because replacing the
		// model resets the table's decoration.
		table.setModel(tableModel);
		TableSorter.decorateTable(table);
		NodeUtils.configureTable(table);
		headerCheck.setEnabled(true);
		delimiterCombo.setEnabled(true);
		charsetCombo.setEnabled(true);
	}

	void refreshTable()
	{
		if(source==null)
		{
			setTableModel((FileImportTableModel)null);
			return;
		}
		try
		{
			// The charset is stored before load so the preview is decoded with the current
			// selection; any failure shows the empty model instead.
			source.putValue(decode(""),getCharsetName());
			FileImportTableModel model=source.getLoader();
			model.load();
			setTableModel(model);
		} catch(Exception e) {
			setTableModel((FileImportTableModel)null);
		}
	}

	/** Handles a change of the delimiter selection. A delimiter without a name asks for a new one; otherwise
	 * the source is updated and, if requested, the delimiter and charset are applied to all rows. 
	 * 
	 * @param event is the event that caused the call to handle the event 
	 */
	void onDelimiterChanged(ActionEvent event)
	{
		if (busy) return;
		busy=true;
		try
		{
			// A delimiter whose name is null acts as the entry for adding a new delimiter, so
			// choosing it opens the prompt in addDelimiter.
			Delimiter d2 = (Delimiter)this.delimiterCombo.getSelectedItem();
			String name = d2.getName();
			if (name==null) {
				this.addDelimiter();
			} else {
				// Nothing is stored or applied until the source exists and already holds a
				// delimiter.
				if (this.source==null) return;
				
				Delimiter prevName=(Delimiter)this.source.getValue(decode(""));
				if (prevName==null) return;
				if (prevName.equals(d2)) {

				} else {
					FileImportTableModel model=source.getLoader();
					try
					{
						source.putValue(decode(""),d2);
						if(wizard.mode==1)
						{
							// Unlike a charset change, a delimiter change only re-splits the
							// loaded rows with rebuildRows and does not call load again.
							model.rebuildRows();
							setTableModel(model);
						}
					} catch(Exception e) {
						NarrowOptionPane.showErrorDialog(this.wizard.getFrame(),e.getMessage());
					}
				}

				if(applyCheck.isSelected()) applyDelimiterToRows();
				if(applyCharsetCheck.isSelected()) applyCharsetToRows();
			}
			
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			busy=false;
		}
		
	}
	
	void onHeaderChanged(ActionEvent event)
	{
		if(source==null) { return; }
		// Returns when the check box already matches the stored flag, so repeated events do
		// nothing.
		if(headerCheck.isSelected()==source.getBoolean(decode("")))
		{ return; }
		source.putBoolean(decode(""),headerCheck.isSelected());
		FileImportTableModel model=source.getLoader();
		try
		{
			if(wizard.mode==1)
			{
				model.rebuildRows();
				setTableModel(model);	
			}
		} catch(ArrayIndexOutOfBoundsException e) {
			headerCheck.setSelected(false);
			setTableModel(model);
			NarrowOptionPane.showErrorDialog(this.wizard.getFrame(),decode(""));
		} catch(Exception e) {
			headerCheck.setSelected(false);
			setTableModel(model);
			NarrowOptionPane.showErrorDialog(this.wizard.getFrame(),e.getMessage());
		}
		return;
	}
	
	void addDelimiter()
	{
		Delimiter lastDelim=null;
		// The current delimiter is read inside a try because source may be null; Delimiter.of(3)
		// is the fallback restored on cancel or on invalid input.
		try { lastDelim=(Delimiter)source.getValue(decode("")); } catch (Exception ex) { }
		if (lastDelim==null) lastDelim=Delimiter.of(3);
		String response=JOptionPane.showInputDialog(this.getParent(),decode(""));
		if(response==null || "".equals(response))
		{
			delimiterCombo.setSelectedItem(lastDelim);
			return;
		}
		// Only input accepted by isSingleSeparator becomes a delimiter; any other input is
		// reported and the previous selection is restored.
		if(!Delimiter.isSingleSeparator(response))
		{
			NarrowOptionPane.showErrorDialog(this.wizard.getFrame(),""+response+decode(""));
			delimiterCombo.setSelectedItem(lastDelim);
			return;
		}
		Delimiter delim=new Delimiter(response);
		delimiterCombo.addItem(delim);
		delimiterCombo.setSelectedItem(delim);
		FileImportTableModel model=source.getLoader();
		try
		{
			source.putValue(decode(""),delim);
			// The preview is rebuilt for the new delimiter in every mode, unlike
			// onDelimiterChanged, which rebuilds it only in mode 1.
			model.rebuildRows();
			setTableModel(model);
		} catch(Exception e) {
			e.printStackTrace();
			NarrowOptionPane.showErrorDialog(this.wizard.getFrame(),e.getMessage());
		}
		if(applyCheck.isSelected())
		{
			applyDelimiterToRows();
		}
	}

	
	void onSelectObjects(ActionEvent event)
	{
		// Lists every row in the selection dialog; each entry picked there has its file moved into
		// the folder field while keeping its own file name.
		Vector entries=new Vector();
		entries.addAll(Arrays.asList(wizard.table.getRows()));
		TableSelectionDialog dialog=new TableSelectionDialog(entries);
		if(wizard.mode==2)
		{
			dialog.setMessage(decode("")+folderField.getText());
		} else {
			dialog.setMessage(decode("")+folderField.getText());
		}
		dialog.setVisible(true);
		if(!dialog.confirmed)
		{
			Vector entriesSelected=dialog.getSelectedEntries();
			for(int i=0;i<entriesSelected.size();i++)
			{
				DataItem item=(DataItem)entriesSelected.elementAt(i);
				File fl=null;
				if(wizard.mode==2)
				{
					fl=(File)item.getSecondaryNode().getValue(decode(""));
					// Example: with folder out and file a.unl, the new path is out/a.unl. The
					// secondary file is used in mode 2 and the primary file otherwise.
					item.getSecondaryNode().putValue(decode(""),new File(folderField.getText(),fl.getName()));
				} else {
					fl=(File)item.getPrimaryNode().getValue(decode(""));
					item.getPrimaryNode().putValue(decode(""),new File(folderField.getText(),fl.getName()));
				}
			}
			wizard.table.fireTableDataChanged();
		}
	}

	void onMouse(MouseEvent me)
	{
	}
	
	void onClearClicked(ActionEvent event){}

	void onRefreshClicked(ActionEvent event){}

	void onComponent(ComponentEvent event){}

	void onKeyPressed(KeyEvent event) {	}

	void onKeyReleased(KeyEvent event) { }

	void onNameKey(KeyEvent e)
	{
		// When apply-to-all is ticked every row is moved into the folder first, and then the
		// selected item is updated from the form.
		if(folderField.getText().length()>0)
		{
			if(applyToAllCheck.isSelected())
			{
				updateAllFilePaths();
			}
			try
			{
				applyChanges();
			} catch(Exception e2) {
				e2.printStackTrace();
			}
		}
		return;
	}

	void onFolderKey(KeyEvent e)
	{
		if(folderField.getText().length()>0)
		{
			try
			{
				applyChanges();
			} catch(Exception e2) {
				e2.printStackTrace();
			}
		}
		return;
	}
	
	/**
	 * Moves each row's file on the mode's side into the folder field while keeping its name. Every
	 * row must have that node, because it is dereferenced without a null check. The data page is
	 * refreshed once after the loop.
	 */
	void updateAllFilePaths()
	{
		Vector items=new Vector();
		items.addAll(Arrays.asList(wizard.table.getRows()));
		DataItem item=null;
		File fl=null;
		String dirName=folderField.getText();
		for(int i=0;i<items.size();i++)
		{
			item=(DataItem) items.elementAt(i);
			if(wizard.mode==2)
			{
				fl=(File)item.getSecondaryNode().getValue(decode(""));
				item.getSecondaryNode().putValue(decode(""),new File(dirName,fl.getName()));
			} else {
				fl=(File)item.getPrimaryNode().getValue(decode(""));
				item.getPrimaryNode().putValue(decode(""),new File(folderField.getText(),fl.getName()));
			}
		}
		wizard.getDataPage().fireTableChanged();
	}
	
	/**
	 * Copies the source's delimiter onto every row's node on the mode's side, skipping rows that
	 * lack that node.
	 */
	private void applyDelimiterToRows()
	{
		Vector fields=new Vector();
		fields.addAll(Arrays.asList(wizard.table.getRows()));
		DataItem item=null;
		Delimiter delimiter=(Delimiter) source.getValue(decode(""));
		for(int i=0;i<fields.size();i++)
		{
			item=(DataItem) fields.elementAt(i);
			if(wizard.mode==2)
			{
				if(item.getSecondaryNode()==null) continue;
				item.getSecondaryNode().putValue(decode(""),delimiter);
				continue;
			}
			if(item.getPrimaryNode()==null) continue;
			item.getPrimaryNode().putValue(decode(""),delimiter);
		}
	}

	/**
	 * Same pattern as applyDelimiterToRows, copying the charset name stored on the source.
	 */
	private void applyCharsetToRows()
	{
		Vector fields=new Vector();
		fields.addAll(Arrays.asList(wizard.table.getRows()));
		DataItem item=null;
		String charsetName=(String) source.getValue(decode(""));
		for(int i=0;i<fields.size();i++)
		{
			item=(DataItem) fields.elementAt(i);
			if(wizard.mode==2)
			{
				if(item.getSecondaryNode()==null) continue;
				item.getSecondaryNode().putValue(decode(""),charsetName);
				continue;
			}
			if(item.getPrimaryNode()==null) continue;
			item.getPrimaryNode().putValue(decode(""),charsetName);
		}
	}

	private void onOpenClicked(ActionEvent ae)
	{
		loadFile();
	}
	
	/**
	 * Loads the current source file into the preview. syncSource builds the source first if
	 * needed, and a blank field is reported before any file access.
	 */
	private void loadFile()
	{
		if(source==null)
		{
			syncSource();
		}	
		if(source==null)
		{
			JOptionPane.showMessageDialog(this,decode(""),StudioApplication.getTitle(),JOptionPane.ERROR_MESSAGE);
			return;
		}
		File file=(File) source.getValue(decode(""));
		if(file.exists())
		{
			FileImportTableModel model=source.getLoader();
			try
			{
				source.putValue(decode(""),getCharsetName());
				model.load();
				setTableModel(model);
				// Special delimiters already exist in the combo and are just selected. Any other
				// delimiter is appended and then selected.
				Delimiter currentChoice=(Delimiter)source.getValue(decode(""));
				if(Delimiter.isSpecial(currentChoice.getName()))
				{
					delimiterCombo.setSelectedItem(currentChoice);
				} else {
					DefaultComboBoxModel delimiterRequired=(DefaultComboBoxModel)delimiterCombo.getModel();
					delimiterRequired.addElement(currentChoice);
					delimiterRequired.setSelectedItem(currentChoice);
				}
				tableScroll.getBounds();
				// The scroll bar clamps the value to its maximum, so this scrolls the form to the
				// bottom, where the preview sits.
				contentScroll.getVerticalScrollBar().setValue(formPanel.getHeight());
			} catch(ArrayIndexOutOfBoundsException e)
			{
				NarrowOptionPane.showErrorDialog(this.wizard.getFrame(),decode(""));

			} catch(Exception e) {
				e.printStackTrace();
				// Clearing the source forces the next load to rebuild it from the fields; a
				// message-less exception is reported by its class name.
				source=null;
				String exceptionMsg = e.getMessage();
				if (exceptionMsg==null) {
					exceptionMsg=e.getClass().getName();
				}
				NarrowOptionPane.showErrorDialog(StudioApplication.getCurrentFrame(),decode("")+exceptionMsg);

			}
		} else {
			JOptionPane.showMessageDialog(this,decode("")+file.getAbsolutePath()+decode(""),StudioApplication.getTitle(),JOptionPane.ERROR_MESSAGE);
		}
	}
	
	public void valueChanged(ListSelectionEvent e)
	{
		int row=wizard.getDataPage().getSelectedViewIndex();
	    // An index below zero means no row is selected, so the form keeps its contents.
	    if(row<0) return;
	    try
	    {
	    	// Must run before setSource and before selectedItem changes, because it writes the
	    	// form into the row being left; reversing the order would copy the new row's values
	    	// onto the old one.
	    	applyChanges();
	    } catch(Exception e2) {
	    	NarrowOptionPane.showErrorDialog(this.wizard.getFrame(),e2.getMessage());
	    }
	    
	    showRowInfo(row);
		DataItem item=wizard.table.getRow(row);
		SourceRef ref;
		if(wizard.mode==2)
		{
			ref=item.getSecondaryNode();
		} else {
			ref=item.getPrimaryNode();
		}
		setSource(ref);
		this.selectedItem=item;
	}
	
	/**
	 * Like browseFile but picks a file: the chosen path is split into folder and name, and it
	 * loads automatically only in mode 1.
	 */
	void chooseFile()
	{
		JFileChooser chooser=new JFileChooser();
		chooser.setDialogTitle(decode(""));
		boolean autoLoad=wizard.mode==1;
		String currentDir=null;
		try { currentDir=new File(folderField.getText()).getAbsolutePath(); } catch (Exception ex) { }
		if (null==currentDir) {
			currentDir=Folders.get(Folders.STUDIO_DATA_STAGE).getAbsolutePath();
		}
		chooser.setCurrentDirectory(new File(currentDir));
		if(wizard.mode==2)
		{
			String origName=new File(folderField.getText()).getName();
			chooser.setSelectedFile(new File(currentDir,origName));
		}
		int result=chooser.showOpenDialog(this.getParent());
		if(result==JFileChooser.APPROVE_OPTION)
		{
			File selected=chooser.getSelectedFile();
			String folder=selected.getParent();
			folderField.setText(folder);
			fileNameField.setText(selected.getName());
			syncSource();
			boolean isLink=applyToAllCheck.isSelected();
			if(isLink)
			{
				updateAllFilePaths();
			}
			try
			{
				applyChanges();
			} catch(Exception e2) {
				e2.printStackTrace();
			}
			headerCheck.setEnabled(true);
			delimiterCombo.setEnabled(true);
			if(autoLoad)
			{
				loadFile();
			}
		}
	}
	
	void onApplyClicked(ActionEvent event)
	{
		if(applyCheck.isSelected())
		{
			applyDelimiterToRows();
		}
	}

	private static Charset[] availableCharsets()
	{
		// Charset.availableCharsets is sorted by canonical name, so the combo lists charsets in
		// that order.
		SortedMap sortedMap=Charset.availableCharsets();
		int size = sortedMap.size();
		Collection collection=sortedMap.values();
		return (Charset[])collection.toArray(new Charset[size]);
	}

	static Class loadClass(String className)
	{
		// a blank name names no particular class
		if (className.length() == 0) return Object.class;
		try
		{
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			// Rethrown as an Error; defaultCharset catches Throwable, so a missing class only
			// sends it to its fallbacks.
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

	/**
	 * Takes the selected delimiter out of the list and applies the first one.
	 */
	void finish(ActionEvent event)
	{
		// At least one delimiter always stays: with one entry nothing is removed, and with five
		// entries the selected one is removed and index 0 of the remaining four is chosen.
		if(delimiterCombo.getItemCount()<2) return;
		delimiterCombo.removeItem(delimiterCombo.getSelectedItem());
		delimiterCombo.setSelectedIndex(0);
		onDelimiterChanged(event);
	}

	/**
	 * Clears the file name.
	 */
	void reset()
	{
		fileNameField.setText("");
		// onNameKey does not read its event, so null is passed; the cleared name is committed and
		// pushed to all rows when apply-to-all is ticked.
		onNameKey(null);
	}

	/**
	 * Static entry point that lets code outside this class reach the private onOpenClicked.
	 */
	static void openClicked(FileTargetPage page, ActionEvent event)
	{
		page.onOpenClicked(event);
	}

	/**
	 * Output length always equals input length, and an empty input returns empty. XOR undoes
	 * itself, so a code of 65 at index 0 becomes 65^17=80 and 80^17 gives 65 back; index 6 uses
	 * the index-1 key, 54.
	 */
	private static String decode(String string)
	{
		char [] charArr=string.toCharArray();
		int used;
		int i=0;
		// Each character is XORed with a key that repeats every five positions
		while (i<charArr.length) {
			switch(i%5) {
			case 0:
				used=17;
				break;
			case 1:
				used=54;
				break;
			case 2:
				used=43;
				break;
			case 3:
				used=72;
				break;
			default: 
				used=16;
			}
			charArr[i]=(char)(charArr[i] ^ used);
			i++;
		}
		
		return new String(charArr);
	}

}
