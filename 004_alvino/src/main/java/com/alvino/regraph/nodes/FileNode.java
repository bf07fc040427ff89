/*
 * Shows one file as a leaf in the studio explorer under a SessionNode. SessionNode calls
 * attachToParent after loading its children, which gives this node its parent and a specification.
 * The open action checks that the file exists and then hands it to DocumentOpener. The delete
 * action asks in a dialog whether to drop the file only from NodeRegistry or from disk as well.
 * Captions, property keys and the document class name come from a static table decoded at class
 * load. Most methods branch on the shared SessionNode.bypass flag, and the constructor can flip
 * DiagramView.flowFlag, which SessionNode's constructor reads.
 */
package com.alvino.regraph.nodes;

import com.alvino.ifxstudio.api.action.StudioAction;
import com.alvino.ifxstudio.api.db.DatabaseAccessor;
import com.alvino.ifxstudio.api.explorer.AbstractStudioNode;
import com.alvino.ifxstudio.api.explorer.CustomActionEvent;
import com.alvino.ifxstudio.api.explorer.NodeEvent;
import com.alvino.ifxstudio.api.explorer.StudioNode;
import com.alvino.ifxstudio.api.explorer.StudioNodeFilter;
import com.alvino.ifxstudio.api.workspace.StudioApplication;
import com.alvino.ifxstudio.util.IconLoader;
import com.alvino.ifxstudio.util.NarrowOptionPane;
import com.alvino.regraph.DiagramView;
import com.alvino.regraph.DocumentOpener;
import com.alvino.regraph.IconCatalog;
import com.alvino.regraph.NodeRegistry;

import java.awt.event.KeyEvent;
import java.io.File;
import java.util.HashMap;

import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.KeyStroke;
import javax.swing.event.ChangeListener;

public class FileNode extends AbstractStudioNode {

    /**
     * These codes are given to StudioAction and compared in isActionEnabled, isActionSupported and
     * performCustomAction; OPEN_ACTION_CODE has the same value as SessionNode.OPEN_ACTION_CODE.
     */
    static final int DELETE_ACTION_CODE = 678151;
    static final int OPEN_ACTION_CODE = 678152;

    /**
     * getIcon returns selectedIcon for state 2 and defaultIcon for any other state.
     */
    static final Icon defaultIcon = IconCatalog.loadIcon(decodeString(decodeChars("")));
    static final Icon selectedIcon = IconCatalog.loadIcon(decodeString(decodeChars("")));

    File file;
    String caption;
    /**
     * This instance initializer reads the static actions, which already exist once the class has
     * loaded, so every node shares the same two action objects.
     */
    StudioAction[] customActions = {
        openAction,
        deleteAction
    };
    /**
     * Backs getProperty and putProperty; it is created before the constructor body runs, so the
     * constructor can already store into it.
     */
    HashMap properties = new HashMap();
    SessionNode parent;
    /**
     * Loaded lazily by getDocumentClass and shared by all FileNode instances.
     */
    static Class documentClass;
    String specification;

    /**
     * Decoded at class load in declaration order; it must stay above deleteAction and openAction,
     * whose static initializers index into it and would otherwise find it null.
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
                     decodeString(decodeChars("")),
                     decodeString(decodeChars("")),
                     decodeString(decodeChars(""))
    };

    /**
     * Bound to Alt+Delete; its label, tooltip and icon name come from fixed positions in the
     * table.
     */
    static StudioAction deleteAction = new StudioAction(
            DELETE_ACTION_CODE,
            labels[17],
            labels[18],
            null,
            IconLoader.getIcon(labels[21]),
            KeyStroke.getKeyStroke(KeyEvent.VK_DELETE,
            KeyEvent.ALT_MASK)
    );

    static StudioAction openAction = new StudioAction(
            OPEN_ACTION_CODE,
            labels[22],
            labels[19],
            null,
            IconLoader.getIcon(labels[20]),
            KeyStroke.getKeyStroke(KeyEvent.VK_ENTER,
            KeyEvent.ALT_MASK)
    );

