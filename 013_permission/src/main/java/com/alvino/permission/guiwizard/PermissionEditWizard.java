/*
 * Builds and runs the wizard that edits a chosen set of permission rows for one database object.
 * The constructor groups the rows, fills a sortable checkbox table on the main page and uses a
 * session property to decide whether a yes/no detail page sits between the main and summary pages.
 * When the wizard reports a page change, onPageChanged collects the checked rows, keeps or drops
 * the detail page depending on object and item types, and copies the detail answer into each
 * item's modified flag before handing the array to the summary page. showWizard wraps construction
 * and display and reports whether the summary page allows closing.
 */
package com.alvino.permission.guiwizard;

import com.alvino.ifxstudio.api.db.DatabaseObject;
import com.alvino.ifxstudio.api.workspace.StudioApplication;
import com.alvino.ifxstudio.util.GenericWizard;
import com.alvino.ifxstudio.util.TableSorter;
import com.alvino.ifxstudio.util.WizardPage;
import com.alvino.permission.CheckBoxCellRenderer;
import com.alvino.permission.PermissionItem;
import com.alvino.permission.PermissionTableRenderer;
import com.alvino.permission.PermissionUtils;
import com.alvino.permission.Settings;
import com.alvino.permission.nodes.DatabaseObjectNode;
import com.alvino.permission.nodes.PermissionNode;

import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.table.TableColumnModel;

public class PermissionEditWizard {

    Settings settings;
    Vector selectedItems;
    /**
     * Array form of selectedItems handed to the summary page; refreshed after the main page and
     * again after the detail page.
     */
    PermissionItem selectedNodes[];
    GenericWizard wizard;
    TableListPage mainPage;
    YesNoPage detailPage;
    ItemTablePage summaryPage;
    DatabaseObject databaseObject;
    /**
     * Chooses which rule in onPageChanged decides whether the detail page stays.
     */
    boolean writable;
    /**
     * Copied from PermissionWizard by the static initializer, so it is set before any constructor
     * or showWizard call.
     */
    static ResourceBundle messages;

    public PermissionEditWizard(Settings nodes, Vector selectedNodes) {

        writable = false;
        mainPage = new TableListPage();
        detailPage = new YesNoPage();
        summaryPage = new ItemTablePage();

        settings = nodes;
        databaseObject = settings.getDatabaseObject();
        // object types 6 and 5 leave the flag unset
        writable = databaseObject.getType() != 6 && databaseObject.getType() != 5;
        this.selectedItems = selectedNodes;

        mainPage.setController(this);
        detailPage.setController(this);
        summaryPage.setSession(nodes);

        // Pages are added in display order: main first, then optionally detail, then summary.
        Vector v = new Vector(4);
        v.add(mainPage);
        String property = (String) databaseObject.getAccessor().getSession().getProperty(decodeString(""));
        // A missing session property falls back to a decoded default, so the prefix checks below
        // never see null.
        if (property == null) {
            property = decodeString("");
        }
        // A match on either prefix leaves the detail page out; only a property matching neither
        // prefix gets main, detail and summary pages.
        if (!property.startsWith(decodeString(""))) {
            if (!property.startsWith(decodeString(""))) {
                v.add(detailPage);
            }
            v.add(summaryPage);
        } else {
            v.add(summaryPage);
        }
        wizard = new GenericWizard(v, StudioApplication.getCurrentFrame());
        // The summary page needs the wizard instance, so it is attached only once the
        // GenericWizard exists.
        summaryPage.attachToWizard(wizard);

        // The result of groupRows becomes the table model below; the loop copies its first
        // selectedItems.size() entries into a fresh Settings with the same mode and object.
        Vector items = PermissionUtils.groupRows(selectedNodes);
        Settings s = new Settings(nodes.getMode());
        s.setDatabaseObject(databaseObject);
        int count;
        for (count = 0; count < selectedItems.size(); count++) {
            PermissionItem pi = (PermissionItem) items.elementAt(count);
            s.addRow(pi);
        }


        // count is reused as the model's second argument: 1 when the first grouped item's object
        // is a DatabaseObjectNode or PermissionNode, otherwise 0, which includes the case of no
        // items.
        count = 0;

        if ((items.size() != 0)) {
            PermissionItem pi = (PermissionItem) items.get(0);
            if ((pi.databaseObject instanceof DatabaseObjectNode) || (pi.databaseObject instanceof PermissionNode)) {
                count = 1;
            }
        }
        CheckboxCellRenderer r = new CheckboxCellRenderer(items, count);
        mainPage.table.setModel(r);
        // Both renderer classes are resolved by name once and cached in static fields; the
        // checkbox renderer is given column index 0.
        mainPage.table.setDefaultRenderer(defaultRendererClass != null ? defaultRendererClass : (defaultRendererClass = classForName(decodeString(""))), new PermissionTableRenderer());
        mainPage.table.setDefaultRenderer(numberRendererClass != null ? numberRendererClass : (numberRendererClass = classForName(decodeString(""))), new CheckBoxCellRenderer(new int[]{
                    0
                }));
        // Sorting wraps the model in a TableSorter, which onPageChanged unwraps to get back to the
        // CheckboxCellRenderer.
        TableSorter.wrapTable(mainPage.table);
        mainPage.table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        TableColumnModel cm = mainPage.table.getColumnModel();
        // With auto resize off these widths are kept as set; the model must supply at least six
        // columns, or getColumn fails.
        cm.getColumn(0).setPreferredWidth(23);
        cm.getColumn(1).setPreferredWidth(120);
        cm.getColumn(2).setPreferredWidth(70);
        cm.getColumn(3).setPreferredWidth(70);
        cm.getColumn(4).setPreferredWidth(70);
        cm.getColumn(5).setPreferredWidth(125);

    }

