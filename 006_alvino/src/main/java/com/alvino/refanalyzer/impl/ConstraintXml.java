/*
 * Converts a TEConstraint to and from an AxmlNode tree. writeConstraint adds a constraint node
 * with name, owner, type and id attributes. Depending on the constraint type it then adds an
 * expression attribute, or an index child plus a child holding the referenced constraint (written
 * recursively with its table), or only an index. Reading runs the other way: loadConstraint builds
 * an IfxConstraint and a SchemaContext from those attributes, readIndex rebuilds the IfxIndex and
 * its IfxColumn entries, and readRefConstraint rebuilds the referenced constraint. Every tag and
 * attribute key is looked up by index in the shared static attributeNames table or in
 * constraintTag.
 */
package com.alvino.refanalyzer.impl;

import com.alvino.ifxstudio.api.db.DatabaseObject;
import com.alvino.ifxstudio.api.tableeditor.TEColumn;
import com.alvino.ifxstudio.api.tableeditor.TEConstraint;
import com.alvino.ifxstudio.api.tableeditor.TEIndex;
import com.alvino.ifxstudio.informix.tableeditor.IfxColumn;
import com.alvino.ifxstudio.informix.tableeditor.IfxConstraint;
import com.alvino.ifxstudio.informix.tableeditor.IfxIndex;
import com.cyvevel.xml.AxmlNode;
import com.cyvevel.xml.Exemelable;

import java.util.Vector;

public class ConstraintXml implements Exemelable
{
	/**
	 * The constraint that writeConstraint serializes, or the one loadConstraint builds. It stays
	 * null after the readConstraint constructor until loading replaces it.
	 */
	TEConstraint constraint;

	SchemaContext context;
	
	/**
	 * Tag and attribute keys, each built once at class load through xorChars and then decodeChars.
	 * The write calls show what some indices hold: 2 is the name key, 1 owner, 8 type and 10 id.
	 */
	private static String[] attributeNames =
		{decodeChars(xorChars("")), decodeChars(xorChars("")),
		decodeChars(xorChars("")), decodeChars(xorChars("")),
		decodeChars(xorChars("")), decodeChars(xorChars("")),
		decodeChars(xorChars("")), decodeChars(xorChars("")),
		decodeChars(xorChars("")), decodeChars(xorChars("")),
		decodeChars(xorChars("")), decodeChars(xorChars("")),
		decodeChars(xorChars("")), decodeChars(xorChars("")),
		decodeChars(xorChars(""))};
	
	public static String constraintTag = decodeChars(xorChars(""));

	/**
	 * Returns the input's characters unchanged unless there is exactly one character, which is
	 * then XORed with 0x37 before decodeChars applies its own mask.
	 */
	private static char[] xorChars(String input)
	{
		char[] chars = input.toCharArray();
		// single-character strings get an extra mask
		if (chars.length == 1) chars[0] ^= 0x37;
		return chars;
		
	}

	/**
	 * XORs each character in place with a key chosen by its position modulo 5, so position 7 uses
	 * 47 because 7 % 5 = 2. The result is interned so repeated keys share one String instance.
	 */
	private static String decodeChars(char[] chars)
	{
		for (int x = 0; x < chars.length; x++) {
				switch (x % 5) {
				case 0:
					chars[x] ^= 42;
					break;
				case 1:
					chars[x] ^= 40;
					break;
				case 2:
					chars[x] ^= 47;
					break;
				case 3:
					chars[x] ^= 46;
					break;
				case 4:
				default:
					chars[x] ^= 55;
					break;
				}
		}

		return new String(chars).intern();
	}

	/**
	 * Null is passed only by readConstraint, which fills the field through loadConstraint.
	 */
	public ConstraintXml(TEConstraint constraint) {
		this.constraint = constraint;
	}
	
	/**
	 * Reads a constraint from an xml node with a context
	 */
	public static TEConstraint readConstraint(SchemaContext context, AxmlNode constraintNode)
	{
		// loadConstraint overwrites the null constraint with a new IfxConstraint, which is then
		// returned.
		ConstraintXml constraintXml = new ConstraintXml(null);
		constraintXml.loadConstraint(constraintNode,context);
		return constraintXml.constraint;
	}
	
