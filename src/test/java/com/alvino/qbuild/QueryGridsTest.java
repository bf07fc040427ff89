/*
 * Drives the query builder dialog's grids the way a user would and checks the SQL text that the
 * dialog's editor holds after each step. Each test builds a fresh Query over one table, opens a
 * QueryBuilderDialog bound to that query and a new text editor, then finds grid tables and buttons
 * by searching the dialog's component tree by class and position. Cells are written with
 * JTable.setValueAt and buttons pressed with doClick, so each edit passes through the same table
 * models and listeners as a user's edit. The dialog is disposed after every test.
 */
package com.alvino.qbuild;

import static org.junit.Assert.assertEquals;

import com.alvino.ifxstudio.api.config.ConfigurationManager;
import com.alvino.ifxstudio.api.text.TextEditor;
import com.alvino.ifxstudio.informix.dbobjects.InformixTable;
import com.alvino.qbuild.gui.SortGridPanel;
import com.alvino.qbuild.gui.ItemTablePanel;
import com.alvino.qbuild.gui.TablePanel;
import com.alvino.qbuild.model.BlankItem;
import com.alvino.qbuild.model.Flaggable;
import com.alvino.qbuild.model.Label;
import com.alvino.qbuild.model.Operators;
import com.alvino.qbuild.model.Query;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JTable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * What is put in the grids of the query builder's window goes into the SQL the builder writes to its editor: a
 * condition into the WHERE clause (an operator without a right side drops it) in the order of the grid, where the
 * enabled conditions stay above the disabled ones; grouping columns into GROUP BY in the order of their grid; a
 * sorting column with its direction into ORDER BY. A removed condition or sorting column leaves the SQL.
 */
public class QueryGridsTest {
    /**
     * The model the dialog edits; one test also adds a condition to it directly, without going
     * through the grid.
     */
    private Query query;
    /**
     * Receives the generated SQL; every assertion on a clause reads this editor's text.
     */
    private TextEditor editor;
    private QueryBuilderDialog dialog;

    /**
     * Walks the tree depth first and adds a component before its own children, so matches come in
     * nesting order and then in the order each container holds its children; a match nested inside
     * another match is also added.
     */
    private static void collect(Container c, Class type, List found) {
        for (int i = 0; i < c.getComponentCount(); i++) {
            Component child = c.getComponent(i);
            if (type.isInstance(child)) found.add(child);
            if (child instanceof Container) collect((Container) child, type, found);
        }
    }

    /**
     * Returns the match at that position in collect's order. An index past the last match throws
     * IndexOutOfBoundsException from List.get, so a layout with fewer components of that class
     * fails the test. For example, index 1 with JButton is the second button met in the walk.
     */
    private static Component component(Container in, Class type, int index) {
        List found = new ArrayList();
        collect(in, type, found);
        return (Component) found.get(index);
    }

    @Before
    public void openBuilder() {
        // One table named orders, so the expected SQL of every test starts with SELECT * FROM
        // orders.
        query = new Query(null);
        query.getTables().add(new InformixTable(null, "informix", "orders", 0, 0));
        editor = ConfigurationManager.createTextEditor("");
        // The query already holds its table when the dialog is created around it and the editor.
        dialog = new QueryBuilderDialog(null, editor, query);
    }

    @Test
    public void conditionsGoIntoTheWhereClause() {
        // The first TablePanel holds the condition grid; its cells are used here as left side in
        // column 0, operator in column 1 and right side in column 2.
        JTable grid = (JTable) component((Container) component(dialog.getContentPane(), TablePanel.class, 0), JTable.class, 0);
        grid.setValueAt(new Label("orders.id"), 0, 0);
        // Left and right sides alone give a condition with the default operator, which the SQL
        // shows as =.
        grid.setValueAt(new Label("1"), 0, 2);
        assertEquals("SELECT * FROM orders WHERE orders.id = 1", editor.getText());

        // Swapping in IS_NULL keeps the row, but the right side 1 no longer appears in the clause.
        grid.setValueAt(Operators.IS_NULL, 0, 1);
        assertEquals("SELECT * FROM orders WHERE orders.id IS NULL", editor.getText());
    }

