/*
 * Represents a node in a database object tree that is either a single item, carrying count, cost,
 * price and total properties, or a group that gathers other nodes through mergeFrom and sums their
 * figures. The action list, property keys, icons and display text are shared statics built once
 * when the class loads, by passing table entries through scrambleChars and then unscrambleString.
 * performCustomAction answers the node's own action codes, either with an information dialog or by
 * loading the node into the workspace's properties document and making that document active. Most
 * methods take their usual path only while ResourceUtil.flowFlag is zero.
 */
package com.alvino.servermanager;

import com.alvino.ifxstudio.api.action.ActionPool;
import com.alvino.ifxstudio.api.action.StudioAction;
import com.alvino.ifxstudio.api.db.BasicDatabaseObject;
import com.alvino.ifxstudio.api.db.DatabaseAccessor;
import com.alvino.ifxstudio.api.explorer.CustomActionEvent;
import com.alvino.ifxstudio.api.workspace.StudioApplication;
import com.alvino.ifxstudio.util.IconLoader;

import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JOptionPane;
import javax.swing.KeyStroke;

public class ItemNode extends BasicDatabaseObject implements Comparable {
    /**
     * Null for nodes built by the item constructor and an empty Vector for group nodes, so
     * mergeFrom must only be called on a group node.
     */
    Vector members = null;
    /**
     * Ordering key for compareTo; mergeFrom replaces it with the merged node's value.
     */
    int sortOrder;
    ServerManagerNode category;
    /**
     * True only for nodes built by the group constructor; it selects the caption form in
     * getCaption.
     */
    boolean group;
    boolean flagged;
    /**
     * Trimmed copy of the item name, while the superclass receives the untrimmed name.
     */
    String name;
    /**
     * Custom action codes, matched in isActionSupported, isActionEnabled and performCustomAction
     * and given to the StudioAction objects.
     */
    static final int ACTION_CREATE = 8312;
    static final int ACTION_PROPERTIES  = 8313;
    static final int ACTION_LOAD_CURRENT = 8314;
    static final int ACTION_LOAD_ALT = 8315;
    static final int ACTION_LOAD_OTHER = 8316;
    /**
     * Property keys, set in the static block before any instance exists, so constructors and
     * getters can rely on them.
     */
    static final String totalProperty;
    static final String countProperty;
    static final String priceProperty;
    static final String costProperty;
    /**
     * getIcon returns groupIcon for every size and for both item and group nodes.
     */
    static final Icon groupIcon, itemIcon;
    static final Icon createIcon;

    /**
     * Builds an item node; the total property is price plus cost, e.g. price 10.0 and cost 2.5
     * store a total of 12.5.
     */
    public ItemNode(String itemName,DatabaseAccessor itemAccessor, int order, double price, double cost, int count, ServerManagerNode parent) {
        super(null, itemName,"");
        name = itemName.trim();
        sortOrder = order;

        putProperty(countProperty, new Integer(count));
        putProperty(costProperty, new Double(cost));
        putProperty(priceProperty, new Double(price));
        putProperty(totalProperty, new Double(price + cost));
        category = parent;
    }

    /**
     * Builds a group node with no numeric properties, so getCost, getPrice and getVisibleChildren
     * return 0 until something is merged in.
     */
    public ItemNode(String itemName,DatabaseAccessor itemAccessor, ServerManagerNode parent) {
        super(null, itemName,"");
        name = itemName.trim();
        members = new Vector();
        category = parent;
        group = true;
    }

    public String getTypeDescription() { return strings[5]; }
    public String getName() { return name; }
    /**
     * With flowFlag zero, the seven listed codes give true and any other code is reset to 0,
     * giving false; otherwise the result is the code's low bit, e.g. 8313 gives true and 8312
     * false.
     */
    public boolean isActionSupported(int actionCode) {
        int code = actionCode;
        if (ResourceUtil.flowFlag == 0) {
            switch (code) {
            case ActionPool.OBJECT_REFRESH:
            case ActionPool.OBJECT_PROPERTIES:
            case ItemNode.ACTION_CREATE:
            case ItemNode.ACTION_PROPERTIES:
            case ItemNode.ACTION_LOAD_CURRENT:
            case ItemNode.ACTION_LOAD_ALT:
            case ItemNode.ACTION_LOAD_OTHER:
                return true;
            default:
                code = 0;
                break;
            }
        }

        return (code & 1) != 0;
    }  //isActionSupported(int actionCode)

