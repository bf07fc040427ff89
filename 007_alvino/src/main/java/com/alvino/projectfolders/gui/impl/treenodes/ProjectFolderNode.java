/*
 * Base explorer node for project folders: it wraps one project element, keeps child nodes in a
 * list, and supplies the icons, actions and document class the explorer uses for it. When the
 * explorer inserts the node it stores the explorer and tree node and subscribes itself and the
 * folder manager to the element if that is a project container; removal clears both and
 * unsubscribes. Project events for its own element either reload the caption or queue a subtree
 * rebuild on the Swing event thread. Additions and deletions go through the container found by
 * ProjectLocator, which is then refreshed in ProjectStore.
 */
package com.alvino.projectfolders.gui.impl.treenodes;

import com.alvino.toolbar.IconFactory;
import com.alvino.ifxstudio.api.action.StudioAction;
import com.alvino.ifxstudio.api.db.LoginProfile;
import com.alvino.ifxstudio.api.db.ProfileManager;
import com.alvino.ifxstudio.api.explorer.AbstractStudioNode;
import com.alvino.ifxstudio.api.explorer.CustomActionEvent;
import com.alvino.ifxstudio.api.explorer.NodeEvent;
import com.alvino.ifxstudio.api.explorer.StudioExplorer;
import com.alvino.ifxstudio.api.explorer.StudioNode;
import com.alvino.ifxstudio.api.workspace.StudioApplication;
import com.alvino.ifxstudio.util.NarrowOptionPane;
import com.alvino.projectfolders.api.ActionCodes;
import com.alvino.projectfolders.api.CustomProjectEvent;
import com.alvino.projectfolders.api.CustomProjectListener;
import com.alvino.projectfolders.api.DatabaseProject;
import com.alvino.projectfolders.api.ProjectContainer;
import com.alvino.projectfolders.api.ProjectElement;
import com.alvino.projectfolders.api.ProjectItem;
import com.alvino.projectfolders.gui.ProjectDialog;
import com.alvino.projectfolders.gui.ProjectDocument;
import com.alvino.projectfolders.gui.ProjectMenu;
import com.alvino.projectfolders.gui.ProjectLocator;
import com.alvino.projectfolders.gui.ProjectStore;
import com.alvino.projectfolders.impl.ProjectFolderManager;
import com.alvino.projectfolders.impl.FileProjectItem;
import com.alvino.projectfolders.impl.DbProject;
import com.cyvevel.xml.AxmlNode;

import java.awt.Component;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

/**
 * A generic project item.
 */
public abstract class ProjectFolderNode extends AbstractStudioNode implements ProjectItem {

    // RESOURCES
    private static String[] rec;

    /**
     * Child nodes in the order added; addChild and removeChild edit this list and getChildArray
     * copies it into a StudioNode array.
     */
    protected List children = new ArrayList();

    protected String caption;

    protected String specification;

    protected String description;

    protected String tooltip;

    protected int level = 0;

    /**
     * The element this node shows; its name becomes the caption and incoming project events are
     * compared against it.
     */
    private ProjectElement project;

    /**
     * Parent item given at construction; its login profile is copied to this node, and null marks
     * a node without a parent.
     */
    private ProjectItem parentProject;

    /**
     * Set only while the node sits in an explorer tree and null otherwise; TreeRebuildTask checks
     * it before touching the tree.
     */
    private StudioExplorer explorer;

    /**
     * Swing tree node hosting this node, kept with the explorer so rebuilds and expansion can find
     * the node's place in the tree.
     */
    private DefaultMutableTreeNode treeNode;

    private CustomProjectListener projectListener;

    public StudioExplorer getExplorer() {
        return explorer;
    }

    public void setExplorer(StudioExplorer studioExplorer) {
        explorer = studioExplorer;
    }

    public DefaultMutableTreeNode getTreeNode() {
        return treeNode;
    }

    public void setTreeNode(DefaultMutableTreeNode defaultMutableTreeNode) {
        treeNode = defaultMutableTreeNode;
    }

