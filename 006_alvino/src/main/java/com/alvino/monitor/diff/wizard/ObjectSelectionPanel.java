/*
 * Builds a wizard page where the user picks a source for comparison: a login profile whose
 * databases are listed, or version-controlled objects fetched through a custom
 * VersionLoginProfile, each shown as checkable rows in a sortable table. The two radio buttons
 * drive updateControlStates, which enables the matching controls and calls refreshSelection →
 * updateTable, and that in turn rebuilds the table model through loadDatabases or
 * loadRemoteObjects. selectFromList and setConnection restore an earlier choice from a
 * SentinelRecord, while performAction validates the page and writes the selection and the
 * properties from buildSentinelConfig into the page data. The initializing and loading flags,
 * cachedObjects and the shared tableModel/tableSorter pair are state that these methods read and
 * replace.
 */
package com.alvino.monitor.diff.wizard;

import com.alvino.ifxstudio.GUIDefaults;
import com.alvino.ifxstudio.api.db.ConnectionManager;
import com.alvino.ifxstudio.api.db.DatabaseAccessor;
import com.alvino.ifxstudio.api.db.DatabaseObject;
import com.alvino.ifxstudio.api.db.DatabaseSession;
import com.alvino.ifxstudio.api.db.LoginProfile;
import com.alvino.ifxstudio.api.db.ProfileManager;
import com.alvino.ifxstudio.util.NarrowOptionPane;
import com.alvino.ifxstudio.util.ServerStudioUtils;
import com.alvino.ifxstudio.util.TableSorter;
import com.alvino.ifxstudio.versioncontrol.VCDatabaseObject;
import com.alvino.monitor.IconLoader2;
import com.alvino.monitor.AppContext;
import com.alvino.monitor.Messages;
import com.alvino.monitor.config.EditorPanel;
import com.alvino.monitor.diff.DiffHelper;
import com.alvino.monitor.diff.NamedDatabaseObject;
import com.alvino.sentinel.SecureProperties;
import com.alvino.sentinel.SentinelRecord;
import com.alvino.sentinel.diff.DiffRecord;
import com.alvino.versioncontrol.VersionFilter;
import com.alvino.versioncontrol.VersionLoginProfile;
import com.alvino.versioncontrol.VersionStateObject;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;