    /**
     * Same rule as isActionSupported, so both code lists need to change together.
     */
    public boolean isActionEnabled(int actionCode) {
        int code = actionCode;
        if (ResourceUtil.flowFlag == 0) {
            switch (code) {
            case ActionPool.OBJECT_REFRESH:
            case ActionPool.OBJECT_PROPERTIES:
            case ItemNode.ACTION_CREATE:
            case ItemNode.ACTION_PROPERTIES:
            case ItemNode.ACTION_LOAD_CURRENT:
            case ItemNode.ACTION_LOAD_ALT:
            case ItemNode.ACTION_LOAD_OTHER:
                return true;
            default:
                code = 0;
                break;
            }
        }

        return (code & 1) != 0;
    }

    /**
     * Lazily filled cache of the document class for the properties action.
     */
    static Class documentClass;
    /**
     * For OBJECT_PROPERTIES, returns the cached class, loading it from strings[0] on the first
     * call while flowFlag is zero; every other type gives null.
     */
    public Class getDocumentClass(int type) {
        if(type == ActionPool.OBJECT_PROPERTIES) {
            return (documentClass != null || ResourceUtil.flowFlag != 0)?documentClass
            :(documentClass = loadClass(strings[0]));
        } else {
            return null;
        }
    }

    /**
     * Returns the static array itself, so every ItemNode shares one set of actions.
     */
    public StudioAction[] getCustomActions() { return customActions; }
    private static StudioAction createAction, propertiesAction, loadAction, viewAction, deleteAction;

    /**
     * Returns 1 for each of the node's own codes, even if loading failed, and 0 for any other
     * code; while flowFlag is nonzero it returns the code unchanged.
     */
    public int performCustomAction(CustomActionEvent event) {
        if (ResourceUtil.flowFlag != 0) {
            return event.getActionCode();
        }

        // Create and properties only show the strings[4] message and change nothing.
        if (event.getActionCode() == ItemNode.ACTION_CREATE || event.getActionCode() == ItemNode.ACTION_PROPERTIES) {
            JOptionPane.showMessageDialog(StudioApplication.getCurrentFrame(), strings[4], StudioApplication.getTitle(), JOptionPane.INFORMATION_MESSAGE);
            return 1;
        }

        // The load actions differ only in the mode passed to loadObject: 1 here, 0 for
        // ACTION_LOAD_OTHER and 2 for ACTION_LOAD_ALT.
        if (event.getActionCode() == ItemNode.ACTION_LOAD_CURRENT) {
            try {
                // The document is loaded before it is made active, so it already holds this node
                // when shown.
                StudioApplication.getCurrentWorkspace().getPropertiesDocument().loadObject(this, 1);
                StudioApplication.getCurrentWorkspace()
                        .setActiveDocument(StudioApplication.getCurrentWorkspace().getPropertiesDocument());
            } catch (Exception e) {
                // A failure is reported as strings[3] followed by the exception message, and the
                // method still returns 1.
                JOptionPane.showMessageDialog(StudioApplication.getCurrentFrame(), strings[3] + e.getMessage(), StudioApplication.getTitle(), JOptionPane.INFORMATION_MESSAGE);
            }
            return 1;
        }

        // Mode 0 load.
        if (event.getActionCode() == ItemNode.ACTION_LOAD_OTHER) {
            try {
                StudioApplication.getCurrentWorkspace().getPropertiesDocument().loadObject(this, 0);
                StudioApplication.getCurrentWorkspace()
                        .setActiveDocument(StudioApplication.getCurrentWorkspace().getPropertiesDocument());
            } catch (Exception e) {
                JOptionPane.showMessageDialog(StudioApplication.getCurrentFrame(), strings[3] + e.getMessage(), StudioApplication.getTitle(), JOptionPane.INFORMATION_MESSAGE);
            }
            return 1;
        }

        // Mode 2 load.
        if (event.getActionCode() == ItemNode.ACTION_LOAD_ALT) {
            try {
                StudioApplication.getCurrentWorkspace().getPropertiesDocument().loadObject(this, 2);
                StudioApplication.getCurrentWorkspace()
                        .setActiveDocument(StudioApplication.getCurrentWorkspace().getPropertiesDocument());
            } catch (Exception e) {
                JOptionPane.showMessageDialog(StudioApplication.getCurrentFrame(), strings[3] + e.getMessage(), StudioApplication.getTitle(), JOptionPane.INFORMATION_MESSAGE);
            }
            return 1;
        }

        return 0;
    }   //performCustomAction(CustomActionEvent event)