    static {
        // These strings must exist before the later static block, because the actions built there
        // read emptyText and rec entries, and Java runs static initialisers in textual order.
        emptyText = unscramble(scrambledChars(""));
        defaultText = unscramble(scrambledChars(""));
        // Every one of the 19 slots is read: index 0 names the document class, index 1 is the
        // specification, and the rest label the actions.
        rec = new String[19];
        rec[0] = unscramble(scrambledChars(""));
        rec[1] = unscramble(scrambledChars(""));
        rec[2] = unscramble(scrambledChars(""));
        rec[3] = unscramble(scrambledChars(""));
        rec[4] = unscramble(scrambledChars(""));
        rec[5] = unscramble(scrambledChars(""));
        rec[6] = unscramble(scrambledChars(""));
        rec[7] = unscramble(scrambledChars(""));
        rec[8] = unscramble(scrambledChars(""));
        rec[9] = unscramble(scrambledChars(""));
        rec[10] = unscramble(scrambledChars(""));
        rec[11] = unscramble(scrambledChars(""));
        rec[12] = unscramble(scrambledChars(""));
        rec[13] = unscramble(scrambledChars(""));
        rec[14] = unscramble(scrambledChars(""));
        rec[15] = unscramble(scrambledChars(""));
        rec[16] = unscramble(scrambledChars(""));
        rec[17] = unscramble(scrambledChars(""));
        rec[18] = unscramble(scrambledChars(""));
    }

    // ACTIONS
    protected static final StudioAction openAction;

    public static final StudioAction addAction;

    public static final StudioAction editAction;

    public static final StudioAction deleteAction;

    public static final StudioAction refreshAction;

    protected static final StudioAction closeAction;

    public static final StudioAction saveAction;

    protected static final StudioAction propertiesAction;

    /**
     * Assigned the same object as saveAction in the static block below.
     */
    protected static final StudioAction defaultAction;

    protected static final StudioAction[] toolbarActions;

    /**
     * Shared text used for the prompts and error in addLink and for closeAction's labels.
     */
    public static final String emptyText;

    protected static final String defaultText;

    // The main document class.
    static Class documentClass;

    // ICONS
    public static Icon openIcon;

    public static Icon addIcon;

    public static Icon editIcon;

    public static Icon deleteIcon;

    public static Icon refreshIcon;

    public static Icon closeIcon;

    public static Icon saveIcon;

    public static Icon propertiesIcon;

    private static final Icon selectedIcon;

    private static final Icon folderIcon;

    /**
     * Creates a node for the given project element.
     * @param projectElement
     * @param parent
     */
    public ProjectFolderNode(ProjectElement projectElement, ProjectItem parent) {
        // The element must be non-null, since initProject reads its name at once.
        initProject(projectElement);
        setParentProject(parent);
        // Only a node with a parent inherits a login profile; a root node's profile is left unset
        // here.
        if(parent == null) return;
        this.setLoginProfile(parent.getLoginProfile());
    }

    /**
     * Shared by the constructor and type 3 project events, so the caption is re-read from the
     * element's current name.
     */
    private void initProject(ProjectElement projectElement) {
        setProject(projectElement);
        setCaption(projectElement.getName());
    }

    /**
     * Assigns a project.
     * @param project
     */
    private void setProject(ProjectElement project) {
        this.project = project;
    }

    /**
     * Contributes no XML: it returns null, and readXmlNode below does nothing with its input.
     */
    public AxmlNode buildXmlNode(AxmlNode xmlNode) {
        return null;
    }

    public void readXmlNode(AxmlNode xmlNode) {
    }

    /**
     * Type 2 gets the selected icon and every other type the folder icon; subclasses can change
     * both by overriding getSelectedIcon and getDefaultIcon.
     */
    @Override
    public Icon getIcon(int type) {
        if (type == 2) return getSelectedIcon();
        return getDefaultIcon();
    }

    public Icon getSelectedIcon() {
        return selectedIcon;
    }

    public Icon getDefaultIcon() {
        return folderIcon;
    }

