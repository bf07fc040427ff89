package app.strings;

import com.alvino.ifxstudio.api.workspace.ExtensionLibrary;

public class LibraryNode
extends ConfigNode {
    String title = null;

    public LibraryNode(ExtensionLibrary extensionLibrary) {
        super("");
        super.library = extensionLibrary;
        super.putProperty(LibraryNode.decode5(""), new Object());
        super.literal = false;
        super.leaf = true;
        super.preset = true;
    }

    public LibraryNode(String title) {
        super(title);
        this.title = title;
        super.literal = true;
    }

    @Override
    public String getCaption() {
        if (this.title != null) {
            return this.title;
        }
        try {
            return (String)super.library.invokeMethod(2, null, LibraryNode.decode5(""));
        }
        catch (Exception exception) {
            return LibraryNode.decode5("");
        }
    }

    @Override
    public boolean allowsChildren() {
        return LibraryNode.decode5("").equals(this.getCaption());
    }

    private static String decode5(String encoded) {
        char[] chars = encoded.toCharArray();
        int length = chars.length;
        int index = 0;
        do {
            int slot = index % 5;
            chars[index] = (char)(chars[index] ^ (slot != 0 ? (slot != 1 ? (slot != 2 ? (slot != 3 ? 7 : 126) : 119) : 89) : 38));
            ++index;
        } while (index < length);
        return new String(chars);
    }
}
