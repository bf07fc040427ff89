package com.alvino.refanalyzer;

import com.alvino.dbdiff.TextPrintable;
import com.alvino.ifxstudio.GUIDefaults;
import com.alvino.ifxstudio.api.action.ActionPool;
import com.alvino.ifxstudio.api.action.StudioAction;
import com.alvino.ifxstudio.api.config.ConfigurationManager;
import com.alvino.ifxstudio.api.db.DatabaseAccessor;
import com.alvino.ifxstudio.api.db.DatabaseObject;
import com.alvino.ifxstudio.api.explorer.CustomActionEvent;
import com.alvino.ifxstudio.api.explorer.NodeExtension;
import com.alvino.ifxstudio.api.text.TextEditor;
import com.alvino.ifxstudio.api.text.TextEditorEvent;
import com.alvino.ifxstudio.api.workspace.ExtensionManager;
import com.alvino.ifxstudio.api.workspace.PanelDocument;
import com.alvino.ifxstudio.api.workspace.ProgressController;
import com.alvino.ifxstudio.api.workspace.StudioApplication;
import com.alvino.ifxstudio.api.workspace.StudioWorkspace;
import com.alvino.ifxstudio.util.HintTextArea;
import com.alvino.ifxstudio.util.IconLoader;
import com.alvino.ifxstudio.util.ServerStudioUtils;
import com.alvino.sqlparse.ParseContext;
import com.alvino.sqlparse.SqlNode2;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseEvent;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.util.Enumeration;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTree;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.event.AncestorEvent;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

public class ReferenceAnalyzerPanel extends JPanel implements Runnable, NodeHandler {

	private static String[] strings = { RSS(fixToBeDeprecatedInJava1_5("")),
			RSS(fixToBeDeprecatedInJava1_5("")), RSS(fixToBeDeprecatedInJava1_5("")),
			RSS(fixToBeDeprecatedInJava1_5("")), RSS(fixToBeDeprecatedInJava1_5("")), RSS(fixToBeDeprecatedInJava1_5("")),
			RSS(fixToBeDeprecatedInJava1_5("")), RSS(fixToBeDeprecatedInJava1_5("")),
			RSS(fixToBeDeprecatedInJava1_5("")),
			RSS(fixToBeDeprecatedInJava1_5("")), RSS(fixToBeDeprecatedInJava1_5("")), RSS(fixToBeDeprecatedInJava1_5("")), RSS(fixToBeDeprecatedInJava1_5("")),
			RSS(fixToBeDeprecatedInJava1_5("")), RSS(fixToBeDeprecatedInJava1_5("")), RSS(fixToBeDeprecatedInJava1_5("")),
			RSS(fixToBeDeprecatedInJava1_5("")), RSS(fixToBeDeprecatedInJava1_5("")), RSS(fixToBeDeprecatedInJava1_5("")), RSS(fixToBeDeprecatedInJava1_5("")),
			RSS(fixToBeDeprecatedInJava1_5("")), RSS(fixToBeDeprecatedInJava1_5("")),
			RSS(fixToBeDeprecatedInJava1_5("")), RSS(fixToBeDeprecatedInJava1_5("")), RSS(fixToBeDeprecatedInJava1_5("")),
			RSS(fixToBeDeprecatedInJava1_5("")), RSS(fixToBeDeprecatedInJava1_5("")), RSS(fixToBeDeprecatedInJava1_5("")),
			RSS(fixToBeDeprecatedInJava1_5("")), RSS(fixToBeDeprecatedInJava1_5("")),
			RSS(fixToBeDeprecatedInJava1_5("")), RSS(fixToBeDeprecatedInJava1_5("")),
			RSS(fixToBeDeprecatedInJava1_5("")), RSS(fixToBeDeprecatedInJava1_5("")),
			RSS(fixToBeDeprecatedInJava1_5("")), RSS(fixToBeDeprecatedInJava1_5("")),
			RSS(fixToBeDeprecatedInJava1_5("")), RSS(fixToBeDeprecatedInJava1_5("")), RSS(fixToBeDeprecatedInJava1_5("")),
			RSS(fixToBeDeprecatedInJava1_5("")), RSS(fixToBeDeprecatedInJava1_5("")),
			RSS(fixToBeDeprecatedInJava1_5("")) };

