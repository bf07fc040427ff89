/*
 * Displays, in a document tab, the tree of database objects that one chosen object refers to, with
 * the referring SQL text shown under the tree. loadObject records the object's accessor and
 * connection identity, and startLoad launches a thread whose run method calls the recursive
 * buildNode. When the status read from ReferenceAnalyzerDocument.lastStatus is zero, buildNode
 * parses each object's definition and resolves every distinct non-keyword leaf to a table or a
 * synthesized object, stopping at cycles, past a nesting depth of five, or when the panel is
 * closing. Tree selection fills the detail labels and editor, and the previous and next buttons
 * step through a wrapper's occurrences via moveToMatch. The fields loading, closing, saved and
 * nestingDepth are shared by the worker thread and the Swing handlers.
 */
package com.alvino.refanalyzer;

import antlr.ANTLRException;

import com.alvino.common.Folders;
import com.alvino.ifxstudio.GUIDefaults;
import com.alvino.ifxstudio.api.action.ActionPool;
import com.alvino.ifxstudio.api.action.StudioAction;
import com.alvino.ifxstudio.api.config.ConfigurationManager;
import com.alvino.ifxstudio.api.db.ConnectionEvent;
import com.alvino.ifxstudio.api.db.ConnectionListener;
import com.alvino.ifxstudio.api.db.ConnectionManager;
import com.alvino.ifxstudio.api.db.DatabaseAccessor;
import com.alvino.ifxstudio.api.db.DatabaseObject;
import com.alvino.ifxstudio.api.db.DisconnectVetoException;
import com.alvino.ifxstudio.api.explorer.CustomActionEvent;
import com.alvino.ifxstudio.api.explorer.NodeExtension;
import com.alvino.ifxstudio.api.explorer.StudioNode;
import com.alvino.ifxstudio.api.tableeditor.TEIndex;
import com.alvino.ifxstudio.api.tableeditor.TETableMetaData;
import com.alvino.ifxstudio.api.text.TextEditor;
import com.alvino.ifxstudio.api.text.TextEditorChangeListener;
import com.alvino.ifxstudio.api.text.TextEditorEvent;
import com.alvino.ifxstudio.api.workspace.ExtensionManager;
import com.alvino.ifxstudio.api.workspace.PanelDocument;
import com.alvino.ifxstudio.api.workspace.StudioApplication;
import com.alvino.ifxstudio.util.ExtensionFileFilter;
import com.alvino.ifxstudio.util.IconLoader;
import com.alvino.ifxstudio.util.NarrowOptionPane;
import com.alvino.ifxstudio.util.ServerStudioUtils;
import com.alvino.sqlparse.ParseNode;
import com.alvino.sqlparse.SqlNode2;
import com.alvino.sqlparse.SqlParser2;
import com.wildcrest.j2printerworks.J2ComponentPrinter;
import com.wildcrest.j2printerworks.J2FlowPrinter;
import com.wildcrest.j2printerworks.J2Printer14;
import com.wildcrest.j2printerworks.J2TreePrinter;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.text.MessageFormat;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTree;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.event.AncestorEvent;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * Panel that shows the tree of objects referenced by a database object,
 * together with the SQL text that references them.
 */
public class RefAnalyzerPanel extends PanelDocument implements Runnable, TextEditorChangeListener, ConnectionListener
{
	static final String EMPTY_STRING = "";
	/**
	 * Icons are loaded once, when the class initialises; each resource name passes through
	 * decodeText first.
	 */
	static Icon NEXT_ICON = IconLoader2.loadIcon(decodeText(""));
	static Icon PREV_ICON = IconLoader2.loadIcon(decodeText(""));
	static Icon TITLE_ICON = IconLoader2.loadIcon(decodeText(""));
	static Icon CLEAR_ICON = IconLoader2.loadIcon(decodeText(""));
	static Icon defaultIcon = IconLoader.getIcon(decodeText(""));
	/**
	 * Wrapper whose reference occurrences the navigation buttons step through; null when the
	 * selected node has none, which makes moveToMatch do nothing.
	 */
	protected DatabaseObjectWrapper currentNode;
	/**
	 * Index into currentNode's occurrences of the one selected in the editor; -1 means no
	 * occurrence is selected.
	 */
	protected int selectedIndex;
	/**
	 * The analysed root object: returned by getNode, named in the menu title and reloaded by
	 * dropObject after a drop.
	 */
	protected DatabaseObject currentObject;
	/**
	 * Connection identity of the analysed object, passed to every describe call in
	 * onSelectionChanged.
	 */
	protected String userName;
	protected String databaseName;
	protected String serverName;
	/**
	 * Compared with each connection event's session to decide whether this tab must react to a
	 * disconnect.
	 */
	protected DatabaseAccessor accessor;
	protected DefaultTreeModel treeModel;
	protected DefaultMutableTreeNode selectedNode;
	protected JPopupMenu popupMenu = new JPopupMenu();
	protected ActionListener popupListener = new RefAnalyzerPanelActionListener(this);
	/**
	 * Holds the exception that stopped the last build; cleared by startLoad before each new thread
	 * starts.
	 */
	protected Exception lastError;
	/**
	 * True while run is building the tree; it vetoes disconnects and makes hasTreeNodes report no
	 * tree.
	 */
	protected boolean loading = false;
	/**
	 * Set after a PDF is written and cleared at the start of each load; isModified reports a
	 * finished tree as modified until it is saved.
	 */
	protected boolean saved;
	/**
	 * Set by close; buildNode checks it before each object and each reference and then returns
	 * null, abandoning the build.
	 */
	protected boolean closing = false;
	/**
	 * Recursion depth of buildNode, raised around each recursive call; an object is only expanded
	 * while the depth is at most five.
	 */
	protected int nestingDepth = 0;
	/**
	 * Actions offered in the tree's context menu, built fresh by showPopup for each popup.
	 */
	protected static StudioAction[] contextActions = {ActionPool.objectProperties,
											   ActionPool.separator,
											   ActionPool.objectOpen,
											   ActionPool.objectDrop,
											   ActionPool.objectExport};
	/**
	 * Guards onAncestorAdded so the divider is placed only on the first time the panel joins a
	 * live hierarchy.
	 */
	private boolean layoutDone = false;
	/**
	 * Shared panel created lazily by getInstance.
	 */
	private static RefAnalyzerPanel instance = null;

