package com.alvino.qbuild.gui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alvino.ifxstudio.api.config.ConfigurationManager;
import com.alvino.ifxstudio.informix.dbobjects.InformixTable;
import com.alvino.qbuild.model.Query;

import org.junit.Test;

/**
 * The graph menu's item that shows the column types makes the tables of the query builder's graph show them,
 * and a second click hides them again; a table's own setting goes before it.
 */
public class ColumnTypesToggleTest {
    @Test
    public void graphMenuItemShowsAndHidesTheColumnTypesOfItsTables() {
        Query query = new Query(null);
        GraphEditor graph = new GraphEditor(query, ConfigurationManager.createTextEditor(""));
        Config orders = new Config(graph, new InformixTable(null, "informix", "orders", 0, 0));
        Config items = new Config(graph, new InformixTable(null, "informix", "items", 0, 0));
        assertFalse(orders.isShowColumnTypes());

        GraphEditor.getCheckItem(graph).doClick();
        assertTrue(orders.isShowColumnTypes());

        GraphEditor.getSettings(graph).setSetting(items, ToggleActionListener.getPropertyName(), false);
        assertFalse(items.isShowColumnTypes());

        GraphEditor.getCheckItem(graph).doClick();
        assertFalse(orders.isShowColumnTypes());
    }
}
