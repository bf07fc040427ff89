package com.alvino.extcalculator;

import com.alvino.ifxstudio.api.db.DatabaseObject;
import com.alvino.ifxstudio.api.tableeditor.TETableMetaData;

import java.sql.SQLException;

/**
 * The extent figures of a single table: loaded on demand and kept on the
 * table object.
 */
public class TableOps {

    // with version 7 features the figures are loaded from the meta data;
    // when set, the table is processed afterwards as well
    static boolean flowFlag;

    public static TableInfo processTable(DatabaseObject table)
        throws SQLException
    {
        TableHelper.processObjects(new DatabaseObject[] {table});
        return (TableInfo)table.getProperty(CalculatorExtension.propertyKey);
    }

    public static TableInfo calculate(TETableMetaData metaData)
        throws SQLException
    {
        DatabaseObject table = metaData.getTable();
        TableInfo info = (TableInfo)table.getProperty(CalculatorExtension.propertyKey);
        if(info == null)
            info = processTable(table);
        return info;
    }
}
