package com.alvino.semantic.informix;

import java.util.List;

/**
 * The items of a FROM list.
 */
public class ExpressionList extends Features {
	public ExpressionList() {
	}

	public ExpressionList(Features parent, String name) {
		super(parent, name);
	}

	public void accept(Visitor visitor) {
		visitor.visit(this);
	}

	/** Puts items in the place of the present children. */
	public void setItems(List items) {
		while (getChildCount() > 0) {
			removeChild(getChild(0));
		}
		for (int i = 0; i < items.size(); i++) {
			addChild((Features) items.get(i));
		}
	}
}