public class ObjectSelectionPanel extends DiffWizardPage {
    /**
     * Placeholder first entry of the profile combo; since decodeText returns a String, updateTable
     * treats it like any String item and empties the table, and buildSentinelConfig compares
     * against it with equals.
     */
    private static final Object NO_PROFILE=decodeText(maskChars(""));
    private JTable objectTable;
    private JComboBox profileCombo;
    private String filterText;
    private static final int MAX_WIDTH=150;
    private DatabaseObjectTableModel tableModel;
    /**
     * Starts true so that refreshSelection returns at once until loadProfiles finishes filling the
     * combo; loadProfiles clears it in a finally block.
     */
    private boolean initializing = true;
    private ActionListener listener;
    /**
     * Profile used for the version-controlled source; it is created in loadProfiles and also
     * selected in the combo when selectFromList restores a version-controlled record.
     */
    private VersionLoginProfile customProfile;
    private TableSorter tableSorter;
	private ButtonGroup sourceGroup=new ButtonGroup();
    /**
     * Applied by filterVisible to the version objects; editFilter edits it in place and then
     * reloads the table.
     */
    private VersionFilter objectFilter = new VersionFilter();
    final JLabel statusLabel = new JLabel();
    private ButtonGroup primaryGroup=new ButtonGroup();
    private JLabel titleLabel;
	private JRadioButton secondaryRadio;
	private JRadioButton primaryRadio;
    private JTextField searchField;
    private ButtonGroup unusedGroup=new ButtonGroup();
    private JButton browseButton;
    /**
     * Stays false during the constructor's own updateControlStates call and is set true
     * afterwards, so only later calls clear the page data's object list.
     */
    private boolean loading=false;
    private JButton applyButton;
    private JLabel summaryLabel;
    private static final int DEFAULT_WIDTH = 55;
	/**
	 * Last result of getVersionObjects, reused by loadVersionObjects unless a refresh is
	 * requested; loadRemoteObjects always requests one.
	 */
	protected VersionStateObject[] cachedObjects=null;
    private JPanel optionsPanel;
    protected EditorPanel configPanel=null;
    /**
     * Resolved lazily from STRINGS[6] on first use and then shared by every instance, as the key
     * for the table's default editor and renderer.
     */
    static Class columnClass;
    static Class extraColumnClass;
    /**
     * Text constants used for labels, messages, property keys and the names skipped by
     * isSystemDatabase, each restored through maskChars and then decodeText when the class loads.
     */
    private static String[] STRINGS = {decodeText(maskChars("")), decodeText(maskChars("")),
            decodeText(maskChars("")), decodeText(maskChars("")), decodeText(maskChars("")),
            decodeText(maskChars("")),
            decodeText(maskChars("")),
            decodeText(maskChars("")),
            decodeText(maskChars("")), decodeText(maskChars("")),
            decodeText(maskChars("")), decodeText(maskChars("")), decodeText(maskChars("")),
            decodeText(maskChars("")),
            decodeText(maskChars("")),
            decodeText(maskChars("")),
            decodeText(maskChars("")),
            decodeText(maskChars("")),
            decodeText(maskChars("")),
            decodeText(maskChars("")),
            decodeText(maskChars("")),
            decodeText(maskChars("")), decodeText(maskChars("")),
            decodeText(maskChars("")), decodeText(maskChars("")),
            decodeText(maskChars("")),
            decodeText(maskChars("")),
            decodeText(maskChars("")), decodeText(maskChars("")),
            decodeText(maskChars(""))};

    
	/**
	 * Lays out the search row, the two source radios with the profile combo, the filter summary
	 * row, the status label, the table and the editor panel, and then applies the initial control
	 * states.
	 */
	public ObjectSelectionPanel() {
        setLayout(new GridBagLayout());
        
        JPanel searchPanel=new JPanel();
        searchPanel.setLayout(new GridBagLayout());
        GridBagConstraints gbc_titlePanel = new GridBagConstraints();
        gbc_titlePanel.insets = new Insets(0, 0, 5, 0);
        gbc_titlePanel.gridwidth=6;
        gbc_titlePanel.fill = GridBagConstraints.HORIZONTAL;
        gbc_titlePanel.weightx = 1.0;
        gbc_titlePanel.anchor = GridBagConstraints.WEST;
        gbc_titlePanel.gridy = 0;
        gbc_titlePanel.gridx = 0;
        add(searchPanel, gbc_titlePanel);
        
        titleLabel = new JLabel(STRINGS[23]);
        GridBagConstraints gbc_titleLabel = new GridBagConstraints();
        gbc_titleLabel.anchor = GridBagConstraints.WEST;
        gbc_titleLabel.insets = new Insets(5, 5, 5, 5);
        gbc_titleLabel.gridx = 0;
        gbc_titleLabel.gridy = 0;
        searchPanel.add(titleLabel, gbc_titleLabel);
        
        searchField = new JTextField();
        GridBagConstraints gbc_searchField = new GridBagConstraints();
        gbc_searchField.insets = new Insets(5, 0, 5, 0);
        gbc_searchField.weightx = 1.0;
        gbc_searchField.anchor = GridBagConstraints.EAST;
        gbc_searchField.fill = GridBagConstraints.HORIZONTAL;
        gbc_searchField.gridx = 1;
        gbc_searchField.gridy = 0;
        searchPanel.add(searchField, gbc_searchField);
        searchField.setColumns(10);
        
        optionsPanel = new JPanel();
        GridBagConstraints gbc_optionsPanel = new GridBagConstraints();
        gbc_optionsPanel.gridwidth = 2;
        gbc_optionsPanel.insets = new Insets(0, 0, 0, 5);
        gbc_optionsPanel.fill = GridBagConstraints.BOTH;
        gbc_optionsPanel.gridx = 0;
        gbc_optionsPanel.gridy = 1;
        searchPanel.add(optionsPanel, gbc_optionsPanel);
        optionsPanel.setLayout(new BorderLayout(0, 0));
        
        primaryRadio = new JRadioButton();
        primaryGroup.add(primaryRadio);
        GridBagConstraints gbc_primaryRadio = new GridBagConstraints();
        gbc_primaryRadio.insets = new Insets(10, 0, 5, 5);
        gbc_primaryRadio.gridwidth = 3;
        gbc_primaryRadio.anchor = GridBagConstraints.WEST;
        gbc_primaryRadio.weightx = 0.0;
        gbc_primaryRadio.gridy = 1;
        gbc_primaryRadio.gridx = 0;
        add(primaryRadio, gbc_primaryRadio);
        primaryRadio.addActionListener(new EditButtonListener(this));
        primaryRadio.setText(STRINGS[25]);
        
        // sourceGroup holds both source radios, so selecting one deselects the other.
        sourceGroup.add(getPrimaryRadio());
        
        JLabel lblProfileLabel = new JLabel();
        lblProfileLabel.setText(STRINGS[26]);
        GridBagConstraints gbc_lblProfileLabel = new GridBagConstraints();
        gbc_lblProfileLabel.anchor = GridBagConstraints.NORTHWEST;
        gbc_lblProfileLabel.insets = new Insets(5, 20, 5, 5);
        gbc_lblProfileLabel.gridy = 2;
        gbc_lblProfileLabel.gridx = 0;
        add(lblProfileLabel, gbc_lblProfileLabel);
        
        profileCombo = new JComboBox<Object>();
        // The listener is registered before loadProfiles adds items; any refresh that it asks for
        // while the combo fills is ignored because initializing is still true.
        profileCombo.addActionListener(new RefreshButtonListener(this));

        GridBagConstraints gbc_profileCombo = new GridBagConstraints();
        gbc_profileCombo.ipadx = 80;
        gbc_profileCombo.gridwidth = 2;
        gbc_profileCombo.insets = new Insets(5, 20, 5, 5);
        gbc_profileCombo.weighty=0.0;
        gbc_profileCombo.weightx=0.0;
        gbc_profileCombo.anchor = GridBagConstraints.NORTHWEST;
        gbc_profileCombo.gridy = 3;
        gbc_profileCombo.gridx = 0;
        add(profileCombo, gbc_profileCombo);
        profileCombo.setRenderer(new ProfileListCellRenderer());
        // Fills the combo and leaves initializing false, so after this point refreshSelection
        // really reloads the table.
        loadProfiles();
        
        secondaryRadio = new JRadioButton();
        GridBagConstraints gbc_secondaryRadio = new GridBagConstraints();
        gbc_secondaryRadio.insets = new Insets(5, 0, 5, 5);
        gbc_secondaryRadio.gridwidth = 2;
        gbc_secondaryRadio.fill = GridBagConstraints.HORIZONTAL;
        gbc_secondaryRadio.anchor = GridBagConstraints.WEST;
        gbc_secondaryRadio.weightx = 0.0;
        gbc_secondaryRadio.gridy = 4;
        gbc_secondaryRadio.gridx = 0;
        add(secondaryRadio, gbc_secondaryRadio);
        secondaryRadio.addActionListener(new SecondaryRadioListener(this));
        secondaryRadio.setText(STRINGS[27]);
        
        sourceGroup.add(getSecondaryRadio());
        
        JPanel panel_1 = new JPanel();
        GridBagLayout gbl_panel_1 = new GridBagLayout();
        gbl_panel_1.columnWidths=new int[]{7,0,0};
        panel_1.setLayout(gbl_panel_1);
        GridBagConstraints gbc_panel_1 = new GridBagConstraints();
        gbc_panel_1.insets = new Insets(0, 0, 5, 0);
        gbc_panel_1.gridwidth = 6;
        gbc_panel_1.fill = GridBagConstraints.HORIZONTAL;
        gbc_panel_1.anchor = GridBagConstraints.WEST;
        gbc_panel_1.gridy = 5;
        gbc_panel_1.gridx = 0;
        add(panel_1, gbc_panel_1);
        
        JLabel lblTitle = new JLabel();
        GridBagConstraints gbc_lblTitle = new GridBagConstraints();
        gbc_lblTitle.insets = new Insets(0, 20, 5, 5);
        gbc_lblTitle.gridy = 0;
        gbc_lblTitle.gridx = 0;
        panel_1.add(lblTitle, gbc_lblTitle);
        lblTitle.setText(STRINGS[21]);
        
        summaryLabel = new JLabel();
        if(GUIDefaults.isWindowsLargeFont())
            summaryLabel.setPreferredSize(new Dimension(175, GUIDefaults.getFieldHeight()));
        else
        	summaryLabel.setPreferredSize(new Dimension(175, 21));
        GridBagConstraints gbc_summaryLabel = new GridBagConstraints();
        gbc_summaryLabel.weightx = 1.0;
        gbc_summaryLabel.fill = GridBagConstraints.HORIZONTAL;
        gbc_summaryLabel.gridx = 1;
        gbc_summaryLabel.gridy = 0;
        gbc_summaryLabel.insets = new Insets(6, 0, 6, 5);
        panel_1.add(summaryLabel, gbc_summaryLabel);
        summaryLabel.setBorder(new JTextField().getBorder());
        summaryLabel.setText(STRINGS[22]);
        
        applyButton = new JButton();
        GridBagConstraints gbc_applyButton = new GridBagConstraints();
        gbc_applyButton.anchor = GridBagConstraints.WEST;
        gbc_applyButton.gridx = 2;
        gbc_applyButton.gridy = 0;
        gbc_applyButton.insets = new Insets(5, 5, 5, 0);
        panel_1.add(applyButton, gbc_applyButton);
        applyButton.addActionListener(new ApplyButtonListener(this));
        applyButton.setText(STRINGS[24]);
        
        browseButton = new JButton(STRINGS[19]); 
        browseButton.addActionListener(new BrowseButtonListener(this));
        browseButton.setIcon(IconLoader2.loadIcon(STRINGS[20]));
        GridBagConstraints gbc_browseButton=new GridBagConstraints();
        gbc_browseButton.insets = new Insets(5, 0, 5, 5);
        gbc_browseButton.gridx = 1;
        gbc_browseButton.gridy = 1;
        panel_1.add(browseButton,gbc_browseButton);
        
        statusLabel.setText(STRINGS[8]);
        GridBagConstraints gbc_statusLabel = new GridBagConstraints();
        gbc_statusLabel.insets = new Insets(5, 5, 5, 5);
        gbc_statusLabel.anchor = GridBagConstraints.NORTHWEST;
        gbc_statusLabel.gridy = 6;
        gbc_statusLabel.gridx = 0;
        add(statusLabel, gbc_statusLabel);
		 
        JScrollPane scrollPane = new JScrollPane();
        GridBagConstraints gbc_scrollPane = new GridBagConstraints();
        gbc_scrollPane.gridwidth = 6;
        gbc_scrollPane.insets = new Insets(0, 5, 5, 0);
        gbc_scrollPane.weighty = 1.0;
        gbc_scrollPane.weightx = 1.0;
        gbc_scrollPane.fill = GridBagConstraints.BOTH;
        gbc_scrollPane.gridy = 8;
        gbc_scrollPane.gridx = 0;
        add(scrollPane, gbc_scrollPane);
		 
        objectTable = new JTable();
        scrollPane.setViewportView(objectTable);
        // A model with no data, so the table starts empty until a source is chosen.
        tableModel = new DatabaseObjectTableModel(this, null);
        objectTable.setModel(tableModel);
        // The sorter wraps the current model; every later model swap wraps the table again so that
        // the sorter follows the new model.
        tableSorter = TableSorter.wrapTable(objectTable);
        tableSorter.setEnableCheckBoxSelection(true);
        
        // setSelected on a Swing button fires no ActionEvent, so the state is applied by the
        // explicit updateControlStates call below.
        getPrimaryRadio().setSelected(true);
        
        configPanel=new EditorPanel();
        GridBagConstraints gbc_editorPanel = new GridBagConstraints();
        gbc_editorPanel.fill = GridBagConstraints.HORIZONTAL;
        gbc_editorPanel.gridwidth = 6;
        gbc_editorPanel.insets = new Insets(5, 5, 0, 5);
        gbc_editorPanel.gridx = 0;
        gbc_editorPanel.gridy = 9;
        add(configPanel, gbc_editorPanel);

        updateControlStates();
        // Set after updateControlStates on purpose, so that the first call does not clear page
        // data.
        setLoading(true);
	}
	
