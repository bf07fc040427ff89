/*
 * Builds and saves the records behind a database object: a DbRecord, StoredItem definitions tied
 * to a Catalog of column names, and, in the non-full case, a Record layout with two
 * TableDefinitions built from table metadata. createPairNamed is the entry point. It loads a
 * DatabaseContext, saves the catalog and the DbRecord, then either calls buildLinkedModel twice or
 * builds the layouts and calls buildFullModel and buildObjectModel. Each builder fills blank
 * labels from context queries and copies a TypedMap of options into the item through applyOptions.
 * Records are saved before the definitions that take their ids, and extractOptions reads the same
 * option fields back out.
 */
package com.alvino.hpl.util;

import com.alvino.hpl.explorer.DatabaseContext;
import com.alvino.hpl.model.Batch;
import com.alvino.hpl.model.Catalog;
import com.alvino.hpl.model.DbRecord;
import com.alvino.hpl.model.Record;
import com.alvino.hpl.model.StoredItem;
import com.alvino.hpl.model.TableDefinition;
import com.alvino.hpl.model.Task;
import com.alvino.ifxstudio.api.db.DatabaseObject;
import com.alvino.ifxstudio.api.db.DatabaseSession;
import com.alvino.ifxstudio.informix.tableeditor.IfxTableMetaData;
import com.alvino.ifxstudio.util.ServerStudioUtils;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Vector;

public class ModelBuilder {

    /**
     * Separator used by stripAfterColon to cut a profile value down to its leading part.
     */
    private final static char COLON = ':';

	/**
	 * Builds an unsaved DbRecord: the notes join the object's owner and name with decoded
	 * separators, the code is the object's database, and the name is the given owner.
	 */
	public static DbRecord newModelForObject(String owner, DatabaseObject object) {
		DbRecord model;
		model = new DbRecord();
		model.setNotes(decodeText("")+object.getOwner()+decodeText("")+object.getName());
		model.setCode(object.getDatabase());
		model.setName(owner);
		return model;
	}
	
	/**
	 * Same shape as newModelForObject, but the table name is passed in directly as the notes;
	 * nothing is written to the database.
	 */
	public static DbRecord newModel(String owner, String tableName, String database) {
		DbRecord model;
		model = new DbRecord();
		model.setNotes(tableName);
		model.setCode(database);
		model.setName(owner);
		return model;
	}
	
	/**
	 * Creates and saves one StoredItem through the context's connection; full selects kind 1,
	 * otherwise kind 2. grp may be null, as createPairNamed passes it, and the item is then saved
	 * with a null group.
	 */
	public static StoredItem buildLinkedModel(DatabaseContext context, Batch grp, String locale, Catalog charset, String zone, String note, 
	        TypedMap options, int itemId, boolean full, String schemaName) throws SQLException {
		
		// Schema names are cut to at most ten characters before any query, e.g. "inventory_main"
		// (14 chars) becomes "inventory_".
		schemaName = truncateToTen(schemaName);
		
		// A missing or blank locale is looked up per schema when one is given, otherwise taken
		// from the database version.
		if (locale == null || decodeText("").equals(locale)) {
			if (schemaName != null)
			    locale = context.queryInfo(decodeText(""), schemaName);
			else
			    locale = context.getDbVersion();
		}
		StoredItem def = new StoredItem(itemId);
		def.setLocation(context.getRootSession().getServerName());
		def.setGroup(grp);
		def.setKindId(full ? 1 : 2);
		def.setChecked(true);
		def.setPrimaryName(zone);
		String charsetLabel = charset != null ? charset.getLabel() : "";
		// A blank catalog label is replaced by naming the catalog after the database encoding and
		// then rereading the label it produces.
		if (charsetLabel == null || decodeText("").equals(charsetLabel)) {
			charset.setName(context.getDbEncoding());
			charsetLabel = charset.getLabel();
		}
        def.setSecondaryName(charsetLabel);
		
        def.setDescription(note);
		def.setLabel(locale);
		applyOptions(def, options);
		def.save(context.getConnection());
		return def;
	}
	
    /**
     * Null passes through and strings of ten characters or fewer are returned as they are.
     */
    private static String truncateToTen(String s) {
        if (s == null)
            return null;
        if (s.length() > 10)
            return s.substring(0, 10);
        return s;
    }