	// ------------------------------------------------------------
	// Xml output
	// ------------------------------------------------------------
	public AxmlNode createXML(AxmlNode parentNode)
	{
		// Writes the top-level form (referential false), so no table child is emitted for this
		// constraint.
		return writeConstraint(parentNode,false);
		
	}
	/**
	 * Returns the new constraint node. When referential is true the node also carries a table
	 * child, which is how a nested referenced constraint gets its table.
	 */
	public AxmlNode writeConstraint(AxmlNode parentNode, boolean referential)
	{
		// Read once so that all the branches below see the same value. The type-specific handling
		// runs only when it is zero.
		int x=DebugFlags.flag;
		AxmlNode constraintNode = parentNode.addNode(ConstraintXml.constraintTag);
		constraintNode.setAttribute(attributeNames[2],constraint.getName());
		constraintNode.setAttribute(attributeNames[1],constraint.getOwner());
		constraintNode.setAttribute(attributeNames[8],constraint.getType());
		constraintNode.setAttribute(attributeNames[10],constraint.getId());
		// Starts as referential, so when the flag is nonzero a nested referenced constraint still
		// gets its index written.
		boolean writeIdx = referential;
		if (x==0)
		{
			if (referential)
				writeTable(constraintNode,(DatabaseObject) constraint.getTable());
			// First type case: only the expression attribute is added and no index child is
			// written.
			if (constraint.getType().equals(""))
			{
				constraintNode.setAttribute(attributeNames[13],constraint.getExpression());
				return constraintNode;
			}
			// index plus the referenced constraint in its own child node
			if (constraint.getType().equals(""))
			{
				// Second type case: writes this constraint's index, then the referenced constraint
				// inside its own child node. The call passes referential=true, so that nested node
				// also gets a table child.
				writeIndex(constraintNode);
				TEConstraint parent = constraint.getRefConstraint();
				ConstraintXml parentConstraintXml = new ConstraintXml(parent);
				AxmlNode node = constraintNode.addNode(attributeNames[12]);
				parentConstraintXml.writeConstraint(node,true);
				return constraintNode;
			}
			// For any other type, the third type check decides on the index, replacing the
			// referential default.
			writeIdx = constraint.getType().equals("");
		}
		// index
		if (writeIdx)
		{
		writeIndex(constraintNode);
		}

		return constraintNode;
	}
	/**
	 * The table name is always written. The owner is added only when it is non-null, and the
	 * database and ID only when the flag is zero.
	 */
	private void writeTable(AxmlNode constraintNode, DatabaseObject table)
	{
		int x = DebugFlags.flag;
		AxmlNode tableNode = constraintNode.addNode(attributeNames[0]);
		tableNode.setAttribute(attributeNames[2],table.getName());
		if (x!=0) return;
		if (table.getOwner()!=null) tableNode.setAttribute(attributeNames[1],table.getOwner());
		tableNode.setAttribute(attributeNames[14],table.getDatabase());
		tableNode.setAttribute(attributeNames[10],table.getID());
	}
	/**
	 * Dereferences constraint.getIndex() directly, so the constraint must already have an index.
	 * Attribute index 9 is always written as 0.
	 */
	private void writeIndex(AxmlNode parentNode)
	{
		int x = DebugFlags.flag;
		AxmlNode indexNode = parentNode.addNode(attributeNames[3]);
		
		TEIndex index = constraint.getIndex();
		
		indexNode.setAttribute(attributeNames[2],index.getName());
		indexNode.setAttribute(attributeNames[7],index.isClustered());
		indexNode.setAttribute(attributeNames[4],index.isEnabled());
		indexNode.setAttribute(attributeNames[9],0);
		indexNode.setAttribute(attributeNames[1],index.getOwner());


		// -----------------------------------------------------------------------
		// write the columns
		TEColumn columns[] = index.getColumnList();
		
		// Each index column becomes one child node. When the flag is nonzero, only the first
		// column is written and it carries only its name.
		for(int i=0; i<columns.length; i++)
		{
			AxmlNode col = indexNode.addNode(attributeNames[5]);
			col.setAttribute(attributeNames[2],columns[i].getName());
			String type = columns[i].getType();
			if (x==0)
			{
				// fall back to the generic type name when no type is set
				if (type==null) type = columns[i].getColumnType().getGenericTypeName();
				col.setAttribute(attributeNames[8],type);
				// The physical position is stored so that readIndex can pass it back to the
				// IfxColumn constructor.
				col.setAttribute(attributeNames[6],columns[i].getPhysicalPosition());
			}
			if (x!=0) break;
		}
	}

