package com.alvino.sql;

import java.io.PrintStream;
import java.util.HashMap;

/**
 * An SqlSegment contains a piece of SQL statement, and can have any number of recursive SqlSegments within it.
 *
 * These segments are the results of SqlParsing, and represent the structure of the SQL statements.
 *
 * The actual contents are held within the node and the hierarchy can be traversed to extract the exact component of
 * the sql statement arranged in its proper order.
 */
public interface SqlSegment
{
	/**
	 * This method gets the type of the segment, and can be used to determine
	 * if text appears in special forms.
	 */
	public abstract String getSegmentType();

	/**
	 * This method returns the number of children below this segment. If there
	 * are no children, 0 is returned.
	 */
	public abstract int getChildCount();

	/**
	 * This methods must return an array of SqlSegment objects representing
	 * each of the children below this segment if any. If there are no
	 * children (i.e., the method returns 0), then it may return null or
	 * an empty array, depending on the implementation.
	 */
	public abstract SqlSegment[] getChildren();

	/**
	 * This method must return the nth-child of this segment. Calling this
	 * method when no children exist is invalid.
	 *
	 * Use getChildCount() to determine the number of children.
	 * Valid child indexes start at 0 and end at count - 1.
	 */
	public abstract SqlSegment getChild(int child);

	/**
	 * This method must remove the given child from the list of children
	 * held by this node, if the child was registered.
	 */
	public abstract void removeChild(int index);

	/**
	 * This method must remove all children this node may have.
	 */
	public abstract void removeChildren();

	/**
	 * This methods must return the parent of this segment if any,
	 * or null if this segment is a root segment.
	 */
	public abstract SqlSegment getParent();

	/**
	 * This method must set the parent property of this segment to the given
	 * segment. If parent is null, than empties the segment out of its parent.
	 */
	public abstract void setParent(SqlSegment parent);

	/**
	 * This methods must return an array of SqlObject (at least one element) referenced by this segment
	 * if that segment was part of a table specification, or null if no references could be retrieved.
	 */
	public abstract SqlObject[] getReferences();

	/**
	 * This method sets the references recognized for this segment.
	 * If the segment is not a sql segment referencing a table or catalog object, this method should do nothing.
	 */
	public abstract void setReferences(SqlObject[] refs);

	/**
	 * This method must return the entire array of recursive SqlObject (at least one element) referenced by
	 * this segment and all children if this segment yielded table declarations, getReferences() contains all
	 * the results and this method becomes useless. It can also return null if no references were recognized.
	 */
	public abstract SqlObject[] getRecursiveReferences();

	/**
	 * This method must return the text of the statement
	 * for this segment in the original SQL statement.
	 */
	public abstract String getText();

	/**
	 * This method must set the text of the statement
	 * stored within this segment.
	 * @param text     The text to store in this segment.
	 */
	public abstract void setText(String text);

	/**
	 * This method returns the text offset from the start of
	 * the SQL batch parsed to obtain this segment.
	 */
	public abstract int getTextOffset();

	/**
	 * This method returns the length of the text
	 * corresponding to this segment.
	 */
	public abstract int getTextLength();

	/**
	 * This method returns a hashmap of all the table aliases associated with this statement
	 * or null if no association was found. The keys for this hashmap are fully qualified table names using
	 * the optional - or default if not given - catalog/owner and the value are the fully qualified table names
	 * without catalog/owner. The values can be null if they were not referencing a table and only a table alias.
	 *
	 * This method is to be overridden by a subclass representing a complete statement,
	 * such as SELECT...FROM..., or INSERT INTO ... VALUES... etc..
	 * That subclass must traverse the children of this node and register any table aliases it may have.
	 */
	public abstract HashMap getTableAliases(String prefix, String defCat, String defOwner);

	/**
	 * This method returns a hashmap of all the table aliases associated with this statement
	 * or null if no association was found. The keys for this hashmap are SqlObject identifying a table by name
	 * and the value are SqlObjects identifying a table or null if these entries deal only with a sql alias of
	 * a table.
	 *
	 * This method is to be overridden by a subclass representing a complete statement,
	 * such as SELECT...FROM..., or INSERT INTO ... VALUES... etc..
	 * That subclass must traverse the children of this node and register any table aliases it may have.
	 */
	public abstract HashMap getTableAliasesAsObjects(String prefix, String defCat, String defOwner);

	/**
	 * This method prints to the given stream the SQL statment
	 * corresponding to this node (and all partial children),
	 * as generated by reversing the hierarchy parsed.
	 *
	 * This method is to be overridden by any node representing
	 * a leaf (does not have children).
	 *
	 * No new line must be output at the end of this.
	 */
	public abstract void dump(PrintStream stream);
}
