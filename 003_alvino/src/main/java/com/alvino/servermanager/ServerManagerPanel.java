/*
 * Shows a database object in a tabbed Swing panel. The list tab can show the object's rows flat,
 * or grouped by one of four modes with a member table for the chosen group. A properties tab shows
 * a filterable folder view, and a child tab shows a detail view. When version 7 features are
 * enabled, treemap views are added. loadObject turns folder and detail nodes into their parent,
 * rebuilds folderNode and detailNode, and picks a tab. refreshLater then loads the active tab at
 * once and queues a RefreshRunnable for the full refresh. listModel, selectedModelIndex and
 * selectedGroup carry the flat model and the group selection across mode switches and reloads.
 */
package com.alvino.servermanager;

import com.alvino.ifxstudio.GUIDefaults;
import com.alvino.ifxstudio.api.action.ActionPool;
import com.alvino.ifxstudio.api.action.MultiObjectActionProcessor;
import com.alvino.ifxstudio.api.action.StudioAction;
import com.alvino.ifxstudio.api.db.ConnectionManager;
import com.alvino.ifxstudio.api.db.DatabaseObject;
import com.alvino.ifxstudio.api.explorer.CustomActionEvent;
import com.alvino.ifxstudio.api.explorer.NodeExtension;
import com.alvino.ifxstudio.api.explorer.StudioNode;
import com.alvino.ifxstudio.api.workspace.ExtensionManager;
import com.alvino.ifxstudio.api.workspace.StudioApplication;
import com.alvino.ifxstudio.informix.FolderProperties;
import com.alvino.ifxstudio.util.PersistentTable;
import com.alvino.ifxstudio.util.ServerStudioUtils;
import com.alvino.ifxstudio.util.TableSorter;
import com.alvino.servermanager.nodes.DetailNode;
import com.alvino.servermanager.nodes.ObjectFolderNode;
import com.alvino.servermanager.nodes.ServerDatabaseNode;
import com.alvino.servermanager.treemaps.ObjectDocumentPanel;
import com.alvino.servermanager.utils.NodeUtils;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.sql.SQLException;
import java.text.DateFormat;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.TableModelEvent;
import javax.swing.table.TableModel;

/**
 * Builds on IndexGroup, reusing the inherited objectTable, objectModel, objectSorter and
 * objectScroll as the upper list, and adds grouping, a member table and property tabs around them.
 */
public class ServerManagerPanel extends IndexGroup {
    /**
     * Shared constant stored as one of the values in propertyMap.
     */
    protected static final Object DEFAULT_VALUE = decodeString(xorChars(""));
    
    /**
     * Grouping codes passed by showMode into GroupTableModel; showMode treats -1, which is not one
     * of these, as the request to return to the flat list.
     */
    protected static final int MODE_PAGES = 1;
    protected static final int MODE_INDEXES = 2;
    protected static final int MODE_VIEWS = 3;
    protected static final int MODE_OTHER = 4;
    
    protected static final int ACTION_SUMMARY = 11;
    
    /**
     * loadObject forces param to one of these when it is given a folder or detail node, and its
     * switch then selects the matching tab; any other param leaves the current tab selected.
     */
    protected static final int TAB_FOLDER = 12;
    protected static final int TAB_DETAIL = 13;
    
	/**
	 * First entry of filterCombo; applyFilter compares the combo's selection with it, ignoring
	 * case, to choose case-insensitive filtering.
	 */
	private static final String FILTER_ALL = decodeString(xorChars(""));
	
	/**
	 * Top inset in pixels for most grid cells, set in the constructor from the font scale factor.
	 */
	private int spacing;
    
    /**
     * Split position of the list tab, saved when showMode(-1) hides the right panel and reapplied
     * when a grouping mode shows it again; starts at 300.
     */
    int dividerLocation;
    
    JPanel buttonPanel;
    
    GridBagLayout topLayout;
    GridBagLayout bottomLayout;
    BorderLayout mainLayout;

    JRadioButton radioAll;
    JRadioButton radioPages;
    JRadioButton radioIndexes;
    JRadioButton radioViews;
    JRadioButton radioOther;
    ButtonGroup radioGroup;
    
    JSplitPane splitPane;
    
    JPanel rightPanel;
    JLabel infoLabel;
    JScrollPane tableScroll;
    /**
     * Member table on the right side of the split; its rows are view indices that must go through
     * sorter.modelIndex before indexing tableModel.nodes.
     */
    PersistentTable persistentTable;
    TableSorter sorter;
    
    /**
     * Holds the members of the selected group; updateSelectedTable replaces it on each new group
     * selection, and it is null until the first one.
     */
    NodeTableModel tableModel;
        
    JTabbedPane tabbedPane;
    FolderProperties folderProperties;
    FolderProperties detailProperties;
    JPanel listTab;
    JPanel propertiesTab;
    JSplitPane childSplit;
    /**
     * primaryTreeMap sits above detailProperties in the child tab, and secondaryTreeMap gets a tab
     * of its own; both are placed only when version 7 features are enabled.
     */
    ObjectDocumentPanel primaryTreeMap;
    ObjectDocumentPanel secondaryTreeMap;
    JPanel childTab;
    
