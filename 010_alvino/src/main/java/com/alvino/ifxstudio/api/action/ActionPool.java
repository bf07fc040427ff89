/*
 * Defines the integer action codes, group names and prebuilt StudioAction instances used for menus
 * and tool bars. Most instances take two strings from a resource bundle and an icon from
 * IconLoader. A static block at the end copies a subset into a code-keyed map, and
 * createStandardAction hands out duplicates of those entries with a caller's listener attached;
 * createStandardMenuItem and makeMenu turn them into Swing menu items. A separate, lock-guarded
 * list of MultiObjectActionProcessor instances feeds two cached arrays, one of processors and one
 * of their combined actions, and adding or removing a processor discards both caches. Static
 * fields and static blocks run top to bottom, so every group name and every map must be assigned
 * before an action initializer or register call reads it.
 */
package com.alvino.ifxstudio.api.action;

import com.alvino.ifxstudio.host.DatabaseObjectDropper;
import com.alvino.ifxstudio.internal.host.KeyHandler;
import com.alvino.ifxstudio.util.IconLoader;

import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.Arrays;
import java.util.HashMap;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

/**
 * This class manages all Actions used for menus and tool bars
 */
public class ActionPool {
    /**
     * A separator constant.  <br>
     * <code>separator</code> will contain an action with this code value.
     */
    public final static int SEPARATOR = 1;

    /**
     * Used as the action code for an action that has a sub menu; not always a group.
     */
    public final static int SUBMENU = 4;
    /**
     * A group specifier.  <br>
     * createStandardAction and createStandardMenuItem return null for actions that
     * have this code.
     */
    public final static int GROUP = 4;

    /**
     * Action code for 'Save'
     */
    public final static int FILE_SAVE = 101;

    /**
     * Action code for 'New File'
     */
    public final static int FILE_NEW = 102;
    /**
     * Action code for 'Open File'
     */
    public final static int FILE_OPEN = 103;
    /**
     * Action code for 'Close'
     */
    public final static int FILE_CLOSE = 108;
    /**
     * Action code for 'Print'
     */
    public final static int FILE_PRINT = 109;
    /**
     * Action code for 'Print Preview'
     */
    public final static int FILE_PRINT_PREVIEW = 105;
    /**
     * Action code for 'Save As...'
     */
    public final static int FILE_SAVE_AS = 107;
    /**
     * Action code for 'Undo'
     */
    public final static int EDIT_UNDO = 110;
    /**
     * Action code for 'Redo'
     */
    public final static int EDIT_REDO = 111;

    /**
     * Action code for 'Cut'
     */
    public final static int EDIT_CUT = 112;

    /**
     * Action code for 'Copy'
     */
    public final static int EDIT_COPY = 113;

    /**
     * Action code for 'Paste'
     */
    public final static int EDIT_PASTE = 114;

    /**
     * Action code for 'Delete'
     */
    public final static int EDIT_DELETE = 115;

    /**
     * Action code for 'Select All'
     */
    public final static int EDIT_SELECTALL = 116;

    /**
     * Action code for 'Find'
     */
    public final static int SEARCH_FIND = 125;

    /**
     * Action code for 'Find Again'
     */
    public final static int SEARCH_FIND_AGAIN = 126;

    /**
     * Action code for 'Replace'
     */
    public final static int SEARCH_REPLACE = 127;

    /**
     * Action code for 'Goto Line'
     */
    public final static int SEARCH_GOTO_LINE = 128;

    /**
     * Action code for 'Refresh Object List'
     */
    public final static int OBJECT_REFRESH = 130;

    /**
     * Action code for 'Create Object'
     */
    public final static int OBJECT_CREATE_NEW = 131;

    /**
     * Action code for 'Object Properties'
     */
    public final static int OBJECT_PROPERTIES = 132;

    /**
     * Action code for 'View Syntax'
     */
    public final static int OBJECT_SYNTAX = 133;

    /**
     * Action code for 'Drop Object'
     */
    public final static int OBJECT_DROP = 134;

    /**
     * Action code for 'Export Table Data'
     */
    public final static int OBJECT_EXPORT = 135;

    /**
     * Action code of objectOpen, which the static block registers, so createStandardAction can
     * supply copies of it.
     */
    public final static int OBJECT_OPEN = 136;

    /**
     * Action code for 'Copy Object Name'
     */
    public final static int OBJECT_COPY_NAME = 137;

    /**
     * Action code for 'Enable Object'
     */
    public final static int OBJECT_ENABLE = 138;

    /**
     * Action code for 'Disable Object'
     */
    public final static int OBJECT_DISABLE = 139;

    /**
     * Code of objectRename, registered at the end of the class and marked as not for the tool bar.
     */
    public final static int OBJECT_RENAME = 140;

    /**
     * Code of objectSetFilter; that action is never passed to register, so
     * createStandardAction(OBJECT_SET_FILTER, l) returns null.
     */
    public final static int OBJECT_SET_FILTER = 141;

