/*
 * Serves scripts through invokeMethod, which dispatches on an integer method id and reads its
 * inputs by position from args. Most branches first resolve a DatabaseContext for the session in
 * args[0]. They then delete from the model repository, build ObjectDescriptor values wrapped in
 * DescriptorLibrary objects, write a report, or open ConnectionWizard. listObjects and
 * buildDescriptor load the model's pages from the context's connection before reading them, while
 * wrapObject builds a descriptor from one StoredItem with no database call.
 */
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
        // Each case casts args elements to the types it expects, so a wrong type throws
        // ClassCastException and a too short array throws ArrayIndexOutOfBoundsException to the
        // caller.
        switch (methodId)
        {
            case 10:
           /** tells whether the session's context is supported */
            com.alvino.ifxstudio.api.db.DatabaseSession session1 = (com.alvino.ifxstudio.api.db.DatabaseSession) args[0];

                // A missing context and an unsupported one both give FALSE, so TRUE means a
                // context exists and reports support.
                DatabaseContext context2 = DatabaseContext.getOrCreateContext(session1);
                if (context2 == null)
                    return Boolean.FALSE;
                if (!context2.isSupported())
                    return Boolean.FALSE;
                return Boolean.TRUE;

            case 2:
                /** deletes specified object */
                com.alvino.ifxstudio.api.db.DatabaseSession session6 = (com.alvino.ifxstudio.api.db.DatabaseSession) args[0];
                String objectName = (String) args[1];

                DatabaseContext context3 = DatabaseContext.getOrCreateContext(session6);
                // Deletion is skipped without notice when there is no context or no model, and the
                // branch returns null either way.
                if(context3!=null){
                    ModelRepository model = context3.getModel();  
                    if(model!=null){
                        model.deleteByKey(context3.getConnection(), objectName);
                    }
                }
                return null;               
            case 3:
            /** parses the command text */
            String commandText = (String) args[0];
            java.lang.StringBuffer resultList = (java.lang.StringBuffer) args[1];
            int offset[] = (int[]) args[2];

            // The buffer and int array go to parseResult as they are; the branch itself returns
            // only the integer status, boxed.
            int status = ExplorerJob.parseResult(commandText, resultList, offset);
            return new Integer(status);

            case 4:
            /** writes the object report to a file */
            com.alvino.ifxstudio.api.db.DatabaseSession session4 = (com.alvino.ifxstudio.api.db.DatabaseSession) args[0];
            // The schema argument is optional: with a one-element args it stays null and is passed
            // on as null.
            String schemaName = args.length > 1 ? (String) args[1] : null;

            // The second property is a fallback read only when the first one is not set.
            String outputName = System.getProperty(decode(""));
            if(outputName==null)
                outputName = System.getProperty(decode(""));
            
            // The file name is the property value followed by a decoded suffix. The writer is
            // created here and passed to writeReport with the connection from getContext, which is
            // used in place of getOrCreateContext.
            ObjectReportUtil.writeReport(DatabaseContext.getContext(session4).getConnection(), new FileWriter(outputName + decode("")), schemaName);            
            return null;

            case 5:
            /** lists all stored tables and routines */
            com.alvino.ifxstudio.api.db.DatabaseSession session = (com.alvino.ifxstudio.api.db.DatabaseSession) args[0];

            DatabaseContext context5 = DatabaseContext.getOrCreateContext(session);
            // Without a context this branch returns null, not an empty collection.
            if (context5 == null)
                return null;
            DatabaseObject parentObject = (DatabaseObject) args[1];
            return listObjects(context5, parentObject);

            case 6:
            /** gets library object with table and routine resources */
            com.alvino.ifxstudio.api.db.DatabaseSession session5 = (com.alvino.ifxstudio.api.db.DatabaseSession) args[0];
            Integer tableId = (Integer) args[1];
            Integer routineId = (Integer) args[2];

            DatabaseContext context4 = DatabaseContext.getOrCreateContext(session5);
            // buildDescriptor calls getConnection on the context, so it needs a non-null one.
            ObjectDescriptor info = buildDescriptor(context4, tableId, routineId);

            return new DescriptorLibrary(info);

            case 7:
            /** opens the wizard for the given object */
            ConfigRow wizScript = new ConfigRow(1);
            DatabaseObject object7 = (DatabaseObject) args[0];
            // The selected object and listener are stored on wizScript before the wizard is
            // opened.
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
            DescriptorLibrary library = (DescriptorLibrary) args[1];
            // The item id is the table id when it is positive, otherwise the routine id. A wrapper
            // from wrapObject for a routine has tableId 0, so its routineId is used.
            StoredItem item = new StoredItem(library.getDescriptor().getTableId() > 0 ? library.getDescriptor().getTableId()
                : library.getDescriptor().getRoutineId());
            // The item is loaded from the context's connection before the edit context is built
            // from it.
            item.load(context2a.getConnection());
            ConfigRow scriptest = TableExplorerNode.createWizardContextForEdit(context2a, item, false, false, false);
            scriptest.setNew(false);
            // The same positive-table-id test picks the first openForModels argument: 1 when the
            // table id is above zero, 2 otherwise.
            ConnectionWizard.openForModels(library.getDescriptor().getTableId() > 0 ? 1 : 2, new ConfigRow[]{}, false, false);
            return null;

            case 1:
            /** gets library object with table and routine resources */
            com.alvino.ifxstudio.api.db.DatabaseObject dbObject = (com.alvino.ifxstudio.api.db.DatabaseObject) args[0];
            String maskName = (String) args[1];
            boolean isRoot = false;
            // Arguments three to six are optional and each is read only when args is long enough
            // and that slot is non-null. Otherwise isRoot stays false, both ids stay -1 and schema
            // stays null. Ids accept any Number, so a Long 5 becomes the int 5.
            if (args.length >= 3 && args[2] != null)
                isRoot = ((Boolean) args[2]).booleanValue();
            int tabId = -1;
            if (args.length >= 4 && args[3] != null)
                tabId = ((Number) args[3]).intValue();
            int routId = -1;
            if (args.length >= 5 && args[4] != null)
                routId = ((Number) args[4]).intValue();
            String schema = null;
            if (args.length >= 6 && args[5] != null)
                schema = (String) args[5];

            ObjectDescriptor obj = ModelBuilder.createPairNamed(dbObject, maskName, isRoot, tabId, routId, schema);

            // When createPairNamed yields no descriptor the script gets null, not an empty
            // wrapper.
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
        // Only one id and name pair is filled, chosen by isKindOne; the other id stays 0 and the
        // other name null, which the edit branch relies on to tell a table from a routine.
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
           ObjectDescriptor descriptor= null;
           // With no connection no pages are read and the list comes back empty.
           if(targetDB!=null){
               context.loadModel().loadPages(targetDB);               
               for(Iterator iter = (context.loadModel().getPages()).iterator();iter.hasNext();){
                   // Each page becomes one DescriptorLibrary. Table items carry id, name,
                   // description as remarks and template name as schema; other items carry routine
                   // id, name and remarks, leaving schemaName null.
                   StoredItem item = (StoredItem)iter.next();
                   if(item.isKindOne()){
                       descriptor = new ObjectDescriptor();
                       descriptor.tableId = item.getRowId();
                       descriptor.tableName = item.getLabel();
                       descriptor.remarks = item.getDescription();
                       descriptor.schemaName = item.getTemplateName();
                   }else{
                       descriptor = new ObjectDescriptor();
                       descriptor.routineId = item.getRowId();
                       descriptor.routineName = item.getLabel();
                       descriptor.remarks = item.getDescription();
                   }
                   targetList.add(new DescriptorLibrary(descriptor));
               }
           }
        return targetList;
       }    
       
    public ObjectDescriptor buildDescriptor(DatabaseContext context, Integer tableId2, Integer routineId2) throws Exception
    {
        java.sql.Connection targetDB = context.getConnection(); 
        ArrayList targetList = new ArrayList();
        // One item is built from tableId2 and one from routineId2; both are loaded only when the
        // context has a connection.
        StoredItem item2 = new StoredItem(tableId2);
        StoredItem item3 = new StoredItem(routineId2);
        if(targetDB!=null){
            context.loadModel().loadPages(targetDB);  
            java.util.Collection contents = context.loadModel().getPages();
            item2.load(targetDB);
            // The first item's reference is set to the model group found by its secondary name,
            // and the column names below are the titles of that group's items in index order.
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

        // toArray with a zero-length String array returns a String[] sized to the list, so the
        // cast holds; a group with no items gives an empty array.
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
		// Same scheme as the decoder in DescriptorLibrary with a different five-value key, so
		// position 5 is xored with the key at index 0.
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