    /**
     * The bypass flag is read once at entry, so the flowFlag toggle at the end depends on its
     * value on entry.
     */
    public FileNode(File file, DatabaseAccessor accessor) {

        boolean b = SessionNode.bypass;

        setLoginProfile(accessor.getSession().getProfile());

        caption = file.getName();

        FileNode tmp = this;

        if (!b) {
            // Keeps only the part of the caption before the last occurrence of the searched
            // string.
            if (tmp.caption.lastIndexOf("") > -1)
                caption = caption.substring(0, caption.lastIndexOf(""));

            // The file field is assigned only on this branch, so under bypass it stays null and
            // the property stored next holds null.
            this.file = file;
            putProperty(labels[1], new StringBuffer().append(labels[0]).append(caption).toString());
        }

        tmp.putProperty(labels[2], this.file);

        // Under bypass each new node flips the shared DiagramView.flowFlag, which SessionNode's
        // constructor checks before it flips bypass.
        if (b)
            DiagramView.flowFlag = !DiagramView.flowFlag;
    }

    /**
     * SessionNode.getChildren calls this for each freshly loaded child. The specification extends
     * the session's form with this node's own property, and StringBuffer.append writes a missing
     * property as the text null.
     */
    protected void attachToParent(SessionNode parent) {
        this.parent = parent;
        putProperty(labels[9], parent);
        specification = new StringBuffer()
                        .append(labels[13])
                        .append(parent.accessor.getSession().getServerName())
                        .append(labels[12])
                        .append(parent.accessor.getSession().getLoginParameters().getParameterValue(labels[11]))
                        .append(labels[14])
                        .append(getProperty(labels[15]))
                        .toString();
        putProperty(labels[10], specification);
    }

    public void addChangeListener(ChangeListener l) {

    }

    public boolean allowsChildren() {
        return false;
    }

    public File getFile()
    {
        return file;
    }

    public String getCaption() {
        return caption;
    }

    /**
     * A leaf has no children; refresh returns this same null.
     */
    public StudioNode[] getChildren(boolean refresh) {
        return null;
    }

    public StudioAction[] getCustomActions() {
        return customActions;
    }

    /**
     * Only states 132 and 133 have a document class. Outside bypass it is loaded by name on first
     * use and kept in the static field; under bypass the cached value, possibly null, comes back
     * unchanged.
     */
    public Class getDocumentClass(int i) {
        Class cls;
        switch(i) {
        case 132:
        case 133:
                cls = documentClass;

                if (!SessionNode.bypass) {
                    if (cls == null)
                        documentClass = cls = loadClass(labels[16]);
                }

            return cls;
        }

        return null;
    }

    public StudioNodeFilter getFilter() {
        return null;
    }

    public Icon getIcon(int i) {
        return i == 2 ?
                selectedIcon :
                defaultIcon;
    }

    public Object getProperty(Object key) {
        return properties.get(key);
    }

    public String getSpecification() {
        return specification;
    }

    public String getTooltip() {
        return "";
    }

    /**
     * Under bypass the code's lowest bit decides: DELETE_ACTION_CODE 678151 is odd and enabled,
     * while OPEN_ACTION_CODE 678152 is even and disabled. Outside bypass only the two action codes
     * and 132 are enabled.
     */
    public boolean isActionEnabled(int code) {

        boolean b = SessionNode.bypass;
        int result = code;

        if (!b) {
            switch (code) {
            case FileNode.DELETE_ACTION_CODE:
            case FileNode.OPEN_ACTION_CODE:
            case 132:
                result = 1;
                break;
            default:
                result = 0;
            }
        }

        return (result & 1) != 0;
    }