    public void addChild(StudioNode node) {
        children.add(node);
    }

    public void removeChild(StudioNode node) {
        children.remove(node);
    }

    /**
     * toArray fills a new array, so callers can change the result without touching the children
     * list.
     */
    protected StudioNode[] getChildArray() {
        return (StudioNode[]) children.toArray(new StudioNode[children.size()]);
    }

    /**
     * The flag is ignored; the same children come back whatever it says.
     */
    @Override
    public StudioNode[] getChildren(boolean b) {
        return getChildArray();
    }

    /**
     * Ignores the specification field and returns the shared string rec[1] for every node.
     */
    @Override
    public String getSpecification() {
        return rec[1];
    }

    @Override
    public String getCaption() {
        return caption;
    }

    /**
     * Assigns the node caption.
     * @param caption
     */
    protected void setCaption(String caption) {
        this.caption = caption;
    }

    public int getLevel() {
        return level;
    }

    /**
     * Assigns the node level.
     * @param level
     */
    protected void setLevel(int level) {
        this.level = level;
    }

    @Override
    public int processEvent(NodeEvent event) throws Exception {
        // 6: node inserted into the explorer tree
        if (event.getEventType() == 6) {
            // Storing the explorer and tree node before register means project events arriving
            // afterwards give TreeRebuildTask a tree to work on.
            setExplorer(event.getExplorer());
            setTreeNode(event.getTreeNode());
            register();
            // Returns 1 without calling the superclass handler; other event types fall through to
            // it.
            return 1;
        }
        // 8: node removed from the explorer tree
        if (event.getEventType() == 8) {
            // Clearing the explorer makes any queued TreeRebuildTask return early instead of
            // rebuilding a detached node.
            setExplorer(null);
            setTreeNode(null);
            unregister();
            return 1;
        }
        return super.processEvent(event);
    }

    /**
     * Removes the two listeners register added; non-container elements never had any.
     */
    protected void unregister() {
        if (!(getProject() instanceof ProjectContainer)) return;
        ((ProjectContainer) getProject()).removeProjectListener(this);
        ((ProjectContainer) getProject()).removeProjectListener(ProjectFolderManager.getInstance());
    }

    /**
     * Only a ProjectContainer element takes listeners; both this node and the folder manager are
     * attached, so the manager also hears the container's events while the node is shown.
     */
    protected void register() {
        if (!(getProject() instanceof ProjectContainer)) return;
        ((ProjectContainer) getProject()).addProjectListener(this);
        ((ProjectContainer) getProject()).addProjectListener(ProjectFolderManager.getInstance());
    }

    @Override
         public void actionEventPerformed(CustomProjectEvent event) {
        // Events about other elements are ignored; the comparison uses the element's equals.
        if (!getProject().equals(event.getEventObject())) return;
        // Type 3 re-reads the element and caption and queues a listener refresh; every other event
        // type for this element queues a subtree rebuild instead.
        if (event.getEventType() == 3) {
            initProject(event.getEventObject());
            refreshListener(this);
            return;
        }
        refreshLater(this);
    }

    protected void refreshLater(ProjectFolderNode node) {
        // This node supplies the explorer and tree node, and the argument is the node the explorer
        // rebuilds with; invokeLater runs it after the current event has been handled.
        SwingUtilities.invokeLater(new TreeRebuildTask(this, node));
    }

    protected void refreshListener(CustomProjectListener listener) {
        SwingUtilities.invokeLater(new ListenerRefreshTask(this));
    }

    public ProjectElement getProject() {
        return project;
    }

    public ProjectItem getParentProject() {
        return parentProject;
    }

    private void setParentProject(ProjectItem iprojectContainer) {
        parentProject = iprojectContainer;
    }

    /**
     * Only code 132 has a document class; the class named by rec[0] is loaded on first use and
     * cached in the static field, and any other code yields null.
     */
    @Override
    public Class getDocumentClass(int i) {
        switch(i) {
            case 132:
                if(documentClass == null) {
                    try {
                        documentClass = Class.forName(rec[0]);
                    } catch (ClassNotFoundException e) {
                        // A missing class is rethrown as the unchecked NoClassDefFoundError, with
                        // the lookup failure kept as its cause.
                        throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
                    }
                }
                return documentClass;
            default:
                return null;
        }
    }

