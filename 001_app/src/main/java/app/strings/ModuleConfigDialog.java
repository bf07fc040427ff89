/*
 * Builds a modal dialog that shows configuration nodes in a tree on the top side of a split pane,
 * with detail tabs below it. The user picks which member of each group is preset, and on OK the
 * choices are written as a ConfigState to the global configuration file. The constructor lays out
 * every component through buildUi. show installs a placeholder root, and loadTree later replaces
 * it with the real tree, after addConfigNodes and addExtensionLibraries have grafted extra
 * branches onto it. Clicks follow a fixed order: the first click on a node shows its details
 * through loadSelection and updateView, and a second click on the same node toggles it. The dialog
 * keeps lastSelectedNode and lastTreePath as per-instance selection state. moduleTabs,
 * libraryChanged and treePopulated are static, so every dialog instance shares them.
 */
package app.strings;

import com.alvino.ifxstudio.api.config.ConfigState;
import com.alvino.ifxstudio.api.config.ConfigurationManager;
import com.alvino.ifxstudio.api.config.GeometryParameter;
import com.alvino.ifxstudio.api.explorer.BasicStudioExplorer;
import com.alvino.ifxstudio.api.explorer.NodeEvent;
import com.alvino.ifxstudio.api.explorer.StudioNode;
import com.alvino.ifxstudio.api.module.ModuleException;
import com.alvino.ifxstudio.api.module.ModuleInstallationTab;
import com.alvino.ifxstudio.api.workspace.ExtensionLibrary;
import com.alvino.ifxstudio.api.workspace.StudioApplication;
import com.alvino.ifxstudio.api.workspace.StudioWorkspace;
import com.alvino.ifxstudio.util.GrayOutTextField;
import com.alvino.ifxstudio.util.HintTextArea;
import com.alvino.ifxstudio.util.IconLoader;
import com.alvino.ifxstudio.util.NarrowOptionPane;
import com.alvino.ifxstudio.util.SSJEDialog;
import com.alvino.ifxstudio.util.ServerStudioUtils;

import app.config.features.ExplorerNode;

import java.awt.Color;
import java.awt.Component;
import javax.swing.text.JTextComponent;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.TableModelEvent;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * The dialog's fields are the Swing components that buildUi arranges, plus the selection and
 * loading state read by the tree handlers and by saveAndClose.
 */
public class ModuleConfigDialog extends SSJEDialog {
  boolean initialized;
  /**
   * Set only when a toggle in toggleNodeSelection changes a preset. confirmClose offers to save on
   * window close only while this is true.
   */
  boolean modified;
  static GeometryParameter geometry;
  /**
   * Read once for each dialog. When it is true, buildUi hides the show-all and hide-all buttons,
   * and addExtensionLibraries returns without adding anything or setting treePopulated.
   */
  boolean legacyMode = BuildInfo.isBetaEnabled();

  private final static String lookupKeyE = "";

  private final static String lookupKeyF = "";

  private final static String lookupKeyG = "";

  private final static String lookupKeyH = "";

  private final static String lookupKeyI = "";

  private final static String lookupKeyJ = "";

  /**
   * Static, so tabs registered through registerTab are shared by every dialog instance. onOkAction
   * casts element 0 to ModuleTab, so the first registered tab must be of that type before OK is
   * pressed.
   */
  static Vector moduleTabs = new Vector(1);
  /**
   * Static guard. Once addConfigNodes has finished in any instance, later calls return at once, so
   * its branch is grafted onto a tree only the first time.
   */
  static boolean libraryChanged;

