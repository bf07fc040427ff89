/*
 * Runs two checks on the tree using the database session. A column reference that stands alone in
 * a ColumnExpression inside a Group, and whose column is in an index, records an IndexedFinding
 * when the server version is at least a stored value. A scope link comparing one column reference
 * with a literal is checked against the column's generic type code and the literal's prefix, and
 * records a TypeMismatchFinding on a mismatch. Both checks resolve the column lazily and cache it
 * on the reference.
 */
package com.alvino.semantic.informix;

import com.alvino.ifxstudio.api.db.DatabaseAccessor;
import com.alvino.ifxstudio.api.tableeditor.TEColumn;
import com.alvino.ifxstudio.api.tableeditor.TEIndex;
import com.alvino.ifxstudio.informix.InformixType;
import com.alvino.ifxstudio.util.ServerStudioUtils;

import java.util.ArrayList;

public class TypeCompatibilityCheck extends DefaultVisitor {
	private DatabaseAccessor accessor;
	/**
	 * Shared by both visit methods and never cleared here; reset leaves it unchanged.
	 */
	ArrayList findings = new ArrayList();
	
	public TypeCompatibilityCheck(DatabaseAccessor accessor) {
		this.accessor=accessor;
	}
	
	public void visit(ColumnRef reference) {
		if (reference.getParent() instanceof ColumnExpression) {
			if (isInsideFilter(reference)) {
				// Only a ColumnExpression with exactly one child, this reference, qualifies.
				if (reference.getParent().childCount()==1) {
					TEColumn column = reference.getColumn();
					if (column==null) {
						// Caches the looked-up column on the reference so later visits skip the
						// lookup.
						reference.setColumn(
								((ExpressionItem)reference.getExpression()).findColumn(reference.getName()));
						column = reference.getColumn();
					}
					if (column!=null) {
						TEIndex[] indices = ((ExpressionItem)reference.getExpression()).getTable().getIndexList();
						for (int iA=0; iA<indices.length; iA++) {
							TEColumn[] indexColumns = indices[iA].getColumnList();
							for (int iB=0; iB<indexColumns.length; iB++) {
								TEColumn indexColumn = indexColumns[iB];
								if (indexColumn.getName().equals(column.getName())) {
									// The version is read for each matching index column. A column
									// listed in two indexes gives two findings.
									boolean versionSupported=ServerStudioUtils.versionEqualOrGreater(accessor.getSession().getServerVersion(), Strings);
									if (versionSupported) {
										findings.add(new IndexedFinding(this, reference));
									}
								}
							}
						}
					}
				}
			}
		}
	}
	
	/**
	 * Walks up from the reference: a Group reached first gives true, a Marker reached first gives
	 * false, and reaching the root gives false.
	 */
	private boolean isInsideFilter(ColumnRef reference) {
		Features node = reference;
		while (node!=null) {
			if (node instanceof Group) {
				return true;
			}
			if (node instanceof Marker) {
				return false;
			}
			node = node.getParent();
		}
		return false;
	}
	
	public void visit(ColumnLink link) {
		ColumnRef columnRef = null;
		Features literal    = null;
		if (link.isScope()) {
			// Exactly one side must be a column reference; if both or neither are, columnRef stays
			// null and only the children are visited.
			if (link.child(0) instanceof ColumnRef) {
				if (!(link.child(1) instanceof ColumnRef)) {
					columnRef = (ColumnRef) link.child(0);
					literal   = link.child(1);
				}
			} else {
				if (link.child(1) instanceof ColumnRef) {
					columnRef = (ColumnRef) link.child(1);
					literal   = link.child(0);
				}
			}
		} else {
			visitChildren(link);
			return;
		}
		if (columnRef == null) {
			visitChildren(link);
			return;
		}
		if (literal == null) {
			visitChildren(link);
			return;
		}
		if (literal instanceof Literal) {
			TEColumn column = columnRef.getColumn();
			if (column==null) {
				columnRef.setColumn(
						((ExpressionItem)columnRef.getExpression()).findColumn(columnRef.getName()));
				column = columnRef.getColumn();
			}
			int typeCode = column.getColumnType().getGenericTypeCode();
			// Type codes 0, 13 and 7 require the literal to begin with one of two prefixes; any
			// other literal is a mismatch.
			if (	(typeCode == 0) || 
					(typeCode == 13) || (typeCode == 7)) {
				if ((literal.getName().startsWith("")) ||
					(literal.getName().startsWith(""))) {
					typeCode = column.getColumnType().getGenericTypeCode();
				} else {
					findings.add(new TypeMismatchFinding(this, link, columnRef, (Literal) literal));
					typeCode = column.getColumnType().getGenericTypeCode();
				}
			} else {
				typeCode = column.getColumnType().getGenericTypeCode();
			}
			// Runs apart from the check above; for numeric types a literal with either of these
			// prefixes is a mismatch.
			if (InformixType.isNumericGenericType(typeCode)) {
				if ((literal.getName().startsWith("")) ||
					(literal.getName().startsWith(""))) {
					findings.add(new TypeMismatchFinding(this, link, columnRef, (Literal) literal));
				}
			}
		}
		// Children are visited after the checks, so nested links and references are checked too.
		visitChildren(link);
	}
	
	public void reset() {
	}
	
	public ArrayList getFindings() {
		return findings;
	}

	private static String Strings;
	static {
		// XOR-decode the stored string constant
		char[] array="".toCharArray();
		for (int i=0; i<array.length; i++) {
			int c = (int) array[i];
			// The key depends on the position mod 5; positions 0 and 1 share the same key.
			switch (i%5) {
			  case 0: c = c ^ 78;break;
			  case 1: c = c ^ 78;break;
			  case 2: c = c ^ 29;break;
			  case 3: c = c ^ 32;break;
			  default: c = c ^ 47;
			}
			array[i] = (char) c;
		}
		Strings=new String(array).intern();
	}
}
