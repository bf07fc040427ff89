/*
 * Edits where a table, index or column is stored: loadObject picks option lists from a server
 * version string read from the session, then works on a clone of the index or column, or on a
 * clone of the table's storage options. refreshForObjectType fills the controls from those
 * options, and the resulting combo-box events call jComboBoxLocation_actionPerformed and
 * jComboBoxScheme_actionPerformed to build the matching view. That view is a fragment grid backed
 * by StorageOptionsModel, a free-form text editor, or a single space choice. All handlers share
 * thisStorageOptions and remainderSpace. While loadingObjectInProgress is set, the handlers keep
 * those values instead of resetting them. getStorageOptions validates the edits and returns a
 * fresh clone, so it must only run after loadObject has set version and thisStorageOptions.
 */
package com.alvino.ifxstudio.informix.tableeditor;

import com.alvino.ifxstudio.GUIDefaults;
import com.alvino.ifxstudio.api.tableeditor.StorageOptionFragment;
import com.alvino.ifxstudio.api.tableeditor.StorageOptions;
import com.alvino.ifxstudio.api.tableeditor.TEColumn;
import com.alvino.ifxstudio.api.tableeditor.TEIndex;
import com.alvino.ifxstudio.api.tableeditor.TETableMetaData;
import com.alvino.ifxstudio.api.workspace.ExtensionLibrary;
import com.alvino.ifxstudio.api.workspace.ExtensionManager;
import com.alvino.ifxstudio.api.workspace.StudioApplication;
import com.alvino.ifxstudio.informix.tableeditor.fragmentation.IfxFragment;
import com.alvino.ifxstudio.informix.tableeditor.fragmentation.IfxFragmentation;
import com.alvino.ifxstudio.util.GrayOutTextField;
import com.alvino.ifxstudio.util.NarrowOptionPane;
import com.alvino.ifxstudio.util.ServerStudioUtils;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.EventObject;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListCellRenderer;
import javax.swing.SwingUtilities;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableModel;

/**
 * Holds one editing session per loadObject call. The listeners on the location, scheme and
 * remainder combo boxes and on the grid all read and replace the same fields below, so the order
 * in which selections are applied matters.
 */
public class StorageOptionsPanel extends JPanel {
    
	/**
	 * Caption for remainderPartitionField; both are shown only in the expression grid when
	 * version7FeaturesEnabled is set.
	 */
	private JLabel partitionLabel;
	/**
	 * Partition name typed for the remainder fragment; getStorageOptions copies its text into
	 * remainderSpace.
	 */
	private JTextField remainderPartitionField;
	
	GridBagLayout gridBagLayout1 = new GridBagLayout();
    JLabel jLabelLoc = new JLabel();
    /**
     * Its selected index, 0 to 3, picks the branch in jComboBoxLocation_actionPerformed: 0 hides
     * every detail control, 1 chooses one entry from dbSpaces, 2 shows the fragment grid or
     * free-form editor, and 3 chooses one entry from dbslices.
     */
    JComboBox jComboBoxLocation = new JComboBox();
    JLabel jLabelScheme = new JLabel();
    /**
     * Its model is swapped between a scheme list (location 2) and the dbSpaces or dbslices names
     * (locations 1 and 3), so the meaning of its selected index depends on the location choice.
     */
    JComboBox jComboBoxScheme = new JComboBox();
    
    // text entry used in place of jComboBoxScheme for some server versions
    GrayOutTextField textScheme = new GrayOutTextField();
    
    /**
     * Shows StorageOptionsModel rows; the last row is normally a blank entry row, which the move
     * and remove logic below relies on.
     */
    JTable jTableGridDisplay = new JTable();
    JScrollPane scrollGrid = new JScrollPane(jTableGridDisplay);
    JLabel jLabelRem = new JLabel();
    /**
     * Lists a fixed first entry followed by the spaces still free; choosing an entry replaces
     * remainderSpace.
     */
    JComboBox jComboBoxRemainder = new JComboBox();

    JPanel jPanelTop = new JPanel();
    JPanel jPanelMiddle = new JPanel();
    JPanel jPanelBottom = new JPanel();

    /**
     * Index 0 leads to the expression grid and index 1 to the round-robin grid in
     * jComboBoxScheme_actionPerformed.
     */
    String[] schemeTableDef = {
    		encodedStrings[30],
    		encodedStrings[27],
    };
    
    /**
     * Chosen in loadObject from the version; for indexes it may later be replaced by schemeIndex8.
     */
    String[] schemeTable = null;
    
    /**
     * Adds a third entry; index 2 in jComboBoxScheme_actionPerformed opens the free-form editor.
     */
    String[] schemeTableSupportOtherFragTypes = {
    		encodedStrings[30],
    		encodedStrings[27],
    		encodedStrings[24], 
    };
    
    /**
     * For indexes whose version starts with encodedStrings[10], index 1 opens the free-form editor
     * instead of the round-robin grid.
     */
    String[] schemeIndex8 = {
    		encodedStrings[30],
    		encodedStrings[24], 
    };

    /**
     * Chosen in loadObject by version prefix. Entry positions must match the case numbers in
     * jComboBoxLocation_actionPerformed.
     */
    String[] locationTable = null;
    String[] locationDef = {storageOptionsPanelBundle.getString(encodedStrings[28]),
                            storageOptionsPanelBundle.getString(encodedStrings[26]),
                            storageOptionsPanelBundle.getString(encodedStrings[23])};
    
    /**
     * Has only two entries, so with this list just locations 0 and 1 can be chosen.
     */
    String[] locationTable5 = {
    		storageOptionsPanelBundle.getString(encodedStrings[28]),
    		storageOptionsPanelBundle.getString(encodedStrings[26])};

    /**
     * The fourth entry makes location index 3 reachable, which lists dbslices.
     */
    String[] locationTable8 = {storageOptionsPanelBundle.getString(encodedStrings[28]),
                            storageOptionsPanelBundle.getString(encodedStrings[26]),
                            storageOptionsPanelBundle.getString(encodedStrings[23]),
                            storageOptionsPanelBundle.getString(encodedStrings[25])
                            };
    
    /**
     * Used for indexes; loadObject swaps in locationIndex8 for versions starting with
     * encodedStrings[10].
     */
    String[] locationIndex = {storageOptionsPanelBundle.getString(encodedStrings[21]),
                            storageOptionsPanelBundle.getString(encodedStrings[26]),
                            storageOptionsPanelBundle.getString(encodedStrings[23])};
    String[] locationIndex8 = {storageOptionsPanelBundle.getString(encodedStrings[21]),
            storageOptionsPanelBundle.getString(encodedStrings[26]),
            storageOptionsPanelBundle.getString(encodedStrings[23]),
            storageOptionsPanelBundle.getString(encodedStrings[25])};

 /**
  * Location list for columns (objectType 2).
  */
 String[] locationByteText = {storageOptionsPanelBundle.getString(encodedStrings[28]) ,
                                    storageOptionsPanelBundle.getString(encodedStrings[22]) 
                                    };
    
    /**
     * For columns it holds getBlobSpaceList results; otherwise getDBSpaceList results. It feeds
     * the single-space list, the remainder list and the grid cell editor.
     */
    String dbSpaces[] = null;
    /**
     * Loaded only for tables and indexes; it becomes the scheme combo model at location index 3.
     */
    String dbslices[] = null;
    
    /**
     * Clone for columns and indexes; the original object itself for tables.
     */
    Object editedObject = null;
    Object originalObject = null;
    /**
     * Working options that every handler writes; getStorageOptions returns a clone of it, not the
     * instance itself.
     */
    StorageOptions thisStorageOptions = null;
    
    /**
     * Session property, or encodedStrings[13] when the session has none. Its prefix selects the
     * option lists and whether the scheme is entered in textScheme or jComboBoxScheme.
     */
    String version;
    
    /**
     * The remainder fragment is kept apart from thisStorageOptions' fragment array while editing:
     * refreshForObjectType pulls it out, and getStorageOptions appends it again at the end.
     */
    StorageOptionFragment remainderSpace = new IfxFragment("", encodedStrings[29]);
    private JPopupMenu popupMenu = new JPopupMenu();
    private JMenuItem menuItemMoveUp;
    private JMenuItem menuItemMoveDown;
    private JMenuItem menuItemAdd;
    private JMenuItem menuItemRemove;
    
    // edited object (0 table, 1 index, 2 column) and fragmentation types
    int objectType = 0;
    /**
     * Passed to StorageOptionsModel as fragType. Only EXPRESSION adds the expression column, and a
     * second grid column then holds the expression instead of the partition.
     */
    int ROBIN_ROUND = 1;
    int EXPRESSION = 2;
    
    GridBagLayout gridBagLayout2 = new GridBagLayout();
    GridBagLayout gridBagLayout3 = new GridBagLayout();
    GridBagLayout gridBagLayout4 = new GridBagLayout();
    /**
     * Overlaps the grid in jPanelBottom; the scheme handler shows one or the other.
     */
    StorageFreeFormEditorPanel freeFormStorageEditor = new StorageFreeFormEditorPanel();
    /**
     * Programmatic setModel and setSelected calls fire the combo handlers. This flag stops them
     * from replacing thisStorageOptions and remainderSpace with empty values while loaded options
     * are being shown.
     */
    boolean loadingObjectInProgress = false;
    /**
     * Also written by StorageOptionsModel.setEditable. It gates the context menu, the grid
     * buttons, cell editability and the blank entry row.
     */
    boolean editable = true;
    TETableMetaData metaData = null;
    ExtensionLibrary extLibrary = null;
    
    /**
     * Ctrl plus left click, or a right click, rebuilds the popup for the current selection before
     * showing it. FragmentCellEditor also attaches this adapter to its combo editors.
     */
    MouseAdapter mouseAdapter = new MouseAdapter() 
	{
		public void mouseClicked(MouseEvent e) 
		{
		    if (e.isControlDown() && SwingUtilities.isLeftMouseButton(e)
		        || SwingUtilities.isRightMouseButton(e)) 
		    {
		        buildContextMenu();
		        popupMenu.show(e.getComponent(), e.getX(), e.getY());
		    }
		}
	};
    JButton addButton = new JButton();
    JButton removeButton = new JButton();
    JButton moveUpButton = new JButton();
    JButton moveDownButton = new JButton();
    JPanel jPanelRemainder = new JPanel();
    GridBagLayout gridBagLayout5 = new GridBagLayout();
    GridBagLayout gridBagLayout6 = new GridBagLayout();
    /**
     * Set while jComboBoxRemainder_PopulateDropDown replaces the remainder model, because the
     * selection changes it makes fire jComboBoxRemainder_actionPerformed, which would otherwise
     * overwrite remainderSpace.
     */
    boolean remainderListRebuilding = false;
    final JButton helpChooseDbspaceButton = new JButton();