    /**
     * Reads the total property; a node without it, such as a fresh group, gives 0.
     */
    public double getVisibleChildren() { Double val = (Double)getProperty(totalProperty); return val != null?val.doubleValue():0d; }
    public double getCost() { Double val = (Double)getProperty(ItemNode.costProperty); return val != null?val.doubleValue():0d; }
    public double getPrice() { Double val = (Double)getProperty(ItemNode.priceProperty); return val != null?val.doubleValue():0d; }

    /**
     * A group shows its name, strings[2] and its member count, e.g. 3 members gives the name,
     * strings[2] and "3"; an item shows its name followed by strings[1].
     */
    public String getCaption() { return group?name + strings[2] + members.size() + "":name + strings[1]; }
    /**
     * Sorts ascending by sortOrder, e.g. 2 against 5 gives -3; a non-ItemNode argument gives
     * Integer.MIN_VALUE.
     */
    public int compareTo(Object o) {
        if (ResourceUtil.flowFlag != 0) {
            return o instanceof ItemNode ? 1 : 0;
        }
        return o instanceof ItemNode?(sortOrder - ((ItemNode)o).sortOrder):Integer.MIN_VALUE;
    }
    public Icon getIcon(int size) { return groupIcon; }

    /**
     * With flowFlag zero, a merged group that has a member list contributes its members rather
     * than itself, which keeps the list flat; any other node is added as itself.
     */
    public void mergeFrom(ItemNode itemTyped ) {
        if (ResourceUtil.flowFlag == 0) {
            if (itemTyped.group) {
                if (itemTyped.members != null) {
                    members.addAll(itemTyped.members);
                } else {
                    members.add(itemTyped);
                }
            } else {
                members.add(itemTyped);
            }
        }

        // The order is replaced, not combined, so the last merged node decides where this group
        // sorts.
        sortOrder = itemTyped.sortOrder;
        // Each getter runs before putProperty, so the sums use the old values, e.g. cost 3 plus a
        // merged cost 2 stores 5.
        putProperty(costProperty, new Double(itemTyped.getCost() + getCost()));
        putProperty(priceProperty, new Double(itemTyped.getPrice() + getPrice()));
        putProperty(totalProperty, new Double(itemTyped.getVisibleChildren() + getVisibleChildren()));
    }