	Border raisedBorder = ServerStudioUtils.createRaisedBevelBorder();
	Border loweredBorder = ServerStudioUtils.createLoweredBevelBorder();
	GridBagLayout mainLayout = new GridBagLayout();
	JPanel toolbarPanel = new JPanel();
	JLabel headerLabel = new JLabel();
	JTree tree = new JTree();
	JScrollPane treeScroll = new JScrollPane();
	GridBagLayout toolbarLayout = new GridBagLayout();
	GridBagLayout spareLayout = new GridBagLayout();
	JPanel detailPanel = new JPanel();
	GridBagLayout detailLayout = new GridBagLayout();
	JLabel titleLabel = new JLabel();
	JSplitPane splitPane = new JSplitPane();
	JPanel treeHolder = new JPanel();
	GridBagLayout treeHolderLayout = new GridBagLayout();
	/**
	 * Read-only editor, made so in buildLayout, that shows the referring definition; this panel
	 * listens to its caret changes.
	 */
	TextEditor sqlEditor = ConfigurationManager.createTextEditor(decodeText(""));
	javax.swing.JComponent editorScroll = ConfigurationManager.makeScrollableEditor(sqlEditor);
	JLabel detailLabel = new JLabel();
	JLabel typeLabel = new JLabel();
	JLabel nameLabel = new JLabel();
	JLabel emptyLabel = new JLabel();
	Border compoundBorder;
	JPanel headerPanel = new JPanel();
	GridBagLayout headerLayout = new GridBagLayout();
	JButton nextButton = new JButton();
	JButton prevButton = new JButton();
	JPanel navPanel = new JPanel();
	GridBagLayout navLayout = new GridBagLayout();
	JLabel navIconLabel = new JLabel();
	JPanel positionPanel = new JPanel();
	GridBagLayout positionLayout = new GridBagLayout();
	JLabel positionLabel = new JLabel();
	JLabel countLabel = new JLabel();

	public RefAnalyzerPanel()
	{
		// Builds the controls, registers for connection events and swaps in the empty-message
		// view; any setup exception is printed and swallowed, so a partly built panel is still
		// returned.
		super();

		try
		{
			buildLayout();

			// listen for disconnects of the analysed object's session
			ConnectionManager.addConnectionListener(this);

			this.emptyLabel.setHorizontalTextPosition(SwingConstants.CENTER);
			this.emptyLabel.setHorizontalAlignment(SwingConstants.CENTER);

			// buildLayout left the split pane visible in row 1, so this call removes it and puts
			// the empty label there instead.
			resetView();

			TreeCellRenderer renderer = ServerStudioUtils.createExplorerCellRenderer(null);
			this.tree.setCellRenderer(renderer);

			this.sqlEditor.addChangeListener(this);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public static RefAnalyzerPanel getInstance()
	{
		// Created on the first call and the same panel is returned after; the check has no
		// locking.
		if (instance == null)
			instance = new RefAnalyzerPanel();

		return instance;
	}

	public boolean close()
	{
		// stop listening for connection events
		ConnectionManager.removeConnectionListener(this);

		this.closing = true;

		return true;
	}

	private void resetView()
	{
		// The swap happens only while the split pane is showing, so repeated resets neither remove
		// it twice nor re-add the label; the text labels are reset every time.
		if (this.splitPane.isVisible() == true)
		{
			this.splitPane.setVisible(false);
			this.remove(this.splitPane);

			this.add(this.emptyLabel, new GridBagConstraints(0, 1, 1, 1, 1, 1,
															 GridBagConstraints.CENTER, GridBagConstraints.BOTH,
															 new Insets(2, 2, 2, 2),
															 0, 0
			)
																			  );
			this.emptyLabel.setVisible(true);
			this.emptyLabel.updateUI();
		}

		this.titleLabel.setText(decodeText(""));
		this.emptyLabel.setText(decodeText(""));
		this.emptyLabel.repaint();
		this.countLabel.setText(" ");
		this.positionLabel.setText(" ");
	}


	/**
	 * Construction of all of the controls should be done here.
	 */
	private void buildLayout() throws Exception
	{
		// Pixel sizes for the navigation row; with Windows large fonts the buttons take the field
		// height and a scaled width, e.g. a scale factor of 1.5 gives (int)(50 * 1.5 * 1.2) = 90.
		int buttonHeight = 24;
		int navRowHeight = buttonHeight;
		int positionRowHeight = 16;
		int buttonWidth = 50;

		if (GUIDefaults.isWindowsLargeFont())
		{
			buttonHeight = GUIDefaults.getFieldHeight();
			navRowHeight = buttonHeight + 5;
			positionRowHeight = buttonHeight - 2;
			buttonWidth = (int)(buttonWidth * GUIDefaults.getFontScaleFactor() * 1.2);
		}

		this.compoundBorder = BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(Color.black, 1),
																 BorderFactory.createEmptyBorder(0, 0, 1, 0)
		);

		this.setLayout(this.mainLayout);

		this.headerLabel.setText(RefAnalyzerPanel.decodeText(""));
		this.toolbarPanel.setLayout(this.toolbarLayout);
		this.tree.addMouseListener(new ViewMouseAdapter(this));
		this.detailPanel.setLayout(this.detailLayout);
		this.titleLabel.setForeground(Color.black);
		this.titleLabel.setText(decodeText(""));
		this.titleLabel.setIcon(RefAnalyzerPanel.TITLE_ICON);

		// The tree holder sits above the divider and the detail panel with the SQL editor below
		// it.
		this.splitPane.setOrientation(javax.swing.JSplitPane.VERTICAL_SPLIT);
		this.treeHolder.addComponentListener(new ComponentResizeAdapter(this));

		this.typeLabel.setForeground(Color.black);
		this.typeLabel.setMaximumSize(new Dimension(79, 16));
		this.typeLabel.setMinimumSize(new Dimension(79, 16));
		this.typeLabel.setPreferredSize(new Dimension(79, 16));
		this.typeLabel.setIconTextGap(0);
		this.typeLabel.setText(RefAnalyzerPanel.decodeText(""));
		this.nameLabel.setText(RefAnalyzerPanel.decodeText(""));
		this.addAncestorListener(new RefAnalyzerPanelAncestorListener(this));
		this.headerPanel.setLayout(this.headerLayout);
		this.headerPanel.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, Color.black));

		this.nextButton.setMaximumSize(new Dimension(buttonWidth, buttonHeight));
		this.nextButton.setMinimumSize(new Dimension(buttonWidth, buttonHeight));
		this.nextButton.setPreferredSize(new Dimension(buttonWidth, buttonHeight));
		this.nextButton.setToolTipText(RefAnalyzerPanel.decodeText(""));
		this.nextButton.setHorizontalAlignment(SwingConstants.LEFT);
		this.nextButton.setHorizontalTextPosition(SwingConstants.LEFT);
		this.nextButton.setMargin(new Insets(2, 5, 2, 0));
		this.nextButton.setText(RefAnalyzerPanel.decodeText(""));
		this.nextButton.addActionListener(new PrimaryActionListener(this));
		this.nextButton.setIcon(RefAnalyzerPanel.NEXT_ICON);

		this.prevButton.setMaximumSize(new Dimension(buttonWidth, buttonHeight));
		this.prevButton.setMinimumSize(new Dimension(buttonWidth, buttonHeight));
		this.prevButton.setPreferredSize(new Dimension(buttonWidth, buttonHeight));
		this.prevButton.setToolTipText(RefAnalyzerPanel.decodeText(""));
		this.prevButton.setHorizontalAlignment(SwingConstants.RIGHT);
		this.prevButton.setMargin(new Insets(2, 0, 2, 5));
		this.prevButton.setText(RefAnalyzerPanel.decodeText(""));
		this.prevButton.addActionListener(new SecondaryActionListener(this));
		this.prevButton.setIcon(RefAnalyzerPanel.PREV_ICON);

		this.navPanel.setBorder(this.raisedBorder);
		this.navPanel.setMinimumSize(new Dimension(148, navRowHeight));
		this.navPanel.setPreferredSize(new Dimension(144, navRowHeight));
		this.navPanel.setLayout(this.navLayout);