 	/**
 	 * Reloads the version objects only when the server behind the page filter's session is
 	 * version-controlled; any failure, including a missing session, is printed and ignored.
 	 */
 	protected void refreshIfNeeded() {
  		try {
	   		if(Messages.instance().getSession(getPageData().getFilter()).getConnection().getServer().isVersionControlled())
	   			loadRemoteObjects();
	  		}catch(Exception e){e.printStackTrace();}			
	}
	
    /**
     * Opens the filter dialog on the shared objectFilter and reads isCancelled once setVisible
     * returns; on cancel, the summary and the table are left alone.
     */
    protected void editFilter() {
        EditFilterDialog d = new EditFilterDialog((JDialog) ServerStudioUtils.getCurrentDialogComponentParent());
        d.setObjectFilter(objectFilter);
        d.setVisible(true);
        if(d.isCancelled())
        	return;

        getSummaryLabel().setText((objectFilter.toString()));
 
        // Rebuilds the table so that filterVisible applies the changed filter.
        refreshSelection();
    }
    
    /**
     * The combo is disabled first and then re-enabled only in primary mode, so if neither radio is
     * selected it stays disabled and the table is not refreshed.
     */
    protected void updateControlStates() {
			getProfileCombo().setEnabled(false);

			if(getPrimaryRadio().isSelected()) {
				statusLabel.setText(STRINGS[8]);
				getProfileCombo().setEnabled(true);
				getSummaryLabel().setEnabled(false);
				getApplyButton().setEnabled(false);
 				refreshSelection();
				getBrowseButton().setEnabled(false);
			}else if(getSecondaryRadio().isSelected()) {
				statusLabel.setText(STRINGS[9]);
				getProfileCombo().setEnabled(false);
				getSummaryLabel().setEnabled(true);
				getApplyButton().setEnabled(true);
  				refreshSelection();
				getBrowseButton().setEnabled(true);
			}

			 // Once loading is set, every state change discards the objects already stored in the
			 // page data, which keeps it from holding rows from the source that was shown before.
			 if(isLoading()) {
	    		if(getPageData()==null)
	    			return;
				
	    		getPageData().getObjects().clear();
		}
    }
    
