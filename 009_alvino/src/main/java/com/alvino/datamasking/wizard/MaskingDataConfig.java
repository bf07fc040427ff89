/*
 * Holds the per-column masking setup for a source and a target, read from and written to XML.
 * loadXML first builds the source and target SourceRefs through loadChildConfigs and stops if
 * either reports an error. Otherwise it builds one MaskingValue per repeated sub-node, picking the
 * class from the node's type attribute, and stores the array. getMaskingValues prefers that stored
 * array and otherwise falls back to values kept under COLUMNS_PROCESSOR on the target, then the
 * source. createXML writes every value, making KeepOriginalValue entries per column when none
 * exist.
 */
package com.alvino.datamasking.wizard;

import com.alvino.datamanager.DataItem;
import com.alvino.datamanager.SourceRef;
import com.alvino.datamasking.DBValueSubsitutionValue;
import com.alvino.datamasking.FileSubstitionValue;
import com.alvino.datamasking.KeepOriginalValue;
import com.alvino.datamasking.MaskingAbstractValue;
import com.alvino.datamasking.MaskingDataPageContext;
import com.alvino.datamasking.MaskingOutValue;
import com.alvino.datamasking.MaskingValue;
import com.alvino.datamasking.NullingValue;
import com.alvino.datamasking.RandomSubstitutionValue;
import com.alvino.datamasking.ShufflingValue;
import com.alvino.datamasking.VarianceValue;
import com.alvino.ifxstudio.api.db.DatabaseObject;
import com.alvino.ifxstudio.api.tableeditor.TEColumn;
import com.alvino.ifxstudio.api.tableeditor.TETableMetaData;
import com.cyvevel.xml.AxmlNode;

import java.util.LinkedList;
import java.util.List;

public class MaskingDataConfig extends DataItem
{
	public static final String ROOT_NODE_NAME = ""; 

	public static final String SOURCE_NODE_NAME = ""; 

	public static final String TARGET_NODE_NAME = "";

	public static final String CONFIG_NODE_NAME = ""; 

	public static final String DESCRIPTION_NODE_NAME = "";

	/**
	 * Set by setMaskingValues or loadXML; while null, getMaskingValues looks the values up on the
	 * source refs instead.
	 */
	MaskingValue maskingValues[];

	TETableMetaData tableMetaData;
	
	List valueList;

	public MaskingDataConfig(String name, int sourceKind)
	{
		super(name, sourceKind);
	}


	/**
	 * The secondary node wins; the primary is consulted only when the secondary is absent, is not
	 * a database object or yields null.
	 */
	public DatabaseObject findDatabaseObject()
	{
		DatabaseObject dbo = null;
		if (getSecondaryNode() != null) {
			if (getSecondaryNode().isDatabaseObject())
				dbo = getSecondaryNode().getDatabaseObject();
		}

		if (dbo == null && getPrimaryNode() != null)
		{
			if (getPrimaryNode().isDatabaseObject())
				dbo = getPrimaryNode().getDatabaseObject();
		}

		return dbo;
	}

	/**
	 * A stored array is returned even when empty; the fallback lookups are not cached, so each
	 * call repeats them while the field is null.
	 */
	public MaskingValue[] getMaskingValues()
	{
		if (maskingValues != null)
			return maskingValues;

		MaskingValue value[] = null;

		if (getSecondaryNode() != null)
			value = (MaskingValue[])getSecondaryNode().getValue(MaskingDataPageContext.COLUMNS_PROCESSOR);

		if (value == null && getPrimaryNode() != null)
			value = (MaskingValue[])getPrimaryNode().getValue(MaskingDataPageContext.COLUMNS_PROCESSOR);

		return value;
	}

	public void setMaskingValues(MaskingValue[] maskingValues)
	{
		this.maskingValues = maskingValues;
	}

	public TETableMetaData getTableMetaData()
	{
		return tableMetaData;
	}

	public void setTableMetaData(TETableMetaData tableMetaData)
	{
		this.tableMetaData = tableMetaData;
	}

	public List getValueList()
	{
		return valueList;
	}

	public void setValueList(List valueList)
	{
		this.valueList = valueList;
	}

	@Override
	public boolean isContainer()
	{
		return true;
	}

	@Override
	public int getKind()
	{
		return 1;
	}

