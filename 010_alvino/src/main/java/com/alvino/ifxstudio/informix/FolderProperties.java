package com.alvino.ifxstudio.informix;

import com.alvino.ifxstudio.PropertiesManager;
import com.alvino.ifxstudio.api.explorer.StudioNode;

/**
 * The properties view of a node placed inside another panel, whose header
 * may be hidden when the panel shows its own.
 */
public class FolderProperties extends PropertiesManager {

    public void loadObject(StudioNode node, int nodeIndex) {
        try {
            super.loadObject(node, nodeIndex);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setHeaderVisible(boolean visible) {
        header.setVisible(visible);
    }

    public void fireDocumentChange() {
        super.fireDocumentChange();
    }
}
