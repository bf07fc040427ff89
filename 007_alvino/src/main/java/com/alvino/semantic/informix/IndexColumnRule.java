/*
 * Checks comparisons whose first child is a column reference and whose second child is a literal.
 * The context's name picks which two stored prefixes the literal must start with. If the literal
 * matches, every index of the column's table is scanned for a column with the same name. One
 * IndexFinding is recorded on the first match, and findings build up in a list that getFindings
 * returns as is.
 */
package com.alvino.semantic.informix;

import com.alvino.ifxstudio.api.tableeditor.TEColumn;
import com.alvino.ifxstudio.api.tableeditor.TEIndex;

import java.util.ArrayList;

public class IndexColumnRule extends DefaultVisitor {
	/**
	 * Grows across every visit and is never cleared here, so one instance gathers findings for all
	 * contexts it visits.
	 */
	private ArrayList findings = new ArrayList(); 
	
	public IndexColumnRule() {
	}
	
	public void visit(RuleContext context) {
		Features left = context.child(0);
		Features right = context.child(1);
		Literal value;
		ColumnRef column;
		if (!(left instanceof ColumnRef)) {
			return;
		}
		if (!(right instanceof Literal)) {
			return;
		}
		column = (ColumnRef) left;
		value  = (Literal) right;
		// The name test ignores case; the else branch covers every other context name and uses a
		// different pair of prefixes.
		if (context.getName().equalsIgnoreCase(Strings[2])) {
			if (value.getName().startsWith(Strings[4]) || value.getName().startsWith(Strings[1])) {
				// The table lookup below needs an ExpressionItem, so a column with any other
				// expression is skipped without a finding.
				if (!(column.getExpression() instanceof ExpressionItem)) {
					return;
				}
				TEIndex[] indices = ((ExpressionItem)column.getExpression()).getTable().getIndexList();
				for (int iA=0; iA<indices.length; iA++) {
					TEColumn[] indexColumns = indices[iA].getColumnList();
					for (int iB=0; iB<indexColumns.length; iB++) {
						TEColumn indexColumn = indexColumns[iB];
						if (indexColumn.getName().equals(column.getName())) {
							findings.add(new IndexFinding(this, context));
							// Returning at the first match keeps this to at most one finding per
							// context, even if the column sits in several indexes.
							return;
						}
					}
				}				
			}
		} else {
			if (value.getName().startsWith(Strings[0]) || value.getName().startsWith(Strings[3])) {
				if (!(column.getExpression() instanceof ExpressionItem)) {
					return;
				}
				TEIndex[] indices = ((ExpressionItem)column.getExpression()).getTable().getIndexList();
				for (int iA=0; iA<indices.length; iA++) {
					TEColumn[] indexColumns = indices[iA].getColumnList();
					for (int iB=0; iB<indexColumns.length; iB++) {
						TEColumn indexColumn = indexColumns[iB];
						if (indexColumn.getName().equals(column.getName())) {
							findings.add(new IndexFinding(this, context));
							return;
						}
					}
				}				
			}
		}
	}
	
	public ArrayList getFindings() {
		return findings;
	}
	
	/**
	 * Filled once by the static block below; visit reads all five slots, 0 to 4.
	 */
	private static String[] Strings = new String[5];
	static {
		// XOR-decode the stored string constants
		String[] encoded = {"", "", "", "", ""};
		int[] keys = {97, 50, 6, 115, 6};
		// Each character is paired with a key by its position mod 5, so the sixth character reuses
		// the first key.
		for (int j=0; j<encoded.length; j++) {
			char[] array = encoded[j].toCharArray();
			for (int i=0; i<array.length; i++) {
				array[i] = (char) (array[i] ^ keys[i%5]);
			}
			Strings[j]=new String(array).intern();
		}
	}
}
