package com.alvino.datamanager;

import com.alvino.datamanager.wizard.AnalysisDialog;
import com.alvino.ifxstudio.api.db.DatabaseObject;
import com.alvino.ifxstudio.api.explorer.StudioNode;
import com.alvino.ifxstudio.api.reference.ReferenceAnalyzerException;
import com.alvino.ifxstudio.api.workspace.StudioApplication;
import com.alvino.ifxstudio.informix.InformixAccessor;

import java.sql.SQLException;
import java.util.Arrays;
import java.util.Vector;

/**
 * Helpers of the data manager for the database objects and columns it
 * handles: the precision, scale and qualifier a column's Informix type
 * declares in its length.
 */
public class NodeFilter
{
	/**
	 * The precision of a DECIMAL or MONEY, the maximum of a VARCHAR, the
	 * digits of a DATETIME or INTERVAL, else the length itself.
	 */
	public static int getPrecision(int typeCode, int length)
	{
		return InformixAccessor.decodeDataTypeLength(typeCode, length);
	}

	/**
	 * The scale of a DECIMAL or MONEY; 0 for a floating decimal and for
	 * every other type.
	 */
	public static int getScale(int typeCode, int length)
	{
		switch (typeCode & 0xFF)
		{
			case 5:
			case 8:
				int scale = length & 0xFF;
				return scale == 0xFF ? 0 : scale;
			default:
				return 0;
		}
	}

	/**
	 * The qualifier of a DATETIME or INTERVAL, such as "YEAR TO SECOND".
	 */
	public static String getTypeName(int typeCode, int length)
	{
		return InformixAccessor.decodeDateTimeModifier(length);
	}

	/**
	 * The nodes ordered by their references for the given use (a
	 * ReferenceTools sort reason), followed by the objects they reach that
	 * were not given; the flag tells whether the analysis ran.
	 */
	public static StudioNode[] filterNodes(StudioNode[] nodes, BooleanHolder flag, int reason)
		throws DataManagerException, ReferenceAnalyzerException, SQLException
	{
		return sortNodes(nodes, flag, reason, true);
	}

	/**
	 * The given nodes alone, ordered by their references.
	 */
	public static StudioNode[] filterNodesDirect(StudioNode[] nodes, BooleanHolder flag, int reason)
		throws DataManagerException, ReferenceAnalyzerException, SQLException
	{
		return sortNodes(nodes, flag, reason, false);
	}

	private static StudioNode[] sortNodes(StudioNode[] nodes, BooleanHolder flag, int reason, boolean withDependents)
		throws DataManagerException, ReferenceAnalyzerException, SQLException
	{
		DatabaseObject[] objects = new DatabaseObject[nodes.length];
		System.arraycopy(nodes, 0, objects, 0, nodes.length);
		Vector external = new Vector();
		if (AnalysisDialog.sortReferences(StudioApplication.getCurrentFrame(), reason, objects, new Vector(), external, flag)
			!= AnalysisDialog.RESULT_OK)
			throw new DataManagerException();
		Vector result = new Vector(Arrays.asList(objects));
		if (withDependents)
			result.addAll(external);
		return (StudioNode[]) result.toArray(new StudioNode[result.size()]);
	}
}
