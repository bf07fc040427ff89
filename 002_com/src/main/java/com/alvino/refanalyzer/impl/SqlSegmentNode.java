/*
 * Mirrors a ParseNode tree as a mutable SqlSegment tree. Each node keeps its type name and text,
 * child segments linked back to it as parent, QualifiedObject references built from the parse
 * node's leaves and QualifiedObject table refs built from its tokens. Reference queries walk the
 * tree depth-first, taking a node's own references before those of each child in order. Alias
 * queries use only this node's table refs, mapping each non-empty alias to a relative spec string
 * or to a QualifiedObject with defaults filled in. dump prints an indented debug tree, and the
 * updaters change children, parent, references and text after construction.
 */
package com.alvino.refanalyzer.impl;

import com.alvino.sql.SqlObject;
import com.alvino.sql.SqlSegment;
import com.alvino.sqlparse.ParseNode;
import com.alvino.sqlparse.SqlNode2;

import java.io.PrintStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

public  
 class SqlSegmentNode
 implements SqlSegment
{
    String segmentType;

    /**
     * Null, not empty, for a node without children; getChildCount, getChildren and
     * collectReferences allow for this, but getChild, removeChild and removeChildren need a node
     * that has children.
     */
    Vector children;
    /**
     * Null when the parse node had no leaves.
     */
    Vector references;
    String text;
    int textOffset;
    SqlSegment parent;
    /**
     * Built from the parse node's tokens and used only for alias lookups and the debug dump.
     */
    private Vector tableRefs;

    /** Create a node from a ParseNode.  */
    public SqlSegmentNode( ParseNode source)
    {

        segmentType= source.getName();
        
        // Now, set the children.
        int total = source.childCount();
        // The constructor recurses, so building the root builds the whole subtree, with each
        // child's parent set to this node.
        if (total > 0) {
            text= source.getText();
            children= new Vector( total);
            for (int i = 0; i < total; i++) {
                SqlSegmentNode segment = new SqlSegmentNode(
                    source.getChild(i));
                segment.parent = this;
                children.add(segment);
            }
        }

        SqlNode2 leaves[] = source.getLeaves();
        
        // total is reused, now holding the leaf count.
        if( leaves != null && (total = leaves.length) > 0)
        {
            references = new Vector( total);
            for( int i = 0; i < total; i++ )
            {
                QualifiedObject qualObj = new QualifiedObject( leaves[i] );
                references.add(qualObj);
            }
                
        }
            
        Vector tokens = source.getTokens(); // And we also want to grab the tokens so that we
        // can track the names and aliases of objects being used in joins
        // etc.

        if( tokens != null && (total = tokens.size()) > 0){
            // Every token becomes a QualifiedObject, whether or not it carries an alias.
            tableRefs = new Vector();
            for( int i= 0; i< total; i++){
                SqlNode2 token= (SqlNode2) tokens.get(i);
                QualifiedObject obj= new QualifiedObject( token);
                     tableRefs.add( obj);
                }
            }

        // a segment without any children can have text in it
        text = source.getText();
    }

    public String getSegmentType()
    {
        return segmentType;
    }
    public SqlSegment getParent()
    {
        return parent;
    }
    public int getChildCount()
    {
        return children != null ? children.size() : 0;
    }
    /**
     * Returns a new array on every call, or null for a node without children.
     */
    public SqlSegment[] getChildren()
    {
        return children == null ? null 
        : (SqlSegment[]) children.toArray( new SqlSegment[ children.size()]);
    }
    public SqlSegment getChild( int i)
    {
        return (SqlSegment) children.get(i);
    }
    public SqlObject[] getReferences()
    {
        return references == null ? null
            : (SqlObject[]) references.toArray( new SqlObject[ references.size()]);
    }

    /** Recursively reach the children to find all references */
    public SqlObject[] getRecursiveReferences(){
        // A null table leaves every reference's label as it is.
        return getReferencesQualified( null);
    }

    /**
     * The array holds the same QualifiedObject instances kept in the tree, so setting label here
     * changes them in their nodes too. References set through setReferences must be
     * QualifiedObject instances, or the toArray fails with ArrayStoreException.
     */
    public QualifiedObject[] getReferencesQualified( String table)
    {
        Vector objects= collectReferences();
        if( objects== null)
            return null;
        QualifiedObject[] result= (QualifiedObject[]) objects.toArray(
            new QualifiedObject[objects.size()]);
        if( table!= null){
            for( int i= 0, j= result.length; i< j; i++)
                result[i].label= table;
                }
        return result;
    }

    /**
     * A node without children returns its own references vector (possibly null) rather than a
     * copy. Example: a root with refs [a], child A with [b] and child B with none gives [a, b].
     */
    private Vector collectReferences(){
        
        Vector v= children;
        if( v== null)
            return references; // Or null
        Vector vector= new Vector();
        if( references!= null)
        	vector.addAll( references);

        for( Iterator it= children.iterator(); it.hasNext();){
            SqlSegmentNode segment= (SqlSegmentNode)it.next();
            Vector childReferences= segment.collectReferences();
            if( childReferences!= null)
                vector.addAll( childReferences);
                }
        return vector;
        }
    public void dump( PrintStream out){
        dumpTree( out, 0);
        }
    private void dumpTree( PrintStream out, int level){
        SqlSegment[] nodes= getChildren();
        SqlObject[] refs= getReferences();
        // Three spaces per level, so level 2 indents by six.
        char chars[]= new char[ level*3];
        Arrays.fill( chars, ' ');
        String space= new String( chars);
        String text= getText();
        if( text== null)
            text= "";
        
        // One line per node: type, joined table names and aliases, then text, which is blank when
        // null.
        out.println( space+ "" + segmentType + "" + joinNames( tableRefs)+ " " + text);

        if( refs!= null){
            for( int i= 0, j= refs.length; i< j; i++)
                out.println( space+ decode("")+ refs[i].toString());
        }
        
        if( nodes!= null){
            for( int i= 0, j= nodes.length; i< j; i++){
                ((SqlSegmentNode)nodes[i]).dumpTree( out, level+1);
                }
                }
        }
    /** Return all the table aliases as used by this portion of the
        SQL parse tree.
        @return a HashMap connecting table aliases to their table names.
        */
    public HashMap getTableAliases( String owner, String catalog, String server)
    {
        HashMap aliases= new HashMap();
        if( tableRefs== null || tableRefs.isEmpty())
            return aliases;
        for( int i= 0, ct= tableRefs.size(); i< ct; i++){
            QualifiedObject obj= (QualifiedObject) tableRefs.get(i);
            String spec= obj.getRawRelativeSpec( owner, catalog, server);
            String name= obj.getAlias();
            if( name!= null && name.length() > 0)
                aliases.put( name, spec);
                }
        return aliases;
        }
    /**
     * Same keys and rules as getTableAliases, but each value is the QualifiedObject with owner,
     * catalog and server defaults applied.
     */
    public HashMap getTableAliasesAsObjects( String owner, String catalog, String server)
    {
        HashMap aliases= new HashMap();
        if( tableRefs== null || tableRefs.isEmpty())
            return aliases;
        for( int i= 0, ct= tableRefs.size(); i< ct; i++){
            QualifiedObject obj= (QualifiedObject) tableRefs.get(i);
            String name= obj.getAlias();
            if( name!= null && name.length()> 0)
                aliases.put( name, obj.withDefaults( owner, catalog, server));
                }
        return aliases;
        }
    
    // Updaters
    public void removeChild( int n)
    {
        children.remove(n);
    }
    public void removeChildren()
    {
        children.clear();
    }
    public void setParent( SqlSegment newParent)
    {
        this.parent = newParent;
    }
    /**
     * The array must be non-null; its elements are copied into a new Vector, so later changes to
     * the array do not reach this node.
     */
    public void setReferences( SqlObject[] references)
    {
        this.references= new Vector( Arrays.asList( references));
    }
    public void setText( String text)
    {
        this.text = text;
    }
    // Debug method
    private static String joinNames( Vector v){
        StringBuffer buff= new StringBuffer( "");
        if( v== null || v.isEmpty())
            return buff.toString();
        buff.append(decode(""));
        for( int i= 0, ct= v.size(); i< ct; i++){
            QualifiedObject obj= (QualifiedObject) v.get( i);
            if( i> 0)
                buff.append( "");
            buff.append( obj.getName());
            String alias= obj.getAlias();
            if( alias!= null && alias.length()> 0)
                buff.append( "").append( alias).append( "");
                }
        buff.append( "");
        return buff.toString();
    }
    // Accessors for text
    public String getText()
    {
        return text;
    }
    public int getTextOffset()
    {
        return textOffset;
    }
    public int getTextLength()
    {
        // A null text counts as length 0.
        return text != null ? text.length() : 0;
    }
	/**
	 * XORs each character with one of five fixed characters chosen by position modulo 5.
	 */
	private static String decode( String str){
		char[] buff= str.toCharArray();
		for( int i= 0, ct= buff.length, key= 0; i< ct; i++, key<<=8){
			key= buff[i];
			switch( (i% 5)){
				case 0: key^= 'X'; break;
				case 1: key^= '7'; break;
				case 2: key^= '\024'; break;
				case 3: key^= '\033'; break;
				default: key^= 'K';
			}
			buff[i]= (char)key;
		}
		return new String( buff);
	}
}