    /**
     * Code of objectResetFilter, which like the other filter actions is not registered.
     */
    public final static int OBJECT_RESET_FILTER = 142;

    /**
     * Code of objectDisableFilter, also not registered and so unavailable through
     * createStandardAction.
     */
    public final static int OBJECT_DISABLE_FILTER = 143;

    /**
     * The enable codes run from 211 to 214 and the matching disable codes from 215 to 218, four
     * apart; for example ENABLE_TRG 213 pairs with DISABLE_TRG 217.
     */
    public final static int ENABLE_IXS = 211;
    public final static int ENABLE_CSTR = 212;
    public final static int ENABLE_TRG = 213;
    public final static int ENABLE_ALL = 214;

    public final static int DISABLE_IXS = 215;
    public final static int DISABLE_CSTR = 216;
    public final static int DISABLE_TRG = 217;
    public final static int DISABLE_ALL = 218;

    /**
     * Document code for when the document is activated
     */
    public final static int DOCUMENT_ACTIVATED = 150;

    /**
     * Document code for when the document is deactivated
     */
    public final static int DOCUMENT_DEACTIVATED = 151;

    /**
     * Document code for 'Save Document'
     */
    public final static int DOCUMENT_SAVE = 160;

    /**
     * Document code for 'Save as Document'
     */
    public final static int DOCUMENT_SAVE_AS = 161;

    /**
     * Document code for 'Close Document'
     */
    public final static int DOCUMENT_CLOSE = 162;

    /**
     * Document code for 'Disconnect Document'.
     */
    public final static int DOCUMENT_DISCONNECT = 163;

    /**
     * Document code for checking connections.
     */
    public final static int DOCUMENT_CHECK_CONNECTIONS = 164;

    /**
     * Code of documentCloseOther, which is not registered, so only the static instance itself
     * carries it.
     */
    public static final int DOCUMENT_CLOSE_OTHER = 165;

    /**
     * Document code for 'New SQL Editor'.
     */
    public final static int NEW_SQL_EDITOR = 211;

    /** action code to trigger profile export */
    public static final int PROFILES_EXPORT = 170;
    /**
     * Code of profilesImport, registered in the static block next to profilesExport.
     */
    public static final int PROFILES_IMPORT = 180;

    /** notifies that the database list has changed */
    public static final int DATABASE_LIST_CHANGED = 181;

    /** action for pinning a document */
    public static final int DOCUMENT_PIN = 182;

    /** action for sending SQL text to the user folder */
    public static final int SEND_TO_USER_FOLDER = 183;

    /**
     * Code of disconnectAll; that action is built below but not registered.
     */
    public static final int DISCONNECT_ALL = 185;

    /**
     * Null Icon given to editSelectAll and searchGotoLine so that they are built without an icon.
     */
    private static final Icon noIcon = null;

    /**
     * Template actions keyed by code, filled only by register during class initialization;
     * createStandardAction returns act.duplicate() results rather than these shared entries.
     */
    private static final HashMap<Integer, StudioAction> actionsByCode = new HashMap<>();

    /**
     * Processor list, created on the first add; its order decides the order of the cached arrays
     * built from it.
     */
    private static Vector<MultiObjectActionProcessor> processors;
    /**
     * Cached array form of processors; null means it must be rebuilt on the next read.
     */
    private static MultiObjectActionProcessor[] processorArray;
    /**
     * Cached concatenation of every processor's actions; reset to null together with
     * processorArray whenever the list changes.
     */
    private static StudioAction[] multiObjectActionArray;

    /**
     * Supplies the two text strings of most actions below; if the bundle cannot be found,
     * getBundle throws MissingResourceException and initialization of the whole class fails.
     */
    static ResourceBundle actionPoolBundle = ResourceBundle.getBundle("");

    /**
     * the separator character '---' in menus
     */
    public static final StudioAction separator = new StudioAction(SEPARATOR);

    /**
     * Placed by getActionName between a registered name and the numeric code.
     */
    private static String actionNameSeparator;

    static {
        // Computed at class load through xorChars and then xorString, as all the other string
        // constants in this class are.
        actionNameSeparator = xorString(xorChars(""));
    }


    /**
     * Everything here is static, so the private constructor prevents instances.
     */
    private ActionPool() {
    }

    /**
     * Get a simple action for a given action code. This returns a simple
     * StudioAction with the given code and no other data. For standard actions
     * with text and FCK, <code>createStandardAction</code> should be used.
     *
     * @param code
     * @return
     */
    public static StudioAction simpleAction(final int code) {
        // Returns a fresh, unregistered action with only a code, so each call yields a distinct
        // object.
        return new StudioAction(code);
    }