    /**
     * A missing class is rethrown as NoClassDefFoundError, an Error that catch (Exception) blocks
     * do not catch.
     */
    static Class loadClass(String className) {
        // a blank name names no particular class
        if (className.length() == 0) return Object.class;
        try {
            return Class.forName(className);
        } catch(ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
    /**
     * Keys XORed over the text in turn by unscrambleString, cycling every five characters.
     */
    private static final int[] scrambleKeys = {0x5b, 0x3f, 0x34, 0x02, 0x0f};
    private static StudioAction[] customActions;
    /**
     * Text table with entries 0 to 19, read by the methods and by the action definitions.
     */
    private static String[] strings;
    static {
        // The table is filled and assigned to strings before the StudioAction constructors below
        // read its entries.
        String[] strings1 = new String[20];
        totalProperty = unscrambleString(scrambleChars(""));
        countProperty = unscrambleString(scrambleChars(""));
        priceProperty = unscrambleString(scrambleChars(""));
        costProperty = unscrambleString(scrambleChars(""));
        strings1[0] = unscrambleString(scrambleChars(""));
        strings1[1] = unscrambleString(scrambleChars(""));
        strings1[2] = unscrambleString(scrambleChars(""));
        strings1[3] = unscrambleString(scrambleChars(""));
        strings1[4] = unscrambleString(scrambleChars(""));
        strings1[5] = unscrambleString(scrambleChars(""));
        strings1[6] = unscrambleString(scrambleChars(""));
        strings1[7] = unscrambleString(scrambleChars(""));
        strings1[8] = unscrambleString(scrambleChars(""));
        strings1[9] = unscrambleString(scrambleChars(""));
        strings1[10] = unscrambleString(scrambleChars(""));
        strings1[11] = unscrambleString(scrambleChars(""));
        strings1[12] = unscrambleString(scrambleChars(""));
        strings1[13] = unscrambleString(scrambleChars(""));
        strings1[14] = unscrambleString(scrambleChars(""));
        strings1[15] = unscrambleString(scrambleChars(""));
        strings1[16] = unscrambleString(scrambleChars(""));
        strings1[17] = unscrambleString(scrambleChars(""));
        strings1[18] = unscrambleString(scrambleChars(""));
        strings1[19] = unscrambleString(scrambleChars(""));
        strings = strings1;
        groupIcon = ResourceUtil.loadIcon(unscrambleString(scrambleChars("")));
        itemIcon = ResourceUtil.loadIcon(unscrambleString(scrambleChars("")));
        createIcon = IconLoader.getIcon(unscrambleString(scrambleChars("")));
        // Each action takes its code, three text entries, an icon (only create and properties have
        // one) and no keystroke.
        createAction = new StudioAction(ItemNode.ACTION_CREATE, strings[11], strings[15], strings[8], createIcon, (KeyStroke) null);
        propertiesAction = new StudioAction(ItemNode.ACTION_PROPERTIES, strings[9], strings[19], strings[6], IconLoader.getIcon(strings[13]), (KeyStroke) null);
        // This action carries ACTION_LOAD_OTHER, so performCustomAction handles it as a mode 0
        // load.
        deleteAction = new StudioAction(ItemNode.ACTION_LOAD_OTHER, strings[18], strings[17], strings[10], (Icon) null, (KeyStroke) null);
        viewAction = new StudioAction(ItemNode.ACTION_LOAD_CURRENT, strings[7], strings[14], strings[10], (Icon) null, (KeyStroke) null);
        loadAction = new StudioAction(ItemNode.ACTION_LOAD_ALT, strings[12], strings[16], strings[10], (Icon) null, (KeyStroke) null);
        // This order is the order getCustomActions returns: create, mode 0 load, mode 1 load, mode
        // 2 load, properties.
        customActions = new StudioAction[] { createAction, deleteAction, viewAction, loadAction, propertiesAction };
    }
    /**
     * Returns the characters of the source; a one-character source is masked before
     * unscrambleString applies its keys.
     */
    private static char[] scrambleChars(String source) {
        char[] array = source.toCharArray();
        // a single character gets an extra fixed mask
        if (array.length == 1) {
            array[0] ^= 0x0f;
        }
        return array;
    }

    /**
     * XORs each character with scrambleKeys[index % 5] in place, so the character at index 6 uses
     * key 1; interning makes equal results the same instance.
     */
    private static String unscrambleString(char[] ch) {
        for (int index = 0; index < ch.length; ++index) {
            ch[index] = (char) (ch[index] ^ (scrambleKeys[index % scrambleKeys.length]));
        }
        return new String(ch).intern();
    }
}
