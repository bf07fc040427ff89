/*
 * Sets the keyboard focus order for a QueryWindow's eight input fields, which are captured once
 * into an array at construction. Moving forward or back follows the array and skips hidden fields.
 * defaultField is the fallback at the ends, for unknown components, and when no visible field is
 * found. All traversal methods read the static QueryWindow.guardCount, which the constructor may
 * raise; the paths noted below are the ones taken while it is zero.
 */
package com.alvino.ifxstudio.editor;

import java.awt.Component;
import java.awt.Container;
import java.awt.FocusTraversalPolicy;

import javax.swing.JComboBox;

import com.alvino.ifxstudio.constraints.EditorPanel;

class FocusOrder extends FocusTraversalPolicy {
	Component[] components;
	private final QueryWindow	owner;

	FocusOrder(QueryWindow owner) {
		super();
		int flg = QueryWindow.guardCount;
		this.owner = owner;
		// The references are copied at this point, so the owner's fields must already be built,
		// and later reassignments are not seen.
		this.components = new Component[] {
			this.owner.defaultField, 
			this.owner.secondField, 
			this.owner.thirdField, 
			this.owner.fourthField, 
			this.owner.fifthField, 
			this.owner.sixthField,
			this.owner.seventhField, 
			this.owner.eighthField,
		};
		// A nonzero EditorPanel.enabled raises the shared guardCount, which changes the path every
		// traversal method takes.
		if (EditorPanel.enabled != 0) {
			flg++;
			QueryWindow.guardCount = flg;
		}
	}

	public Component getDefaultComponent(Container con) {
		return this.components[0];
	}
	public Component getFirstComponent(Container con) {
		return this.getDefaultComponent(con);
	}
	public Component getLastComponent(Container con) {
		return this.components[this.components.length - 1];
	}
	/**
	 * For example, from thirdField (index 2) with fourthField hidden, the scan returns fifthField;
	 * from eighthField it returns defaultField.
	 */
	public Component getComponentAfter(Container con, Component cmp) {
		int flg = QueryWindow.guardCount;
		int index = this.indexOf(this.components, cmp);
		Component ret = this.getDefaultComponent(con);
		if (flg == 0) {
			if (index <= -1) {
				return ret;
			}
			if (index >= this.components.length - 1) {
				return ret;
			}
			index = index + 1;
		} else {
			index = index - 1;
		}
		while (index < this.components.length) {
			Component nf = this.components[index];
			if (flg != 0) {
				return nf;
			}
			if (nf.isVisible()) {
				ret = this.components[index];
				break;
			}

			index++;
		}
		return ret;
	}
	/**
	 * Runs the same scan backward; from defaultField or an unknown component it returns
	 * defaultField, not the last field.
	 */
	public Component getComponentBefore(Container con, Component cmp) {
		int flg = QueryWindow.guardCount;
		int index = this.indexOf(this.components, cmp);
		Component ret = this.getDefaultComponent(con);
		if (flg == 0) {
			if (index <= 0) {
				return ret;
			}
			index = index - 1;
		}
		while (index > -1) {
			Component nf = this.components[index];
			if (flg != 0) {
				return nf;
			}
			if (nf.isVisible()) {
				ret = this.components[index];
				break;
			}
			index--;
		}
		return ret;
	}
	/**
	 * Also matches a JComboBox whose editor component is o, because focus in an editable combo
	 * sits on that editor; -1 means no match.
	 */
	private int indexOf(Object[] co, Object o) {
		int flg = QueryWindow.guardCount;
		int index = 0;
		while (index < co.length) {
			boolean eq = co[index].equals(o);
			if (flg != 0) {
				return (eq) ? 1 : 0;
			}
			if (eq) {
				return index;
			}
			boolean p = false;
			if (co[index] instanceof JComboBox) {
				p = true;
			}
			if (p) {
				JComboBox tmpbox = (JComboBox) co[index];
				Component cmp = tmpbox.getEditor().getEditorComponent();
				if (cmp.equals(o)) {
					return index;
				}
			}
			index++;
		}
		return (-1);
	}
}
