package com.alvino.ifxstudio.tableeditor.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;

/**
 * Action listener for the type selection combo box. When the user selects an item,
 * this action listener updates the list of available types.
 */
class TypeSelectionListener implements ActionListener
{
	/**
	 * The dialog for which this action listener was created.
	 */
    private final ColumnEditorDialog dialog;

    /**
     * Initializes a new instance of this class.
     *
     * @param editorDialog the dialog for which the action listener is
     * created.
     */
    TypeSelectionListener(ColumnEditorDialog editorDialog)
    {
        dialog = editorDialog;
    }

    /**
     * Invoked when the user selects an item in the combo box, this method changes the
     * list of available types.
     *
     * @param ev the action event created by the combo box.
     */
    public void actionPerformed(ActionEvent ev)
    {
    	int index = ((JComboBox) ev.getSource()).getSelectedIndex();
    	//If nothing was selected, return without acting on the event.
    	if (index < 0)
    	{
    		return;
    	}
    	//Act on the event based on what option the user selected.
    	switch (index)
    	{
    		case 0:
    			ColumnEditorDialog.getTypeList(dialog).setListData(ColumnEditorDialog.getBuiltInTypes(dialog));
    			break;
    		case 1:
    			ColumnEditorDialog.loadDistinctTypesOf(dialog);
    			if (ColumnEditorDialog.getDistinctTypes(dialog) == null)
    			{
    				ColumnEditorDialog.getTypeList(dialog).setListData(new Vector());
    			}
    			else
    			{
    				ColumnEditorDialog.getTypeList(dialog).setListData(ColumnEditorDialog.getDistinctTypes(dialog));
    			}
    			break;
    		case 2:
    			ColumnEditorDialog.loadOpaqueTypesOf(dialog);
    			if (ColumnEditorDialog.getOpaqueTypes(dialog) == null)
    			{
    				ColumnEditorDialog.getTypeList(dialog).setListData(new Vector());
    			}
    			else
    			{
    				ColumnEditorDialog.getTypeList(dialog).setListData(ColumnEditorDialog.getOpaqueTypes(dialog));
    			}
    			break;    		
    		case 3:
    			ColumnEditorDialog.loadRowTypesOf(dialog);
    			if (ColumnEditorDialog.getRowTypes(dialog) == null)
    			{
    				ColumnEditorDialog.getTypeList(dialog).setListData(new Vector());
    			}
    			else
    			{
    				ColumnEditorDialog.getTypeList(dialog).setListData(ColumnEditorDialog.getRowTypes(dialog));
    			}
    			break;
    	}
    	//Reset the model of the type combo box with the default options.
    	ColumnEditorDialog.getDefaultCombo(dialog).setModel(new DefaultComboBoxModel<>(ColumnEditorDialog.getDefaultOptions()));
    }
}