  /**
   * The order matters. pack lets the layouts compute preferred sizes, setSize then overrides the
   * packed size with a fixed 730 by 570, and the dialog is centred before the tabs are refreshed.
   * Any exception is printed, so construction still returns a dialog, possibly only partly built.
   */
  public ModuleConfigDialog(Frame parent, String title, boolean modal) {
    super(parent, title, modal);

    try {
      buildUi();
      pack();
      setSize(730, 570);
      setLocationRelativeTo(null);
      // buildUi ends with treeDetailPanel as the only tab, so this call to updateTabs(false) hits
      // the early return and inserts no module tabs yet.
      refreshTabs();

      explorer.getTree().setCellRenderer(new ProjectTreeCellRenderer(this));
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public ModuleConfigDialog() {
    // Opens modally over the application's current frame.
    this(StudioApplication.getCurrentFrame(), decodeString(""), true);
  }

  public static void registerTab(ModuleInstallationTab tab) {
    // A tab added here appears in every dialog the next time updateTabs runs. Adding the same tab
    // twice puts it in the Vector twice.
    moduleTabs.add(tab);
  }

  public static void unregisterTab(ModuleInstallationTab tab) {
    // Vector.remove drops only the first equal element and does nothing if the tab is absent.
    moduleTabs.remove(tab);
  }

  private void refreshTabs() {
    updateTabs(false);
  }

  /**
   * Inserts every registered tab into tabbedPane. Passing true forces the insertion even while the
   * single tree-detail tab is showing. Called with true from updateView's library-panel branch,
   * and with false through refreshTabs after the general tab has been put first.
   */
  private void updateTabs(boolean orQuiet) {
    // the module tabs are only inserted when forced while the tree detail tab is shown
    if (tabbedPane.getComponentAt(0).equals(treeDetailPanel) && !orQuiet) {
      return;
    }
    for (int x = 0; x < moduleTabs.size(); x++) {
      ModuleInstallationTab t = (ModuleInstallationTab)moduleTabs.elementAt(x);
      if (t != null) {
        // Each tab is wired to this dialog and to moduleTable before its component is inserted, so
        // the tab can reach both as soon as it is shown.
        t.setParent(this);
        t.setGrid(moduleTable);
        JComponent c = t.getComponent();
        if (c != null) {
          c.setMinimumSize(new Dimension(50, 50));
        }
        // JTabbedPane.insertTab requires the position to lie between 0 and the current tab count.
        // A larger position from a tab throws out of this loop, because only the look-and-feel
        // update below is guarded.
        tabbedPane.insertTab(t.getTabTitle(), null, c, null, t.getPosition());
        try {
          // Refreshes the look and feel of a component created outside this dialog, then hides it.
          // A failure here is printed, and the loop carries on with the next tab.
          SwingUtilities.updateComponentTreeUI(c);
          c.setVisible(false);
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    }
  }

  /**
   * The click only counts when it lands on a tree row and a selection exists. The event then
   * carries the selected tree node, which can differ from the clicked row, to toggleNodeSelection.
   */
  void handleTreeClick(MouseEvent e) {
    NodeEvent ne = new NodeEvent(explorer, 0);
    TreePath treePath = explorer.getTree().getPathForLocation(e.getX(),
        e.getY());
    if (treePath != null) {
      if (explorer.getTree().getSelectionPath() != null) {
        ne.treeNode = (DefaultMutableTreeNode)explorer.getTree()
            .getSelectionPath().getLastPathComponent();

        toggleNodeSelection(ne);
      }
    }
  }

  JTextArea logArea;

  /**
   * Holds the copy and select-all actions that buildUi adds at its end.
   */
  JPopupMenu popupMenu = new JPopupMenu();
  Component invoker;
  JTextComponent editor;
  MouseAdapter popupMouse = new PopupMenuListener(this);
  Action copyAction = new EditorCopyAction(this);
  Action selectAllAction = new EditorSelectAllAction(this);
  /**
   * Static and built lazily by lookupString, so every instance shares one table.
   */
  private static HashMap stringTable;

  /**
   * Always returns 1. A node is only changed on a second click after it has become
   * lastSelectedNode. Literal nodes, already-preset leaves, invisible nodes, disabled nodes and a
   * No answer all leave the tree untouched. Disabled nodes show a message first.
   */
  int toggleNodeSelection(NodeEvent e) {
    ConfigNode node = (ConfigNode)explorer.getSelectedNode();
    if (node == null) {
      return 1;
    }
    // a first click only selects the node
    if (!node.equals(lastSelectedNode)) {
      // The node is remembered only if loadSelection succeeded. When a module tab rejects the
      // node, the next click is treated as a first click again.
      if (loadSelection()) {
        lastSelectedNode = node;
      }
      return 1;
    }
    if (node.literal) {
      return 1;
    }
    // A preset leaf is never cleared here. Because of this, every leaf that reaches the toggle
    // goes from false to true and takes the branch below.
    if (node.leaf && node.preset) {
      return 1;
    }
    if (!node.visible) {
      return 1;
    }
    if (!node.enabled) {
      JOptionPane.showMessageDialog(this, decodeString(""));
      return 1;
    }
    int des = JOptionPane.showConfirmDialog(this,
        decodeString(""),
        StudioApplication.getTitle(), JOptionPane.YES_NO_OPTION);
    if (des != JOptionPane.YES_OPTION) {
      return 1;
    }
    // toggle
    node.preset = (!node.preset);
    // Radio-button behaviour among siblings. Suppose the parent has children A, B and C, with B
    // preset. Confirming a toggle on C makes C preset and sets A and B to false, and it locks the
    // parent so buildConfigState sees a change.
    if (node.preset && node.leaf) {
      modified = true;

      // The parent is found through the tree node carried by the event, which handleTreeClick
      // fills from the current selection.
      ConfigNode ifxlet = (ConfigNode)((DefaultMutableTreeNode)e
          .getTreeNode().getParent()).getUserObject();
      ifxlet.locked = true;
      StudioNode[] children = ifxlet.getChildren(false);
      if (children != null) {
        for (int i = 0; i < children.length; i++) {
          if (children[i] != node) {
            ((ConfigNode)children[i]).preset = false;
          }
        }
      }
      e.getExplorer().getTree().repaint();
      return 1;
    }
    // For a group, every child loses its preset, and the children's visibility follows the group's
    // new state. Turning a group of three on shows all three and presets child 0. Turning it off
    // hides them all, with none preset.
    if (!node.leaf) {
      modified = true;
      ConfigNode con;

      StudioNode[] children = node.getChildren(false);

      node.locked = true;
      if (children != null) {
        for (int i = 0; i < children.length; i++) {
          ((ConfigNode)children[i]).preset = false;
          con = (ConfigNode)children[i];
          con.visible = node.preset;
        }

        if (node.preset && (children.length > 0)) {
          ((ConfigNode)children[0]).preset = true;
        }
      }
      // Expands the group so its freshly shown children can be seen.
      e.getExplorer().expand(e.getTreeNode());
    }
    e.getExplorer().getTree().repaint();
    return 1;
  }

  void buildUi() throws Exception {
    // Read before any layout work. At the end of buildUi, a non-zero value flips
    // ExplorerNode.flagSet, so each call made while it is non-zero inverts that flag again.
    int i = ApplicationContext.flag;

    // Must run before topPanel, bottomPanel and optionsPanel receive their borders further down.
    // Otherwise those calls would pass null borders.
    titleTopBorderInit();
    mainPanel.setLayout(gridLayout);

    treeDetailPanel.setLayout(gridLayout);

    textPane.setEditable(false);
    textPane.setWrapStyleWord(true);
    textPane.setLineWrap(true);
    textPane.setBackground(UIManager.getColor(decodeString("")));
    textPane.setFont(nameField2.getFont());

    generalPanel.setMinimumSize(new Dimension(50, 50));

    titleLabel.setText(decodeString(""));
    okButton.setToolTipText("");
    okButton.setText(decodeString(""));
    StudioApplication.assignHelpTopicID(okButton, decodeString(""));
    // okButton carries a help topic and a help listener as well as the OkActionListener added
    // below, so both listeners run on each press.
    okButton.addActionListener(StudioApplication.createHelpEventListener());
    helpButton.setVisible(false);
    helpButton.setText(decodeString(""));
    helpButton.setMargin(new Insets(2, 2, 2, 2));

    splitPane.setDividerLocation(300);

    moduleTable.getSelectionModel().addListSelectionListener(new
        OwnerSelectionListener(this));
    explorer.getTree().addMouseListener(treeMouseListener);
    explorer.getTree().getSelectionModel().addTreeSelectionListener(new
        OwnerTreeSelectionListener(this));
    okButton.addActionListener(new OkActionListener(this));
    expandButton.setMargin(new Insets(2, 2, 2, 2));
    expandButton.setText(decodeString(""));
    expandButton.addActionListener(new OwnerActionListenerA(this));
    collapseButton.setMargin(new Insets(2, 2, 2, 2));
    collapseButton.setText(decodeString(""));
    collapseButton.addActionListener(new CloseDialogListener(this));
    helpButton.addActionListener(new ForwardingActionListenerB(this));
    cancelButton.setText(decodeString(""));
    cancelButton.addActionListener(new ForwardingActionListenerG(this));
    resetButton.setVisible(false);
    resetButton.setMargin(new Insets(2, 2, 2, 2));
    resetButton.setText(decodeString(""));
    resetButton.addActionListener(new OwnerActionListener(this));
    generalPanel.setLayout(generalLayout);
    nameLabel.setText(decodeString(""));
    detailPanel.setLayout(detailLayout);
    extraPanel.setLayout(extraLayout);
    captionLabel.setText(decodeString(""));
    descriptionLabel.setText(decodeString(""));
    descriptionArea.setEditable(false);
    versionLabel.setText(decodeString(""));
    captionField.setEditable(false);
    versionField.setEditable(false);
    authorLabel.setText(decodeString(""));
    dateLabel.setText(decodeString(""));
    infoArea.setText("");
    infoArea.setEditable(false);
    authorField.setEditable(false);
    dateField.setEditable(false);
    getContentPane().setLayout(rootLayout);
    moduleTable.addMouseListener(new NoOpClickListener(this));
    pathLabel.setText(decodeString(""));
    sizeLabel.setText(decodeString(""));
    nameField.setEditable(false);
    pathField.setEditable(false);
    sizeField.setEditable(false);
    showCheck.setSelected(true);
    showCheck.setVisible(false);
    showCheck.setText(decodeString(""));
    addWindowListener(new WindowCloseListener(this));
    textLabel.setText(decodeString(""));
    configPanel.setLayout(textLayout);
    textArea.setEditable(false);
    textArea.addComponentListener(new ComponentShownListener(this));
    keyLabel.setText(decodeString(""));
    keyField.setEditable(false);
    valueLabel.setText(decodeString(""));
    valueField.setEditable(false);
    // The explorer tree goes on the top side of the split and the tabs below it. This divider
    // location replaces the 300 set earlier, and startLoading sets 300 again later.
    splitPane.setTopComponent(explorer);
    splitPane.setBottomComponent(tabbedPane);
    splitPane.setDividerLocation(200);
    tabbedPane.addChangeListener(new OwnerChangeListener(this));
    configPanel.addComponentListener(new ShowEventAdapter(this));
    applyButton.setText(decodeString(""));
    applyButton.addActionListener(new SaveConfigListener(this));
    nameLabel2.setText(decodeString(""));
    extraLabel.setText(decodeString(""));
    nameField2.setEditable(false);
    headerLabel.setForeground(Color.black);
    headerLabel.setText("");
    Font bold = headerLabel.getFont();
    headerLabel.setFont(bold.deriveFont(Font.BOLD, bold.getSize() + 3));
    labelD.setText(decodeString(""));
    labelE.setText(decodeString(""));
    labelG.setText(decodeString(""));
    labelI.setText(decodeString(""));
    labelK.setText(decodeString(""));
    labelM.setText(decodeString(""));
    fieldN.addActionListener(new OwnerActionListenerH(this));
    labelO.setText(decodeString(""));
    labelQ.setText(decodeString(""));
    labelS.setText(decodeString(""));
    topPanel.setLayout(gridLayout);
    bottomPanel.setLayout(gridLayout);
    topPanel.setBorder(topBorder);
    bottomPanel.setBorder(bottomBorder);
    fieldP.setEditable(false);
    fieldR.setEditable(false);
    fieldT.setEditable(false);
    fieldF.setEditable(false);
    fieldH.setEditable(false);
    fieldJ.setEditable(false);
    fieldL.setEditable(false);
    optionsArea.setText(decodeString(""));
    optionsArea.setEditable(false);
    optionsPanel.setLayout(optionsLayout);
    optionsLabel.setText(decodeString(""));
    optionsPanel.setBorder(optionsBorder);
    optionsArea.setLineWrap(true);
    optionsArea.setWrapStyleWord(true);
    showAllButton.setToolTipText("");
    showAllButton.setText(decodeString(""));
    showAllButton.setVisible(!legacyMode);
    showAllButton.addActionListener(new SelectAllListener(this));
    hideAllButton.setText(decodeString(""));
    hideAllButton.setVisible(!legacyMode);
    hideAllButton.addActionListener(new DeselectAllListener(this));

    extraButton.setText(decodeString(""));
    extraButton.setVisible(false);
    extraButton.addActionListener(new ExtraActionListener(this));

    treeDetailPanel.add(textPane,
        new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0
        , GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
        new Insets(5, 5, 5, 5), 0, 0));
    detailPanel.add(topPanel, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0
        , GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
        new Insets(0, 10, 0, 5), 0, 0));
    detailPanel.add(bottomPanel, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0
        , GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
        new Insets(10, 10, 0, 5), 0, 0));
    this.getContentPane()
        .add(mainPanel, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0
        , GridBagConstraints.CENTER, GridBagConstraints.BOTH,
        new Insets(0, 0, 0, 0), 0, 0));
    detailPanel.add(topPanel, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0
        , GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
        new Insets(0, 10, 0, 5), 0, 0));
    detailPanel.add(bottomPanel, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0
        , GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
        new Insets(10, 10, 0, 5), 0, 0));
    // optionsPanel is added here with horizontal fill. updateView re-adds it alone with fill BOTH
    // when the selected node calls for the options view.
    detailPanel.add(optionsPanel, new GridBagConstraints(0, 2, 1, 1, 0.2, 1.0
        , GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
        new Insets(0, 0, 0, 0), 0, 0));
    topPanel.add(labelE, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
        , GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
        new Insets(5, 5, 0, 5), 0, 0));
    topPanel.add(fieldF, new GridBagConstraints(1, 1, 3, 1, 1.0, 0.0
        , GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
        new Insets(5, 0, 0, 30), 0, 0));
    topPanel.add(labelG, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0
        , GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
        new Insets(5, 5, 0, 5), 0, 0));
    topPanel.add(fieldH, new GridBagConstraints(1, 2, 1, 1, 1.0, 0.0
        , GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
        new Insets(5, 0, 0, 0), 0, 0));
    topPanel.add(labelI, new GridBagConstraints(2, 2, 1, 1, 0.0, 0.0
        , GridBagConstraints.CENTER, GridBagConstraints.NONE,
        new Insets(5, 5, 0, 5), 0, 0));
    topPanel.add(fieldJ, new GridBagConstraints(3, 2, 1, 1, 1.0, 0.0
        , GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
        new Insets(5, 0, 0, 30), 0, 0));
    topPanel.add(labelK, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0
        , GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
        new Insets(5, 5, 0, 5), 0, 0));
    topPanel.add(fieldL, new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0
        , GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
        new Insets(5, 0, 0, 0), 0, 0));
    topPanel.add(labelM, new GridBagConstraints(0, 4, 1, 1, 0.0, 1.0
        , GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
        new Insets(5, 5, 0, 5), 0, 0));
    fieldN.setEditable(false);
    topPanel.add(fieldN, new GridBagConstraints(1, 4, 3, 1, 0.0, 0.0
        , GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
        new Insets(5, 0, 0, 30), 0, 0));
    bottomPanel.add(labelO, new GridBagConstraints(0, 5, 1, 1, 0.0, 0.0
        , GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
        new Insets(5, 5, 0, 5), 0, 0));
    bottomPanel.add(fieldP, new GridBagConstraints(1, 5, 3, 1, 1.0, 0.0
        , GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
        new Insets(5, 0, 0, 30), 0, 0));
    bottomPanel.add(labelQ, new GridBagConstraints(0, 6, 1, 1, 0.0, 0.0
        , GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
        new Insets(5, 5, 0, 5), 0, 0));
    bottomPanel.add(fieldR, new GridBagConstraints(1, 6, 3, 1, 1.0, 0.0
        , GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
        new Insets(5, 0, 0, 30), 0, 0));
    bottomPanel.add(labelS, new GridBagConstraints(0, 7, 1, 1, 0.0, 1.0
        , GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
        new Insets(5, 5, 0, 5), 0, 0));
    bottomPanel.add(fieldT, new GridBagConstraints(1, 7, 3, 1, 1.0, 0.0
        , GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
        new Insets(5, 0, 0, 30), 0, 0));
    optionsArea.setEditable(false);
    optionsArea.setBackground(UIManager.getColor(decodeString("")));
    optionsArea.setText(decodeString(""));
    optionsPanel.add(optionsArea, new GridBagConstraints(0, 0, 2, 1, 1.0, 0.0
        , GridBagConstraints.CENTER, GridBagConstraints.BOTH,
        new Insets(10, 5, 5, 5), 0, 0));
    optionsPanel.add(optionsLabel, new GridBagConstraints(0, 2, 1, 1, 0.0, 1.0
        , GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
        new Insets(15, 0, 0, 5), 0, 0));
    optionsPanel.add(userField, new GridBagConstraints(1, 2, 1, 1, 1.0, 1.0
        , GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
        new Insets(15, 0, 0, 30), 0, 0));

    // The split pane fills row 1 across nine columns. The buttons sit in row 4 in this order:
    // show-all in column 3, extra in 4, hide-all in 5, cancel in 6, apply in 7 and OK in 8.
    mainPanel.add(splitPane, new GridBagConstraints(0, 1, 9, 2, 1.0, 1.0
        , GridBagConstraints.WEST, GridBagConstraints.BOTH,
        new Insets(0, 0, 0, 0), 0, 0));
    tabbedPane.addTab(decodeString(""), generalPanel);

    innerPanel.setLayout(gridLayout);

    generalPanel.add(descriptionLabel, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0
        , GridBagConstraints.WEST, GridBagConstraints.NONE,
        new Insets(5, 10, 0, 0), 0, 0));
    generalPanel.add(descScroll, new GridBagConstraints(0, 3, 2, 1, 1.0, 1.0
        , GridBagConstraints.WEST, GridBagConstraints.BOTH,
        new Insets(0, 5, 0, 5), 0, 0));
    generalPanel.add(innerPanel, new GridBagConstraints(0, 1, 2, 1, 0.0, 0.0
        , GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
        new Insets(0, 5, 0, 5), 0, 0));
    innerPanel.add(versionField, new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0
        , GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
        new Insets(5, 5, 0, 0), 0, 0));
    innerPanel.add(versionLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
        , GridBagConstraints.WEST, GridBagConstraints.NONE,
        new Insets(5, 5, 0, 0), 0, 0));
    innerPanel.add(keyField, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0
        , GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
        new Insets(5, 5, 0, 0), 0, 0));
    innerPanel.add(keyLabel, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0
        , GridBagConstraints.WEST, GridBagConstraints.NONE,
        new Insets(5, 5, 0, 0), 0, 0));
    innerPanel.add(captionLabel, new GridBagConstraints(2, 2, 1, 1, 0.0, 0.0
        , GridBagConstraints.WEST, GridBagConstraints.NONE,
        new Insets(5, 10, 0, 0), 0, 0));
    innerPanel.add(captionField, new GridBagConstraints(3, 2, 1, 1, 0.0, 0.0
        , GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
        new Insets(5, 5, 0, 0), 0, 0));
    innerPanel.add(nameLabel2, new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0
        , GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
        new Insets(5, 10, 0, 0), 0, 0));
    innerPanel.add(nameField2, new GridBagConstraints(3, 1, 1, 1, 1.0, 0.0
        , GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
        new Insets(0, 5, 0, 0), 0, 0));
    innerPanel.add(headerLabel, new GridBagConstraints(0, 0, 4, 1, 0.0, 0.0
        , GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
        new Insets(10, 7, 9, 3), 0, 0));
    explorer.setToolBarVisible(false);
    extraPanel.add(nameLabel, new GridBagConstraints(0, 5, 1, 1, 0.0, 0.0
        , GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
        new Insets(5, 5, 0, 0), 0, 0));
    extraPanel.add(nameField, new GridBagConstraints(1, 5, 1, 1, 1.0, 0.0
        , GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
        new Insets(5, 5, 0, 5), 0, 0));
    tabbedPane.addTab(decodeString(""), extraPanel);
    extraPanel.add(infoScroll, new GridBagConstraints(0, 9, 2, 1, 0.0, 1.0
        , GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
        new Insets(0, 5, 0, 5), 0, 0));
    extraPanel.add(extraLabel, new GridBagConstraints(0, 8, 1, 1, 0.0, 0.0
        , GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
        new Insets(5, 5, 0, 0), 0, 0));
    extraPanel.add(authorLabel, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0
        , GridBagConstraints.WEST, GridBagConstraints.NONE,
        new Insets(5, 5, 0, 0), 0, 0));
    extraPanel.add(authorField, new GridBagConstraints(1, 3, 1, 1, 1.0, 0.0
        , GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
        new Insets(5, 5, 0, 5), 0, 0));
    extraPanel.add(dateLabel, new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0
        , GridBagConstraints.WEST, GridBagConstraints.NONE,
        new Insets(5, 5, 0, 0), 0, 0));
    extraPanel.add(dateField, new GridBagConstraints(1, 4, 1, 1, 1.0, 0.0
        , GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
        new Insets(5, 5, 0, 5), 0, 0));
    tabbedPane.add(configPanel, decodeString(""));
    configPanel.add(textScroll, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0
        , GridBagConstraints.CENTER, GridBagConstraints.BOTH,
        new Insets(0, 0, 0, 0), 0, 0));
    textArea.setText(decodeString(""));
    textScroll.getViewport().add(textArea, null);

    textArea.setText("");
    mainPanel.add(cancelButton, new GridBagConstraints(6, 4, 1, 1, 1.0, 0.0
        , GridBagConstraints.NORTHEAST, GridBagConstraints.NONE,
        new Insets(10, 0, 10, 5), 0, 0));
    mainPanel.add(applyButton, new GridBagConstraints(7, 4, 1, 1, 0.0, 0.0
        , GridBagConstraints.NORTHEAST, GridBagConstraints.NONE,
        new Insets(10, 5, 10, 5), 0, 0));
    mainPanel.add(okButton, new GridBagConstraints(8, 4, 1, 1, 0.01, 0.0
        , GridBagConstraints.NORTHEAST, GridBagConstraints.NONE,
        new Insets(10, 5, 10, 10), 0, 0));
    mainPanel.add(showAllButton, new GridBagConstraints(3, 4, 1, 1, 0.0, 0.0
        , GridBagConstraints.CENTER, GridBagConstraints.NONE,
        new Insets(5, 5, 5, 0), 0, 0));
    mainPanel.add(hideAllButton, new GridBagConstraints(5, 4, 1, 1, 0.0, 0.0
        , GridBagConstraints.CENTER, GridBagConstraints.NONE,
        new Insets(0, 5, 0, 0), 0, 0));
    mainPanel.add(extraButton, new GridBagConstraints(4, 4, 1, 1, 0.0, 0.0
        , GridBagConstraints.CENTER, GridBagConstraints.NONE,
        new Insets(0, 5, 0, 5), 0, 0));
    tabbedPane.setMinimumSize(new Dimension(50, 50));
    // Discards the general, extra and config tabs added above, leaving treeDetailPanel as the only
    // tab. updateTabs and updateView both test for this single-tab state.
    tabbedPane.removeAll();
    tabbedPane.addTab(decodeString(""), treeDetailPanel);
    textPane.invalidate();
    // Fills the start-up text from the string table. lookupString returns null for a key the table
    // lacks.
    textPane.setText(lookupString(decodeString("")));
    treeDetailPanel.validate();
    popupMenu.add(copyAction).setText(decodeString(""));
    popupMenu.add(selectAllAction).setText(decodeString(""));
    if (i != 0) {
      ExplorerNode.flagSet = !ExplorerNode.flagSet;
    }
  }

  /**
   * Creates three titled etched borders that share a white highlight. Their shadow colour is
   * 165-17, 162-17, 157-17, which is RGB 148, 145, 140.
   */
  private void titleTopBorderInit() {
    topBorder = new TitledBorder(BorderFactory.createEtchedBorder(
        Color.white, new Color(165 - 17, 162 - 17, 157 - 17)),
        decodeString(""));
    bottomBorder = new TitledBorder(BorderFactory.createEtchedBorder(
        Color.white, new Color(165 - 17, 162 - 17, 157 - 17)),
        decodeString(""));
    optionsBorder = new TitledBorder(BorderFactory.createEtchedBorder(
        Color.white, new Color(165 - 17, 162 - 17, 157 - 17)),
        decodeString(""));
  }

  /**
   * libraryNode, configNode and featureNode are assigned by loadTree. buildConfigState
   * dereferences all three, so saving requires a completed load.
   */
  ConfigNode libraryNode = null;
  ConfigNode configNode = null;
  ConfigNode featureNode = null;
  TitledBorder titleBorder;

  /**
   * Acts only on a literal node. It expands each child except those whose caption matches either
   * of two excluded captions. When the child holding libraryNode is reached, it is selected and
   * recorded as lastSelectedNode, so the user's next click on it toggles rather than just selects.
   */
  void expandCaptioned(TreeNode tn) {
    if (tn == null) {
      return;
    }
    ConfigNode node = (ConfigNode)((DefaultMutableTreeNode)tn).getUserObject();
    if ((node == null) || (!node.literal)) {
      return;
    }
    Enumeration en = tn.children();
    if (en == null) {
      return;
    }
    while (en.hasMoreElements()) {
      DefaultMutableTreeNode cn = (DefaultMutableTreeNode)en
          .nextElement();
      try {
        ConfigNode child = (ConfigNode)cn.getUserObject();
        if (child.getCaption().equals(decodeString(""))
            || child.getCaption().equals(decodeString(""))) {
          continue;
        }
        explorer.expand(cn);
        try {
          if (cn.getUserObject().equals(libraryNode)) {
            explorer.getTree()
                .setSelectionPath(new TreePath(cn.getPath()));
            lastSelectedNode = libraryNode;
          }
        } catch (Exception e) {
          // a failed selection leaves the tree as it is
        }
      } catch (Exception e) {
        // Any failure while handling one child is printed along with that child's caption, and the
        // loop moves on to the next child.
        System.out.println(decodeString("") +
            ( (ConfigNode) cn.getUserObject()).getCaption());
      }
    }
  }

  String readText(String s, int i) {
    // Returns part i of s as split by CertificateUtils.readPart. loadSelection takes parts 1 and 2
    // of a library's version information.
    return CertificateUtils.readPart(s, i);
  }

  /**
   * Label and field pairs lettered E through N are placed in topPanel and O through T in
   * bottomPanel by buildUi. loadSelection fills the fields from the selected library's properties.
   */
  JLabel labelD = new JLabel();
  JLabel labelE = new JLabel();
  GrayOutTextField fieldF = new GrayOutTextField();
  JLabel labelG = new JLabel();
  GrayOutTextField fieldH = new GrayOutTextField();
  JLabel labelI = new JLabel();
  GrayOutTextField fieldJ = new GrayOutTextField();
  JLabel labelK = new JLabel();
  GrayOutTextField fieldL = new GrayOutTextField();
  JLabel labelM = new JLabel();
  GrayOutTextField fieldN = new GrayOutTextField();
  JLabel labelO = new JLabel();
  GrayOutTextField fieldP = new GrayOutTextField();
  JLabel labelQ = new JLabel();
  GrayOutTextField fieldR = new GrayOutTextField();
  JLabel labelS = new JLabel();
  GrayOutTextField fieldT = new GrayOutTextField();
  JPanel bottomPanel = new JPanel();
  JPanel topPanel = new JPanel();
  TitledBorder topBorder;
  TitledBorder bottomBorder;
  JPanel optionsPanel = new JPanel();
  JPanel innerPanel = new JPanel();
  /**
   * The options text area and the user field below it make up optionsPanel. saveAndClose stores
   * userField's text as an application property before each tab finalizes.
   */
  ConfigTextArea optionsArea = new ConfigTextArea();
  GridBagLayout optionsLayout = new GridBagLayout();
  JLabel optionsLabel = new JLabel();
  TitledBorder optionsBorder;
  JTextField userField = new JTextField();

  boolean pending = false;

  void onCustomAction(ActionEvent e) {
  }

  void onNoAction(ActionEvent e) {
  }

  /**
   * Saves only if the first registered tab, cast to ModuleTab, confirms. Its confirmed flag is
   * reset after every press, whatever the outcome.
   */
  void onOkAction(ActionEvent e) {
    if (((ModuleTab) moduleTabs.elementAt(0)).confirmSave()) {
      saveAndClose(null);
    }
    ((ModuleTab) moduleTabs.elementAt(0)).confirmed = false;
  }

  void onCancel(ActionEvent e) {
  }

  void onExtraAction(ActionEvent e) {
  }

  /**
   * Clears the selected module in each registered tab, then empties every detail field. A tab that
   * throws keeps its state, and the others are still cleared.
   */
  void clearFields() {
    for (int i = 0; i < moduleTabs.size(); i++) {
      ModuleInstallationTab tab = (ModuleInstallationTab)moduleTabs
          .elementAt(i);
      try {
        if (tab != null) {
          tab.setSelectedModule(null);
        }
      } catch (ModuleException e) {
        // a tab that rejects the reset keeps its state
      }
    }

    // A single space, not an empty string, so the header label keeps the height of one line in the
    // layout.
    headerLabel.setText(" ");

    versionField.setText("");
    versionField.setText("");
    captionField.setText("");
    descriptionArea.setText("");

    valueField.setText("");
    valueField.setToolTipText("");

    authorField.setText("");

    dateField.setText("");
    nameField.setText("");
    pathField.setText("");
    sizeField.setText("");
    keyField.setText("");
    infoArea.setText("");
    textArea.setText("");
  }

  /**
   * Each character is XORed with one of five fixed values chosen by its position modulo 5; for
   * example, position 6 gives 6 % 5 = 1 and uses 0x49. The result has the same length as the
   * input. Because XOR undoes itself, applying the method twice returns the original text.
   */
  private static String decodeString(String s) {
    char[] value = s.toCharArray();
    int index = 0;

    char c;

    while (index < value.length) {
      c = value[index];
      switch (index % 5) {
        case 0:
          value[index] = (char)(c ^ 0x23);
          break;
        case 1:
          value[index] = (char)(c ^ 0x49);
          break;
        case 2:
          value[index] = (char)(c ^ 0x1c);
          break;
        case 3:
          value[index] = (char)(c ^ 0x23);
          break;
        default:
          value[index] = (char)(c ^ 0x6c);
          break;
      }
      index++;
    }
    return new String(value);
  }

  /**
   * Builds the shared table on first use. It returns null for any key that is not in the table,
   * which updateView takes to mean the node has no fixed text.
   */
  private String lookupString(String s) {
    if (stringTable == null) {
      stringTable = buildStringTable();
    }
    return (String)stringTable.get(s);
  }

  JButton showAllButton = new JButton();
  JButton hideAllButton = new JButton();
  JButton extraButton = new JButton();

  /**
   * Rearranges the tabs for the selected node and does nothing when that node is already
   * lastSelectedNode. The value single is true when treeDetailPanel is the only tab. Which tab set
   * is chosen depends on two things: whether the node and lastSelectedNode carry certain
   * properties, and the value of single.
   */
  void updateView() {
    ConfigNode node = (ConfigNode)explorer.getSelectedNode();
    if (node.equals(lastSelectedNode)) {
      return;
    }
    String name = node.getCaption();
    tabbedPane.getSelectedIndex();
    boolean single = tabbedPane.getComponentAt(0).equals(treeDetailPanel)
        && tabbedPane.getTabCount() == 1;
    String lookupStr = lookupString(name);
    // A caption found in the string table gets the single text tab, titled with the caption. If
    // that tab is already alone, it is only retitled and refilled instead of being rebuilt.
    if (lookupStr != null) {
      if (!single) {
        tabbedPane.removeAll();
        tabbedPane
            .addTab(name, treeDetailPanel);
        textPane.setText(lookupStr);
        treeDetailPanel.invalidate();
        tabbedPane.invalidate();
        tabbedPane.repaint();
        return;
      }
      textPane.setText(lookupStr);
      tabbedPane.setTitleAt(0, name);
      return;
    }
    // This branch runs for a node with the property when no previous node had it. It shows
    // detailPanel as the only tab, unless the first tab's title already matches.
    if ((node.getProperty(decodeString("")) != null)
        && ((lastSelectedNode == null)
            || (lastSelectedNode.getProperty(decodeString("")) == null)
            || single)) {
      if (tabbedPane.getTabCount() <= 0) {
        return;
      }
      if (tabbedPane.getTitleAt(0).equals(decodeString(""))) {
        return;
      }
      tabbedPane.removeAll();
      tabbedPane
          .addTab(decodeString(""), detailPanel);
      tabbedPane.validate();
      tabbedPane.repaint();
    }
    else if (node.getProperty(decodeString("")) != null) {
      // Asks the node's library for a panel through invokeMethod and names the panel. A later
      // selection sees the name on tab 0 and keeps the existing panel instead of building a new
      // one. updateTabs(true) then forces the registered module tabs in beside it.
      boolean named = false;
      if (tabbedPane.getTabCount() > 0) {
        named = decodeString("").equals(tabbedPane.getComponentAt(0).getName());
      }
      if (!named) {
        tabbedPane.removeAll();
        try {
          Component component = (JPanel)node.library.invokeMethod(0, null,
              decodeString(""));
          component.setName(decodeString(""));
          tabbedPane.addTab(decodeString(""), component);
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
      textPane.invalidate();
      treeDetailPanel.invalidate();
      updateTabs(true);
      tabbedPane.validate();
      tabbedPane.repaint();
    }
    else if ((node.getProperty(decodeString("")) == null)
        && ((lastSelectedNode != null)
            ? ((lastSelectedNode.getProperty(decodeString("")) != null) || single)
            : loaded)) {
      // Rebuilding yields general, the module tabs, extra and config. With exactly one registered
      // module tab that is four tabs, so a count of 4 is taken to mean the set is already in
      // place.
      if (tabbedPane.getTabCount() == 4) {
        return;
      }
      tabbedPane.removeAll();
      tabbedPane
          .addTab(decodeString(""),
                  generalPanel);

      // Tab 0 is now generalPanel, not treeDetailPanel, so the non-forced updateTabs does insert
      // the module tabs here.
      refreshTabs();

      tabbedPane.addTab(decodeString(""), extraPanel);

      tabbedPane
          .addTab(decodeString(""),
                  configPanel);
      generalPanel.validate();
      generalPanel.repaint();
      tabbedPane.validate();
      tabbedPane.repaint();
    }
    // detailPanel holds either optionsPanel alone, filling both directions, or the top and bottom
    // panels. The layout is swapped only when the kind of node changes or the single-tab state is
    // showing.
    if ("".equals(node.getProperty(decodeString("")))
        && ((lastSelectedNode == null)
            || !"".equals(lastSelectedNode.getProperty(decodeString("")))
            || single)) {
      detailPanel.removeAll();
      detailPanel.add(optionsPanel,
                      new GridBagConstraints(0, 2, 1, 1, 0.2, 1.0
          , GridBagConstraints.CENTER, GridBagConstraints.BOTH,
          new Insets(0, 0, 0, 0), 0, 0));
      detailPanel.validate();
      detailPanel.repaint();
      return;
    }
    if (!"".equals(node.getProperty(decodeString("")))
        && ((lastSelectedNode == null)
            || "".equals(lastSelectedNode.getProperty(decodeString("")))
            || single)) {
      detailPanel.removeAll();
      detailPanel.add(topPanel, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0
          , GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
          new Insets(0, 10, 0, 5), 0, 0));
      detailPanel.add(bottomPanel, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0
          , GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
          new Insets(10, 10, 0, 5), 0, 0));
      detailPanel.validate();
      detailPanel.repaint();
    }
  }

  /**
   * Set by loadTree and markLoaded. startLoading skips the load once it is true, and updateView
   * uses it when no node has yet been selected.
   */
  boolean loaded = false;

  /**
   * Returns false when nothing is selected or when a module tab rejects the node, and true
   * otherwise. updateView runs first so that the tabs match the node before the fields are filled.
   */
  boolean loadSelection() {
    ConfigNode node = (ConfigNode)explorer.getSelectedNode();
    if (node == null) {
      return false;
    }
    updateView();
    // A node with this property only fills the eight summary fields from its library, then stops.
    // No module tab is told about it.
    if (node.getProperty(decodeString("")) != null) {
      fieldF.setText(findLibrary(node).getProperty(decodeString("")));
      fieldN.setText(findLibrary(node).getProperty(decodeString("")));
      fieldR.setText(findLibrary(node).getProperty(decodeString("")));
      fieldT.setText(findLibrary(node).getProperty(decodeString("")));
      fieldP.setText(findLibrary(node).getProperty(decodeString("")));
      fieldH.setText(findLibrary(node).getProperty(decodeString("")));
      fieldJ.setText(findLibrary(node).getProperty(decodeString("")));
      fieldL.setText(findLibrary(node).getProperty(decodeString("")));
      return true;
    }
    if (node == null) {
      clearFields();
      return true;
    }
    if (node.literal) {
      clearFields();
      return true;
    }
    if (!node.enabled) {
      clearFields();
      if (node.item != null) {
        headerLabel.setText(findLibrary(node).getName());
      }
      return true;
    }

    // a group shows its preset member
    if (!node.leaf && node.preset) {
      StudioNode[] children = node.getChildren(false);
      if (children != null) {
        for (int i = 0; i < children.length; i++) {
          if ((((ConfigNode)children[i]).preset)) {
            node = (ConfigNode)children[i];
            break;
          }
        }
      }
    }
    selectedDescription = findLibrary(node).getVersion();

    // Every registered tab is given the module. On the first rejection, the tree is returned to
    // the last accepted path, lastSelectedNode follows that restored selection, and false stops
    // toggleNodeSelection from recording the node.
    for (int i = 0; i < moduleTabs.size(); i++) {
      ModuleInstallationTab tab = (ModuleInstallationTab)moduleTabs
          .elementAt(i);
      try {
        if (tab != null) {
          tab.setSelectedModule(node.library);
        }
      } catch (ModuleException e) {
        if (lastTreePath != null) {
          explorer.getTree().setSelectionPath(lastTreePath);
        }
        lastSelectedNode = explorer.getSelectedNode();
        return false;
      }
    }
    if (node.getProperty(decodeString("")) != null) {
      return true;
    }
    // Recorded only after every tab has accepted the module, so a later rejection can fall back to
    // this path.
    lastTreePath = explorer.getTree().getSelectionPath();
    String template = findLibrary(node).getFilePath();
    String about = findLibrary(node).getVersionInfo();

    headerLabel.setText(findLibrary(node).getName());
    // The version field and nameField2 take parts 1 and 2 of the library's version information.
    versionField.setText(readText(about, 1));
    nameField2.setText(readText(about, 2));
    captionField.setText(selectedDescription);
    descriptionArea.setText(findLibrary(node).getDescription());
    // Moves the caret and scroll position to the top, so a long description starts at its
    // beginning and not at the end of the previous one.
    descriptionArea.setCaretPosition(0);
    descriptionArea.scrollRectToVisible(new Rectangle(0, 0, 0, 0));
    valueField.setText(template);
    valueField.setToolTipText(valueField.getText());
    authorField.setText(findLibrary(node).getProperty(decodeString("")));

    dateField.setText(findLibrary(node).getProperty(decodeString("")));
    nameField.setText(findLibrary(node).getProperty(decodeString("")));
    pathField.setText(findLibrary(node).getProperty(decodeString("")));
    sizeField.setText(findLibrary(node).getProperty(decodeString("")));
    keyField.setText(findLibrary(node).getProperty(decodeString("")));
    infoArea.setText(findLibrary(node).getProperty(decodeString("")));
    infoArea.setCaretPosition(0);
    // The file text is read only while the config tab is the selected tab.
    if (this.tabbedPane.getSelectedComponent().equals(configPanel)) {
      textArea.setText(readFileText(template));
      textArea.setCaretPosition(0);
      textArea.scrollRectToVisible(new Rectangle(0, 0, 0, 0));
      textScroll.getViewport().setViewPosition(new Point(0, 0));
    }
    return true;
  }

  /**
   * Reads a fixed-name file from the directory of the given path and returns its contents, or ""
   * when the path is null. Any failure returns a fixed message instead of throwing. A path without
   * a parent gives a null parent, and File(null, name) then resolves against the working
   * directory.
   */
  public static String readFileText(String template) {
    if (template != null) {
      try {
        File t = new File(template).getParentFile();
        t = new File(t, decodeString(""));
        InputStream is = new FileInputStream(t);
        StringBuffer sb = new StringBuffer();
        byte[] buffer = new byte[1024];
        int count = 0;
        // Reads in chunks of 1024 bytes and stops when read returns 0 or -1. Each chunk is turned
        // into text with the platform's default charset.
        while ((count = is.read(buffer)) > 0) {
          sb.append(new String(buffer, 0, count));
        }
        is.close();
        return sb.toString();
      } catch (Exception e) {
        return decodeString("");
      }
    }
    return "";
  }

  void afterInit() {
  }

  /**
   * Each show starts from a single placeholder root node. loadTree later installs the real root
   * through explorer.setRoot.
   */
  public void show() {
    explorer.setRoot(new DefaultMutableTreeNode(new ConfigNode(decodeString(
        ""))));
    super.show();
  }

  void openDialog() {
    // The listener has to be added before show, because showing a modal dialog blocks until the
    // dialog closes.
    addWindowListener(new WindowOpenListener(this));
    show();
  }

  void markLoaded() {
    loaded = true;
  }

  /**
   * Runs the load at most once for each dialog. The work is done by DialogRunner on a new thread,
   * so the caller returns at once.
   */
  void startLoading() {
    if (loaded) {
      return;
    }
    ModuleConfigDialog dialog = this;
    splitPane.setDividerLocation(300);
    DialogRunner loader = new DialogRunner(this, dialog);
    new Thread(loader).start();
  }

  /**
   * Adds a group of extension-library nodes at most once across all instances, because
   * treePopulated is static. A null node or a missing library list still marks the work done.
   * Legacy mode returns without marking it.
   */
  void addExtensionLibraries(StudioNode node) {
    if (treePopulated) {
      return;
    }
    if (legacyMode) {
      return;
    }
    if (node == null) {
      treePopulated = true;
      return;
    }
    StudioNode[] children = node.getChildren(false);
    Vector nodes = new Vector();
    if (children != null) {
      try {
        ExtensionLibrary[] libraries = (ExtensionLibrary[])StudioApplication
            .getProperty(decodeString(""));
        if (libraries == null) {
          treePopulated = true;
          return;
        }
        nodes.addAll(Arrays.asList(children));
        ConfigNode libraryRoot = new ExtensionNode(decodeString(""));
        // Inserts the group just before the last child, so children A, B and C become A, B, group,
        // C. With no children the index is -1, Vector throws, the exception is printed, and the
        // tree is still marked as populated.
        nodes.insertElementAt(libraryRoot, nodes.size() - 1);
        node.setChildren((StudioNode[])nodes.toArray(new StudioNode[0]));
        Vector libraryNodes = new Vector();
        for (int i = 0; i < libraries.length; i++) {
          libraryNodes.add(new ExtensionNode(libraries[i]));
        }
        libraryRoot.setChildren((StudioNode[])libraryNodes
            .toArray(new StudioNode[0]));
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    treePopulated = true;
  }

  /**
   * Appends one new node holding two entries to the end of the node's children. For example, two
   * children become an array of three. Running it before addExtensionLibraries, as loadTree does,
   * leaves that new node last, so the extension group lands just before it.
   */
  void addConfigNodes(StudioNode node) {
    if (libraryChanged) {
      return;
    }
    if (node != null) {
      StudioNode[] children = node.getChildren(false);
      if (children != null) {
        StudioNode[] nodes = new StudioNode[children.length + 1];
        System.arraycopy(children, 0, nodes, 0, children.length);
        nodes[nodes.length - 1] = new ConfigNode(decodeString(""));
        ConfigNode firstEntry = new ConfigNode(decodeString(""));
        ConfigNode secondEntry = new ConfigNode(decodeString(""));
        firstEntry.putProperty(decodeString(""), "");
        secondEntry.putProperty(decodeString(""), "");
        nodes[nodes.length - 1].setChildren(new StudioNode[]{firstEntry,
            secondEntry});
        node.setChildren(nodes);
        // When the application exposes the map property, the current date is stored in it, and the
        // second entry takes its children from another property cast to ConfigNode[].
        Map property = (Map)StudioApplication.getProperty(decodeString(""));
        if (property != null) {
          property.put(decodeString(""), new Date());
          secondEntry.setChildren((ConfigNode[])StudioApplication
              .getProperty(decodeString("")));
        }
        explorer.refreshTree(explorer.getRootNode(), 0);
      }
    }
    // Set even when node is null, so no instance runs this again. The application property is then
    // cleared.
    libraryChanged = true;
    StudioApplication.setProperty(decodeString(""), null);
  }

  void setColumnWidths() {
    // Column 0 becomes 40 pixels and column 1 becomes 200. The table must have at least two
    // columns, or getColumn throws.
    TableColumnModel columnModel = moduleTable.getColumnModel();
    TableColumn column = columnModel.getColumn(0);
    column.setWidth(40);
    column.setPreferredWidth(40);
    TableColumn secondColumn = columnModel.getColumn(1);
    secondColumn.setWidth(200);
    secondColumn.setPreferredWidth(200);
  }

  /**
   * Writes TRUE into column 0 of every row, then fires one whole-table change so the view
   * repaints. With no rows, only the event is fired.
   */
  void selectAllRows(ActionEvent e) {
    TableModel model = moduleTable.getModel();
    int rowCount = model.getRowCount();
    for (int i = 0; i < rowCount; i++) {
      model.setValueAt(Boolean.TRUE, i, 0);
    }
    moduleTable.tableChanged(new TableModelEvent(model));
  }

  /**
   * Expects a root with at least two children, and a first child with at least one child of its
   * own. libraryNode is root child 0, featureNode is the last child of child 0, and configNode is
   * root child 1. The extra branches are grafted on before setRoot, so the tree shows them when it
   * appears.
   */
  private void loadTree() throws Exception {
    StudioNode root = CertificateUtils.createRootNode();
    DefaultMutableTreeNode rootNode = new DefaultMutableTreeNode(root);
    if (rootNode != null) {
      StudioNode[] children = root.getChildren(false);
      libraryNode = (ConfigNode)children[0];
      featureNode = (ConfigNode)children[0].getChildren(false)[children[0]
          .getChildren(false).length - 1];
      configNode = (ConfigNode)children[1];
      addConfigNodes(root);
      addExtensionLibraries(root);
      explorer.setRoot(rootNode);
    }
    loaded = true;
  }

  /**
   * The same as selectAllRows, but it writes FALSE into column 0.
   */
  void deselectAllRows(ActionEvent e) {
    TableModel model = moduleTable.getModel();
    int rowCount = model.getRowCount();
    for (int i = 0; i < rowCount; i++) {
      model.setValueAt(Boolean.FALSE, i, 0);
    }
    moduleTable.tableChanged(new TableModelEvent(model));
  }

  JLabel nameLabel2 = new JLabel();
  GrayOutTextField nameField2 = new GrayOutTextField();
  JLabel extraLabel = new JLabel();
  JLabel headerLabel = new JLabel();

  void closeDialog(ActionEvent e) {
    // Disposes first, then clears pending values on the ModuleTab instances only. Other tab types
    // are left unchanged.
    dispose();
    for (int i = 0; i < moduleTabs.size(); i++) {
      ModuleInstallationTab tab = (ModuleInstallationTab)moduleTabs
          .elementAt(i);
      if (tab instanceof ModuleTab) {
        ( (ModuleTab)tab).clearPendingValues();
      }
    }
  }

  /**
   * Every non-null tab must finalize first, and the user field is stored as an application
   * property before each finalize. Then the state is built. When nothing changed the state is null
   * and nothing is written, but the dialog is still disposed. A write failure shows the exception
   * message in an error dialog.
   */
  void saveAndClose(ActionEvent e) {
    for (int i = 0; i < moduleTabs.size(); i++) {
      ModuleInstallationTab tab = (ModuleInstallationTab)moduleTabs
          .elementAt(i);
      if (tab != null) {
        try {
          StudioApplication.setProperty(decodeString(""), userField.getText());
          tab.finalizeChanges();
        } catch (ModuleException ex) {
          // a tab that refuses its changes keeps the dialog open
          return;
        }
      }
    }
    ConfigState state = buildConfigState();
    if (state != null) {
      try {
        state.putConfigState(ConfigurationManager.getGlobalFile());
        JOptionPane.showMessageDialog(StudioApplication.getCurrentFrame(),
            decodeString(""),
            StudioApplication.getTitle(), JOptionPane.INFORMATION_MESSAGE);
      } catch (Exception ex) {
        ex.printStackTrace();
        NarrowOptionPane.showErrorDialog(StudioApplication.getCurrentFrame(),
            decodeString("") + ex.getMessage());
      }
    }
    dispose();
  }

  /**
   * exportMode is set only while the feature node's value is read, then turned back off. The state
   * counts as changed when the library node, the feature node or any config child is locked. For
   * example, children c1 preset, c2 not and c3 preset give the values [v1, v3]. The method returns
   * null when nothing changed.
   */
  ConfigState buildConfigState() {
    String libraryValue = libraryNode.getSelectedValue();
    featureNode.exportMode = true;
    String featureValue = featureNode.getSelectedValue();
    featureNode.exportMode = false;
    boolean changed = libraryNode.locked || featureNode.locked;
    Vector values = new Vector(10);
    StudioNode[] children = configNode.getChildren(false);
    if (children != null) {
      for (int i = 0; i < children.length; i++) {
        ConfigNode child = (ConfigNode)children[i];
        changed = changed || child.locked;
        if (child.preset) {
          values.add(child.getSelectedValue());
        }
      }
    }
    ConfigState state = null;
    if (changed) {
      // The identifier is the current time in milliseconds, turned into a string.
      state = new ConfigState("" + System.currentTimeMillis(), libraryValue,
          featureValue, (String[])values.toArray(new String[values.size()]),
          decodeString(""), System.currentTimeMillis(), false);
    }
    return state;
  }

  /**
   * Prompts only when a toggle has set modified. A Yes answer saves through saveAndClose, and a No
   * answer returns without saving.
   */
  void confirmClose(WindowEvent e) {
    if ((modified) &&
        (JOptionPane.showConfirmDialog(this,
                                       decodeString(""), StudioApplication.getTitle(), JOptionPane.YES_NO_OPTION) ==
         JOptionPane.YES_OPTION)) {
      saveAndClose(null);
    }
  }

  void onTabChanged(ChangeEvent e) {
    if ((this.tabbedPane.getSelectedComponent() != null) &&
    (this.tabbedPane.getSelectedComponent().equals(configPanel))) {}
  }

  void handleComponentEvent(ComponentEvent e) {
  }

  /**
   * Rereads the file only when the description recorded by loadSelection differs from the last one
   * shown, so repeated events for the same selection do not touch the disk. lastDescription starts
   * as "", so the first non-empty description triggers a read. The path comes from
   * lastSelectedNode, and any failure shows a fixed message.
   */
  void refreshFileText(ComponentEvent e) {
    if (selectedDescription == null) {
      return;
    }
    String current = selectedDescription;
    if (!lastDescription.equals(current)) {
      lastDescription = current;
      try {
        String text = readFileText(findLibrary((ConfigNode)lastSelectedNode)
            .getFilePath());
        textArea.setText(text);
      } catch (Exception ex) {
        textArea.setText(decodeString(""));
      }
      textArea.setCaretPosition(0);
      textScroll.getViewport().setViewPosition(new Point(0, 0));
    }
  }

  /**
   * A leaf, or a node that already has a library, wraps that library. For a group whose children
   * are A (library a) and B (preset, library b), the result is b. With no preset child it is a,
   * and with no children the adapter wraps null.
   */
  private LibraryAdapter findLibrary(ConfigNode cn) {
    if (cn.leaf) {
      return new LibraryAdapter(cn.library);
    }
    else if ((cn.library) != null) {
      return new LibraryAdapter(cn.library);
    }
    StudioNode[] children = cn.getChildren(false);
    ExtensionLibrary library = null;
    if (children != null) {
      // the first member is the default, a preset member wins
      for (int i = 0; i < children.length; i++) {
        if (i == 0) {
          library = ((ConfigNode)children[i]).library;
        }
        ConfigNode tn = (ConfigNode)children[i];
        if (!tn.preset) {
          continue;
        }
        library = tn.library;
        break;
      }
      // Storing the library on the node means later calls take the early branch above. A preset
      // changed afterwards is therefore not picked up by this group.
      cn.library = library;
      return new LibraryAdapter(library);
    }
    else {
      return new LibraryAdapter(cn.library);
    }
  }

  public static void installListener() {
    // Each call registers a new listener with the application, so calling it twice adds two
    // listeners.
    StudioApplication.getApplication()
        .addApplicationListener(new ModuleConfigWorkspaceListener());
  }

  /**
   * Looks up a top menu by title, then adds the run action to its first submenu whose text
   * matches, with its own text and icon. A missing menu or no matching submenu adds nothing. A
   * button with null text is compared as "".
   */
  static void installMenuItem(StudioWorkspace workspace) {
    if (workspace == null) {
      return;
    }
    JMenu topMenuItem = workspace.getTopMenuItem(decodeString(""));
    if (topMenuItem != null) {
      RunAction action = new RunAction();
      for (int i = 0; i < topMenuItem.getItemCount(); i++) {
        AbstractButton button = topMenuItem.getItem(i);
        if (button == null) {
          continue;
        }
        String text = button.getText();
        if (text == null) {
          text = "";
        }
        if (button instanceof JMenu && text.equals(decodeString(""))) {
          AbstractButton item = ((JMenu)button).add(action);
          item.setText(decodeString(""));
          item.setIcon(IconLoader.getIcon(decodeString("")));
          return;
        }
      }
    }
  }

  /**
   * Builds the table of six pairs that lookupString serves. If two keys come out equal, HashMap
   * keeps the later value.
   */
  private static HashMap buildStringTable() {
    HashMap map = new HashMap();
    map.put(decodeString(""),
        decodeString(""));
    map.put(decodeString(""),
        decodeString(""));
    map.put(decodeString(""),
        decodeString(""));
    map.put(decodeString(""),
        decodeString(""));
    map.put(decodeString(""),
        decodeString(""));
    map.put(decodeString(""),
        decodeString(""));
    return map;
  }

  void openDocument(ActionEvent e) {
    DocumentLauncher.open("");
  }

  /**
   * Writes the default state to the global file and closes the dialog. If no default state exists,
   * a message is shown and the dialog stays open. An exception shows its message in an error
   * dialog and also leaves the dialog open.
   */
  void restoreDefaults(ActionEvent e) {
    try {
      ConfigState state = CertificateUtils.createDefaultConfigState();
      if (state != null) {
        state.putConfigState(ConfigurationManager.getGlobalFile());
        JOptionPane.showMessageDialog(StudioApplication.getCurrentFrame(),
            decodeString(""),
            StudioApplication.getTitle(), JOptionPane.INFORMATION_MESSAGE);
        dispose();
        return;
      }
      JOptionPane.showMessageDialog(StudioApplication.getCurrentFrame(),
          decodeString(""),
          StudioApplication.getTitle(), JOptionPane.INFORMATION_MESSAGE);
    } catch (Exception ex) {
      ex.printStackTrace();
      JOptionPane.showMessageDialog(StudioApplication.getCurrentFrame(),
          decodeString("") + ex.getMessage(), StudioApplication.getTitle(),
          JOptionPane.ERROR_MESSAGE);
    }
  }

  /**
   * Static entry point that lets code outside the instance run the private loadTree.
   */
  static void loadTreeFor(ModuleConfigDialog dialog) throws Exception {
    dialog.loadTree();
  }

  JButton expandButton = new JButton();
  JButton collapseButton = new JButton();
  JButton applyButton = new JButton();
  GridBagLayout gridLayout = new GridBagLayout();
  JLabel titleLabel = new JLabel();
  JPanel mainPanel = new JPanel();
  JTable moduleTable = new JTable();
  JScrollPane tableScroll = new JScrollPane(moduleTable);
  /**
   * The tab pane is created by a utility factory, not constructed directly.
   */
  JTabbedPane tabbedPane = ServerStudioUtils.createSSJETabbedPane();
  JSplitPane splitPane = new JSplitPane();
  JButton okButton = new JButton();
  JButton cancelButton = new JButton();
  JButton resetButton = new JButton();
  JButton helpButton = new JButton();
  JPanel generalPanel = new JPanel();
  JPanel detailPanel = new JPanel();
  JPanel extraPanel = new JPanel();
  GridBagLayout generalLayout = new GridBagLayout();
  JLabel nameLabel = new JLabel();
  GridBagLayout detailLayout = new GridBagLayout();
  GridBagLayout extraLayout = new GridBagLayout();
  JLabel captionLabel = new JLabel();
  GrayOutTextField captionField = new
      GrayOutTextField();
  JLabel descriptionLabel = new JLabel();
  HintTextArea descriptionArea = new
      HintTextArea(decodeString(""), 0);
  JLabel versionLabel = new JLabel();
  GrayOutTextField versionField = new
      GrayOutTextField();
  JLabel authorLabel = new JLabel();
  GrayOutTextField authorField = new
      GrayOutTextField();
  JLabel dateLabel = new JLabel();
  GrayOutTextField dateField = new
      GrayOutTextField();

  HintTextArea infoArea = new HintTextArea(decodeString(""), 0);
  JScrollPane infoScroll = new JScrollPane(infoArea);

  GridBagLayout rootLayout = new GridBagLayout();
  GrayOutTextField nameField = new GrayOutTextField();
  JLabel pathLabel = new JLabel();
  GrayOutTextField pathField = new GrayOutTextField();
  JLabel sizeLabel = new JLabel();
  GrayOutTextField sizeField = new GrayOutTextField();
  JCheckBox showCheck = new JCheckBox();
  JPanel configPanel = new JPanel();
  JPanel treeDetailPanel = new JPanel();
  ConfigTextArea textPane = new ConfigTextArea();
  JLabel textLabel = new JLabel();
  JScrollPane textScroll = new JScrollPane();
  ConfigTextArea textArea = new ConfigTextArea();
  GridBagLayout textLayout = new GridBagLayout();
  JLabel keyLabel = new JLabel();
  GrayOutTextField keyField = new GrayOutTextField();
  JLabel valueLabel = new JLabel();
  GrayOutTextField valueField = new GrayOutTextField();
  JScrollPane descScroll = new JScrollPane(descriptionArea);
  /**
   * Final, because the mouse and selection listeners wired in buildUi all refer to this one
   * explorer.
   */
  final BasicStudioExplorer explorer = new BasicStudioExplorer();
  /**
   * Set by loadSelection from the selected library and compared by refreshFileText against
   * lastDescription.
   */
  String selectedDescription;
  String lastDescription = "";

  int selectedRow = -1;
  /**
   * The node whose details are shown. toggleNodeSelection changes a node only when it is clicked
   * again while it is this node.
   */
  StudioNode lastSelectedNode = null;
  /**
   * Static, so the extension-library group is added only once for all dialog instances.
   */
  static boolean treePopulated = false;
  /**
   * The last selection that every module tab accepted. loadSelection restores it when a tab
   * rejects a node.
   */
  TreePath lastTreePath = null;
  MouseAdapter treeMouseListener = new ClickListener(this);
}
