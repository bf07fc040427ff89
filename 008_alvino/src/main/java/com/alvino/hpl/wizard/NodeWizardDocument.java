/*
 * Lets the wizard jump in one move between its first and last page when the controller's first
 * table row refers to a database object. Otherwise it steps one page at a time, as WizardDocument
 * does. Closing the document disposes the controller.
 */
package com.alvino.hpl.wizard;

import com.alvino.ifxstudio.dbtools.ItemTableModel;
import com.alvino.ifxstudio.api.explorer.StudioNode;
import com.alvino.ifxstudio.api.workspace.DocumentCloseAbortedException;

import java.util.Vector;

class NodeWizardDocument extends WizardDocument
{

	protected StudioNode node;
	private final ConnectionWizard controller2;

	public NodeWizardDocument(ConnectionWizard nodeWizardController, Vector pages)
	{
		super(pages);
		this.controller2 = nodeWizardController;

	}

	public void nextPage() throws Exception
	{
		if (!hasValidNode() || getPageIndex() != 0)
			super.nextPage();
		else
		{
			// Loops over the controller's page list, not this document's own copy. With 4 pages,
			// index 0 steps three times to index 3. A failure in any step stops the jump and
			// propagates.
			for (int address = 0; address < controller2.pageManager.pages.size() - 1; address++)
			{
				try
				{
					super.nextPage();
				}
				catch (Exception ee)
				{
					throw ee;
				}
			}

		}
	}

	/**
	 * Returns false for a missing table, row or reference, and for any exception raised while
	 * reading them.
	 */
	private boolean hasValidNode()
	{
		try
		{
			ItemTableModel table = controller2.table;
			if (table == null || table.getRow(0) == null || table.getRow(0).getFirstRef() == null)
				return false;
			return table.getRow(0).getFirstRef().isDatabaseObject();
		}
		catch (Exception ee)
		{
		}
		return false;
	}

	public void previousPage() throws Exception
	{
		if (!hasValidNode() || getPageIndex() != controller2.pageManager.pages.size() - 1)
			super.previousPage();
		else
		{
			// Works like the forward jump, except that a failing step is ignored and the loop
			// keeps trying.
			for (int address = 0; address < controller2.pageManager.pages.size() - 1; address++)
			{
				try
				{
					super.previousPage();
				}
				catch (Exception ee)
				{
				}
			}
		}
	}

	public boolean close()
	{
		controller2.dispose();
		return true;
	}

	@Override
	public void documentClosing(boolean lastDocument) throws DocumentCloseAbortedException
	{
		close();
	}

	public StudioNode getNode()
	{
		return node;
	}

	public void setNode(StudioNode node)
	{
		this.node = node;
	}
}