    /**
     * Creates a new StudioAction with a given action code and action listener
     *
     * @param code int action code
     * @param l ActionListener to receive notifications for the action
     * @return StudioAction
     */
    public static StudioAction createStandardAction(final int code,
                                                    final ActionListener l) {
        // Codes that were never registered, such as GROUP, SEPARATOR or codes from newCode, find
        // no entry and give null; the boxed key matches by value.
        StudioAction act = actionsByCode.get(new Integer(code));
        if (act == null) {
            return null;
        }
        // Works on a copy so the listener set next goes on that copy instead of the shared map
        // entry.
        act = act.duplicate();
        if (act == null) {
            return null;
        }
        // Attaches the caller's listener, which may be null, to the copy.
        act.setActionListener(l);
        return act;
    }

    /**
     *
     *
     * @param code int
     * @param l ActionListener
     * @return JMenuItem
     */
    public static JMenuItem createStandardMenuItem(final int code,
                                                   final ActionListener l) {
        // Null for any unregistered code, so the menu item is only built for codes present in
        // actionsByCode.
        final StudioAction act = createStandardAction(code, l);
        if (act == null) {
            return null;
        }
        // The action converts itself into the Swing item, taking whatever text, icon and keystroke
        // it was built with.
        final JMenuItem mi = act.toMenuItem();
        if (l != null) {
            mi.addActionListener(l);
        }
        return mi;
    }

    /**
     * Makes a JMenu from an array of StudioAction
     *
     * @param actions StudioAction[]
     * @return JMenu
     */
    public static JMenu makeMenu(final StudioAction[] actions) {
        final JMenu menu = new JMenu();
        // Null or empty input yields null rather than an empty menu, so callers must check the
        // result.
        if ((actions == null) || (actions.length == 0)) {
            return null;
        }
        // Elements must be non-null; a separator action becomes a Swing separator and every other
        // action becomes its own menu item, in array order.
        for (int i = 0, n = actions.length; i < n; i++) {
            if (actions[i].isSeparator()) {
                menu.addSeparator();
            } else {
                menu.add(actions[i].toMenuItem());
            }
        }
        return menu;
    }

    /**
     * True only for the seven edit codes listed; for example EDIT_CUT (112) gives true while
     * SEARCH_FIND (125) gives false.
     */
    public static boolean isEditorAction(final int code) {
        switch (code) {
            case EDIT_COPY:
            case EDIT_CUT:
            case EDIT_DELETE:
            case EDIT_PASTE:
            case EDIT_REDO:
            case EDIT_UNDO:
            case EDIT_SELECTALL:
                return true;
        }
        return false;
    }

    /**
     * Returns the cached array object itself, so every caller shares the same array until the next
     * add or remove clears it.
     */
    public static synchronized MultiObjectActionProcessor[] getMultiObjectActionProcessors() {
        if (processorArray != null) {
            return processorArray;
        }
        // With no registered processor the result is null, not an empty array.
        if ((processors == null) || (processors.size() == 0)) {
            return null;
        }
        // Snapshot of the list in registration order, kept until the list changes.
        processorArray = processors.toArray(new MultiObjectActionProcessor[processors.size()]);
        return processorArray;
    }

    /**
     * Concatenates each processor's actions in processor order; with processors returning 2, null
     * and 3 actions, the result holds 5 entries, the first two and then the last three.
     */
    public static synchronized StudioAction[] getMultiObjectActions() {
        if (multiObjectActionArray != null) {
            return multiObjectActionArray;
        }
        // Null only when there are no processors; if processors exist but all return null, the
        // result is an empty array instead.
        final MultiObjectActionProcessor[] mods = getMultiObjectActionProcessors();
        if (mods == null) {
            return null;
        }
        final Vector<StudioAction> v = new Vector<>();
        for (MultiObjectActionProcessor mod : mods) {
            final StudioAction[] acts = mod.getMultiObjectActions();
            // A processor that returns null contributes nothing rather than failing the whole
            // build.
            if (acts != null) {
                v.addAll(Arrays.asList(acts));
            }
        }
        // Cached until addMultiObjectActionProcessor or removeMultiObjectActionProcessor resets
        // it.
        multiObjectActionArray = v.toArray(new StudioAction[v.size()]);
        return multiObjectActionArray;
    }

    /**
     * The argument must be non-null: the Vector would store a null and getMultiObjectActions would
     * then throw when calling it.
     */
    public static synchronized void addMultiObjectActionProcessor(final MultiObjectActionProcessor p) {
        if (processors == null) {
            processors = new Vector<>();
        }
        // No duplicate check, so adding the same processor twice makes its actions appear twice.
        processors.add(p);
        // Both caches are cleared so the next getter call rebuilds them from the updated list.
        processorArray = null;
        multiObjectActionArray = null;
    }

    public static synchronized void removeMultiObjectActionProcessor(final MultiObjectActionProcessor p) {
        if (processors != null) {
            // Vector.remove drops only the first matching entry; the caches are reset even when p
            // was not in the list.
            processors.remove(p);
            processorArray = null;
            multiObjectActionArray = null;
        }
    }