    /** ResourceBundle for internal messages. */
    static ResourceBundle storageOptionsPanelBundle;
    /**
     * Runs once at class initialization, before any constructor. The instance field initializers
     * above can therefore read this bundle and encodedStrings safely.
     */
    static
    {
    	storageOptionsPanelBundle = ResourceBundle.getBundle(decryptString(toCharBuffer("")));
    }
    /**
     * Set only to true, in loadObject, when the global flag is on and the version is at least
     * encodedStrings[12]. It adds the partition column, the remainder partition field, partition
     * name checks and duplicate-location validation, and it keeps used spaces in the remainder
     * list.
     */
    private boolean version7FeaturesEnabled = false;

    /**
     * Layout errors from initComponents are printed, and the panel is still constructed.
     */
    public StorageOptionsPanel() {
        try {
            initComponents();
        }
        catch(Exception ex) {
            ex.printStackTrace();
        }
        
    }
    
    /**
     * Must be called before any other use: it sets version, the option lists, objectType,
     * editedObject and thisStorageOptions, and then populates the controls.
     */
    public void loadObject(TETableMetaData metaData, Object originalObject) {
    	// Set first, because updateSchemeComponent and refreshForObjectType change combo models
    	// and selections, and the handlers they trigger must keep the loaded options.
    	loadingObjectInProgress = true;
        this.originalObject = originalObject;
        this.metaData = metaData;

        // Reads metaData.isEditable, so it must follow the assignment above.
        setupExtensionLibraries();
        
        version = (String) metaData.getTable().getAccessor().getSession().getProperty(encodedStrings[15]);
        if (version==null) {
        	version = encodedStrings[13];
        }
        
        // The locationIndex replacement is permanent for this panel instance; a later loadObject
        // with another version keeps locationIndex8.
        if(version.startsWith(encodedStrings[7])) {
        	locationTable = locationTable5;        	
        }else if(version.startsWith(encodedStrings[10])){
        	locationTable = locationTable8;
        	this.locationIndex =  locationIndex8;
        }else {
            locationTable = locationDef;        	
        }
        
        // A version starting with encodedStrings[10], or one at least encodedStrings[14], gets the
        // three-entry scheme list.
        if(version.startsWith(encodedStrings[10])
        || ServerStudioUtils.versionEqualOrGreater(version, encodedStrings[14])) {
        	schemeTable = schemeTableSupportOtherFragTypes;
        }
        else {
        	schemeTable = schemeTableDef;        	
        }

        if (ServerStudioUtils.isVersion7FeaturesEnabled() && ServerStudioUtils.versionEqualOrGreater(version, encodedStrings[12])) {
        	version7FeaturesEnabled = true;
        }
        
        // Puts either textScheme or jComboBoxScheme into the scheme slot before the controls are
        // filled.
        updateSchemeComponent(version);

        // Columns edit a clone and choose among blob spaces; objectType 2 gives them the
        // locationByteText list in refreshForObjectType.
        if(originalObject instanceof TEColumn) {
            this.editedObject = ((TEColumn)originalObject).getClone();
            thisStorageOptions = ((TEColumn)this.editedObject).getStorageOptions();
            objectType = 2;
            dbSpaces = IfxTableMetaData.getBlobSpaceList(((TEColumn)this.editedObject).getTable().getAccessor());
        }
        else if(originalObject instanceof TEIndex) {  
            this.editedObject = ((TEIndex)originalObject).getClone();
            thisStorageOptions = ((TEIndex)this.editedObject).getStorageOptions();
            objectType = 1;
            dbSpaces = IfxTableMetaData.getDBSpaceList(metaData.getTable().getAccessor(), true);
            dbslices = IfxTableMetaData.getDBSliceList(metaData.getTable().getAccessor());
            if(version.startsWith(encodedStrings[10])) {
                schemeTable = schemeIndex8;
            }
        }
        else {
        	// Tables edit the object itself but work on getClone() of metaData's options rather
        	// than on the instance metaData holds; with no options, null is handled just below.
        	objectType = 0;
        	this.editedObject = originalObject;
        	dbslices = IfxTableMetaData.getDBSliceList(metaData.getTable().getAccessor());
        	if (metaData.getStorageOptions() != null) {
        		thisStorageOptions = metaData.getStorageOptions().getClone();
        	} else {
        		thisStorageOptions = null;
        	}
        	dbSpaces = IfxTableMetaData.getDBSpaceList(metaData.getTable().getAccessor(), true);
        }
        // no storage options yet: start with an empty fragmentation
        if(thisStorageOptions == null) {
        	StorageOptionFragment[] sof = new StorageOptionFragment[0]; 
            thisStorageOptions = new IfxFragmentation(originalObject, sof , "");
        }
        // populate panel
        refreshForObjectType();
        
        // Cleared only after refreshForObjectType, so every handler it triggered has already run
        // in loading mode.
        loadingObjectInProgress = false;
    }
    
    /**
     * Sets the per-type combo models, splits off the remainder fragment, applies editability, and
     * then selects the location and scheme that match the options' type; remainder list is rebuilt
     * last.
     */
    private void refreshForObjectType() {
    	// Case 0 sets both lists, case 1 sets the index location list and, for prefix
    	// encodedStrings[10], the index scheme list, and case 2 sets only the column location
    	// list.
    	switch(objectType) {
    	case 0 :
    		jComboBoxLocation.setModel(new DefaultComboBoxModel(locationTable));
    		jComboBoxScheme.setModel(new DefaultComboBoxModel(schemeTable));
    		break;
    	case 1 :
    		jComboBoxLocation.setModel(new DefaultComboBoxModel(locationIndex));
    		if(version.startsWith(encodedStrings[10])) {
    			jComboBoxScheme.setModel(new DefaultComboBoxModel(schemeIndex8));
    		}
    		jLabelLoc.setText(storageOptionsPanelBundle.getString(encodedStrings[11]));
    		break;
    	case 2 : 
    		jComboBoxLocation.setModel(new DefaultComboBoxModel(locationByteText));
    		break;
    	}
		
    	if (thisStorageOptions != null 
    		&& !thisStorageOptions.getType().equals("")
    		&& !thisStorageOptions.getType().equals("")) { 
        	// separate the remainder fragment from the other fragments
        	if (thisStorageOptions.getStorageOptionFragments() != null) {
        		// Keeps non-remainder fragments in their order and moves a remainder fragment into
        		// remainderSpace; with several, the last one wins. Example: [a, b, R] gives
        		// remainderSpace R and the array [a, b]. With no remainder fragment,
        		// remainderSpace keeps its previous value.
        		int foCount = thisStorageOptions.getStorageOptionFragments().length;
            	Vector notEmptyFragments = new Vector(10, 5); // first argument in this is intial capacity of Vector, second is increment size
            	for (int i=0; i < foCount; i++) {
        			if (thisStorageOptions.getStorageOptionFragments()[i].isRemainder()) {
        				remainderSpace = thisStorageOptions.getStorageOptionFragments()[i];
        			} else {
        				notEmptyFragments.add(thisStorageOptions.getStorageOptionFragments()[i]);
        			}
            	}
            	StorageOptionFragment[] so = (StorageOptionFragment[])notEmptyFragments.toArray(new StorageOptionFragment[0]);
            	thisStorageOptions.setStorageOptionFragments(so);
            }
    	}
    	
    	// if metadata is not editable then lets display all objects as read-only
    	if (metaData != null) {
    		setEditable(metaData.isEditable());
    	}
    	
    	// Each setSelectedIndex fires jComboBoxLocation_actionPerformed, which rebuilds the view
    	// but, while loading, keeps thisStorageOptions. The location goes first because its
    	// index-2 branch resets the scheme model and selects entry 0; the scheme selection that
    	// follows then picks the real one.
    	if(thisStorageOptions != null) {
    		if ( thisStorageOptions.getType().equals("")) {
	            jComboBoxLocation.setSelectedIndex(2);
	            jComboBoxScheme.setSelectedIndex(0);
            }
	        else if(thisStorageOptions.getType().equals("")) {
	            jComboBoxLocation.setSelectedIndex(2);
	            jComboBoxScheme.setSelectedIndex(1);
	        }
	        else if(thisStorageOptions.getType().equals("")) {
	            jComboBoxLocation.setSelectedIndex(1);
	            // Requires at least one fragment; the first fragment's location becomes the
	            // selected space and the text field value.
	            StorageOptionFragment frag = thisStorageOptions.getStorageOptionFragments()[0];
	            jComboBoxScheme.setSelectedItem(frag.getLocation());
          textScheme.setText(frag.getLocation());
	        }
	        else if(thisStorageOptions.getType().equals("")
	        	|| thisStorageOptions.getType().equals(encodedStrings[4])	        			
	        	|| thisStorageOptions.getType().equals("")
	        	|| thisStorageOptions.getType().equals(encodedStrings[8])	        			
	        	|| thisStorageOptions.getType().equals("")
	        	|| thisStorageOptions.getType().equals("")) {
	            // The free-form entry sits at index 1 in the index scheme list and at index 2 in
	            // the table list, hence the split on objectType.
	            jComboBoxLocation.setSelectedIndex(2);
                if(objectType==1) {
                    jComboBoxScheme.setSelectedIndex(1);                	
                }else {
                    jComboBoxScheme.setSelectedIndex(2);
                }
            }else {
	            jComboBoxLocation.setSelectedIndex(0);
	        }
    	}
    	
    	// Run last, so it sees the final grid model and remainderSpace.
    	jComboBoxRemainder_PopulateDropDown();
    }