    @SuppressWarnings("unchecked")
	public void selectFromList(List l, String currentFilter) {

        if(l.size()==0)
            return;

        DiffRecord r=(DiffRecord)l.get(0);

        SecureProperties p=r.getProperties();
        DatabaseObject[] obj=DiffHelper.getObjects(r, currentFilter);
        
        // The record counts as version-controlled only when its first object is a
        // VCDatabaseObject; a null or empty array counts as profile-based.
        boolean live=obj==null?false:(obj.length > 0 && obj[0] instanceof VCDatabaseObject);
        if(!live) {
            // Looks the profile up by the server and parameter values that buildSentinelConfig
            // stored under STRINGS[11] and STRINGS[10], and falls back to the saved profile name
            // under STRINGS[14].
            LoginProfile profile=AppContext.findProfile((String)p.get(STRINGS[11]),(String)p.get(STRINGS[10]));
        		String sProfileName=(String)p.get(STRINGS[14]);

        	if(profile==null && !ServerStudioUtils.isEmpty(sProfileName))
        		profile=ProfileManager.getProfile(sProfileName);
        	
    		if(profile!=null)
    			getProfileCombo().setSelectedItem(new ProfileItem(profile));
    		
        	getPrimaryRadio().setSelected(true);
        }else {
        		getSecondaryRadio().setSelected(true);
        		getProfileCombo().setSelectedItem(customProfile);
        }
        
        // Runs after the radio and combo are set, so the table is rebuilt for the restored source
        // before the record's objects are added to it.
        updateControlStates();

        int selectedRow=-1;
        
		if(obj!=null) {
 				// addObjects returns the model row to reveal; when no objects came back, row 0 is
 				// used and the combo goes back to the placeholder.
 				selectedRow=tableModel.addObjects(Arrays.asList(obj));
        }else {
			selectedRow=0;
			getProfileCombo().setSelectedItem(NO_PROFILE);
        }

        tableModel.fireTableDataChanged();
		tableSorter.fireTableDataChanged();
		
		if(selectedRow>-1 && tableSorter.getRowCount()>0) {
			// Model rows differ from view rows once the sorter has sorted, so the index is
			// converted before scrolling.
			int viewRow=tableSorter.viewIndex(selectedRow);
			objectTable.scrollRectToVisible(objectTable.getCellRect(viewRow,0,true));
		}
		
		if(objectTable.getColumnCount()>1)
			ServerStudioUtils.setColumnPixelWidths(objectTable,new int[]{});
	}
	
