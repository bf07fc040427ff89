/*
 * Resolves each item's DatabaseObject and fetches all table metadata in one call through the first
 * object's accessor. It keys that metadata by table and stores the map in the page context under
 * META_MAP. Each item then gets its masking values from its own entry, or null where none matched.
 */
package com.alvino.datamasking.wizard;

import com.alvino.datamanager.DataItem;
import com.alvino.datamasking.MaskingDataPageContext;
import com.alvino.ifxstudio.api.db.DatabaseObject;
import com.alvino.ifxstudio.api.db.FunctionNotSupportedException;
import com.alvino.ifxstudio.api.tableeditor.TETableMetaData;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

public class TableMetadataLoader
{
    public static void loadTableMetadata(DataItem[] items, MaskingDataPageContext maskingPageContext)
    {
        boolean b = MaskingWizardPage.controlFlag;
        DatabaseObject[] dbObjects = new DatabaseObject[items.length];
        int i = 0;
        while (i < items.length)
        {
            // Every item must be a MaskingDataConfig, or this cast throws ClassCastException.
            dbObjects[i] = ((MaskingDataConfig)items[i]).findDatabaseObject();
            i++;
            if (!b) continue;
        }
        
        // The first object is read here, so items must not be empty.
        if (!b && dbObjects.length <= 1 && dbObjects[0] == null) return;
        Map<Object,TETableMetaData> map = new HashMap<Object,TETableMetaData>();
        try
        {
            TETableMetaData[] data = dbObjects[0].getAccessor().getTablesMetaData(dbObjects);
            i = 0;
            while (i < data.length)
            {
                map.put(data[i].getTable(), data[i]);
                i++;
                if (b) break;
            }
        }
        catch (SQLException ex)
        {
            // A failed fetch is only printed; the possibly empty map is still stored, and items
            // still get values assigned with null metadata.
            ex.printStackTrace();
        }
        catch (FunctionNotSupportedException ex)
        {
        	ex.printStackTrace();
        }
        
        maskingPageContext.setProperty(MaskingDataPageContext.META_MAP, map);
        i = 0;
        while (i < items.length)
        {
            try
            {
                // findDatabaseObject runs again for each item, and the lookup hits only where its
                // result equals the key given by getTable.
                MaskingValueFactory.assignMaskingValues((MaskingDataConfig)items[i], map.get(
                        ((MaskingDataConfig)items[i]).findDatabaseObject()), null);
            }
            catch (SQLException e)
            {
                e.printStackTrace();
            }
            catch (FunctionNotSupportedException e)
            {
                e.printStackTrace();
            }
            i++;
            if (b) break;
        }
    }

}
