/*
 * Shows the database objects that can be picked for deployment in a checkbox table, and lets the
 * user narrow the rows with type checkboxes, a filter-mode combo and a name prefix. The wizard
 * calls notifyBeforeDisplay, which sets up the version-dependent checkboxes and then starts a
 * WizardRefreshTask thread. refreshTable, which is also reachable through refreshPageTable, builds
 * an ObjectTableModel from the array given to setObjects, or else from the accessor given to
 * setAccessor. It skips the reload while the connection key is unchanged. Every filter control
 * ends in applyFilter, which passes a RowFilter to the model. Checked rows live in the model's
 * selectedObjects, which validateData, getSelectedObjects and getTableObjects read.
 */
package com.alvino.deploymentmanager.wizard;

import com.alvino.ifxstudio.GUIDefaults;
import com.alvino.ifxstudio.api.db.DatabaseAccessor;
import com.alvino.ifxstudio.api.db.DatabaseObject;
import com.alvino.ifxstudio.api.workspace.StudioApplication;
import com.alvino.ifxstudio.util.NarrowOptionPane;
import com.alvino.ifxstudio.util.WizardPage;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.event.TableModelEvent;

/**
 * Wizard page that lists the database objects which can be selected for
 * deployment, with filters by object type and by name.
 * <br><br>
 * This page uses a custom cell renderer, {@link ObjectCellRenderer}, to render
 * its contents.
 */
