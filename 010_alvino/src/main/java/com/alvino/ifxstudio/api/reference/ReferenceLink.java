package com.alvino.ifxstudio.api.reference;

/**
 * A ReferenceLink describes the type of a reference between two
 * ReferenceObjects.
 * You can travel either the entire graph or only parts
 * of the graph by using the incoming or outgoing references.
 */
public interface ReferenceLink {

    /** call for objects inserting data into the object */
    public final static int INSERT = 1;

    /** call for objects updating the object  */
    public final static int UPDATE = 2;

    /** call for objects deleting data from the object */
    public final static int DELETE = 3;

    /** select statement affecting the object */
    public final static int SELECT = 4;

    /** FOREIGN KEY/REFERENCE constraint between two tables */
    public final static int FOREIGN_KEY = 5;
    
    /** type: trigger on any operation */
    public final static int TRIGGER = 6;
    
    /** Stored procedure call */
    public final static int EXECUTE = 7;
    
    /** DDL statement affecting outer object */
    public final static int DDL = 8;
    
    /** Index on a different object */
    public final static int INDEX = 9;
    
    /** relation type synonym to a different object */
    public final static int SYNONYM = 10;

    /** There are multiple dependencies between the two objects */
    public final static int MULTIPLE = 100;
    
    /**
     * Returns the source object for this reference.
     */
    public ReferenceObject getSource();

    /** the object where the reference points to */
    public ReferenceObject getTarget();

    /** the context where the reference occured */
    public ReferenceContext getSyntaxContext();

    /** returns the name of the column to which the relation is defined */
    public String getColumnName();

    /**
     * if this reference points to an broken destination
     * then this flag is set.
     */
    public boolean isBroken();

    /**
     * Returns the type of this link, one of the
     * link type constants, e.g. MULTIPLE if there is
     * more than one relation from source to destination.
     */
    public int getLinkType();

    /**
     * Returns the name of the link type, useful for
     * GUI tools displaying the relations.
     */
    public String getLinkName();

    /**
     * Each link may contain multiple external
     * references which will be listed as children
     * to this link.
     */
    public ReferenceLink[] getChildren();

    /**
     * Each graph object may store properties
     * in it's graph objects
     */
    public void setProperty(Object key, Object value);

    /**
     * Gets a property value previously stored
     * in this graph object
     */
    public Object getProperty(Object key);
}