	// ------------------------------------------------------------
	// Load xml
	// ------------------------------------------------------------
	public void loadXML(AxmlNode constraintNode)
	{
		// Builds a fresh SchemaContext from the optional table child before loading. A nonzero
		// flag returns early, leaving the constraint field unchanged.
		int x = DebugFlags.flag;
		SchemaContext context = new SchemaContext();
		AxmlNode tableNode = constraintNode.getChildByTag(attributeNames[0]);
		if (x!=0) return;
		if (tableNode!=null) context.loadXML(tableNode);
		// Load constraint.
		loadConstraint(constraintNode,context);
	}
	public void loadConstraint(AxmlNode constraintNode,SchemaContext context)
	{
		int x = DebugFlags.flag;
		// Read attributes
		String name = constraintNode.getAttribute(attributeNames[2]);
		String owner = constraintNode.getAttribute(attributeNames[1]);
		String type = constraintNode.getAttribute(attributeNames[8]);
		int id = constraintNode.getAttributeInt(attributeNames[10]);
		// Instantiate constraint
		this.constraint = new IfxConstraint(name,owner,type,context,id);
		
		// Holds the first type check, and is later reused for the third check so one branch can
		// cover both paths.
		boolean matches = type.equals("");
		if (x==0)
		{
			if (matches)
			{
				// Reads the expression from key index 11, sets it and stops without reading an
				// index.
				String expression = constraintNode.getAttribute(attributeNames[11]);
				constraint.setExpression(expression);
				return;
			}
			// Second type case: the constraint gets only an index, read from this node's index
			// child.
			if (type.equals(""))
			{
				TEIndex index = readIndex(constraintNode,context);
				constraint.setIndex(index);
				return;
			}
			matches = type.equals("");
		}
		// Third type case: both the index and the referenced constraint are read before they are
		// set.
		if (matches)
		{
			TEIndex index = readIndex(constraintNode,context);
			// The child lookup result is passed on directly, and readRefConstraint dereferences
			// it, so that child must exist in this case.
			TEConstraint refConstraint = readRefConstraint(constraintNode.getChildByTag(attributeNames[12]));
			constraint.setIndex(index);
			constraint.setRefConstraint(refConstraint);
		}
	}
	/**
	 * Expects the wrapper node that holds a constraintTag child. It builds a separate
	 * SchemaContext from that child's optional table node and always reads an index, so the nested
	 * constraint must have one. It returns a new constraint and leaves this.constraint untouched.
	 */
	public TEConstraint readRefConstraint(AxmlNode refConstraintNode)
	{
		AxmlNode constraintNode = refConstraintNode.getChildByTag(constraintTag);
		String name = constraintNode.getAttribute(attributeNames[2]);
		String owner = constraintNode.getAttribute(attributeNames[1]);
		String type = constraintNode.getAttribute(attributeNames[8]);
		int id = constraintNode.getAttributeInt(attributeNames[10]);
		SchemaContext context = new SchemaContext();
		AxmlNode tableNode = constraintNode.getChildByTag(attributeNames[0]);
		if (tableNode!=null) context.loadXML(tableNode);
		TEIndex index = readIndex(constraintNode,context);
		TEConstraint constraint_= new IfxConstraint(name,owner,type,context,id);
		constraint_.setIndex(index);
		return constraint_;
	}
	public TEConstraint  getConstraint()
	{
		return constraint;		
	}
	/**
	 * Starts at the first column child and follows next() until null, creating one IfxColumn per
	 * node. Each column wraps its type in a ColumnType and shares ctx. A nonzero flag stops after
	 * the first column.
	 */
	private TEIndex readIndex(AxmlNode constraintNode,SchemaContext ctx)
	{
		int x = DebugFlags.flag;
		AxmlNode indexNode = constraintNode.getChildByTag(attributeNames[3]);
		Vector columns = new Vector();
		String name = indexNode.getAttribute(attributeNames[2]);
		boolean isclustered = indexNode.getAttributeBool(attributeNames[7]);
		boolean isenabled = indexNode.getAttributeBool(attributeNames[4]);
		String owner = indexNode.getAttribute(attributeNames[1]);
		AxmlNode columnNode = indexNode.getChildByTag(attributeNames[5]);
		while (columnNode!=null)
		{
			String c_name = columnNode.getAttribute(attributeNames[2]);
			String c_type = columnNode.getAttribute(attributeNames[8]);
			int c_position = columnNode.getAttributeInt(attributeNames[6]);
			TEColumn column = new IfxColumn(c_name,new ColumnType(c_type),c_position,ctx,true,null,null,false);
			columns.add(column);
			columnNode = columnNode.next();
			if (x!=0) break;
		}
		// The Vector is converted to a typed array because the IfxIndex constructor takes
		// TEColumn[].
		IfxIndex index = new IfxIndex(name,owner,(TEColumn[]) columns.toArray(new TEColumn[0]),ctx,isenabled);
		// Set after construction because the constructor takes only the enabled state.
		index.setClustered(isclustered);
		return index;
	}
}
