/*
 * Rebuilds its check boxes every time setMode is called and hands the checked privilege names to
 * the PermissionWizard. The constructor starts in table mode. getSelectedNames returns one slot
 * per box, in box order, so callers can tell names apart by position as well as by text. The
 * wizard callbacks pass this page to the controller, so setController must be called first.
 */
package com.alvino.permission.guiwizard;

import com.alvino.ifxstudio.api.db.DatabaseObject;
import com.alvino.ifxstudio.util.WizardPage;
import com.alvino.permission.ModuleIconLoader;
import com.alvino.permission.PermissionItem;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;

/**
 * Wizard page choosing the names of the privileges to grant: one checkbox a
 * name, the names depending on the mode (the object type or the chosen action).
 */
public class NamesPage extends JPanel implements WizardPage {

	static final String[] TABLE_NAMES = { "select", "update", "insert", "delete", "index", "alter", "references" };
	static final String[] COLUMN_NAMES = { "select", "update", "references" };
	static final String[] ROUTINE_NAMES = { "execute" };

	ImageIcon icon = (ImageIcon) ModuleIconLoader.loadIcon("");
	/**
	 * setMode replaces this array rather than resizing it; getSelectedNames reads whatever array
	 * is current.
	 */
	JCheckBox[] boxes = new JCheckBox[0];
	PermissionWizard controller;

	public NamesPage() {
		setLayout(new GridBagLayout());
		setMode(DatabaseObject.TABLE);
	}

	public void setController(PermissionWizard controller) {
		this.controller = controller;
	}

	public void setMode(int mode) {
		// PROCEDURE gives only execute. KIND_ROOT and KIND_GROUP give the three column privileges.
		// Any other mode, TABLE included, gives all seven table privileges.
		String[] names = mode == DatabaseObject.PROCEDURE ? ROUTINE_NAMES
				: mode == PermissionItem.KIND_ROOT || mode == PermissionItem.KIND_GROUP ? COLUMN_NAMES : TABLE_NAMES;
		// The old boxes are removed before the new ones are added, so checks made in an earlier
		// mode are lost.
		removeAll();
		boxes = new JCheckBox[names.length];
		for (int i = 0; i < names.length; i++) {
			boxes[i] = new JCheckBox(names[i]);
			add(boxes[i], new GridBagConstraints(0, i, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
					GridBagConstraints.HORIZONTAL, new Insets(0, 10, 0, 10), 0, 0));
		}
		// revalidate lays out the new boxes even when the panel is already showing.
		revalidate();
	}

	/** The checked names, null in place of each unchecked one. */
	public String[] getSelectedNames() {
		String[] names = new String[boxes.length];
		for (int i = 0; i < boxes.length; i++) {
			// For example, in column mode with only update checked, the result is {null, "update",
			// null}.
			names[i] = boxes[i].isSelected() ? boxes[i].getText() : null;
		}
		return names;
	}

	public Component getComponent() {
		return this;
	}

	public String getHintText() {
		return "";
	}

	public void validateData() throws Exception {
		controller.onPageLeave(this);
	}

	public void performAction() throws Exception {
		controller.onPageEnter(this);
	}

	public void notifyBeforeDisplay() {
	}

	public Object getPageProperty(String name) {
		return getSelectedNames();
	}

	public void setRelativePages(WizardPage[] pages) {
	}

	public ImageIcon getIcon() {
		return icon;
	}

	public String[] getButtonNames() {
		return null;
	}

	public boolean shouldBeVisible(JButton button) {
		return true;
	}

	public void allowToGoBack() throws Exception {
		controller.onPageFinish(this);
	}
}