	public void notifyBeforeDisplay() {
		super.notifyBeforeDisplay();
		
		if(getPageData()==null)
			return;
		
		// Copies the page data's filter into this panel each time the page is shown, so that
		// buildSentinelConfig and loadProfiles later read the current value.
		setFilter(getPageData().getFilter());
	}
	    
	/**
	 * Checks in a fixed order (source chosen, search text non-empty, no existing object found for
	 * that text while the field is visible, at least one row selected) and throws with a message
	 * for the first check that fails.
	 */
	public void performAction() throws Exception {
	    if(!getPrimaryRadio().isSelected() && !getSecondaryRadio().isSelected())
	    	throw new Exception(STRINGS[18]);
	    
		 // This local variable hides the objectFilter field; it holds the search text, which is
		 // stored as the page filter.
		 String objectFilter=getSearchField().getText();

		 if(ServerStudioUtils.isEmpty(objectFilter)) {
			 getSearchField().requestFocus();
			 throw new Exception(STRINGS[17]);
		 }
		 
		 if(getSearchField().isVisible() && Messages.instance().findObject(objectFilter,getFilter())!=null)
			 throw new Exception(STRINGS[15]);
		 
		 if(tableModel.getSelectedObjects().length==0)
			 throw new Exception(STRINGS[16]);
		 
		 SecureProperties p=buildSentinelConfig();

		 // getSelectedObjects stops any cell edit first, so a value still being edited is included
		 // in what is stored.
		 getPageData().setSelection(p,getSelectedObjects());
		 getPageData().setFilter(objectFilter);

		 if(configPanel.isModified())
		 configPanel.setProperties(p);
	}
	