    /**
     * Follows the same rule as isActionEnabled, applied to support.
     */
    public boolean isActionSupported(int code) {
        boolean b = SessionNode.bypass;
        int result = code;

        if (!b) {
            switch (code) {
            case FileNode.DELETE_ACTION_CODE:
            case FileNode.OPEN_ACTION_CODE:
            case 132:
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
     * Returns 1 when the action was handled and 0 when the code matches no branch.
     */
    public int performCustomAction(CustomActionEvent action) {

        boolean b = SessionNode.bypass;
        // Under the bypass flag the delete dialog answers to the open code.
        int deleteCode = OPEN_ACTION_CODE;

        if (!b) {
            if (action.getActionCode() == OPEN_ACTION_CODE)
            {
                // A missing file shows an error naming its absolute path, and the action still
                // counts as handled.
                if (!file.exists()) {
                    NarrowOptionPane.showErrorDialog(
                        StudioApplication.getCurrentFrame(),
                        new StringBuffer().append(labels[8]).append(file.getAbsolutePath()).append(labels[6]).toString()
                    );
                    return 1;
                }

                DocumentOpener.openFile(file);

                return 1;
            }

            // Outside bypass, the delete branch is reached only for codes other than
            // OPEN_ACTION_CODE.
            deleteCode = DELETE_ACTION_CODE;
        }

        if (action.getActionCode() == deleteCode) {

            JRadioButton radControl = new JRadioButton(new StringBuffer().append(labels[5]).append(caption).append(labels[7]).toString());
            JRadioButton radRepository = new JRadioButton(new StringBuffer().append(labels[5]).append(caption).append(labels[3]).toString());
            ButtonGroup bg = new ButtonGroup();

            bg.add(radControl);
            bg.add(radRepository);
            // Removing the file only from the registry is preselected, so pressing OK without
            // changing the choice never deletes the file.
            radControl.setSelected(true);

            Object message[] = {
                new JLabel(labels[4]),
                radControl,
                radRepository
            };

            int choice = JOptionPane.showConfirmDialog(
                StudioApplication.getCurrentFrame(),
                message,
                StudioApplication.getTitle(),
                JOptionPane.OK_CANCEL_OPTION,
                JOptionPane.QUESTION_MESSAGE);

            // Under bypass the raw dialog result is returned instead of 1, and nothing is removed.
            if (b)
                return choice;

            if (choice != JOptionPane.OK_OPTION)
                return 1;

            // This choice takes the file out of NodeRegistry but leaves it on disk.
            if (radControl.isSelected()) {
                NodeRegistry.getInstance().removeFile(file);
                return 1;
            }

            // This choice also deletes the file from disk when it still exists.
            if (radRepository.isSelected()) {
                NodeRegistry.getInstance().removeFile(file);
                if (file.exists())
                    file.delete();
            }

            return 1;
        }

        return 0;
    }

    public int processEvent(NodeEvent nodeevent) {
        return 0;
    }

    public void putProperty(Object key, Object value) {
        properties.put(key, value);
    }

    /**
     * Delegates to getChildren, so a refresh always yields null.
     */
    public StudioNode[] refresh(StudioNode[] nodes, int i) {
        return getChildren(true);
    }

    public void removeChangeListener(ChangeListener l) {

    }

    public void setChildren(StudioNode[] nodes) {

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
        // XOR with 6 flips bits 1 and 2 of the single character, and applying it twice gives the
        // character back.
        ac[0] = (char)(ac[0] ^ 6);
        return ac;
    }

    // XOR-decodes every character with a repeating five-value key.
    private static String decodeString(char ac[])
    {
        int i = 0;
        boolean let = true;
        int al=ac.length;

        // A one-character array goes straight to decoding, while other lengths check the bound
        // first, so an empty array returns at once.
        if (al == 1) let=false;

        for(;;)
        {
            if(let)
            {
                // Each bound check is followed by one decoded character, so every position from 0
                // to length minus 1 is processed exactly once. The result is interned, so equal
                // table strings share one instance.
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
                    // The key is chosen by position modulo 5: positions 0, 5 and 10 use 108,
                    // position 1 uses 75, and so on.
                    switch(i%5)
                    {
                       case 0: j = 108; break;
                        case 1: j = 75;  break;
                        case 2: j = 44;  break;
                        case 3: j = 67;  break;
                        default: j = 6; break;
                    }
                    ac1[_tmp] = (char)(c ^ j);
                    i++;
                    if( (al=al) != 0)
                    {
                        let = true;
                        break;
                    }

                    ac1 = ac;
                    _tmp = al;
                } while(true);
            }
        }
    }
}
