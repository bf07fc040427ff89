/*
 * Converts a TEConstraint to and from an AxmlNode tree. writeTo adds a constraint element carrying
 * name, owner, type and id. Depending on how the type compares with fixed constants, it then adds
 * an expression attribute, an index child, or an index child plus a nested referenced constraint,
 * which is written by a recursive call with its table included. readAttributes and loadXML rebuild
 * an IfxConstraint from those attributes, and readIndex and readRefConstraint rebuild the nested
 * parts against a ConstraintContext. Most steps run only when Flags.mode is zero.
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

public class ConstraintXml implements Exemelable {
    /**
     * Element name for a constraint node, set in the static block; readRefConstraint looks up the
     * nested constraint by this tag.
     */
    public static String constraintTag;
    TEConstraint constraint;
    ConstraintContext context;

    /**
     * Key table that the writers and readers index by position: 0 id, 1 type, 2
     * referenced-constraint wrapper, 3 owner, 5 name, 6 enabled, 7 clustered, 8 index element, 9
     * physical position, 10 column element, 12 database and 13 table element.
     */
    private static String[] attributeNames = {decipher(toCipherChars("")), decipher(toCipherChars("")),
            decipher(toCipherChars("")), decipher(toCipherChars("")), decipher(toCipherChars("")),
            decipher(toCipherChars("")), decipher(toCipherChars("")), decipher(toCipherChars("")),
            decipher(toCipherChars("")), decipher(toCipherChars("")), decipher(toCipherChars("")),
            decipher(toCipherChars("")), decipher(toCipherChars("")), decipher(toCipherChars("")),
            decipher(toCipherChars(""))};

    static {
        constraintTag = decipher(toCipherChars(""));
    }

    public ConstraintXml(TEConstraint constraint) {
        this.constraint = constraint;
    }

    /**
     * Starts from a null constraint that readAttributes replaces. Unlike loadXML, the caller
     * supplies the context and no table child is read here.
     */
    public static TEConstraint fromXML(ConstraintContext constraintContext, AxmlNode axmlNode) {
        ConstraintXml constraintXml = new ConstraintXml(null);
        constraintXml.readAttributes(axmlNode, constraintContext);
        return constraintXml.constraint;
    }

    /**
     * Passes false, so the outer constraint is written without a table element; only a referenced
     * constraint written from inside writeTo gets one.
     */
    public AxmlNode createXML(AxmlNode axmlNode) {
        return this.writeTo(axmlNode, false);
    }

    /**
     * The blocks form a chain in which at most one of the expression, index-plus-reference or
     * index-only outputs is produced, because the first two return early. If mode is non-zero,
     * only the last check runs, and it uses the caller's flag directly.
     */
    public AxmlNode writeTo(AxmlNode axmlNode, boolean bl) {
        int mode = Flags.mode;
        AxmlNode axmlNode2 = axmlNode.addNode(constraintTag);
        axmlNode2.setAttribute(attributeNames[5], this.constraint.getName());
        axmlNode2.setAttribute(attributeNames[3], this.constraint.getOwner());
        axmlNode2.setAttribute(attributeNames[1], this.constraint.getType());
        axmlNode2.setAttribute(attributeNames[0], this.constraint.getId());
        // matches starts as the caller's flag and decides the table write. Before each later
        // branch it is overwritten with a fresh comparison of the type against a constant.
        boolean matches = bl;
        if (mode == 0) {
            if (matches) {
                this.writeTable(axmlNode2, (DatabaseObject) this.constraint.getTable());
            }
            matches = this.constraint.getType().equals("");
        }
        if (mode == 0) {
            if (matches) {
                axmlNode2.setAttribute(attributeNames[4], this.constraint.getExpression());
                return axmlNode2;
            }
            matches = this.constraint.getType().equals("");
        }
        if (mode == 0) {
            if (matches) {
                this.writeIndex(axmlNode2);
                // The referenced constraint must be non-null, because the recursive writeTo calls
                // getName and getType on it.
                TEConstraint tEConstraint = this.constraint.getRefConstraint();
                ConstraintXml constraintXml = new ConstraintXml(tEConstraint);
                AxmlNode axmlNode3 = axmlNode2.addNode(attributeNames[2]);
                // Passing true makes the nested constraint write its table. Its own type then
                // chooses which of the branches above it takes.
                constraintXml.writeTo(axmlNode3, true);
                return axmlNode2;
            }
            matches = this.constraint.getType().equals("");
        }
        if (matches) {
            this.writeIndex(axmlNode2);
        }
        return axmlNode2;
    }

    private void writeTable(AxmlNode axmlNode, DatabaseObject databaseObject) {
        AxmlNode axmlNode2 = axmlNode.addNode(attributeNames[13]);
        axmlNode2.setAttribute(attributeNames[5], databaseObject.getName());
        if (Flags.mode == 0) {
            // Owner is optional and is skipped when null. Name is always written, while database
            // and id are written only in mode zero.
            if (databaseObject.getOwner() != null) {
                axmlNode2.setAttribute(attributeNames[3], databaseObject.getOwner());
            }
            axmlNode2.setAttribute(attributeNames[12], databaseObject.getDatabase());
            axmlNode2.setAttribute(attributeNames[0], databaseObject.getID());
        }
    }

    /**
     * Writes the constraint's index element and then one column child per index column. getIndex
     * must be non-null here.
     */
    private void writeIndex(AxmlNode axmlNode) {
        int mode = Flags.mode;
        AxmlNode axmlNode2 = axmlNode.addNode(attributeNames[8]);
        TEIndex tEIndex = this.constraint.getIndex();
        axmlNode2.setAttribute(attributeNames[5], tEIndex.getName());
        axmlNode2.setAttribute(attributeNames[7], tEIndex.isClustered());
        axmlNode2.setAttribute(attributeNames[6], tEIndex.isEnabled());
        // Key 11 is always written as the constant zero, independent of the index.
        axmlNode2.setAttribute(attributeNames[11], 0);
        axmlNode2.setAttribute(attributeNames[3], tEIndex.getOwner());
        TEColumn[] tEColumnArray = tEIndex.getColumnList();
        // n2 advances only in mode zero. In any other mode the loop stops after the first column,
        // which gets only its name.
        int n2 = 0;
        while (n2 < tEColumnArray.length) {
            AxmlNode axmlNode3 = axmlNode2.addNode(attributeNames[10]);
            axmlNode3.setAttribute(attributeNames[5], tEColumnArray[n2].getName());
            String string = tEColumnArray[n2].getType();
            if (mode == 0) {
                // Falls back to the generic type name from getColumnType when the column has no
                // type string.
                if (string == null) {
                    string = tEColumnArray[n2].getColumnType().getGenericTypeName();
                }
                axmlNode3.setAttribute(attributeNames[1], string);
                axmlNode3.setAttribute(attributeNames[9], tEColumnArray[n2].getPhysicalPosition());
                n2++;
            }
            if (mode != 0) break;
        }
    }

    public void loadXML(AxmlNode axmlNode) {
        ConstraintContext constraintContext = new ConstraintContext();
        // The table child is optional. Without it, the fresh context stays as constructed before
        // readAttributes uses it.
        AxmlNode axmlNode2 = axmlNode.getChildByTag(attributeNames[13]);
        if (Flags.mode == 0) {
            if (axmlNode2 != null) {
                constraintContext.loadXML(axmlNode2);
            }
            this.readAttributes(axmlNode, constraintContext);
        }
    }

    /**
     * The type attribute must be present, because string4.equals would throw on null. The checks
     * then run as a chain like the one in writeTo: the first match reads an expression, the second
     * an index, and the third an index plus a referenced constraint.
     */
    public void readAttributes(AxmlNode axmlNode, ConstraintContext constraintContext) {
        int mode = Flags.mode;
        String string2 = axmlNode.getAttribute(attributeNames[5]);
        String string3 = axmlNode.getAttribute(attributeNames[3]);
        String string4 = axmlNode.getAttribute(attributeNames[1]);
        int n3 = axmlNode.getAttributeInt(attributeNames[0]);
        // The constraint is replaced before any branch runs, so even a type that matches no
        // constant yields a constraint with only name, owner, type and id.
        this.constraint = new IfxConstraint(string2, string3, string4, constraintContext, n3);
        boolean matches = string4.equals("");
        if (mode == 0) {
            if (matches) {
                String string = axmlNode.getAttribute(attributeNames[14]);
                this.constraint.setExpression(string);
                return;
            }
            matches = string4.equals("");
        }
        if (mode == 0) {
            if (matches) {
                TEIndex index = this.readIndex(axmlNode, constraintContext);
                this.constraint.setIndex(index);
                return;
            }
            matches = string4.equals("");
        }
        if (matches) {
            TEIndex index = this.readIndex(axmlNode, constraintContext);
            // The reference wrapper child must exist, since readRefConstraint calls getChildByTag
            // on it without a null check.
            TEConstraint tEConstraint = this.readRefConstraint(axmlNode.getChildByTag(attributeNames[2]));
            this.constraint.setIndex(index);
            this.constraint.setRefConstraint(tEConstraint);
        }
    }

    /**
     * Expects the wrapper node and reads the constraint element inside it. The nested constraint
     * gets its own context from its table child, if any. Unlike readAttributes, it does not branch
     * on type: an index is always read, and no expression or further reference is read.
     */
    public TEConstraint readRefConstraint(AxmlNode axmlNode) {
        AxmlNode axmlNode2 = axmlNode.getChildByTag(constraintTag);
        String string = axmlNode2.getAttribute(attributeNames[5]);
        String string2 = axmlNode2.getAttribute(attributeNames[3]);
        String string3 = axmlNode2.getAttribute(attributeNames[1]);
        int n2 = axmlNode2.getAttributeInt(attributeNames[0]);
        ConstraintContext constraintContext = new ConstraintContext();
        AxmlNode axmlNode3 = axmlNode2.getChildByTag(attributeNames[13]);
        if (axmlNode3 != null) {
            constraintContext.loadXML(axmlNode3);
        }
        TEIndex tEIndex = this.readIndex(axmlNode2, constraintContext);
        TEConstraint ifxConstraint = new IfxConstraint(string, string2, string3, constraintContext, n2);
        ifxConstraint.setIndex(tEIndex);
        return ifxConstraint;
    }

    public TEConstraint getConstraint() {
        return this.constraint;
    }

    /**
     * The index element must exist, because its attributes are read without a null check. Columns
     * come from following next() from the first column child until it returns null, and in a
     * non-zero mode only the first column is taken.
     */
    private TEIndex readIndex(AxmlNode axmlNode, ConstraintContext constraintContext) {
        int mode = Flags.mode;
        AxmlNode axmlNode2 = axmlNode.getChildByTag(attributeNames[8]);
        Vector<TEColumn> vector = new Vector<TEColumn>();
        String string = axmlNode2.getAttribute(attributeNames[5]);
        boolean bl2 = axmlNode2.getAttributeBool(attributeNames[7]);
        boolean bl3 = axmlNode2.getAttributeBool(attributeNames[6]);
        String string2 = axmlNode2.getAttribute(attributeNames[3]);
        AxmlNode axmlNode3 = axmlNode2.getChildByTag(attributeNames[10]);
        while (axmlNode3 != null) {
            String string3 = axmlNode3.getAttribute(attributeNames[5]);
            String string4 = axmlNode3.getAttribute(attributeNames[1]);
            int n3 = axmlNode3.getAttributeInt(attributeNames[9]);
            vector.add(new IfxColumn(string3, new ColumnType(string4), n3, constraintContext, true, null, null, false));
            axmlNode3 = axmlNode3.next();
            if (mode != 0) break;
        }
        // Enabled goes into the constructor, while clustered can only be applied afterwards
        // through setClustered.
        TEIndex tEIndex = new IfxIndex(string, string2, vector.toArray(new TEColumn[0]), constraintContext, bl3);
        tEIndex.setClustered(bl2);
        return tEIndex;
    }

    // Short strings get their first character masked before the main XOR pass.
    private static char[] toCipherChars(String s) {
        char[] cs = s.toCharArray();
        int length;
        do {
            length = cs.length;
            // Strings of two or more characters pass through unchanged. A one-character string has
            // its only character XORed with 0x42.
            if (length >= 2) {
                return cs;
            }
        } while (length == 0);
        cs[0] ^= 0x42;
        return cs;
    }

    // XORs each character with a key that cycles every five positions.
    private static String decipher(char[] cs) {
        int length = cs.length;
        int index = 0;
        do {
            char c = cs[index];
            int key;
            switch (index % 5) {
                case 0:
                    key = 106;
                    break;
                case 1:
                    key = 117;
                    break;
                case 2:
                    key = 5;
                    break;
                case 3:
                    key = 16;
                    break;
                default:
                    key = 66;
                    break;
            }
            // Writes back into the array it was given, which for these calls comes from a fresh
            // String.toCharArray copy.
            cs[index] = (char) (c ^ key);
            index++;
        } while (index < length);
        // Interning makes equal decoded names share one String instance.
        return new String(cs).intern();
    }

}