    @Test
    public void conditionsMoveDownWhileEnabledOnesStayAboveTheOthers() {
        Container panel = (Container) component(dialog.getContentPane(), TablePanel.class, 0);
        JTable grid = (JTable) component(panel, JTable.class, 0);
        grid.setValueAt(new Label("orders.id"), 0, 0);
        grid.setValueAt(new Label("1"), 0, 2);
        Flaggable second = new Flaggable();
        second.setLeft(new Label("orders.qty"));
        second.setRight(new Label("2"));
        // Added straight to the query; the grid then shows it as row 1, which the later move
        // relies on.
        query.addItem(second);
        // Down is the second button in collect's order within the condition panel.
        JButton down = (JButton) component(panel, JButton.class, 1);

        second.setEnabled(false);
        // The move button acts on the selected row, so row 0 is selected before each click.
        grid.getSelectionModel().setSelectionInterval(0, 0);
        down.doClick();
        // Row 0 still holds orders.id: the enabled first condition may not move below the disabled
        // second one.
        assertEquals("orders.id", grid.getValueAt(0, 0).toString());

        second.setEnabled(true);
        grid.getSelectionModel().setSelectionInterval(0, 0);
        down.doClick();
        // With both enabled, the same move swaps them, and the WHERE clause follows the new row
        // order, joined by AND.
        assertEquals("SELECT * FROM orders WHERE orders.qty = 2 AND orders.id = 1", editor.getText());
    }

    @Test
    public void removedConditionLeavesTheWhereClause() {
        Container panel = (Container) component(dialog.getContentPane(), TablePanel.class, 0);
        JTable grid = (JTable) component(panel, JTable.class, 0);
        grid.setValueAt(new Label("orders.id"), 0, 0);
        grid.setValueAt(new Label("1"), 0, 2);
        // The third button removes the selected row; with no condition left, the whole WHERE
        // clause disappears.
        grid.getSelectionModel().setSelectionInterval(0, 0);
        ((JButton) component(panel, JButton.class, 2)).doClick();
        assertEquals(0, grid.getRowCount());
        assertEquals("SELECT * FROM orders", editor.getText());
    }

    @Test
    public void groupingColumnsGoIntoTheGroupByClause() {
        // The first ItemTablePanel holds the grouping grid; its first button adds an empty row.
        Container panel = (Container) component(dialog.getContentPane(), ItemTablePanel.class, 0);
        ((JButton) component(panel, JButton.class, 0)).doClick();
        JTable grid = (JTable) component(panel, JTable.class, 0);
        // One click gives exactly one row, so the grid starts empty.
        assertEquals(1, grid.getRowCount());
        grid.setValueAt(new Label("orders.city"), 0, 0);
        assertEquals("SELECT * FROM orders GROUP BY orders.city", editor.getText());

        ((JButton) component(panel, JButton.class, 0)).doClick();
        grid.setValueAt(new Label("orders.state"), 1, 0);
        // With orders.state in the new row 1, moving row 0 down with the second button lists state
        // before city in GROUP BY.
        grid.getSelectionModel().setSelectionInterval(0, 0);
        ((JButton) component(panel, JButton.class, 1)).doClick();
        assertEquals("SELECT * FROM orders GROUP BY orders.state, orders.city", editor.getText());
    }

    @Test
    public void sortingColumnsGoIntoTheOrderByClause() {
        // The first SortGridPanel; its first button adds a row whose column 0 takes the column and
        // column 1 the direction.
        Container panel = (Container) component(dialog.getContentPane(), SortGridPanel.class, 0);
        ((JButton) component(panel, JButton.class, 0)).doClick();
        JTable grid = (JTable) component(panel, JTable.class, 0);
        grid.setValueAt(new Label("orders.id"), 0, 0);
        assertEquals("SELECT * FROM orders ORDER BY orders.id", editor.getText());
        // Without a direction the column stands alone; DESCENDING appends DESC.
        grid.setValueAt(BlankItem.DESCENDING, 0, 1);
        assertEquals("SELECT * FROM orders ORDER BY orders.id DESC", editor.getText());
    }

    @Test
    public void removedSortingColumnLeavesTheOrderByClause() {
        Container panel = (Container) component(dialog.getContentPane(), SortGridPanel.class, 0);
        ((JButton) component(panel, JButton.class, 0)).doClick();
        ((JButton) component(panel, JButton.class, 0)).doClick();
        JTable grid = (JTable) component(panel, JTable.class, 0);
        grid.setValueAt(new Label("orders.id"), 0, 0);
        grid.setValueAt(new Label("orders.qty"), 1, 0);
        // Two add clicks gave two rows; removing the selected row 0 with the second button leaves
        // one row and only orders.qty.
        grid.getSelectionModel().setSelectionInterval(0, 0);
        ((JButton) component(panel, JButton.class, 1)).doClick();
        assertEquals(1, grid.getRowCount());
        assertEquals("SELECT * FROM orders ORDER BY orders.qty", editor.getText());
    }

    @After
    public void closeBuilder() {
        // Closes the dialog's window so it does not outlive the test.
        dialog.dispose();
    }
}
