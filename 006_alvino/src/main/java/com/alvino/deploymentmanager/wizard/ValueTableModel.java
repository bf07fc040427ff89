package com.alvino.deploymentmanager.wizard;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

import com.alvino.deploymentmanager.DeployItem;

/**
 * Responsible for handling the interface between the wizards dialog and the 
 * table displaying the configuration values.
 * 
 */
class ValueTableModel implements TableModel
{
	/** The owner */
	private final WizardOwner owner;

	/** The selected parameters */
	DeployItem[] selectedItems;

	/** The parameters */
	DeployItem[] items;

	/** The map of item names to values */
	HashMap valueMap;

	/** Texts used for the column class, column names and row labels */
	private static String[] texts;

	static
	{
		final String[] encoded = { "", "", "", "" };

		texts = new String[encoded.length];

		for (int entry = 0; entry < encoded.length; entry++)
		{
			char[] base = encoded[entry].toCharArray();

			int pos = 0;

			while (pos < base.length)
			{
				switch (pos % 5)
				{
					case 0:
						base[pos] = (char) (base[pos] ^ 28);
						break;
					case 1:
						base[pos] = (char) (base[pos] ^ 40);
						break;
					case 2:
						base[pos] = (char) (base[pos] ^ 23);
						break;
					case 3:
						base[pos] = (char) (base[pos] ^ 14);
						break;
					default:
						base[pos] = (char) (base[pos] ^ 106);
				}

				pos++;
			}

			texts[entry] = new String(base).intern();
		}
	}

	/** Constructor */
	public ValueTableModel(final WizardOwner owner, final DeployItem[] items, final DeployItem[] selectedItems) throws Exception
	{
		StringBuffer findPatternBuffer;
		String findPattern;
		String name;
		int index;

		/* Initialise Members **/
		this.valueMap = new HashMap();

		this.owner = owner;

		this.items = null;
		this.selectedItems = null;

		findPatternBuffer = new StringBuffer();

		/* Store Input Values **/
		this.selectedItems = selectedItems;

		this.items = items;

		/* Add All Items If selectedItems==null **/
		if (selectedItems == null)
		{
			int count = -1;

			items_addAll: do
			{
				count++;

				// Count Bypass
				if (WizardDocument.bypassChecks == true)
				{
					break items_addAll;
				}

				// Bounds Check
				if (count >= items.length)
				{
					break items_addAll;
				}

				name = items[count].getName();

				// NULL Bypass
				if (WizardDocument.bypassChecks == true)
				{
					continue;
				}

				// NULL Check
				if (name == null)
				{
					continue;
				}

				this.valueMap.put(name, name);

			} // items_addAll
			while (WizardDocument.bypassChecks == false);

			return;
		}

		/* Build FindPattern Containing The Selected Item NAMEs **/
		index = -1;

		selectedItems_findPattern: do
		{
			index++;

			// Bypass Check
			if (WizardDocument.bypassChecks == true)
			{
				break selectedItems_findPattern;
			}

			// Bounds Check
			if (index >= selectedItems.length)
			{
				break selectedItems_findPattern;
			}

			// Add To BufferedString
			findPatternBuffer.append("").append(selectedItems[index].getName()).append("");

		} // selectedItems_findPattern
		while (WizardDocument.bypassChecks == false);

		findPattern = findPatternBuffer.toString();

		/* Add Items Based On FindPattern Criteria **/
		index = -1;

		items_build: do
		{
			index++;

			// Count Bypass
			if (WizardDocument.bypassChecks == true)
			{
				break items_build;
			}

			// Bounds Check
			if (index >= items.length)
			{
				break items_build;
			}

			name = items[index].getName();

			// NULL Bypass
			if (WizardDocument.bypassChecks == true)
			{
				break items_build;
			}

			// FindPattern Check
			if (findPattern.indexOf("" + name + "") > -1)
			{
				if (WizardDocument.bypassChecks == true)
				{
					break items_build;
				}

				// NULL Check
				if (name != null)
				{
					this.valueMap.put(name, name);
				}
			}

		} // items_build
		while (WizardDocument.bypassChecks == false);

	}

