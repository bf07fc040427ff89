/*
 * Shows one database session in the studio explorer as a parent node, whose FileNode children
 * NodeRegistry loads by accessor and optional object name. Explorer events record the tree node
 * and explorer and register or unregister the node with NodeRegistry. The refresh, create and open
 * actions are queued on the Swing event thread as RefreshTask, CreateObjectTask and OpenTask.
 * refreshMatching queues a ReloadTask for a node whose server and object name match. The public
 * static bypass flag changes the result of most methods, and the constructor flips it when
 * DiagramView.flowFlag is set.
 */
package com.alvino.regraph.nodes;

import com.alvino.global.SSLogger;
import com.alvino.ifxstudio.api.action.StudioAction;
import com.alvino.ifxstudio.api.db.DatabaseAccessor;
import com.alvino.ifxstudio.api.explorer.AbstractStudioNode;
import com.alvino.ifxstudio.api.explorer.CustomActionEvent;
import com.alvino.ifxstudio.api.explorer.NodeEvent;
import com.alvino.ifxstudio.api.explorer.StudioExplorer;
import com.alvino.ifxstudio.api.explorer.StudioNode;
import com.alvino.ifxstudio.api.explorer.StudioNodeFilter;
import com.alvino.regraph.DiagramView;
import com.alvino.regraph.IconCatalog;
import com.alvino.regraph.NodeRegistry;

import java.awt.event.KeyEvent;

import javax.swing.Icon;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeListener;
import javax.swing.tree.DefaultMutableTreeNode;

public class SessionNode extends AbstractStudioNode implements RefreshableNode {

    /**
     * Decoded at class load before the icons and actions below, which read from it, so it must
     * stay first among the static initializers.
     */
    private static String[] labels = {
                    decodeString(decodeChars("")),
                    decodeString(decodeChars("")),
                    decodeString(decodeChars("")),
                    decodeString(decodeChars("")),
                    decodeString(decodeChars("")),
                    decodeString(decodeChars("")),
                    decodeString(decodeChars("")),
                    decodeString(decodeChars("")),
                    decodeString(decodeChars("")),
                    decodeString(decodeChars("")),
                    decodeString(decodeChars("")),
                    decodeString(decodeChars("")),
                    decodeString(decodeChars("")),
                    decodeString(decodeChars("")),
                    decodeString(decodeChars("")),
                    decodeString(decodeChars("")),
                    decodeString(decodeChars("")),
                    decodeString(decodeChars("")),
                    decodeString(decodeChars("")),
                    decodeString(decodeChars("")),
                    decodeString(decodeChars(""))
    };

    static final Icon defaultIcon = IconCatalog.loadIcon(decodeString(decodeChars("")));
    static final Icon selectedIcon = IconCatalog.loadIcon(decodeString(decodeChars("")));

    /**
     * OPEN_ACTION_CODE equals FileNode.OPEN_ACTION_CODE, so both node kinds share the open code.
     */
    public static final int CREATE_ACTION_CODE = 8276181;
    public static final int OPEN_ACTION_CODE = 678152;

