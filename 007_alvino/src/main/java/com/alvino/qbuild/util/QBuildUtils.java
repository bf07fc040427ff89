/*
 * Collects static helpers for the query builder UI: cell-edit bookkeeping for tables, reordering
 * and bracket-depth queries over a query's condition list, dialogs for editing labels and opening
 * saved projects, and string tests against one regular expression and a table of ColumnSpec
 * entries. The static fields lastTable, editRow and editColumn are shared state: package-private
 * setters record a cell, and editSelectedCell later re-enters editing there, but only for the same
 * table. The kind constants, the texts array and the patterns table are computed once in the
 * static initializer, so they are ready before any method runs. The condition-list helpers reset a
 * moved item's bracket to Brackets.NONE before repositioning it.
 */
package com.alvino.qbuild.util;

import com.alvino.common.Folders;
import com.alvino.ifxstudio.api.config.ConfigurationManager;
import com.alvino.ifxstudio.api.db.ConnectionManager;
import com.alvino.ifxstudio.api.db.DatabaseAccessor;
import com.alvino.ifxstudio.api.db.DatabaseSession;
import com.alvino.ifxstudio.api.text.TextEditor;
import com.alvino.ifxstudio.api.workspace.StudioApplication;
import com.alvino.ifxstudio.util.ExtensionFileFilter;
import com.alvino.ifxstudio.util.NarrowOptionPane;
import com.alvino.qbuild.QueryBuilderDialog;
import com.alvino.qbuild.QueryBuilderDocument;
import com.alvino.qbuild.model.Bracket;
import com.alvino.qbuild.model.Brackets;
import com.alvino.qbuild.model.Flaggable;
import com.alvino.qbuild.model.Label;
import com.alvino.qbuild.model.Query;
import com.cyvevel.xml.AxmlDocument;

import java.awt.Component;
import java.awt.event.KeyListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

public class QBuildUtils {
    /**
     * Table whose cell was last recorded through setLastTable; editSelectedCell acts only when it
     * is passed this same instance.
     */
    private static JTable lastTable;
    /**
     * Row of the recorded cell, starting at -1 so that no cell is recorded before the first
     * setEditRow call.
     */
    private static int editRow;
    private static int editColumn;
    /**
     * Compared with Label.getKind() in resolveChoice to pick how a label is edited; together with
     * kindLeaf and kindGroup it is set once in the static initializer.
     */
    public static final String kindRoot;
    public static final String kindLeaf;
    public static final String kindGroup;
    /**
     * Entries are read by position: 0 is the dialog caption, 1 goes to createTextEditor, 2 and 3
     * build the file filter, 4 is the regular expression, and 5 and 6 are the error messages shown
     * by openProject.
     */
    private static String[] texts;
    /**
     * Table scanned in order by matchesAnyPattern; the first entry whose matches returns true ends
     * the scan.
     */
    public static ColumnSpec[] patterns;

    /**
     * Reaches each combo box through the table's default editor for a column's class, so an editor
     * set directly on a TableColumn is not touched by this method.
     */
    public static void installComboKeyListeners(JTable table) {
        TableColumnModel m = table.getColumnModel();
        TableModel tblm = table.getModel();
        List existing = new ArrayList();
        int i = 0;

        // Walks every column of the column model, but reads each column's class from the table
        // model using the same index i.
        while(i < m.getColumnCount()) {
            Class c = tblm.getColumnClass(i);
            if (!existing.contains(c)) {
                TableCellEditor cellEditor = table.getDefaultEditor(c);
                // Only a DefaultCellEditor exposes its component; other editor types are skipped
                // without change.
                if (cellEditor instanceof DefaultCellEditor) {
                    Component comp = ((DefaultCellEditor)cellEditor).getComponent();
                    if (comp instanceof JComboBox) {
                        JComboBox comboBox = (JComboBox)comp;
                        // A combo box with no editor has no text component to listen to, so it is
                        // left alone.
                        if (comboBox.getEditor() != null) {
                            Component comboEditor = comboBox.getEditor().getEditorComponent();
                            KeyListener[] listeners = comboEditor.getKeyListeners();
                            // Takes out only the first registered key listener, and only when one
                            // exists, before the ComboKeyListener for this table is added.
                            if (listeners.length > 0) {
                                comboEditor.removeKeyListener(listeners[0]);
                            }

                            comboEditor.addKeyListener(new ComboKeyListener(table));
                        }
                    }
                }
            }

            ++i;
        }

    }