    @Override
    public boolean isActionSupported(int id) {
        // Codes 132 and 130 are supported on every node; any other code must match one of
        // getCustomActions, and a null array supports none.
        if (id == 132 || id == 130) {
            return true;
        }

        StudioAction[] actionArray = getCustomActions();
        if (actionArray == null) return false;
        for (int i = 0; i < actionArray.length; i++) {
            if (actionArray[i].getCode() == id) return true;
        }
        return false;
    }

    @Override
        public boolean isActionEnabled(int id) {
        // Every supported action is also enabled; no state of the node disables one.
        return isActionSupported(id);
    }

    /**
     * Refreshes the opened project documents; the node is not used.
     * @param node
     */
    public static void refreshDocumentsOf(StudioNode node) {
        refreshDocuments();
    }

    /**
     * Refreshes the project store unless it is empty.
     */
    private static void refreshDocuments() {
        ProjectStore handler = ProjectStore.getInstance();
        // An empty store is left alone, so refreshAll runs only when the store holds something.
        if (handler.isEmpty()) return;
        handler.refreshAll();
    }

    /**
     * Carries out the node's items: open its document, refresh, save the folders,
     * add a link, delete the selected nodes, close the project, show its properties.
     */
    @Override
    public int performCustomAction(CustomActionEvent event) {
        // Each handled code returns 1 and unknown codes go to the superclass; code 4,
        // refreshAction's code, queues this node's rebuild and then refreshes the open project
        // documents.
        switch (event.getActionCode()) {
            case ActionCodes.BROWSE:
                openDocument(this);
                return 1;
            case 4:
                refreshLater(this);
                refreshDocumentsOf(this);
                return 1;
            case ActionCodes.SAVE:
                ProjectFolderManager.getInstance().save();
                return 1;
            case ActionCodes.ADD_NEW:
                addLink(event.getExplorer().getComponent());
                return 1;
            case ActionCodes.DELETE:
                // The explorer's current selection decides between removing only this node and
                // removing all selected nodes together.
                removeSelected(event.getExplorer().getTree().getSelectionPaths());
                return 1;
            case ActionCodes.CLOSE:
                closeProjectOf(this);
                return 1;
            case ActionCodes.PROPERTIES:
                // Precondition: the element is a ProjectContainer, otherwise this cast throws
                // ClassCastException.
                ProjectDialog.showProperties((ProjectContainer) getProject(), true);
                return 1;
            default:
                return super.performCustomAction(event);
        }
    }

    /**
     * Asks for the name and the value of a link; a name that is used already is refused.
     * The project holds the new link, and its node shows it.
     */
    private void addLink(Component parent) {
        ProjectFolderManager manager = ProjectFolderManager.getInstance();
        String name = NarrowOptionPane.showInputDialog(parent, emptyText);
        // Cancelling either prompt returns null and stops without changes; the name is checked for
        // uniqueness before the value is asked for, so a duplicate name costs only one prompt.
        if (name == null) return;
        if (!manager.isNameUnique(name)) {
            NarrowOptionPane.showErrorDialog(parent, emptyText);
            return;
        }
        String value = NarrowOptionPane.showInputDialog(parent, emptyText);
        if (value == null) return;
        // The link is created under this node's container, added to the element (which must be a
        // FileProjectItem), then given a tree node attached under this one and pushed to its
        // container and the project store.
        ProjectContainer link = manager.createLink(name, (ProjectContainer) getProject(), value);
        ((FileProjectItem) getProject()).addElement(link);
        addNodeToProject(TreeNodeFactory.attachNode(TreeNodeFactory.createNode(link, this, getLoginProfile()), this, null));
    }