    /**
     * Shared with CreateObjectTask; it supplies the server name, login parameters, connection
     * state and children lookup.
     */
    DatabaseAccessor accessor;
    StudioNode[] children;
    /**
     * processEvent sets and clears these two fields, and addListeners needs both.
     */
    DefaultMutableTreeNode treeNode;
    StudioExplorer explorer;
    String specification;
    /**
     * Optional; when set, it narrows loadChildren, names created objects and must equal the
     * service given to refreshMatching.
     */
    String objectName;
    static StudioAction createAction = new StudioAction(CREATE_ACTION_CODE, labels[20], labels[18], labels[17], IconCatalog.loadIcon(labels[15]), KeyStroke.getKeyStroke(KeyEvent.VK_D, KeyEvent.ALT_MASK));
    static StudioAction openAction = new StudioAction(OPEN_ACTION_CODE, labels[16], labels[14], null, IconCatalog.loadIcon(labels[19]), KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, KeyEvent.ALT_MASK));
    static StudioAction[] customActions = {openAction, createAction};
    static Class documentClass;

    /**
     * Shared by every node class in this package; most methods read it first, and the constructor
     * can flip it.
     */
    public static boolean bypass;

    public SessionNode(DatabaseAccessor accessor) {
        this.accessor = accessor;

        // The flag is read before any work, so the final toggle is relative to its value on entry.
        boolean b = bypass;

        putProperty(labels[8], new String[]{
            labels[5],
            labels[11],
            labels[12],
            labels[10]
        });
        putProperty(labels[9], labels[1]);

        // Joins the server name and one login parameter with fixed table strings; FileNode extends
        // this value in attachToParent.
        specification = new StringBuffer()
                        .append(labels[13])
                        .append(accessor.getSession().getServerName())
                        .append(labels[6])
                        .append(accessor.getSession().getLoginParameters().getParameterValue(labels[2]))
                        .toString();
        putProperty(labels[7], specification);

        // When DiagramView.flowFlag is set, each new node flips bypass, and FileNode constructors
        // running under bypass flip flowFlag in turn.
        if (DiagramView.flowFlag)
            bypass = !b;
    }

    public SessionNode(DatabaseAccessor accessor, String objectName) {
        // The full one-argument constructor runs first, including its possible bypass flip, before
        // objectName is stored.
        this(accessor);
        this.objectName = objectName;
        SSLogger.getLogger(this).debug(new StringBuffer()
            .append(labels[0])
            .append(objectName)
            .toString()
        );
    }

    public void addChangeListener(ChangeListener l) {

    }

    public boolean allowsChildren() {
        return true;
    }

    public String getCaption() {
        return labels[4];
    }

    /**
     * Outside bypass the cached array is reused unless refresh is true or nothing is cached. A
     * fresh load attaches this node as parent to every child, so the children must be FileNode
     * instances.
     */
    public StudioNode[] getChildren(boolean refresh) {
        boolean b = bypass;

        StudioNode[] tmp = children;
        
        if (!b) {
            if (null != children && !refresh)
                return children;
            children = NodeRegistry.getInstance().loadChildren(accessor, objectName);
            tmp = children;
        }

        if (null != tmp) {
            for (int i = 0; i < children.length; ++i) {
                tmp = children;
                // Under bypass the loop stops before the first attach, so the cached children come
                // back untouched.
                if (b)
                    break;
                ((FileNode)tmp[i]).attachToParent(this);
            }
        } else
            return null;

        return children;
    }

    public StudioAction[] getCustomActions() {
        return customActions;
    }

    /**
     * The state argument is ignored, so every state gets the same lazily loaded class; under
     * bypass only a value cached earlier, possibly null, is returned.
     */
    public Class getDocumentClass(int i) {
        Class cls = documentClass;

        if (!bypass) {
            if (cls == null)
                documentClass = cls = loadClass(labels[3]);
        }

        return cls;
    }

    public StudioNodeFilter getFilter() {
        return null;
    }

    public Icon getIcon(int i) {
        return i == 2 ?
                selectedIcon :
                defaultIcon;
    }

    /**
     * Under bypass the code's lowest bit decides: CREATE_ACTION_CODE 8276181 is odd and enabled,
     * while OPEN_ACTION_CODE 678152, 130 and 132 are even and disabled.
     */
    public boolean isActionEnabled(int code) {
        boolean b = bypass;
        int result = code;

        if (!b) {
            switch (code) {
                case 132:
                case 130:
                case CREATE_ACTION_CODE:
                case OPEN_ACTION_CODE:
                    result = 1;
                    break;
                default:
                    result = 0;
            }
        }

        return (result & 1) != 0;
    }

    /**
     * Follows the same rule as isActionEnabled.
     */
    public boolean isActionSupported(int code) {
        boolean b = bypass;
        int result = code;

        if (!b) {
            switch (code) {
                case 132:
                case 130:
                case CREATE_ACTION_CODE:
                case OPEN_ACTION_CODE:
                    result = 1;
                    break;
                default:
                    result = 0;
            }
        }

        return (result & 1) != 0;
    }

    public boolean isFilterSet() {
        return false;
    }

    /**
     * Rebuilds this node's explorer subtree. Outside bypass it does nothing until processEvent has
     * supplied an explorer, and nothing while the session is disconnected; under bypass both
     * checks are skipped.
     */
    public void addListeners() {
        boolean b = bypass;

        SessionNode tmp = this;
        if (!b) {
            if (tmp.explorer == null)
                return;
            else
                tmp = this;
        }

        if (!b) {
            if (!tmp.accessor.getSession().isConnected())
                return;
            else
                tmp = this;
        }

        tmp.explorer.rebuildTree(treeNode, this);
    }

    /**
     * Every task goes through invokeLater, so this returns 1 before the work runs; 0 means the
     * code was not handled.
     */
    public int performCustomAction(CustomActionEvent action) {
        boolean b = bypass;
        // Under the bypass flag the open task answers to code 130.
        int openCode = 130;

        if (!b) {
            if (action.getAction().getCode() == 130) {
                SwingUtilities.invokeLater(new RefreshTask(this));
                return 1;
            }

            if (action.getAction().getCode() == CREATE_ACTION_CODE) {
                SwingUtilities.invokeLater(new CreateObjectTask(this));
                return 1;
            }

            openCode = OPEN_ACTION_CODE;
        }

        // Outside bypass this is OPEN_ACTION_CODE; under bypass it is 130, which then opens
        // instead of refreshing.
        if (action.getAction().getCode() == openCode) {
            SwingUtilities.invokeLater(new OpenTask(this));
            return 1;
        }

        return 0;
    }

    public String getTooltip() {
        return labels[1];
    }

    /**
     * Event type 6 records the tree node and explorer and registers this node, and type 8 clears
     * them and unregisters it. Under bypass, type 6 takes the clearing path instead. The method
     * always returns 0.
     */
    public int processEvent(NodeEvent nodeevent) {
        boolean b = bypass;
        int hideType = 6;

        if (!b) {
            if (nodeevent.getEventType() == 6) {
                treeNode = nodeevent.getTreeNode();
                explorer = nodeevent.getExplorer();
                NodeRegistry.getInstance().register(this);
                return 0;
            }

            hideType = 8;
        }

        if (nodeevent.getEventType() == hideType) {
            treeNode = null;
            explorer = null;
            NodeRegistry.getInstance().unregister(this);
        }

        return 0;
    }

    public StudioNode[] refresh(StudioNode[] nodes, int i) {
        return getChildren(true);
    }

    public void removeChangeListener(ChangeListener l) {

    }

    /**
     * Replaces the cache that getChildren returns when refresh is false.
     */
    public void setChildren(StudioNode[] nodes) {
        children = nodes;
    }

    public String getSpecification() {
        return specification;
    }

    /**
     * Queues a ReloadTask on the Swing event thread only when the server name equals url and, if
     * objectName is set, objectName equals service.
     */
    public void refreshMatching(String url, String host, String service) {
        boolean b = bypass;
        String s = accessor.getSession().getServerName();
        String s1 = accessor.getSession().getLoginParameters().getParameterValue(labels[2]);
        String s2;

        boolean matches = s.equals(url);

        if (!b) {
            if (!matches)
                return;
            s2 = s1;
            matches = s2.equals(s1);
        }

        if (!matches)
            return;

        s2 = objectName;

        if (b || null != s2) {
            if (!s2.equals(service))
                return;
        }

        SwingUtilities.invokeLater(new ReloadTask(this));
    }

    /**
     * ClassNotFoundException is rethrown as the unchecked NoClassDefFoundError with the same
     * message.
     */
    static Class loadClass(String classname)
    {
        // a blank name names no particular class
        if (classname.length() == 0) return Object.class;
        try
        {
            return Class.forName(classname);
        } catch(ClassNotFoundException ne) {
            throw new NoClassDefFoundError(ne.getMessage());
        }
    }

    // First decoding step of the string table: only single-character entries are changed.
    private static char[] decodeChars(String s) {
        char ac[] = s.toCharArray();
        int length;
        do {
            length = ac.length;
            if (length != 1)
                return ac;
        } while (length == 0);
        // XOR with 0x34 flips bits 2, 4 and 5 of the single character, and applying it twice gives
        // the character back.
        ac[0] = (char)(ac[0] ^ 0x34);
        return ac;
    }

    // XOR-decodes every character with a repeating five-value key.
    private static String decodeString(char ac[]) {
        boolean let = true;
        int al=ac.length;

        // A one-character array goes straight to decoding, while other lengths check the bound
        // first, so an empty array returns at once.
        if (al == 1) let=false;

        int i =  0;
        for(;;)
        {
            if(let)
            {
                if( (al=al) > i)
                    let=false;
                else
                    return (new String(ac)).intern();
            }
            else
            {
                char ac1[] = ac;
                int _tmp = i;
                do
                {
                        char c = ac1[_tmp];
                        int j = -1;
                        // The keys repeat every five positions, and positions 2 and 3 share the
                        // value 2.
                        switch(i%5)
                        {
                            case 0: j = 8; break;
                            case 1: j = 19;  break;
                            case 2: j = 2;  break;
                            case 3: j = 2; break;
                            default: j = 52; break;
                        }
                        ac1[_tmp] = (char)(c ^ j);
                        i++;
                        if( (al=al) != 0) { let=true; break; }
                        ac1 = ac;
                        _tmp = al;
                } while(true);
            }
        }
    }
}
