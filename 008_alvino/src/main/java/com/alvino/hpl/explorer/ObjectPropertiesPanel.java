/*
 * Shows a read-only properties view of one schema explorer node: a header, then three stacked
 * sections filled from the node's schema record and its owner's model repository. loadObject
 * stores the node and then rebuilds the sections, and the create methods read that stored node, so
 * they only work after it has been set. The first section shows the record's code and notes. The
 * second shows a text looked up by the record's id. The third lists the labels of pages and table
 * definitions linked to the record by id and owner id.
 */
package com.alvino.hpl.explorer;

import com.alvino.hpl.model.DbRecord;
import com.alvino.hpl.model.ModelRepository;
import com.alvino.hpl.model.StoredItem;
import com.alvino.hpl.model.TableDefinition;
import com.alvino.ifxstudio.api.config.ConfigurationManager;
import com.alvino.ifxstudio.api.explorer.StudioNode;
import com.alvino.ifxstudio.api.text.TextEditor;
import com.alvino.ifxstudio.api.workspace.PanelDocument;
import com.alvino.ifxstudio.api.workspace.PropertiesHeader;
import com.alvino.ifxstudio.util.GrayOutTextField;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Document panel showing the properties of a schema explorer node.
 */
public class ObjectPropertiesPanel extends PanelDocument {
    /**
     * Loaded once when the class initializes and shared by every panel, which sets it on its
     * header in loadObject.
     */
    static Icon icon;
    static {
        icon = ModuleIconLoader.getIcon(ObjectPropertiesPanel.decodeString(""));
    }

    private PropertiesHeader header = new PropertiesHeader();
    private SchemaExplorerNode node;
    BorderLayout layout = new BorderLayout();
    private JPanel contentPanel = new JPanel(new GridBagLayout());

