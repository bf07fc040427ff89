/*
 * A ReferenceObjectWrapper adapts a DatabaseObject to ReferenceObject. It stores itself, and
 * optionally its level, as properties on the wrapped object and caches the generated syntax.
 * Objects are ordered by type, then name ignoring case, then owner, database and server name,
 * where a null or empty value on either side counts as equal. compareToParsed applies the same
 * ordering to parsed SQL nodes, using mapObjectType to translate their types. writeXml saves the
 * level, the original flag, the object and the properties, and readXml chooses the object's class
 * from whichever child element is present.
 */
package com.alvino.refanalyzer.impl;

import com.alvino.global.SSLogger;
import com.alvino.ifxstudio.api.db.DatabaseAccessor;
import com.alvino.ifxstudio.api.db.DatabaseObject;
import com.alvino.ifxstudio.api.reference.ReferenceObject;
import com.alvino.ifxstudio.util.ServerStudioUtils;
import com.alvino.sqlparse.SqlNode2;
import com.cyvevel.xml.AxmlNode;
import com.cyvevel.xml.Exemelable;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.Vector;

final class ReferenceObjectWrapper     implements ReferenceObject,Exemelable {

    public static final String KEY_NAME = "";
    public static final String EMPTY = "";
    public static final String KEY_OWNER = "";
    public static final String KEY_DATABASE = "";
    public static final String KEY_SERVER = "";
    public static final String KEY_ID = "";
    public static final String KEY_ATTRIBUTES = "";
    
    

    /**
     * Null after the no-arg constructor until setObject or readXml assigns it; almost every other
     * method dereferences it.
     */
    private DatabaseObject dbObject;

    HashMap properties;

    /**
     * getProperty answers the level key from this field rather than from the property map.
     */
    int level;

    /**
     * Null until the first getSyntax call; getCachedSyntax only peeks and never triggers
     * generation.
     */
    String  cachedSyntax;

    /**
     * Round-tripped through XML as a boolean attribute.
     */
    boolean original;

    ReferenceObjectWrapper(DatabaseObject dbObject) {

      this.dbObject=dbObject;
      // Stores this wrapper as a property of the wrapped object.
      this.dbObject.putProperty(decodeString(""), this);
    }

    ReferenceObjectWrapper(DatabaseObject dbObject,int level) {

          this.dbObject=dbObject;
          this.level=level;

          // Stores the level boxed alongside the wrapper on the wrapped object.
          this.dbObject.putProperty(decodeString(""), new Integer(level));
          this.dbObject.putProperty(decodeString(""), this);
    }

    ReferenceObjectWrapper() {
    }

    public String getSyntax() throws SQLException    {

        if(cachedSyntax==null)  {

            // Generated only once with the fixed arguments 1 and 64. A null result is not cached,
            // so the call repeats, and an SQLException propagates, leaving the cache empty.
            cachedSyntax=dbObject.getSyntax(1, 64);
        }

        return cachedSyntax;
    }

    public String getCachedSyntax() {

        return cachedSyntax;
    }

    public DatabaseObject getObject()   {

        return dbObject;
    }

    void setObject(DatabaseObject dbObject2) {

        this.dbObject=dbObject2;
        // Stores the wrapper on the new object; the previous object keeps its old property.
        this.dbObject.putProperty(decodeString(""), this);
    }

    public int getType()    {

       return dbObject.getType();
    }

    public String getName() {

        return dbObject.getName();
    }

    public boolean isSameObject(ReferenceObject object) {

        // Reference identity is checked first, then the wrapped object's own isSameObject decides.
        return dbObject==object.getObject() || dbObject.isSameObject(object.getObject());
    }

    // maps the type of a parsed object to a database object type
    static int mapObjectType(int sqlType)   {

        // Maps listed parsed types to object types: for example 4 yields 21, and 15 shares the
        // result of 1. Any unlisted value, such as 3, falls through to 0.
        switch(sqlType) {

            case 1:
            case 15:
                return 1;
            case 2:
                return 2;
            case 4:
                return 21;
            case 5:
                return 22;
            case 8:
                return 5;
            case 9:
                return 6;
            case 11:
                return 12;
            case 13:
                return 3;
            case 14:
               return 4;

        }

        return 0;
    }

    static int compareOptional(String text1,String text2)   {

        // Missing values never decide: ("A", null) or ("", "B") give 0, while ("a", "B") gives a
        // negative value, ignoring case.
        if(text1==null || text2==null || text1.length()==0 || text2.length()==0) {

            return 0;
        }

        return text1.compareToIgnoreCase(text2);
    }

    static int compareNullable(String text1,String text2)   {

        // A non-null name sorts after null: (null, "x") gives -1, and two nulls give 0.
        if(text1!=null && text2!=null) {

            return text1.compareToIgnoreCase(text2);
        }
        else if(text1!=null) {

            return 1;
        }
        else if(text2!=null) {

            return -1;
        }

        return 0;
    }


