package com.alvino.semantic.informix;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Walks a copied tree and, when finished, points its column references at the
 * FROM items of the copy that have their names.
 */
public class TreeVisitor extends DefaultVisitor {
	private HashMap itemsByName = new HashMap();
	private ArrayList references = new ArrayList();

	public void visit(ExpressionItem node) {
		itemsByName.put(node.getName(), node);
		super.visit(node);
	}

	public void visit(ColumnRef node) {
		references.add(node);
		super.visit(node);
	}

	public void finish() {
		for (int i = 0; i < references.size(); i++) {
			ColumnRef reference = (ColumnRef) references.get(i);
			Features expression = reference.getExpression();
			if (expression != null && itemsByName.containsKey(expression.getName())) {
				reference.setExpression((Features) itemsByName.get(expression.getName()));
			}
		}
	}
}
