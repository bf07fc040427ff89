/*
 * Shows the results of a database text search in a tree of matching objects, each with its matches
 * as children, and displays the selected object's source in a read-only editor. startSearch stores
 * the query, accessor and progress controller and starts a background thread whose run method
 * hands them to a SearchTask, which fills resultTree with this panel registered as its listener.
 * The center of the panel holds either the message label or the split pane; the expanded and
 * failed flags decide which, and refreshContentVisibility swaps them. Tree selection and the four
 * navigation buttons funnel into selectNode, which updates currentNode, currentMatch,
 * currentTreeNode and caretOffset; updateNavButtons then reads that state to enable the buttons.
 */
package com.alvino.refanalyzer;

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
import com.alvino.sqlparse.SqlNode;
import com.alvino.sqlparse.SqlStatement;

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

/**
 * Panel for displaying the database search results.
 * The top pane shows a tree of matching objects with their matches as
 * child nodes, the bottom pane shows the text of the selected object.
 * Buttons allow moving to the previous or next object and to the
 * previous or next match within an object. The results can also be
 * printed as a text report.
 *
 * @see SearchTask
 * @see NodeData
 * @see ObjectNode
 * @see MatchNode
 */
public class SearchPanel extends JPanel implements Runnable, SearchListener {
    /**
     * Icons shared by every panel; all six are loaded once in the static initializer, defaultIcon
     * through IconLoader and the others through IconFactory.
     */
    static private Icon defaultIcon;
    static private Icon nextMatchIcon;
    static private Icon prevMatchIcon;
    static private Icon nextSiblingIcon;
    static private Icon prevSiblingIcon;
    static private Icon panelIcon;
    /**
     * Code allocated from ActionPool in the static initializer and used to build searchAction.
     */
    static int actionCode;
    static StudioAction searchAction;

    /**
     * Set only by the PanelDocument constructor; run uses it to report an interrupted search, and
     * showResults stops before touching the workspace when it is null.
     */
    PanelDocument document;
    /**
     * Whether search details are enabled; the value is kept in the module settings.
     **/
    boolean detailsEnabled = true;
    /**
     * Set once the search results have been shown in the tree.
     **/
    boolean expanded;
    /**
     * Indicates if a search is in progress.
     **/
    boolean searching;
    /**
     * Object whose matches the match buttons step through; set by selectNode together with
     * currentMatch and currentTreeNode.
     */
    ObjectNode currentNode;
    /**
     * The match currently displayed, or null when an object node is selected.
     **/
    MatchNode currentMatch;
    /**
     * Tree node of the current object: the selected node itself for an object, or the parent of a
     * selected match. Sibling and match navigation and updateNavButtons all start from it.
     */
    DefaultMutableTreeNode currentTreeNode;
    /**
     * Editor offset of the current match, or -1 when an object node is selected.
     **/
    int caretOffset;
    /**
     * query and accessor are written by startSearch before the search thread starts and read by
     * run on that thread; buildReportText also prints the query.
     */
    private SqlStatement query;
    private DatabaseAccessor accessor;
    /**
     * Non-null only while a search thread exists; run clears it in its finally block, and
     * cancelSearch interrupts it.
     */
    private Thread searchThread;
    /**
     * Passed unchanged to SearchTask.search.
     */
    private ProgressController progress;
    /**
     * Passed to ServerStudioUtils.buildNodeMenu as the listener of the popup items.
     */
    protected ActionListener actionHandler = new ActionDispatcher(this);
    /**
     * Filled by ServerStudioUtils.buildNodeMenu each time showPopupMenu runs, from nodeActions and
     * the selected object.
     */
    protected JPopupMenu treePopup = new JPopupMenu();
    /**
     * Set when the search throws or is cancelled and cleared by startSearch; it selects the state
     * text in the report and stops markSearchComplete from replacing the cancel message.
     */
    private boolean failed;
    /**
     * Actions offered in the node popup menu, in this order.
     */
    protected static StudioAction[] nodeActions =
            {ActionPool.objectProperties,
                    ActionPool.separator,
                    ActionPool.objectOpen,
                    ActionPool.objectDrop,
                    ActionPool.objectExport};
    /**
     * Set through setWorkspace; performNodeAction passes object actions to it and showResults
     * resets its current document.
     */
    StudioWorkspace workspace;
    Border bevelBorder = ServerStudioUtils.createLoweredBevelBorder();
    BorderLayout borderLayout = new BorderLayout();
    JSplitPane splitPane = new JSplitPane();
    JLabel messageLabel = new JLabel();
    JTree resultTree = new JTree();
    JScrollPane treeScroll = new JScrollPane();
    JPanel detailsPanel = new JPanel();
    /**
     * Created during instance initialization, which reads stringTable; that works because the
     * static table is filled when the class is initialized, before any instance exists.
     */
    TextEditor sqlEditor = ConfigurationManager.createTextEditor(stringTable[22]);
    JComponent editorScroll = ConfigurationManager.makeScrollableEditor(sqlEditor);
    TreeCellRenderer treeRenderer =
            new ExplorerCellRenderer(this, ServerStudioUtils.createExplorerCellRenderer(null));
    /**
     * Taken from resultTree in initComponents and reassigned in buildReportText; selectNode uses
     * it to build the path to a node.
     */
    DefaultTreeModel treeModel;
    /**
     * Node from the latest lead selection, recorded by selectNode(TreeSelectionEvent); clicks, the
     * popup menu and node actions all act on it.
     */
    DefaultMutableTreeNode selectedNode;
    JPopupMenu nodePopup = new JPopupMenu();
    TreeSelectionListener selectionListener = new TreeSelectionHandler(this);
    JPanel positionPanel = new JPanel();
    GridBagLayout positionLayout = new GridBagLayout();
    JLabel lineLabel = new JLabel();
    JLabel matchLabel = new JLabel();
    JLabel objectLabel = new JLabel();
    JPanel objectPanel = new JPanel();
    GridBagLayout objectLayout = new GridBagLayout();
    JLabel specLabel = new JLabel();
    JPanel hintPanel = new JPanel();
    GridBagLayout hintLayout = new GridBagLayout();
    HintTextArea hintArea = new HintTextArea();
    JButton nextSiblingButton = new JButton();
    JButton nextMatchButton = new JButton();
    JButton prevMatchButton = new JButton();
    JButton prevSiblingButton = new JButton();
    GridBagLayout detailsLayout = new GridBagLayout();
    /**
     * Guards selectNode against re-entry while it changes the tree selection itself.
     */
    boolean rebuilding;
    /**
     * Read by most branches in this class; with its initial value false, every block guarded by
     * !guardFlag runs and the blocks guarded by guardFlag are skipped.
     */
    public static boolean guardFlag = false;
    /**
     * Texts used throughout the class, addressed by array index only; each entry passes through
     * prepare and then decode when the class is initialized.
     */
    private static String[] stringTable = {
            decode(prepare("")),
            decode(prepare("")),
            decode(prepare("")),
            decode(prepare("")),
            decode(prepare("")),
            decode(prepare("")),
            decode(prepare("")),
            decode(prepare("")),
            decode(prepare("")),
            decode(prepare("")),
            decode(prepare("")),
            decode(prepare("")),
            decode(prepare("")),
            decode(prepare("")),
            decode(prepare("")),
            decode(prepare("")),
            decode(prepare("")),
            decode(prepare("")),
            decode(prepare("")),
            decode(prepare("")),
            decode(prepare("")),
            decode(prepare("")),
            decode(prepare("")),
            decode(prepare("")),
            decode(prepare("")),
            decode(prepare("")),
            decode(prepare("")),
            decode(prepare("")),
            decode(prepare("")),
            decode(prepare("")),
            decode(prepare("")),
            decode(prepare("")),
            decode(prepare("")),
            decode(prepare("")),
            decode(prepare("")),
            decode(prepare("")),
            decode(prepare("")),
            decode(prepare("")),
            decode(prepare("")),
            decode(prepare("")),
            decode(prepare("")),
            decode(prepare("")),
    };

