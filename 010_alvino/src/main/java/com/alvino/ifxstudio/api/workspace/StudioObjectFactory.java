package com.alvino.ifxstudio.api.workspace;

import com.alvino.ifxstudio.api.db.DatabaseObject;
import com.alvino.ifxstudio.api.explorer.NodeExtension;

import javax.swing.Icon;

/**
 * Finds what the registered extensions supply for studio objects: the
 * document class of a document type, and an object's icon as the node
 * extensions decorate it.
 */
public class StudioObjectFactory {

    /**
     * Returns the document class that a registered node extension supplies
     * for the given document type, or <code>null</code> if none does.
     */
    public static Class getDocumentClass(int type) {
        NodeExtension[] extensions = ExtensionManager.getNodeExtensions();
        if (extensions == null)
            return null;
        for (int i = 0; i < extensions.length; i++) {
            Class documentClass = extensions[i].getDocumentClass(type);
            if (documentClass != null)
                return documentClass;
        }
        return null;
    }

    /**
     * Returns the icon of the object, passed through every node extension
     * that matches it, as the explorer shows it.
     */
    public static Icon getExtendedIcon(DatabaseObject dbo) {
        Icon icon = dbo.getIcon(0);
        NodeExtension[] extensions = ExtensionManager.getNodeExtensions();
        if (extensions == null)
            return icon;
        for (int i = 0; i < extensions.length; i++) {
            if (extensions[i].matchNode(dbo))
                icon = extensions[i].getIcon(dbo, icon, 0);
        }
        return icon;
    }
}