    /**
     * Assembles a kind-2 StoredItem from the model, the table definition, that definition's source
     * Record and the catalog. Each blank label is filled from a schema-specific query when
     * schemaName is given, otherwise from database-wide settings.
     */
    public static StoredItem buildFullModel(DatabaseContext context, String locale, 
            Catalog charset, DbRecord model, TableDefinition inspect, Batch grp, TypedMap options, 
            int itemId, String schemaName) throws SQLException {

        schemaName = truncateToTen(schemaName);
        if (locale == null || decodeText("").equals(locale)) {
            if (schemaName != null)
                locale = context.queryInfo(decodeText(""), schemaName);
            else
                locale = context.getDbVersion();
        }

        StoredItem def = new StoredItem(itemId);
        
        String owner = context.getSession().getProfile().getParameterValue(decodeText(""));
        // Keeps only the text before the first colon, e.g. "admin:prod" becomes "admin".
        owner = stripAfterColon(owner);
        
        def.setKindId(2);
        def.setLabel(locale);
        
        String charsetLabel = charset != null ? charset.getLabel() : "";
        if (charsetLabel == null || decodeText("").equals(charsetLabel)) {
        	charset.setName(context.getDbEncoding());
    		charsetLabel = charset.getLabel();
        }
        
        String modelLabel = model != null ? model.getLabel() : "";
        // The model code is captured before the label refresh, so later setDatabase and
        // setDescription use the code the caller supplied.
        String modelCode = model != null ? model.getCode() : null;
        if (modelLabel == null || decodeText("").equals(modelLabel)) {
            if (schemaName != null)
                model.setName(DatabaseContext.queryDbSetting(schemaName, context.getAccessor().getConnection()));
            else
                model.setName(DatabaseContext.queryDbSetting(modelCode, context.getAccessor().getConnection()));
            modelLabel = model.getLabel();
        }
        
        String inspectLabel = inspect != null ? inspect.getLabel() : "";
        if (inspectLabel == null || decodeText("").equals(inspectLabel)) {
            if (schemaName != null)
                inspect.setName(context.queryInfo(decodeText(""), schemaName));
            else
                inspect.setName(context.getDbLocale());
            inspectLabel = inspect.getLabel();
        }
       
        // The layout is not passed in; it is the source reference already attached to inspect.
        Record layout = inspect != null ? inspect.getSourceRef() : null;
        String layoutLabel = layout != null ? layout.getLabel() : "";
        if (layoutLabel == null || decodeText("").equals(layoutLabel)) {
            if (schemaName != null)
                layout.setLabel(context.queryInfo(decodeText(""), schemaName));
            else
                layout.setLabel(context.getDbCharset());
        }
        
        // The group's state value becomes the id of inspect and layout and the owner id of the
        // model, tying all of them to one group.
        if (grp != null) {
            int grpId = grp.getState();
            if (inspect != null) {
            	inspect.setId(grpId);
            }
            def.setGroup(grp);
            if (model != null) {
                model.setOwnerId(grpId);
            }
            if (layout != null) {
                layout.setId(grpId);
            }
        }
        
        def.setTemplate(inspect);
        def.setReference(charset);
        def.setSecondaryName(charsetLabel);
        def.setPrimaryName(inspectLabel);
        def.setLocation(context.getRootSession().getServerName());

        applyOptions(def, options);
        
        // Order matters here: model, catalog and layout are saved before def, and inspect is saved
        // last, because inspect takes the layout's id as its kind and the model as its query
        // definition.
        if (model != null) {
            model.save(context.getConnection());
        }
        Connection connection = context.getConnection();
        if (charset != null)
        	charset.save(connection);
        if (layout != null)
            layout.save(connection);
        def.save(connection);
        if (inspect != null) {
        	// These fields are set only after layout.save has run, so getId reflects the saved
        	// layout.
        	inspect.setRemarks(modelLabel);
        	inspect.setDatabase(modelCode);
        	inspect.setOwner(decodeText(""));
        	inspect.setQueryDefinition(model);
        	inspect.setKind(layout.getId());
        	inspect.save(connection);
        }
        // The description is set after def.save, on the object that is returned.
        def.setDescription(modelCode);
        return def;
    }
    