    static {
        // Static initializers run in textual order, so this block runs after stringTable is
        // filled, which searchAction needs for entries 39 to 41.
        defaultIcon = IconLoader.getIcon(decode(prepare("")));
        nextMatchIcon = IconFactory.loadIcon(decode(prepare("")));
        prevMatchIcon = IconFactory.loadIcon(decode(prepare("")));
        nextSiblingIcon = IconFactory.loadIcon(decode(prepare("")));
        prevSiblingIcon = IconFactory.loadIcon(decode(prepare("")));
        panelIcon = IconFactory.loadIcon(decode(prepare("")));
        actionCode = ActionPool.newCode();
        searchAction = new StudioAction(actionCode, stringTable[40],
                stringTable[39], stringTable[41], (Icon) null, (KeyStroke) null);
    }

    /**
     * initComponents puts the split pane in the center; it is swapped for the message label
     * straight away, so a new panel shows the message area until results arrive. Any exception
     * during setup is printed and swallowed, which can leave a partly built panel.
     */
    SearchPanel() {
        try {
            initComponents();
            remove(splitPane);
            add(messageLabel, stringTable[19]);
            // The details mode is read from the module setting that toggleDetailsSearch writes
            // back.
            detailsEnabled = Module.dbSearchDetails.boolValue();
            applyDetailsMode(detailsEnabled);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates the panel for the given document.
     *
     * @see PanelDocument
     */
    SearchPanel(PanelDocument dd) {
        // Runs the full setup of the no-argument constructor first, then records the document and
        // starts the divider at 200 pixels.
        this();
        document = dd;
        splitPane.setDividerLocation(200);
    }

    public void setWorkspace(StudioWorkspace ws) {
        workspace = ws;
    }

    /**
     * While guardFlag is false, the divider goes to two thirds of the panel height, for example
     * 400 for a height of 600. A height of zero or less means the panel has not been laid out yet,
     * so a fixed 200 is used instead.
     */
    public void adjustDividerLocation() {
        int h = getHeight();
        int off = h;
        if (!guardFlag) {
            if (h <= 0) {
                splitPane.setDividerLocation(200);
                return;
            }
            off = h * 2 / 3;
        }
        splitPane.setDividerLocation(off);
        if (guardFlag) splitPane.setDividerLocation(200);
    }

    // Builds and lays out the panel's components.
    private void initComponents() throws Exception {
        // Defaults for normal fonts. With large Windows fonts the label height follows the field
        // height, with adjust three pixels less (a field height of 24 gives 21), and the buttons
        // grow to 30 pixels square.
        int panelHeight = 21;
        int adjust = 18;
        int boxSize = 21;
        if (!guardFlag) {
            if (GUIDefaults.isWindowsLargeFont()) {
                panelHeight = GUIDefaults.getFieldHeight();
                adjust = panelHeight - 3;
                boxSize = 30;
            }
            setLayout(borderLayout);
            sqlEditor.setContentType(stringTable[7]);
            sqlEditor.setProperty(stringTable[12], Boolean.FALSE);
            sqlEditor.setEditable(false);
            // Starts the tree with an empty root; that model is captured into treeModel below when
            // none is set, so the second setModel installs the same model.
            resultTree.setModel(new DefaultTreeModel(new DefaultMutableTreeNode()));
            detailsPanel.setLayout(detailsLayout);
            resultTree.setAutoscrolls(true);
            resultTree.setCellRenderer(treeRenderer);
        }
        if (!guardFlag) {
            if (treeModel == null) treeModel = (DefaultTreeModel) resultTree.getModel();
            resultTree.setModel(treeModel);
            resultTree.setRootVisible(false);
            resultTree.setShowsRootHandles(true);
            resultTree.addMouseListener(new TreeMouseHandler(this));
            positionPanel.setLayout(positionLayout);
            lineLabel.setForeground(Color.black);
            lineLabel.setBorder(bevelBorder);
            lineLabel.setMaximumSize(new Dimension(80, adjust));
            lineLabel.setMinimumSize(new Dimension(50, adjust));
            lineLabel.setPreferredSize(new Dimension(50, adjust));
            // 0 is SwingConstants.CENTER, here and for messageLabel below.
            lineLabel.setHorizontalAlignment(0);
            lineLabel.setText(stringTable[14]);
            matchLabel.setForeground(Color.black);
            matchLabel.setBorder(bevelBorder);
            matchLabel.setMaximumSize(new Dimension(11, adjust));
            matchLabel.setMinimumSize(new Dimension(11, adjust));
            matchLabel.setPreferredSize(new Dimension(11, adjust));
            matchLabel.setText(" ");
            objectLabel.setMaximumSize(new Dimension(61, panelHeight));
            objectLabel.setMinimumSize(new Dimension(61, panelHeight));
            objectLabel.setPreferredSize(new Dimension(61, panelHeight));
            objectLabel.setIcon(defaultIcon);
            objectLabel.setText(stringTable[9]);
            objectPanel.setLayout(objectLayout);
            specLabel.setText(stringTable[11]);
            sqlEditor.setText(stringTable[15]);
            hintPanel.setLayout(hintLayout);
            hintArea.setLineWrap(true);
            hintArea.setWrapStyleWord(true);
            hintArea.setText(" ");
            hintArea.setEditable(false);
            treeScroll.setAutoscrolls(true);
            treeScroll.setPreferredSize(new Dimension(90, 343));
            addComponentListener(new SplitLocationListener(this));
            messageLabel.setText("");
            messageLabel.setVisible(false);
            messageLabel.setHorizontalTextPosition(0);
            messageLabel.setHorizontalAlignment(0);
            // 0 is JSplitPane.VERTICAL_SPLIT, so the two panes are stacked and the divider
            // location is a height.
            splitPane.setOrientation(0);
            // The four navigation buttons share one square size and zero margins so the icon fills
            // the button; each listener routes to one of the selectPrevious or selectNext methods.
            nextSiblingButton.setMaximumSize(new Dimension(boxSize, boxSize));
            nextSiblingButton.setMinimumSize(new Dimension(boxSize, boxSize));
            nextSiblingButton.setPreferredSize(new Dimension(boxSize, boxSize));
            nextSiblingButton.setToolTipText(stringTable[13]);
            nextSiblingButton.setIcon(defaultIcon);
            nextSiblingButton.setMargin(new Insets(0, 0, 0, 0));
            nextSiblingButton.addActionListener(new NextSiblingListener(this));
            prevMatchButton.setMaximumSize(new Dimension(boxSize, boxSize));
            prevMatchButton.setMinimumSize(new Dimension(boxSize, boxSize));
            prevMatchButton.setPreferredSize(new Dimension(boxSize, boxSize));
            prevMatchButton.setToolTipText(stringTable[6]);
            prevMatchButton.setMargin(new Insets(0, 0, 0, 0));
            prevMatchButton.addActionListener(new PrevMatchListener(this));
            prevSiblingButton.setMaximumSize(new Dimension(boxSize, boxSize));
            prevSiblingButton.setMinimumSize(new Dimension(boxSize, boxSize));
            prevSiblingButton.setPreferredSize(new Dimension(boxSize, boxSize));
            prevSiblingButton.setToolTipText(stringTable[16]);
            prevSiblingButton.setMargin(new Insets(0, 0, 0, 0));
            prevSiblingButton.addActionListener(new PrevSiblingListener(this));
            nextMatchButton.setMaximumSize(new Dimension(boxSize, boxSize));
            nextMatchButton.setMinimumSize(new Dimension(boxSize, boxSize));
            nextMatchButton.setPreferredSize(new Dimension(boxSize, boxSize));
            nextMatchButton.setToolTipText(stringTable[10]);
            nextMatchButton.setMargin(new Insets(0, 0, 0, 0));
            nextMatchButton.addActionListener(new NextMatchListener(this));
            prevSiblingButton.setIcon(prevSiblingIcon);
            nextSiblingButton.setIcon(nextSiblingIcon);
            prevMatchButton.setIcon(prevMatchIcon);
            nextMatchButton.setIcon(nextMatchIcon);
            // The component listener on the panel and the one on detailsPanel are registered here;
            // their handler classes decide what runs on each event.
            addAncestorListener(new AncestorHandler(this));
            detailsPanel.addComponentListener(new DetailsResizeListener(this));
            detailsPanel.setMinimumSize(new Dimension(157, 90));
            add(splitPane, stringTable[19]);
            treeScroll.getViewport().add(resultTree);
            splitPane.add(treeScroll, stringTable[5]);
            splitPane.add(detailsPanel, stringTable[4]);
            add(hintPanel, stringTable[8]);
            editorScroll.setRequestFocusEnabled(true);
            // Details layout: row 0 holds the object header, row 1 the editor (fill BOTH and the
            // only vertical weight, so it takes all extra height), and row 2 the position labels
            // (anchor 10 is CENTER, fill 2 is HORIZONTAL).
            detailsPanel.add(positionPanel, new GridBagConstraints(0, 2, 1, 1, 1.0, 0.0, 10, 2, new Insets(2, 2, 2, 2), 0, 0));
            positionPanel.add(lineLabel, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, 10, 0, new Insets(0, 0, 0, 0), 0, 0));
            positionPanel.add(matchLabel, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, 10, 2, new Insets(0, 0, 0, 0), 0, 0));
            detailsPanel.add(objectPanel, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, 10, 2, new Insets(2, 0, 0, 0), 0, 0));
            // Header layout: the object label in column 0 takes all horizontal weight (anchor 17
            // is WEST), the buttons fill columns 1 to 4 in the order previous object, previous
            // match, next match, next object, and specLabel spans all five columns below, indented
            // 24 pixels (anchor 18 is NORTHWEST).
            objectPanel.add(objectLabel, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, 17, 2, new Insets(1, 4, 0, 4), 0, 0));
            objectPanel.add(specLabel, new GridBagConstraints(0, 1, 5, 1, 1.0, 0.0, 18, 2, new Insets(0, 24, 1, 2), 0, 0));
            objectPanel.add(nextSiblingButton, new GridBagConstraints(4, 0, 1, 1, 0.0, 0.0, 10, 0, new Insets(0, 0, 0, 4), 0, 0));
            objectPanel.add(nextMatchButton, new GridBagConstraints(3, 0, 1, 1, 0.0, 0.0, 10, 0, new Insets(0, 0, 0, 0), 0, 0));
            objectPanel.add(prevMatchButton, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0, 10, 0, new Insets(0, 0, 0, 0), 0, 0));
            objectPanel.add(prevSiblingButton, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, 10, 0, new Insets(0, 0, 0, 0), 0, 0));
            detailsPanel.add(editorScroll, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0, 10, 1, new Insets(0, 2, 0, 2), 0, 0));
            // A gridwidth of 0 is GridBagConstraints.REMAINDER, so the hint text spans the whole
            // row.
            hintPanel.add(hintArea, new GridBagConstraints(0, 1, 0, 1, 1.0, 1.0, 18, 1, new Insets(5, 2, 2, 0), 0, 0));
            resultTree.putClientProperty(stringTable[3], stringTable[18]);
            sqlEditor.addChangeListener(new EditorChangeListener(this));
            resultTree.getSelectionModel().addTreeSelectionListener(new SelectionModelHandler(this));
        }
        // Runs even when guardFlag is set, so the hint background always follows the look-and-feel
        // color.
        hintArea.setBackground(UIManager.getColor(stringTable[17]));
    }

    /**
     * Half of the properties document's height after subtracting 200, for example (700 - 200) / 2
     * = 250.
     */
    private int calculateSplitHeight() {
        return (StudioApplication.getCurrentWorkspace().getPropertiesDocument().getJComponent().getHeight() - 200) / 2;
    }

    void setDetailsVisible(boolean visible) {
        // With guardFlag false, showing adds the hint panel only if it is not already visible, and
        // hiding removes it only if it is currently visible, so repeated calls with the same value
        // change nothing.
        if (!guardFlag && visible) {
            if (hintPanel.isVisible()) return;
            add(hintPanel, stringTable[8]);
            hintPanel.setVisible(true);
            if (!guardFlag) return;
        }
        JPanel panel = hintPanel;
        if (!guardFlag) {
            visible = panel.isVisible();
        }
        if (!visible) return;
        hintPanel.setVisible(false);
        remove(hintPanel);
    }

    void applyDetailsMode(boolean show) {
    }

    private void updateCaretPosition(TextEditorEvent event) {
        // Only events whose flags have the 2 bit set update the labels.
        if ((event.flags & 2) == 0) return;
        int off = sqlEditor.getCaretPosition();
        // The position label shows the line (y) followed by the column (x) that offsetToXY gives
        // for the caret offset.
        Point p = sqlEditor.offsetToXY(off);
        lineLabel.setText(String.valueOf(p.y) + "" + String.valueOf(p.x));
        // The match counter stays only while the selection starts at the current match's offset;
        // any other position clears it. For an object node caretOffset is -1, so any caret event
        // clears it.
        if (sqlEditor.getSelectionStart() == caretOffset) return;
        matchLabel.setText(" ");
    }

    private void refreshContentVisibility() {
        boolean show = false;
        // When results are shown, the message label is taken out and the split pane is put back in
        // the center; otherwise the reverse happens. Each direction returns early once its target
        // is already visible, so repeated calls do no work.
        if (!guardFlag && expanded) {
            show = messageLabel.isVisible();
            if (!guardFlag) {
                if (show) {
                    messageLabel.setVisible(false);
                    remove(messageLabel);
                }
                show = splitPane.isVisible();
            }
            if (show) return;
            // The split pane is detached before it is re-added so that it is registered again
            // under the center constraint.
            if (splitPane.getParent() == this) remove(splitPane);
            add(splitPane, stringTable[19]);
            splitPane.setVisible(true);
            doLayout();
            splitPane.repaint();
            if (!guardFlag) return;
        }
        show = splitPane.isVisible();
        if (!guardFlag) {
            if (show) {
                splitPane.setVisible(false);
                remove(splitPane);
            }
            show = messageLabel.isVisible();
        }
        if (show) return;
        add(messageLabel, stringTable[19]);
        messageLabel.setVisible(true);
        doLayout();
        repaint();
    }

    void setStatusText(String message) {
        messageLabel.setText(message);
    }

    /**
     * Starts a search for the given query. The panel is reset, the message label
     * is shown in place of the result panes, and the search is run on a
     * low-priority background thread.
     *
     * @see SearchTask
     */
    public void startSearch(SqlStatement query, DatabaseAccessor accessor, ProgressController progress) throws Exception {
        // Clearing expanded and failed first makes refreshContentVisibility show the message label
        // with the searching text while the new search runs.
        expanded = false;
        failed = false;
        messageLabel.setText(stringTable[38]);
        refreshContentVisibility();
        hintArea.setText(query.toString());
        objectLabel.setText(" ");
        objectLabel.setIcon(defaultIcon);
        specLabel.setText(" ");
        lineLabel.setText(" ");
        sqlEditor.setText("");
        applyDetailsMode(true);
        // These fields must be set before the thread starts, because run reads them on the new
        // thread; Thread.start makes these writes visible to it.
        this.progress = progress;
        this.query = query;
        this.accessor = accessor;
        searchThread = new Thread(this);
        // Minimum priority keeps the search from competing with the event dispatch thread.
        searchThread.setPriority(Thread.MIN_PRIORITY);
        searchThread.start();
    }

    public void run() {
        // The task fills resultTree directly and reports back through this panel as its listener.
        SearchTask task = new SearchTask(query, accessor);
        task.setListener(this);
        try {
            searching = true;
            task.search(resultTree, progress);
        } catch (InterruptedException inter) {
            // An interrupt, as sent by cancelSearch, is reported through the document's status
            // rather than as an error.
            if (!guardFlag && document != null) document.syncStatus(stringTable[20]);
        } catch (Exception exc) {
            exc.printStackTrace();
            JOptionPane.showMessageDialog(this, stringTable[21] + exc.getMessage(),
                    StudioApplication.getTitle(), JOptionPane.ERROR_MESSAGE);
            // Marks the search as failed so the report and markSearchComplete do not treat it as a
            // finished search.
            failed = true;
        } finally {
            // Clearing searching here lets updateNavButtons stop keeping the next-object button
            // enabled once no more objects can arrive.
            searchThread = null;
            searching = false;
        }
    }

    /**
     * Cancels a running search by interrupting the search thread. If no results
     * have been shown yet, the message area shows that the search was cancelled.
     */
    public void cancelSearch() {
        // failed is set before the message so that a later markSearchComplete, which only writes
        // when failed is false, cannot replace the cancel text.
        failed = true;
        if (!guardFlag && searchThread != null) try {
            searchThread.interrupt();
        } catch (Exception ignore) {
        }
        // The cancelled text appears only if no results are shown yet; refreshContentVisibility
        // then keeps whichever view matches expanded.
        if (!guardFlag && !expanded) messageLabel.setText(stringTable[32]);
        refreshContentVisibility();
    }

    void selectNode(DefaultMutableTreeNode node) {
        // Changing the selection below fires tree events, and the flag keeps those from running
        // this method again before it finishes.
        if (rebuilding) return;
        try {
            rebuilding = true;
            TreeNode snode = null;
            // With no selection getSelectionPath returns null, the call throws, and snode stays
            // null.
            try {
                snode = (TreeNode) resultTree.getSelectionPath().getLastPathComponent();
            } catch (Exception ex) {
            }
            // The selection is changed only when the node differs from the selected one, so
            // selecting from a tree click does not reset or rescroll the tree.
            if (snode != node) {
                TreePath path = new TreePath(treeModel.getPathToRoot(node));
                resultTree.setSelectionPath(path);
                resultTree.scrollPathToVisible(path);
            }
            if (node == null) return;
            Object userObj = node.getUserObject();
            DatabaseObject object;
            String text;
            try {
                // The user object must be NodeData; its cached text is preferred and the object's
                // syntax is fetched only when no text is cached. A null or other user object, or a
                // failing fetch, returns with the editor and labels unchanged.
                object = ((NodeData) userObj).getObject();
                text = ((NodeData) userObj).getCachedText();
                if (!guardFlag && text == null) text = object.getSyntax(1, 0);
            } catch (Exception ex) {
                return;
            }
            sqlEditor.setText(text);
            objectLabel.setText(object.getSpecification());
            Icon icon = object.getIcon(0);
            if (icon == null) icon = defaultIcon;
            objectLabel.setIcon(icon);
            specLabel.setText(stringTable[34] + object.getAccessor().getDatabase() + "" + object.getAccessor().getSession().getServerName());
            if (userObj instanceof MatchNode) {
                MatchNode match = (MatchNode) userObj;
                SqlNode jsn = match.getSqlNode();
                int line = jsn.getLine();
                int col = jsn.getColumn();
                int len = jsn.getLength();
                // offsetToXY and xyToOffset use x for the column and y for the line, so the point
                // is built as (column, line); the offset is kept so updateCaretPosition can tell
                // whether the caret is still on this match.
                caretOffset = sqlEditor.xyToOffset(new Point(col, line));
                try {
                    // Moving the caret and selecting the match text is queued for a later turn of
                    // the event queue, with the match length and position passed to the task.
                    SwingUtilities.invokeLater(new CaretMoveTask(this, len, line, col));
                } catch (Exception exc) {
                    exc.printStackTrace();
                }
                // Shows the one-based position among the object's matches, for example index 2 of
                // 5 matches shows 3 and 5.
                matchLabel.setText(stringTable[37] + String.valueOf(match.getIndex() + 1) + stringTable[36] + match.getObjectNode().getMatchCount());
                currentNode = match.getObjectNode();
                // For a match the current tree node is its parent object node, so match navigation
                // steps through that parent's children.
                currentTreeNode = (DefaultMutableTreeNode) node.getParent();
                currentMatch = match;
            } else if (userObj instanceof ObjectNode) {
                // An object node shows its text from the top, and caretOffset -1 matches no
                // selection start.
                sqlEditor.scrollTo(1, 1);
                ObjectNode nobj = (ObjectNode) userObj;
                matchLabel.setText(stringTable[33] + nobj.getMatchCount() + stringTable[35]);
                caretOffset = -1;
                currentNode = nobj;
                currentTreeNode = node;
                currentMatch = null;
            }
            updateNavButtons();
        } finally {
            rebuilding = false;
        }
    }

    /**
     * A match's index is used as its child position under the object's tree node, so the step is
     * applied to the index: index 1 with ix -1 gives child 0. With an object node selected, child
     * 0 is chosen whatever ix is. updateNavButtons disables the buttons at either end, which keeps
     * the step among the existing children.
     */
    void selectRelativeMatch(int ix) {
        if (!guardFlag && currentTreeNode == null) return;
        if (!guardFlag && currentNode == null) return;
        int mi = currentMatch == null ? 0 : currentMatch.getIndex() + ix;
        if (guardFlag) mi = currentMatch.getIndex() + ix;
        DefaultMutableTreeNode mn = (DefaultMutableTreeNode) currentTreeNode.getChildAt(mi);
        if (guardFlag) return;
        if (mn == null) return;
        selectNode(mn);
    }

    /**
     * Moves to the next or previous object node, or stays on the current one for a direction of 0,
     * and selects that object's first match rather than the object itself; at either end of the
     * list nothing changes.
     */
    void selectSibling(int direction) {
        if (currentTreeNode == null) return;
        DefaultMutableTreeNode node = currentTreeNode;
        if (!guardFlag) {
            if (direction > 0) node = currentTreeNode.getNextSibling();
            else if (direction < 0) node = currentTreeNode.getPreviousSibling();
        }
        if (!guardFlag) {
            if (node == null) return;
            node = (DefaultMutableTreeNode) node.getFirstChild();
        }
        if (node == null) return;
        selectNode(node);
    }

    void onTreeClick(MouseEvent event) {
        // The selection handler has already recorded the clicked node in selectedNode, so the
        // click only applies it.
        selectNode(selectedNode);
    }

    /**
     * The next-object button stays enabled while searching is true, because more objects may still
     * be added. With an object node selected, previous match is off and next match is on, since it
     * jumps to the first match. Otherwise each end disables its button: index 4 of 5 matches
     * disables next match, index 0 disables previous match.
     */
    void updateNavButtons() {
        if (!guardFlag && currentTreeNode == null) return;
        prevSiblingButton.setEnabled(currentTreeNode.getPreviousSibling() != null);
        boolean flag = searching;
        if (!guardFlag) flag = flag || currentTreeNode.getNextSibling() != null;
        nextSiblingButton.setEnabled(flag);
        if (currentMatch == null) {
            prevMatchButton.setEnabled(false);
            nextMatchButton.setEnabled(true);
            return;
        }
        boolean enab = currentMatch.getIndex() > 0;
        if (!guardFlag) {
            prevMatchButton.setEnabled(enab);
            enab = currentMatch.getIndex() + 1 < currentMatch.getObjectNode().getMatchCount();
        }
        nextMatchButton.setEnabled(enab);
    }

    /**
     * Only records the new lead node; a cleared selection gives a null path, the call throws, and
     * selectedNode becomes null.
     */
    void selectNode(TreeSelectionEvent event) {
        TreePath path = event.getNewLeadSelectionPath();
        try {
            selectedNode = (DefaultMutableTreeNode) path.getLastPathComponent();
        } catch (Exception ex) {
            selectedNode = null;
        }
    }

    void showPopupMenu(MouseEvent e) {
        // The menu is rebuilt for the selected object on each call and shown only when it ended up
        // with at least one item.
        if (selectedNode == null) return;
        DatabaseObject object = null;
        try {
            object = ((NodeData) selectedNode.getUserObject()).getObject();
        } catch (Exception ex) {
            return;
        }
        if (object == null) return;
        ServerStudioUtils.buildNodeMenu(null, treePopup, nodeActions, object, actionHandler);
        if (!guardFlag && treePopup.getComponentCount() <= 0) return;
        treePopup.show(resultTree, e.getX(), e.getY());
    }

    void onTreeMousePressed(MouseEvent e) {
        // Selecting the row under the pointer first makes the popup act on the row that was
        // right-clicked; the popup trigger is checked on both press and release because platforms
        // differ on which of the two events is the trigger.
        TreePath path = resultTree.getPathForLocation(e.getX(), e.getY());
        if (path != null) resultTree.setSelectionPath(path);
        if (e.isPopupTrigger()) showPopupMenu(e);
    }

    void onTreeMouseReleased(MouseEvent e) {
        if (e.isPopupTrigger()) showPopupMenu(e);
    }

    void performNodeAction(StudioAction action) {
        DatabaseObject object = null;
        try {
            NodeData data = (NodeData) selectedNode.getUserObject();
            object = data.getObject();
        } catch (Exception ex) {
            return;
        }
        if (object == null) return;
        // Matching node extensions get the action first, in order; the first nonzero result
        // consumes it and ends the method.
        NodeExtension nes[] = ExtensionManager.matchNodeExtensions(null, object);
        int result = 0;
        if (nes != null) {
            CustomActionEvent event = new CustomActionEvent(workspace, selectedNode, action);
            int ix = 0;
            for (int ne = nes.length; ix < ne; ++ix) {
                result = nes[ix].performCustomAction(object, event);
                if (!guardFlag) if (result != 0) return;
            }
        }
        result = action.getCode();
        // action code 134 drops the object and removes its node from the tree
        if (!guardFlag) if (result == 134) {
            dropObject(selectedNode, object);
            return;
        }
        // Actions not taken by an extension or the drop branch are handed to the workspace.
        workspace.performObjectAction(object, action);
    }

    private void dropObject(DefaultMutableTreeNode node, DatabaseObject object) {
        // The tree node is removed only when the drop reports success.
        if (ServerStudioUtils.dropDatabaseObject(object))
            ((DefaultMutableTreeNode) node.getParent()).remove(node);
    }

    void refreshHintText(ComponentEvent event) {
        String text = hintArea.getText();
        // Clearing and restoring the text makes the wrapping text area lay out its lines again for
        // the new size.
        hintArea.setText("");
        hintArea.setText(text);
        hintArea.doLayout();
    }

    /**
     * Called when search results become available: switches from the message
     * label to the result panes, expands the tree and selects the first entry.
     * Only the first call has an effect.
     *
     * @see SearchTask
     */
    public void showResults(int count, DefaultMutableTreeNode root) {
        if (!guardFlag) {
            // Only the first call has an effect until startSearch clears expanded; this call also
            // swaps the split pane in for the message label.
            if (expanded) return;
            expanded = true;
            refreshContentVisibility();
        }
        resultTree.expandPath(new TreePath(root.getPath()));
        // Selects the first object found and shows it, which requires the root to have at least
        // one child.
        DefaultMutableTreeNode cnode = (DefaultMutableTreeNode) root.getFirstChild();
        resultTree.setSelectionPath(new TreePath(cnode.getPath()));
        selectNode(cnode);
        // Without a document the workspace step is skipped.
        if (!guardFlag && document == null) return;
        document.getWorkspace();
        if (!guardFlag && workspace == null) return;
        workspace.resetCurrentDocument();
    }

    public void markSearchComplete() {
        // The completion text is written only when no results were shown and the search neither
        // failed nor was cancelled; otherwise the message already in place stays.
        if (!guardFlag && !expanded) if (!guardFlag && !failed) messageLabel.setText(stringTable[31]);
        refreshContentVisibility();
    }

    void onEmptyAction(ActionEvent event) {
    }

    void toggleDetailsSearch(ActionEvent event) {
        // Flips the details mode, applies it and stores it in the module setting that the
        // constructor reads.
        boolean flag = detailsEnabled;
        if (!guardFlag) flag = !flag;
        applyDetailsMode(flag);
        detailsEnabled = flag;
        Module.dbSearchDetails.setValue(flag);
    }

    void selectPreviousSibling(ActionEvent event) {
        // The four navigation wrappers pass -1 or 1 as the step; selectSibling and
        // selectRelativeMatch do the work.
        selectSibling(-1);
    }

    void selectNextSibling(ActionEvent event) {
        selectSibling(1);
    }

    void selectPreviousMatch(ActionEvent event) {
        selectRelativeMatch(-1);
    }

    void selectNextMatch(ActionEvent event) {
        selectRelativeMatch(1);
    }

    void onAncestorAdded(AncestorEvent event) {
    }

    void saveSplitLocation(ComponentEvent event) {
        // The divider position is stored only while the panel is visible.
        if (isVisible()) Module.dbSearchSplitLocation.setValue(splitPane.getDividerLocation());
    }

    /**
     * Builds the printable text of the search results: the query, the search
     * state and the number of objects found, then for each object its name,
     * database and server, followed by the line number and line text of each match.
     */
    String buildReportText() {
        StringBuffer result = new StringBuffer();
        // Header: query text, then a state line chosen from expanded and failed, then the object
        // count and one block per object.
        result.append(stringTable[28]);
        result.append(query.toString());
        result.append(stringTable[30]);
        // With no results shown, either the failed or the plain state text is added; with results
        // shown, a state text is added only when the search failed.
        boolean flag = expanded;
        if (!guardFlag) {
            if (!flag) {
                if (failed) result.append(stringTable[25]);
                else result.append(stringTable[24]);
            } else if (failed) result.append(stringTable[26]);
        }
        // Also refreshes the treeModel field from the tree before reading it.
        DefaultTreeModel model = treeModel = (DefaultTreeModel) resultTree.getModel();
        DefaultMutableTreeNode root = (DefaultMutableTreeNode) model.getRoot();
        result.append(stringTable[29]);
        result.append(root.getChildCount());
        result.append(stringTable[30]);
        for (Enumeration iter = root.children(); iter.hasMoreElements(); ) {
            DefaultMutableTreeNode dmnode = (DefaultMutableTreeNode) iter.nextElement();
            // Each child of the root is expected to carry an ObjectNode as its user object.
            ObjectNode node = (ObjectNode) dmnode.getUserObject();
            int nm = node.getMatchCount();
            DatabaseObject object = node.getObject();
            result.append(object.getSpecification());
            result.append(stringTable[27]);
            result.append(object.getDatabase());
            result.append("");
            result.append(object.getAccessor().getSession().getServerName());
            result.append("\n");
            String text = node.getSourceText();
            // The loop's update step adds a newline after each match line, and the extra newline
            // after the loop leaves a blank line between objects.
            for (int im = 0; im < nm; result.append("\n"), ++im) {
                SqlNode match = node.getMatch(im);
                result.append(stringTable[15]);
                result.append(match.getLine());
                result.append(stringTable[23]);
                // The printed line runs from the offset SearchTask.lineStart gives for the match
                // position up to, not including, the next newline; a match on the last line with
                // no newline after it runs to the end of the text.
                int off = SearchTask.lineStart(text, match.getPosition());
                int end = text.indexOf('\n', off);
                if (!guardFlag) if (end == -1) end = text.length();
                result.append(text.substring(off, end));
            }
            result.append("\n");
        }
        return result.toString();
    }

    /**
     * Prints the search results report after the print dialog is confirmed.
     * Returns whether the report was printed.
     *
     * @see TextPrinter
     */
    public boolean printResults() {
        try {
            String jobName = stringTable[0];
            PrinterJob printJob = PrinterJob.getPrinterJob();
            // flag starts true, so with guardFlag false the result is decided by the print dialog;
            // cancelling it returns false without printing.
            boolean flag = true;
            if (!guardFlag) {
                if (!flag) return false;
                flag = printJob.printDialog();
            }
            if (guardFlag) return flag;
            if (!flag) return false;
            // The report is printed with the job's default page format and without line wrapping,
            // and a confirmation dialog follows a successful print.
            TextPrinter printer = new TextPrinter(buildReportText(), printJob.defaultPage(), jobName);
            printer.setWrapLines(false);
            printJob.setPrintable(printer);
            printJob.print();
            JOptionPane.showMessageDialog(StudioApplication.getCurrentFrame(),
                    stringTable[2], StudioApplication.getTitle(), JOptionPane.INFORMATION_MESSAGE);
            return true;
        } catch (PrinterException e) {
            e.printStackTrace();
            System.err.println(stringTable[1] + e.toString());
            return false;
        }
    }

    public boolean isExpanded() {
        return expanded;
    }

    /**
     * Static bridge that lets helper classes reach the private updateCaretPosition.
     */
    static void forwardCaretUpdate(SearchPanel panel, TextEditorEvent event) {
        panel.updateCaretPosition(event);
    }

    static Icon getPanelIcon() {
        return panelIcon;
    }

    // First step of decoding a string table entry: short entries get their first char flipped.
    private static char[] prepare(String s) {
        // The do-while exits on its first pass for every length; arrays whose length is not one
        // come back as they are, and a one-element array has its only character flipped in place.
        char cs[] = s.toCharArray();
        int length;
        do {
            length = cs.length;
            if (length != 1) return cs;
        } while (length == 0);
        cs[0] ^= '\u0011';
        return cs;
    }

    // Second step of decoding a string table entry: xor with a repeating five-value key.
    private static String decode(char[] cs) {
        // Each character is flipped in place with a key chosen by its index modulo 5, positions 2
        // and 4 sharing the same key; the result is interned, so equal entries share one String
        // instance.
        int length = cs.length;
        int i = 0;
        do {
            int key;
            switch (i % 5) {
                case 0:
                    key = 66;
                    break;
                case 1:
                    key = 40;
                    break;
                case 2:
                    key = 17;
                    break;
                case 3:
                    key = 73;
                    break;
                default:
                    key = 17;
                    break;
            }
            cs[i] = (char) (cs[i] ^ key);
            i++;
        } while (i < length);
        return new String(cs).intern();
    }
}