    /**
     * Generated codes start at 20000, above every fixed code in this class, the highest of which
     * is 218.
     */
    static int lastGeneratedCode = 20000;

    /**
     * Optional display names by code read by getActionName; no method in this class adds entries.
     */
    static HashMap<Integer, String> actionNames = new HashMap<>(10);

    /**
     * Post-increment returns the current value and then advances: the first call gives 20000, the
     * next 20001; synchronized so concurrent callers never receive the same code.
     */
    public static synchronized int newCode() {
        return lastGeneratedCode++;
    }

    /**
     * With a stored name the result is the name, actionNameSeparator and the code joined; without
     * one, code 112 gives just "112".
     */
    public static String getActionName(final int code) {
        final String name = actionNames.get(new Integer(code));
        if (name != null) {
            return name + actionNameSeparator + code + "";
        }
        return code + "";
    }

    /**
     * Draws from the same counter as newCode(), so codes from the two overloads never repeat.
     */
    public static synchronized int newCode(final String name) {
        return lastGeneratedCode++;
    }

    /**
     * A later registration with the same code replaces the earlier map entry.
     */
    private static void register(final StudioAction act) {
        actionsByCode.put(new Integer(act.getCode()), act);
    }

    /**
     * Action group for Copy, Cut, Paste, Select All and Delete
     */
    public final static String ACTION_GROUP_CLIPBOARD;
    /**
     * Assigned in the next static block, which must run before editUndo and editRedo read it.
     */
    public final static String ACTION_GROUP_UNDO_REDO;

    static {
        // These assignments precede the action initializers textually, so the clipboard and undo
        // actions below see non-null group names.
        ACTION_GROUP_CLIPBOARD = xorString(xorChars(""));
        ACTION_GROUP_UNDO_REDO = xorString(xorChars(""));
    }

    /**
     * No group
     */
    public static final String ACTION_GROUP_NONE = null;

    /**
     * Action group for Find, Find Next, Find Previous
     */
    static {
        // A plain assignment may precede the field's declaration in Java; it also runs before
        // searchFind reads the value.
        ACTION_GROUP_SEARCH = xorString(xorChars(""));
    }

    public final static String ACTION_GROUP_SEARCH;

    /**
     * Assigned in the following static block, ahead of fileSave, documentSave and documentPin.
     */
    public static final String ACTION_GROUP_SAVE;

    /**
     * Assigned before objectProperties reads it.
     */
    public static final String ACTION_GROUP_PROPERTIES;

    /**
     * Assigned before filterGroup and the three filter actions read it.
     */
    public static final String ACTION_GROUP_FILTER;

    static {
        // All three run before any action initializer below, so none of those actions receives a
        // null group from these fields.
        ACTION_GROUP_SAVE = xorString(xorChars(""));
        ACTION_GROUP_PROPERTIES = xorString(xorChars(""));
        ACTION_GROUP_FILTER = xorString(xorChars(""));
    }

    /**
     * Built with the undo code, two bundle strings, the undo/redo group, an icon and Ctrl+Z.
     */
    public final static StudioAction editUndo = new StudioAction(EDIT_UNDO,
        actionPoolBundle.getString(xorString(xorChars(""))),
        actionPoolBundle.getString(xorString(xorChars(""))), ACTION_GROUP_UNDO_REDO,
        IconLoader.getIcon(xorString(xorChars(""))),
        KeyStroke.getKeyStroke(KeyEvent.VK_Z, KeyEvent.CTRL_MASK)
    );

    /**
     * OR-ing the masks combines the modifiers, giving Ctrl+Shift+Z.
     */
    public final static StudioAction editRedo = new StudioAction(EDIT_REDO,
        actionPoolBundle.getString(xorString(xorChars(""))),
        actionPoolBundle.getString(xorString(xorChars(""))), ACTION_GROUP_UNDO_REDO,
        IconLoader.getIcon(xorString(xorChars(""))),
        KeyStroke.getKeyStroke(KeyEvent.VK_Z, KeyEvent.CTRL_MASK | KeyEvent.SHIFT_MASK));

    /**
     * The clipboard actions share ACTION_GROUP_CLIPBOARD and each bind Ctrl with their own key.
     */
    public final static StudioAction editCut = new StudioAction(EDIT_CUT,
        actionPoolBundle.getString(xorString(xorChars(""))),
        actionPoolBundle.getString(xorString(xorChars(""))), ACTION_GROUP_CLIPBOARD,
        IconLoader.getIcon(xorString(xorChars(""))),
        KeyStroke.getKeyStroke(KeyEvent.VK_X, KeyEvent.CTRL_MASK));

