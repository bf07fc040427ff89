package com.alvino.deploymentmanager.wizard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.alvino.deploymentmanager.DeploymentKind;

import org.junit.Test;

/**
 * The deployment wizard's variable page: a value chosen in a row's combo box
 * is stored, and the table leaves editing.
 */
public class VariablePageTest
{
	@Test
	public void aChosenValueEndsTheEdit() throws Exception
	{
		VariablePage page = new VariablePage();
		page.table.setModel(new ChoiceTableModel(page, new DeploymentKind[] {new DeploymentKind(DeploymentKind.KIND_ONE, "dev")}, null));
		page.modelPending = true;
		page.table.editCellAt(0, 1);
		page.table.getCellEditor().stopCellEditing();
		assertFalse(page.table.isEditing());
		assertEquals("dev", page.table.getValueAt(0, 1));
	}
}
