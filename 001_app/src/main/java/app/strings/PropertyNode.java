/*
 * Explorer node that keeps its own property map and caption instead of using ModuleStudioNode's.
 * The caption comes from the title set at construction, or from a property when the title is null.
 */
package app.strings;

import com.alvino.ifxstudio.util.ModuleStudioNode;

import java.util.HashMap;

public class PropertyNode
extends ModuleStudioNode {
    HashMap map = new HashMap();
    String title = null;

    /**
     * The LibraryWrapper argument is not read; both the superclass name and the title use a fixed
     * string.
     */
    public PropertyNode(LibraryWrapper libraryWrapper) {
        super(PropertyNode.decode(""));
        this.title = PropertyNode.decode("");
    }

    public PropertyNode(String title) {
        super(title);
        this.title = title;
    }

    @Override
    public void putProperty(Object key, Object value) {
        this.map.put(key, value);
    }

    @Override
    public Object getProperty(Object key) {
        return this.map.get(key);
    }

    @Override
    public String getCaption() {
        if (this.title != null) {
            return this.title;
        }
        return (String)this.getProperty(PropertyNode.decode(""));
    }

    @Override
    public boolean allowsChildren() {
        return PropertyNode.decode("").equals(this.getCaption());
    }

    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        int length = chars.length;
        int index = 0;
        while (index < length) {
            int slot = index % 5;
            chars[index] = (char)(chars[index] ^ (slot != 0 ? (slot != 1 ? (slot != 2 ? (slot != 3 ? 52 : 63) : 89) : 126) : 125));
            ++index;
        }
        return new String(chars);
    }
}