    /**
     * Takes the node, or all selected nodes when there are several, out of their project.
     */
    private void removeSelected(TreePath[] paths) {
        // With no selection or a single selected path, only this node is removed.
        if (paths == null || paths.length < 2) {
            removeNodeFromProject(this);
            return;
        }
        // For example, three selected paths give a three-element array that removeNodes handles as
        // one batch.
        StudioNode[] nodes = new StudioNode[paths.length];
        for (int i = 0; i < paths.length; i++) {
            // Each path ends in a DefaultMutableTreeNode whose user object is the StudioNode shown
            // there.
            nodes[i] = (StudioNode) ((DefaultMutableTreeNode) paths[i].getLastPathComponent()).getUserObject();
        }
        removeNodes(nodes);
    }

    /**
     * Opens a document for the given node.
     * @param node
     */
    private void openDocument(StudioNode node) {
        if (node == null) return;
        // A new document is created on every call, loaded with this node and argument 0, and added
        // to the current workspace.
        ProjectDocument document = new ProjectDocument();
        document.loadObject(node, 0);
        StudioApplication.getCurrentWorkspace().addDocument(document);
    }

    /**
     * Updates the project container that holds the given node
     * and refreshes it in the project store.
     */
    public static void addNodeToProject(StudioNode node) {
        // Nodes outside any project container are ignored.
        if (node == null) return;
        ProjectContainer container = ProjectLocator.findContainer(node);
        if (container == null) return;
        ((FileProjectItem) container).updateNode(node, true);
        ProjectStore.getInstance().refresh(container);
    }

    /**
     * Detaches the node's project element from its parent, then updates
     * the project container that holds the node.
     */
    public static void removeNodeFromProject(StudioNode node) {
        // Null nodes and nodes outside any project container are ignored.
        if (node == null) return;
        ProjectContainer container = ProjectLocator.findContainer(node);
        if (container == null) return;
        // The element leaves its parent first; only then is the container updated and refreshed in
        // the store.
        initProjectOf(node);
        ((FileProjectItem) container).updateNode(node, true);
        ProjectStore.getInstance().refresh(container);
    }

    private static void initProjectOf(StudioNode node) {
        ProjectContainer container = null;
        // Precondition: the node is a ProjectItem whose element has a ProjectContainer parent,
        // since the parent is cast and used without a null check.
        ProjectElement elem = ((ProjectItem) node).getProject();
        container = (ProjectContainer) elem.getParent();
        container.removeElement(elem, true);
    }

    public HashMap getProperties() {
        return super.properties;
    }

    protected void mergeProperties(Map map) {
        // A null map is ignored; the property map is created on first use with capacity 4, and
        // keys already present are overwritten by the map's values.
        if (map == null) return;
        if (properties == null) {
            properties = new HashMap(4);
        }
        properties.putAll(map);
    }

    /**
     * Finds the login profile of the element, searching up its parents.
     */
    protected LoginProfile findLoginProfile(ProjectElement elem) {
        // Walks up the parents until a DatabaseProject or DbProject gives a profile name, and
        // returns null on reaching a null parent; for example, a folder inside a DbProject gets
        // that project's profile.
        if (elem == null) return null;
        if (elem instanceof DatabaseProject) {
            return ProfileManager.getProfile(((DatabaseProject) elem).getProfileName());
        }
        if (elem instanceof DbProject) {
            return ProfileManager.getProfile(((DbProject) elem).getProfileName());
        }
        return findLoginProfile(elem.getParent());
    }

    public static void closeProjectOf(StudioNode node) {
        ProjectElement elem = ((ProjectItem) node).getProject();
        ProjectContainer container = null;
        // Only container elements can be closed; for any other element this does nothing.
        if (!(elem instanceof ProjectContainer)) return;
        container = (ProjectContainer) elem;
        ProjectMenu.closeProject(container);
    }

    /**
     * Updates the project container that holds the given nodes
     * and refreshes it in the project store.
     * @param nodes The array of the selected tree nodes.
     */
    public static void removeNodes(StudioNode[] nodes) {
        // Null or empty arrays and nodes without a common container are ignored; otherwise the
        // whole batch goes to that container in one update.
        if (nodes == null) return;
        if (nodes.length == 0) return;
        ProjectContainer container = ProjectLocator.findCommonContainer(nodes);
        if (container == null) return;
        ((FileProjectItem) container).updateNodes(nodes);
        ProjectStore.getInstance().refresh(container);
    }

