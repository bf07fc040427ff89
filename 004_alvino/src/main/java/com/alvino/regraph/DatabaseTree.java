package com.alvino.regraph;

import com.alvino.ifxstudio.api.db.DatabaseObject;
import com.alvino.ifxstudio.api.explorer.StudioNode;
import com.alvino.ifxstudio.api.reference.ReferenceAnalyzer;
import com.alvino.ifxstudio.api.reference.ReferenceProviderRegistry;
import com.alvino.ifxstudio.api.workspace.PanelDocument;
import com.alvino.ifxstudio.api.workspace.StudioApplication;
import com.alvino.ifxstudio.options.GeneralOptions;

import java.awt.BorderLayout;

import javax.swing.JScrollPane;
import javax.swing.UIManager;

/**
 * The document of the reference graph: shows the graph's diagram, either
 * loaded from a diagram file or of the node it was opened on.
 */
public class DatabaseTree extends PanelDocument {

    static boolean controlFlag;

    private final DiagramView view = new DiagramView(this);
    private StudioNode node;
    private int mode;

    public DatabaseTree() {
        setLayout(new BorderLayout());
        add(new JScrollPane(view), BorderLayout.CENTER);
    }

    /**
     * builds the reference graph of the object node, as deep as the options say
     */
    public void loadObject(StudioNode node, int mode) throws Exception {
        this.node = node;
        this.mode = mode;
        DatabaseObject object = (DatabaseObject) node;
        ReferenceAnalyzer analyzer = ReferenceProviderRegistry.createAnalyzer(object.getAccessor(), null);
        view.setGraph(analyzer.buildGraph(new DatabaseObject[] {object},
                ReferenceAnalyzer.GRAPH_TYPE_EVERYTHING, getDefaultDepth(this), 0));
    }

    public StudioNode getNode() {
        return node;
    }

    DiagramView getView() {
        return view;
    }

    static int getMode(DatabaseTree tree) {
        return tree.mode;
    }

    static int getDefaultDepth(DatabaseTree tree) {
        return GeneralOptions.propertyDependLevel.intValue();
    }

    static StudioNode getNodeOf(DatabaseTree tree) {
        return tree.getNode();
    }

    /**
     * loads the diagram file into the view while a modal window shows the progress
     */
    static void openDocument(DatabaseTree tree, String path) {
        EditorWindow window = new EditorWindow(StudioApplication.getCurrentFrame(),
                StudioApplication.getTitle(), UIManager.getString("OptionPane.cancelButtonText"));
        DiagramView.setLoading(tree.view, true);
        new Thread(new DeferredDialogTask(tree.view, path, tree, window)).start();
        window.setVisible(true);
    }
}
