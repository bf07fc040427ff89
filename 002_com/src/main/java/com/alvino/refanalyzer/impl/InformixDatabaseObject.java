/*
 * Wraps a database object for the reference analyzer, forwarding icon, action, document-class and
 * syntax queries to a delegate DatabaseObject while saving its identity to XML and reading it
 * back. The delegate is the wrapped source object, or one synthesized by the accessor, or one
 * built by InformixObjectFactory during loadXML. createXML writes name, owner, the database (only
 * when it differs from the accessor's current one), properties, table metadata from the source
 * object and an id. loadXML reads the same shape back, rebuilds the delegate and caches the
 * metadata's create SQL in sqlText, which getSyntax then returns instead of asking the delegate.
 */
package com.alvino.refanalyzer.impl;

import com.alvino.ifxstudio.api.action.StudioAction;
import com.alvino.ifxstudio.api.db.DatabaseAccessor;
import com.alvino.ifxstudio.api.db.DatabaseObject;
import com.alvino.ifxstudio.api.tableeditor.TETableMetaData;
import com.alvino.ifxstudio.informix.InformixObjectFactory;
import com.cyvevel.xml.AxmlNode;
import com.cyvevel.xml.Exemelable;

import java.sql.SQLException;
import java.util.HashMap;

import javax.swing.Icon;

