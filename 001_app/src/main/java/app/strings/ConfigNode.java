/*
 * Represents one entry in the studio explorer tree built from LibraryInfo items. An entry is a
 * leaf for a single item, a group of child nodes, or a literal node that only shows a fixed
 * caption. setChildren stores the children and, when the group itself is not preset, clears their
 * preset and visible flags. It then sorts them through TreeNodeComparator, newest version first.
 * getName and getCaption read the first preset child, so marking a child preset after setChildren
 * makes the group report that child's name and author.
 */
package app.strings;

import com.alvino.ifxstudio.api.action.StudioAction;
import com.alvino.ifxstudio.api.explorer.CustomActionEvent;
import com.alvino.ifxstudio.api.explorer.NodeEvent;
import com.alvino.ifxstudio.api.explorer.StudioNode;
import com.alvino.ifxstudio.api.explorer.StudioNodeFilter;
import com.alvino.ifxstudio.api.workspace.ExtensionLibrary;

import java.util.Arrays;
import java.util.HashMap;

import javax.swing.Icon;
import javax.swing.event.ChangeListener;

public class ConfigNode
implements StudioNode {
    /**
     * Read only by getCaption, and only for literal nodes.
     */
    String caption = ConfigNode.decode("");
    public boolean leaf;
    public ExtensionLibrary library;
    public LibraryInfo item;
    public boolean hidden;
    String name;
    /**
     * Each element must be a ConfigNode: getName, getCaption and setChildren cast every child
     * without checking.
     */
    StudioNode[] children;
    public boolean enabled = true;
    public boolean visible = true;
    public boolean locked = false;
    /**
     * Backs putProperty and getProperty; being a HashMap, it accepts null keys, and a repeated key
     * replaces the earlier value.
     */
    private HashMap properties = new HashMap();
    public boolean literal;
    public boolean preset;
    public boolean exportMode;
    public boolean exclusive;

    public boolean getPreset() {
        return this.preset;
    }

    public ConfigNode(LibraryInfo item, String value) {
        this.item = item;
        this.name = value;
    }

    public ConfigNode(LibraryInfo item, String value, boolean leaf) {
        this.item = item;
        this.leaf = leaf;
        this.name = value;
    }

    /**
     * Literal nodes keep item and name null, so getCaption must return before touching them.
     */
    public ConfigNode(String caption) {
        this.literal = true;
        this.caption = caption;
    }

    /**
     * Example: a group whose second child is preset returns that child's name; with no preset
     * child, or no children, it falls back to its own name. Hidden literal nodes also go through
     * the child scan.
     */
    public String getName() {
        if (this.leaf) {
            return this.name;
        }
        if (this.literal && !this.hidden) {
            return this.name;
        }
        // a group node takes the name of its first preset child
        if (this.children != null) {
            for (int index = 0; index < this.children.length; ++index) {
                if (((ConfigNode)this.children[index]).preset) {
                    return ((ConfigNode)this.children[index]).name;
                }
            }
        }
        return this.name;
    }

    /**
     * Listeners are not stored, so the node never sends change notifications.
     */
    @Override
    public void addChangeListener(ChangeListener changeListener) {
    }

    @Override
    public void removeChangeListener(ChangeListener changeListener) {
    }

    /** The name of the chosen member; in export mode the node's own name. */
    public String getSelectedValue() {
        return this.exportMode ? this.name : getName();
    }

    @Override
    public String getSpecification() {
        return ConfigNode.decode("");
    }

    @Override
    public String getCaption() {
        if (this.literal) {
            return this.caption;
        }
        // Leaf captions are a fixed prefix followed by the item's description.
        if (this.item != null && this.leaf) {
            return new StringBuffer().append(ConfigNode.decode("")).append(this.item.getDescription()).toString();
        }
        if (this.item == null) {
            return new StringBuffer().append(ConfigNode.decode("")).append(this.name).toString();
        }
        if (this.children != null) {
            // prefer the preset child, then the first child, then this node's own item
            String author = "";
            for (int index = 0; index < this.children.length; ++index) {
                if (((ConfigNode)this.children[index]).preset) {
                    author = ((ConfigNode)this.children[index]).item.getAuthor();
                    break;
                }
            }
            // Only an empty author triggers the fallback; a null author from the preset child is
            // returned as is.
            if ("".equals(author) && this.children.length > 0) {
                author = ((ConfigNode)this.children[0]).item.getAuthor();
            }
            if ("".equals(author)) {
                author = this.item.getAuthor();
            }
            return author;
        }
        return this.item.getAuthor();
    }

    @Override
    public String getTooltip() {
        return "";
    }

    @Override
    public Icon getIcon(int kind) {
        return null;
    }

    @Override
    public boolean allowsChildren() {
        return !this.leaf;
    }

    @Override
    public StudioNode[] getChildren(boolean reload) {
        return this.children;
    }

    public void setChildren(StudioNode[] nodes) {
        this.children = nodes;
        // a group without a chosen preset starts with all children cleared
        if (this.children != null && !this.literal && !this.leaf && !this.preset) {
            for (int index = 0; index < this.children.length; ++index) {
                ((ConfigNode)this.children[index]).preset = false;
                ((ConfigNode)this.children[index]).visible = false;
            }
        }
        if (this.children == null) return;
        if (this.leaf) return;
        // Sorts the caller's array in place, since the field holds that same reference; leaf nodes
        // skip the sort.
        Arrays.sort(this.children, new TreeNodeComparator(this));
    }

    @Override
    public StudioNode[] refresh(StudioNode[] nodes, int mode) {
        return nodes;
    }

    @Override
    public int processEvent(NodeEvent nodeEvent) throws Exception {
        if (nodeEvent.eventType == 4) {
        }
        return 0;
    }

    @Override
    public boolean isActionSupported(int action) {
        return false;
    }

    @Override
    public boolean isActionEnabled(int action) {
        return false;
    }

    @Override
    public StudioAction[] getCustomActions() {
        return null;
    }

    @Override
    public int performCustomAction(CustomActionEvent customActionEvent) {
        return 0;
    }

    @Override
    public Class getDocumentClass(int action) {
        return null;
    }

    @Override
    public void putProperty(Object key, Object value) {
        this.properties.put(key, value);
    }

    @Override
    public Object getProperty(Object key) {
        return this.properties.get(key);
    }

    @Override
    public StudioNodeFilter getFilter() {
        return null;
    }

    @Override
    public boolean isFilterSet() {
        return false;
    }

    /**
     * XORs each character with one of five fixed values chosen by its position modulo 5, so
     * applying it twice returns the input.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        int length = chars.length;
        int index = 0;
        while (index < length) {
            int slot = index % 5;
            chars[index] = (char)(chars[index] ^ (slot != 0 ? (slot != 1 ? (slot != 2 ? (slot != 3 ? 3 : 79) : 12) : 127) : 27));
            ++index;
        }
        return new String(chars);
    }
}