public class ObjectSelectionPage extends JPanel
  implements WizardPage {
	GridBagLayout layout = new GridBagLayout();
	JCheckBox schemaBox = new JCheckBox();
	JCheckBox tablesBox = new JCheckBox();
	JCheckBox viewsBox = new JCheckBox();
	JCheckBox indexesBox = new JCheckBox();
	JCheckBox routinesBox = new JCheckBox();
	JLabel filterLabel = new JLabel();
	/**
	 * Four entries. Index 0 needs no text. Index 1 sets RowFilter.active. Indexes 2 and 3 enable
	 * the name field and use its text as a prefix, with MODE_ALL and MODE_SELECTED respectively.
	 */
	JComboBox filterCombo = new JComboBox(new String[] { resolveText("") ,
		resolveText("") ,
		resolveText("") ,
		resolveText("") });
	JLabel filterValueLabel = new JLabel();
	JTextField filterField = new JTextField();
	JScrollPane tableScroll = new JScrollPane();
	/**
	 * Set through setParentPage. performAction, notifyBeforeDisplay and refreshTable dereference
	 * it, so it must be set before any of them runs.
	 */
	DeployWizard host = null;
	/**
	 * When non-null, this array wins over accessor in buildConnectionKey, notifyBeforeDisplay and
	 * refreshTable. Those methods read objects[0], so the array needs at least one element.
	 */
	DatabaseObject[] objects = null;
	DatabaseAccessor accessor = null;
	/**
	 * Prefix modes handed to RowFilter.prefixMode by applyFilter. Combo index 2 maps to MODE_ALL
	 * and index 3 to MODE_SELECTED.
	 */
	final int MODE_ALL = 1;
	final int MODE_SELECTED = 2;
	JButton applyFilterButton = new JButton();
	JTable table = new JTable();
	JLabel statusLabel = new JLabel();
	JButton checkAllButton = new JButton();
	JButton uncheckAllButton = new JButton();
	JCheckBox versionDependentBox = new JCheckBox();
	/**
	 * Connection key of the last table load. It stays null until the first refreshTable, so the
	 * first call always loads.
	 */
	String lastKey = null;
	JCheckBox extraBox = new JCheckBox();
	/**
	 * Set only by markChanged. notifyBeforeDisplay reads it to choose which help topic to assign.
	 */
	boolean changed=false;
	JCheckBox dependencyBox = new JCheckBox();
	/**
	 * Renderer class cached statically after the first page builds its layout, so later instances
	 * skip loadClass.
	 */
	static Class cachedTableClass = null;
    static Class cachedHelperClass = null;
    static Class cachedNodeClass = null;
    static Class rendererClass = null;
    /**
     * Static and false unless assigned elsewhere. Methods copy it into a local flag. With it
     * false, the loops below visit every row or object, and notifyBeforeDisplay takes the
     * version-parsing path.
     */
    static boolean debugFlag = false;
	
	/* Default constructor */
	public ObjectSelectionPage() {
		try { buildLayout(); }
		catch (Exception e) { e.printStackTrace(); }
	}
	
	/**
	 * The standard method, defined in {@link WizardPage}, that returns
	 * the wizard page.
	 * @return The current {@link JPanel} instance.
	 */
	public Component getComponent() {
		return this;
	}
	
	/**
	 * Returns the hint text of this page.
	 * @return The current hint text.
	 */
	public String getHintText() { return resolveText(""); }

    /**
     * Sets the wizard that holds this page.
     * @param parent The {@link DeployWizard} that holds this page.
     */
	public void setParentPage(DeployWizard parent) { host = parent; }
	
	/**
	 * Not used by this page.
	 * @param pages The WizardPage[] instance.
	 */
	public void setRelativePages(WizardPage[] pages) {}
	
	/**
	 * This method validates the data currently inserted in the page.
	 * @throws Exception If the table has not been loaded yet or no object
	 * is selected.
	 */
	public void validateData() throws Exception {
		// A freshly built JTable still holds its default model, so this check fails until
		// refreshTable has installed an ObjectTableModel.
		if (!(table.getModel() instanceof ObjectTableModel)) {
			throw new Exception(resolveText(""));
		}
		ObjectTableModel model = (ObjectTableModel)table.getModel();
		if (model.selectedObjects.size() == 0)
			throw new Exception(resolveText(""));
	}
	
	/**
	 * This method clears the list of selected objects.
	 */
	public void clearSelection() {
		if (!(table.getModel() instanceof ObjectTableModel))
			return;
		((ObjectTableModel)table.getModel()).selectedObjects.clear();
	}
	
	/**
	 * Sets an explicit set of DatabaseObject to show in the table.
	 * @param objs An array of DatabaseObject 
	 */
	public void setObjects(DatabaseObject[] objs) { objects = objs; }

	/**
	 * Sets the accessor used when no explicit set of objects is given.
	 * @param acc The {@link DatabaseAccessor} to use for retrieving all
	 * the database objects from the server.
	 */
	public void setAccessor(DatabaseAccessor acc) { accessor = acc; }
	
	/**
	 * This method builds a key from the profile name and the database of the
	 * current connection. It is used to determine if the database has changed,
	 * so the contents of the table are reloaded.
	 * @return The connection key as a text string.
	 */
	private String buildConnectionKey() {
		// objects is tested before accessor, so an explicit array decides the key even when an
		// accessor is also set. The key joins the profile name with the database name of that
		// connection.
		if (objects == null && accessor == null)
			return null;
		else if (objects != null) 
			return objects[0].getAccessor().getSession().getProfile().getProfileName()+""+
						objects[0].getAccessor().getDatabase();
		else if (accessor != null)
			return accessor.getSession().getProfile().getProfileName()+""+
					accessor.getDatabase();
		else
			return null;
	}
	
	public void performAction() throws Exception {
		// Tells the owning wizard that this page changed; host must already be set.
		host.onPageChanged(this);
	}
	
	public void notifyBeforeDisplay() {
        boolean flag = debugFlag;
		if (!flag) {
			if (changed) {
				// Which help topic is assigned depends on whether markChanged has been called.
				StudioApplication.assignHelpTopicID(host.helpComponent,resolveText(""));
				if (flag) {
					StudioApplication.assignHelpTopicID(host.helpComponent,resolveText(""));
				}
			} else {
				StudioApplication.assignHelpTopicID(host.helpComponent,resolveText(""));
			}
		} else {
			StudioApplication.assignHelpTopicID(host.helpComponent,resolveText(""));
		}

		// The refresh thread is created here but started only after the checkboxes below are
		// configured. The task therefore sees their final enabled and visible state.
		Runnable refr = new WizardRefreshTask(this);
		Thread thrd = new Thread(refr);
		
		// Accessor path. accessor must be non-null, and its server version text must contain a
		// dot, or indexOf returns -1 and substring throws.
		if (!flag && objects == null) {
			// These options are only offered for server version 9 or later
			String serverVer = accessor.getSession().getServerVersion();
			int firstDot = serverVer.indexOf('.');
			// The major version is the text before the first dot. For example, "11.70" gives 11,
			// which is at least 9, so both boxes are shown; "7.31" gives 7 and hides them.
			Integer majorVersion = Integer.valueOf(serverVer.substring(0, firstDot));
			boolean useVersFeat = !flag ? majorVersion.intValue() >= 9 : true;
			versionDependentBox.setEnabled(useVersFeat);
			versionDependentBox.setVisible(useVersFeat);
			dependencyBox.setEnabled(useVersFeat);
			dependencyBox.setVisible(useVersFeat);
			thrd.start();
			return;
		}

		DatabaseObject obj = !flag ? objects[0] : objects[0];
		DatabaseAccessor ac = obj.getAccessor();
		// Explicit-objects path. Only the first object is consulted, and the extra checkbox is
		// shown only when that object is not version controlled.
		extraBox.setVisible(!flag ? !(com.alvino.deploymentmanager.DeploymentObjects.isVersionControlled(objects[0]))
				: com.alvino.deploymentmanager.DeploymentObjects.isVersionControlled(objects[0]));
	
		boolean trueOrFalse = com.alvino.deploymentmanager.DeploymentObjects.supportsVersion(objects[0]);
		versionDependentBox.setEnabled(trueOrFalse);
		versionDependentBox.setVisible(trueOrFalse);
		// versionDependentBox follows supportsVersion and dependencyBox follows
		// isVersionSupported. A hidden box is also disabled, and it keeps its selected state,
		// which applyFilter still reads.
		trueOrFalse=com.alvino.deploymentmanager.DeploymentObjects.isVersionSupported(objects[0]);
		dependencyBox.setEnabled(trueOrFalse);
		dependencyBox.setVisible(trueOrFalse);
		thrd.start();
	}
	
	void refreshTable() {
		// Reload only when the connection changed. Showing the page again for the same profile and
		// database keeps the user's checks.
		if (lastKey != null && lastKey.equals(buildConnectionKey()))
			return;
		lastKey = buildConnectionKey();
		// The cursor is saved so both the normal path and the catch block can restore it.
		Cursor theCursor = host.wizard.getCursor();
		
		try {
			// Display the Wait Cursor
			host.wizard.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			statusLabel.setText(resolveText(""));
			// Next stays disabled while the model loads, so the wizard cannot advance over a
			// half-built table. Both the success path and the catch block re-enable it.
			host.wizard.nextButton.setEnabled(false);
			ObjectTableModel ttm = null;
			if (objects != null) {
				ttm = new ObjectTableModel(this,objects);
				table.setModel(ttm);
				// Explicit objects start in combo mode 1, and applyFilter runs at once so the
				// model gets an active filter. The accessor path keeps the model's initial rows.
				filterCombo.setSelectedIndex(1);
				applyFilter();
			} else {
				ttm = new ObjectTableModel(this,accessor);
				table.setModel(ttm);
			}
			
			// Restore the previous cursor
			host.wizard.setCursor(theCursor);
			ttm.setCountLabel(statusLabel);
			ttm.updateCountLabel();
			
			float fontFactor = GUIDefaults.getFontScaleFactor();
	
			// The first row is selected so the check and uncheck selected-row actions have a
			// target right away.
			if (table.getModel().getRowCount() > 0)
				table.setRowSelectionInterval(0, 0);
			
			host.wizard.nextButton.setEnabled(true);
			table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
			// Widths scale with the font factor. At 1.5, column 0 becomes 30 pixels and column 2
			// becomes 120 pixels.
			table.getColumnModel().getColumn(0).setWidth((int)(20 * fontFactor));
			table.getColumnModel().getColumn(0).setPreferredWidth((int)(20 * fontFactor));
			table.getColumnModel().getColumn(2).setWidth((int)(80 * fontFactor));
			table.getColumnModel().getColumn(2).setPreferredWidth((int)(80 * fontFactor));
			// Column 1 takes the properties document width minus 250 minus the scrollbar width.
			// For example, 800 - 250 - 17 gives 533 pixels.
			table.getColumnModel().getColumn(1).setWidth(host.getWorkspace().
					getPropertiesDocument().getJComponent().getWidth()-250-
					tableScroll.getVerticalScrollBar().getWidth());
			table.getColumnModel().getColumn(1).setPreferredWidth(host.getWorkspace().
					getPropertiesDocument().getJComponent().getWidth()-250-
					tableScroll.getVerticalScrollBar().getWidth());
		} catch (Exception ex) {
			// On failure the Next button and cursor are restored before the error dialog. lastKey
			// already holds the new key, so a repeat call with the same connection does not retry.
			host.wizard.nextButton.setEnabled(true);
			host.wizard.setCursor(theCursor);
			NarrowOptionPane.showErrorDialog(this,ex.getMessage());
		}
		
		// Set the row height scaled for the current font
		table.setRowHeight(GUIDefaults.getTableRowHeight(18));
	}
	
	public void refreshView(com.alvino.deploymentmanager.DeploymentView e) {
		e.refresh();
	}

	public Object getPageProperty(String propName) {	return null; }
	
	public ImageIcon getIcon() { return null; }

	public String[] getButtonNames() { return null; }

	public boolean shouldBeVisible(JButton theButton) { return true; }

	public void allowToGoBack() throws Exception {}

	/**
	 * Returns null before a table has been loaded, and an empty array when nothing is checked. The
	 * order follows the model's selectedObjects collection.
	 */
	public DatabaseObject[] getSelectedObjects() {
		if (table.getModel() instanceof ObjectTableModel) {
			ObjectTableModel mdl = (ObjectTableModel)table.getModel();
			DatabaseObject[] objs = 
				(DatabaseObject[])mdl.selectedObjects.toArray(new DatabaseObject[0]);
			return objs;
		}
		return null;
	}
	
	/**
	 * Returns the selected objects of type 1, or null if there are none.
	 */
	public DatabaseObject[] getTableObjects() {
        // With debugFlag false the loop walks every selected object, keeps those whose getType()
        // is 1, and then returns null if none matched. For example, types [1, 4, 1] yield the two
        // type-1 objects.
        boolean flag = debugFlag;
		DatabaseObject[] selectedObjects = getSelectedObjects();
		if (selectedObjects == null)
			return null;
		Vector v = new Vector(10);
		int i = 0;
		Vector result;
		while (true) {
			int total;
			check: {
	    		if (i < selectedObjects.length) {
	    			total = selectedObjects[i].getType();
	    			if (flag) {
	    				break check;
	    			}
	    			if (!flag && total == 1) {
	    				v.add(selectedObjects[i]);
	    			}
	    			i++;
	    			if (!flag) {
	    				continue;
	    			}
	    		}
				result = v;
				if (flag) {
					break;
				}
				total = result.size();
			}
			if (total == 0) {
				return null;
			}
			result = v;
            break;
		}

		return (DatabaseObject[])result.toArray(new DatabaseObject[0]);
	}
	
    /**
     * Builds the components and the layout of this page.
     */
	private void buildLayout() throws Exception {
	    schemaBox.setSelected(true);
		schemaBox.setText(resolveText(""));
		// The renderer class is loaded only once and cached. loadClass throws
		// NoClassDefFoundError, an Error, so the constructor's catch of Exception does not catch
		// it.
		table.setDefaultRenderer(cachedTableClass != null ? cachedTableClass :
                (cachedTableClass = loadClass(resolveText(""))), 
                new ObjectCellRenderer(this));
		schemaBox.addActionListener(new EditActionListener(this));
		this.setLayout(layout);
		tablesBox.setSelected(true);
        tablesBox.setText(resolveText(""));
        tablesBox.addActionListener(new SaveActionListener(this));
        viewsBox.setSelected(true);
        viewsBox.setText(resolveText(""));
        viewsBox.addActionListener(new RemoveActionListener(this));
        indexesBox.setSelected(true);
        indexesBox.setText(resolveText(""));
        indexesBox.addActionListener(new CloseActionListener(this));
        routinesBox.setSelected(true);
        routinesBox.setText(resolveText("")); 
        routinesBox.addActionListener(new ApplyActionListener(this));
        filterLabel.setText(resolveText("")); 
        filterValueLabel.setEnabled(false);
        filterValueLabel.setText(resolveText("")); 
        applyFilterButton.setEnabled(false);
        applyFilterButton.setMargin(new Insets(2, 4, 2, 4));
        applyFilterButton.setText(resolveText("")); 
        applyFilterButton.addActionListener(new ResetActionListener(this));
        filterField.setEnabled(false);
        filterField.addActionListener(new HelpActionListener(this));
        filterCombo.addActionListener(new SelectActionListener(this));
        statusLabel.setText(resolveText("")); 
        checkAllButton.setMargin(new Insets(2, 4, 2, 4));
        checkAllButton.setText(resolveText(""));  
        checkAllButton.addActionListener(new CheckAllActionListener(this));
        uncheckAllButton.setMargin(new Insets(2, 4, 2, 4));
        uncheckAllButton.setText(resolveText(""));  
        uncheckAllButton.addActionListener(new UncheckAllActionListener(this));
        // Both version-dependent boxes start checked but disabled. notifyBeforeDisplay decides
        // later whether they are usable.
        versionDependentBox.setSelected(true);
        versionDependentBox.setEnabled(false);
        versionDependentBox.setText(resolveText(""));  
        versionDependentBox.addActionListener(new VersionToggleActionListener(this));
        extraBox.setText(resolveText("")); 
        dependencyBox.setSelected(true);
        dependencyBox.setEnabled(false);
        dependencyBox.setText(resolveText(""));  
        dependencyBox.addActionListener(new DependencyToggleActionListener(this));
        // Grid layout: row 0 holds tables, indexes and routines boxes; row 1 holds views, schema,
        // version-dependent and dependency boxes; row 2 holds the filter controls; the table spans
        // rows 3 to 5; buttons sit in column 5; the status label and extra box follow below.
        this.add(indexesBox,    new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        this.add(filterLabel,    new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(7, 5, 0, 0), 0, 0));
        this.add(filterCombo, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 0, 0, 0), 0, 0));
        this.add(filterValueLabel,   new GridBagConstraints(2, 2, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(5, 5, 0, 5), 0, 0));
        this.add(filterField,       new GridBagConstraints(3, 2, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 0, 0, 5), 0, 0));
        this.add(routinesBox,     new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        this.add(viewsBox, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));
        this.add(schemaBox,  new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        this.add(tablesBox,  new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));
        // The only component with weight 1.0 on both axes, so the table absorbs all extra space
        // when the page resizes.
        this.add(tableScroll,   new GridBagConstraints(0, 3, 5, 3, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 5), 0, 0));
        tableScroll.getViewport().add(table, null);
        this.add(applyFilterButton,    new GridBagConstraints(5, 2, 4, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 5), 0, 0));
        this.add(statusLabel,   new GridBagConstraints(0, 6, 4, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 0), 0, 0));
        this.add(checkAllButton,    new GridBagConstraints(5, 4, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(15, 5, 0, 5), 0, 0));
        this.add(uncheckAllButton, new GridBagConstraints(5, 5, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 5), 0, 0));
        this.add(versionDependentBox,   new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        this.add(extraBox,   new GridBagConstraints(0, 7, 3, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));
        this.add(dependencyBox,  new GridBagConstraints(3, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
	}
	
	void onFilterChanged(ActionEvent e) {
		// Field, button and label are enabled only for the prefix modes (index above 1). Modes 0
		// and 1 take no text, so the filter is applied immediately instead of waiting for the
		// button.
		filterField.setEnabled(filterCombo.getSelectedIndex() > 1);
		applyFilterButton.setEnabled(filterCombo.getSelectedIndex() > 1);
		if (filterField.isEnabled()) {
			filterField.requestFocus();
		}
		if (filterCombo.getSelectedIndex() <= 1) {
			applyFilter();
		}
		filterValueLabel.setEnabled(filterCombo.getSelectedIndex() > 1);
	}
	
	void onSchemaToggled(ActionEvent ev) { applyFilter(); }
	
	void onTablesToggled(ActionEvent ev) { applyFilter(); }
	
	void onViewsToggled(ActionEvent ev) { applyFilter(); }
	
	void onIndexesToggled(ActionEvent ev) { applyFilter(); }
	
	void onRoutinesToggled(ActionEvent ev) { applyFilter(); }
	
	void onExtraToggled(ActionEvent ev) { applyFilter(); }
	
	void applyFilter() {
	    RowFilter filter = new RowFilter(this);
	    // Each unchecked type box excludes one type code: schema 2, indexes 12, tables 1, routines
	    // 3, views 4, version-dependent 13, dependency 15. A new RowFilter is built on every call,
	    // so earlier exclusions do not carry over.
	    if (!schemaBox.isSelected())
	        filter.excludeType(2);
        if (!indexesBox.isSelected())
            filter.excludeType(12);
        if (!tablesBox.isSelected())
            filter.excludeType(1);
        if (!routinesBox.isSelected())
            filter.excludeType(3);
        if (!viewsBox.isSelected())
            filter.excludeType(4);
        if (!versionDependentBox.isSelected())
        	filter.excludeType(13);
        if (!dependencyBox.isSelected())
        	filter.excludeType(15);
        // A prefix is set only in modes 2 and 3 with non-empty text. Mode 2 with text "cust" sets
        // namePrefix "cust" and prefixMode MODE_ALL, while empty text applies only the type
        // exclusions.
        if (filterCombo.getSelectedIndex() > 1 && filterField.getText().length() > 0) {
            filter.namePrefix = filterField.getText();
            int prefxMode = filterCombo.getSelectedIndex() == 2 ? MODE_ALL : MODE_SELECTED;
            filter.prefixMode = prefxMode;
        }
        
        // Requires an ObjectTableModel; before the first load this cast throws ClassCastException.
        filter.active = filterCombo.getSelectedIndex() == 1;
        ((ObjectTableModel)table.getModel()).applyFilter(filter);
        // The model is filtered in place, so the table is told its whole content changed in order
        // to repaint and recount rows.
        table.tableChanged(new TableModelEvent(table.getModel()));
	}
	
	void onApplyFilter(ActionEvent ev) { applyFilter(); }
	
	void checkSelectedRow(ActionEvent ev) {
        // getSelectedRow returns -1 when no row is selected, so the method does nothing rather
        // than write to an invalid row.
        int selectedRow = table.getSelectedRow();
        if (selectedRow < 0) {
            // Nothing is selected
            return;
        }
        
        // Column 0 holds the check state. Only the changed row is refreshed, which is cheaper than
        // a full table event.
        table.setValueAt(new Boolean(true), selectedRow, 0);
        table.tableChanged(new TableModelEvent(table.getModel(), selectedRow));
    }
	
	void uncheckSelectedRow(ActionEvent ev) {
        int selectedRow = table.getSelectedRow();
        if (selectedRow < 0)
            return;
        
        table.setValueAt(new Boolean(false), selectedRow, 0);
        table.tableChanged(new TableModelEvent(table.getModel(), selectedRow));
    }
	
	void checkAllRows(ActionEvent ev) {
        boolean flag = debugFlag;
        int r = table.getRowCount();
        // With debugFlag false every visible row is checked, then a single table-changed event
        // repaints them all instead of one event per row.
        for (int i = 0; i < r; i++) {
            table.setValueAt(new Boolean(true), i, 0);
            if (flag) {
                return;
            }
            if (flag)
                break;
        }
        table.tableChanged(new TableModelEvent(table.getModel()));
	}

	void uncheckAllRows(ActionEvent ev) {
        boolean flag = debugFlag;      
        int r = table.getRowCount();
        for (int i = 0; i < r; i++) {
            // Mirrors checkAllRows with false. Only rows present in the table, that is rows
            // passing the current filter, are touched.
            table.setValueAt(new Boolean(false), i, 0);
            if (flag) {
                return;
            }
            if (flag) {
                break;
            }
        }
        table.tableChanged(new TableModelEvent(table.getModel()));
	}
	
	void onVersionToggled(ActionEvent ev) { applyFilter(); }
	void onDependencyToggled(ActionEvent ev) {applyFilter();}
	 
	/**
	 * The flag is never reset here, so once set it stays set for the life of the page.
	 */
	public void markChanged() {
		changed=true;
		}
	
	static Class loadClass(String classname) {
        // a blank name names no particular class
        if (classname.length() == 0) return Object.class;
        try {
            return Class.forName(classname);
        } catch (ClassNotFoundException ex) {
            // The checked exception is converted to an Error, so callers need no throws clause and
            // catch blocks for Exception let it pass.
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }
	/**
	 * Static entry point that forwards to the package-private refreshTable.
	 */
	static void refreshPageTable(ObjectSelectionPage page) {
        page.refreshTable();
	}
	/* XORs each character with a repeating five-value key. */
	private static String resolveText(String str) {
        // Works on a copy of the characters and returns a new string. The loop alternates: with
        // flag true it checks for the end, with flag false it transforms ch[i] and advances. A
        // one-character input starts with flag false, so its single character is transformed
        // before the end check.
        char[] ch = str.toCharArray();
        int length = ch.length;
        boolean flag = length != 1;
        int i = 0;
        while (true) {
            if (flag) {
                if (i >= length)
                    return new String(ch);
                flag = false;
                continue;
            }
            int c = ch[i];
            int key = 0;
            // The key cycles every five characters by index. For example, index 7 gives 7 % 5 = 2,
            // so that character is XORed with 34, and index 10 wraps back to 123.
            switch (i % 5) {
            case 0:
                key = 123;
                break;
            case 1:
                key = 111;
                break;
            case 2:
                key = 34;
                break;
            case 3:
                key = 42;
                break;
            default:
                key = 35;
            }
            int decoded = c ^ key;
            ch[i] = (char) decoded;
            i++;
            flag = true;
        }
    }
}