    /**
     * Returns the value it stores, so a caller can record the table inside a larger expression.
     */
    static JTable setLastTable(JTable table) {
        return lastTable = table;
    }

    /**
     * Package-private like the other setters, so only classes in this package can change the
     * recorded cell.
     */
    static int setEditRow(int row) {
        return editRow = row;
    }

    static int setEditColumn(int column) {
        return editColumn = column;
    }

    /**
     * Restores editing at the recorded cell, but only when the recorded table is this one; a call
     * for any other table does nothing.
     */
    public static void editSelectedCell(JTable table) {
        if (lastTable != table) {
            return;
        }

        // Selects the recorded row first so that the row being edited is also the highlighted one.
        table.getSelectionModel().setSelectionInterval(editRow, editRow);
        table.editCellAt(editRow, editColumn);
    }

    static int getEditRow() {
        return editRow;
    }

    /**
     * Swaps the element with its predecessor; the first element stays put. For example, moving C
     * in [A, B, C] gives [A, C, B].
     */
    public static void moveUp(Object o, List list) {
        int ix = list.indexOf(o);
        if (ix != 0) {
            list.set(ix, list.get(ix - 1));
            list.set(ix - 1, o);
        }

    }

    /**
     * Swaps the element with its successor, leaving the last element in place. For example, moving
     * A in [A, B, C] gives [B, A, C].
     */
    public static void moveDown(Object o, List list) {
        int ix = list.indexOf(o);
        if (ix != list.size() - 1) {
            list.set(ix, list.get(ix + 1));
            list.set(ix + 1, o);
        }

    }

    public static void remove(Object o, List list) {
        list.remove(o);
    }

    /**
     * Counts the unbroken run of enabled items at the head of the list and stops at the first
     * disabled one. For [on, on, off, on] it returns 2, and for an empty list it returns 0. Every
     * element read must be a Flaggable.
     */
    public static int countLeadingEnabled(List list) {
        int ix = 0;

        for(int i = 0; i < list.size() && ((Flaggable)list.get(i)).isEnabled(); ++i) {
            ++ix;
        }

        return ix;
    }

    /**
     * The index applies to the list after the item has been removed. For example, moving A to
     * index 2 in [A, B, C] first gives [B, C] and then [B, C, A]. An index past the shortened
     * list's size throws IndexOutOfBoundsException.
     */
    public static void moveItemTo(Query container, Flaggable item, int index) {
        List list = container.getConditions();
        // Clears the item's bracket so that a moved item does not carry an open or close marker
        // into its new position.
        item.setBracket(Brackets.NONE);
        list.remove(item);
        list.add(index, item);
    }

    /**
     * Like moveItemTo but puts the item at the end; an item not yet in the list is simply added.
     */
    public static void appendItem(Query container, Flaggable item) {
        List list = container.getConditions();
        item.setBracket(Brackets.NONE);
        list.remove(item);
        list.add(item);
    }

    /**
     * Chooses an editing route from the current label's kind and returns the edited label when a
     * dialog is cancelled. The checks run in order, so a group whose edited label has a subquery
     * opens the full editor, while a group without one falls through to the input dialog. A kind
     * that matches none of the three constants keeps current unchanged.
     */
    public static Label resolveChoice(Label current, Label edited, Query container) {
        Label result = edited;
        Label choice;
        // Must stay ahead of the leaf-or-group branch below, which would otherwise claim groups
        // that hold a subquery.
        if (kindGroup.equals(current.getKind()) && edited.getSubquery() != null) {
            choice = showEditorDialog(edited, container);
            if (choice != null) {
                result = choice;
            }
        } else if (kindRoot.equals(current.getKind())) {
            choice = showEditorDialog(edited, container);
            if (choice != null) {
                result = choice;
            }
        } else if (kindLeaf.equals(current.getKind()) || kindGroup.equals(current.getKind())) {
            // Input dialog for leaf labels and for groups without a subquery; a null result means
            // the user gave no value, so the edited label is kept.
            InputDialog question = new InputDialog(container);
            question.setLabel(edited);
            question.setVisible(true);
            choice = question.getResult();
            if (choice != null) {
                result = choice;
            }
        } else {
            // Other kinds keep the current value.
            result = current;
        }

        return result;
    }