	/**
	 * Restores the page from a saved record; when the record already has text, the search field
	 * and the label returned by getStatusLabel are hidden, and the editor panel is hidden either
	 * way.
	 */
	public void setConnection(SentinelRecord r) {
		super.setConnection(r);
		
		selectFromList(r.getObjectList(),r.getFilterText());
		getSearchField().setText(r.getText());
		
		if(!ServerStudioUtils.isEmpty(r.getText()))			
			hideInputs();
		
		configPanel.setVisible(false);
	}
	
	private void hideInputs() {
		getStatusLabel().setVisible(false);
		getSearchField().setVisible(false);
		configPanel.setVisible(false);
	}

	

    public void stopEditing() {
 		
    	// Ends the active cell edit before adding a blank row, so the edited value is written to
    	// the model rather than lost.
    	objectTable.editingStopped(new ChangeEvent(tableModel));
    	tableModel.addBlankItem();
    }
    
    public void removeRow(int row) {
    	// Ends the edit first so that the editor does not stay attached to a row index that
    	// removal shifts.
    	objectTable.editingStopped(new ChangeEvent(tableModel));
    	tableModel.removeItem(row);
    }
    
    public ActionListener getListener() {
        return listener;
    }

    public void setListener(ActionListener listener) {
        this.listener = listener;
	 }
    
    /**
     * Returns without loading anything while initializing is true, which is the case during
     * construction up to the end of loadProfiles.
     */
    protected void refreshSelection() {
		if(initializing)
			return;

		updateTable();
    }

	 /**
	  * A null or String combo item (the placeholder) resets the table to empty; any other item is
	  * cast to LoginProfile and its databases are listed.
	  */
	 public void updateTable() {

		 if(getSecondaryRadio().isSelected()) {
			 loadRemoteObjects();
		 } else {
			 Object selectedItem=getProfileCombo().getSelectedItem();
		
			 if(selectedItem==null) {
 				 resetTable();
				 return;
			 }
		
			 if(selectedItem instanceof String) {
 				resetTable();
				return;
			 }
		
 			LoginProfile profile=(LoginProfile)selectedItem;
 			loadDatabases(profile);
		 }
 		
	 	if(objectTable.getRowCount()>0)
			objectTable.scrollRectToVisible(objectTable.getCellRect(0,0,true));
	}
	
	public void loadRemoteObjects() {
			// The wait cursor is set around a load that always refetches, because
			// loadVersionObjects is called with refresh true.
			setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			loadVersionObjects(customProfile,true);
			setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
 	}

	/**
	 * Each call replaces tableModel and wraps the table in a new sorter, and the cached array is
	 * reused when refresh is false; load errors are printed and shown in an error dialog that has
	 * STRINGS[7] as a prefix.
	 */
	private void loadVersionObjects(VersionLoginProfile profile,boolean refresh) {

		try {
			if(cachedObjects==null || refresh)
				cachedObjects=profile.getVersionObjects(null);
	
			VersionStateObject[] visible=filterVisible(cachedObjects);
			tableModel=new VersionObjectTableModel(this, visible);

			objectTable.setModel(tableModel);
			tableSorter=TableSorter.wrapTable(objectTable);
			tableSorter.setEnableCheckBoxSelection(true);
			objectTable.setDefaultEditor(columnClass==null?(columnClass=classForName(STRINGS[6])):columnClass,new ComboBoxTableCellEditor(this,visible));
			objectTable.setDefaultRenderer(columnClass==null?(columnClass=classForName(STRINGS[6])):columnClass, new ObjectCellRenderer());
			
			ServerStudioUtils.setColumnPixelWidths(objectTable, new int[]{});
			tableSorter.setEnableCheckBoxSelection(true);
			tableSorter.resort(5,-1);
			
			// The listener receives the profile as the event source, the same as in loadDatabases,
			// so a caller can tell which source was loaded.
			if(listener!=null)
				listener.actionPerformed(new ActionEvent(profile, 0, STRINGS[5]));
				
		}catch(Exception e){
			e.printStackTrace();
			NarrowOptionPane.showErrorDialog(this, STRINGS[7] + e.getMessage()); 
		}
	}