		this.navIconLabel.setPreferredSize(new Dimension(10, navRowHeight));
		this.navIconLabel.setIconTextGap(0);
		this.navIconLabel.setText(" ");

		this.positionPanel.setLayout(this.positionLayout);
		this.positionLabel.setForeground(Color.black);
		this.positionLabel.setBorder(this.loweredBorder);
		this.positionLabel.setMaximumSize(new Dimension(60, positionRowHeight));
		this.positionLabel.setMinimumSize(new Dimension(60, positionRowHeight));
		this.positionLabel.setPreferredSize(new Dimension(60, positionRowHeight));
		this.positionLabel.setHorizontalAlignment(SwingConstants.CENTER);
		this.positionLabel.setHorizontalTextPosition(SwingConstants.CENTER);
		this.positionLabel.setIconTextGap(0);
		this.positionLabel.setText(RefAnalyzerPanel.decodeText(""));
		this.countLabel.setForeground(Color.black);
		this.countLabel.setBorder(this.loweredBorder);
		this.countLabel.setPreferredSize(new Dimension(29, positionRowHeight));
		this.countLabel.setText(RefAnalyzerPanel.decodeText(""));
		this.splitPane.add(this.treeHolder, RefAnalyzerPanel.decodeText(""));
		this.splitPane.add(this.detailPanel, RefAnalyzerPanel.decodeText(""));
		// Starts the divider at half the properties document's height; updateUI and
		// onAncestorAdded apply the same value again later.
		this.splitPane.setDividerLocation(computeSplitLocation());
		this.splitPane.setDividerSize(6);
		this.treeHolder.setLayout(this.treeHolderLayout);
		this.sqlEditor.setEditable(false);
		this.detailLabel.setText(RefAnalyzerPanel.decodeText(""));
		this.treeHolder.setMinimumSize(new Dimension(115, 160));