    /**
     * Builds the fixed layout: jPanelTop holds location, jPanelMiddle the scheme, jPanelBottom the
     * grid, free-form editor and buttons, and jPanelRemainder the remainder choice and partition
     * field.
     */
    private void initComponents() throws Exception {
    	// Pixel sizes for normal fonts; large Windows fonts raise them. For example, a font scale
    	// of 1.8 sets generalH3 to 220, and a scale of 1.5 sets it to 180.
    	int fieldHeight = 20;
    	int buttonHeight = 25;
    	int generalH1 = 128;
    	int generalH2 = 160;
    	int generalH3 = 150;
    	
    	if (GUIDefaults.isWindowsLargeFont()) {
    		fieldHeight = GUIDefaults.getFieldHeight();
    		buttonHeight = fieldHeight + 2;
    		generalH1 = 170;
        	generalH2 = 240;
        	if (GUIDefaults.getFontScaleFactor() > 1.7) {
        		generalH3 = 220;
        	} else {
        		generalH3 = 180;	
        	}
    	}
    	
        jLabelLoc.setText(storageOptionsPanelBundle.getString(encodedStrings[39]));
        this.setLayout(gridBagLayout1);
        jTableGridDisplay.setRowHeight(GUIDefaults.getTableRowHeight(20));
        jLabelScheme.setText(storageOptionsPanelBundle.getString(encodedStrings[37]));
        jTableGridDisplay.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
        jTableGridDisplay.addMouseListener(mouseAdapter);
        jLabelRem.setText(storageOptionsPanelBundle.getString(encodedStrings[33]));
        jComboBoxLocation.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jComboBoxLocation_actionPerformed(e);
                }
            });
        
        jComboBoxScheme.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jComboBoxScheme_actionPerformed(e);
                }
            });
        // Replaces gridBagLayout1 set above; everything added to this panel afterwards is laid out
        // by gridBagLayout6.
        this.setLayout(gridBagLayout6);
        scrollGrid.addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				scrollGrid_mousePressed(e);
			}
		});
        jComboBoxRemainder.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jComboBoxRemainder_actionPerformed(e);
                }
            });
        jComboBoxScheme.setMinimumSize(new Dimension(generalH1, fieldHeight));
        jComboBoxScheme.setPreferredSize(new Dimension(generalH1, fieldHeight));
        
        textScheme.setMinimumSize(new Dimension(generalH1, fieldHeight));
        textScheme.setPreferredSize(new Dimension(generalH1, fieldHeight));

        jComboBoxRemainder.setMinimumSize(new Dimension(generalH1, fieldHeight));
        jComboBoxRemainder.setPreferredSize(new Dimension(generalH1, fieldHeight));
        jPanelBottom.setLayout(gridBagLayout2);
        jPanelTop.setLayout(gridBagLayout3);
        // Minimum widths in pixels for the first two columns of jPanelTop.
        gridBagLayout3.columnWidths = new int[]{0,7};
        jPanelMiddle.setLayout(gridBagLayout4);
        // The four grid buttons start disabled; only jTableGridDisplay_mouseReleased enables them.
        addButton.setEnabled(false);
        addButton.setMaximumSize(new Dimension(100, buttonHeight));
        addButton.setMinimumSize(new Dimension(100, buttonHeight));
        addButton.setPreferredSize(new Dimension(100, buttonHeight));
        addButton.setToolTipText("");
        addButton.setMargin(new Insets(2, 5, 2, 5));
        addButton.setText(storageOptionsPanelBundle.getString(encodedStrings[32]));
        addButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                addButton_actionPerformed(e);
            }
        });
        removeButton.setEnabled(false);
        removeButton.setMargin(new Insets(2, 5, 2, 5));
        removeButton.setText(storageOptionsPanelBundle.getString(encodedStrings[38]));
        removeButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                removeButton_actionPerformed(e);
            }
        });
        moveUpButton.setEnabled(false);
        moveUpButton.setMargin(new Insets(2, 5, 2, 5));
        moveUpButton.setText(storageOptionsPanelBundle.getString(encodedStrings[36]));
        moveUpButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                moveUpButton_actionPerformed(e);
            }
        });
        moveDownButton.setEnabled(false);
        moveDownButton.setMargin(new Insets(0, 2, 2, 5));
        moveDownButton.setText(storageOptionsPanelBundle.getString(encodedStrings[35]));
        moveDownButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                moveDownButton_actionPerformed(e);
            }
        });
        jPanelRemainder.setLayout(gridBagLayout5);
        gridBagLayout5.columnWidths = new int[]{0,7};
        jComboBoxLocation.setMinimumSize(new Dimension(generalH2, fieldHeight));
        jComboBoxLocation.setPreferredSize(new Dimension(generalH2, fieldHeight));
        
        jPanelMiddle.add(jLabelScheme, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0 ,GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        jPanelMiddle.add(jComboBoxScheme, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0 ,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));

        // The grid and the free-form editor share column 0 with overlapping rows (0 to 3 and 1 to
        // 4); the handlers keep only one of them visible in the flows shown.
        jPanelBottom.add(scrollGrid, new GridBagConstraints(0, 0, 1, 4, 1.0, 1.0 ,GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
        jPanelBottom.add(freeFormStorageEditor, new GridBagConstraints(0, 1, 1, 4, 1.0, 1.0 ,GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
        jPanelBottom.add(removeButton, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0 ,GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 5, 5), 0, 0));
        jPanelBottom.add(moveUpButton, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0 ,GridBagConstraints.SOUTHWEST, GridBagConstraints.HORIZONTAL, new Insets(10, 5, 5, 5), 0, 0));
        jPanelBottom.add(moveDownButton, new GridBagConstraints(1, 3, 1, 1, 0.0, 1.0 ,GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 5, 5), 0, 0));
        jPanelBottom.add(addButton, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0 ,GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 5, 5), 0, 0));
        
        jPanelRemainder.add(jComboBoxRemainder, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0 ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        
        this.add(jPanelTop, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0 ,GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(5, 0, 0, 0), 0, 0));
        jPanelTop.add(jLabelLoc, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0 ,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        
        // Inner panel that keeps the location combo and the help button side by side at row 1.
        JPanel p = new JPanel();
        p.setLayout(new GridBagLayout());
        jPanelTop.add(p, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0 ,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));
        p.add(jComboBoxLocation, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0 ,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
        
    	helpChooseDbspaceButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                buttonDBSpaceChooser_actionPerformed(e);
                }
            });

    	helpChooseDbspaceButton.setText(encodedStrings[34]);
    	helpChooseDbspaceButton.setMaximumSize(new Dimension(generalH3, buttonHeight));
    	helpChooseDbspaceButton.setMinimumSize(new Dimension(generalH3, buttonHeight));
    	helpChooseDbspaceButton.setPreferredSize(new Dimension(generalH3, buttonHeight));
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridy = 1;
        gbc.gridx = 1;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        p.add(helpChooseDbspaceButton, gbc);
        
        this.add(jPanelMiddle, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0 ,GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));        
        this.add(jPanelBottom, new GridBagConstraints(0, 2, 1, 1, 1.0, 1.0 ,GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
        this.add(jPanelRemainder, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0 ,GridBagConstraints.NORTHWEST, GridBagConstraints.VERTICAL, new Insets(0, 0, 5, 0), 0, 0));
        jPanelRemainder.add(jLabelRem, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0 ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        {
        
		// The remainder partition field sits at column 1, row 1, beside the remainder combo. Its
		// label sits above it at row 0, and ipadx widens the field by 125 pixels.
		remainderPartitionField = new JTextField();
	{
		partitionLabel = new JLabel();
		GridBagConstraints gbc2 = new GridBagConstraints();
		gbc2.anchor = GridBagConstraints.WEST;
		gbc2.insets = new Insets(0, 5, 0, 0);
		gbc2.gridy = 0;
		gbc2.gridx = 1;
		partitionLabel.setText(encodedStrings[31]);
		jPanelRemainder.add(partitionLabel, gbc2);
	}
	{
		{
			gbc = new GridBagConstraints();
			gbc.anchor = GridBagConstraints.WEST;
			gbc.ipadx = 125;
			gbc.insets = new Insets(0, 5, 0, 0);
			gbc.fill = GridBagConstraints.HORIZONTAL;
			gbc.gridy = 1;
			gbc.gridx = 1;
			jPanelRemainder.add(remainderPartitionField, gbc);
		}
	}
        }
    }
    
    /**
     * Reads metaData, so it is only valid after loadObject has set it. The help button stays
     * visible unless the metadata is read-only and no extension library is found.
     */
    public void setupExtensionLibraries() {
    	extLibrary = ExtensionManager.getLibrary(encodedStrings[40]);
    	
	    // without an extension library and with read-only metadata the button is hidden
		if (!metaData.isEditable() && extLibrary == null) {
			this.helpChooseDbspaceButton.setVisible(false);	
		} else {
			this.helpChooseDbspaceButton.setVisible(true);
		}
    }
    
    // help editing button
    void buttonDBSpaceChooser_actionPerformed(ActionEvent evt) {
    	if (extLibrary != null) {
    		try {

    			Object storage = extLibrary.invokeMethod(5, 
    					new Object[] {metaData, editedObject}, null);
    			if (storage != null) {
    				thisStorageOptions = (StorageOptions)storage;
    				loadingObjectInProgress = true;
    				refreshForObjectType();
    			}
    		} catch (Exception e) {
    			e.printStackTrace();
    		} finally {
    			// Cleared in finally so a failing call cannot leave the handlers stuck in loading
    			// mode.
    			loadingObjectInProgress = false;
    		}
    	}
    }

    /**
     * Shows the controls for the chosen location. Outside loading it also replaces
     * thisStorageOptions with an empty fragmentation, so switching location discards the previous
     * fragments.
     */
    void jComboBoxLocation_actionPerformed(ActionEvent evt) {
    	// Drops any open cell editor before the grid may be hidden or get a new model.
    	jTableGridDisplay.removeEditor();
    	// Re-shown each time, because case 2 hides it for some indexes.
    	jPanelMiddle.setVisible(true);
        switch(jComboBoxLocation.getSelectedIndex()) {
        case 0 :
            scrollGrid.setVisible(false);
            freeFormStorageEditor.setVisible(false);
            jLabelScheme.setVisible(false);
            jComboBoxScheme.setVisible(false);
            textScheme.setVisible(false);
            jLabelRem.setVisible(false);
            jComboBoxRemainder.setVisible(false);
            getTextFieldRemainderPartion().setVisible(false);
            getPartitionLabel().setVisible(false);
            if(! loadingObjectInProgress) {
            	thisStorageOptions = new IfxFragmentation(editedObject, new StorageOptionFragment[0], "");
            }
            // Unlike the other cases, this resets remainderSpace even while loading.
            remainderSpace = new IfxFragment("", "");
            addButton.setVisible(false);
            removeButton.setVisible(false);
            moveUpButton.setVisible(false);
            moveDownButton.setVisible(false);
            break;
        case 1 :
            scrollGrid.setVisible(false);
            freeFormStorageEditor.setVisible(false);
            jLabelScheme.setVisible(true);
            jComboBoxScheme.setVisible(true);
            
            jLabelRem.setVisible(false);
            jComboBoxRemainder.setVisible(false);
            getTextFieldRemainderPartion().setVisible(false);
            getPartitionLabel().setVisible(false);
            
            // From here on the scheme combo lists space names, and its handler builds a
            // single-fragment option from the selection.
            jComboBoxScheme.setModel(new DefaultComboBoxModel(dbSpaces));
            
            textScheme.setVisible(true);
        textScheme.setText("");
        // Focus is requested only when the field is on screen.
        if(textScheme.isShowing()) {
        textScheme.requestFocus();
        }

            if(! loadingObjectInProgress) {
            	thisStorageOptions = new IfxFragmentation(editedObject, new StorageOptionFragment[0], "");
            }
            if(! loadingObjectInProgress) {
				remainderSpace = new IfxFragment("", "");
			}
            jLabelScheme.setText(storageOptionsPanelBundle.getString(encodedStrings[43]));
            // Preselects the root dbspace. While loading, refreshForObjectType then overrides this
            // with the stored location.
            jComboBoxScheme.setSelectedItem(IfxTableMetaData.getRootDBS(metaData.getTable().getAccessor()));
            addButton.setVisible(false);
            removeButton.setVisible(false);
            moveUpButton.setVisible(false);
            moveDownButton.setVisible(false);
            break;
        case 2 :
		    // Indexes on versions not starting with encodedStrings[10] have no scheme choice, so
		    // the whole middle panel is hidden.
		    if(objectType!=1 || (objectType==1 && version.startsWith(encodedStrings[10]))) {
		    	jLabelScheme.setVisible(true);
	            jComboBoxScheme.setVisible(true);
	            jComboBoxScheme.setSelectedIndex(0);
		    }
		    else {
			    jLabelScheme.setVisible(false);
			    jComboBoxScheme.setVisible(false);
			    jPanelMiddle.setVisible(false);
		    }
            scrollGrid.setVisible(true);
            jComboBoxScheme.setModel(new DefaultComboBoxModel(schemeTable));
            
            textScheme.setVisible(false);
            
            jLabelRem.setVisible(true);
            jComboBoxRemainder.setVisible(true);
            if(!loadingObjectInProgress) {
            	thisStorageOptions = new IfxFragmentation(editedObject, new StorageOptionFragment[0], "");
            }
            // Cancels editing on the old model before the new model replaces it.
            jTableGridDisplay.editingCanceled(new ChangeEvent(jTableGridDisplay.getModel()));
            
            // Always starts as an expression grid here; jComboBoxScheme_actionPerformed may
            // replace it with another model.
            jTableGridDisplay.setModel(new StorageOptionsModel(this, thisStorageOptions, EXPRESSION));
            jTableGridDisplay.tableChanged(new TableModelEvent(jTableGridDisplay.getModel()));
            jTableGridDisplay.sizeColumnsToFit(-1);
            // objectClass is a static cache also filled by StorageOptionsModel.getColumnClass, so
            // whichever runs first decides the class that this default editor is keyed on.
            jTableGridDisplay.setDefaultEditor(objectClass == null ? (objectClass = loadClass(encodedStrings[41])) : objectClass, new FragmentCellEditor());
            if(! loadingObjectInProgress) {
				remainderSpace = new IfxFragment("", "");
			}
            jLabelScheme.setText(storageOptionsPanelBundle.getString(encodedStrings[42]));
            // Rebuilt after the new model so that spaces used by the grid rows are filtered.
            jComboBoxRemainder_PopulateDropDown();
            
            removeButton.setVisible(true);
            moveUpButton.setVisible(true);
            moveDownButton.setVisible(true);
            break;
        case 3 :
            scrollGrid.setVisible(false);
            jLabelScheme.setVisible(true);
            jComboBoxScheme.setVisible(true);
            
            jLabelRem.setVisible(false);
            jComboBoxRemainder.setVisible(false);
            getTextFieldRemainderPartion().setVisible(false);
            getPartitionLabel().setVisible(false);
            
            jComboBoxScheme.setModel(new DefaultComboBoxModel(dbslices));
            
            textScheme.setVisible(true);
        textScheme.setText("");
        if(textScheme.isShowing()) {
            textScheme.requestFocus();
        }

            if(! loadingObjectInProgress) {
            	thisStorageOptions = new IfxFragmentation(editedObject, new StorageOptionFragment[0], "");
            }
            if(! loadingObjectInProgress) {
				remainderSpace = new IfxFragment("", "");
			}
            jLabelScheme.setText(storageOptionsPanelBundle.getString(encodedStrings[43]));
            // Selects the first slice only when the list is non-empty, because setSelectedIndex(0)
            // on an empty model throws.
            if(jComboBoxScheme.getModel().getSize()>0) {
            	jComboBoxScheme.setSelectedIndex(0);
            }
            addButton.setVisible(false);
            removeButton.setVisible(false);
            moveUpButton.setVisible(false);
            moveDownButton.setVisible(false);
            break;
        }
    }
    
    /**
     * Removes both scheme components and adds back one at grid cell (0,1): the text field for the
     * prefix encodedStrings[7], the combo otherwise. validate and repaint are needed because the
     * container's children change while it may be displayed.
     */
    private void updateSchemeComponent(String dbVersion) {
    	jPanelMiddle.remove(jComboBoxScheme);
    	jPanelMiddle.remove(textScheme);
    		if(dbVersion.startsWith(encodedStrings[7])) {
            jPanelMiddle.add(textScheme, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
            } else {
    			jPanelMiddle.add(jComboBoxScheme, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
    		} 
    	jPanelMiddle.validate();
        jPanelMiddle.repaint();
    }

    /**
     * Validates the edits, shows an error dialog and throws on invalid input, and otherwise
     * returns a clone with the remainder fragment appended or the blank entry row dropped. Several
     * error paths select location 0, which outside loading empties thisStorageOptions.
     */
    public StorageOptions getStorageOptions() throws Exception {
    	
    	// For text-field versions, location 1 with non-blank text becomes one fragment holding the
    	// text as typed. Only the check trims, so "  x " passes and is stored with its spaces. Any
    	// other choice only sets the type.
    	if (version.startsWith(encodedStrings[7])) {      
              StorageOptions newStorageOptions = thisStorageOptions.getClone();
              if (jComboBoxLocation.getSelectedIndex()==1 && textScheme.getText().trim().length() > 0) {
            	  // at most one fragment can be given in the text field
            	  String _location = "";
              _location = textScheme.getText();                            
              IfxFragment fragment = new IfxFragment(_location, "");
              StorageOptionFragment fragmentSet[] = new StorageOptionFragment[1];
              fragmentSet[0] = fragment;
                  newStorageOptions.setType("");
                  newStorageOptions.setStorageOptionFragments(fragmentSet);
              }
              else {
                newStorageOptions.setType("");
              }
              return newStorageOptions;
            }
    	
    	// Commits an open cell edit and clears the row selection, so the model holds every value
    	// before it is cloned.
    	TableModel tm = jTableGridDisplay.getModel();
        jTableGridDisplay.editingStopped(new ChangeEvent(tm));
        if(jTableGridDisplay.getRowCount()>0) {
        	jTableGridDisplay.removeRowSelectionInterval(0,jTableGridDisplay.getRowCount() - 1);
        }
        StorageOptions newStorageOptions = thisStorageOptions.getClone();
    	
        // Stays true, so the branch that drops the blank row runs whenever no remainder location
        // is set.
        boolean forceNewTable = true;
        
        if(newStorageOptions.getType().equals("")
        || newStorageOptions.getType().equals("")
        || newStorageOptions.getType().equals(encodedStrings[4])
        || newStorageOptions.getType().equals(encodedStrings[8])) {
        	// The free-form types keep the editor text as a single fragment's expression. Empty
        	// text is rejected, and selecting location 0 then resets the panel to no
        	// fragmentation.
        	String expr = freeFormStorageEditor.getText().trim();
        	if (expr.length() == 0) {
                String msg = storageOptionsPanelBundle.getString(encodedStrings[3]);
                JOptionPane.showMessageDialog(StudioApplication.getCurrentFrame(), msg,
                        StudioApplication.getTitle(), 
                        JOptionPane.ERROR_MESSAGE);
                StorageOptionFragment[] sof = new StorageOptionFragment[0];
                new IfxFragmentation(originalObject, sof, "");
                jComboBoxLocation.setSelectedIndex(0);
                throw new Exception(msg);
        	}
        	
        	IfxFragment[] sof = new IfxFragment[1];
        	sof[0] = new IfxFragment("", expr);
        	newStorageOptions.setStorageOptionFragments(sof);
        	
        	// build SQL expression and let the server check it
        	String query = encodedStrings[0] 
        	                              + newStorageOptions.getSQLDescription(0);
        	
        	try {
        		metaData.getTable().getAccessor().prepare(query);
        	} catch (SQLException e) {
        		if (e.getErrorCode()==-201) {
        			String msg = storageOptionsPanelBundle.getString(encodedStrings[9]);
        			JOptionPane.showMessageDialog(StudioApplication.getCurrentFrame(), msg ,
        					StudioApplication.getTitle(), JOptionPane.ERROR_MESSAGE);	
    				throw new Exception(msg);
        		}
        	}
        } else {
        	// put the remainder space in place of the trailing empty row, or drop the empty row
        	if(!remainderSpace.getLocation().equals("")){
                // The count includes the blank entry row, which the model appends only when
                // editable, so j grows by one when read-only. Example: editable [a, b, blank]
                // gives [a, b, R]; read-only [a, b] also gives [a, b, R].
                int iniVal = thisStorageOptions.getStorageOptionFragments().length;
                int j = iniVal;
                if(!editable) {
                	j++;
                }
                StorageOptionFragment[] sof = new StorageOptionFragment[j];
                for(int i = 0; i < iniVal; i++) {
            	    sof[i] = newStorageOptions.getStorageOptionFragments()[i].getClone();
                }
                // The partition is written into remainderSpace itself, which then becomes the last
                // array element.
                remainderSpace.setPartition(getTextFieldRemainderPartion().getText());
                sof[j - 1] = remainderSpace;

                newStorageOptions.setStorageOptionFragments(sof);
            }
    	else if(forceNewTable) {
                // With no remainder, a trailing row whose location is empty is dropped. Example:
                // [a, b, blank] becomes [a, b].
                int iniVal = thisStorageOptions.getStorageOptionFragments().length;
                if (iniVal > 0 && thisStorageOptions.getStorageOptionFragments()[iniVal - 1].getLocation().equals("")) {
                    StorageOptionFragment[] sof = new StorageOptionFragment[iniVal - 1];
                    System.arraycopy(newStorageOptions.getStorageOptionFragments(), 0, sof, 0, iniVal - 1);
                    newStorageOptions.setStorageOptionFragments(sof);
                }
            }
        String msg = "";
        if ((newStorageOptions.getType().equals("")
        || newStorageOptions.getType().equals("")
        || newStorageOptions.getType().equals("")
        || newStorageOptions.getType().equals(""))) {
            if(newStorageOptions.getType().equals("")) {
                msg = storageOptionsPanelBundle.getString(encodedStrings[5]);
            }
            if(newStorageOptions.getType().equals("")) {
                msg = storageOptionsPanelBundle.getString(encodedStrings[2]);
            }
            // Fewer than two fragments is rejected with the message chosen above, followed by the
            // same reset and exception as the empty-expression path.
            if(newStorageOptions.getStorageOptionFragments().length<2) {
            	JOptionPane.showMessageDialog(null,
                        msg,
                        StudioApplication.getTitle(),JOptionPane.ERROR_MESSAGE);
                        StorageOptionFragment[] sof = new StorageOptionFragment[0];
                        new IfxFragmentation(originalObject, sof, "");
                        jComboBoxLocation.setSelectedIndex(0);
                        throw new Exception(msg);
        }
        // test for empty expressions for partitioning
            if(newStorageOptions.getType().equals("")) {
            StorageOptionFragment[] sofh = newStorageOptions.getStorageOptionFragments();
            boolean exitNow = false;
            int fragmentHH = sofh.length;
            // Checks each fragment in order. With version7FeaturesEnabled, a partition name is
            // first checked by checkIdentifier, and a failure shows encodedStrings[6] with the
            // name and rethrows. A blank or null expression then stops the loop at that fragment.
            for(int hh = 0; hh<fragmentHH; hh++) {
                if(sofh[hh].getExpression()==null
                    || sofh[hh].getExpression().trim().equals("")) {
                    exitNow = true;
                }
                // check partition names
                if( version7FeaturesEnabled  ) {
                    if(sofh[hh].getPartition() !=null) {             
                	try {
                		IfxTableMetaData.checkIdentifier(sofh[hh].getPartition());
                	}
                	catch(Exception ex) {
                		NarrowOptionPane.showErrorDialog(StudioApplication.getCurrentFrame(), encodedStrings[6]+sofh[hh].getPartition());
        	                throw ex;
                	}
                    }
                }
        	    if(exitNow) {
        		    msg = storageOptionsPanelBundle.getString(encodedStrings[1]);
        		    JOptionPane.showMessageDialog(StudioApplication.getCurrentFrame(), msg,
        		    	    	StudioApplication.getTitle(),JOptionPane.ERROR_MESSAGE);
    		    	    	StorageOptionFragment[] sof = new StorageOptionFragment[0];
    		    	    	new IfxFragmentation(originalObject, sof, "");
    		                jComboBoxLocation.setSelectedIndex(0);
    		                throw new Exception(msg);
        		    }
        	}
        }
       }
       
            // Duplicate-location checks apply only with version7FeaturesEnabled.
            if(version7FeaturesEnabled) {
        if(!newStorageOptions.getType().equals("")
        		&& !newStorageOptions.getType().equals("")) {
        	validateFragments(newStorageOptions);
        }
        }
        }
        
        return newStorageOptions;

    }
    
    /**
     * Among fragments without a partition name, the same location may appear only once;
     * ArrayList.indexOf compares with equals, so case counts. Example: [d1, d2, d1], all without
     * partitions, fails on the third. Fragments with a partition are exempt. Any exception raised
     * here is shown in a dialog and rethrown.
     */
    private void validateFragments(StorageOptions storageOptions) throws Exception {

		try {
			ArrayList dbSpaceList = new ArrayList();
			StorageOptionFragment[] sofh = storageOptions.getStorageOptionFragments();
			
			for (int hh = 0; hh < sofh.length; hh++) {
				if (sofh[hh].getPartition() == null) {
					if (dbSpaceList.indexOf(sofh[hh].getLocation()) > -1) {
						throw new Exception(encodedStrings[45] + sofh[hh].getLocation() + encodedStrings[44]);
					}
					dbSpaceList.add(sofh[hh].getLocation());
				}
			}
		} catch (Exception ex) {
			NarrowOptionPane.showErrorDialog(StudioApplication.getCurrentFrame(), ex.getMessage());
			throw ex;
		}

	}
    
    /**
     * At location 2, the scheme index picks the grid or the free-form editor. At other locations,
     * the selection is a space or slice name that becomes the single fragment.
     */
    void jComboBoxScheme_actionPerformed(ActionEvent e) {
    	jTableGridDisplay.removeEditor();
    	// The free-form editor is reused in cases 1 and 2; populateFreeFormEditor fills it from
    	// thisStorageOptions.
    	if(jComboBoxLocation.getSelectedIndex()==2) {    	
		    switch(jComboBoxScheme.getSelectedIndex()) {
			case 0:
		        scrollGrid.setVisible(true);
		        jLabelScheme.setVisible(true);
		        jComboBoxScheme.setVisible(true);
		        jLabelRem.setVisible(true);
		        jComboBoxRemainder.setVisible(true);
		        // The remainder partition controls belong to the expression grid and only appear
		        // with version7FeaturesEnabled.
		        getTextFieldRemainderPartion().setVisible(version7FeaturesEnabled);
		        getPartitionLabel().setVisible(version7FeaturesEnabled);
		        freeFormStorageEditor.setVisible(false);
		        if(!loadingObjectInProgress) {
		        	thisStorageOptions = new IfxFragmentation(editedObject, new StorageOptionFragment[0], "");
		        }
		        if(! loadingObjectInProgress) {
		        	remainderSpace = new IfxFragment("", "");
		        }
		        jTableGridDisplay.editingCanceled(new ChangeEvent(jTableGridDisplay.getModel()));
		        jTableGridDisplay.setModel(new StorageOptionsModel(this, thisStorageOptions, this.EXPRESSION));
		        jTableGridDisplay.tableChanged(new TableModelEvent(jTableGridDisplay.getModel()));
		        jTableGridDisplay.sizeColumnsToFit(-1);
		        // Column 0 gets the combo editor explicitly, because the model was just replaced.
		        jTableGridDisplay.getColumnModel().getColumn(0).setCellEditor(new FragmentCellEditor());
		        jComboBoxRemainder_PopulateDropDown(); 
		        break;
			case 1:
		        // For indexes whose version starts with encodedStrings[10], index 1 is the
		        // free-form entry, so this follows the free-form path, with type
		        // encodedStrings[8].
		        if(objectType==1 && version.startsWith(encodedStrings[10])) {
		        	scrollGrid.setVisible(false);
				    freeFormStorageEditor.setVisible(true);
				    jLabelScheme.setVisible(false);
				    jComboBoxScheme.setVisible(true);
				    jLabelRem.setVisible(false);
				    jComboBoxRemainder.setVisible(false);
				    getTextFieldRemainderPartion().setVisible(false);
				    getPartitionLabel().setVisible(false);
			        if(! loadingObjectInProgress) {
			        	thisStorageOptions = new IfxFragmentation(editedObject, new StorageOptionFragment[0], 
			        			encodedStrings[8]);
				    }
				    populateFreeFormEditor(thisStorageOptions);
		        }
		        else {
			        scrollGrid.setVisible(true);
				    freeFormStorageEditor.setVisible(false);
				    jLabelScheme.setVisible(true);
				    jComboBoxScheme.setVisible(true);
				    jLabelRem.setVisible(false);
				    jComboBoxRemainder.setVisible(false);
				    getTextFieldRemainderPartion().setVisible(false);
				    getPartitionLabel().setVisible(false);
			        if(! loadingObjectInProgress) {
			        	thisStorageOptions = new IfxFragmentation(editedObject, new StorageOptionFragment[0], "");
				    }
				    if(! loadingObjectInProgress) {
					    remainderSpace = new IfxFragment("", "");
				    }
				    jTableGridDisplay.editingCanceled(new ChangeEvent(jTableGridDisplay.getModel()));
				    // The round-robin grid has no expression column and no remainder controls.
				    jTableGridDisplay.setModel(new StorageOptionsModel(this, thisStorageOptions, ROBIN_ROUND));
				    jTableGridDisplay.tableChanged(new TableModelEvent(jTableGridDisplay.getModel()));
				    jTableGridDisplay.sizeColumnsToFit(-1);
				    jTableGridDisplay.getColumnModel().getColumn(0).setCellEditor(new FragmentCellEditor());

				    jComboBoxRemainder_PopulateDropDown(); 
		        }
		        break;
			case 2:
			    scrollGrid.setVisible(false);
			    freeFormStorageEditor.setVisible(true);
			    jLabelScheme.setVisible(false);
			    jComboBoxScheme.setVisible(true);
			    jLabelRem.setVisible(false);
			    jComboBoxRemainder.setVisible(false);
			    getTextFieldRemainderPartion().setVisible(false);
			    getPartitionLabel().setVisible(false);
		        if(! loadingObjectInProgress) {
		        	thisStorageOptions = new IfxFragmentation(editedObject, new StorageOptionFragment[0], 
		        			encodedStrings[8]);
			    }
			    populateFreeFormEditor(thisStorageOptions);
			    break;
			}
    	}
    	else {
    		// The name comes from the combo unless the version uses the text field. The fragment
    		// is applied only outside loading, so loaded options are not overwritten.
    		String frgLocation = "";
    	    if(!version.startsWith(encodedStrings[7])) {
                frgLocation = (String) jComboBoxScheme.getSelectedItem();            	
            }
            else {
                frgLocation = textScheme.getText();
            }
		    IfxFragment fragment = new IfxFragment(frgLocation, "");
		    StorageOptionFragment fragmentSet[] = new StorageOptionFragment[1];
		    fragmentSet[0] = fragment;
            if(!loadingObjectInProgress) {
            	thisStorageOptions.setType("");
            }
            if(!loadingObjectInProgress) {
            	thisStorageOptions.setStorageOptionFragments(fragmentSet);
            }
    	}
    }
    
    
    /**
     * For some types the editor shows the SQL description from position 0. Otherwise it shows the
     * first fragment's expression, or empty text when there are no fragments.
     */
    private void populateFreeFormEditor(StorageOptions so) {
	    StorageOptionFragment[] sof = so.getStorageOptionFragments();
	    if(so.getType().equals("")
	    	|| so.getType().equals("")
	    	) {
	    	String desc = so.getSQLDescription(0);
	    	freeFormStorageEditor.setText(desc);
	    }
	    else {
		    if(sof!=null && sof.length>0) {
	    		freeFormStorageEditor.setText(sof[0].getExpression());
		    }
		    else  {
			    freeFormStorageEditor.setText("");
		    }
	    }
	    freeFormStorageEditor.requestFocus();
	}

    /**
     * Replaces remainderSpace with a fragment for the chosen space. The fixed first entry, matched
     * ignoring case, yields an empty location, meaning no remainder. Any partition typed earlier
     * is picked up again by getStorageOptions from the field.
     */
    void jComboBoxRemainder_actionPerformed(ActionEvent e) {
        String val = "";
		if(remainderListRebuilding)
		    return;
		if(jComboBoxRemainder.getSelectedIndex() < 0) {
		    return;
		}
		TableModel tm = jTableGridDisplay.getModel();
    	// Commits an open grid edit first, so the grid's value is in the model before
    	// remainderSpace changes.
    	if(jTableGridDisplay.isEditing()) {
            jTableGridDisplay.editingStopped(new ChangeEvent(tm));
    	}
    	String selectedValue = (String)jComboBoxRemainder.getSelectedItem();
    	if(selectedValue.compareToIgnoreCase(storageOptionsPanelBundle.getString(encodedStrings[20])) == 0) {
    		selectedValue = "";
    	}
        remainderSpace = new IfxFragment(selectedValue, encodedStrings[29]);
    }

    /**
     * Rebuilds the remainder choices from dbSpaces and reselects the current remainder, with
     * remainderListRebuilding set, so the selection changes don't replace remainderSpace.
     */
    void jComboBoxRemainder_PopulateDropDown() {
    	remainderListRebuilding = true;
    	TableModel tm = jTableGridDisplay.getModel();
    	Vector v = new Vector(15,5);
    	StorageOptionFragment sfCompare = null;
	    boolean isTheSame;
    	v.add(storageOptionsPanelBundle.getString(encodedStrings[20]));
    	if(dbSpaces == null) {
    		return;
    	}
	    // drop dbSpaces that are used already
	    for(int i=0, s=dbSpaces.length; i<s; i++) {
	    	// Each space is added and then removed again if a grid row uses it or the remainder
	    	// uses it (case ignored), unless version7FeaturesEnabled. The remainder test sits in
	    	// the row loop, so it needs at least one row. Example: spaces [d1, d2, d3], rows [d1,
	    	// blank], remainder d3 gives [first, d2], then d3 is appended below.
	    	v.add(dbSpaces[i]);
		    	for(int j=0, r=tm.getRowCount(); j<r; j++) {
			    	sfCompare = (StorageOptionFragment)tm.getValueAt(j, 0);
			    	isTheSame = dbSpaces[i].compareToIgnoreCase(sfCompare.getLocation())==0;
			    	boolean inRemainder = remainderSpace.getLocation().compareToIgnoreCase(dbSpaces[i])==0;
			    	if(isTheSame || inRemainder) {
			    		if(v.size() > 0) {
			    			if(!version7FeaturesEnabled) {
			    				v.remove(v.size() -1);
			    			}
			    			break;
			    		}
			    	}
		    	}
	    }
	    // Re-adds the current remainder at the end, since the filter above removed it.
	    if(!version7FeaturesEnabled) {
		    if(!remainderSpace.getLocation().equals("")) {
		    	v.add(remainderSpace.getLocation());
		    }
	    }
		String[] s = (String[]) v.toArray(new String[0]);
		    jComboBoxRemainder.setModel(new DefaultComboBoxModel(s));
	    String useRemainderDbs;
	    // Selects the current remainder, or the fixed first entry when there is none; the
	    // partition field is filled only for a fragment marked as remainder.
	    if(!remainderSpace.getLocation().equals("")) {
        	useRemainderDbs = remainderSpace.getLocation();
        	jComboBoxRemainder.setSelectedItem(useRemainderDbs);
			if(remainderSpace.isRemainder()){
				getTextFieldRemainderPartion().setText(remainderSpace.getPartition());				
			}
        }
        else {
        	jComboBoxRemainder.setSelectedIndex(0);
        }
        remainderListRebuilding = false;
    }
    
    /**
     * Applies editability to every input and to the grid model. The model's setEditable also
     * writes this.editable, so both stay in step.
     */
    public void setEditable(boolean editable) {
    	this.editable = editable;
    	this.jComboBoxRemainder.setEnabled(editable);
    	this.textScheme.setEditable(editable);
    	this.jComboBoxScheme.setEnabled(editable);
    	this.jComboBoxLocation.setEnabled(editable);
    	this.freeFormStorageEditor.setEditable(editable);
    	this.freeFormStorageEditor.setBackground(textScheme.getBackground());
    	if (jTableGridDisplay.getModel() instanceof StorageOptionsModel) {
    		((StorageOptionsModel)jTableGridDisplay.getModel()).setEditable(editable);
    	}
    }

    /**
     * Rebuilds the popup for the selected row; removeAll runs first, so an early return leaves it
     * empty. The last row is the blank entry row, so move down is disabled on the row before it.
     * The add item is disabled, and remove is disabled when only the blank row exists.
     */
    private void buildContextMenu() {
        int row = -1;
        popupMenu.removeAll();
        if(!jTableGridDisplay.isVisible())
            return;
        if(!editable) {
        	return;
        }
        row = jTableGridDisplay.getSelectedRow();
        if(row == -1)
            return;

        Action action = new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                moveSelectedRow(true);
            }
        };
        menuItemMoveUp = popupMenu.add(action);
        menuItemMoveUp.setText(storageOptionsPanelBundle.getString(encodedStrings[17]));
        if(row == 0)
            menuItemMoveUp.setEnabled(false);

        action = new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                moveSelectedRow(false);
            }
        };
        menuItemMoveDown = popupMenu.add(action);
        menuItemMoveDown.setText(storageOptionsPanelBundle.getString(encodedStrings[18]));
        if(row == (jTableGridDisplay.getRowCount()-2))
            menuItemMoveDown.setEnabled(false);

        // Add an item to add a row to the table
        action = new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                addOrRemoveRow(false);
            }
        };
        popupMenu.addSeparator();
        menuItemAdd = popupMenu.add(action);
        menuItemAdd.setText(storageOptionsPanelBundle.getString(encodedStrings[16]));
        menuItemAdd.setEnabled(false);

        // Add an item to remove a row from the table
        action = new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                addOrRemoveRow(true);
            }
        };
        menuItemRemove = popupMenu.add(action);
        menuItemRemove.setText(storageOptionsPanelBundle.getString(encodedStrings[19]));
        if(jTableGridDisplay.getRowCount()==1)
            menuItemRemove.setEnabled(false);
    }

    // Move the selected row up or down.
    private void moveSelectedRow(boolean moveUp) {
        if(!jTableGridDisplay.isVisible())
            return;
    	jTableGridDisplay.removeEditor();
    	if(jTableGridDisplay.isEditing()) {
            jTableGridDisplay.editingStopped(new ChangeEvent(this));
    	}
        int row = jTableGridDisplay.getSelectedRow();
        if(row == 0 && moveUp)
            return;
        if(!moveUp && (row == (jTableGridDisplay.getRowCount()-2)))
            return;
        if(jTableGridDisplay.getRowCount()==1) {
            return;
        }
        ((StorageOptionsModel)jTableGridDisplay.getModel()).moveCell(moveUp,row);
        jTableGridDisplay.editingCanceled(new ChangeEvent(jTableGridDisplay));
        jTableGridDisplay.tableChanged(new TableModelEvent(jTableGridDisplay.getModel()));
         
        int direction = 1;
        if(moveUp) {
        	direction = -1;
        }
        jTableGridDisplay.setRowSelectionInterval(row+direction, row+direction);
        jTableGridDisplay.scrollRectToVisible(jTableGridDisplay.getCellRect(jTableGridDisplay.getSelectedRow(), 0, false));
    }  

    // Add or remove a row from the table.
    private void addOrRemoveRow(boolean remove) {
        if(!jTableGridDisplay.isVisible())
            return;
        int row = jTableGridDisplay.getSelectedRow();
        if(remove && row==jTableGridDisplay.getRowCount()-1) {
            return;
        }
        StorageOptionsModel tm = (StorageOptionsModel)jTableGridDisplay.getModel();
        if(remove) {
            tm.removeElement(row);
        }
        else {
            tm.addElement(null);
        }
        jTableGridDisplay.editingCanceled(new ChangeEvent(jTableGridDisplay));
        jTableGridDisplay.tableChanged(new TableModelEvent(jTableGridDisplay.getModel()));
        if(row > 0) {
        	jTableGridDisplay.setRowSelectionInterval(row-1, row-1);
        }
        else {
            jTableGridDisplay.setRowSelectionInterval(0, 0);
        }
        // A removed row frees its space, so the remainder list is rebuilt to offer it again.
        if(remove) {
        	this.jComboBoxRemainder_PopulateDropDown();
        }
    }

    void jTableGridDisplay_mousePressed(MouseEvent e) {
        jTableGridDisplay_mouseReleased(e);
    }

    /**
     * The grid buttons are enabled only when the selected row has a non-empty location, so the
     * blank entry row cannot be moved or removed through them.
     */
    void jTableGridDisplay_mouseReleased(MouseEvent e) {
        boolean enableFlag = false;
        if(!editable) {
        	return;
        }
        if(jTableGridDisplay.getSelectedRow()!=-1) {
        	StorageOptionFragment sotype = (StorageOptionFragment)jTableGridDisplay.getValueAt(jTableGridDisplay.getSelectedRow(), 0);
        	if(sotype.getLocation()==null || "".equals(sotype.getLocation())) {
        		enableFlag = false;
        	}
        	else {
        		enableFlag = true;
        	}
        }
    		addButton.setEnabled(enableFlag);
    		removeButton.setEnabled(enableFlag);
    		moveUpButton.setEnabled(enableFlag);
    		moveDownButton.setEnabled(enableFlag);
    }

    void addButton_actionPerformed(ActionEvent e) {
        addOrRemoveRow(false);
    }

    void removeButton_actionPerformed(ActionEvent e) {
        addOrRemoveRow(true);
    }

    void moveUpButton_actionPerformed(ActionEvent e) {
        moveSelectedRow(true);
    }

    void moveDownButton_actionPerformed(ActionEvent e) {
        moveSelectedRow(false);
    }

    void scrollGrid_mousePressed(MouseEvent e) {
	    	
		}

    protected JTextField getTextFieldRemainderPartion() {
    	return remainderPartitionField;
    }
    
    protected JLabel getPartitionLabel() {
    	return partitionLabel;
    }

	/**
	 * ClassNotFoundException is turned into an unchecked NoClassDefFoundError, so callers can use
	 * this inside expressions.
	 */
	static Class loadClass(String className) {
		// a blank name names no particular class
		if (className.length() == 0) return Object.class;
		try {
			return Class.forName(className);
		}
		catch (ClassNotFoundException ex) {
			throw new NoClassDefFoundError(ex.getMessage());
		}
	}

	/**
	 * Lazily filled caches shared by the panel and StorageOptionsModel; once set, they are never
	 * reloaded.
	 */
	static Class objectClass;
	static Class stringClass;

	/**
	 * Filled at class initialization, after the static bundle block above. That block therefore
	 * calls decryptString directly, while instance code reads these entries by index.
	 */
	private static String[] encodedStrings = 
	{
		decryptString(toCharBuffer("")),
		decryptString(toCharBuffer("")),
		decryptString(toCharBuffer("")),
		decryptString(toCharBuffer("")),
		decryptString(toCharBuffer("")),
		decryptString(toCharBuffer("")),
		decryptString(toCharBuffer("")),
		decryptString(toCharBuffer("")),
		decryptString(toCharBuffer("")),
		decryptString(toCharBuffer("")),
		decryptString(toCharBuffer("")),
		decryptString(toCharBuffer("")),
		decryptString(toCharBuffer("")),
		decryptString(toCharBuffer("")),
		decryptString(toCharBuffer("")),
		decryptString(toCharBuffer("")),
		decryptString(toCharBuffer("")),
		decryptString(toCharBuffer("")),
		decryptString(toCharBuffer("")),
		decryptString(toCharBuffer("")),
		decryptString(toCharBuffer("")),
		decryptString(toCharBuffer("")),
		decryptString(toCharBuffer("")),
		decryptString(toCharBuffer("")),
		decryptString(toCharBuffer("")),
		decryptString(toCharBuffer("")),
		decryptString(toCharBuffer("")),
		decryptString(toCharBuffer("")),
		decryptString(toCharBuffer("")),
		decryptString(toCharBuffer("")),
		decryptString(toCharBuffer("")),
		decryptString(toCharBuffer("")),
		decryptString(toCharBuffer("")),
		decryptString(toCharBuffer("")),
		decryptString(toCharBuffer("")),
		decryptString(toCharBuffer("")),
		decryptString(toCharBuffer("")),
		decryptString(toCharBuffer("")),
		decryptString(toCharBuffer("")),
		decryptString(toCharBuffer("")),
		decryptString(toCharBuffer("")),
		decryptString(toCharBuffer("")),
		decryptString(toCharBuffer("")),
		decryptString(toCharBuffer("")),
		decryptString(toCharBuffer("")),
		decryptString(toCharBuffer(""))
	};

	// a single character gets an extra xor before decoding
	static char[] toCharBuffer(String s) {
		// Changes and returns the same array that toCharArray produced; an empty string stays
		// empty.
		char[] cb = s.toCharArray();
		if (cb.length == 0) {
			return cb;
		}
		if (cb.length < 2) {
			cb[0] ^= 6;
		}
		return cb;
	}

	/**
	 * XORs each char in place with one of five key values chosen by its position modulo 5, then
	 * interns the result, so equal strings share one instance.
	 */
	static String decryptString(char[] cb) {
		int i = 0;
		while (i < cb.length) {
			int key;
			switch (i % 5) {
			case 0: key = 73; break;
			case 1: key = 62; break;
			case 2: key = 102; break;
			case 3: key = 108; break;
			default: key = 6; break;
			}
			cb[i] = (char) (cb[i] ^ key);
			i++;
		}
		return new String(cb).intern();
	}

	/**
	 * An inner class, so it reads the panel's dbSpaces, remainderSpace, version7FeaturesEnabled
	 * and mouseAdapter. It builds a fresh component for each edit. Its listener methods do
	 * nothing, so stopCellEditing writes the model itself and ends editing through
	 * editingCanceled.
	 */
	class FragmentCellEditor implements TableCellEditor {
    	
        int row, column;
        Object initialValue;
        /**
         * Placeholder only; the first getTableCellEditorComponent call hides and replaces it.
         */
        JComponent editor = new JTextField();
        JTable tableLocal;
            
        ActionListener actionListener = new ActionListener() {
    	    public void actionPerformed(ActionEvent e) {
                // Enter in the text field, or a selection in the combo, commits the edit at once.
                stopCellEditing();
    	    }
        };
            
        FragmentCellEditor() {
            editor.setBorder(null);
        }
            
        /**
         * Column 0 gets a combo of unused spaces with the current fragment added last and
         * selected. Other columns get a text field with its text fully selected.
         */
        public Component getTableCellEditorComponent(JTable table,
            Object value,
            boolean isSelected,
            int rowIndex,
            int vColIndex)
        {
            row = rowIndex;
            column = vColIndex;
            tableLocal = table;
            int i = 0;
            if (editor != null) {
                editor.setVisible(false);
                editor = null;
            }
            if (vColIndex==0) {
                initialValue = 	(StorageOptionFragment)value;
                JComboBox element = null;
                StorageOptionFragment sfCompare = null;
                TableModel tm = table.getModel();
                Vector v = new Vector(15,5);
                // offer the dbSpaces not used yet
                for (i = 0; i < dbSpaces.length; i++) {
                    v.add(dbSpaces[i]);
                    // Without version7FeaturesEnabled, a space is removed again when a grid row or
                    // the remainder uses it (case ignored), so one space cannot be picked twice.
                    if(!version7FeaturesEnabled) {
                    	for (int j=0; j<tm.getRowCount(); j++) {
    	    	        	sfCompare = (StorageOptionFragment)tm.getValueAt(j, 0);
                            if (dbSpaces[i].compareToIgnoreCase(sfCompare.getLocation()) == 0 || 
                                remainderSpace.getLocation().compareToIgnoreCase(dbSpaces[i]) == 0) {
                                if (v.size() > 0) {
                                    v.remove(v.size()-1);
                                    break;
                                }
                            }
    	    	        }
                    }
                }
                // The current fragment object comes last and is selected, so the editor opens on
                // the existing value; FragmentCellRenderer prints it by location.
                v.add(initialValue);
                element = new JComboBox();
                element.setModel(new DefaultComboBoxModel(v));
                element.setSelectedIndex(element.getItemCount()-1);
                element.setRenderer(new FragmentCellRenderer());
                element.removeActionListener(actionListener);
                element.addActionListener(actionListener);
                element.removeMouseListener(mouseAdapter);
                element.addMouseListener(mouseAdapter);
                editor = element;
                editor.setBorder(null);
            }
            else {
                JTextField element = null;    
                element = new JTextField((String)value);
                element.removeActionListener(actionListener);
                element.addActionListener(actionListener);
                element.setSelectionStart(0);
                element.setSelectionEnd(element.getText().length());
                editor = element;
                editor.setBorder(null);
                initialValue = value;
            }
            return editor;
            
        }
        
        public void addCellEditorListener(CellEditorListener listen) {
        }
        public void cancelCellEditing() {
        	if(editor!=null) {
        		editor.setVisible(false);
        		editor = null;
        	}
        }
        public Object getCellEditorValue() {
        	if(column == 0) {
        		JComboBox fragmentBox = (JComboBox)editor;
        		return fragmentBox.getSelectedItem();
        	}
        	else {
        		JTextField fragmentExpression = (JTextField)editor;
        		return fragmentExpression.getText();
        	}
        }
            
        public boolean isCellEditable(EventObject evtObject) {
        	return true;
        }
        
        public void removeCellEditorListener(CellEditorListener listen) {
        }

	    public boolean shouldSelectCell(EventObject evtObject) {
	    	return true;
	    }
            
        // Call back method for CellEditor interface.
        public boolean stopCellEditing() {
            
            TableModel tm=null;
            StorageOptionFragment sotype = null;
            String value = "";
            tm = tableLocal.getModel();
            if(column==0) {
            	JComboBox element = (JComboBox)editor;
            	if(element.getSelectedIndex() > -1) {
	            	if(element.getSelectedItem() instanceof StorageOptionFragment) {
				    	Object intValue = element.getSelectedItem();
				    	if (initialValue.equals(intValue)) { 
				    		return true;
				    	} 
				    	sotype = (StorageOptionFragment)intValue;
	            	}
	            	else {
		            	Object intValue = element.getSelectedItem();
		            	StorageOptionFragment oldValue = (StorageOptionFragment)initialValue;
		            	// Picking the same location by name counts as no change.
		            	if (oldValue.getLocation().equals(intValue)) { 
		            		return true;
		            	} 
		            	sotype = new IfxFragment((String)intValue, "");
	            	}
            	}
            	if(element.getSelectedIndex() > -1) {
            		tm.setValueAt(sotype, row, column);
            	}
            }
            else {
            	JTextField element = (JTextField)editor;
            	// value is empty here, so an empty text field leaves the model unchanged.
            	if (element.getText().equals(value)) { 
            		return true;
            	} 
            	tm.setValueAt(element.getText(), row, column);
            }
            // Repaints the edited cell, then editingCanceled removes the editor from the table
            // before the component is hidden.
            tableLocal.tableChanged(new TableModelEvent(tm, row, row, column));
            tableLocal.editingCanceled(new ChangeEvent(this));    	    
            
            if(editor!=null) {
				editor.setVisible(false);
				editor = null;
			}
            return true;
        }
    }

    /**
     * Static, so it reads only the static bundle. A fragment shows its location, or the bundle
     * text under bundleKey when the location is empty; plain strings from dbSpaces show as they
     * are.
     */
    static class FragmentCellRenderer implements ListCellRenderer{
		protected DefaultListCellRenderer defaultRenderer = new DefaultListCellRenderer();
		private static String bundleKey;
		static
		{
			bundleKey = decode("".toCharArray());
		}

		/**
		 * Same position-keyed XOR as decryptString, with its own five key values.
		 */
		private static String decode(char[] cb) {
			int i = 0;
			while (i < cb.length) {
				int key;
				switch (i % 5) {
				case 0: key = 124; break;
				case 1: key = 26; break;
				case 2: key = 78; break;
				case 3: key = 97; break;
				default: key = 105; break;
				}
				cb[i] = (char) (cb[i] ^ key);
				i++;
			}
			return new String(cb).intern();
		}

		public Component getListCellRendererComponent(JList list,
		    Object value, // value to display
		    int index, // cell index
		    boolean isSelected, // is the cell selected
		    boolean cellHasFocus) { // does the cell have the focus

			JLabel listRenderer = (JLabel)defaultRenderer.getListCellRendererComponent(list, value, index,
		            isSelected, cellHasFocus);
		    if(value instanceof StorageOptionFragment) {
			    StorageOptionFragment fragment = (StorageOptionFragment)value;
			    if(fragment.getLocation().equals("")) {
			    	listRenderer.setText(storageOptionsPanelBundle.getString(bundleKey));
			    }
			    else {
				    listRenderer.setText(fragment.getLocation());
			    }
		    }
		    // Re-applies the list's selection background to the label from the default renderer.
		    if (isSelected) {
		    	listRenderer.setBackground(list.getSelectionBackground());
		    }
			return listRenderer;
		}
	}

    /**
     * Rows are the fragment array of the options it is given, which is the panel's
     * thisStorageOptions, so edits land there directly. Columns: fragment, then the expression
     * column for EXPRESSION, then the partition column with version7FeaturesEnabled. Example:
     * EXPRESSION plus version7 gives [fragment, expression, partition]; ROBIN_ROUND plus version7
     * gives [fragment, partition].
     */
    static class StorageOptionsModel extends AbstractTableModel implements TableModel {
	    ArrayList columns;
	    StorageOptions thisStOptions = null;
	    int fragType = 0;
	    final private StorageOptionsPanel owner;
	    
	    /**
	     * Two class names for getColumnClass and three bundle keys for column titles, produced at
	     * class initialization.
	     */
	    private static String[] encodedStrings = 
		{
			decode("".toCharArray()),
			decode("".toCharArray()),
			decode("".toCharArray()),
			decode("".toCharArray()),
			decode("".toCharArray())
		};

	    private static String decode(char[] cb) {
	    	int i = 0;
	    	while (i < cb.length) {
	    		int key;
	    		switch (i % 5) {
	    		case 0: key = 62; break;
	    		case 1: key = 57; break;
	    		case 2: key = 118; break;
	    		case 3: key = 12; break;
	    		default: key = 60; break;
	    		}
	    		cb[i] = (char) (cb[i] ^ key);
	    		i++;
	    	}
	    	return new String(cb).intern();
	    }

	    /**
	     * The column titles follow fragType and version7FeaturesEnabled. When editable, an empty
	     * fragment array gets one blank row, so a new grid opens with an entry row.
	     */
	    StorageOptionsModel(StorageOptionsPanel owner, StorageOptions thisstorageOption, int _fragType) {
	    	this.owner = owner;
	        columns = new ArrayList();
		    this.thisStOptions = thisstorageOption;
		    this.fragType = _fragType;
		    columns.add(storageOptionsPanelBundle.getString(encodedStrings[3]));
		    if(this.fragType == owner.EXPRESSION) {
		    	columns.add(storageOptionsPanelBundle.getString(encodedStrings[2]));
		    	
		    }
		    if(owner.version7FeaturesEnabled) {
		    	columns.add(storageOptionsPanelBundle.getString(encodedStrings[4]));
		    }
		    
		    // We have to add a cell to the fragments array to show the display on the table
		    if(this.thisStOptions.getStorageOptionFragments()!=null && owner.editable) {
	    	    if(this.thisStOptions.getStorageOptionFragments().length > 0) {
		    	    if(this.thisStOptions.getStorageOptionFragments()[this.thisStOptions.getStorageOptionFragments().length - 1].getLocation() != "") {
				        // append an empty row for entering a new fragment
		    	        StorageOptionFragment[] sof = new StorageOptionFragment[this.thisStOptions.getStorageOptionFragments().length + 1];
		    	        System.arraycopy(this.thisStOptions.getStorageOptionFragments(), 0, sof, 0,
		    		      this.thisStOptions.getStorageOptionFragments().length);
    		    	    sof[this.thisStOptions.getStorageOptionFragments().length] = new IfxFragment("", "");
		    	        this.thisStOptions.setStorageOptionFragments(sof); 
		    	    }
	    	    }
	    	    else {
		    	    // append an empty row for entering a new fragment
		    	    StorageOptionFragment[] sof = new StorageOptionFragment[this.thisStOptions.getStorageOptionFragments().length + 1];
		    	    System.arraycopy(this.thisStOptions.getStorageOptionFragments(), 0, sof, 0,
		    		  this.thisStOptions.getStorageOptionFragments().length);
		    	    sof[this.thisStOptions.getStorageOptionFragments().length] = new IfxFragment("", "");
		    	    this.thisStOptions.setStorageOptionFragments(sof); 
	    	    }
		    }
	    }
	    
	    public void addElement(StorageOptionFragment hullo) {
	    	StorageOptionFragment[] sOF = this.thisStOptions.getStorageOptionFragments();
	    	StorageOptionFragment[] hu = new StorageOptionFragment[sOF.length+1];
	    	System.arraycopy(sOF, 0, hu, 0, sOF.length);
	    	hu[sOF.length] = hullo;
	    	thisStOptions.setStorageOptionFragments(sOF);
	    }
	    
	    /**
	     * Drops one fragment and shifts the later ones up. Example: row 1 of [a, b, c] gives [a,
	     * c].
	     */
	    public void removeElement(int row) {
	    	StorageOptionFragment[] sOF = this.thisStOptions.getStorageOptionFragments();
	    	StorageOptionFragment[] hu = new StorageOptionFragment[sOF.length-1];
	    	System.arraycopy(sOF, 0, hu, 0, row);
	    	System.arraycopy(sOF, row+1, hu, row, sOF.length - row - 1);
	    	thisStOptions.setStorageOptionFragments(hu);
	    }
	    
	    /**
	     * Swaps fragment inRow with its neighbour; despite its name, direction holds the
	     * neighbour's index. The neighbour's clone is stored, and callers must keep both indices
	     * in range.
	     */
	    public void moveCell(boolean moveUp, int inRow) {
	    	StorageOptionFragment[] sOF = this.thisStOptions.getStorageOptionFragments();
	        StorageOptionFragment swapHol = null;
	        int direction=0;
	        if(moveUp) {
	        	direction = inRow-1;
	        }else {
	        	direction = inRow+1;
	        }

	        swapHol = sOF[direction].getClone();
	        StorageOptionFragment newSOFRG = sOF[inRow];
	        sOF[direction] = newSOFRG;
	        sOF[inRow] = swapHol;
	        
	        this.thisStOptions.setStorageOptionFragments(sOF);
	    }

	    /**
	     * Includes the blank entry row when one was appended.
	     */
	    public int getRowCount() {
	    	return this.thisStOptions.getStorageOptionFragments().length;
	    }

	    public int getColumnCount() {
	    	return columns.size();
	    }

	    public String getColumnName(int column) {
	    	return columns.get(column).toString();
	    }

	    /**
	     * Column 0 holds fragment objects and the rest hold text; the classes are loaded once into
	     * the panel's shared static caches.
	     */
	    public Class getColumnClass(int columnIndex) {
	    	if (columnIndex == 0) {
	            return objectClass == null ? (objectClass = loadClass(encodedStrings[1])) : objectClass;
	        } else {
	            return stringClass == null ? (stringClass = loadClass(encodedStrings[0])) : stringClass;
	        }
	    }

	    /**
	     * The second column is locked for rows with no location, so an expression or partition
	     * cannot be entered before a space is chosen.
	     */
	    public boolean isCellEditable(int row, int col) {
	    	if(col == 1) {
		    	String location = this.thisStOptions.getStorageOptionFragments()[row].getLocation();
		    	if(location==null) return false; 
		        if(location.equals("")) {
			    	return false;
		    	}
	    	}
	    	return owner.editable;
	    }
	    
	    public void setEditable(boolean flag) {
	    	owner.editable = flag;
	    }

	    /**
	     * Column 1 holds the expression only for EXPRESSION grids; otherwise it holds the
	     * partition, as does column 2.
	     */
	    public Object getValueAt(int row, int col) {
	        if(col == 0) {
	    	    return this.thisStOptions.getStorageOptionFragments()[row];
	        }
	        else if(col == 1) {
	    	    if(fragType == owner.EXPRESSION) {
			        return this.thisStOptions.getStorageOptionFragments()[row].getExpression();
		        }
	    	    else {
			        return this.thisStOptions.getStorageOptionFragments()[row].getPartition();
	    	    }
	        }
	        return this.thisStOptions.getStorageOptionFragments()[row].getPartition();
	    }

	    /**
	     * A fragment value replaces the whole row. Text goes to the expression in an EXPRESSION
	     * grid's column 1 and to the partition otherwise. A change in column 0 rebuilds the
	     * remainder list, because the used spaces changed.
	     */
	    public void setValueAt(Object value, int row, int col) {
	    	if(value instanceof StorageOptionFragment) {
	    		StorageOptionFragment sotype = (StorageOptionFragment)value;
	    		this.thisStOptions.getStorageOptionFragments()[row] = sotype;
	        }
	        else if(col > 0) { // col == 1 && fragType != EXPRESSION to catch the other fragTypes
	    	    if(fragType == owner.EXPRESSION && col == 1) {
			        this.thisStOptions.getStorageOptionFragments()[row].setExpression(value.toString());
		        }
	    	    else {
			        this.thisStOptions.getStorageOptionFragments()[row].setPartition(value.toString());
	    	    }
	        }
	        if(col == 0) {
	        	owner.jComboBoxRemainder_PopulateDropDown();
	        }

	        // If the last entry contains data
	        if(this.thisStOptions.getStorageOptionFragments()[this.thisStOptions.getStorageOptionFragments().length - 1].getLocation() != "") {
	            // Update the table, so that the extra row gets added.
	    	    StorageOptionFragment[] sof = new StorageOptionFragment[this.thisStOptions.getStorageOptionFragments().length + 1];
	    	    System.arraycopy(this.thisStOptions.getStorageOptionFragments(), 0, sof, 0,
	    	        this.thisStOptions.getStorageOptionFragments().length);
	    	    sof[this.thisStOptions.getStorageOptionFragments().length] = new IfxFragment("", "");
		        this.thisStOptions.setStorageOptionFragments(sof); 
	        }
	    }

	    /**
	     * No listeners are kept, so fire calls reach nobody; the panel and editor call
	     * jTableGridDisplay.tableChanged themselves after each change.
	     */
	    public void addTableModelListener(TableModelListener tml) {
	        }
	    
	    public void removeTableModelListener(TableModelListener tml) {
	        }

	}
}