 	@SuppressWarnings("unchecked")
	private VersionStateObject[] filterVisible(VersionStateObject[] in) {
		
		if(in!=null) {
			List l=new LinkedList();
		
			for(int i=0;i<in.length;i++)
				if(objectFilter.accepts(in[i]))
					l.add(in[i]);
			
			return (VersionStateObject[])l.toArray(new VersionStateObject[l.size()]);
		}
			
		return in;
	}
	
 	/**
 	 * Uses an open session's accessor when one exists and the profile's stored list otherwise; an
 	 * SQLException from the accessor also falls back to the stored list, and in that case the rows
 	 * keep a non-null accessor.
 	 */
 	private void loadDatabases(LoginProfile profile) {

		DatabaseSession session=ConnectionManager.findSession(profile,false);
 		DatabaseAccessor accessor=null;
 		String[] databases=null;
 		
		try {
			if(session==null)
				databases=profile.getDatabaseList();
			else {
				accessor=session.createAccessor();
				databases=accessor.getDatabases();
			}
		}catch(SQLException e){
			databases=profile.getDatabaseList();
			e.printStackTrace();
		}

		List<NamedDatabaseObject> v = new ArrayList<NamedDatabaseObject>(databases.length);
		
		// System databases are dropped, so a profile listing seven databases of which two match
		// isSystemDatabase yields five rows.
		for(int i = 0; i < databases.length; i++)
				if(!isSystemDatabase(databases[i]))
					v.add(new NamedDatabaseObject(accessor, "", databases[i]));

		// The listener is notified before the new model is built and installed.
		if(listener != null)
			listener.actionPerformed(new ActionEvent(profile, 0, STRINGS[5]));

  		NamedDatabaseObject[] dbsVector = (NamedDatabaseObject[]) v.toArray(new NamedDatabaseObject[v.size()]);
 		tableModel = new DatabaseObjectTableModel(this, dbsVector);
  
		objectTable.setModel(tableModel);
		tableSorter=TableSorter.wrapTable(objectTable);
		tableSorter.setEnableCheckBoxSelection(true);
		objectTable.setDefaultEditor(columnClass==null?(columnClass=classForName(STRINGS[6])):columnClass,new ComboBoxTableCellEditor(this,dbsVector));
		objectTable.setDefaultRenderer(columnClass==null?(columnClass=classForName(STRINGS[6])):columnClass, new ObjectCellRenderer());
		
		tableSorter.setEnableCheckBoxSelection(true);
		ServerStudioUtils.setColumnPixelWidths(objectTable, new int[]{});
	}
	
 	
	/**
	 * Exact, case-sensitive comparison against the first five text constants.
	 */
	private boolean isSystemDatabase(String db) {
		return db.equals(STRINGS[4]) || db.equals(STRINGS[3])||db.equals(STRINGS[2])||db.equals(STRINGS[1])||db.equals(STRINGS[0]);
	}

	/**
	 * Installs an empty model without wrapping the table in a new sorter, unlike the load methods.
	 */
	protected void resetTable() {
		tableModel=new DatabaseObjectTableModel(this, null);
		objectTable.setModel(tableModel);
		ServerStudioUtils.setColumnPixelWidths(objectTable, new int[]{});
	}
	
    /**
     * Adds the placeholder first at index 0, then one ProfileItem for each profile in the order
     * ProfileManager returns them; customProfile is built here with the current filter, which is
     * still null when called from the constructor.
     */
    private void loadProfiles() {

    	try {
    		initializing=true;
	        LoginProfile[] profiles=ProfileManager.getAllProfiles();
	
	        profileCombo.addItem(NO_PROFILE);
	        
	        customProfile=new VersionLoginProfile(STRINGS[28], getFilter(), "");
		        
	        for(int i = 0; i < profiles.length; i++) {
	        	profileCombo.addItem(new ProfileItem(profiles[i]));
				}
	        
	        objectFilter.setEnabled(true);
    	 }finally{
    		 initializing=false;
    	 }
    }
    