    public int compareToParsed(SqlNode2 other) {

        // Compares the raw object type with the mapped parsed type by subtraction. Owner is then
        // compared with schema, database with catalog, and server name with alias.
        int i=dbObject.getType()-mapObjectType(other.getType());

        if(i!=0)    {

            return i;
        }

        i=compareNullable(dbObject.getName(),other.getName());

        if(i!=0)    {

            return i;
        }

        i=compareOptional(dbObject.getOwner(),other.getSchema());

        if(i!=0)    {

            return i;
        }

        i=compareOptional(dbObject.getDatabase(),other.getCatalog());

        if(i!=0)    {

            return i;
        }

        // Unlike compareTo, a failure while reading the server name here is not caught and
        // propagates.
        i=compareOptional(dbObject.getAccessor().getSession().getServerName(),other.getAlias());

        return i;
    }

    public int compareTo(ReferenceObject other) {

        DatabaseObject otherDBObject=other.getObject();

        // The difference of the type codes decides first; the sign is all that callers of a
        // comparison rely on.
        int i=dbObject.getType()-otherDBObject.getType();

        if(i!=0)    {

            return i;
        }

        i=compareNullable(dbObject.getName(),otherDBObject.getName());

        if(i!=0)    {

            return i;
        }

        i=compareOptional(dbObject.getOwner(),otherDBObject.getOwner());

        if(i!=0)    {

            return i;
        }

        i=compareOptional(dbObject.getDatabase(),otherDBObject.getDatabase());

        if(i!=0)    {

            return i;
        }

        // Reading the server name goes through the accessor and its session.
        try {

            i=compareOptional(dbObject.getAccessor().getSession().getServerName(),otherDBObject.getAccessor().getSession().getServerName());

            if(i!=0)    {

                return i;
            }
        }
        catch (Exception e)   {

           // If reading either server name throws, the result is the difference of the two
           // accessor hash codes, with a null accessor counting as 0. The method returns at once,
           // so the procedure check is skipped.
           DatabaseAccessor accessor=dbObject.getAccessor(),otherAccessor=otherDBObject.getAccessor();

           return ((accessor!=null ? accessor.hashCode():0)-(otherAccessor!=null ? otherAccessor.hashCode():0));
        }
            
        // Types are already equal at this point, so the check holds for both objects. For
        // procedures a string property breaks ties: the same reference, including both null, gives
        // 0, and one null is treated as empty.
        if(otherDBObject.getType()==DatabaseObject.PROCEDURE) {

            try {

                String myCreateAttributes=(String)dbObject.getProperty(decodeString(""));
                String otherCreateAttributes=(String)otherDBObject.getProperty(decodeString(""));

                if(myCreateAttributes==otherCreateAttributes)   {

                    return 0;
                }

                if(myCreateAttributes==null)    {

                    myCreateAttributes=EMPTY;
                }

                if(otherCreateAttributes==null)  {

                    otherCreateAttributes=EMPTY;
                }

                i=myCreateAttributes.compareToIgnoreCase(otherCreateAttributes);

                if(i!=0)    {

                    return i;
                }
            }
            catch (Exception e) {
            }
        }

        return 0;
    }


    /**
     * Orders by type, then numeric ID, then name; owner, database and server are not considered.
     */
    int compareIdentity(ReferenceObject other)  {

        DatabaseObject otherDBObject=other.getObject();

        int i=dbObject.getType()-otherDBObject.getType();

        if(i!=0)    {

            return i;
        }

        i=dbObject.getID()-otherDBObject.getID();

        if(i!=0)    {

            return i;
        }

        i=compareNullable(dbObject.getName(),otherDBObject.getName());

        if(i!=0)    {

            return i;
        }

        return 0;
    }


    /**
     * Synchronized lazy creation of the map, as in the link class.
     */
    public synchronized void setProperty(Object key,Object value) {

        if(properties==null) {
            properties=new HashMap();
        }

        properties.put(key,value);
    }

    public synchronized Object getProperty(Object key) {

        // The level key is answered from the level field, boxed, regardless of the map's contents.
        if(decodeString("").equals(key)) {

            return new Integer(level);
        }

        return (properties!=null) ? properties.get(key):null;
    }

    public boolean isOriginal() {

       return original;
    }

    public int getLevel() {

        return level;
    }

    public AxmlNode createXML(AxmlNode document) {

        // Writes with no id map.
        return writeXml(document,null);
    }