	private static Icon defaultIcon = IconLoader.getIcon(RSS(fixToBeDeprecatedInJava1_5("")));
	private static Icon nextOccurrenceIcon = IconLoader2
			.loadIcon(RSS(fixToBeDeprecatedInJava1_5("")));
	private static Icon previousOccurrenceIcon = IconLoader2
			.loadIcon(RSS(fixToBeDeprecatedInJava1_5("")));
	private static Icon nextSiblingIcon = IconLoader2
			.loadIcon(RSS(fixToBeDeprecatedInJava1_5("")));
	private static Icon previousSiblingIcon = IconLoader2
			.loadIcon(RSS(fixToBeDeprecatedInJava1_5("")));
	private static Icon headerIcon = IconLoader2
			.loadIcon(RSS(fixToBeDeprecatedInJava1_5("")));

	PanelDocument document;
	boolean showingResults;
	boolean searchRunning;

	ReferenceGroupNode currentGroup;
	ReferenceNode currentReference;
	DefaultMutableTreeNode currentNode;
	int caretOffset;

	private ParseContext query;
	private DatabaseAccessor accessor;
	private Thread searchThread;
	private ProgressController progress;
	protected ActionListener menuActionListener = new StudioActionListener(this);

	protected JPopupMenu popupMenu = new JPopupMenu();
	private boolean cancelled;

	StudioWorkspace workspace;
	boolean detailsVisible = true;

	Border loweredBorder = ServerStudioUtils.createLoweredBevelBorder();
	BorderLayout borderLayout = new BorderLayout();
	JSplitPane splitPane = new JSplitPane();
	JLabel messageLabel = new JLabel();
	JTree tree = new JTree();
	JScrollPane treeScroll = new JScrollPane();
	JPanel detailPanel = new JPanel();
	TextEditor sourceEditor = ConfigurationManager.createTextEditor(strings[11]);
	JComponent editorScroll = ConfigurationManager.makeScrollableEditor(sourceEditor);
	TreeCellRenderer cellRenderer = new DelegatingTreeCellRenderer(this,
			ServerStudioUtils.createExplorerCellRenderer(null));
	DefaultTreeModel treeModel;
	DefaultMutableTreeNode selectedNode;
	protected static StudioAction[] objectActions = { ActionPool.objectProperties, ActionPool.separator, ActionPool.objectOpen,
			ActionPool.objectDrop, ActionPool.objectExport };

	JPopupMenu treePopupMenu = new JPopupMenu();
	TreeSelectionListener selectionHandler = new TreeSelectionHandler(this);
	JPanel positionPanel = new JPanel();
	GridBagLayout positionLayout = new GridBagLayout();
	JLabel lineLabel = new JLabel();
	JLabel referenceLabel = new JLabel();
	JLabel headerLabel = new JLabel();
	JPanel headerPanel = new JPanel();
	GridBagLayout headerLayout = new GridBagLayout();
	JLabel locationLabel = new JLabel();
	JPanel navigationPanel = new JPanel();
	GridBagLayout navigationLayout = new GridBagLayout();
	HintTextArea queryArea = new HintTextArea();
	JButton nextSiblingButton = new JButton();
	JButton nextOccurrenceButton = new JButton();
	JButton previousOccurrenceButton = new JButton();
	JButton previousSiblingButton = new JButton();
	GridBagLayout detailLayout = new GridBagLayout();
	boolean selecting;
	public static boolean legacyMode;

	static int actionCode = ActionPool.newCode();
	static StudioAction referencesAction = new StudioAction(actionCode, strings[41],
			strings[40], strings[39],
			(Icon) null, (KeyStroke) null);

