/*
 * Drives the foreign-key ButtonPanel directly, with null events, against real IfxTableMetaData for
 * orders and a reference list holding the customers table and its primary key. A foreign key is
 * only kept once every pair row has a local column. Remove takes out the key selected in the
 * panel's list.
 */
package com.alvino.ifxstudio.tableeditor.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.alvino.ifxstudio.api.db.DatabaseAccessor;
import com.alvino.ifxstudio.api.db.LoginParameters;
import com.alvino.ifxstudio.api.tableeditor.TEColumn;
import com.alvino.ifxstudio.api.tableeditor.TEConstraint;
import com.alvino.ifxstudio.informix.InformixDriver;
import com.alvino.ifxstudio.informix.InformixSession;
import com.alvino.ifxstudio.informix.InformixType;
import com.alvino.ifxstudio.informix.dbobjects.InformixTable;
import com.alvino.ifxstudio.informix.tableeditor.IfxColumn;
import com.alvino.ifxstudio.informix.tableeditor.IfxConstraint;
import com.alvino.ifxstudio.informix.tableeditor.IfxTableMetaData;

import org.junit.Test;

/**
 * The foreign-key editor makes a foreign key on a referenced table's key: each
 * referenced column is paired with a column of this table of the same type, OK keeps
 * the key in the table's meta data and Remove drops it again.
 */
public class ForeignKeyEditorTest {

    @Test
    public void addPairAndRemoveAForeignKey() throws Exception {
        // orders needs an accessor, which is taken from a session built with default login
        // parameters.
        DatabaseAccessor accessor = new InformixSession(new InformixDriver(), null, new LoginParameters()).createAccessor(null);
        InformixTable orders = new InformixTable(accessor, "informix", "orders", 0, 0);
        IfxTableMetaData metaData = new IfxTableMetaData(orders);
        IfxColumn customer = new IfxColumn("customer_id", new InformixType(2, 4), 1, orders, false, null, null, false);
        metaData.addColumn(customer);

        InformixTable customers = new InformixTable(null, "informix", "customers", 102, 0);
        IfxConstraint key = new IfxConstraint("pk_customers", "informix", "P", customers, 7);
        // The referenced key has one column, id, of the same type as customer_id.
        key.setColumnList(new TEColumn[] { new IfxColumn("id", new InformixType(2, 4), 1, customers, false, null, null, false) });

        // Entry 0 of the reference list is the table and entry 1 its key; only the key is selected
        // below.
        ButtonPanel panel = new ButtonPanel(metaData, new Object[] { customers, key });
        panel.referenceList.setSelectedIndex(1);
        // Adding with the key selected makes one pair row for each referenced column, here exactly
        // one.
        panel.onAdd(null);
        assertEquals(1, panel.columnTable.getRowCount());
        panel.primaryActionPerformed(null);
        // The pair row has no local column yet, so OK keeps no foreign key.
        assertEquals(0, panel.getForeignKeys().length);

        // Column 1 of a pair row holds the column of orders that is paired with the referenced
        // column.
        panel.columnTable.getModel().setValueAt(customer, 0, 1);
        panel.primaryActionPerformed(null);
        TEConstraint[] keys = panel.getForeignKeys();
        assertEquals(1, keys.length);
        // The key keeps a reference to pk_customers itself, and its own column list holds the
        // chosen local column.
        assertSame(key, keys[0].getRefConstraint());
        assertSame(customer, keys[0].getColumnList()[0]);

        panel.foreignKeyList.setSelectedIndex(0);
        // Removing the only, selected foreign key leaves none.
        panel.onRemove(null);
        assertEquals(0, panel.getForeignKeys().length);
    }
}