	/** Accessors */
	/** Returns the map of values */
	public Map getValueMap()
	{
		return (this.valueMap);
	}

	/** Modifiers */
	/** Table model listener Add function */
	public void addTableModelListener(TableModelListener tableModelListener_E)
	{
	}

	/** Table model listener Remove function */
	public void removeTableModelListener(TableModelListener tableModelListener_E)
	{
	}

	/** TableModel extensions */
	/** Column class implementation, looked up once and cached on the owner class */
	public Class getColumnClass(int col)
	{
		Class rc;

		rc = WizardOwner.columnClass;

		if (rc == null)
		{
			rc = WizardOwner.classForName(texts[0]);

			WizardOwner.columnClass = rc;
		}

		return (rc);
	}

	/** Column count implementation */
	public int getColumnCount()
	{
		return (2);
	}

	/** Column name implementation */
	public String getColumnName(int col)
	{
		final String rv;

		if (col == 0)
		{
			rv = texts[2];
		}
		else
		{
			rv = texts[1];
		}

		return (rv);
	}

	/** Row count implementation */
	public int getRowCount()
	{
		return (this.items.length);
	}

	/** Get value at implementation */
	public Object getValueAt(int row, int col)
	{
		Object rv;

		if (col == 0)
		{
			rv = this.items[row].getLabel() + texts[3] + this.items[row].getName();
		}
		else
		{
			rv = (String) this.valueMap.get(this.items[row].getName());

			if (rv == null)
			{
				rv = this.owner.emptyValue;
			}
		}

		return (rv);
	}

	/** Is cell editable implementation */
	public boolean isCellEditable(int row, int col)
	{
		final boolean rv;

		rv = (col == 1);

		return (rv);
	}

	/** Set value at implementation */
	public void setValueAt(Object oVal, int row, int col)
	{
		// ReadOnly Check
		if (this.owner.readOnly == true)
		{
			return;
		}

		// EmptyValueCheck
		if (this.owner.emptyValue.equals(oVal) == true)
		{
			return;
		}

		// Column == 1 Check
		if (col == 1)
		{
			this.valueMap.put(this.items[row].getName(), oVal);
		}
	}

	/** Other Methods */
	/** Returns the string values representing the names of parameters which have the same category ID as the selected parameter **/
	public String[] getSelectedNames(final int selectedIndex)
	{
		final String[] rv;

		DeployItem rowData;

		Vector selectedItems;

		int index;

		/* Initialise Values **/
		selectedItems = new Vector(10);

		if (this.owner.includeSelected == true)
		{
			selectedItems.add(this.items[selectedIndex].getName());

			if (WizardDocument.bypassChecks == true)
			{
				selectedItems.add(this.owner.emptyValue);
			}
		}
		else
		{
			selectedItems.add(this.owner.emptyValue);
		}

		/* Check Relations **/
		index = -1;

		if (this.selectedItems != null)
		{
			selectedRelations_check: do
			{
				index++;

				// Bypass Check
				if (WizardDocument.bypassChecks == true)
				{
					break selectedRelations_check;
				}

				// Bounds Check
				if (index >= this.selectedItems.length)
				{
					break selectedRelations_check;
				}

				rowData = this.items[selectedIndex];

				// Relational Match
				if (rowData.getGroupId() == this.selectedItems[index].getGroupId())
				{
					// Add Item Once
					if (selectedItems.contains(this.selectedItems[index].getName()) == false)
					{
						selectedItems.add(this.selectedItems[index].getName());
					}
				}

			} // selectedRelations_check
			while (WizardDocument.bypassChecks == false);
		} // End Of selectedItems!=null Check

		/* Create Object Array Of The Vectors Contents To Return **/
		rv = (String[]) selectedItems.toArray(new String[selectedItems.size()]);

		return (rv);
	}
}