    /**
     * Null stays null and a value without a colon is returned unchanged; "dev:main" yields "dev".
     */
    private static String stripAfterColon(String owner) {
        if (owner == null)
            return null;
        if (owner.indexOf(COLON) == -1)
            return owner;
        return owner.substring(0, owner.indexOf(COLON));
    }

	/**
	 * Builds a kind-1 StoredItem for a concrete table object after loading the context's model.
	 * Unlike buildFullModel, charset, def and its source layout are used without null checks.
	 */
	public static StoredItem buildObjectModel(DatabaseContext context, String locale, Catalog charset, DatabaseObject dbObject, TableDefinition def, 
	        Task appl, Batch grp, TypedMap options, int itemId, String schemaName) throws SQLException {

		context.loadModel();

        schemaName = truncateToTen(schemaName);
        if (locale == null || decodeText("").equals(locale)) {
            if (schemaName != null)
                locale = context.queryInfo(decodeText(""), schemaName);
            else
                locale = context.getDbVersion();
        }

        StoredItem dto = new StoredItem(itemId);
		dto.setKindId(1);
		dto.setLabel(locale);
		// Only the catalog name is refreshed here; its label is read again when the secondary name
		// is set below.
		if (charset.getLabel() == null || decodeText("").equals(charset.getLabel())) {
			charset.setName(context.getDbEncoding());
		}
		if (def.getLabel() == null || decodeText("").equals(def.getLabel())) {
            if (schemaName != null)
                def.setName(context.queryInfo(decodeText(""), schemaName));
            else
                def.setName(context.getDbLocale());
		}
		Record layout = def.getSourceRef();
		if (layout.getLabel() == null || decodeText("").equals(layout.getLabel())) {
            if (schemaName != null)
                layout.setLabel(context.queryInfo(decodeText(""), schemaName));
            else
                layout.setLabel(context.getDbCharset());
		}

		// With a group, its state becomes the id of def and layout, and an optional task is
		// attached to the layout after a blank title is filled from a schema query or the database
		// time zone.
		if (grp != null) {
			int grpId = grp.getState();
			dto.setGroup(grp);
			def.setId(grpId);
			layout.setId(grpId);
			if (appl != null) {
				if (appl.getLabel() == null || decodeText("").equals(appl.getLabel())) {
		            if (schemaName != null)
		                appl.setTitle(context.queryInfo(decodeText(""), schemaName));
		            else
		                appl.setTitle(context.getDbTimeZone());
				}
				layout.setAttachment(appl);
			}
		}
		
		// The table name and database come from the object itself, so def points at the real
		// table.
		def.setTableName(dbObject.getName());
		def.setDatabase(dbObject.getDatabase());
		def.setOwner(decodeText(""));
		
		dto.setSecondaryName(charset.getLabel());
		dto.setPrimaryName(def.getLabel());
		dto.setLocation(context.getRootSession().getServerName());

		applyOptions(dto, options);
        // Save order: catalog, item, layout, then def, which takes the saved layout's id as its
        // kind.
        Connection connection = context.getConnection();
		charset.save(connection);
		dto.save(connection);
		layout.save(connection);
		def.setKind(layout.getId());
		def.save(connection);
		
		return dto;
	}
    
    /**
     * Rejects a null map or item with IllegalArgumentException. Style, summary, extension and tag
     * are applied only when present (non-zero int or non-null string); depth, grid row, span and
     * min and max lengths are always written from the map.
     */
    private static void applyOptions(StoredItem dto, TypedMap opt) {
        if (opt == null)
            throw new IllegalArgumentException(decodeText(""));
        if (dto == null)
            throw new IllegalArgumentException(decodeText(""));
        
        int front = opt.getInt(decodeText(""));
        if (front != 0)
            dto.setStyle(front);

        String back = opt.getString(decodeText(""));
        if (back != null)
            dto.setSummary(back);

        String marker = opt.getString(decodeText(""));
        if (marker != null)
            dto.setExtension(marker);

        String label = opt.getString(decodeText(""));
        if (label != null)
            dto.setTag(label);

        dto.resetDepth(opt.getInt(decodeText("")));
        
        dto.setGridY(opt.getInt(decodeText("")));
        dto.setSpanY(opt.getInt(decodeText("")));
        dto.setMinLength(opt.getInt(decodeText("")));
        dto.setMaxLength(opt.getInt(decodeText("")));
    } 
    