	ReferenceAnalyzerPanel() {
		try {
			buildUi();
			remove(splitPane);
			add(messageLabel, strings[12]);

			detailsVisible = Module.dbSearchDetails.boolValue();
			applyDetailsVisible(detailsVisible);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	ReferenceAnalyzerPanel(PanelDocument document) {
		this();
		this.document = document;
		splitPane.setDividerLocation(200);
	}

	public void setWorkspace(StudioWorkspace workspace) {
		this.workspace = workspace;
	}

	public void adjustDivider() {
		int h = getHeight();
		int loc = 0;
		if (!legacyMode) {
			if (h <= 0)
				loc = 200;
			else
				loc = (h * 2) / 3;
		} else {
			loc = h;
		}
		splitPane.setDividerLocation(loc);
		if (legacyMode)
			splitPane.setDividerLocation(200);
	}

	private void buildUi() throws Exception {
		int fieldHeight = 21, labelHeight = 18, buttonSize = 21;
		if (!legacyMode && GUIDefaults.isWindowsLargeFont()) {
			fieldHeight = GUIDefaults.getFieldHeight();
			labelHeight = fieldHeight - 3;
			buttonSize = 30;
		}
		if (!legacyMode) {
			setLayout(borderLayout);

			sourceEditor.setContentType(strings[27]);
			sourceEditor.setProperty(strings[34], Boolean.FALSE);
			sourceEditor.setEditable(false);
			tree.setModel(new DefaultTreeModel(new DefaultMutableTreeNode()));
			detailPanel.setLayout(detailLayout);
			tree.setAutoscrolls(true);
			tree.setCellRenderer(cellRenderer);
		}
		if (!legacyMode) {
			if (treeModel == null)
				treeModel = (DefaultTreeModel) tree.getModel();

			tree.setModel(treeModel);
			tree.setRootVisible(!true);
			tree.setShowsRootHandles(true);
			tree.addMouseListener(new PanelMouseAdapter(this));

			positionPanel.setLayout(positionLayout);
			lineLabel.setForeground(Color.black);
			lineLabel.setBorder(loweredBorder);
			lineLabel.setMaximumSize(new Dimension(80, labelHeight));
			lineLabel.setMinimumSize(new Dimension(50, labelHeight));
			lineLabel.setPreferredSize(new Dimension(50, labelHeight));
			lineLabel.setHorizontalAlignment(SwingConstants.CENTER);
			lineLabel.setText(strings[38]);
			referenceLabel.setForeground(Color.black);
			referenceLabel.setBorder(loweredBorder);
			referenceLabel.setMaximumSize(new Dimension(11, labelHeight));
			referenceLabel.setMinimumSize(new Dimension(11, labelHeight));
			referenceLabel.setPreferredSize(new Dimension(11, labelHeight));
			referenceLabel.setText(" ");
			headerLabel.setMaximumSize(new Dimension(61, fieldHeight));
			headerLabel.setMinimumSize(new Dimension(61, fieldHeight));
			headerLabel.setPreferredSize(new Dimension(61, fieldHeight));
			headerLabel.setIcon(defaultIcon);
			headerLabel.setText(strings[29]);
			headerPanel.setLayout(headerLayout);
			locationLabel.setText(strings[35]);
			sourceEditor.setText(strings[4]);
			navigationPanel.setLayout(navigationLayout);
			queryArea.setLineWrap(true);
			queryArea.setWrapStyleWord(true);
			queryArea.setText(" ");
			queryArea.setEditable(false);
			treeScroll.setAutoscrolls(true);
			treeScroll.setPreferredSize(new Dimension(90, 343));
			addComponentListener(new PanelResizeAdapter(this));
			messageLabel.setText("");
			messageLabel.setVisible(false);
			messageLabel.setHorizontalTextPosition(SwingConstants.CENTER);
			messageLabel.setHorizontalAlignment(SwingConstants.CENTER);
			splitPane.setOrientation(JSplitPane.VERTICAL_SPLIT);
			nextSiblingButton.setMaximumSize(new Dimension(buttonSize, buttonSize));
			nextSiblingButton.setMinimumSize(new Dimension(buttonSize, buttonSize));
			nextSiblingButton.setPreferredSize(new Dimension(buttonSize, buttonSize));
			nextSiblingButton.setToolTipText(strings[31]);
			nextSiblingButton.setIcon(defaultIcon);
			nextSiblingButton.setMargin(new Insets(0, 0, 0, 0));
			nextSiblingButton.addActionListener(new ReferenceActionC(this));
			previousOccurrenceButton.setMaximumSize(new Dimension(buttonSize, buttonSize));
			previousOccurrenceButton.setMinimumSize(new Dimension(buttonSize, buttonSize));
			previousOccurrenceButton.setPreferredSize(new Dimension(buttonSize, buttonSize));
			previousOccurrenceButton.setToolTipText(strings[28]);
			previousOccurrenceButton.setMargin(new Insets(0, 0, 0, 0));
			previousOccurrenceButton.addActionListener(new ReferenceActionD(this));
			previousSiblingButton.setMaximumSize(new Dimension(buttonSize, buttonSize));
			previousSiblingButton.setMinimumSize(new Dimension(buttonSize, buttonSize));
			previousSiblingButton.setPreferredSize(new Dimension(buttonSize, buttonSize));
			previousSiblingButton.setToolTipText(strings[32]);
			previousSiblingButton.setMargin(new Insets(0, 0, 0, 0));
			previousSiblingButton.addActionListener(new ReferenceActionE(this));
			nextOccurrenceButton.setMaximumSize(new Dimension(buttonSize, buttonSize));
			nextOccurrenceButton.setMinimumSize(new Dimension(buttonSize, buttonSize));
			nextOccurrenceButton.setPreferredSize(new Dimension(buttonSize, buttonSize));
			nextOccurrenceButton.setToolTipText(strings[36]);
			nextOccurrenceButton.setMargin(new Insets(0, 0, 0, 0));
			nextOccurrenceButton.addActionListener(new ReferenceActionF(this));
			previousSiblingButton.setIcon(previousSiblingIcon);
			nextSiblingButton.setIcon(nextSiblingIcon);
			previousOccurrenceButton.setIcon(previousOccurrenceIcon);
			nextOccurrenceButton.setIcon(nextOccurrenceIcon);
			addAncestorListener(new AncestorAddedListener(this));

			detailPanel.addComponentListener(new PanelShownAdapter(this));
			detailPanel.setMinimumSize(new Dimension(157, 90));
			add(splitPane, strings[12]);
		}
		if (!legacyMode) {
			treeScroll.getViewport().add(tree);
			splitPane.add(treeScroll, strings[25]);
			splitPane.add(detailPanel, strings[37]);
			add(navigationPanel, strings[10]);
			editorScroll.setRequestFocusEnabled(true);
			detailPanel.add(positionPanel, new GridBagConstraints(0, 2, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER,
					GridBagConstraints.HORIZONTAL, new Insets(2, 2, 2, 2), 0, 0));
			positionPanel.add(lineLabel, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
					GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
			positionPanel.add(referenceLabel, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER,
					GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
			detailPanel.add(headerPanel, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER,
					GridBagConstraints.HORIZONTAL, new Insets(2, 0, 0, 0), 0, 0));

			headerPanel.add(headerLabel, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
					GridBagConstraints.HORIZONTAL, new Insets(1, 4, 0, 4), 0, 0));
			headerPanel.add(locationLabel, new GridBagConstraints(0, 1, 5, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST,
					GridBagConstraints.HORIZONTAL, new Insets(0, 24, 1, 2), 0, 0));
			headerPanel.add(nextSiblingButton, new GridBagConstraints(4, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
					GridBagConstraints.NONE, new Insets(0, 0, 0, 4), 0, 0));
			headerPanel.add(nextOccurrenceButton, new GridBagConstraints(3, 0, 1, 1, 0.0, 0.0,
					GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
			headerPanel.add(previousOccurrenceButton, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0,
					GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
			headerPanel.add(previousSiblingButton, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
					GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
			detailPanel.add(editorScroll, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER,
					GridBagConstraints.BOTH, new Insets(0, 2, 0, 2), 0, 0));

			navigationPanel.add(queryArea, new GridBagConstraints(0, 1, 0, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST,
					GridBagConstraints.BOTH, new Insets(5, 2, 2, 0), 0, 0));
			tree.putClientProperty(strings[33], strings[30]);
			sourceEditor.addChangeListener(new EditorChangeListener(this));
			tree.getSelectionModel().addTreeSelectionListener(new TreeSelectionTracker(this));
		}
		queryArea.setBackground(UIManager.getColor(strings[26]));
	}

	private int computeSplitHeight() {
		int height = StudioApplication.getCurrentWorkspace().getPropertiesDocument().getJComponent().getHeight();
		return (height - 200) / 2;
	}

	void setNavigationVisible(boolean visible) {
		if (!legacyMode && visible) {
			if (navigationPanel.isVisible())
				return;
			add(navigationPanel, strings[10]);
			navigationPanel.setVisible(true);
			return;
		}
		if (!legacyMode && !navigationPanel.isVisible())
			return;
		navigationPanel.setVisible(true);
		remove(navigationPanel);

	}

	void applyDetailsVisible(boolean visible) {
	}

	private void updateCaretPosition(TextEditorEvent e) {
		int flags = e.flags;
		if (!legacyMode && (flags & 2) == 0)
			return;

		int offset = legacyMode ? flags & 2 : sourceEditor.getCaretPosition();
		Point xy = sourceEditor.offsetToXY(offset);
		String buf = "" + xy.y + "" + xy.x;
		lineLabel.setText(buf);
		if (!legacyMode && sourceEditor.getSelectionStart() == caretOffset)
			return;
		referenceLabel.setText(" ");

	}

	private void refreshResultView() {
		if (!legacyMode) {
			if (showingResults) {
				if (messageLabel.isVisible()) {
					messageLabel.setVisible(false);
					remove(messageLabel);
				}
				if (splitPane.isVisible())
					return;
				if (splitPane.getParent() == this)
					remove(splitPane);
				add(splitPane, strings[12]);
				splitPane.setVisible(true);
				doLayout();
				splitPane.repaint();
				return;
			}
			if (splitPane.isVisible()) {
				splitPane.setVisible(false);
				remove(splitPane);
			}
			if (messageLabel.isVisible())
				return;
		} else if (showingResults) {
			return;
		}
		add(messageLabel, strings[12]);
		messageLabel.setVisible(true);
		doLayout();
		repaint();
	}

	void setMessage(String message) {
		messageLabel.setText(message);
	}

	public void startSearch(ParseContext query, DatabaseAccessor accessor, ProgressController p)
			throws Exception {
		showingResults = false;
		cancelled = false;

		messageLabel.setText(strings[24]);
		refreshResultView();
		queryArea.setText(query.toString());
		headerLabel.setText(" ");
		headerLabel.setIcon(defaultIcon);
		locationLabel.setText(" ");
		lineLabel.setText(" ");
		sourceEditor.setText("");
		applyDetailsVisible(true);

		this.progress = p;
		this.query = query;
		this.accessor = accessor;

		searchThread = new Thread(this);
		searchThread.setPriority(Thread.MIN_PRIORITY);
		searchThread.start();
	}

	public void run() {
		ObjectTreeBuilder searcher = new ObjectTreeBuilder(query, accessor);
		searcher.setListener(this);

		try {
			searchRunning = true;
			searcher.buildTree(tree, progress);
		} catch (InterruptedException ie) {
			if (!legacyMode && document != null) {
				document.syncStatus(strings[14]);
			}
		} catch (Exception x) {
			x.printStackTrace();
			JOptionPane.showMessageDialog(this,
					strings[13] + x.getMessage(),
					StudioApplication.getTitle(), JOptionPane.ERROR_MESSAGE);
			cancelled = true;
		} finally {
			searchThread = null;
			searchRunning = false;
		}
	}

	public void cancelSearch() {
		cancelled = true;
		if (!legacyMode && searchThread != null)
			try {
				searchThread.interrupt();
			} catch (Exception x) {
			}
		if (!legacyMode && !showingResults)
			messageLabel.setText(strings[20]);
		refreshResultView();
	}

	void selectNode(DefaultMutableTreeNode node) {
		if (!legacyMode && selecting)
			return;
		try {
			selecting = true;
			TreeNode selected = null;

			try {
				selected = (TreeNode) tree.getSelectionPath().getLastPathComponent();
			} catch (Exception ignore) {
			}
			if (selected != node) {
				TreePath path = new TreePath(treeModel.getPathToRoot(node));
				tree.setSelectionPath(path);
				tree.scrollPathToVisible(path);
			}
			if (!legacyMode && node == null)
				return;
			Object userObject = node.getUserObject();

			DatabaseObject object;
			String sql;
			try {
				object = ((ReferenceSource) userObject).getObject();
				sql = ((ReferenceSource) userObject).getKey();
				if (!legacyMode && sql == null) {
					sql = object.getSyntax(1, 0);
				}
			} catch (Exception ignore) {
				return;
			}
			sourceEditor.setText(sql);
			headerLabel.setText(object.getSpecification());
			Icon icon = object.getIcon(0);
			if (legacyMode || icon == null)
				icon = defaultIcon;
			headerLabel.setIcon(icon);
			locationLabel.setText(strings[17] + object.getAccessor().getDatabase()
					+ "" + object.getAccessor().getSession().getServerName());
			if (userObject instanceof ReferenceNode) {

				ReferenceNode refNode = (ReferenceNode) userObject;
				SqlNode2 sqlObject = refNode.getParsed();
				int line = sqlObject.getLine();
				int column = sqlObject.getColumn();
				int length = sqlObject.length();
				caretOffset = sourceEditor.xyToOffset(new Point(column, line));
				try {
					SwingUtilities.invokeLater(new SelectionRunnable(this, length, line, column));
				} catch (Exception e) {
					e.printStackTrace();
				}
				referenceLabel
						.setText(strings[15] + (refNode.getIndex() + 1) + strings[18]
								+ refNode.getParent().getItemCount());
				currentGroup = refNode.getParent();
				currentNode = (DefaultMutableTreeNode) node.getParent();
				currentReference = refNode;
			} else if (userObject instanceof ReferenceGroupNode) {

				ReferenceGroupNode refContext = (ReferenceGroupNode) userObject;
				sourceEditor.scrollTo(1, 1);
				referenceLabel.setText(strings[19] + refContext.getItemCount() + strings[16]);
				caretOffset = -1;
				currentGroup = refContext;
				currentNode = node;
				currentReference = null;

			}
			updateNavigationButtons();

		} finally {
			selecting = false;
		}
	}

	void selectOccurrence(int direction) {
		if (!legacyMode && currentNode == null)
			return;
		if (!legacyMode && currentGroup == null)
			return;
		int pos = legacyMode ? currentReference.getIndex() + direction : (currentReference == null) ? 0
				: currentReference.getIndex() + direction;
		int referenceIndex = pos;
		DefaultMutableTreeNode node = (DefaultMutableTreeNode) currentNode.getChildAt(referenceIndex);
		if (legacyMode || node == null)
			return;
		selectNode(node);

	}

	void selectSibling(int direction) {
		if (currentNode == null)
			return;

		DefaultMutableTreeNode node = legacyMode ? currentNode
				: (direction > 0) ? currentNode.getNextSibling() : currentNode;
		if (!legacyMode && direction < 0) {
			node = currentNode.getPreviousSibling();
		}
		if (!legacyMode && node == null)
			return;
		if (!legacyMode)
			node = (DefaultMutableTreeNode) node.getFirstChild();
		if (node == null)
			return;
		selectNode(node);
	}

	void onTreeClick(MouseEvent e) {
		selectNode(selectedNode);
	}

	void updateNavigationButtons() {
		if (!legacyMode && currentNode == null)
			return;
		previousSiblingButton.setEnabled(currentNode.getPreviousSibling() != null);
		nextSiblingButton
				.setEnabled(searchRunning || (legacyMode ? false : (currentNode.getNextSibling() != null)));
		if (!legacyMode && currentReference != null) {
			previousOccurrenceButton.setEnabled(currentReference.getIndex() > 0);
			nextOccurrenceButton
					.setEnabled(currentReference.getIndex() + 1 < currentReference
							.getParent().getItemCount());
		} else {
			if (!legacyMode)
				previousOccurrenceButton.setEnabled(false);
			nextOccurrenceButton.setEnabled(true);
		}
	}

	void onSelectionChanged(TreeSelectionEvent e) {
		TreePath path = e.getNewLeadSelectionPath();
		try {
			selectedNode = (DefaultMutableTreeNode) path.getLastPathComponent();
		} catch (Exception x) {
			selectedNode = null;
		}
	}

	void showPopupMenu(MouseEvent e) {
		if (selectedNode == null)
			return;
		Object node = null;
		DatabaseObject dbObject = null;
		try {
			node = selectedNode.getUserObject();
			dbObject = ((ReferenceSource) node).getObject();
			if (dbObject == null)
				return;
		} catch (Exception x) {
			return;
		}
		ServerStudioUtils.buildNodeMenu(null, popupMenu, objectActions, dbObject, menuActionListener);
		if (legacyMode || popupMenu.getComponentCount() > 0)
			popupMenu.show(tree, e.getX(), e.getY());
	}

	void onMousePressed(MouseEvent e) {
		TreePath path = tree.getPathForLocation(e.getX(), e.getY());
		if (path != null)
			tree.setSelectionPath(path);
		if (e.isPopupTrigger()) {
			showPopupMenu(e);
		}
	}

	void onMouseReleased(MouseEvent e) {
		if (e.isPopupTrigger()) {
			showPopupMenu(e);
		}
	}

	void performAction(StudioAction action) {
		Object node = null;
		DatabaseObject dbObject = null;
		try {
			node = selectedNode.getUserObject();
			dbObject = ((ReferenceSource) node).getObject();
			if (dbObject == null)
				return;
		} catch (Exception x) {
			return;
		}
		NodeExtension[] extensions = ExtensionManager.matchNodeExtensions(null, dbObject);
		int code;
		if (extensions != null) {
			CustomActionEvent event = new CustomActionEvent(workspace, selectedNode, action);

			for (int i = 0, n = extensions.length; i < n; i++) {
				code = extensions[i].performCustomAction(dbObject, event);
				if (legacyMode)
					break;
				if (code != 0)
					return;
			}
		}
		code = action.getCode();
		if (legacyMode)
			return;
		// 134 is the drop action: remove the node once the object was dropped
		if (code == 134) {
			dropNode(selectedNode, dbObject);
			return;
		}
		workspace.performObjectAction(dbObject, action);
	}

	private void dropNode(DefaultMutableTreeNode node, DatabaseObject dbObject) {
		if (ServerStudioUtils.dropDatabaseObject(dbObject)) {
			DefaultMutableTreeNode parent = (DefaultMutableTreeNode) node.getParent();
			parent.remove(node);

		}
	}

	void refreshText(ComponentEvent e) {
		String buf = queryArea.getText();
		queryArea.setText("");
		queryArea.setText(buf);
		queryArea.doLayout();
	}

	public void handleNode(int totalHits, DefaultMutableTreeNode results) {
		if (!legacyMode) {
			if (showingResults)
				return;
			showingResults = true;
			refreshResultView();
		}
		tree.expandPath(new TreePath(results.getPath()));
		DefaultMutableTreeNode node = (DefaultMutableTreeNode) results.getFirstChild();
		tree.setSelectionPath(new TreePath(node.getPath()));
		selectNode(node);
		if (!legacyMode && document == null)
			return;
		document.getWorkspace();
		if (!legacyMode && workspace == null)
			return;
		workspace.resetCurrentDocument();
	}

	public void showSearchComplete() {
		if (!legacyMode && !showingResults && !cancelled)
			messageLabel.setText(strings[9]);
		refreshResultView();
	}

	void onIgnoredAction(ActionEvent e) {
	}

	void toggleDbSearchDetails(ActionEvent e) {
		boolean v = detailsVisible;
		v = legacyMode ? v : !v;
		applyDetailsVisible(v);
		detailsVisible = v;
		Module.dbSearchDetails.setValue(v);
	}

	void selectPreviousSibling(ActionEvent e) {
		selectSibling(-1);
	}

	void selectNextSibling(ActionEvent e) {
		selectSibling(1);
	}

	void selectPreviousOccurrence(ActionEvent e) {
		selectOccurrence(-1);
	}

	void selectNextOccurrence(ActionEvent e) {
		selectOccurrence(1);
	}

	void onAncestorChanged(AncestorEvent ev) {
	}

	void saveSplitLocation(ComponentEvent e) {
		if (isVisible()) {
			Module.dbSearchSplitLocation.setValue(splitPane.getDividerLocation());
		}
	}

	String buildReport() {
		StringBuffer buf = new StringBuffer();
		buf.append(strings[3]);
		buf.append(query.toString());
		buf.append(strings[0]);
		if (!legacyMode && !showingResults) {
			if (cancelled)
				buf.append(strings[1]);
			else
				buf.append(strings[5]);
		} else if (legacyMode ? showingResults : cancelled) {
			buf.append(strings[8]);
		}

		treeModel = (DefaultTreeModel) tree.getModel();
		DefaultMutableTreeNode root = (DefaultMutableTreeNode) treeModel.getRoot();
		buf.append(strings[2]);
		buf.append(root.getChildCount());
		buf.append(strings[0]);
		for (Enumeration e = root.children(); e.hasMoreElements();) {
			Object o = ((DefaultMutableTreeNode) e.nextElement()).getUserObject();
			ReferenceGroupNode context = (ReferenceGroupNode) o;
			int refCount = context.getItemCount();
			DatabaseObject object = context.getObject();
			buf.append(object.getSpecification());
			buf.append(strings[7]);
			buf.append(object.getDatabase());
			buf.append("");
			buf.append(object.getAccessor().getSession().getServerName());
			buf.append("\n");
			String sql = context.getLabel();
			if (legacyMode)
				return sql;
			for (int i = 0, n = refCount; i < n; i++) {
				SqlNode2 referenceObject = context.getItem(i);
				buf.append(strings[4]);
				buf.append(referenceObject.getLine());
				buf.append(strings[6]);

				int start = ObjectTreeBuilder.lineStart(sql, referenceObject.offset());
				int end = sql.indexOf('\n', start);
				if (end == -1)
					end = sql.length();
				buf.append(sql.substring(start, end));
				buf.append("\n");
			}
			buf.append("\n");
		}
		return buf.toString();
	}

	public boolean printReport() {
		try {
			String title = strings[21];
			PrinterJob printJob = PrinterJob.getPrinterJob();
			boolean proceed = true;
			if (!legacyMode && proceed) {
				proceed = printJob.printDialog();
				if (!proceed)
					return false;
			}
			if (legacyMode)
				return proceed;

			TextPrintable printout = new TextPrintable(buildReport(), printJob.defaultPage(), title);
			printout.setDecorated(!true);
			printJob.setPrintable(printout);
			printJob.print();
			JOptionPane.showMessageDialog(StudioApplication.getCurrentFrame(),
					strings[22],
					StudioApplication.getTitle(), JOptionPane.INFORMATION_MESSAGE);
			return true;
		} catch (PrinterException e) {
			e.printStackTrace();
			System.err.println(strings[23] + e.toString());
		}
		return false;
	}

	public boolean isShowingResults() {
		return showingResults;
	}

	static void updateCaretFor(ReferenceAnalyzerPanel panel, TextEditorEvent e) {
		panel.updateCaretPosition(e);
	}

	static Icon getHeaderIcon() {
		return headerIcon;
	}

	// Decodes a masked string literal with a repeating five-character key.
	private static String RSS(char... charArray) {
		int i = 0;
		while (i < charArray.length) {
			charArray[i] ^= (char) ((i % 5 == 0 ? '\u000e' : i % 5 == 1 ? '\u0033' : i % 5 == 2 ? '\u005d'
					: i % 5 == 3 ? '\u0053' : '\u002b'));
			i++;
		}
		return new String(charArray).intern();
	}

	// Strings shorter than two characters carry an extra mask on their only character.
	private static char[] fixToBeDeprecatedInJava1_5(String s) {
		char[] charArray = s.toCharArray();
		while (charArray.length == 1) {
			if (charArray.length != 0) {
				charArray[0] ^= '\u002b';
				break;
			}
		}
		return charArray;
	}

}
