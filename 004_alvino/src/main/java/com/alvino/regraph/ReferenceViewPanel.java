/*
 * Shows a reference graph below a header, in a vertical split whose top is a scroll pane and whose
 * bottom is a horizontal split holding a read-only text editor. describeGraph fills that editor
 * with a numbered summary of a graph's objects and links. showSelection replaces that text with
 * the source of a selected link or object. openObject and openObjects set the header, then
 * construct a SettingsDialog with this panel. Labels, the editor kind and the icon come from a
 * static decoded string table.
 */
package com.alvino.regraph;

import com.alvino.ifxstudio.api.config.ConfigurationManager;
import com.alvino.ifxstudio.api.db.DatabaseObject;
import com.alvino.ifxstudio.api.reference.ReferenceContext;
import com.alvino.ifxstudio.api.reference.ReferenceGraph;
import com.alvino.ifxstudio.api.reference.ReferenceLink;
import com.alvino.ifxstudio.api.reference.ReferenceObject;
import com.alvino.ifxstudio.api.text.TextEditor;
import com.alvino.ifxstudio.api.workspace.PropertiesHeader;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagLayout;
import java.sql.SQLException;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;

/**
 * This class shows a view of the reference graph
 */
public class ReferenceViewPanel extends JPanel implements com.alvino.regraph.event.SelectionListener {

    GridBagLayout layout = new GridBagLayout();
    PropertiesHeader header = new PropertiesHeader();
    JPanel panel = new JPanel();

    GridBagLayout panelLayout = new GridBagLayout();
    ReferenceGraphPanel model;
    JScrollPane scrollPane = new JScrollPane();
    com.alvino.regraph.util.ViewHelper helper;
    static Icon icon;
    /**
     * The static strings table is already filled when this instance initializer runs, because
     * class initialization comes before any instance is created; strings[3] is the argument to
     * createTextEditor.
     */
    TextEditor syntaxEditor =
            ConfigurationManager.createTextEditor(strings[3]);
    JComponent editorComponent;