    public AxmlNode writeXml(AxmlNode document,HashMap map)  {

        AxmlNode node=document.addNode(decodeString(""));

        // Level and original are always written, so readXml can read them without checking that
        // they are present.
        node.setAttribute(decodeString(""),level);
        node.setAttribute(decodeString(""),original);

        // RowFilter is tested before Exemelable, so an object that is both receives the id map.
        if(dbObject instanceof RowFilter)   {

            RowFilter codec=(RowFilter)dbObject;

            codec.writeXml(node,map);

        }
        else if(dbObject instanceof Exemelable)   {

            ((Exemelable)dbObject).createXML(node);

        }
        else    {

            Exemelable object=null;

            // Objects that cannot write themselves are wrapped in an adapter chosen by type.
            // Procedure and view adapters first copy extra properties from the object, and every
            // adapter then receives one more property before it is written.
            if(dbObject.getType()==DatabaseObject.TABLE)   {

                object=new InformixDatabaseObject(dbObject);
            }
            else    if(dbObject.getType()==DatabaseObject.PROCEDURE)    {

                object=new DatabaseObjectWrapper(dbObject);

                ((DatabaseObject)object).putProperty(decodeString(""),dbObject.getProperty(decodeString("")));
                ((DatabaseObject)object).putProperty(decodeString(""), dbObject.getProperty(decodeString("")));
            }
            else    if(dbObject.getType()==DatabaseObject.VIEW)    {

                object=new ProcedureReference(dbObject);

                ((DatabaseObject)object).putProperty(decodeString(""),dbObject.getProperty(decodeString("")));
            }
            else    if(dbObject.getType()==DatabaseObject.TRIGGER)    {

                object=new RoutineReference(dbObject);
            }

            if(object!=null)   {

                ((DatabaseObject)object).putProperty(decodeString(""),dbObject.getProperty(decodeString("")));

                if(object instanceof RowFilter)    {

                    ((RowFilter)object).writeXml(node,map);
                }
                else {

                    object.createXML(node);
                }
            }
            else    {

                // For any other type nothing is written for the object itself and a debug message
                // is logged, so readXml on this element finds no object child.
                SSLogger.getLogger(this).debug(decodeString("")+((dbObject!=null) ? dbObject.getTypeDescription()+" "+ ServerStudioUtils.toSSObjectString(dbObject):decodeString("")));
            }
        }

        // Properties are written directly into the object's element, not into a child element.
        if(properties!=null)   {

            ValueXmlCodec.writeMapToXml(properties,node);
        }

        return node;
    }

    /**
     * Does nothing: rebuilding an object needs the accessor that only readXml takes.
     */
    public void loadXML(AxmlNode document) {


    }

    /**
     * Level and original are read before the object. The object's class is chosen by the first of
     * four child tags found, checked in a fixed order, and each new object is bound to the given
     * accessor. Unlike the constructors and setObject, this method does not store the wrapper on
     * the new object.
     */
    public void readXml(AxmlNode document, DatabaseAccessor accessor, Vector errors)  {

        level=document.getAttributeInt(decodeString(""));
        original=document.getAttributeBool(decodeString(""));

        AxmlNode node=document.getChildByTag(decodeString(""));

        if(node!=null)   {

            dbObject=new InformixDatabaseObject(accessor);
        }
        else  {

            node=document.getChildByTag(decodeString(""));

            if(node!=null)   {

                dbObject=new DatabaseObjectWrapper(accessor);
            }
            else  {

                node=document.getChildByTag(decodeString(""));

                if(node!=null)   {

                    dbObject=new RoutineReference(accessor);
                }
                else  {

                    node=document.getChildByTag(decodeString(""));

                    if(node==null)   {

                        // No known child element was found, so the method returns with dbObject
                        // unchanged and no properties read.
                        return;
                    }

                    dbObject=new ProcedureReference(accessor);
                }
            }
        }

        // RowFilter objects receive the errors vector; other objects are loaded through
        // Exemelable.loadXML.
        if(dbObject instanceof RowFilter)   {

            ((RowFilter)dbObject).readXml(node,errors);
        }
        else    {

            ((Exemelable)dbObject).loadXML(node);
        }

        node=document.getChildByTag(decodeString(""));

        // Without a properties element the existing map is kept as it was.
        if(node==null)   {

            return;
        }

        // A fresh map replaces the old one before the stored entries are read in.
        properties=new HashMap();

        ValueXmlCodec.readMapFromXml(document,decodeString(""), properties);
    	
    }

    /**
     * Uses the same five-key XOR scheme indexed by position modulo 5 as the link helpers, with its
     * own keys.
     */
    private static String decodeString(String value)    {

        char enc[]=value.toCharArray();

        int len=enc.length;

        int i=0;

        while(i < len)   {

            switch((((i) % (5))))   {

                default:
                    enc[i]=(char)( enc[i] ^ '\\') ;
                    break;
                case 0:
                    enc[i]=(char)( enc[i] ^ '\006') ;
                    break;
                case 1:
                    enc[i]=(char)( enc[i] ^ '\036') ;
                    break;
                case 2:
                    enc[i]=(char)( enc[i] ^ 'M') ;
                    break;
                case 3:
                    enc[i]=(char)( enc[i] ^ 'L') ;
                    break;

            }

            i++;
        }

        return new String(enc);
    }

}
