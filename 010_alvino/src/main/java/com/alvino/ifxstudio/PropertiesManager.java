package com.alvino.ifxstudio;

import com.alvino.ifxstudio.api.action.ActionPool;
import com.alvino.ifxstudio.api.explorer.StudioNode;
import com.alvino.ifxstudio.api.workspace.ExtensionManager;
import com.alvino.ifxstudio.api.workspace.PanelDocument;
import com.alvino.ifxstudio.api.workspace.PropertiesHeader;
import com.alvino.ifxstudio.api.workspace.PropertyPanelExtension;
import com.alvino.ifxstudio.api.workspace.StudioDocument;

import java.awt.BorderLayout;
import java.util.Vector;

import javax.swing.JTabbedPane;

/**
 * The properties view of a workspace: a header naming the loaded node and, in
 * tabs, the documents that the property panel extensions give for the node.
 */
public class PropertiesManager extends PanelDocument {

    /** Node properties that replace the header's large and small text. */
    public static final String HEADER_TEXT = "HEADER_TEXT";
    public static final String HEADER_TEXT_SMALL = "HEADER_TEXT_SMALL";

    protected final PropertiesHeader header = new PropertiesHeader();
    private final JTabbedPane tabs = new JTabbedPane();
    private final Vector documents = new Vector();

    public PropertiesManager() {
        super();
        setLayout(new BorderLayout());
        add(header, BorderLayout.NORTH);
        add(tabs, BorderLayout.CENTER);
    }

    /**
     * Shows the node: the header, then one tab for each document class of the
     * extensions that match it; the default document's tab is selected.
     */
    public void loadObject(StudioNode node, int nodeIndex) throws Exception {
        super.loadObject(node, nodeIndex);
        tabs.removeAll();
        documents.clear();
        header.setFromNode(node);
        Object text = node.getProperty(HEADER_TEXT);
        if (text != null) {
            header.setBigText(text.toString());
        }
        text = node.getProperty(HEADER_TEXT_SMALL);
        if (text != null) {
            header.setSmallText(text.toString());
        }
        PropertyPanelExtension[] extensions = ExtensionManager.getPropertyPanelExtensions();
        for (int i = 0; extensions != null && i < extensions.length; i++) {
            if (!extensions[i].matchNode(node)) {
                continue;
            }
            Class defaultClass = extensions[i].getDefaultDocument(node);
            Class[] classes = extensions[i].getDocumentClasses(node);
            for (int j = 0; classes != null && j < classes.length; j++) {
                StudioDocument document = (StudioDocument) classes[j].newInstance();
                document.setWorkspace(getWorkspace());
                document.loadObject(node, nodeIndex);
                documents.add(document);
                tabs.addTab(document.getTabTitle(), document.getIcon(0), document.getJComponent(),
                        document.getTooltip());
                if (classes[j] == defaultClass) {
                    tabs.setSelectedIndex(tabs.getTabCount() - 1);
                }
            }
        }
        fireDocumentChange();
    }

    /**
     * The document of the selected tab, or null when the node has none.
     */
    public StudioDocument getCurrentDocument() {
        int index = tabs.getSelectedIndex();
        return index < 0 ? null : (StudioDocument) documents.elementAt(index);
    }

    public String getTabTitle() {
        return getNode() == null ? "" : getNode().getCaption();
    }

    /** The tabs of the node's documents. */
    public JTabbedPane getTabbedPane() {
        return tabs;
    }

    public int performAction(int actionType) {
        if (actionType == ActionPool.DOCUMENT_PIN) {
            pinCurrentDocument();
        }
        return super.performAction(actionType);
    }

    /**
     * Pins the shown node: its properties open in a window of their own, where
     * they stay while this view follows the selection.
     */
    public DocumentDialog pinCurrentDocument() {
        if (getNode() == null) {
            return null;
        }
        PropertiesManager pinned = new PropertiesManager();
        pinned.setWorkspace(getWorkspace());
        try {
            pinned.loadObject(getNode(), 0);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        DocumentDialog dialog = DocumentDialog.create(new DocumentWrapper(pinned), getNode());
        dialog.setVisible(true);
        return dialog;
    }
}