    /**
     * Reverse of applyOptions: every field goes into a new map, zeros and nulls included. A style
     * of 0 is stored but skipped on the way back, so a round trip leaves the target's existing
     * style in place.
     */
    public static TypedMap extractOptions(StoredItem dto) {
        TypedMap opt = new TypedMap();
        
        int front = dto.getStyle();
        opt.putInt(decodeText(""), front);

        String back = dto.getSummary();
        opt.putString(decodeText(""), back);
        
        String marker = dto.getExtension();
        opt.putString(decodeText(""), marker);

        String label = dto.getTag();
        opt.putString(decodeText(""), label);
        
        int ndepth = dto.getDepth();
        opt.putInt(decodeText(""), ndepth);

        int ngrid = dto.getGridY();
        opt.putInt(decodeText(""), ngrid);

        int nspan = dto.getSpanY();
        opt.putInt(decodeText(""), nspan);

        int nmin = dto.getMinLength();
        opt.putInt(decodeText(""), nmin);
        
        // The maximum comes from getMaxLengthValue, while applyOptions writes it with
        // setMaxLength.
        int nmax = dto.getMaxLengthValue();
        opt.putInt(decodeText(""), nmax);
        
        return opt;
    }
	
    /**
     * Creates the model and object definitions for the specified database object.
     */
    public static ObjectDescriptor createPair(DatabaseObject dbObject, String objForm, boolean full, int length, int columns) throws SQLException {
        // A null verName makes createPairNamed build the model notes from the object's path.
        return createPairNamed(dbObject, objForm, full, length, columns, null);
    }
    