    public void setLoginProfile(LoginProfile loginProfile) {
        super.loginProfile = loginProfile;
    }

    /**
     * Returns the array unchanged unless it holds exactly one character, which is XORed with 9
     * first; the loop body runs once, since any length other than 1 returns and length 1 fails the
     * loop test.
     */
    private static char[] scrambledChars(String value) {
        char[] chars = value.toCharArray();
        int length;
        do {
            length = chars.length;
            if (length != 1) {
                return chars;
            }
        } while (length == 0);
        chars[0] ^= 9;
        return chars;
    }

    /**
     * XORs each character in place with a key chosen by its index modulo 5, so the keys repeat
     * every five characters, then interns the result so equal texts share one String instance.
     */
    private static String unscramble(char[] chars) {
        int index = 0;
        while (index < chars.length) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 101;
                    break;
                case 1:
                    key = 81;
                    break;
                case 2:
                    key = 52;
                    break;
                case 3:
                    key = 73;
                    break;
                default:
                    key = 9;
                    break;
            }
            chars[index] ^= key;
            index++;
        }
        return new String(chars).intern();
    }

    static {
        // Icons load here, after rec exists and before the actions that take them.
        openIcon = IconFactory.loadIcon(unscramble(scrambledChars("")));

        addIcon = IconFactory.loadIcon(unscramble(scrambledChars("")));

        editIcon = IconFactory.loadIcon(unscramble(scrambledChars("")));

        deleteIcon = IconFactory.loadIcon(unscramble(scrambledChars("")));

        refreshIcon = IconFactory.loadIcon(unscramble(scrambledChars("")));

        closeIcon = IconFactory.loadIcon(unscramble(scrambledChars("")));

        saveIcon = IconFactory.loadIcon(unscramble(scrambledChars("")));

        propertiesIcon = IconFactory.loadIcon(unscramble(scrambledChars("")));

        // actions
        openAction = new StudioAction(ActionCodes.BROWSE, rec[12], rec[18], rec[11], openIcon, (KeyStroke) null);
        addAction = new StudioAction(ActionCodes.ADD_NEW, rec[7], rec[13], rec[11], addIcon, (KeyStroke) null);
        editAction = new StudioAction(ActionCodes.EDIT, rec[4], rec[9], rec[11], editIcon, (KeyStroke) null);
        deleteAction = new StudioAction(ActionCodes.DELETE, rec[10], rec[14], rec[11], propertiesIcon, (KeyStroke) null);
        // Code 4 is the one performCustomAction handles as refresh.
        refreshAction = new StudioAction(4, rec[6], rec[5], rec[11], saveIcon, (KeyStroke) null);
        closeAction = new StudioAction(ActionCodes.CLOSE, emptyText, emptyText, rec[2], deleteIcon, (KeyStroke) null);
        saveAction = new StudioAction(ActionCodes.SAVE, rec[17], rec[3], rec[2], closeIcon, (KeyStroke) null);
        propertiesAction = new StudioAction(ActionCodes.PROPERTIES, rec[16], rec[8], rec[15], refreshIcon, (KeyStroke) null);

        // The default action is the same object as saveAction.
        defaultAction = saveAction;

        // Five actions are listed here; the three calls below set the toolbar flag to false for
        // open, save and close only.
        toolbarActions = new StudioAction[]{
            openAction, saveAction, addAction, propertiesAction, closeAction
        };
        openAction.setForToolbar(false);
        saveAction.setForToolbar(false);
        closeAction.setForToolbar(false);

        // These two back getDefaultIcon and getSelectedIcon, and so getIcon.
        folderIcon = IconFactory.loadIcon(unscramble(scrambledChars("")));

        selectedIcon = IconFactory.loadIcon(unscramble(scrambledChars("")));

    }
}
