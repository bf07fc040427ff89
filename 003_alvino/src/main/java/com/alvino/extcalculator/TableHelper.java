/*
 * Loads the TableInfo of tables through TableCreator.loadObjectInfo and stores each on its table
 * as a property under CalculatorExtension.propertyKey. TableOps.processTable reads the property
 * back. processMetaData first collects the tables from editor meta data.
 */
package com.alvino.extcalculator;

import com.alvino.ifxstudio.api.db.DatabaseObject;
import com.alvino.ifxstudio.api.tableeditor.TETableMetaData;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Loads the catalog figures of tables for the extent calculator and keeps
 * them on each table object.
 */
public class TableHelper {

    public static void processMetaData(TETableMetaData[] metaData)
        throws SQLException
    {
        DatabaseObject[] tables = new DatabaseObject[metaData.length];
        for(int i = 0; i < metaData.length; i++)
            tables[i] = metaData[i].getTable();
        processObjects(tables);
    }

    public static void processObjects(DatabaseObject[] objects)
        throws SQLException
    {
        // Nothing is loaded for a null or empty array.
        if(objects == null || objects.length == 0)
            return;
        // The first object's accessor is used for all of them.
        HashMap infos = TableCreator.loadObjectInfo(objects[0].getAccessor(), objects);
        for(Iterator i = infos.values().iterator(); i.hasNext();)
        {
            TableInfo info = (TableInfo)i.next();
            // With a single object, an info that names no base object is tied to that object.
            if(info.baseInfo == null && objects.length == 1)
                info.baseInfo = objects[0];
            // Infos still without a base object are not stored anywhere.
            if(info.baseInfo != null)
            {
                info.tableObject = info.baseInfo;
                info.baseInfo.putProperty(CalculatorExtension.propertyKey, info);
            }
        }
    }
}