	@Override
	public void loadXML(AxmlNode node)
	{
		loadChildConfigs(node);
		// stop if either the source or the target failed to load
		SourceRef sr = (getPrimaryNode() != null && getPrimaryNode().getError() != null) ? getPrimaryNode() : getSecondaryNode();
		if (sr != null && sr.getError() != null)
			return;

		AxmlNode subNode = node.getSubNode(MaskingValue.XID);
		// This local list shadows the valueList field, which loadXML leaves unchanged.
		List valueList = new LinkedList();		

		MaskingValue val = null;
		while (subNode != null)
		{
			String attr = subNode.getAttribute(MaskingValue.XML_TYPE_ATTRIBUTE_NAME);

			if (DBValueSubsitutionValue.XML_TYPE_ATTRIBUTE.equals(attr))
				val = new DBValueSubsitutionValue();
			else if (KeepOriginalValue.XML_TYPE_ATTRIBUTE.equals(attr))
				val = new KeepOriginalValue();
			else if (MaskingOutValue.XML_TYPE_ATTRIBUTE.equals(attr))
				val = new MaskingOutValue();
			else if (NullingValue.XML_TYPE_ATTRIBUTE.equals(attr))
				val = new NullingValue();
			else if (RandomSubstitutionValue.XML_TYPE_ATTRIBUTE.equals(attr))
				val = new RandomSubstitutionValue();
			else if (ShufflingValue.XML_TYPE_ATTRIBUTE.equals(attr))
				val = new ShufflingValue();
			else if (VarianceValue.XML_TYPE_ATTRIBUTE.equals(attr))
				val = new VarianceValue();
			else if (FileSubstitionValue.XML_TYPE_ATTRIBUTE.equals(attr))
				val = new FileSubstitionValue();

			val.loadXML(subNode);
			// Returns on the first value that recorded a load exception, before setMaskingValues,
			// so a partly read list is never stored and the previous array stays.
			if (val instanceof MaskingAbstractValue)
			{
				if (((MaskingAbstractValue)val).getXmlLoadException() != null)
					return;
			}

			valueList.add(val);
			// Continues the search from the current sub-node; the loop ends once no further node
			// is returned.
			subNode = node.getSubNode(MaskingValue.XID, subNode);
		}

		// toArray fills the presized array; with no sub-nodes an empty array is stored, which
		// createXML then treats like a missing one.
		MaskingValue[] values = new MaskingValue[valueList.size()];
		setMaskingValues((MaskingValue[])valueList.toArray(values));
	}

	/**
	 * Both nodes are always replaced with fresh SourceRefs, source as primary and target as
	 * secondary, and the options are read from the same node.
	 */
	protected void loadChildConfigs(AxmlNode node)
	{
		SourceRef source = new SourceRef();
		SourceRef target = new SourceRef();

		AxmlNode child = node.getSubNode(decryptString(""));
		source.loadXML(child);

		child = node.getSubNode(decryptString(""));
		target.loadXML(child);

		getOptions().loadXML(node);

		setPrimaryNode(source);
		setSecondaryNode(target);
	}

	@Override
	public AxmlNode createXML(AxmlNode parent)
	{
		AxmlNode node = super.createXML(parent);

		MaskingValue values[] = getMaskingValues();
		// With no values, one KeepOriginalValue is made per column with its position, so three
		// columns give entries for 0, 1 and 2; this needs table metadata set beforehand.
		if (values == null || values.length == 0)
		{
			TEColumn cols[] = getTableMetaData().getColumnList();
			values = new MaskingValue[cols.length];

			for (int i = 0; i < cols.length; i++)
				values[i] = new KeepOriginalValue(cols[i], i);	
		}

		if (values != null)
		{
			for (int i = 0; i < values.length; i++)
				values[i].createXML(node);
		}
		return node;
	}

	// XORs each character with a repeating five-value key.
	private static String decryptString(String string) {
		char[] in = string.toCharArray();
		char[] out = in;
		int length = in.length;
		for(int index = 0; index < length; index++) {
			int xor;
			switch (index % 5) {
			case 0: xor = 29; break;
			case 1: xor = 46; break;
			case 2: xor = 40; break;
			case 3: xor = 104; break;
			default: xor = 33; break;
			}
			out[index] = (char)(out[index] ^ xor);
		}
		return new String(out);	
	}
}