    public JComboBox getProfileCombo() {
		return profileCombo;
	}

    /**
     * The placeholder is an error in primary mode but stands for customProfile in secondary mode,
     * and secondary mode always uses customProfile whatever the combo shows.
     */
    public SecureProperties buildSentinelConfig() throws Exception {
    	
    	Object i=profileCombo.getSelectedItem();
    	LoginProfile profile=null;
    	
		if(i.equals(NO_PROFILE)) {
			if(getPrimaryRadio().isSelected())
				throw new Exception(STRINGS[13]);
				
			profile=customProfile;
		}else if(getPrimaryRadio().isSelected())
			profile=(LoginProfile)profileCombo.getSelectedItem();
		else
			profile=customProfile;
		
    	SecureProperties p=new SecureProperties();
    	p.put(STRINGS[14],profile.getProfileName());
    	p.put(STRINGS[11],profile.getServerName());
    	// Both keys receive the same parameter value; selectFromList later reads STRINGS[10] back
    	// when it searches for the profile.
    	p.put(STRINGS[10],profile.getParameterValue(STRINGS[12]));
    	p.put(STRINGS[12],profile.getParameterValue(STRINGS[12]));

    	// For version profiles, the server and parameter values come from the first selected
    	// object instead, so at least one row must be selected, which performAction checks before
    	// calling here.
    	if((profile instanceof VersionLoginProfile)) {
    		DatabaseObject[] dbo=tableModel.getSelectedObjects();
    		String profileName=(String)dbo[0].getProperty(VersionStateObject.serverKey);
    		String parameter=(String)dbo[0].getProperty(VersionStateObject.loginParameterName);

    		p.put(STRINGS[11],profileName);
    		p.put(STRINGS[10],parameter);
    		p.put(STRINGS[12],parameter);
    	}
    
		return p;
	}

	public DatabaseObject[] getSelectedObjects() {
	  	// Reads the model through the sorter and commits any pending cell edit before collecting
	  	// the checked rows.
	  	DatabaseObjectTableModel model=(DatabaseObjectTableModel)tableSorter.getTableModel();
		objectTable.editingStopped(new ChangeEvent(this));
		return model.getSelectedObjects();
    }
 
	public String getFilter() {
		return filterText;
	}

	public void setFilter(String filterText) {
		this.filterText = filterText;
	}

	public String getHintText() {
		return STRINGS[29];
	}

	public JRadioButton getPrimaryRadio() {
		return primaryRadio;
	}

	public JRadioButton getSecondaryRadio() {
		return secondaryRadio;
	}

	public JLabel getSummaryLabel() {
		return summaryLabel;
	}

	public JButton getApplyButton() {
		return applyButton;
	}

	protected JTextField getSearchField() {
		return searchField;
	}

	protected JLabel getStatusLabel() {
		return titleLabel;
	}

	protected JButton getBrowseButton() {
		return browseButton;
	}

	public boolean isLoading() {
		return loading;
	}

	public void setLoading(boolean loading) {
		this.loading = loading;
	}

	/**
	 * Wraps ClassNotFoundException in an unchecked NoClassDefFoundError that keeps the cause, so
	 * the call can be used inline in expressions such as the lazy columnClass lookups.
	 */
	static Class classForName(String name) {
		// a blank name names no particular class
		if (name.length() == 0) return Object.class;
		try {
			return Class.forName(name);
		} catch (ClassNotFoundException e) {
			NoClassDefFoundError error = new NoClassDefFoundError();
			error.initCause(e);
			throw error;
		}
	}

	// First step of restoring the encoded text constants
	private static char[] maskChars(String s) {
		// Only arrays shorter than two characters are changed, by an XOR on the first element;
		// longer text reaches decodeText unchanged.
		char[] chars = s.toCharArray();
		if (chars.length < 2)
			chars[0] ^= 0x37;
		return chars;
	}

	// Second step: XOR with a five-value key that repeats by position
	private static String decodeText(char[] chars) {
		// Changes the given array in place, choosing the key for each character from its position
		// modulo five.
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 29;
					break;
				case 1:
					key = 112;
					break;
				case 2:
					key = 119;
					break;
				case 3:
					key = 62;
					break;
				default:
					key = 55;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		// Interning makes equal constants share one String instance, which leaves the equals
		// checks on NO_PROFILE unaffected and makes identity comparisons consistent.
		return new String(chars).intern();
	}
}