    /**
     * Creates the model and object definitions for the specified database object,
     * using the given name for the model notes if not null.
     */
    public static ObjectDescriptor createPairNamed(DatabaseObject dbObject, String objForm, boolean full, int length, int columns, String verName) throws SQLException {
    	
    	DatabaseSession session = dbObject.getAccessor().getSession();
    	
        // ensure context is loaded and ready for use
        DatabaseContext context = DatabaseContext.getOrCreateContextWithDefault(session);
        // Returns null when no context can be found or created for the session.
        if (context == null)
            return null;
        context.loadModel();
        Connection connection2 = context.getConnection(); 
        
        // identify database and charset
    	String owner = dbObject.getDatabase();
        String charset = DatabaseContext.queryDbEncoding(connection2);
        
        // determine column names
        Vector columnNames = new Vector();
        // With several columns, objForm is split at its last dot, scanning back to index 1 and
        // stopping at a path separator. "data/out.txt" with 3 columns gives "data/out1.txt",
        // "data/out2.txt", "data/out3.txt"; "a/b" with 2 gives "a/b1", "a/b2"; ".cfg" keeps its
        // leading dot and gives ".cfg1".
        if (columns > 1) {
            String base = objForm;
            String suffix = "";
            for (int c = base.length()-1; c > 0; c--) {
                char ch = base.charAt(c);
                if (  ch == '.'  ) {
                    suffix = base.substring(c);
                    base = base.substring(0, c);
                    break;
                } else if (  ch == '/' || ch == '\\'  ) {
                    break;
                }
            }
            for (int a = 0; a < columns; a++)
                columnNames.add(base + "" + String.valueOf(a+1) + suffix);
        } else {
            // Values of columns up to 1, including zero and negatives, give a single name equal to
            // objForm.
            columnNames.add(objForm);
        }
        
        // The catalog is named after the connection's encoding, holds one item per column name,
        // and is saved before any definition refers to it.
        Catalog charsetRef = new Catalog(charset);
        int count = columnNames.size();
        for (int a = 0; a < count; a++) {
            String name = (String) columnNames.get(a);
            charsetRef.addNewItem(name);
        }
        charsetRef.save(connection2);
        
        // determine model name
        String modelName = context.queryInfo(decodeText(""), decodeText(""));

        boolean quote = false;
    	try {
        	// The flag is true only for a Boolean.TRUE session property keyed by the database name
        	// plus a decoded suffix; a missing or non-boolean value, or an exception, leaves it
        	// false.
        	quote = Boolean.TRUE.equals(session.getProperty(owner + decodeText("")));
        } catch (Exception ex) {
        	quote = false;
        }

        // determine option flags based on the given option
        TypedMap options = new TypedMap();
        // Full mode stores 2, other modes 129; a length is stored only when positive.
        options.putIntA(full ? 2 : 129);
        if (length > 0)
        	options.putIntB(length);
        
        StoredItem modelDef;
        StoredItem objectDef;
        
        // create model for the object
        DbRecord model = new DbRecord(-1);
        model.setCode(dbObject.getDatabase());
        String objName;
        if (quote)
        	objName = ""+dbObject.getOwner()+decodeText("")+ServerStudioUtils.quotedNames(dbObject);
        else
        	objName = ServerStudioUtils.quotedNames(dbObject);
        // use object path if verName not specified
        if (verName == null)
            verName = decodeText("") + objName;
        // The model is saved before either branch so its label can serve as the first item's
        // primary name and it can be linked to a layout definition.
        model.setNotes(verName);
        model.save(connection2);
        
        // Full mode stores two linked items: the first (kind 2) is named after the model label,
        // the second (kind 1) after the object name. Each is saved inside buildLinkedModel and
        // then again here.
        if (full) {
        	
        	// define and store the model and object definitions
	    	modelDef = buildLinkedModel(context, null, modelName, charsetRef, model.getLabel(), owner, 
	    			options, StoredItem.NEW_ID, false, null);
	        modelDef.save(connection2);
	        
	        objectDef = buildLinkedModel(context, null, modelName, charsetRef, objName, owner, 
	        		options, StoredItem.NEW_ID, true, null);
	        objectDef.save(connection2);
	
        } else {
        	
        	// build layout and table definitions from the object's metadata
            IfxTableMetaData layoutMD = new IfxTableMetaData(dbObject);
            Record layout = new Record(-1);
            TableDefinition layoutDef1 = new TableDefinition(-1);
            TableDefinition layoutDef2 = new TableDefinition(-1);
            TableLayouts.buildColumnsWithFlags(layoutMD, layout, layoutDef1, layoutDef2);
            
            String grpId = context.getServerModel().getKey();
        	Connection client = context.getConnection();
            layout.setLabel(modelName);
            layout.save(client);
            layout.setRegion(grpId);
            
        	layoutDef2.setName(modelName);
            layoutDef2.setSourceRef(layout);
            layoutDef2.setQueryDefinition(model);
            layoutDef2.save(client);
    
        	layoutDef1.setName(modelName);
            layoutDef1.setSourceRef(layout);
        	layoutDef1.setTableName(objName);
            layoutDef1.save(client);

            // define and store the model and object definitions
	        modelDef = buildFullModel(context, modelName, charsetRef, model, layoutDef2,
	                null, options, StoredItem.NEW_ID, null);
            objectDef = buildObjectModel(context, modelName, charsetRef, dbObject, layoutDef1,
                    null, null, options, StoredItem.NEW_ID, null);
 	    	
      }
        
        // sets up values to be sent back, in addition to view and object 
    	ObjectDescriptor dto = new ObjectDescriptor();
        // The table id comes from the object item and the routine id from the model item; both
        // names use the same queried model name.
        dto.tableId = objectDef.getRowId();
        dto.routineId = modelDef.getRowId();
        dto.columnNames = (String[]) columnNames.toArray(new String[columnNames.size()]);
        dto.tableName = modelName;
        dto.routineName = modelName;
        
        // Descriptors are built only after both items have been saved.
        dto.sourceText = modelDef.buildDescriptor(context);
        dto.targetSource = objectDef.buildDescriptor(context);

        return dto;
        
    }

    /**
     * Only makes sure a context exists for the session; the returned context is discarded.
     */
    public static void releaseSession(DatabaseSession session, String dbName) throws SQLException {
        DatabaseContext.getOrCreateContext(session);
    }

	// XOR each character with a five-value rotating key
	private static String decodeText(String s) {
		// XOR is its own inverse, so the same routine both encodes and decodes. The key depends
		// only on position, so output length always equals input length.
		char[] buffer = s.toCharArray();
		int count = buffer.length;
		int i = 0;
		while (i < count) {
			int key;
			switch (i % 5) {
			case 0:
				key = 0x03;
				break;
			case 1:
				key = 0x77;
				break;
			case 2:
				key = 0x7e;
				break;
			case 3:
				key = 0x14;
				break;
			default:
				key = 0x78;
				break;
			}
			buffer[i] = (char) (buffer[i] ^ key);
			i++;
		}
		return new String(buffer);
	}
}
