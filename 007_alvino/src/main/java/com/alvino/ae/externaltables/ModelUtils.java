package com.alvino.ae.externaltables;

import java.util.List;

/**
 * Access to the rows of the editor's grids.
 */
class ModelUtils
{
	static List getRows(TableEditorPanel.RowModel model)
	{
		return model.rows();
	}
}
