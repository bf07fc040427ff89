/*
 * Checked exception holding a message and the VariableTableModel it concerns.
 */
package com.alvino.ifxstudio.grid;

class ModelWarningException extends Exception
{
	private final VariableTableModel model;
	ModelWarningException(VariableTableModel model, String message)
	{
		super(message);
		this.model = model;
	}
	
	
}