    /**
     * An exception from initLayout is printed and the panel is still constructed, possibly without
     * its header and content.
     */
    public ObjectPropertiesPanel() {
        try {
            initLayout();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initLayout() throws Exception {
        setLayout(layout);
        add(header, ObjectPropertiesPanel.decodeString(""));
        // With no constraint, BorderLayout places the content panel in the center, below the
        // header's region.
        add(contentPanel);
    }

    /**
     * obj must be a SchemaExplorerNode, or the cast throws ClassCastException. The node is stored
     * first because every create method reads it.
     */
    public void loadObject(StudioNode obj, int cmdId) throws Exception {
        this.node = (SchemaExplorerNode) obj;
        // The header text joins the root model's label with the server name of the owner's root
        // session.
        header.setFromNode(obj, ObjectPropertiesPanel.decodeString("") + node.rootModel.getLabel() + ObjectPropertiesPanel.decodeString("") + node.owner.getRootSession().getServerName());
        header.setIcon(icon);
        header.setBigText(ObjectPropertiesPanel.decodeString("") + node.getName());
        
        // Clearing first keeps a second load from stacking new sections under the old ones.
        contentPanel.removeAll();
        // Each of the three rows has weighty 1.0, so extra height is shared equally between
        // fields, description and lists.
        contentPanel.add(createFieldPanel(), new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), 0, 0));
        contentPanel.add(createDescriptionPanel(), new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), 0, 0));
        contentPanel.add(createListPanel(), new GridBagConstraints(0, 2, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), 0, 0));
    }

    /**
     * Builds two side-by-side lists under two header labels: page labels on the left and
     * table-definition labels on the right.
     */
    private Component createListPanel() {
        JPanel p = new JPanel(new GridBagLayout());
        p.add(new JLabel(ObjectPropertiesPanel.decodeString("")), new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 5), 0, 0));
        p.add(new JLabel(ObjectPropertiesPanel.decodeString("")), new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));

        ModelRepository model = node.owner.getModel();
        Object pages[] = model.getPages().toArray();
        // The page list keeps order and duplicates. The table set drops repeated labels and has no
        // fixed order.
        Collection pageNames = new ArrayList();
        Collection tableNames = new HashSet();
        
        // Each page is handled in its own try, so a bad entry or a failed cast is printed and the
        // loop moves on to the next page.
        for (int i = 0; i < pages.length; i++) {
            try {
                StoredItem dbd = (StoredItem) pages[i];
                DbRecord query = node.schema;
                TableDefinition def = dbd.getTemplate();

                // Pages without a template cannot match and are skipped.
                if (def != null) {
                    DbRecord view = def.getQueryDefinition();

                    // If the linked definition refers to this record and group,
                    // then put the item and its definition in the lists.

                    if (!dbd.isKindOne() && view != null && view.getId() == query.getId() && dbd.getGroupId() == query.getOwnerId()) {
                        // Items for which isKindOne is true never match. Each match adds the
                        // page's label and its template's label.
                        pageNames.add(dbd.getLabel());
                        tableNames.add(dbd.getTemplate().getLabel());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        
        // A second pass adds definitions that match on their own, by query-definition id and
        // getId3 against the record's owner id. Because tableNames is a set, a template found in
        // both passes is listed once.
        TableDefinition defs[] = model.getItems();
        for (int i = 0; i < defs.length; i++) {
            try {
                TableDefinition def = defs[i];
                DbRecord query = node.schema;
                if (def.getQueryDefinition()!=null && def.getQueryDefinition().getId() == query.getId() && def.getId3() == query.getOwnerId()) {
                    tableNames.add(def.getLabel());
                }
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }


        // tlist shows the page labels in column 0 and plist shows the table labels in column 1.
        JList tlist = new JList(pageNames.toArray());
        JList plist = new JList(tableNames.toArray());

        // The vertical scrollbar is always shown, so the two lists line up even when one is short.
        JScrollPane sp1 = new JScrollPane(tlist, JScrollPane.VERTICAL_SCROLLBAR_ALWAYS, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        p.add(sp1, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(5, 0, 5, 5), 0, 0));
        JScrollPane sp2 = new JScrollPane(plist, JScrollPane.VERTICAL_SCROLLBAR_ALWAYS, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        p.add(sp2, new GridBagConstraints(1, 1, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(5, 0, 5, 0), 0, 0));
        return p;
    }

    /**
     * Puts a label above a read-only text area filled from the repository value found for the
     * schema record's id.
     */
    private Component createDescriptionPanel() {
        JPanel p = new JPanel(new GridBagLayout());
        p.add(new JLabel(ObjectPropertiesPanel.decodeString("")), new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        JTextArea ta = new JTextArea(node.owner.getModel().findEntryValue("", node.schema.getId()));
        ta.setEditable(false);
        p.add(new JScrollPane(ta, JScrollPane.VERTICAL_SCROLLBAR_ALWAYS, JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS), new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(5, 0, 0, 0), 0, 0));
        return p;
    }

    /**
     * Shows the record's code in a narrow read-only field, and below it the record's notes in a
     * read-only scrollable editor spanning three columns.
     */
    private Component createFieldPanel() {
        DbRecord query = node.schema;
        JPanel p = new JPanel(new GridBagLayout());
        p.add(new JLabel(ObjectPropertiesPanel.decodeString("")), new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 5), 0, 0));
        GrayOutTextField f = new GrayOutTextField(query.getCode());
        f.setEditable(false);
        // weightx 0.3 lets the code field take part of the row width instead of all of it.
        p.add(f, new GridBagConstraints(1, 0, 1, 1, 0.3, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 0, 0), 0, 0));
        p.add(new JLabel(ObjectPropertiesPanel.decodeString("")), new GridBagConstraints(0, 1, 3, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(5, 0, 0, 0), 0, 0));
        com.alvino.ifxstudio.api.text.TextEditor te = ConfigurationManager.createTextEditor(ObjectPropertiesPanel.decodeString(""));
        te.setEditable(false);
        te.setText(query.getNotes());
        JScrollPane sp = ConfigurationManager.makeScrollableEditor(te);
        // Only the notes editor gets weighty 1.0, so it absorbs the section's extra height.
        p.add(sp, new GridBagConstraints(0, 2, 3, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(5, 0, 5, 0), 0, 0));
        return p;
    }

    /**
     * XORs each char with a key chosen by its index mod 5. Applying it twice gives back the input.
     * Empty input is returned as is. For length 1 the loop runs once with i 0 and then breaks. For
     * length 3 it uses the first three keys of the cycle.
     */
    private static String decodeString(String input) {
    	if (input.length() == 0) return input;
        char[] tempStringArray = input.toCharArray();
        for (int i = 0, length = tempStringArray.length; length > 1 ? i < length : i == 0; i++) {
            tempStringArray[i] = (char) (tempStringArray[i] ^ (i % 5 == 0 ? 0x27
                    : i % 5 == 1 ? 0x16 : i % 5 == 2 ? 0x8 : i % 5 == 3 ? 0x4D : 0x16));
            if (!(length > 1)) {
                break;
            }
        }
        return new String(tempStringArray);
    }
}
