package com.alvino.hpl.util;

import com.alvino.ifxstudio.dbtools.ConfigRow;
import com.alvino.hpl.explorer.DatabaseContext;
import com.alvino.hpl.explorer.TableExplorerNode;
import com.alvino.hpl.model.ModelRepository;
import com.alvino.hpl.model.StoredItem;
import com.alvino.hpl.wizard.ExplorerJob;
import com.alvino.hpl.wizard.ConnectionWizard;
import com.alvino.ifxstudio.api.db.DatabaseObject;
import com.alvino.ifxstudio.api.workspace.ExtensionLibrary;

import java.awt.event.ActionListener;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

/**
 * misc methods presented for scripts to obtain and use useful object
 * instances
 */
public final class ObjectLibrary implements ExtensionLibrary
{
    static final String EMPTY_TEXT = "";

    public String getLibraryID()
    {
        return decode("");
    }

    public ObjectLibrary()
    {
    }

    public Object invokeMethod(int methodId, Object args[], Object context) throws Exception
    {
        switch (methodId)
        {
            case 10:
           /** tells whether the session's context is supported */
            com.alvino.ifxstudio.api.db.DatabaseSession session1 = (com.alvino.ifxstudio.api.db.DatabaseSession) args[0];

                DatabaseContext context2 = DatabaseContext.getOrCreateContext(session1);
                if (context2 == null)
                    return Boolean.FALSE;
                if (!context2.isSupported())
                    return Boolean.FALSE;
                return Boolean.TRUE;

            case 2:
                /** deletes specified object */
                com.alvino.ifxstudio.api.db.DatabaseSession session6 = (com.alvino.ifxstudio.api.db.DatabaseSession) args[0];
                String nm4 = (String) args[1];

                DatabaseContext context3 = DatabaseContext.getOrCreateContext(session6);
                if(context3!=null){
                    ModelRepository model = context3.getModel();  
                    if(model!=null){
                        model.deleteByKey(context3.getConnection(), nm4);
                    }
                }
                return null;               
            case 3:
            /** parses the command text */
            String commandText1 = (String) args[0];
            java.lang.StringBuffer resultList1 = (java.lang.StringBuffer) args[1];
            int offset1[] = (int[]) args[2];

            int status8 = ExplorerJob.parseResult(commandText1, resultList1, offset1);
            return new Integer(status8);

            case 4:
            /** writes the object report to a file */
            com.alvino.ifxstudio.api.db.DatabaseSession session4 = (com.alvino.ifxstudio.api.db.DatabaseSession) args[0];
            String schema5 = args.length > 1 ? (String) args[1] : null;

            String outputName4 = System.getProperty(decode(""));
            if(outputName4==null)
                outputName4 = System.getProperty(decode(""));
            
            ObjectReportUtil.writeReport(DatabaseContext.getContext(session4).getConnection(), new FileWriter(outputName4 + decode("")), schema5);            
            return null;

            case 5:
            /** lists all stored tables and routines */
            com.alvino.ifxstudio.api.db.DatabaseSession session = (com.alvino.ifxstudio.api.db.DatabaseSession) args[0];

            DatabaseContext context5 = DatabaseContext.getOrCreateContext(session);
            if (context5 == null)
                return null;
            DatabaseObject lobj1 = (DatabaseObject) args[1];
            return listObjects(context5, lobj1);

            case 6:
            /** gets library object with table and routine resources */
            com.alvino.ifxstudio.api.db.DatabaseSession session5 = (com.alvino.ifxstudio.api.db.DatabaseSession) args[0];
            Integer table1 = (Integer) args[1];
            Integer routine1 = (Integer) args[2];

            DatabaseContext context4 = DatabaseContext.getOrCreateContext(session5);
            ObjectDescriptor info = buildDescriptor(context4, table1, routine1);

            return new DescriptorLibrary(info);

            case 7:
            /** opens the wizard for the given object */
            ConfigRow wizScript = new ConfigRow(1);
            DatabaseObject object7 = (DatabaseObject) args[0];
            wizScript.setSelection(object7);            
            java.awt.event.ActionListener listen5 = (ActionListener) args[1];
            wizScript.setListener(listen5);
            ConnectionWizard.openForModels(2, new ConfigRow[]{}, false, false);
            return null;

            case 8:
            /** opens the wizard for the given object */
            wizScript = new ConfigRow(2);
            DatabaseObject object8 = (DatabaseObject) args[0];
            wizScript.setSelection(object8);            
            java.awt.event.ActionListener listen = (ActionListener) args[1];
            wizScript.setListener(listen);            
            ConnectionWizard.openForModels(1, new ConfigRow[]{}, false, false);
            return null;

            case 9:
            /** opens the wizard to edit the described object */
            com.alvino.ifxstudio.api.db.DatabaseSession session3 = (com.alvino.ifxstudio.api.db.DatabaseSession) args[0];
            DatabaseContext context2a = DatabaseContext.getOrCreateContext(session3);
            DescriptorLibrary library5 = (DescriptorLibrary) args[1];
            StoredItem item2 = new StoredItem(library5.getDescriptor().getTableId() > 0 ? library5.getDescriptor().getTableId()
                : library5.getDescriptor().getRoutineId());
            item2.load(context2a.getConnection());
            ConfigRow scriptest = TableExplorerNode.createWizardContextForEdit(context2a, item2, false, false, false);
            scriptest.setNew(false);
            ConnectionWizard.openForModels(library5.getDescriptor().getTableId() > 0 ? 1 : 2, new ConfigRow[]{}, false, false);
            return null;

            case 1:
            /** gets library object with table and routine resources */
            com.alvino.ifxstudio.api.db.DatabaseObject dbObject = (com.alvino.ifxstudio.api.db.DatabaseObject) args[0];
            String maskName = (String) args[1];
            boolean isRoot1 = false;
            if (args.length >= 3 && args[2] != null)
                isRoot1 = ((Boolean) args[2]).booleanValue();
            int tabId1 = -1;
            if (args.length >= 4 && args[3] != null)
                tabId1 = ((Number) args[3]).intValue();
            int routId1 = -1;
            if (args.length >= 5 && args[4] != null)
                routId1 = ((Number) args[4]).intValue();
            String schema = null;
            if (args.length >= 6 && args[5] != null)
                schema = (String) args[5];

            ObjectDescriptor obj = ModelBuilder.createPairNamed(dbObject, maskName, isRoot1, tabId1, routId1, schema);

            if (obj == null)
                return null;
            return new DescriptorLibrary(obj);

            default:
            break;
        }
        return null;
    }