    /**
     * constructor
     */
    public ReferenceViewPanel() {
        try {
            // The component returned by makeScrollableEditor is what gets laid out and focused,
            // not syntaxEditor itself.
            editorComponent =
                    ConfigurationManager.makeScrollableEditor(syntaxEditor);
            syntaxEditor.setEditable(false);
            setLayout(new BorderLayout());
            // strings[2] is the BorderLayout constraint for the header, and the split added next
            // has no constraint, so it goes to the center.
            add(strings[2], header);
            // verticalSplit and horizontalSplit are declared further down, but as instance field
            // initializers they exist before this constructor body runs.
            add(verticalSplit);
            scrollPane.setPreferredSize(new Dimension(3, 500));
            verticalSplit.setLeftComponent(scrollPane);
            verticalSplit.setDividerLocation(500);
            editorComponent.setMinimumSize(new Dimension(100, 100));
            editorComponent.setPreferredSize(new Dimension(800, 100));
            horizontalSplit.setLeftComponent(editorComponent);
            verticalSplit.setRightComponent(horizontalSplit);
            horizontalSplit.setDividerLocation(500);
        } catch (Exception ex) {
            // A failure while building the layout is only printed, so construction goes on to
            // initialize() with a partly built panel.
            ex.printStackTrace();
        }
        try {
            initialize();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Writes a heading, the object count and the link count, then one numbered line per object and
     * one per link naming source and target. Counters print i + 1, so a graph with 2 objects and 1
     * link numbers the objects 1 and 2 and the link 1.
     */
    private void describeGraph(com.alvino.ifxstudio.api.reference.ReferenceGraph graph) {
        StringBuffer txt = new StringBuffer();
        ReferenceObject[] objects = graph.getAllObjects();
        ReferenceLink[] links = graph.getLinks();
        int i;
        txt.append(strings[8]);
        txt.append(strings[11]).append(objects.length).append("\n");
        txt.append(strings[7]).append(links.length).append("\n");
        txt.append("\n");
        for(i = 0; i < objects.length; i++) {
            ReferenceObject refobj = objects[i];
            DatabaseObject dbobj = refobj.getObject();
            txt.append(strings[9]).append(i + 1).append(strings[6]);
            txt.append(" ").append(dbobj.getTypeDescription()).append(" ").append(dbobj.getName()).append("\n");
        }
        txt.append("\n");
        for(i = 0; i < links.length;i++) {
            ReferenceLink link = links[i];
            ReferenceObject srcobj = link.getSource();
            ReferenceObject dstobj = link.getTarget();
            DatabaseObject src = srcobj.getObject();
            DatabaseObject dst = dstobj.getObject();
            txt.append(strings[5]).append(i +
                    1).append(" ");
            txt.append(strings[10]).append(src.getTypeDescription()).append(" ").append(src.
                    getName()).append(strings[4]);
            txt.append(strings[10]).append(dst.getTypeDescription()).append(" ").append(dst.
                    getName());
            txt.append("\n");
        }
        syntaxEditor.setText(txt.toString());
    }

    /**
     * shows the selected object in the viewer
     * @param e Selection Event object
     *
     */
    public void showSelection(com.alvino.regraph.event.SelectionEvent e) {
        com.alvino.ifxstudio.api.reference.ReferenceLink link = e.getLink();
        // Clearing first means that if there is no usable link context or object, or the syntax
        // lookup fails, the editor is left empty.
        syntaxEditor.setText("");
        // A link takes precedence, and the object is consulted only when the event carries no
        // link.
        if(link != null) {
            ReferenceContext ctx = link.getSyntaxContext();
            if(ctx != null) {
                int line = ctx.getLine();
                int col = ctx.getColummn();
                syntaxEditor.setText(ctx.getSyntax());
                editorComponent.requestFocus();
                // Selects from the context position to position plus length; for example, position
                // 40 and length 6 select 40 to 46. It then scrolls to the context's line and
                // column.
                syntaxEditor.select(ctx.getPosition(), ctx.getPosition() + ctx.getLength());
                syntaxEditor.scrollTo(line, col);
            }
        } else {
            com.alvino.ifxstudio.api.db.DatabaseObject dbobj = e.getObject();
            if(dbobj != null) {
                try {
                    syntaxEditor.setText(dbobj.getSyntax(0, 0));
                } catch (SQLException ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    /**
     * Opens a database object for editing or display
     * @param dbobj Database object to open
     * @param options Object options
     */
    public void openObject(com.alvino.ifxstudio.api.db.DatabaseObject dbobj, int options) throws
            Exception {
        // A null dbobj fails on getName here, before any dialog is built.
        header.setBigText(strings[0]);
        header.setSmallText(dbobj.getName());
        header.setIcon(icon);
        new SettingsDialog(this, new DatabaseObject[] {dbobj}, options);
    }


    /**
     * Opens a group of objects for editing of display
     * @param objects Collection of objects to open
     */
    public void openObjects(com.alvino.ifxstudio.api.db.DatabaseObject[] objects,
                            int options) throws Exception {
        header.setBigText(strings[0]);
        // For a group, the fixed label strings[1] takes the place of a single object's name.
        header.setSmallText(strings[1]);
        header.setIcon(icon);
        new SettingsDialog(this, objects, options);
    }

    private void initialize() throws Exception {

    }

    /**
     * returns this panel as the view component
     * @return this panel
     */
    public javax.swing.JComponent getView() {
        return this;
    }
    private JSplitPane verticalSplit = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
    private JSplitPane horizontalSplit = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
    private static String[] strings = new String[] {
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars(""))
        };
    static {
        icon = IconCatalog.getIcon(decodeString(decodeChars("")));
    }

    /**
     * These static accessors let other classes in the package reach the private split and
     * describeGraph through an explicit instance argument.
     */
    static JSplitPane getHorizontalSplit(ReferenceViewPanel _instance) {
        return _instance.horizontalSplit;
    }

    static void describeGraph(ReferenceViewPanel _instance, ReferenceGraph graph) {
        _instance.describeGraph(graph);
    }

    /**
     * a single character gets an extra mask before the main decoding
     */
    private static char[] decodeChars(String _string) {
        char[] charArray = _string.toCharArray();
        // Only input of exactly one character gets the extra 0x29 mask. Input of any other length
        // passes unchanged to decodeString, which xors the same array in place.
        if (charArray.length == 1) {
            charArray[0] ^= 0x29;
        }
        return charArray;
    }

    /**
     * xors every character with a five-value repeating key
     */
    private static String decodeString(char[] charArray) {
        for (int i = 0; i < charArray.length; i++) {
            int key;
            // The key cycles over i % 5, so index 6 uses key 11, and a single character is xored
            // first with 0x29 and then with 108.
            switch (i % 5) {
                case 0: key = 108; break;
                case 1: key = 11; break;
                case 2: key = 83; break;
                case 3: key = 67; break;
                default: key = 41; break;
            }
            charArray[i] ^= key;
        }
        return new String(charArray).intern();
    }
}