    public final static StudioAction editCopy = new StudioAction(EDIT_COPY,
        actionPoolBundle.getString(xorString(xorChars(""))),
        actionPoolBundle.getString(xorString(xorChars(""))), ACTION_GROUP_CLIPBOARD,
        IconLoader.getIcon(xorString(xorChars(""))),
        KeyStroke.getKeyStroke(KeyEvent.VK_C, KeyEvent.CTRL_MASK));

    public final static StudioAction editPaste = new StudioAction(EDIT_PASTE,
        actionPoolBundle.getString(xorString(xorChars(""))),
        actionPoolBundle.getString(xorString(xorChars(""))),
        ACTION_GROUP_CLIPBOARD, IconLoader.getIcon(xorString(xorChars(""))),
        KeyStroke.getKeyStroke(KeyEvent.VK_V, KeyEvent.CTRL_MASK));

    /**
     * Bound to Ctrl+Delete instead of the bare Delete key.
     */
    public final static StudioAction editDelete = new StudioAction(EDIT_DELETE,
        actionPoolBundle.getString(xorString(xorChars(""))),
        actionPoolBundle.getString(xorString(xorChars(""))),
        ACTION_GROUP_CLIPBOARD,
        IconLoader.getIcon(xorString(xorChars(""))),
        KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, KeyEvent.CTRL_MASK));

    /**
     * Has no icon, taking noIcon, while still belonging to the clipboard group.
     */
    public final static StudioAction editSelectAll = new StudioAction(EDIT_SELECTALL,
        actionPoolBundle.getString(xorString(xorChars(""))),
        actionPoolBundle.getString(xorString(xorChars(""))),
        ACTION_GROUP_CLIPBOARD, ActionPool.noIcon,
        KeyStroke.getKeyStroke(KeyEvent.VK_A, KeyEvent.CTRL_MASK));

    /**
     * ACTION_GROUP_NONE is null, so this action belongs to no group; bound to Alt+R.
     */
    public final static StudioAction objectRefresh = new StudioAction(OBJECT_REFRESH,
        actionPoolBundle.getString(xorString(xorChars(""))),
        actionPoolBundle.getString(xorString(xorChars(""))), ACTION_GROUP_NONE,
        IconLoader.getIcon(xorString(xorChars(""))),
        KeyStroke.getKeyStroke(KeyEvent.VK_R, KeyEvent.ALT_MASK));

    /**
     * Uses the GROUP code with no icon or keystroke; since GROUP is never registered,
     * createStandardAction returns null for it, as the GROUP comment states.
     */
    public final static StudioAction objectNewGroup = new StudioAction(GROUP,
        actionPoolBundle.getString(xorString(xorChars(""))), null, xorString(xorChars("")),
        (Icon) null, (KeyStroke) null);

    /**
     * Same shape as objectNewGroup, with a different bundle string and its own group name.
     */
    public final static StudioAction objectViewGroup = new StudioAction(GROUP,
        actionPoolBundle.getString(xorString(xorChars(""))), null, xorString(xorChars("")),
        (Icon) null, (KeyStroke) null);

    /**
     * Bound to Alt+N; its group is ACTION_GROUP_NONE.
     */
    public final static StudioAction objectCreateNew = new StudioAction(OBJECT_CREATE_NEW,
        actionPoolBundle.getString(xorString(xorChars(""))),
        actionPoolBundle.getString(xorString(xorChars(""))), ACTION_GROUP_NONE,
        IconLoader.getIcon(xorString(xorChars(""))),
        KeyStroke.getKeyStroke(KeyEvent.VK_N, KeyEvent.ALT_MASK));

    /**
     * The (String) null argument leaves this action without a group; the static block registers it
     * and marks it as not for the tool bar.
     */
    public static StudioAction objectRename = new StudioAction(OBJECT_RENAME,
        actionPoolBundle.getString(xorString(xorChars(""))),
        actionPoolBundle.getString(xorString(xorChars(""))), (String) null, IconLoader.getIcon(xorString(xorChars(""))),
        KeyStroke.getKeyStroke(KeyEvent.VK_R, KeyEvent.CTRL_MASK));

    /**
     * Bound to Alt+F10 and placed in ACTION_GROUP_PROPERTIES.
     */
    public final static StudioAction objectProperties = new StudioAction(OBJECT_PROPERTIES,
        actionPoolBundle.getString(xorString(xorChars(""))),
        actionPoolBundle.getString(xorString(xorChars(""))), ACTION_GROUP_PROPERTIES,
        IconLoader.getIcon(xorString(xorChars(""))),
        KeyStroke.getKeyStroke(KeyEvent.VK_F10, KeyEvent.ALT_MASK));

    public final static StudioAction objectSyntax = new StudioAction(OBJECT_SYNTAX,
        actionPoolBundle.getString(xorString(xorChars(""))),
        actionPoolBundle.getString(xorString(xorChars(""))), ACTION_GROUP_NONE,
        IconLoader.getIcon(xorString(xorChars(""))),
        KeyStroke.getKeyStroke(KeyEvent.VK_S, KeyEvent.ALT_MASK));

    /**
     * Uses its own group string instead of one of the shared ACTION_GROUP constants; bound to
     * Alt+Delete.
     */
    public final static StudioAction objectDrop = new StudioAction(OBJECT_DROP,
        actionPoolBundle.getString(xorString(xorChars(""))),
        actionPoolBundle.getString(xorString(xorChars(""))),
        xorString(xorChars("")),
        IconLoader.getIcon(xorString(xorChars(""))),
        KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, KeyEvent.ALT_MASK));

    /**
     * Its first text argument and its group are both ACTION_GROUP_FILTER, so its text comes from
     * the group name rather than the bundle.
     */
    public final static StudioAction filterGroup = new StudioAction(GROUP,
        ACTION_GROUP_FILTER, "", ACTION_GROUP_FILTER, null,
        (KeyStroke) null);
    /**
     * The three filter actions share ACTION_GROUP_FILTER and have no icon or keystroke.
     */
    public final static StudioAction objectSetFilter = new StudioAction(OBJECT_SET_FILTER,
        actionPoolBundle.getString(xorString(xorChars(""))),
        actionPoolBundle.getString(xorString(xorChars(""))), ACTION_GROUP_FILTER, null,
        (KeyStroke) null);

    public final static StudioAction objectResetFilter = new StudioAction(OBJECT_RESET_FILTER,
        actionPoolBundle.getString(xorString(xorChars(""))),
        actionPoolBundle.getString(xorString(xorChars(""))), ACTION_GROUP_FILTER, null,
        (KeyStroke) null);

    public final static StudioAction objectDisableFilter = new StudioAction(OBJECT_DISABLE_FILTER,
        actionPoolBundle.getString(xorString(xorChars(""))),
        actionPoolBundle.getString(xorString(xorChars(""))), ACTION_GROUP_FILTER, null,
        (KeyStroke) null);

    /**
     * Bound to Alt+E.
     */
    public final static StudioAction objectExport = new StudioAction(OBJECT_EXPORT,
        actionPoolBundle.getString(xorString(xorChars(""))),
        actionPoolBundle.getString(xorString(xorChars(""))), ACTION_GROUP_NONE,
        IconLoader.getIcon(xorString(xorChars(""))),
        KeyStroke.getKeyStroke(KeyEvent.VK_E, KeyEvent.ALT_MASK));

    /**
     * Its text strings come straight from xorString rather than from actionPoolBundle; it is not
     * registered but is still marked as not for the tool bar in the static block.
     */
    public final static StudioAction objectEnable = new StudioAction(OBJECT_ENABLE, xorString(xorChars("")),
        xorString(xorChars("")),
        xorString(xorChars("")),
        IconLoader.getIcon(xorString(xorChars(""))),
        KeyStroke.getKeyStroke(KeyEvent.VK_E, KeyEvent.ALT_MASK));
    /**
     * Built like objectEnable, with Alt+D.
     */
    public final static StudioAction objectDisable = new StudioAction(OBJECT_DISABLE, xorString(xorChars("")),
        xorString(xorChars("")),
        xorString(xorChars("")),
        IconLoader.getIcon(xorString(xorChars(""))),
        KeyStroke.getKeyStroke(KeyEvent.VK_D, KeyEvent.ALT_MASK));

    /**
     * Bound to Alt+Enter.
     */
    public final static StudioAction objectOpen = new StudioAction(OBJECT_OPEN,
        actionPoolBundle.getString(xorString(xorChars(""))),
        actionPoolBundle.getString(xorString(xorChars(""))), ACTION_GROUP_NONE,
        IconLoader.getIcon(xorString(xorChars(""))),
        KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, KeyEvent.ALT_MASK));

    /**
     * Text from xorString rather than the bundle; not final, registered, and marked as not for the
     * tool bar.
     */
    public static StudioAction objectCopyName = new StudioAction(OBJECT_COPY_NAME,
        xorString(xorChars("")),
        xorString(xorChars("")), ACTION_GROUP_NONE,
        IconLoader.getIcon(xorString(xorChars(""))),
        KeyStroke.getKeyStroke(KeyEvent.VK_C, KeyEvent.CTRL_MASK));

    /**
     * The four search actions share ACTION_GROUP_SEARCH; this one uses Ctrl+F.
     */
    public final static StudioAction searchFind = new StudioAction(SEARCH_FIND,
        actionPoolBundle.getString(xorString(xorChars(""))),
        actionPoolBundle.getString(xorString(xorChars(""))), ACTION_GROUP_SEARCH,
        IconLoader.getIcon(xorString(xorChars(""))),
        KeyStroke.getKeyStroke(KeyEvent.VK_F, KeyEvent.CTRL_MASK));

    /**
     * A modifier value of 0 means F3 alone, with no Ctrl, Alt or Shift.
     */
    public final static StudioAction searchFindAgain = new StudioAction(SEARCH_FIND_AGAIN,
        actionPoolBundle.getString(xorString(xorChars(""))),
        actionPoolBundle.getString(xorString(xorChars(""))), ACTION_GROUP_SEARCH,
        IconLoader.getIcon(xorString(xorChars(""))),
        KeyStroke.getKeyStroke(KeyEvent.VK_F3, 0));

    /**
     * Has its own group string and Alt+N; registered in the static block.
     */
    public static final StudioAction newSQLEditorAction = new StudioAction(NEW_SQL_EDITOR,
        actionPoolBundle.getString(xorString(xorChars(""))),
        actionPoolBundle.getString(xorString(xorChars(""))), xorString(xorChars("")),
        IconLoader.getIcon(xorString(xorChars(""))),
        KeyStroke.getKeyStroke(KeyEvent.VK_N, KeyEvent.ALT_MASK));

    public final static StudioAction searchReplace = new StudioAction(SEARCH_REPLACE,
        actionPoolBundle.getString(xorString(xorChars(""))),
        actionPoolBundle.getString(xorString(xorChars(""))), ACTION_GROUP_SEARCH,
        IconLoader.getIcon(xorString(xorChars(""))),
        KeyStroke.getKeyStroke(KeyEvent.VK_R, KeyEvent.CTRL_MASK));

    /**
     * No icon; bound to Alt+G.
     */
    public final static StudioAction searchGotoLine = new StudioAction(SEARCH_GOTO_LINE,
        actionPoolBundle.getString(xorString(xorChars(""))),
        actionPoolBundle.getString(xorString(xorChars(""))), ACTION_GROUP_SEARCH,
        noIcon,
        KeyStroke.getKeyStroke(KeyEvent.VK_G, KeyEvent.ALT_MASK));

    /**
     * Code-only action, as simpleAction would build; not registered.
     */
    public final static StudioAction documentActivated = new StudioAction(DOCUMENT_ACTIVATED);

    public final static StudioAction documentDeActivated = new StudioAction(DOCUMENT_DEACTIVATED);

    /**
     * Placed in ACTION_GROUP_SAVE with Ctrl+S.
     */
    public final static StudioAction fileSave = new StudioAction(FILE_SAVE,
        actionPoolBundle.getString(xorString(xorChars(""))),
        actionPoolBundle.getString(xorString(xorChars(""))), ACTION_GROUP_SAVE,
        IconLoader.getIcon(xorString(xorChars(""))),
        KeyStroke.getKeyStroke(KeyEvent.VK_S, KeyEvent.CTRL_MASK));

    /**
     * No keystroke, so only the menu or tool bar can trigger it.
     */
    public final static StudioAction fileSaveAs = new StudioAction(FILE_SAVE_AS,
        actionPoolBundle.getString(xorString(xorChars(""))),
        actionPoolBundle.getString(xorString(xorChars(""))), ACTION_GROUP_NONE,
        IconLoader.getIcon(xorString(xorChars(""))),
        (KeyStroke) null);

    public final static StudioAction filePrint = new StudioAction(FILE_PRINT,
        actionPoolBundle.getString(xorString(xorChars(""))),
        actionPoolBundle.getString(xorString(xorChars(""))), ACTION_GROUP_NONE,
        IconLoader.getIcon(xorString(xorChars(""))),
        KeyStroke.getKeyStroke(KeyEvent.VK_P, KeyEvent.CTRL_MASK));

    public final static StudioAction filePrintPreview = new StudioAction(FILE_PRINT_PREVIEW,
        actionPoolBundle.getString(xorString(xorChars(""))),
        actionPoolBundle.getString(xorString(xorChars(""))), ACTION_GROUP_NONE,
        IconLoader.getIcon(xorString(xorChars(""))),
        (KeyStroke) null);

    /**
     * No keystroke; registered so createStandardAction can supply it.
     */
    public final static StudioAction documentClose = new StudioAction(DOCUMENT_CLOSE,
        actionPoolBundle.getString(xorString(xorChars(""))),
        actionPoolBundle.getString(xorString(xorChars(""))), ACTION_GROUP_NONE,
        IconLoader.getIcon(xorString(xorChars(""))),
        (KeyStroke) null);

    /**
     * Same shape as documentClose but not registered.
     */
    public final static StudioAction documentCloseOther = new StudioAction(DOCUMENT_CLOSE_OTHER,
        actionPoolBundle.getString(xorString(xorChars(""))),
        actionPoolBundle.getString(xorString(xorChars(""))), ACTION_GROUP_NONE,
        IconLoader.getIcon(xorString(xorChars(""))),
        (KeyStroke) null);

    public final static StudioAction documentSave = new StudioAction(DOCUMENT_SAVE,
        actionPoolBundle.getString(xorString(xorChars(""))),
        actionPoolBundle.getString(xorString(xorChars(""))), ACTION_GROUP_SAVE,
        IconLoader.getIcon(xorString(xorChars(""))),
        KeyStroke.getKeyStroke(KeyEvent.VK_S, KeyEvent.CTRL_MASK));

    public final static StudioAction documentSaveAs = new StudioAction(DOCUMENT_SAVE_AS,
        actionPoolBundle.getString(xorString(xorChars(""))),
        actionPoolBundle.getString(xorString(xorChars(""))), ACTION_GROUP_SAVE,
        IconLoader.getIcon(xorString(xorChars(""))),
        (KeyStroke) null);

    /**
     * Its group is a separate string shared with profilesImport's construction pattern.
     */
    public final static StudioAction profilesExport = new StudioAction(PROFILES_EXPORT,
        actionPoolBundle.getString(xorString(xorChars(""))),
        actionPoolBundle.getString(xorString(xorChars(""))), xorString(xorChars("")),
        IconLoader.getIcon(xorString(xorChars(""))),
        (KeyStroke) null);

    public final static StudioAction profilesImport = new StudioAction(PROFILES_IMPORT,
        actionPoolBundle.getString(xorString(xorChars(""))),
        actionPoolBundle.getString(xorString(xorChars(""))), xorString(xorChars("")),
        IconLoader.getIcon(xorString(xorChars(""))),
        (KeyStroke) null);

    /**
     * Text strings come from xorString directly; not registered.
     */
    public final static StudioAction disconnectAll = new StudioAction(DISCONNECT_ALL,
        xorString(xorChars("")),
        xorString(xorChars("")), xorString(xorChars("")),
        IconLoader.getIcon(xorString(xorChars(""))),
        (KeyStroke) null);
    /**
     * Placed in ACTION_GROUP_SAVE without a keystroke; not registered.
     */
    public static final StudioAction documentPin = new StudioAction(DOCUMENT_PIN,
        actionPoolBundle.getString(xorString(xorChars(""))),
        actionPoolBundle.getString(xorString(xorChars(""))), ACTION_GROUP_SAVE,
        IconLoader.getIcon(xorString(xorChars(""))),
        (KeyStroke) null);

    // registers the standard actions and the built-in multi object action processors
    static {
        // Only the actions passed to register here can be obtained through createStandardAction
        // and createStandardMenuItem.
        register(editCopy);
        register(editPaste);
        register(editCut);
        register(editDelete);
        register(editSelectAll);
        register(editRedo);
        register(editUndo);
        register(searchFind);
        register(searchFindAgain);
        register(searchReplace);
        register(searchGotoLine);
        register(filePrint);
        register(fileSave);
        register(fileSaveAs);
        register(documentClose);
        register(documentSave);
        register(documentSaveAs);
        register(objectCreateNew);
        register(objectDrop);
        register(objectExport);
        register(objectOpen);
        register(objectProperties);
        register(objectRefresh);
        register(objectSyntax);
        register(objectCopyName);
        register(objectRename);
        // The tool bar flag is set on the shared static instances, including objectEnable and
        // objectDisable, which are not registered.
        objectCopyName.setForToolbar(false);
        objectEnable.setForToolbar(false);
        objectDisable.setForToolbar(false);
        objectRename.setForToolbar(false);
        register(profilesExport);
        register(profilesImport);
        register(newSQLEditorAction);
        // Calls each getInstance during ActionPool's class initialization; their registration
        // order is the order their actions appear in getMultiObjectActions.
        addMultiObjectActionProcessor(DatabaseObjectDropper.getInstance());
        addMultiObjectActionProcessor(KeyHandler.getInstance());
    }

    // strings shorter than two characters get their first character flipped
    private static char[] xorChars(String s) {
        // toCharArray returns a new array, which xorString then changes in place.
        final char[] chars = s.toCharArray();
        // Only a one-character array has its low bit flipped, so 'b' (98) becomes 'c' (99); longer
        // or empty arrays pass through unchanged.
        if (chars.length == 1) {
            chars[0] ^= 1;
        }
        return chars;
    }

    /**
     * Each character is XOR-ed with the key for its position, and XOR undoes itself, so a second
     * pass over the result restores the input.
     */
    private static String xorString(char[] ca) {
        for (int i = 0, j = ca.length; i < j; i++) {
            // Changes the caller's array in place; position 7 uses getKey(7), which takes case 7 %
            // 5 = 2.
            ca[i] ^= getKey(i);
        }
        // intern returns the canonical String instance, so equal results share one object.
        return new String(ca).intern();
    }

    private static int getKey(int i) {
        // The key repeats every five positions; i comes from the loop index and is never negative,
        // so one of the cases is always taken.
        switch (i % 5) {
            case 0:
                return 89;
            case 1:
                return 115;
            case 2:
                return 29;
            case 3:
                return 91;
            default:
                return 1;
        }
    }

}