    /**
     * Opens a query builder dialog for a label and returns a new Label wrapping the resulting
     * query. It returns null when the editor ends up empty, when no tables are chosen, or when any
     * exception occurs, which is printed to the error stream.
     */
    public static Label showEditorDialog(Label current, Query container) {
        TextEditor editor = ConfigurationManager.createTextEditor(texts[1]);

        try {
            // Starts from a fresh query that shares the container's accessor, tables and options,
            // so edits do not go straight into the container itself.
            Query currentContainer = new Query(container.getAccessor());
            currentContainer.setTables(Arrays.asList(container.getTableArray(true)));
            currentContainer.setOptions(container.getOptions());
            // An existing subquery replaces the fresh copy, so an edit continues from the label's
            // own query rather than from the container's tables.
            if (current.getSubquery() != null) {
                currentContainer = current.getSubquery();
            }
            QueryBuilderDialog dlg = new QueryBuilderDialog(container.getAccessor(), editor, currentContainer);
            dlg.setCaption(texts[0]);
            dlg.setSize(900, 650);
            dlg.setLocationRelativeTo(null);
            dlg.setModal(false);
            // With no tables yet, the user is asked to choose some while the dialog is still
            // non-modal and not shown.
            if (currentContainer.getTables().size() == 0) {
                dlg.getBuilder().chooseTables();
            }

            // Shows the dialog as modal only once tables exist, so setVisible blocks until it
            // closes; if the user chose no tables, the dialog never appears.
            if (currentContainer.getTables().size() != 0) {
                dlg.setModal(true);
                dlg.setVisible(true);
            }

            // A non-empty editor is taken as the sign that the dialog produced a query; with an
            // empty editor the method falls through to return null.
            if (editor.getTextLength() > 0) {
                currentContainer = dlg.getQuery();
                return new Label(currentContainer);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return null;
    }

    /**
     * The selected file goes to openProject however the dialog was closed; when nothing was
     * selected, getSelectedFile gives null and openProject returns false.
     */
    public static void openFileDialog() {
        JFileChooser fileChooser = new JFileChooser(Folders.get(Folders.STUDIO_DATA_SCRIPTS));
        fileChooser.setFileFilter(new ExtensionFileFilter(texts[3], texts[2]));
        fileChooser.showOpenDialog(StudioApplication.getCurrentFrame());
        openProject(fileChooser.getSelectedFile());
    }

    /**
     * Loads a saved project into a new workspace document and returns true only when parsing and
     * reading succeed. It returns false for a null file, a refused connection, or any failure
     * while loading, and in the failure case it shows an error dialog first.
     */
    public static boolean openProject(File file) {
        if (file != null) {
            // Passing nulls leaves the connection manager to choose the session; a null result
            // means no connection, and the method stops before touching the file.
            DatabaseSession session = ConnectionManager.connect((String)null, (DatabaseSession)null);
            if (session == null) {
                return false;
            }

            DatabaseAccessor accessor = session.createAccessor();
            AxmlDocument document = new AxmlDocument();

            try {
                document.parseStream(new FileInputStream(file));
                Query project = QueryReader.read(document, accessor);
                // Resets the document class before the new document is built, so reading the
                // project must succeed first or the reset does not happen.
                QueryBuilderDocument.reset();
                QueryBuilderDocument doc = new QueryBuilderDocument(accessor, project);
                StudioApplication.getCurrentWorkspace().addDocument(doc);
                doc.refresh();
                return true;
            } catch (IOException ex) {
                NarrowOptionPane.showErrorDialog(StudioApplication.getCurrentFrame(), texts[6]);
            } catch (Exception ex) {
                NarrowOptionPane.showErrorDialog(StudioApplication.getCurrentFrame(), texts[5]);
            }
        }

        return false;
    }

    /**
     * Returns true when the regular expression in texts[4] finds no occurrence anywhere in the
     * string, since find searches for any substring rather than matching the whole string. The
     * pattern is compiled again on each call.
     */
    public static boolean matchesExclusion(String string) {
        return !Pattern.compile(texts[4]).matcher(string).find();
    }

    /**
     * Scans the patterns in order and returns true at the first ColumnSpec that matches, or false
     * once all have been tried; with an empty table it returns false straight away.
     */
    public static boolean matchesAnyPattern(String string) {
        int i = 0;

        ColumnSpec columnSpec;
        // The bounds check runs before each read, so the loop never indexes past the end of the
        // table.
        do {
            if (i >= patterns.length) {
                return false;
            }

            columnSpec = patterns[i];
            ++i;
        } while(!columnSpec.matches(string));

        return true;
    }

    /**
     * Returns the bracket nesting depth in force just before targetItem, counting each OPEN or
     * OPEN_NESTED as +1 and each CLOSE or CLOSE_NESTED as -1 on the items ahead of it. For [A
     * OPEN, B, C CLOSE, D], B gives 1 and D gives 0. A depth that drops below zero returns -1, and
     * a target not in the list returns the depth after the last item.
     */
    public static int indexWithinGroup(List itemList, Flaggable targetItem) {
        int result = 0;

        for(int i = 0; i < itemList.size(); ++i) {
            Flaggable item = (Flaggable)itemList.get(i);
            Bracket bracket = item.getBracket();
            // The check for the target comes before its own bracket is counted, so an OPEN on the
            // target itself does not raise its depth.
            if (item == targetItem) {
                return result;
            }

            // Bracket values are compared by identity, so only the shared constants from Brackets
            // are counted.
            if (bracket == Brackets.OPEN) {
                ++result;
            } else if (bracket == Brackets.OPEN_NESTED) {
                ++result;
            } else if (bracket == Brackets.CLOSE) {
                --result;
            } else if (bracket == Brackets.CLOSE_NESTED) {
                --result;
            }

            // A close with no matching open stops the scan at once and returns -1 instead of a
            // misleading depth.
            if (result < 0) {
                result = -1;
                break;
            }
        }

        return result;
    }

    static {
        // Runs once when the class loads, so every public constant and table below is set before
        // any static method can use it.
        kindRoot = decodeString(decodeChars(""));
        kindLeaf = decodeString(decodeChars(""));
        kindGroup = decodeString(decodeChars(""));
        // The slots are filled by position, and the methods above read them by these same indexes,
        // so reordering them changes which text each method gets.
        String[] strings = new String[7];
        strings[0] = decodeString(decodeChars(""));
        strings[1] = decodeString(decodeChars(""));
        strings[2] = decodeString(decodeChars(""));
        strings[3] = decodeString(decodeChars(""));
        strings[4] = decodeString(decodeChars(""));
        strings[5] = decodeString(decodeChars(""));
        strings[6] = decodeString(decodeChars(""));
        texts = strings;
        // -1 in both fields marks that no cell has been recorded yet.
        editRow = -1;
        editColumn = -1;
        // Each ColumnSpec pairs a decoded string with the number 0 or -1; matchesAnyPattern only
        // asks whether any entry matches, so the order changes which entry ends the scan but not
        // the result.
        patterns = new ColumnSpec[]{new ColumnSpec(decodeString(decodeChars("")), 0), new ColumnSpec(decodeString(decodeChars("")), 0), new ColumnSpec(decodeString(decodeChars("")), 0),
                new ColumnSpec(decodeString(decodeChars("")), 0), new ColumnSpec(decodeString(decodeChars("")), 0), new ColumnSpec(decodeString(decodeChars("")), 0),
                new ColumnSpec(decodeString(decodeChars("")), 0), new ColumnSpec(decodeString(decodeChars("")), 0), new ColumnSpec(decodeString(decodeChars("")), 0),
                new ColumnSpec(decodeString(decodeChars("")), 0), new ColumnSpec(decodeString(decodeChars("")), 0),
                new ColumnSpec(decodeString(decodeChars("")), 0), new ColumnSpec(decodeString(decodeChars("")), -1), new ColumnSpec(decodeString(decodeChars("")), 0),
                new ColumnSpec(decodeString(decodeChars("")), 0), new ColumnSpec(decodeString(decodeChars("")), 0),
                new ColumnSpec(decodeString(decodeChars("")), 0), new ColumnSpec(decodeString(decodeChars("")), 0), new ColumnSpec(decodeString(decodeChars("")), -1),
                new ColumnSpec(decodeString(decodeChars("")), -1), new ColumnSpec(decodeString(decodeChars("")), 0), new ColumnSpec(decodeString(decodeChars("")), 0),
                new ColumnSpec(decodeString(decodeChars("")), 0), new ColumnSpec(decodeString(decodeChars("")), 0), new ColumnSpec(decodeString(decodeChars("")), 0),
                new ColumnSpec(decodeString(decodeChars("")), 0), new ColumnSpec(decodeString(decodeChars("")), 0),
                new ColumnSpec(decodeString(decodeChars("")), 0), new ColumnSpec(decodeString(decodeChars("")), 0), new ColumnSpec(decodeString(decodeChars("")), 0),
                new ColumnSpec(decodeString(decodeChars("")), 0), new ColumnSpec(decodeString(decodeChars("")), 0),
                new ColumnSpec(decodeString(decodeChars("")), 0), new ColumnSpec(decodeString(decodeChars("")), 0), new ColumnSpec(decodeString(decodeChars("")), 0),
                new ColumnSpec(decodeString(decodeChars("")), 0), new ColumnSpec(decodeString(decodeChars("")), 0),
                new ColumnSpec(decodeString(decodeChars("")), 0), new ColumnSpec(decodeString(decodeChars("")), 0),
                new ColumnSpec(decodeString(decodeChars("")), 0), new ColumnSpec(decodeString(decodeChars("")), 0), new ColumnSpec(decodeString(decodeChars("")), 0),
                new ColumnSpec(decodeString(decodeChars("")), 0), new ColumnSpec(decodeString(decodeChars("")), 0), new ColumnSpec(decodeString(decodeChars("")), 0),
                new ColumnSpec(decodeString(decodeChars("")), 0), new ColumnSpec(decodeString(decodeChars("")), 0),
                new ColumnSpec(decodeString(decodeChars("")), 0), new ColumnSpec(decodeString(decodeChars("")), 0),
                new ColumnSpec(decodeString(decodeChars("")), 0), new ColumnSpec(decodeString(decodeChars("")), 0), new ColumnSpec(decodeString(decodeChars("")), 0),
                new ColumnSpec(decodeString(decodeChars("")), 0), new ColumnSpec(decodeString(decodeChars("")), 0),
                new ColumnSpec(decodeString(decodeChars("")), 0), new ColumnSpec(decodeString(decodeChars("")), 0),
                new ColumnSpec(decodeString(decodeChars("")), 0), new ColumnSpec(decodeString(decodeChars("")), 0),
                new ColumnSpec(decodeString(decodeChars("")), 0), new ColumnSpec(decodeString(decodeChars("")), 0),
                new ColumnSpec(decodeString(decodeChars("")), 0), new ColumnSpec(decodeString(decodeChars("")), 0),
                new ColumnSpec(decodeString(decodeChars("")), 0), new ColumnSpec(decodeString(decodeChars("")), 0),
                new ColumnSpec(decodeString(decodeChars("")), 0), new ColumnSpec(decodeString(decodeChars("")), 0),
                new ColumnSpec(decodeString(decodeChars("")), 0), new ColumnSpec(decodeString(decodeChars("")), 0),
                new ColumnSpec(decodeString(decodeChars("")), 0), new ColumnSpec(decodeString(decodeChars("")), 0), new ColumnSpec(decodeString(decodeChars("")), 0),
                new ColumnSpec(decodeString(decodeChars("")), 0), new ColumnSpec(decodeString(decodeChars("")), 0), new ColumnSpec(decodeString(decodeChars("")), 0),
                new ColumnSpec(decodeString(decodeChars("")), 0), new ColumnSpec(decodeString(decodeChars("")), 0),
                new ColumnSpec(decodeString(decodeChars("")), 0), new ColumnSpec(decodeString(decodeChars("")), 0),
                new ColumnSpec(decodeString(decodeChars("")), 0), new ColumnSpec(decodeString(decodeChars("")), 0), new ColumnSpec(decodeString(decodeChars("")), 0),
                new ColumnSpec(decodeString(decodeChars("")), 0), new ColumnSpec(decodeString(decodeChars("")), 0),
                new ColumnSpec(decodeString(decodeChars("")), 0), new ColumnSpec(decodeString(decodeChars("")), 0), new ColumnSpec(decodeString(decodeChars("")), 0),
                new ColumnSpec(decodeString(decodeChars("")), 0), new ColumnSpec(decodeString(decodeChars("")), 0), new ColumnSpec(decodeString(decodeChars("")), 0),
                new ColumnSpec(decodeString(decodeChars("")), 0), new ColumnSpec(decodeString(decodeChars("")), 0), new ColumnSpec(decodeString(decodeChars("")), 0),
                new ColumnSpec(decodeString(decodeChars("")), 0), new ColumnSpec(decodeString(decodeChars("")), 0), new ColumnSpec(decodeString(decodeChars("")), 0),
                new ColumnSpec(decodeString(decodeChars("")), 0), new ColumnSpec(decodeString(decodeChars("")), 0),
                new ColumnSpec(decodeString(decodeChars("")), 0), new ColumnSpec(decodeString(decodeChars("")), 0),
                new ColumnSpec(decodeString(decodeChars("")), -1),
                new ColumnSpec(decodeString(decodeChars("")), -1), new ColumnSpec(decodeString(decodeChars("")), 0),
                new ColumnSpec(decodeString(decodeChars("")), 0), new ColumnSpec(decodeString(decodeChars("")), 0), new ColumnSpec(decodeString(decodeChars("")), 0), new ColumnSpec(decodeString(decodeChars("")), 0),
                new ColumnSpec(decodeString(decodeChars("")), 0), new ColumnSpec(decodeString(decodeChars("")), 0), new ColumnSpec(decodeString(decodeChars("")), 0),
                new ColumnSpec(decodeString(decodeChars("")), 0), new ColumnSpec(decodeString(decodeChars("")), 0),
                new ColumnSpec(decodeString(decodeChars("")), 0), new ColumnSpec(decodeString(decodeChars("")), 0),
                new ColumnSpec(decodeString(decodeChars("")), 0), new ColumnSpec(decodeString(decodeChars("")), 0),
                new ColumnSpec(decodeString(decodeChars("")), 0), new ColumnSpec(decodeString(decodeChars("")), 0),
                new ColumnSpec(decodeString(decodeChars("")), 0), new ColumnSpec(decodeString(decodeChars("")), 0),
                new ColumnSpec(decodeString(decodeChars("")), 0), new ColumnSpec(decodeString(decodeChars("")), 0),
                new ColumnSpec(decodeString(decodeChars("")), 0), new ColumnSpec(decodeString(decodeChars("")), 0), new ColumnSpec(decodeString(decodeChars("")), 0),
                new ColumnSpec(decodeString(decodeChars("")), 0), new ColumnSpec(decodeString(decodeChars("")), 0),
                new ColumnSpec(decodeString(decodeChars("")), 0), new ColumnSpec(decodeString(decodeChars("")), 0),
                new ColumnSpec(decodeString(decodeChars("")), 0), new ColumnSpec(decodeString(decodeChars("")), 0), new ColumnSpec(decodeString(decodeChars("")), 0),
                new ColumnSpec(decodeString(decodeChars("")), 0), new ColumnSpec(decodeString(decodeChars("")), 0), new ColumnSpec(decodeString(decodeChars("")), 0),
                new ColumnSpec(decodeString(decodeChars("")), 0), new ColumnSpec(decodeString(decodeChars("")), 0),
                new ColumnSpec(decodeString(decodeChars("")), 0), new ColumnSpec(decodeString(decodeChars("")), 0), new ColumnSpec(decodeString(decodeChars("")), 0),
                new ColumnSpec(decodeString(decodeChars("")), 0), new ColumnSpec(decodeString(decodeChars("")), 0), new ColumnSpec(decodeString(decodeChars("")), 0),
                new ColumnSpec(decodeString(decodeChars("")), 0), new ColumnSpec(decodeString(decodeChars("")), 0), new ColumnSpec(decodeString(decodeChars("")), 0), new ColumnSpec(decodeString(decodeChars("")), 0),
                new ColumnSpec(decodeString(decodeChars("")), 0), new ColumnSpec(decodeString(decodeChars("")), 0), new ColumnSpec(decodeString(decodeChars("")), 0), new ColumnSpec(decodeString(decodeChars("")), 0),
                new ColumnSpec(decodeString(decodeChars("")), 0), new ColumnSpec(decodeString(decodeChars("")), 0), new ColumnSpec(decodeString(decodeChars("")), 0), new ColumnSpec(decodeString(decodeChars("")), 0),
                new ColumnSpec(decodeString(decodeChars("")), 0), new ColumnSpec(decodeString(decodeChars("")), 0), new ColumnSpec(decodeString(decodeChars("")), 0),
                new ColumnSpec(decodeString(decodeChars("")), 0), new ColumnSpec(decodeString(decodeChars("")), 0), new ColumnSpec(decodeString(decodeChars("")), 0),
                new ColumnSpec(decodeString(decodeChars("")), 0), new ColumnSpec(decodeString(decodeChars("")), 0), new ColumnSpec(decodeString(decodeChars("")), 0),
                new ColumnSpec(decodeString(decodeChars("")), 0), new ColumnSpec(decodeString(decodeChars("")), 0), new ColumnSpec(decodeString(decodeChars("")), 0), new ColumnSpec(decodeString(decodeChars("")), 0),
                new ColumnSpec(decodeString(decodeChars("")), 0), new ColumnSpec(decodeString(decodeChars("")), 0), new ColumnSpec(decodeString(decodeChars("")), 0), new ColumnSpec(decodeString(decodeChars("")), 0),
                new ColumnSpec(decodeString(decodeChars("")), 0), new ColumnSpec(decodeString(decodeChars("")), 0), new ColumnSpec(decodeString(decodeChars("")), 0),
                new ColumnSpec(decodeString(decodeChars("")), -1), new ColumnSpec(decodeString(decodeChars("")), -1), new ColumnSpec(decodeString(decodeChars("")), -1),
                new ColumnSpec(decodeString(decodeChars("")), -1), new ColumnSpec(decodeString(decodeChars("")), -1), new ColumnSpec(decodeString(decodeChars("")), -1),
                new ColumnSpec(decodeString(decodeChars("")), -1), new ColumnSpec(decodeString(decodeChars("")), -1), new ColumnSpec(decodeString(decodeChars("")), -1),
                new ColumnSpec(decodeString(decodeChars("")), -1), new ColumnSpec(decodeString(decodeChars("")), -1), new ColumnSpec(decodeString(decodeChars("")), -1),
                new ColumnSpec(decodeString(decodeChars("")), -1), new ColumnSpec(decodeString(decodeChars("")), -1), new ColumnSpec(decodeString(decodeChars("")), -1),
                new ColumnSpec(decodeString(decodeChars("")), -1), new ColumnSpec(decodeString(decodeChars("")), -1), new ColumnSpec(decodeString(decodeChars("")), -1),
                new ColumnSpec(decodeString(decodeChars("")), -1), new ColumnSpec(decodeString(decodeChars("")), -1), new ColumnSpec(decodeString(decodeChars("")), -1),
                new ColumnSpec(decodeString(decodeChars("")), -1), new ColumnSpec(decodeString(decodeChars("")), -1), new ColumnSpec(decodeString(decodeChars("")), -1),
                new ColumnSpec(decodeString(decodeChars("")), -1), new ColumnSpec(decodeString(decodeChars("")), -1), new ColumnSpec(decodeString(decodeChars("")), -1),
                new ColumnSpec(decodeString(decodeChars("")), -1), new ColumnSpec(decodeString(decodeChars("")), -1), new ColumnSpec(decodeString(decodeChars("")), -1),
                new ColumnSpec(decodeString(decodeChars("")), -1)};
    }

    // First step of the string decoding: a single-character string gets its char XORed with 0x54.
    private static char[] decodeChars(String obfuscated) {
        // Works on a fresh array from toCharArray, which decodeString then changes in place.
        char[] chars = obfuscated.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0x54;
        }

        return chars;
    }

    // Second step of the string decoding: XOR with a repeating five-value key.
    private static String decodeString(char[] chars) {
        // Each position's key depends only on its index modulo 5, so the same input always decodes
        // to the same string.
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 34;
                    break;
                case 1:
                    key = 28;
                    break;
                case 2:
                    key = 90;
                    break;
                case 3:
                    key = 62;
                    break;
                default:
                    key = 84;
                    break;
            }

            chars[i] = (char) (chars[i] ^ key);
        }

        // Interns the result so that equal decoded strings share one instance.
        return new String(chars).intern();
    }
}