    public void onPageChanged(WizardPage page) throws Exception {

        // With no checked rows an exception carrying a localized message is thrown, and the page
        // arrays are left as they were.
        if (page.equals(mainPage)) {
            CheckboxCellRenderer r = (CheckboxCellRenderer) ((TableSorter) mainPage.table.getModel()).getTableModel();
            selectedItems = null;
            selectedItems = r.getCheckedItems();
            if (selectedItems.size() == 0) {
                throw new Exception(messages.getString(decodeString("")));
            }
            selectedNodes = (PermissionItem[]) selectedItems.toArray(new PermissionItem[0]);
            summaryPage.items = selectedNodes;
            // For a writable object only object type 2 removes the detail page; any other type
            // leaves the page list as it was built.
            if (writable) {
                if (databaseObject.getType() == 2) {
                    wizard.removePage((WizardPage) detailPage);
                }
            } else {
                // the detail page is dropped as soon as one item is of type 2 or of kind -13
                boolean rebuild = false;
                for (int count = 0; count < selectedItems.size(); count++) {
                    PermissionItem item = (PermissionItem) selectedItems.elementAt(count);
                    if (item.databaseObject.getType() == 2 || item.kind == -13) {
                        rebuild = true;
                        break;
                    }
                }
                if (rebuild) {
                    wizard.removePage((WizardPage) detailPage);
                } else {
                    // Removing before inserting keeps one detail page at index 1, right after the
                    // main page, even when the main page is passed more than once.
                    wizard.removePage((WizardPage) detailPage);
                    wizard.insertPage(detailPage, 1);
                }
            }
        }
        // Only the detail page goes on from here; for the main page the arrays were already
        // refreshed above.
        if (!page.equals(detailPage)) {
            return;
        }
        // Every selected item gets the same modified value, true exactly when the second option is
        // chosen.
        for (int count = 0; count < selectedItems.size(); count++) {
            ((PermissionItem) selectedItems.elementAt(count)).modified = detailPage.isSecondOptionSelected();
        }
        selectedNodes = (PermissionItem[]) selectedItems.toArray(new PermissionItem[0]);
        summaryPage.items = selectedNodes;
    }

    public void onPageLeft(WizardPage page) throws Exception {
    }

    public static boolean showWizard(Settings nodes, Vector selectedNodes) {
        PermissionEditWizard wiz = new PermissionEditWizard(nodes, selectedNodes);
        wiz.wizard.setSize(640, 460);
        wiz.wizard.setTitle(messages.getString(decodeString("")) + decodeString("") + nodes.getDatabaseObject().getName());
        wiz.wizard.setLocationRelativeTo(null);
        wiz.wizard.show();
        // Exit status -1988 counts as cancel and returns false; any other status returns the
        // summary page's closable flag.
        boolean canceled = wiz.wizard.getExitStatus() == -1988;
        if (canceled) {
            return false;
        } else {
            return wiz.summaryPage.closable;
        }
    }
    static Class defaultRendererClass;
    static Class numberRendererClass;


    /**
     * Resolves a renderer class by name; a missing class is rethrown as NoClassDefFoundError,
     * which the constructor does not catch.
     */
    static Class classForName(String s) {
        // a blank name names no particular class
        if (s.length() == 0) return Object.class;
        try {
            return Class.forName(s);
        } catch (ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }

    static {
        messages = PermissionWizard.messages;
    }

private static String decodeString(String s) {
        int i = 0;
        int off = 0;
        char[] ca = s.toCharArray();
        int length = ca.length;
        // a single char is decoded before the end is checked
        boolean checkEnd = length != 1;

        // XORs each char with one of five values chosen by position modulo 5, e.g. index 9 gives 9
        // % 5 = 4 and uses 44; applying the same pass again restores the input.
        do {
            if (checkEnd && off >= length) {
                return new String(ca);
            }
            type:
            {
                switch (off % 5) {
                    case 0:
                        i = 71;
                        break type;
                    case 1:
                        i = 118;
                        break type;
                    case 2:
                        i = 98;
                        break type;

                    case 3:
                        i = 103;
                        break type;
                    default:
                        i = 44;
                        break type;
                }
            }
            ca[off++] ^= i;

            checkEnd = true;

        } while (true);
    }
}
