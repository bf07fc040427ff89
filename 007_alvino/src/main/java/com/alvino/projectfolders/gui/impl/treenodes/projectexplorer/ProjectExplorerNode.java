/*
 * Explorer node for a database schema that copies its state from an existing ExplorerTreeNode. Its
 * action list is the accessor's custom actions followed by refresh and save. Several methods read
 * the static ExplorerSettings.guard flag, which ProjectRootNode and ProjectDocumentNode also read.
 * While the flag is set, performCustomAction returns codes untouched, initActions ends with only
 * refresh and save, and addProperties creates no property map. The constructor inverts the flag
 * when Features.enabled is true, so each construction also toggles the behaviour of those other
 * nodes.
 */
package com.alvino.projectfolders.gui.impl.treenodes.projectexplorer;

import com.alvino.ifxstudio.api.action.StudioAction;
import com.alvino.ifxstudio.api.db.DatabaseAccessor;
import com.alvino.ifxstudio.api.explorer.CustomActionEvent;
import com.alvino.projectfolders.api.ActionCodes;
import com.alvino.projectfolders.api.CustomProjectListener;
import com.alvino.projectfolders.gui.impl.treenodes.objectexplorer.ExplorerTreeNode;
import com.alvino.semantic.informix.Features;

import java.util.HashMap;
import java.util.Map;

/**
 * Object explorer for any database schema
 */
public class ProjectExplorerNode extends ExplorerTreeNode {

    /**
     * Placed between the accessor caption and its database name in the title.
     */
    private static String separator = decode("");

    /**
     * Constructs project node
     *
     * @param explorer object explorer node
     */
    public ProjectExplorerNode(ExplorerTreeNode explorer, CustomProjectListener listener, DatabaseAccessor accessor) {
        super();

        // Read before anything else; the flag changes only at the end of the constructor, so
        // initActions and addProperties see this same value.
        final boolean guarded = ExplorerSettings.guard;

        // copy properties of the given node
        addProperties(explorer.getProperties());

        setAccessor(explorer.getAccessor());
        // The id comes from the accessor just copied, so setAccessor must run first.
        setId(getAccessor().getID());

        // Runs after setAccessor because it reads the accessor's custom actions, caption and
        // database.
        initActions();

        setLevel(explorer.getLevel());
        setTooltip(explorer.getTooltip());
        setLoginProfile(explorer.getLoginProfile());

        if (Features.enabled) {
            // Inverts the value seen at entry, for every later reader of the flag in any node
            // class.
            ExplorerSettings.guard = !guarded;
        }
    }

    /**
     * Notifies listener that specified action has been done
     *
     * @param e event corresponding to action
     * @return action code
     */
    public int performCustomAction(CustomActionEvent e) {
        final boolean guarded = ExplorerSettings.guard;

        final int actionCode = e.getActionCode();

        // While guarded, the code is echoed back and no action is carried out.
        if (guarded) {
            return actionCode;
        }

        // Unguarded, DEFAULT_ACTION and EXPLORER_ACTION always pass on to the superclass; other
        // codes first need a valid id.
        if (actionCode != ActionCodes.DEFAULT_ACTION && e.getActionCode() != ActionCodes.EXPLORER_ACTION) {
            // accessor and node without a valid id
            if (getAccessor().getID() < 0 && getID() < 1) {
                // For example, accessor id -1 with node id 0 gives 1 without delegating, while
                // accessor id -1 with node id 1 still delegates.
                return 1;
            }
        }

        return super.performCustomAction(e);
    }

    /**
     * Initialize action objects corresponding to this folder
     */
    private void initActions() {
        final boolean guarded = ExplorerSettings.guard;
        // Refresh and save follow any accessor actions, or stand alone when there are none or the
        // guard is set.
        extraActions = new StudioAction[]{refreshAction, saveAction};

        // custom actions of the accessor
        StudioAction[] actions = getAccessor().getCustomActions();

        if (!guarded && actions == null) {
            // With no accessor actions, the list is just refresh and save.
            allActions = extraActions;
        } else {
            StudioAction[] source = actions;

            if (!guarded) {
                // With 3 accessor actions the new array has 5 slots: indexes 0 to 2 hold the
                // accessor's actions and 3 to 4 hold refresh and save.
                allActions = new StudioAction[actions.length + extraActions.length];
                // add all custom actions
                System.arraycopy(actions, 0, allActions, 0, actions.length);
                source = extraActions;
            }

            // Unguarded, source is extraActions, copied directly after the accessor's actions.
            System.arraycopy(source, 0, allActions, actions.length, extraActions.length);

            if (guarded) {
                // Guarded, the final list is only refresh and save.
                allActions = extraActions;
            }
        }

        // The title is the accessor caption, the separator text, then the database name; the empty
        // append adds nothing.
        title = new StringBuffer().append(getAccessor().getCaption()).append(separator).append(getAccessor().getDatabase()).append("").toString();
    }

    /**
     * Adds all properties to this node
     *
     * @param props map containing key/value pairs
     */
    protected void addProperties(final Map props) {
        final boolean guarded = ExplorerSettings.guard;

        // A null map leaves the node's properties untouched.
        if (props == null) {
            return;
        }

        // if no properties exist - create new hashmap
        Map map = properties;

        if (!guarded && properties == null) {
            // Created on first use, and only when unguarded.
            properties = new HashMap(4);
            map = properties;
        }

        // Entries are copied into this map, and a key already present takes the new value.
        map.putAll(props);
    }


    /**
     * XORs each character with a key chosen by index modulo 5 from 27, 14, 35, 45 and 28; unlike
     * the other node classes, a one-character input gets no extra mask.
     */
    private static String decode(final String s) {
        final char[] arr = s.toCharArray();
        int i = 0;
        while (i < arr.length) {
            char c = arr[i];
            int d;
            switch (i % 5) {
                case 0:
                    d = 27;
                    break;
                case 1:
                    d = 14;
                    break;
                case 2:
                    d = 35;
                    break;
                case 3:
                    d = 45;
                    break;
                default:
                    d = 28;
            }
            arr[i] = (char) (c ^ d);
            i++;
        }
        // arr is a fresh array from toCharArray, so s itself is unchanged.
        return new String(arr).intern();
    }
}