    /**
     * Short date plus short time in the default locale, used for the last-refresh text on the
     * folder and detail tabs.
     */
    DateFormat dateFormat = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT);
        
    /**
     * Loaded into the two property panes by loadActiveTab at once, before the queued refresh loads
     * the real folderNode and detailNode.
     */
    CaptionedNode folderSource = new PropertyNode();
    CaptionedNode detailSource = new com.alvino.servermanager.DetailNode();
        
    /**
     * The flat, ungrouped model. showMode captures it whenever objectModel is not a
     * GroupTableModel, builds groups from its nodes and restores it on reset.
     */
    ObjectTableModel listModel;
    
    /**
     * Model row of the group shown in the member table. -1 means none, so a row chosen after a
     * reset or a node change always rebuilds the member table.
     */
    int selectedModelIndex = -1;

    /**
     * Group last shown in the member table; showMode looks for it in the new grouping so the
     * selection survives a mode switch.
     */
    NodeGroup selectedGroup;
    
    /**
     * Rebuilt on every loadObject for the current database object and read by refreshTabs and
     * applyFilter.
     */
    ObjectFolderNode folderNode;
    DetailNode detailNode;
    
    JLabel detailDateLabel = new JLabel(decodeString(xorChars("")));
    JLabel folderDateLabel = new JLabel(decodeString(xorChars("")));
    
    /**
     * Child count of the current node, taken by refreshTabs when the list tab is active and shown
     * in the status text.
     */
    private int childCount;
    
    /**
     * Creates every component first, then lets initComponents add and wire them. For spacing, a
     * scale of exactly 1 gives 5, above 1.7 gives 10 (for example 2.0), and anything else gives 5
     * (for example 1.5).
     */
    public ServerManagerPanel() {
        super();
        
        double fontScale = GUIDefaults.getFontScaleFactor();
        if (fontScale == 1) {
            spacing = 5;
        } else if (GUIDefaults.getFontScaleFactor() > 1.7) {
            spacing = 10;
        } else {
            spacing = 5;
        }
        
        dividerLocation = 300;
        
        buttonPanel = new JPanel();
        topLayout = new GridBagLayout();
        bottomLayout = new GridBagLayout();
        mainLayout = new BorderLayout();
        radioAll = new JRadioButton();
        radioPages = new JRadioButton();
        radioIndexes = new JRadioButton();
        radioViews = new JRadioButton();
        radioOther = new JRadioButton();
        radioGroup = new ButtonGroup();
        splitPane = new JSplitPane();
        rightPanel = new JPanel();
        infoLabel = new JLabel();
        tableScroll = new JScrollPane();
        persistentTable = new PersistentTable();
        // Starts with no tabs; initComponents adds the list, properties and child tabs, plus the
        // treemap tab when enabled.
        tabbedPane = ServerStudioUtils.createSSJETabbedPane(true, false, new String[0], null);
        folderProperties = new FolderProperties();
        detailProperties = new FolderProperties();
        listTab = new JPanel();
        propertiesTab = new JPanel();
        childSplit = new JSplitPane();
        primaryTreeMap = new ObjectDocumentPanel();
        secondaryTreeMap = new ObjectDocumentPanel();
        childTab = new JPanel();        
        
        // initComponents uses every field created above, so it runs last. An exception thrown
        // there is caught and dropped, so the constructor still returns.
        try {
            initComponents();
        } catch (Exception x) {
        }
    }

    /**
     * nodeChanged is true when nothing is loaded yet or the incoming node differs from the loaded
     * one. It is computed before folder and detail nodes are replaced by their parent, and it
     * decides whether the treemaps keep their content or are marked busy.
     */
    public void loadObject(StudioNode node, int param) {
    	boolean nodeChanged = getNode() == null ? true : !getNode().equals(node);
        
        if (node instanceof ObjectFolderNode) {
            node = ((ObjectFolderNode) node).getParent();
            param = ServerManagerPanel.TAB_FOLDER;
        } else if (node instanceof DetailNode) {
            node = ((DetailNode) node).getParent();
            param = ServerManagerPanel.TAB_DETAIL;
        } else if (!(node instanceof DatabaseObject)) {
            // Nodes that are neither folder, detail nor database objects are rejected before any
            // state changes.
            throw new IllegalArgumentException(decodeString(xorChars("")));
        }
        currentObject = (DatabaseObject) node;
        folderNode = new ObjectFolderNode((DatabaseObject) node);
        detailNode = new DetailNode((DatabaseObject) node);
        // This compare uses the parent after the replacement, so opening a folder or detail node
        // of the loaded object keeps the group selection.
        if (getNode() != null && !getNode().equals(node)) {
            selectedModelIndex = -1;
            selectedGroup = null;
        }
        
        // updatePanelVisibility runs after super.loadObject so the grouping is rebuilt from
        // whatever model the superclass installed; the member selection mode is set again
        // afterward.
        super.loadObject(node, param);
        updatePanelVisibility();
        super.objectTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        
		// For the same node the treemaps stay loaded and not busy. For a new node they are marked
		// unloaded and busy, which lets refreshTabs run their default action once they have
		// pending changes.
		primaryTreeMap.setLoaded(!nodeChanged);
		secondaryTreeMap.setLoaded(!nodeChanged);
		primaryTreeMap.setBusy(nodeChanged);
		secondaryTreeMap.setBusy(nodeChanged);

		switch (param) {
			case TAB_FOLDER:
				tabbedPane.setSelectedComponent(propertiesTab);
				folderProperties.loadObject(folderNode, 0);
				break;
			case TAB_DETAIL:
				tabbedPane.setSelectedComponent(childTab);
				detailProperties.loadObject(detailNode, 0);
				break;
		}
		// A non-forced refresh: cached children are not fetched again.
		refreshLater(false);
    }

    /**
     * Reapplies the grouping chosen by the radio buttons. When radioAll is chosen it only hides
     * the right panel without calling showMode(-1), so objectModel is left as the superclass
     * loaded it.
     */
    private void updatePanelVisibility() {
        if (radioViews.isSelected()) {
            showMode(MODE_VIEWS);
        } else if (radioPages.isSelected()) {
            showMode(MODE_PAGES);
        } else if (radioIndexes.isSelected()) {
            showMode(MODE_INDEXES);
        } else if (radioOther.isSelected()) {
            showMode(MODE_OTHER);
        } else {
            rightPanel.setVisible(false);
        }
    }

    /**
     * Lays out and wires the components. rightPanel, listTab, propertiesTab and childTab share one
     * GridBagLayout, which keeps constraints per component. objectScroll is moved out of this
     * panel into the upper half of splitPane.
     */
    protected void initComponents() throws Exception {
        rightPanel.setLayout(topLayout);
        listTab.setLayout(topLayout);
        propertiesTab.setLayout(topLayout);
        childTab.setLayout(topLayout);
        
        // All rows is the default, so the first load shows the flat list with the right panel
        // hidden.
        radioAll.setSelected(true);
        radioAll.setText(decodeString(xorChars("")));
        radioAll.addActionListener(new AllRadioListener(this));
        buttonPanel.setLayout(bottomLayout);
        radioOther.addActionListener(new OtherRadioListener(this));
        radioOther.setText(decodeString(xorChars("")));
        radioPages.setText(decodeString(xorChars("")));
        radioPages.addActionListener(new PagesRadioListener(this));
        radioIndexes.setText(decodeString(xorChars("")));
        radioIndexes.addActionListener(new IndexRadioListener(this));
        radioViews.setText(decodeString(xorChars("")));
        radioViews.addActionListener(new ViewsRadioListener(this));
        persistentTable.addMouseListener(new ServerManagerMouseAdapter(this));
        buttonPanel.add(radioAll, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
                                                         ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(spacing, 0, 0, 5), 0, 0));
        buttonPanel.add(radioPages, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0
                                                           ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(spacing, 0, 0, 0), 0, 0));
        buttonPanel.add(radioIndexes, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0
                                                             ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(spacing, 0, 0, 0), 0, 0));
        buttonPanel.add(radioViews, new GridBagConstraints(3, 0, 1, 1, 0.0, 0.0
                                                           ,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(spacing, 0, 0, 0), 0, 0));
        // radioOther alone has weightx 1.0, so it takes the extra width and keeps the five buttons
        // packed to the left.
        buttonPanel.add(radioOther, new GridBagConstraints(4, 0, 1, 1, 1.0, 0.0
                                                           ,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(spacing, 0, 0, 0), 0, 0));
        propertiesTab.add(folderDateLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
                                                           ,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(spacing, 5, 0, 0), 0, 0));
        
        // Row 1 of the properties tab, between the date label in row 0 and folderProperties in row
        // 2.
        filterPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        propertiesTab.add(filterPanel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
                ,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(spacing, 0, 0, 0), 0, 0)); 
        
        filterPanel.add(new JLabel(decodeString(xorChars(""))));
        
        // applyFilter reads its selection to choose whether case is ignored.
        filterCombo = new JComboBox(new Object[] {FILTER_ALL, decodeString(xorChars(""))});
        filterPanel.add(filterCombo);
        filterCombo.addActionListener(new FilterComboListener(this));
        
        int height = GUIDefaults.getFieldHeight();
        
        filterField = new JTextField();
        // The field's text is held in a NotifyingDocument bound to this panel; getFilterField
        // gives outside helpers access to the field.
        filterField.setDocument(new NotifyingDocument(this));
        // Width follows the font scale; at a factor of 1.5 the field is 180 pixels wide and one
        // standard field height tall.
        filterField.setSize(new Dimension((int) (120 * GUIDefaults.getFontScaleFactor()), height));
        filterField.setPreferredSize(new Dimension((int) (120 * GUIDefaults.getFontScaleFactor()), height));
        filterPanel.add(filterField);
        
        propertiesTab.add(folderProperties, new GridBagConstraints(0, 2, 1, 1, 1.0, 1.0
                                                           ,GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(spacing, 0, 0, 0), 0, 0));
        childTab.add(detailDateLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
                                                                  ,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(spacing, 5, 0, 0), 0, 0));
        radioGroup.add(radioAll);
        radioGroup.add(radioPages);
        radioGroup.add(radioIndexes);
        radioGroup.add(radioViews);
        radioGroup.add(radioOther);
        // Both are removed from this panel directly; objectScroll returns inside splitPane further
        // down, while bottomPanel is not added back anywhere here.
        remove(objectScroll);
        remove(bottomPanel);
        splitPane.setOrientation(JSplitPane.VERTICAL_SPLIT);
        // This local shadows the dividerLocation field. The start position is two thirds of the
        // workspace properties document's height, so 600 pixels gives 400. A current workspace
        // must already exist when the panel is built.
        int dividerLocation = (int) (StudioApplication.getCurrentWorkspace().getPropertiesDocument().getJComponent().getHeight() / 1.5);
        splitPane.setDividerLocation(dividerLocation);
        folderProperties.setWorkspace(getWorkspace());
        detailProperties.setWorkspace(getWorkspace());
        tabbedPane.addTab(decodeString(xorChars("")), listTab);
        tabbedPane.addTab(decodeString(xorChars("")), propertiesTab);
        tabbedPane.addTab(decodeString(xorChars("")), childTab);
        primaryTreeMap.setHeaderVisible(false);
        secondaryTreeMap.setHeaderVisible(false);
        
        // The tab pane takes row 4 of this panel with both weights at 1.0, so it fills the
        // remaining space.
        add(tabbedPane, new GridBagConstraints(0, 4, 1, 1, 1.0, 1.0
                                               ,GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(spacing, 0, 0, 0), 0, 0));
        
         listTab.add(buttonPanel, new GridBagConstraints(0, 3, 1, 1, 1.0, 0.0
                                                        ,GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(spacing, 0, 0, 0), 0, 0));
        listTab.add(splitPane, new GridBagConstraints(0, 4, 1, 1, 1.0, 1.0
                                                        ,GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(spacing, 0, 0, 0), 0, 0));
        splitPane.add(objectScroll, decodeString(xorChars("")));
        splitPane.add(rightPanel, decodeString(xorChars("")));
        childSplit.setOrientation(JSplitPane.VERTICAL_SPLIT);
        // With version 7 features, the child tab holds a vertical split with the treemap above the
        // detail properties; without them, detailProperties fills the tab alone.
        if (ServerStudioUtils.isVersion7FeaturesEnabled()) {
            childSplit.add(primaryTreeMap, decodeString(xorChars("")));
            childSplit.add(detailProperties, decodeString(xorChars("")));
            childSplit.setDividerLocation(100);
            childTab.add(childSplit, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0
                    ,GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(spacing, 0, 0, 0), 0, 0));
            
            tabbedPane.addTab(decodeString(xorChars("")), secondaryTreeMap);
            
        } else {
            childTab.add(detailProperties, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0
                    ,GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(spacing, 0, 0, 0), 0, 0));
        }
        
        // A row change in the group list goes to SelectionListener, and a tab switch goes to
        // TabChangeListener.
        objectTable.getSelectionModel().addListSelectionListener(new SelectionListener(this));
        tabbedPane.addChangeListener(new TabChangeListener(this));
        
        rightPanel.add(infoLabel, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0
                                                         ,GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(10, 5, 5, 0), 0, 0));
        rightPanel.add(tableScroll, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0
                                                           ,GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 5, 0, 0), 0, 0));
        folderProperties.setHeaderVisible(false);
        detailProperties.setHeaderVisible(false);
        
        // The member table becomes the scroll pane's view, below infoLabel in the right panel.
        tableScroll.getViewport().add(persistentTable, null);
    }

    /**
     * Non-forcing refresh, also reachable from outside through reloadPanel.
     */
    private void reloadCurrent() {
    	refreshLater(false);
    }

    /**
     * Sets the status text and loads the active tab's pane at once. It then queues a
     * RefreshRunnable carrying force, which runs after the events already waiting on the event
     * thread.
     */
    private void refreshLater(final boolean force) {
        syncStatus(decodeString(xorChars("")));
        Cursor.getDefaultCursor();
        loadActiveTab();
        SwingUtilities.invokeLater(new RefreshRunnable(this, force));
    }

    private void refreshAndReload() {
    	refreshLater(true);
    }

    /**
     * Only the properties and child tabs get this immediate load; the secondary treemap branch
     * does nothing, and the list tab matches no branch.
     */
    private void loadActiveTab() {
        Component selectedComponent = tabbedPane.getSelectedComponent();        
        if (propertiesTab.equals(selectedComponent)) {
            folderDateLabel.setText(decodeString(xorChars("")));
        	folderProperties.loadObject(folderSource, 0);
        } else if (childTab.equals(selectedComponent)) {
            detailDateLabel.setText(decodeString(xorChars("")));
        	detailProperties.loadObject(detailSource, 0);
        } else if (secondaryTreeMap.equals(selectedComponent)) {
        	
        }
    }
    
    /**
     * Each call also registers some open session under the module instance in the application's
     * session map. The action is looked up under a key made from a prefix plus the module
     * instance's toString.
     */
    private boolean isServerManagerAvailable() {
        Map sessionMap = (Map) StudioApplication.getProperty(decodeString(xorChars("")));
        sessionMap.put(ServerManagerModule.instance, ConnectionManager.getAnySession());
        // a missing module action means the server manager is unavailable
        StudioAction action = (StudioAction) StudioApplication.getProperty(decodeString(xorChars("")) + ServerManagerModule.instance.toString());
        // A null action makes getCode throw a NullPointerException; that and any other exception
        // give false.
        try {
            action.getCode();
            return true;
        } catch (Exception x) {
            return false;
        }
    }
    
    /**
     * Returns early without clearing the status when the server manager is unavailable. Otherwise
     * only the active tab is refreshed, and force makes the folder and detail nodes fetch their
     * children again first.
     */
    private void refreshTabs(boolean force) {
        if (!isServerManagerAvailable()) {
            return;
        }
        Component activeComponent = tabbedPane.getSelectedComponent();
        if (propertiesTab.equals(activeComponent)) {
            if (force) {
                folderNode.getChildren(true);
            }
            folderProperties.loadObject(folderNode, 0);  
            // The label stays blank until the node has a last-refresh time; after that it shows a
            // prefix plus the time in dateFormat.
            folderDateLabel.setText(folderNode.getLastRefresh() == null 
            	? ""
            	: (decodeString(xorChars("")) + dateFormat.format(folderNode.getLastRefresh())));
            // Clears the status set by refreshLater.
            syncStatus(null);
            return;
						
        } else if (childTab.equals(activeComponent)) {
            if (force) {
                detailNode.getChildren(true);
            }
            detailProperties.loadObject(detailNode, 0);
            detailDateLabel.setText(detailNode.getLastRefresh() == null
            	? ""
            	: (decodeString(xorChars("")) + dateFormat.format(detailNode.getLastRefresh())));

            // Without pending changes the treemap is loaded only when the detail node has items,
            // using depth 2. With pending changes it runs the default action only if forced or
            // still marked busy from loadObject or a refresh.
            if (!primaryTreeMap.hasPendingChanges()) {
            	if (detailNode.getItemCount() > 0) {                            
            		primaryTreeMap.loadNode(detailNode, 2, false);
            	}
            } else if (force || primaryTreeMap.isBusy()) {
            	primaryTreeMap.performAction(ObjectDocumentPanel.ACTION_DEFAULT);
            }
            syncStatus(null);
            return;
            
		} else if (secondaryTreeMap.equals(activeComponent)) {
            // Same rule as the primary treemap, except it loads the panel's own node and has no
            // item-count check.
            if (!secondaryTreeMap.hasPendingChanges()) {
            	secondaryTreeMap.loadNode(getNode(), 2, false);
            } else if (force || secondaryTreeMap.isBusy()) {
                secondaryTreeMap.performAction(ObjectDocumentPanel.ACTION_DEFAULT);
            }
            syncStatus(null);
            return;
		}
        
        // Reached only when the list tab is active; children are read with false, unlike the
        // forced branches above which pass true. A null result counts as 0, so 12 children show as
        // "12" followed by the suffix text.
        StudioNode[] children = getNode().getChildren(false);
        this.childCount = children == null ? 0 : children.length;
        syncStatus(Integer.toString(childCount) + decodeString(xorChars("")));
    }
	
    /**
     * A refresh marks both treemaps busy and queues a forced refresh. It then reloads the node's
     * column properties and removes the node from the flat model. In all-rows mode the sorter is
     * resorted; otherwise the grouping is rebuilt. Every other code goes to the superclass.
     */
    public int performAction(int code) {
    	if (code == ActionPool.OBJECT_REFRESH) {
    		primaryTreeMap.setBusy(true);
    		secondaryTreeMap.setBusy(true);
            refreshAndReload();
			if (radioAll.isSelected()) {
				ServerDatabaseNode node = (ServerDatabaseNode) this.getNode();
				if (node == null) {
					return 1;
				} else {
					node.loadColumnProperties();
					// listModel exists only after showMode has run once; before that the node is
					// removed from the current objectModel.
					if (listModel != null) {
						listModel.removeNode((DatabaseObject) node);
					} else {
						objectModel.removeNode((DatabaseObject) node);
					}
					objectSorter.resort();
					return 1;
				}
			}
			ServerDatabaseNode node = (ServerDatabaseNode) this.getNode();
			if (node != null) {
				node.loadColumnProperties();
				listModel.removeNode((DatabaseObject) node);
			}
			updatePanelVisibility();
			return 1;
        }

        return super.performAction(code);
    }
    
    /**
     * In all-rows mode the superclass handles the action. Otherwise each selected member row is
     * offered to matching node extensions first. An unclaimed database object gets the built-in
     * handling, and an unclaimed node of another type gets performCustomAction, which ends the
     * loop.
     */
    void performObjectAction(StudioAction action) {
        boolean allTables = this.radioAll.isSelected();
        if (allTables) {
            super.performObjectAction(action);
            return;
        }

        int[] indices = this.persistentTable.getSelectedRows();
        DatabaseObject[] chores = new DatabaseObject[indices.length];
        // Rows are view indices; sorter.modelIndex maps each to tableModel.nodes, so the right
        // node is used whatever the sort order.
        for (int x = 0, size = indices.length; x < size; x++) {
            StudioNode node =
                    this.tableModel.nodes[
                    this.sorter.modelIndex(indices[x])];
            
            NodeExtension[] extension = ExtensionManager.matchNodeExtensions(this.nodeContext, node);
            boolean hasExtension = false;
            if (extension != null) {
                // The first extension that returns non-zero claims the row, and later extensions
                // are not asked.
                for (int y = 0, extensionSize = extension.length; y < extensionSize; y++) {
                    hasExtension = extension[y].performCustomAction(node, new CustomActionEvent(
                                this.nodeContext, action)) != 0;
                    if (hasExtension) {
                        break;
                    }
                }
            }

            if (!hasExtension) {
            	if (node instanceof DatabaseObject) {
            		node = this.tableModel.nodes[
						this.sorter.modelIndex(indices[x])];
            		DatabaseObject db = (DatabaseObject) node;
            		switch (action.getCode()) {
            		case ActionPool.OBJECT_REFRESH: {
            			performAction(ActionPool.OBJECT_REFRESH);
            			break;
                    }
            		case ActionPool.OBJECT_DROP: {
            			MessageFormat mf = new MessageFormat(decodeString(xorChars("")));
            			Object[] ro = new Object[] {db.getSpecification()};
            			// With several rows the message uses a second format with the row count,
            			// so three rows pass "3" plus a suffix instead of one object's
            			// specification.
            			if (indices.length > 1) {
            				ro[0] = Integer.toString(indices.length) + decodeString(xorChars(""));
            				mf = new MessageFormat(decodeString(xorChars("")));
            			}
            			int ress = 0;
            			// confirmation is asked once, for the first selected row
            			if (x == 0) {
            				ress = JOptionPane.showConfirmDialog(StudioApplication.getCurrentFrame(),
            						mf.format(ro), StudioApplication.getTitle(), JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
            			}
            			// JOptionPane.YES_OPTION is 0, so rows after the first, which keep ress at
            			// 0, pass this check. A "no" on the first row returns before anything is
            			// dropped.
            			if (ress != JOptionPane.YES_OPTION) {
            				return;
            			}
            			try {
            				// The statement text comes from getSyntax(2, 0) and is run directly.
            				// Only on success is the row recorded in chores, and allTables is set
            				// so the cleanup after the loop runs.
            				db.getAccessor().executeImmediate(db.getSyntax(2, 0));
                            chores[x] = db;
                            allTables = true;
                            break;
            			} catch (SQLException sqlx) {
            				// A failed drop shows the object's name and the SQL message, and the
            				// loop goes on to the next row.
            				mf = new MessageFormat(decodeString(xorChars("")));

            				JOptionPane.showMessageDialog(StudioApplication.getCurrentFrame(),
            						mf.format(new Object[] {db.getName()})
            						+ decodeString(xorChars("")) + sqlx.getMessage(),
            						decodeString(xorChars("")), JOptionPane.ERROR_MESSAGE);
            			}
            			break;
                    }
            		case ActionPool.OBJECT_PROPERTIES: {
                    	// The property points at the active document's node only while the
                    	// properties dialog is invoked; finally clears it even if the call throws.
                    	try {	
                            node.putProperty(decodeString(xorChars(""))
        	                        ,this.getWorkspace().getActiveDocument().getNode());
                    		this.workspace.invokeObjectProperties(db);
                    	} finally {
                            node.putProperty(decodeString(xorChars("")), null);
                    	}
                    	break;
                        
                    }
            		default: {
            			// Any other action goes to the workspace, and the member table is resorted
            			// afterward in case the row's values changed.
            			this.workspace.performObjectAction(db, action);
            			this.sorter.resort();
            		}
            		}
            		// Skips performCustomAction, which is reached only by rows that are not
            		// database objects.
            		continue;
            	} 
            	node.performCustomAction(new CustomActionEvent(this.nodeContext, action));
            	return;
            }
        }
        // After at least one successful drop, the first row is selected if any remain. Each
        // recorded node is removed from the member model, the entries are passed to
        // existingObjectDropped, and the table is told its whole model changed.
        if (allTables) {
            if (chores == null) {
                return;
            }
            int rowCount = this.persistentTable.getRowCount();
            if (rowCount > 0) {
                this.persistentTable.setRowSelectionInterval(0, 0);
            }
            for (int x = 0, length = chores.length; x < length; x++) {
                // remove from original model
                if (chores[x] != null) {
                    this.removeNode(chores[x]);
                }
                StudioApplication.getCurrentWorkspace().existingObjectDropped(
                        chores[x], this);
            }
            this.persistentTable.tableChanged(new TableModelEvent(
                    this.persistentTable.getModel()));
        }

    }

    /**
     * Copies the nodes into a Vector, removes the first element equal to node, and installs the
     * rest; for nodes [a, b, c], removing b leaves [a, c]. When node is absent, the same list is
     * installed again.
     */
    void removeNode(Object node) {
        Vector newlyAdded = new Vector(this.tableModel.nodes.length);
        for (int x = 0; x < this.tableModel.nodes.length; x++) {
            newlyAdded.add(this.tableModel.nodes[x]);
        }
        newlyAdded.remove(node);
        this.tableModel.setNodes(
                (StudioNode[]) newlyAdded.toArray(new StudioNode[0]));
    }

    /**
     * Fills the member table from the chosen group. It does nothing when no row maps to a model
     * index, when the same group is already shown, or when the list is not grouped.
     */
    void updateSelectedTable() {
        int selectedRow = this.objectTable.getSelectedRow();
        int modelIndex = this.objectSorter.modelIndex(selectedRow);
        if (modelIndex <= -1) {
        	return;
        }
        if (selectedModelIndex == modelIndex) {
            return;
        }
        if (!(objectModel instanceof GroupTableModel)) {
            return;
        }
        GroupTableModel listModel = (GroupTableModel) this.objectModel;
        NodeGroup group = (NodeGroup) listModel.groups.elementAt(modelIndex);
        // Built from column 0's name, the group's title and its member count, with fixed text
        // between the parts.
        this.infoLabel.setText(decodeString(xorChars(""))
                               + listModel.getColumnName(0)
                               + decodeString(xorChars(""))
                               + group.title + decodeString(xorChars(""))
                               + group.members.size() + decodeString(xorChars("")));
        // A fresh model and sorter are made per group. Persistent settings are restored last,
        // after the sorter and NodeUtils have set up the columns, so saved column state is applied
        // to the final layout.
        this.tableModel = new NodeTableModel(this, this.persistentTable);
        this.tableModel.setNodes(group.getNodes());
        this.persistentTable.setModel(tableModel);
        this.sorter = TableSorter.wrapTable(this.persistentTable);
        this.persistentTable.tableChanged(new TableModelEvent(this.sorter));
        NodeUtils.configureTable(this.persistentTable);
        this.persistentTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        this.selectedModelIndex = modelIndex;
        this.selectedGroup = group;
        this.persistentTable.restorePersistentSettings();
    }

    /**
     * Acts on the table the popup menu was shown for, or on the group list when none was.
     * popupTable is cleared at once so the next call falls back to objectTable. Every processor
     * that reports support for the action code and the selected nodes runs it, so more than one
     * may act.
     */
    void performMultiObjectAction(StudioAction action) {
        MultiObjectActionProcessor[] processors =
                ActionPool.getMultiObjectActionProcessors();
        if (processors == null) {
            return;
        }
        JTable table = null;
        if (this.popupTable != null) {
            table = this.popupTable;
        } else {
            table = this.objectTable;
        }
        this.popupTable = null;
        int[] indices = table.getSelectedRows();
        PersistentTable persistentTable = (PersistentTable) table;
        TableSorter model = (TableSorter) table.getModel();
        TableModel baseModel = persistentTable.getBaseTableModel();
        StudioNode[] selectedObjects = new DatabaseObject[indices.length];
        for (int x = 0, length = indices.length; x < length; x++) {
            // The base model is read at the row's model index with column -999, and the cast
            // treats the value as the row's node.
            selectedObjects[x] =
                    (StudioNode) baseModel.getValueAt(model.modelIndex(
                    indices[x]), -999);
        }
        for (int x = 0, length = processors.length; x < length; x++) {
            boolean can = processors[x].isMultiObjectActionSupported(action.getCode(),
                    selectedObjects);
            if (can) {
                processors[x].performMultiObjectAction(action.getCode(),
                        selectedObjects);
            }
        }
    }

    void onOtherSelected(ActionEvent e) {
        showMode(ServerManagerPanel.MODE_OTHER);
    }

    /**
     * -1 asks showMode to restore the flat list and hide the member table.
     */
    void onRefreshSelected(ActionEvent e) {
        showMode(-1);
    }

    void onPagesSelected(ActionEvent e) {
        showMode(ServerManagerPanel.MODE_PAGES);
    }

    void onIndexesSelected(ActionEvent e) {
        showMode(ServerManagerPanel.MODE_INDEXES);
    }

    void onViewsSelected(ActionEvent e) {
        showMode(ServerManagerPanel.MODE_VIEWS);
    }

    /**
     * Switching to a mode regroups the nodes of the flat model and shows the right panel at the
     * saved split position. It then reselects the last group if the new grouping still has it, or
     * else row 0. An empty grouping selects nothing. Every path ends by restoring the table's
     * persistent settings.
     */
    private void showMode(int modeFlag) {
        // Captures the flat model before it is replaced, so later switches group from the same
        // nodes instead of regrouping groups.
        if (!(this.objectModel instanceof GroupTableModel)) {
            this.listModel = this.objectModel;
        }
        this.selectedModelIndex = -1;
        if (modeFlag == -1) {
            // reset
            if (this.listModel != null) {
                objectModel = this.listModel;
                objectTable.setModel(this.listModel);
                objectSorter = TableSorter.wrapTable(objectTable);
            }
            // Saves the split position before hiding, so showing the panel again puts the divider
            // back where it was.
            dividerLocation = splitPane.getDividerLocation();
            rightPanel.setVisible(false);
            objectTable.restorePersistentSettings();
            return;
        }
        this.objectModel =
                new GroupTableModel(this, this.objectTable, this.listModel.nodes, modeFlag);
        objectTable.setModel(this.objectModel);
        objectSorter = TableSorter.wrapTable(objectTable);

        // The class for the type renderer is loaded by name only on the first grouped view and
        // cached in renderedClass; a blank name gives Object.class.
        objectTable.setDefaultRenderer(
                renderedClass == null ? (renderedClass = loadClassByName(decodeString(xorChars("")))) : renderedClass, 
                		new TypeCellRenderer(this));
        boolean rightPanelVisible = rightPanel.isVisible();
        if (!rightPanelVisible) {
        	rightPanel.setVisible(true);
        	splitPane.setDividerLocation(dividerLocation);
        }
        if (this.objectModel.getRowCount() <= 0) {
            objectTable.restorePersistentSettings();
            return;
        }
        if (this.selectedGroup != null) {
            int indexOf = ((GroupTableModel) objectModel).groups.indexOf(
                    selectedGroup);
            if (indexOf <= -1) {
                objectTable.setRowSelectionInterval(0, 0);
                objectTable.restorePersistentSettings();
                return;
            }
            int viewRow = objectSorter.modelIndex(indexOf);
            objectTable.setRowSelectionInterval(viewRow, viewRow);
        } else {
            objectTable.setRowSelectionInterval(0, 0);
        }
        objectTable.restorePersistentSettings();
    }

    /**
     * Acts only on the platform's popup trigger. It marks the member table as popupTable so a
     * multi-object action from this menu uses its rows, and it does not show an empty menu.
     */
    void showPopupMenu(MouseEvent e) {
        if (e.isPopupTrigger()) {
            ObjectTableModel model = this.tableModel;
            this.popupTable = this.persistentTable;
            this.persistentTable.getSelectedRows();
            JPopupMenu menu = model.createPopupMenu();
            if (menu.getComponentCount() == 0) {
            	return;
            }
            menu.show(this.persistentTable, e.getX(), e.getY());                
            ServerStudioUtils.repositionPopup(menu);
        }
    }

    /**
     * On some platforms isPopupTrigger is true only on release, so releases are routed to the
     * popup check.
     */
    void onMouseReleased(MouseEvent e) {
        this.showPopupMenu(e);
    }

    /**
     * Only a double click or more opens properties, for the selected member node after mapping its
     * view row through the sorter. The node carries the active document's node as a property while
     * the dialog is invoked.
     */
    void onMouseClicked(MouseEvent e) {
        if (e.getClickCount() <= 1) {
            return;
        }
        int rowIndex = this.persistentTable.getSelectedRow();
        rowIndex = this.sorter.modelIndex(rowIndex);
        if (rowIndex <= -1) {
            return;
        }
        
        StudioNode node = this.tableModel.nodes[rowIndex];
        
		if (!(node instanceof StudioNode)) {
			return;
        }
		
		node.putProperty(decodeString(xorChars(""))
                , this.getWorkspace().getActiveDocument().getNode());
		
        this.workspace.invokeObjectProperties(node);
		node.putProperty(decodeString(xorChars("")), null);
    }

    void onMouseActivated(MouseEvent e) {
        this.onMouseClicked(e);
    }
    
    /**
     * Static array of 27 label strings, filled once when the class loads.
     */
    static String[] labelTexts;
        
    private JPanel filterPanel;
    
    private JTextField filterField;
    
	private JComboBox filterCombo;
	
	/**
	 * Renderer class cache shared by every panel; null until the first grouped view loads it.
	 */
	static Class renderedClass;
	
    static {
        labelTexts = new String[] {decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")),
        							decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), 
        							decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars(""))};
    }
    
    /**
     * Filled once when the class loads; a later put with a key equal to an earlier one replaces
     * that value.
     */
    static HashMap propertyMap = new HashMap();

    static {
        propertyMap.put(decodeString(xorChars("")), decodeString(xorChars("")));
        propertyMap.put(decodeString(xorChars("")), DEFAULT_VALUE);
        propertyMap.put(decodeString(xorChars("")), decodeString(xorChars("")));
        propertyMap.put(decodeString(xorChars("")), decodeString(xorChars("")));
        propertyMap.put(decodeString(xorChars("")), decodeString(xorChars("")));
        propertyMap.put(decodeString(xorChars("")), decodeString(xorChars("")));
        propertyMap.put(decodeString(xorChars("")), decodeString(xorChars("")));
        propertyMap.put(decodeString(xorChars("")), decodeString(xorChars("")));
        propertyMap.put(decodeString(xorChars("")), decodeString(xorChars("")));
        propertyMap.put(decodeString(xorChars("")), decodeString(xorChars("")));
        propertyMap.put(decodeString(xorChars("")), decodeString(xorChars("")));
        propertyMap.put(decodeString(xorChars("")), decodeString(xorChars("")));
        propertyMap.put(decodeString(xorChars("")), decodeString(xorChars("")));
        propertyMap.put(decodeString(xorChars("")), decodeString(xorChars("")));
        propertyMap.put(decodeString(xorChars("")), decodeString(xorChars("")));
        propertyMap.put(decodeString(xorChars("")), decodeString(xorChars("")));
        propertyMap.put(decodeString(xorChars("")), decodeString(xorChars("")));
        propertyMap.put(decodeString(xorChars("")), decodeString(xorChars("")));
        propertyMap.put(decodeString(xorChars("")), decodeString(xorChars("")));
        propertyMap.put(decodeString(xorChars("")), decodeString(xorChars("")));
        propertyMap.put(decodeString(xorChars("")), decodeString(xorChars("")));
        propertyMap.put(decodeString(xorChars("")), decodeString(xorChars("")));
        propertyMap.put(decodeString(xorChars("")), decodeString(xorChars("")));
        propertyMap.put(decodeString(xorChars("")), decodeString(xorChars("")));
        propertyMap.put(decodeString(xorChars("")), decodeString(xorChars("")));
        propertyMap.put(decodeString(xorChars("")), decodeString(xorChars("")));
        propertyMap.put(decodeString(xorChars("")), decodeString(xorChars("")));
    }

    /**
     * Set by loadObject to the database object after folder and detail nodes are replaced by their
     * parent.
     */
    private DatabaseObject currentObject;
    
	static JTextField getFilterField(ServerManagerPanel panel) {
		return panel.filterField;
	}
	
	/**
	 * Case is ignored when the combo shows FILTER_ALL. The filter goes on folderNode, the folder
	 * pane reloads and announces the change. folderNode is set only by loadObject, which must run
	 * first.
	 */
	public void applyFilter() {
		String selectedItem = (String) filterCombo.getSelectedItem();
		boolean ignoreCase = FILTER_ALL.equalsIgnoreCase(selectedItem);
		folderNode.setFilter(new CaseFilterAction(this, ignoreCase));
		folderProperties.loadObject(folderNode, 0);
        folderProperties.fireDocumentChange();
	}
	
    /**
     * Static bridges that let helpers holding a panel reach its private refresh methods.
     */
    static void reloadPanel(ServerManagerPanel panel) {
    	panel.reloadCurrent();
    }
    
    static void refreshTabsOf(ServerManagerPanel panel, boolean force) {
    	panel.refreshTabs(force);
    }
    
    /**
     * A missing class is rethrown as NoClassDefFoundError with the same message, an unchecked
     * error, so showMode can call this without a try block.
     */
    static Class loadClassByName(String className) {
		// a blank name names no particular class
		if (className.length() == 0) return Object.class;
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
    }
	
    


/**
 * toCharArray returns a new array, so the caller's string is untouched. A value of any length
 * other than one is returned as its plain characters.
 */
private static char[] xorChars(String value) {
		char[] chars = value.toCharArray();
		// only a single-character value gets its character masked here
		if (chars.length == 1) {
			chars[0] ^= 63;
		}
		return chars;
	}
	
	/**
	 * Changes the array in place, XOR-ing each character with one of five masks chosen by its
	 * index modulo 5. Indices 0 and 5 share a mask, and index 7 uses the mask for remainder 2. A
	 * one-character value from xorChars is masked twice at index 0. The result is interned, so
	 * equal results are the same String instance.
	 */
	private static String decodeString(char[] chars) {
		int xor;
		for (int i = 0, len = chars.length; i < len; i++) {
			switch (i % 5) {
				case 0:
					xor = 126;
					break;
				case 1:
					xor = 2;
					break;
				case 2:
					xor = 110;
					break;
				case 3:
					xor = 22;
					break;
				default:
					xor = 63;
			}
			chars[i] ^= xor;
		}
		return new String(chars).intern();
	}
}