		// The main grid has the header in row 0 and, in row 1, either the split pane or the empty
		// label, whichever resetView or run put there.
		this.add(this.splitPane, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0,
														GridBagConstraints.CENTER, GridBagConstraints.BOTH,
														new Insets(0, 0, 0, 0), 0, 0
		)
																			   );
		this.treeHolder.add(this.toolbarPanel, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0,
																	  GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
																	  new Insets(0, 0, 0, 0), 0, 0
		)
																					 );
		this.treeHolder.add(this.treeScroll, new GridBagConstraints(0, 1, 1, 2, 1.0, 1.0,
																	GridBagConstraints.CENTER, GridBagConstraints.BOTH,
																	new Insets(0, 2, 0, 2), 0, 0
		)
																				   );
		this.treeScroll.getViewport().add(this.tree, null);
		this.treeScroll.setBorder(null);

		// The detail grid, top to bottom: navigation bar (row 0), detail and name labels beside
		// the navigation icon (rows 1 and 2), the SQL editor taking all extra space (row 3) and
		// the count and position bar (row 4).
		this.detailPanel.add(this.editorScroll, new GridBagConstraints(0, 3, 3, 1, 1.0, 1.0,
																	   GridBagConstraints.CENTER, GridBagConstraints.BOTH,
																	   new Insets(2, 4, 0, 4), 0, 0
		)
																				   );
		this.detailPanel.add(this.detailLabel, new GridBagConstraints(1, 1, 2, 1, 0.0, 0.0,
																	  GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
																	  new Insets(2, 0, 0, 4), 0, 0
		)
																					 );
		this.detailPanel.add(this.nameLabel, new GridBagConstraints(1, 2, 2, 1, 0.0, 0.0,
																	GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
																	new Insets(0, 0, 0, 4), 0, 0
		)
																				   );
		this.detailPanel.add(this.navPanel, new GridBagConstraints(0, 0, 3, 1, 1.0, 0.0,
																   GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
																   new Insets(0, 0, 0, 0), 0, 0
		)
																			  );
		this.navPanel.add(this.prevButton, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
																  GridBagConstraints.EAST, GridBagConstraints.NONE,
																  new Insets(0, 0, 0, 0), 0, 0
		)
																			 );
		this.navPanel.add(this.nextButton, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0,
																  GridBagConstraints.EAST, GridBagConstraints.NONE,
																  new Insets(0, 1, 0, 2), 0, 0
		)
																			 );
		this.navPanel.add(this.titleLabel, new GridBagConstraints(0, 0, 2, 1, 1.0, 0.0,
																  GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
																  new Insets(0, 4, 0, 0), 0, 0
		)
																			 );
		this.detailPanel.add(this.navIconLabel, new GridBagConstraints(0, 1, 1, 2, 0.0, 0.0,
																	   GridBagConstraints.CENTER, GridBagConstraints.NONE,
																	   new Insets(0, 4, 0, 4), 0, 0
		)
																				   );
		this.detailPanel.add(this.positionPanel, new GridBagConstraints(0, 4, 3, 1, 1.0, 0.0,
																		GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
																		new Insets(0, 2, 2, 4), 0, 0
		)
																				   );
		this.positionPanel.add(this.positionLabel, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
																		  GridBagConstraints.CENTER, GridBagConstraints.NONE,
																		  new Insets(1, 0, 1, 0), 0, 0
		)
																					 );
		this.positionPanel.add(this.countLabel, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0,
																	   GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
																	   new Insets(0, 2, 0, 1), 0, 0
		)
																				   );
		this.add(this.headerPanel, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0,
														  GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
														  new Insets(0, 0, 2, 0), 0, 0
		)
																			   );
		this.headerPanel.add(this.headerLabel, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0,
																	  GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
																	  new Insets(5, 4, 2, 4), 0, 0
		)
																					 );
		// Adding a component that is already in a container moves it, so the later add in
		// resetView places this label in row 1 with the new constraints.
		this.add(this.emptyLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
														 GridBagConstraints.CENTER, GridBagConstraints.NONE,
														 new Insets(0, 0, 0, 0), 0, 0
		)
																			 );

		// Starts with an empty placeholder root; startLoad resets to a fresh placeholder and run
		// installs the built root.
		this.treeModel = new DefaultTreeModel(new DefaultMutableTreeNode());
		this.tree.setModel(treeModel);
		this.tree.putClientProperty(RefAnalyzerPanel.decodeText(""), RefAnalyzerPanel.decodeText(""));
		this.tree.getSelectionModel().addTreeSelectionListener(new TreeSelectionForwarder(this));
	}

	public void editorChanged(TextEditorEvent event)
	{
		// A set bit 2 in the event flags marks a caret move; other editor changes are ignored.
		int status = ReferenceAnalyzerDocument.lastStatus;
		// caret moved
		if ((event.flags & 2) != 0)
		{
			if ((status == 0) && (this.currentNode == null))
			{
				this.positionLabel.setText(" ");

				return;
			}

			// The caret offset is turned into a point whose y is shown before its x, as line then
			// column, matching the Point(column, line) passed to xyToOffset elsewhere; the "n of
			// m" count is cleared once the caret moves.
			int offset = this.sqlEditor.getCaretPosition();
			Point p = this.sqlEditor.offsetToXY(offset);
			String s = String.valueOf(p.y) + "" +
					   String.valueOf(p.x);
			this.positionLabel.setText(s);
			this.countLabel.setText(" ");
		}
	}

	public JComponent getJComponent()
	{
		return this;
	}

	public StudioNode getNode()
	{
		// Null when nothing is loaded or loadObject was given a node that is not a DatabaseObject.
		return this.currentObject;
	}

	public Icon getIcon(int type)
	{
		return Module.dboTreeIcon;
	}

	public String getTabTitle()
	{
		return RefAnalyzerPanel.decodeText("");
	}

	public void connectionActionPerformed(ConnectionEvent evt) throws DisconnectVetoException
	{
		// Only events for the analysed object's own session with action code 1002 are handled; all
		// others pass through untouched.
		if (this.accessor != null &&
			this.accessor.getSession().equals(evt.getDatabaseSession()) &&
			evt.getActionCode() == 1002)
		{
			// While the worker thread is building, the disconnect is refused by throwing the veto;
			// otherwise the panel closes and removes its own tab.
			if (this.loading)
				throw new DisconnectVetoException(this, getTabTitle() + RefAnalyzerPanel.decodeText(""), evt);

			close();
			getWorkspace().getDocumentTabs().remove(this);
		}
	}

	public void loadObject(StudioNode node, int position) throws Exception
	{
		// The view is reset before the type check, so even a rejected node leaves the empty
		// message showing; the position argument is not used.
		resetView();

		if (node == null || !(node instanceof DatabaseObject))
		{
			this.currentObject = null;
			this.accessor = null;
			this.serverName = null;
			this.databaseName = null;
			this.userName = null;
			return;
		}

		DatabaseObject dbo = (DatabaseObject)node;
		// Connection identity is recorded before the thread starts, because describe calls and
		// connection matching read these fields.
		this.accessor = dbo.getAccessor();
		this.userName = this.accessor.getUserName();
		this.databaseName = this.accessor.getDatabase();
		this.serverName = this.accessor.getSession().getServerName();

		this.currentObject = dbo;
		startLoad(dbo);
	}

	void startLoad(DatabaseObject dbo)
	{
		// Clears the selection and installs an empty hidden root so the old tree vanishes at once,
		// then runs the build on a new thread; dropObject calls this again to rebuild.
		this.selectedNode = null;
		this.headerLabel.setText(decodeText("") + dbo.getSpecification());
		syncStatus(decodeText("") + dbo.getSpecification() + decodeText(""));
		this.treeModel.setRoot(new DefaultMutableTreeNode());
		this.tree.setRootVisible(false);
		this.lastError = null;
		new Thread(this).start();
	}

	private boolean hasTreeNodes()
	{
		// Reports no tree while loading, even if the root already has children.
		return (this.loading == false) &&
			   (this.tree.getModel().getChildCount(tree.getModel().getRoot()) > 0);
	}

	public boolean isModified()
	{
		// A finished, non-empty analysis counts as modified until printToPdf sets saved.
		return hasTreeNodes() && !this.saved;
	}

	/**
	 * Background worker: builds the reference tree for the current object,
	 * then shows it with the root selected and fully expanded, or shows a
	 * message when the object references nothing.
	 */
	public void run()
	{
		int status = ReferenceAnalyzerDocument.lastStatus;
		// The current cursor is kept so the finally block can restore it after the wait cursor.
		Cursor cursor = getCursor();
		this.loading = true;
		this.saved = false;

		try
		{
			setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			DefaultMutableTreeNode treeRoot = null;
			// The build starts from the root object with a fresh path, no parent reference and
			// this panel as the target of progress messages.
			treeRoot = buildNode(this.currentObject, new Vector(), null, null, this);
			// With status zero a null root, which means closing, shows nothing; a root with
			// children replaces the empty label by the split pane, selects and expands the root,
			// and returns; a root without children falls through to set the empty message.
			if ((status != 0) || (treeRoot != null))
			{
				if (treeRoot.getChildCount() > 0)
				{
					this.emptyLabel.setVisible(false);
					this.remove(this.emptyLabel);
					this.add(this.splitPane, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0,
																	GridBagConstraints.CENTER, GridBagConstraints.BOTH,
																	new Insets(0, 0, 0, 0), 0, 0
					)
																						   );
					this.tree.setRootVisible(true);
					this.treeModel.setRoot(treeRoot);
					this.tree.setSelectionPath(new TreePath(this.treeModel.getPathToRoot(treeRoot)));
					RefAnalyzerPanel.this.expandAll(treeRoot);
					this.splitPane.setVisible(true);
					this.splitPane.updateUI();
					this.detailPanel.doLayout();

					if (status == 0)
						return;
				}

				this.emptyLabel.setText(RefAnalyzerPanel.decodeText(""));
				this.emptyLabel.repaint();
			}
		}
		catch (Exception ex)
		{
			// Failures are only stored in lastError; the finally block always clears loading and
			// the status line and restores the cursor.
			this.lastError = ex;
		}
		finally
		{
			this.loading = false;
			syncStatus(null);
			setCursor(cursor);
		}
	}

	/**
	 * Expand all nodes in the detail tree.
	 */
	void expandAll(TreeNode tn)
	{
		// Walks depth first: with status zero each node that has children is expanded along its
		// path from the root, then its children are visited, while leaves return early. With a
		// non-zero status nothing is expanded and only the first child at each level is followed.
		int status = ReferenceAnalyzerDocument.lastStatus;
		if ((status == 0) && (tn == null))
			return;

		if (status == 0)
		{
			if (tn.getChildCount() <= 0)
				return;

			tree.expandPath(new TreePath(treeModel.getPathToRoot(tn)));
		}

		Enumeration children = tn.children();
		while (children.hasMoreElements())
		{
			expandAll((TreeNode)children.nextElement());
			if (status != 0)
				return;
		}
	}

	/**
	 * @param dbo    The current DatabaseObject to inspect
	 * @param path   Objects visited so far; the first entry is the root object
	 * @param parent Reference of the parent object, or null
	 * @param nodes  References by which the parent refers to this object
	 * @return A complete tree node reference formed from this DatabaseObject
	 */
	public DefaultMutableTreeNode buildNode(DatabaseObject dbo, Vector path, SqlNode2 parent, SqlNode2[] nodes) throws Exception
	{
		// Passing no panel means no progress messages are posted during this build.
		return buildNode(dbo, path, parent, nodes, null);
	}

	/**
	 * @param dbo    The current DatabaseObject to inspect
	 * @param path   Objects visited so far; the first entry is the root object
	 * @param parent Reference of the parent object, or null
	 * @param nodes  References by which the parent refers to this object
	 * @param panel  Document that receives status messages, or null
	 * @return A complete tree node reference formed from this DatabaseObject,
	 *         or null when the panel is closing
	 */
	public DefaultMutableTreeNode buildNode(DatabaseObject dbo,
											Vector path,
											SqlNode2 parent,
											SqlNode2[] nodes,
											PanelDocument panel
	) throws Exception
	{
		// The status is read once. When it is not zero, toSqlRef returns null and the parsing
		// block below is skipped, so the result is a single unexpanded node for the object.
		int status = ReferenceAnalyzerDocument.lastStatus;
		SqlNode2 node = toSqlRef(dbo);
		DatabaseAccessor accessor = dbo.getAccessor();
		if ((status == 0) && (this.closing))
			return null;

		if (status == 0)
			node.parent(parent);

		DatabaseObjectWrapper dbow = new DatabaseObjectWrapper(dbo, node, accessor, nodes);
		DefaultMutableTreeNode dmtn = new DefaultMutableTreeNode(dbow);
		DatabaseObject child = null;
		DatabaseObject[] list = null;
		TETableMetaData tstmd = null;
		// The root is built at depth 0, and each recursive call raises the depth by one, so
		// objects at depths 0 to 5 are expanded while an object at depth 6 becomes an unexpanded
		// leaf.
		if ((status == 0) && (this.nestingDepth <= 5))
		{
			// stop when this object already appears among its parents
			for (SqlNode2 p = parent; p != null; p = p.parent())
			{
				if ((node != null) && (node.compareTo(p) == 0))
					return dmtn;

			}

			// Every expanded object appends its reference to the shared path, so entry 0 is always
			// the root's reference.
			if (path == null)
				path = new Vector(1);

			path.add(node);
			String definition = null;
			ParseNode rootNode = null;
			try
			{
				// Tables get their constraint SQL appended to the definition, so objects named
				// only in constraints are found as references too.
				definition = dbo.getSyntax(1, 0);
				if (dbo.getType() == DatabaseObject.TABLE)
				{
					String constraints = ReferenceSqlUtil.buildConstraintSql(accessor, dbo);
					definition += constraints;
				}

				rootNode = SqlParser2.parse(definition);
			}
			catch (ANTLRException antlrex)
			{
				if (status == 0)
				{
					if (definition != null)
					{
						System.err.println(RefAnalyzerPanel.decodeText("") +
										   dbo.getSpecification() +
										   RefAnalyzerPanel.decodeText("") +
										   antlrex.getClass().getName() +
										   RefAnalyzerPanel.decodeText("") +
										   antlrex.getMessage()
						);
					}

					dbow.setCustomized(true);
				}

				return dmtn;
			}
			catch (Exception ex)
			{
				System.err.println(RefAnalyzerPanel.decodeText("") +
								   dbo.getSpecification() +
								   RefAnalyzerPanel.decodeText("") +
								   ex.getClass().getName() +
								   RefAnalyzerPanel.decodeText("") +
								   ex.getMessage()
				);
				dbow.setCustomized(true);

				return dmtn;
			}
			catch (Throwable thr)
			{
				System.err.println(RefAnalyzerPanel.decodeText("") +
								   dbo.getSpecification() +
								   RefAnalyzerPanel.decodeText("") +
								   thr.getClass().getName() +
								   RefAnalyzerPanel.decodeText("") +
								   thr.getMessage()
				);
				dbow.setCustomized(true);

				return dmtn;
			}

			if (rootNode == null)
			{
				dbow.setCustomized(true);

				return dmtn;
			}

			// Sorting puts equal references next to each other: leaves T1, V1, T1 sort so both T1
			// entries are adjacent, the first building a child and the second being added to that
			// child's wrapper.
			SqlNode2[] sqlArray = rootNode.findAllLeaves();
			Arrays.sort(sqlArray);
			DatabaseObjectWrapper lastdbow = null;
			for (int i = 0, incr = sqlArray.length; i < incr; i++)
			{
				if (this.closing)
					return null;

				SqlNode2 sn = sqlArray[i];
				// skip keywords and references back to the root, the parent or this object
				if (sn.isKeyword())
					continue;

				// References back to the root, the parent reference or this object itself are not
				// listed as children, which also keeps a table's triggers from listing the table
				// again.
				if (sn.compareTo(path.get(0)) == 0)
					continue;

				if ((parent != null) && (sn.compareTo(parent) == 0))
					continue;

				if ((node != null) && (sn.compareTo(node) == 0))
					continue;

				// another occurrence of the previous reference
				if ((i > 0) && (sn.compareTo(sqlArray[i - 1]) == 0))
				{
					if (lastdbow != null)
						lastdbow.addChild(sn);

					continue;
				}

				lastdbow = null;
				child = null;
				if (panel != null)
					panel.syncStatus(RefAnalyzerPanel.decodeText("") + sn.getName() + RefAnalyzerPanel.decodeText(""));

				try
				{
					// The type codes match those from toSqlRef: 1 table, 2 procedure, 11 synonym,
					// 13 trigger, 14 view. Tables are looked up first and synthesized only when
					// not found; the other four are always synthesized, and any other type is
					// skipped.
					switch (sn.getType())
					{
						case 1:
							child = accessor.findTable(sn.getName(), sn.getSchema(), sn.getCatalog());
							if (child == null)
								child = RefAnalyzerPanel.synthesizeFor(accessor, sn);

							break;

						case 2:
						case 11:
						case 13:
						case 14:
							child = RefAnalyzerPanel.synthesizeFor(accessor, sn);
							break;

						default:
							continue;
					}

					if (child == null)
						continue;
				}
				catch (IllegalArgumentException iaex)
				{
					lastdbow = null;

					continue;
				}

				switch (child.getType())
				{
					case 14:
						sn.setFlags(14);
						break;
					default:
						break;
				}

				// Stores the referring definition on the reference; onSelectionChanged loads this
				// remark into the editor, so a child shows its parent's SQL with the reference
				// selected.
				sn.setRemark(definition);
				// The counter is raised around the recursive call so nested calls see their own
				// depth and later siblings see this level again.
				this.nestingDepth++;
				DefaultMutableTreeNode childNode = buildNode(child, path, node, new SqlNode2[0], panel);
				this.nestingDepth--;
				// Remembered so following duplicates of the same reference attach to this child's
				// wrapper.
				lastdbow = (DatabaseObjectWrapper)childNode.getUserObject();
				dmtn.add(childNode);
			}

			// For tables, each trigger returned by the accessor is added as a child built with the
			// table's reference as its parent.
			if (dbo.getType() == DatabaseObject.TABLE)
			{
				list = accessor.getTriggers(dbo);
				if (list != null)
				{
					for (int i = 0, incr = list.length; i < incr; i++)
					{
						SqlNode2 hack = toSqlRef(list[i]);
						hack.setRemark(list[i].getSyntax(1, 0));

						int namePos = ServerStudioUtils.indexOfIgnoreCase(hack.getRemark(), list[i].getName(), 0);
						if (namePos < 0)
							hack.setPosition(1, 1, 0, 0);
						else if (namePos < Math.max(hack.getRemark().indexOf('\n'), namePos + 1))
							hack.setPosition(1, namePos + 1, list[i].getName().length(), namePos);
						else
							hack.setPosition(1, 1, 0, 0);

						this.nestingDepth++;
						DefaultMutableTreeNode triggerNode = buildNode(list[i], path, node, new SqlNode2[0], panel);
						this.nestingDepth--;
						dmtn.add(triggerNode);
					}
				}

				if (tstmd != null)
				{
					TEIndex[] indexes = tstmd.getIndexList();
					if (indexes != null)
					{
						for (int i = 0; i < indexes.length; i++)
						{
							if (status != 0)
								break;

						}
					}
				}
			}
		}
		else if (status == 0)
		{
			// Objects beyond the depth limit are printed to standard output and returned without
			// children.
			System.out.println(RefAnalyzerPanel.decodeText("") +
							   dbo.getSpecification()
			);
		}

		return dmtn;
	}

	/**
	 * Creates a placeholder database object for a parsed reference.
	 */
	private static DatabaseObject synthesizeFor(DatabaseAccessor accessor, SqlNode2 node)
	{
		// Maps a reference type to the code passed to synthesizeObject: 1 to 1, 2 to 2, 11 to 12,
		// 13 to 3, 14 to 4. A null result, from any other type or a non-zero status, makes
		// buildNode skip the reference.
		int status = ReferenceAnalyzerDocument.lastStatus;
		if (status != 0)
			return null;

		DatabaseObject object = null;
		switch (node.getType())
		{
			case 1:
				object = accessor.synthesizeObject(1, node.getName(), node.getSchema(), node.getCatalog());
				break;

			case 2:
				object = accessor.synthesizeObject(2, node.getName(), node.getSchema(), node.getCatalog());
				break;

			case 11:
				object = accessor.synthesizeObject(12, node.getName(), node.getSchema(), node.getCatalog());
				break;

			case 13:
				object = accessor.synthesizeObject(3, node.getName(), node.getSchema(), node.getCatalog());
				break;

			case 14:
				object = accessor.synthesizeObject(4, node.getName(), node.getSchema(), node.getCatalog());
				break;

			default:
				return null;
		}

		return object;
	}

	DatabaseObjectWrapper userObjectFor(SqlNode2 object)
	{
		switch (object.getType())
		{
			case 2:
				return buildUserObject(object);

			default:
				return null;
		}
	}

	private DatabaseObjectWrapper buildUserObject(SqlNode2 object)
	{
		return null;
	}

	/**
	 * Convert a database object type to its parsed reference equivalent.
	 */
	private static SqlNode2 toSqlRef(DatabaseObject dbo)
	{
		// With a non-zero status, or an object type outside the five handled kinds, there is no
		// reference; buildNode guards its comparisons against this null.
		int status = ReferenceAnalyzerDocument.lastStatus;
		if (status != 0)
			return null;

		int type = 0;
		switch (dbo.getType())
		{
			case DatabaseObject.TABLE:
				type = 1;
				break;

			case DatabaseObject.PROCEDURE:
				type = 2;
				break;

			case DatabaseObject.TRIGGER:
				type = 13;
				break;

			case DatabaseObject.VIEW:
				type = 14;
				break;

			case DatabaseObject.SYNONYM:
				type = 11;
				break;

			default:
				return null;
		}

		// The reference carries the object's name, owner, database and server name under the type
		// code used by the parser's leaves.
		return new SqlNode2(type, dbo.getName(), dbo.getOwner(), dbo.getDatabase(), dbo.getAccessor().getSession().getServerName());
	}

	public String getMenuTitle()
	{
		// The menu title includes the analysed object's specification once an object has been
		// loaded.
		if (this.currentObject != null)
			return decodeText("") + this.currentObject.getSpecification();

		return decodeText("");
	}

	public boolean isActionSupported(int actionCode)
	{
		// Code 109 is the print preview in performAction; the local codes all save.
		return (actionCode == 109) ||
			   isLocalAction(actionCode);
	}

	/**
	 * Actions that are handled in this module.
	 */
	private boolean isLocalAction(int actionCode)
	{
		// All four codes are routed to saveAs by performAction.
		return (actionCode == 160) ||
			   (actionCode == 161) ||
			   (actionCode == 101) ||
			   (actionCode == 107);
	}

	public boolean isActionEnabled(int actionCode)
	{
		// Enabled exactly when supported, whether or not a tree is loaded; saveAs and printPreview
		// report an empty analysis themselves.
		return isActionSupported(actionCode) ?
			   true :
			   false;
	}

	public int performAction(int action)
	{
		// Returns 1 for a handled action and 0 otherwise; the result of saveAs is ignored, so
		// declining an overwrite still reports 1.
		int result;

		if (isLocalAction(action) == true)
		{
			saveAs();
			result = 1;
		}
		else if (action == 109)
		{
			printPreview(this.tree);
			result = 1;
		}
		else
			result = 0;

		return result;
	}

	/**
	 * Selection within the tree has changed.
	 */
	void onSelectionChanged(TreeSelectionEvent evt)
	{
		int status = ReferenceAnalyzerDocument.lastStatus;
		// A cleared selection has a null lead path, so getLastPathComponent throws and the
		// selection state is reset; the next block then fails on the null node and the outer catch
		// leaves the labels unchanged.
		TreePath tp = evt.getNewLeadSelectionPath();
		try
		{
			this.selectedNode = (DefaultMutableTreeNode)tp.getLastPathComponent();
		}
		catch (Exception ex)
		{
			this.selectedNode = null;
			this.currentNode = null;
			this.selectedIndex = -1;
		}

		try
		{
			DatabaseObjectWrapper dsbn = (DatabaseObjectWrapper)this.selectedNode.getUserObject();
			// Reselecting the wrapper already shown, with status zero, keeps the current
			// occurrence and editor position.
			if ((status == 0) && (this.currentNode == dsbn))
				return;

			String title;
			// The title shows the occurrence count only when there is more than one; the editor
			// then loads the first occurrence's remark, the referrer's definition, and selects its
			// text by line, column and length.
			if (dsbn.childCount() > 0)
			{
				title = RefAnalyzerPanel.decodeText("");
				if (dsbn.childCount() > 1)
					title += RefAnalyzerPanel.decodeText("") + dsbn.childCount() + RefAnalyzerPanel.decodeText("");

				this.titleLabel.setText(title);

				SqlNode2 sn = dsbn.childAt(0);
				this.sqlEditor.setText(sn.getRemark());
				this.sqlEditor.scrollTo(sn.getLine(), sn.getColumn());
				int startOffset = this.sqlEditor.xyToOffset(new Point(sn.getColumn(), sn.getLine()));
				int endOffset = startOffset + sn.length();
				this.sqlEditor.select(startOffset, endOffset);

				dsbn.getParsed();
				DatabaseObjectWrapper pdsbn = (DatabaseObjectWrapper)((DefaultMutableTreeNode)selectedNode.getParent()).getUserObject();
				// The detail label describes the referring object held by the parent tree node,
				// while the name label below describes the reference itself.
				String description = pdsbn.getParsed().describe(this.serverName, this.databaseName, this.userName);
				this.detailLabel.setText(description);
				this.detailLabel.setToolTipText(this.detailLabel.getText());
				this.detailLabel.setIcon(pdsbn.getIcon(0));

				this.typeLabel.setText(RefAnalyzerPanel.decodeText(""));

				String nameLabelText = sn.describe(this.serverName, this.databaseName, this.userName);
				if (dsbn.isCustomized() == true)
					nameLabelText += RefAnalyzerPanel.decodeText("");

				this.nameLabel.setText(nameLabelText);

				this.nameLabel.setIcon(dsbn.getIcon(0));
				String tooltip = this.nameLabel.getText();

				this.nameLabel.setToolTipText(tooltip);
				this.navIconLabel.setIcon(RefAnalyzerPanel.CLEAR_ICON);
				// Set before moveToMatch(0), which needs a wrapper and an index other than -1;
				// with an offset of 0 it reselects the first occurrence, sets the buttons and
				// shows the count.
				this.currentNode = dsbn;
				this.selectedIndex = 0;
				moveToMatch(0);  // select the first reference
				return;
			}

			// For a node without occurrences, details are cleared and navigation disabled; only
			// the root then gets an editor message, which depends on whether it has children.
			this.currentNode = null;
			this.selectedIndex = -1;
			this.sqlEditor.setText(" ");
			this.typeLabel.setText("");
			this.detailLabel.setText("");
			this.detailLabel.setToolTipText(null);
			this.detailLabel.setIcon(null);
			this.nameLabel.setText("");
			this.nameLabel.setToolTipText(null);
			this.nameLabel.setIcon(null);
			this.navIconLabel.setIcon(null);
			this.prevButton.setEnabled(false);
			this.nextButton.setEnabled(false);
			this.countLabel.setText(" ");
			if (this.selectedNode.isRoot() == false)
				return;

			int j = this.selectedNode.getChildCount();
			if (j > 0)
				this.sqlEditor.setText(RefAnalyzerPanel.decodeText(""));

			else
				this.sqlEditor.setText(RefAnalyzerPanel.decodeText(""));

			this.sqlEditor.scrollTo(1, 1);
		}
		catch (Exception ex)
		{
			// no usable selection
		}
	}

	/**
	 * Show popup if appropriate.
	 */
	void showPopup(MouseEvent evt)
	{
		// No popup without a selection or when the selection holds no wrapper.
		if (this.selectedNode == null)
			return;

		DatabaseObjectWrapper current = null;
		try
		{
			current = (DatabaseObjectWrapper)this.selectedNode.getUserObject();
		}
		catch (Exception ex)
		{
			return;
		}

		// The menu is rebuilt for the selected wrapper on every request and shown only when the
		// build produced at least one item.
		ServerStudioUtils.buildNodeMenu(null, this.popupMenu, contextActions, current, this.popupListener);
		if (this.popupMenu.getComponentCount() > 0)
			this.popupMenu.show(this.tree, evt.getX(), evt.getY());

	}

	/**
	 * Selects the node under the mouse and shows the popup menu if requested.
	 */
	void onMousePressed(MouseEvent evt)
	{
		// Selecting the row under the pointer first makes the popup and runAction work on the
		// clicked row rather than the old selection.
		TreePath tp = this.tree.getPathForLocation(evt.getX(), evt.getY());
		if (tp != null)
			this.tree.setSelectionPath(tp);

		if (evt.isPopupTrigger())
			showPopup(evt);

	}

	void onMouseReleased(MouseEvent evt)
	{
		// The popup trigger is checked on both press and release because platforms differ in which
		// mouse event carries it.
		if (evt.isPopupTrigger())
			showPopup(evt);

	}

	/**
	 * Perform action on selected item.
	 * Checks for custom actions overrides and calls these if set or
	 * default behavior otherwise.
	 */
	void runAction(StudioAction actn)
	{
		// Needs a selected node holding a wrapper; it is called from the popup listener after a
		// row was selected.
		DatabaseObjectWrapper dso = (DatabaseObjectWrapper)this.selectedNode.getUserObject();
		DatabaseObject object = dso.getObject();

		// Node extensions get the first chance, and the first to return non-zero consumes the
		// action; code 134 goes to dropObject and any other action to the workspace.
		NodeExtension[] managers = ExtensionManager.matchNodeExtensions(null, dso);
		if (managers != null)
		{
			CustomActionEvent evt = new CustomActionEvent(getWorkspace(), this.selectedNode, actn);
			for (int i = 0, len = managers.length; i < len; i++)
			{
				if (managers[i].performCustomAction(object, evt) != 0)
					return;
			}
		}

		int actionCode = actn.getCode();
		if (actionCode == 134)
		{
			dropObject(this.selectedNode, object);

			return;
		}

		getWorkspace().performObjectAction(object, actn);
	}

	/**
	 * Drops the object and reloads the analysis.
	 */
	private void dropObject(DefaultMutableTreeNode dmtn, DatabaseObject dbo)
	{
		// Nothing changes when the drop fails or is cancelled; on success the whole analysis is
		// rebuilt from the root object.
		if (ServerStudioUtils.dropDatabaseObject(dbo) == false)
			return;

		DatabaseObjectWrapper dsbn = (DatabaseObjectWrapper)dmtn.getUserObject();
		startLoad(this.currentObject);
	}

	/**
	 * Called when the tree panel is resized; remembers the divider location.
	 */
	void saveSplitLocation(ComponentEvent evt)
	{
		// The divider location is stored only while the panel is visible, so layouts of a hidden
		// panel leave the remembered value alone.
		if (isVisible() == true)
			Module.dependencySplitLocation.setValue(this.splitPane.getDividerLocation());

	}

	public void updateUI()
	{
		super.updateUI();
		// Swing calls updateUI from the superclass constructor before field initialisers run, when
		// splitPane is still null.
		if (this.splitPane != null)
		{
			this.splitPane.setDividerSize(6);
			this.splitPane.setDividerLocation(computeSplitLocation());
		}
	}

	/**
	 * Compute the split of the divider location.
	 *
	 * @return half the height of the properties document
	 */
	private int computeSplitLocation()
	{
		// For example, a properties document 600 pixels high puts the divider at 300.
		return StudioApplication.getCurrentWorkspace().getPropertiesDocument().getJComponent().getHeight() / 2;
	}

	/**
	 * The panel is now a live component.
	 * Sets the divider location once.
	 */
	void onAncestorAdded(AncestorEvent evt)
	{
		// Only events whose source is this panel count, and only the first one, so later moves
		// between containers keep the user's divider position.
		if ((evt.getSource().equals(this) == true) &&
			(this.layoutDone == false))
		{
			this.splitPane.getHeight();
			this.splitPane.setDividerSize(6);
			this.splitPane.setDividerLocation(computeSplitLocation());
			this.splitPane.updateUI();
			this.layoutDone = true;
		}
	}

	/**
	 * @return always false
	 */
	public boolean isReadOnly()
	{
		return false;
	}

	/**
	 * Move to next highlight.
	 */
	void onNext(ActionEvent evt)
	{
		moveToMatch(1);
	}

	/**
	 * Move to the previous reference
	 */
	void onPrevious(ActionEvent evt)
	{
		moveToMatch(-1);
	}

	/**
	 * Selects the reference at the current index plus the given offset.
	 */
	void moveToMatch(int addend)
	{
		// Does nothing without a wrapper or a selected occurrence, or when the target index is
		// outside 0 to count minus 1.
		if (this.currentNode == null || this.selectedIndex == -1)
			return;

		int nextIndex = this.selectedIndex + addend;
		// Worked example: with 3 occurrences, index 1 and offset 1, the target 2 is valid; next is
		// then disabled because 3 < 3 is false, previous is enabled, and the count label shows 3
		// of 3.
		int indexEnd = this.currentNode.childCount();
		if (nextIndex < 0 || nextIndex >= indexEnd)
			return;

		SqlNode2 sn = this.currentNode.childAt(nextIndex);
		int startOffset = 0;
		try
		{
			int line = sn.getLine();
			int column = sn.getColumn();
			startOffset = this.sqlEditor.xyToOffset(new Point(column, line));
			int endOffset = startOffset + sn.length();
			this.sqlEditor.getComponent().requestFocus();

			this.sqlEditor.select(startOffset, endOffset);
			// The scroll column keeps at least 10 characters, or the reference length, to the left
			// and never goes below 1; column 25 with length 4 scrolls to 15.
			this.sqlEditor.scrollTo(line, Math.max(column - Math.max(10, sn.length()), 1));
		}
		catch (Exception ex)
		{
			// Editor failures are only printed; the index and buttons still move to the new
			// occurrence.
			ex.printStackTrace();
		}

		this.selectedIndex = nextIndex;
		this.nextButton.setEnabled((this.selectedIndex + 1) < indexEnd);
		this.prevButton.setEnabled(this.selectedIndex > 0);
		this.countLabel.setText(RefAnalyzerPanel.decodeText("") + String.valueOf(this.selectedIndex + 1) + RefAnalyzerPanel.decodeText("") + indexEnd);
	}

	/**
	 * Displays a save dialog and saves result as PDF if selected.
	 *
	 * @return false if the user declines to overwrite an existing file
	 */
	boolean saveAs()
	{
		// With no finished tree a message is shown and true is returned without a dialog.
		if (hasTreeNodes() == false)
		{
			NarrowOptionPane.showMessageDialog(this, RefAnalyzerPanel.decodeText(""));

			return true;
		}

		// The chooser opens in the studio data-stage folder with a single extension filter
		// preselected.
		JFileChooser chooser = new JFileChooser(Folders.get(Folders.STUDIO_DATA_STAGE));
		chooser.setDialogTitle(RefAnalyzerPanel.decodeText(""));
		ExtensionFileFilter filter = new ExtensionFileFilter(RefAnalyzerPanel.decodeText(""),
															 RefAnalyzerPanel.decodeText("")
		);
		chooser.addChoosableFileFilter(filter);
		chooser.setFileFilter(filter);
		if (chooser.showSaveDialog(StudioApplication.getCurrentFrame()) == JFileChooser.APPROVE_OPTION)
		{
			File file = chooser.getSelectedFile();
			int dot = file.getName().indexOf("");
			// When the marker search finds nothing, the extension is cut from the chosen filter's
			// description and appended to the name inside the chooser's current directory.
			if (dot < 0)
			{
				// append the extension of the selected filter
				String descr = chooser.getFileFilter().getDescription();
				String path = chooser.getCurrentDirectory().getPath();
				String name = file.getName();
				String extn = descr.substring(descr.indexOf("") + 1, descr.indexOf(""));
				extn = extn.substring(extn.indexOf("") + 1).trim();
				String tempfname = path + File.separator + name + "" + extn;
				file = new File(tempfname);
			}

			if (file.exists() == true)
			{
				MessageFormat messageFormat = new MessageFormat(RefAnalyzerPanel.decodeText(""));
				Object[] messageObject = new Object[1];
				messageObject[0] = file.getName();
				int choice = JOptionPane.showConfirmDialog(StudioApplication.getCurrentFrame(),
													   messageFormat.format(messageObject), StudioApplication.getTitle(),
													   JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE
				);
				// Only an explicit No stops the save; Yes or closing the dialog goes on to
				// overwrite the file.
				if (choice == JOptionPane.NO_OPTION)
					return false;

			}

			file.getPath();
			printToPdf(file);
		}

		return true;
	}

	/**
	 * Builds the printer for the header label and the results tree.
	 *
	 * @param tree Tree to be printed, or null.
	 */
	private J2Printer14 buildPrinter(JTree tree)
	{
		// Lays out the header label followed by the tree at 75 percent scale, with 0.25 margins on
		// every side; a null tree prints the header only.
		J2Printer14 printer = new J2Printer14(RefAnalyzerPanel.decodeText(""));
		printer.setLeftMargin(0.25);
		printer.setRightMargin(0.25);
		printer.setTopMargin(0.25);
		printer.setBottomMargin(0.25);
		printer.setPrintPreviewScale(1.0);
		JTree printTree = tree;
		new JLabel();

		J2ComponentPrinter headerPrinter = new J2ComponentPrinter(this.headerLabel);

		J2FlowPrinter flow = new J2FlowPrinter();
		flow.addFlowable(headerPrinter);
		if (printTree != null)
		{
			J2TreePrinter treePrinter = new J2TreePrinter(printTree);
			flow.addFlowable(treePrinter);
			treePrinter.setScale(0.75);
			treePrinter.setHorizontalAlignment(-1);
		}

		printer.setLeftHeader(RefAnalyzerPanel.decodeText(""));
		printer.setCenterHeader("");
		printer.setRightHeader("");
		printer.setHeaderStyle(1);
		printer.setFooterStyle(1);
		printer.setCrossPlatformDialogs(false);
		printer.addPageable(flow);

		return printer;
	}

	/**
	 * Shows a print preview of the results tree.
	 *
	 * @param tree Tree to be printed.
	 */
	void printPreview(JTree tree)
	{
		// Uses the same empty-analysis guard as saveAs; errors while building or previewing are
		// shown in a dialog.
		if (hasTreeNodes() == false)
		{
			NarrowOptionPane.showMessageDialog(this, RefAnalyzerPanel.decodeText(""));

			return;
		}

		try
		{
			try
			{
				J2Printer14 printer = buildPrinter(tree);
				printer.showPrintPreviewDialog(StudioApplication.getCurrentFrame());
			}
			catch (Exception ex)
			{
				JOptionPane.showMessageDialog(
						StudioApplication.getCurrentFrame(),
						RefAnalyzerPanel.decodeText("") + ex,
						StudioApplication.getTitle(),
						JOptionPane.ERROR_MESSAGE
				);
			}
		}
		finally
		{
		}
	}

	/**
	 * Print the main results tree to a PDF file.
	 *
	 * @param file File to write.
	 */
	void printToPdf(File file)
	{
		try
		{
			try
			{
				// saved is set only after printToPDF returns, so a failure leaves isModified true
				// and the error is shown in a dialog.
				J2Printer14 printer = buildPrinter(tree);
				FileOutputStream fos = new FileOutputStream(file);
				printer.printToPDF(fos);
				this.saved = true;
			}
			catch (Exception ex)
			{
				JOptionPane.showMessageDialog(
						StudioApplication.getCurrentFrame(),
						RefAnalyzerPanel.decodeText("") + ex,
						StudioApplication.getTitle(),
						JOptionPane.ERROR_MESSAGE
				);
			}
		}
		finally
		{
		}
	}

	private static String decodeText(String text)
	{
		// Returns a copy in which each character is XORed with one of five constants chosen by its
		// index modulo 5; XOR undoes itself, so applying it twice gives back the input. The flag
		// alternates one bounds check with one character change, so each character changes once,
		// and a one-character input is changed before its first check.
		char[] chars = text.toCharArray();
		int i = 0;
		int j = chars.length;
		boolean first_time = (j != 1);
		for (; ; )
		{
			if (first_time == true)
			{
				if (i >= j)
					break;

				first_time = false;
				continue;
			}

			int xor_num;
			switch (i % 5)
			{
				case 0:
					xor_num = 0x28;
					break;
				case 1:
					xor_num = 0x40;
					break;
				case 2:
					xor_num = 0x73;
					break;
				case 3:
					xor_num = 0x1c;
					break;
				default:
					xor_num = 0x08;
			}

			chars[i] = (char)(chars[i] ^ xor_num);

			++i;
			if (j != 0)
				first_time = true;

		}

		return new String(chars);
	}
}  // End of RefAnalyzerPanel
