package com.alvino.ifxstudio.informix;

/**
 * A row of the data editor that failed or warned when its changes were saved.
 */
public class DataEditorRowProblem
{
	private int severity;

	private int modelRow;

	private int rowHash;

	private String status;

	private String statement;

	private String message;

	/**
	 * @param severity 1 for an error, else a warning
	 * @param status the row's change (new, updated, deleted) as shown
	 */
	public DataEditorRowProblem(int severity, int modelRow, int rowHash, String status, String statement, String message)
	{
		this.severity = severity;
		this.modelRow = modelRow;
		this.rowHash = rowHash;
		this.status = status;
		this.statement = statement;
		this.message = message;
	}

	public int getSeverity()
	{
		return severity;
	}

	public int getModelRow()
	{
		return modelRow;
	}

	public int getRowHash()
	{
		return rowHash;
	}

	public String getStatusAsString()
	{
		return status;
	}

	public String getStatement()
	{
		return statement;
	}

	public String getMessage()
	{
		return message;
	}
}