class InformixDatabaseObject  
    extends BaseDatabaseObject implements Exemelable
{
	public static final String EMPTY= "";
    /**
     * Set only by the wrapping constructor; createXML looks for table metadata on it only when it
     * is non-null.
     */
    DatabaseObject sourceObject;
    /**
     * The forwarding methods call this without a null check, so it must be set first; the
     * accessor-only and no-argument constructors leave it null until loadXML assigns it.
     */
    DatabaseObject delegate;
    /**
     * Filled only by loadXML from the metadata's create SQL, one statement per line; when non-null
     * it wins over the delegate in getSyntax whatever syntaxType and dialectId are.
     */
    String sqlText;

    AxmlNode xmlNode;

    /**
     * Used by createFromXML, which fills the empty owner and name right after through loadXML.
     */
    InformixDatabaseObject(DatabaseAccessor accessor){
        super(accessor, "", "");
    }
    public InformixDatabaseObject( DatabaseObject sourceObject){
        super( sourceObject.getAccessor(), sourceObject.getOwner(), sourceObject.getName());
        this.sourceObject= sourceObject;
        // Source and delegate are the same object, so the wrapper is usable at once without
        // loadXML.
        this.delegate= this.sourceObject;
    }
    public InformixDatabaseObject( DatabaseAccessor accessor, String owner, String name, int id){
        super( accessor, owner, name);
        this.databaseId= id;
        // The delegate is synthesized for the accessor's current database, not for a database
        // passed in.
        this.delegate= accessor.synthesizeObject( 1, name, owner, accessor.getDatabase());
    }
    /**
     * With no accessor, loadXML takes its accessor-null branch and may install a
     * LazyDatabaseAccessor read from a child node.
     */
    InformixDatabaseObject(){
        super( null, null, null);
    }
    public int getType()
    {
        return 1;
    }
    public String getTypeDescription()
    {
        return decode("");
    }
    public String getSyntax(int syntaxType, int dialectId)
        throws SQLException
    {
        if(sqlText!= null)
            return sqlText;
        return delegate.getSyntax(syntaxType, dialectId);
    }
    public boolean isActionEnabled(int i)
    {
        return delegate.isActionEnabled(i);
    }
    public StudioAction[] getCustomActions()
    {
        return delegate.getCustomActions();
    }
    public boolean isActionSupported(int i)
    {
        return delegate.isActionSupported(i);
    }
    public Icon getIcon(int size)
    {
        return delegate.getIcon(size);
    }

    public AxmlNode createXML( AxmlNode parent){
        AxmlNode thisNode= parent.addNode( decode(""));
        thisNode.setAttribute( decode(""), getName());
        if( getOwner()!= null)
        	thisNode.setAttribute( decode(""), getOwner());
        
        // idVal starts as getID(); -1 means no id attribute is written. If getID() is -1 and the
        // source metadata holds table id 42, the attribute is written as 42 instead.
        int idVal= getID();
        // Only write out database when it is different from current
        if( accessor== null || accessor.getDatabase()== null || !accessor.getDatabase().equals( getDatabase()))
        	thisNode.setAttribute( decode(""), getDatabase());

        // Properties
        if( properties!= null){
            // With null properties no properties node is written, and loadXML then reads no
            // properties.
            ValueXmlCodec.writeMapToXml( properties, thisNode.addNode( decode("")));
        }

        if( sourceObject!= null)
        {
            // this is a table and we want to store the metadata.
            TETableMetaData metaData= (TETableMetaData) sourceObject.getProperty( decode(""));
            if( metaData!= null){
                XmlTableMetaData xmlMetaData= new XmlTableMetaData( metaData);
                // The metadata id replaces only a missing (-1) object id, never a real one.
                if(getID()== -1 && xmlMetaData.getTableId()!= -1)
                    idVal= xmlMetaData.getTableId();
                xmlMetaData.createXML( thisNode);

            }
        }
        if( idVal!= -1)
        	thisNode.setAttribute( decode(""), idVal);
        return thisNode;    
    }
    public Class getDocumentClass( int type){
        return delegate.getDocumentClass( type);
    }

    public void loadXML( AxmlNode xmlNode){
    	// A missing database attribute falls back to the accessor's database, or leaves the field
    	// as it is when there is no accessor; a missing id attribute becomes -1.
    	name= xmlNode.getAttribute( decode(""));
    	owner=  xmlNode.getAttribute( decode(""));
    	if( xmlNode.hasAttribute( decode("")))
    		database= xmlNode.getAttribute( decode(""));
    	else if( accessor!= null)
    		database= accessor.getDatabase();
    	if( xmlNode.hasAttribute( decode("")))
    		databaseId= xmlNode.getAttributeInt( decode(""));
    	else
    		databaseId= -1;
    	// Created here so the metadata put below always has a map to go into.
    	if(properties== null)
    		properties= new HashMap();

    	AxmlNode propsNode= xmlNode.getChildByTag( decode(""));
    	AxmlNode metaDataNode= null;
    	TETableMetaData metaData= null;
    	// The properties node only acts as a presence check; the map is read through xmlNode and a
    	// tag name rather than from propsNode.
    	if( propsNode!= null){
    		// Now read in all the properties
    		ValueXmlCodec.readMapFromXml( xmlNode, decode(""), properties);
    	}

    	metaDataNode= xmlNode.getChildByTag( XmlTableMetaData.tableTag);
    	if( metaDataNode!= null){
    		// Parsed with this object as its owner and stored in properties, from which the
    		// metadata is read back before the create SQL is built.
    		metaData= XmlTableMetaData.fromXML( metaDataNode, this);
    		// The ID is in metaData.getTableId()
    		properties.put( decode(""), metaData);
    	}
    	// With no accessor, a LazyDatabaseAccessor is loaded from the accessor child node when
    	// there is one; otherwise the delegate is created with a null accessor.
    	if( accessor== null){
    		AxmlNode accessorNode= xmlNode.getChildByTag( decode(""));
    		if( accessorNode!= null){
    			LazyDatabaseAccessor accessor= new LazyDatabaseAccessor();
    			accessor.loadXML( xmlNode.getChildByTag( decode("")));
    			this.accessor= accessor;
    		}
    		delegate= InformixObjectFactory.createObject( 1, accessor, name, owner, databaseId, null);
    		metaData= (TETableMetaData) properties.get( decode(""));
    	}
    	else{
    		delegate= InformixObjectFactory.createObject( 1, accessor, name, owner, databaseId, null);
    		metaData= (TETableMetaData) properties.get( decode(""));
    	}
		// Every non-null statement is followed by a newline, so ["a", null, "b"] gives "a\nb\n"; a
		// null array leaves sqlText unchanged.
		if( metaData!= null){
			String sql[]= metaData.getCreateSQL( 65584);
			if( sql!= null){
				StringBuffer buffer= new StringBuffer();
				for( int i= 0, ct= sql.length; i< ct; i++){
					if( sql[i]!= null)
						buffer.append( sql[i]).append( "\n");
				}
				sqlText= buffer.toString();
			}
		}
    }
    // XML factory methods
    public static InformixDatabaseObject createFromXML( DatabaseAccessor accessor, AxmlNode xmlNode){
        InformixDatabaseObject obj= new InformixDatabaseObject( accessor);
        obj.loadXML( xmlNode);
        return obj;
    }
	/**
	 * XORs each character with one of five fixed characters chosen by its position modulo 5; the
	 * shift of key has no effect because key is reassigned at the start of each pass.
	 */
	private static String decode( String str){
		char[] buff= str.toCharArray();
		for( int i= 0, ct= buff.length, key= 0; i< ct; i++, key<<=8){
			key= buff[i];
			switch( (i% 5)){
				case 0: key^= 'P'; break;
				case 1: key^= 'Z'; break;
				case 2: key^= 'u'; break;
				case 3: key^= '1'; break;
				default: key^= '+';
			}
			buff[i]= (char)key;
		}
		return new String( buff);
	}
}
