package com.alvino.ifxstudio.grid;

/**
 * Thrown when table editor rows were not updated suiccessfully.
 * 
 *
 */
class ModelSaveException extends Exception
{
	private final VariableTableModel model;
	ModelSaveException(VariableTableModel model, String message)
	{
		super(message);
		this.model = model;
	}
	
	
}
