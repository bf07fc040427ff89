package com.alvino.deploymentmanager.wizard;

import javax.swing.plaf.basic.BasicComboBoxEditor;

/** Shows a combo box value in the variable table without letting it be typed over. */
class ReadOnlyComboEditor extends BasicComboBoxEditor
{
	ReadOnlyComboEditor(VariablePage page)
	{
		editor.setEditable(false);
	}
}
