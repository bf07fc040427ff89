/*
 * A configuration tree node that stands either for an extension library or for a plain title. The
 * library constructor makes it a preset leaf whose caption is asked of the library at each call.
 * The title constructor makes it literal and shows the title as given. Its text constants pass
 * through decode5.
 */
package app.strings;

import com.alvino.ifxstudio.api.workspace.ExtensionLibrary;

public class ExtensionNode
extends ConfigNode {
    String title = null;

    public ExtensionNode(ExtensionLibrary extensionLibrary) {
        super("");
        super.library = extensionLibrary;
        super.putProperty(ExtensionNode.decode5(""), new Object());
        super.literal = false;
        super.leaf = true;
        super.preset = true;
    }

    public ExtensionNode(String title) {
        super(title);
        this.title = title;
        super.literal = true;
    }

    @Override
    public String getCaption() {
        if (this.title != null) {
            return this.title;
        }
        // When the library call throws, a fixed fallback caption is returned instead of the
        // failure.
        try {
            return (String)super.library.invokeMethod(2, null, ExtensionNode.decode5(""));
        }
        catch (Exception exception) {
            return ExtensionNode.decode5("");
        }
    }

    @Override
    public boolean allowsChildren() {
        return ExtensionNode.decode5("").equals(this.getCaption());
    }

    /**
     * Each character is XORed with one of five fixed values picked by its position modulo 5, so
     * applying it twice returns the input; empty input gives an empty string.
     */
    private static String decode5(String encoded) {
        char[] chars = encoded.toCharArray();
        int length = chars.length;
        int index = 0;
        while (index < length) {
            int slot = index % 5;
            chars[index] = (char)(chars[index] ^ (slot != 0 ? (slot != 1 ? (slot != 2 ? (slot != 3 ? 7 : 126) : 119) : 89) : 38));
            ++index;
        }
        return new String(chars);
    }
}