    /** wraps an item with category of table or routine */
    public static DescriptorLibrary wrapObject(StoredItem item)
    {
        ObjectDescriptor info = new ObjectDescriptor();
        if (item.isKindOne())
        {
            info.tableId = item.getRowId();
            info.tableName = item.getLabel();
        }
        else
        {
            info.routineId = item.getRowId();
            info.routineName = item.getLabel();
        }
        return new DescriptorLibrary(info);
    }

       private Collection listObjects(DatabaseContext context, DatabaseObject info) throws Exception
       {
           java.sql.Connection targetDB = context.getConnection(); 
           ArrayList targetList = new ArrayList();
           ObjectDescriptor info3= null;
           if(targetDB!=null){
               context.loadModel().loadPages(targetDB);               
               for(Iterator iter = (context.loadModel().getPages()).iterator();iter.hasNext();){
                   StoredItem item5 = (StoredItem)iter.next();
                   if(item5.isKindOne()){
                       info3 = new ObjectDescriptor();
                       info3.tableId = item5.getRowId();
                       info3.tableName = item5.getLabel();
                       info3.remarks = item5.getDescription();
                       info3.schemaName = item5.getTemplateName();
                   }else{
                       info3 = new ObjectDescriptor();
                       info3.routineId = item5.getRowId();
                       info3.routineName = item5.getLabel();
                       info3.remarks = item5.getDescription();
                   }
                   targetList.add(new DescriptorLibrary(info3));
               }
           }
        return targetList;
       }    
       
    public ObjectDescriptor buildDescriptor(DatabaseContext context, Integer tableId2, Integer routineId2) throws Exception
    {
        java.sql.Connection targetDB = context.getConnection(); 
        ArrayList targetList = new ArrayList();
        StoredItem item2 = new StoredItem(tableId2);
        StoredItem item3 = new StoredItem(routineId2);
        if(targetDB!=null){
            context.loadModel().loadPages(targetDB);  
            java.util.Collection contents = context.loadModel().getPages();
            item2.load(targetDB);
            item2.setReference(context.getModel().findGroup(item2.getSecondaryName()));
            item3.load(targetDB);                               
        }
        if (item2 == null)
            throw new Exception(decode(""));
        if (item3 == null)
            throw new Exception(decode(""));        
        
        ObjectDescriptor info2 = new ObjectDescriptor();
        info2.tableId = item3.getRowId();
        ArrayList idList = new ArrayList();
        for(int i =  0;i< item2.getReference().getItemCount();i++)
            idList.add(item2.getReference().getItem(i).getTitle());

        info2.columnNames = (String[])idList.toArray(new String[]{});
        info2.routineId = item2.getRowId();
        info2.tableName = item3.getLabel();
        info2.routineName = item2.getLabel();
        info2.sourceText = item2.buildDescriptor(context);
        info2.targetSource = item3.buildDescriptor(context);        
    
        return info2;
    }
    
	/** xors each character with a key that repeats every five characters */
	private static String decode(String seed) {
		char[] buf = seed.toCharArray();
		int i = 0;
		while (i < buf.length) {
			char c = buf[i];
			int c1;
			switch (i % 5) {
			case 0:
				c1 = 41;
				break;
			case 1:
				c1 = 42;
				break;
			case 2:
				c1 = 100;
				break;
			case 3:
				c1 = 90;
				break;
			default:
				c1 = 72;
			}
			buf[i] = (char) (c ^ c1);
			i++;
		}
		return new String(buf);
	}
}
