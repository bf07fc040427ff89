/*
 * Converts a table constraint to and from an XML tree through the Exemelable interface. Writing
 * adds a constraint node with name, owner, type and id attributes, then, depending on the type,
 * adds an expression attribute, an index child with one child per column, or an index plus a
 * nested referenced constraint that also carries its table. Reading rebuilds an IfxConstraint from
 * the same attributes and restores the matching parts, using a database object loaded from an
 * optional table child. The constraint field is the shared state: the constructor or
 * loadConstraint sets it, and the write methods dereference it.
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

public class ConstraintXmlMapper implements Exemelable {
    public static String constraintTag = decode("");
    TEConstraint constraint;
    InformixDatabaseObject settings;

    public ConstraintXmlMapper(TEConstraint constraint) {
        this.constraint = constraint;
    }

    /**
     * Starts with a null constraint and lets loadConstraint fill the field. The caller's database
     * object is used as is, so no table child is read here.
     */
    public static TEConstraint readConstraint(InformixDatabaseObject infx, AxmlNode node) {
        ConstraintXmlMapper mapper = new ConstraintXmlMapper(null);
        mapper.loadConstraint(node, infx);
        return mapper.constraint;
    }

    @Override
    public AxmlNode createXML(AxmlNode root) {
        // Passes false, so the top-level constraint is written without its table child.
        return writeConstraint(root, false);
    }

    /**
     * Writes a TEConstraint to an xml doc
     */
    public AxmlNode writeConstraint(AxmlNode root, boolean writePK) {
        // Each type branch below returns early. A type that matches none of them gets only the
        // four attributes.
        AxmlNode node = root.addNode(constraintTag);
        node.setAttribute(decode(""), constraint.getName());
        node.setAttribute(decode(""), constraint.getOwner());
        node.setAttribute(decode(""), constraint.getType());
        node.setAttribute(decode(""), constraint.getId());
        // This is true only for the recursive call below, so only a referenced constraint carries
        // its table.
        if (writePK) {
            writeTable(node, constraint.getTable());
        }
        if (constraint.getType().equals("")) {
            node.setAttribute(decode(""), constraint.getExpression());
            return node;
        }
        if (constraint.getType().equals("")) {
            writeIndex(node);
            // The referenced constraint goes into a wrapper child and is written recursively with
            // its table. readRefConstraint expects this layout.
            TEConstraint pkFk = constraint.getRefConstraint();
            AxmlNode refNode = node.addNode(decode(""));
            ConstraintXmlMapper refMapper = new ConstraintXmlMapper(pkFk);
            refMapper.writeConstraint(refNode, true);
            return node;
        }
        if (constraint.getType().equals("")) {
            writeIndex(node);
            return node;
        }
        return node;
    }

    /**
     * Writes the Table Object
     */
    private void writeTable(AxmlNode node, DatabaseObject table) {
        AxmlNode tblNode = node.addNode(decode(""));
        tblNode.setAttribute(decode(""), table.getName());

        // When the owner is null the attribute is left out, so readers must cope with its absence.
        if (table.getOwner() != null) {
            tblNode.setAttribute(decode(""), table.getOwner());
        }
        tblNode.setAttribute(decode(""), table.getDatabase());
        tblNode.setAttribute(decode(""), table.getID());
    }

    /**
     * Saves the constraint's index to a document
     */
    private void writeIndex(AxmlNode parent) {
        // this will save the index of the constraint and its columns
        AxmlNode indexNode = parent.addNode(decode(""));
        // For the branches that call this, the constraint must have an index, otherwise the calls
        // below throw a NullPointerException.
        TEIndex index = constraint.getIndex();

        indexNode.setAttribute(decode(""), index.getName());
        indexNode.setAttribute(decode(""), index.isClustered());
        indexNode.setAttribute(decode(""), index.isEnabled());
        indexNode.setAttribute(decode(""), 0);
        indexNode.setAttribute(decode(""), index.getOwner());

        for (TEColumn column : index.getColumnList()) {
            AxmlNode col = indexNode.addNode(decode(""));
            col.setAttribute(decode(""), column.getName());
            String dataType = column.getType();
            // When a column has no explicit type string, its column type's generic name is written
            // instead, so the reader always receives some type text.
            if (dataType == null) {
                dataType = column.getColumnType().getGenericTypeName();
            }
            col.setAttribute(decode(""), dataType);
            col.setAttribute(decode(""), column.getPhysicalPosition());
        }
    }

    @Override
    public void loadXML(AxmlNode root) {
        // A fresh database object is used. If there is no table child it is passed on unloaded.
        InformixDatabaseObject infx = new InformixDatabaseObject();
        // first load the database object information, if present
        AxmlNode tableNode = root.getChildByTag(decode(""));
        if (tableNode != null) {
            infx.loadXML(tableNode);
        }
        loadConstraint(root, infx);
    }

    /**
     * Reads in the constraint information from XML
     */
    public void loadConstraint(AxmlNode node, InformixDatabaseObject infx) {
        String consName = node.getAttribute(decode(""));
        String owner = node.getAttribute(decode(""));
        String constType = node.getAttribute(decode(""));
        int id = node.getAttributeInt(decode(""));
        // The field is replaced before the type checks. For an unrecognised type the constraint
        // keeps only its basic attributes.
        constraint = new IfxConstraint(consName, owner, constType, infx, id);

        if (constType.equals("")){
            String expression = node.getAttribute(decode(""));
            constraint.setExpression(expression);
            return;
        }
        if (constType.equals("")){
            TEIndex index = readIndex(node, infx);
            constraint.setIndex(index);
            return;
        }
        if (constType.equals("")){
            TEIndex index = readIndex(node, infx);
            // This is the wrapper child written by writeConstraint. The referenced constraint is
            // then looked up inside it.
            AxmlNode refNode = node.getChildByTag(decode(""));
            TEConstraint refConstraint = readRefConstraint(refNode);
            constraint.setIndex(index);
            constraint.setRefConstraint(refConstraint);
            return;
        }
    }

    public TEConstraint readRefConstraint(AxmlNode root) {
        // The constraint node nested in the wrapper mirrors the recursive write with writePK set.
        AxmlNode node = root.getChildByTag(ConstraintXmlMapper.constraintTag);
        String consName = node.getAttribute(decode(""));
        String owner = node.getAttribute(decode(""));
        String constType = node.getAttribute(decode(""));
        int id = node.getAttributeInt(decode(""));

        // The referenced constraint gets its own database object, built from its own table child,
        // separate from the outer constraint's.
        InformixDatabaseObject infx = new InformixDatabaseObject();
        AxmlNode tableNode = node.getChildByTag(decode(""));
        if (tableNode != null) {
            infx.loadXML(tableNode);
        }
        // An index is read whatever the stored type, and no expression or further reference is
        // restored for the referenced constraint.
        TEIndex index = readIndex(node, infx);
        TEConstraint refConstraint = new IfxConstraint(consName, owner, constType, infx, id);

        refConstraint.setIndex(index);
        return refConstraint;
    }

    public TEConstraint getConstraint() {
        return constraint;
    }

    /**
     * Reads the index from the root node
     */
    private TEIndex readIndex(AxmlNode root, InformixDatabaseObject infx) {
        AxmlNode indexNode = root.getChildByTag(decode(""));
        Vector<TEColumn> columnList = new Vector<TEColumn>();

        String name = indexNode.getAttribute(decode(""));
        boolean clustered = indexNode.getAttributeBool(decode(""));
        boolean enabled = indexNode.getAttributeBool(decode(""));
        String table = indexNode.getAttribute(decode(""));

        // read the columns for this index ..
        AxmlNode colNode = indexNode.getChildByTag(decode(""));
        // Walks from the first column child through its following nodes via next() until none is
        // left. Columns are kept in XML order.
        while (colNode != null) {
            String colName = colNode.getAttribute(decode(""));
            String dataType = colNode.getAttribute(decode(""));
            int position = colNode.getAttributeInt(decode(""));
            // Each column wraps the stored type text in a NamedDataType, keeps its stored position
            // and shares the constraint's database object.
            columnList.add(new IfxColumn(colName, new NamedDataType(dataType), position, infx, true, null, null, false));
            colNode = colNode.next();
        }

        TEIndex index = new IfxIndex(name, table, columnList.toArray(new TEColumn[0]),infx,  enabled);
        index.setClustered(clustered);
        return index;
    }

    /**
     * Decodes an encoded string literal by XOR-ing each character with a repeating five-value key
     */
    private static String decode(String s) {
        char[] chars = s.toCharArray();
        int i = 0;
        // The key cycles with the index modulo 5. For example, index 7 gives 7 % 5 = 2 and uses
        // key 31. Because XOR is its own inverse, running the method twice returns the input.
        while (i < chars.length) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 13;
                    break;
                case 1:
                    key = 79;
                    break;
                case 2:
                    key = 31;
                    break;
                case 3:
                    key = 9;
                    break;
                default:
                    key = 116;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        }
        return new String(chars);
    }
}
