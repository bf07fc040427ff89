/*
 * Defines a configuration parameter group for the data editor that has no parameters, no icon and
 * no subgroups, and reports itself as not editable. Its editor is a single ParameterTextPanel,
 * created with each instance and returned by every createEditor call. Each constructor call stores
 * the new group in the static instance field, so that field holds the most recently built group.
 */
package com.alvino.dataeditor;

import com.alvino.ifxstudio.api.config.AbstractParameterGroup;
import com.alvino.ifxstudio.api.config.ConfigurationParameter;
import com.alvino.ifxstudio.api.config.ParameterGroup;
import com.alvino.ifxstudio.api.config.ParameterGroupEditor;

import javax.swing.Icon;
import javax.swing.JComponent;

public class DataEditorParameterGroup extends AbstractParameterGroup
{
	//------------------------------------------------------------------------------------
	//								DATAMEMBERS
	//------------------------------------------------------------------------------------
	ParameterTextPanel editor = new ParameterTextPanel();
	
   /**
    * @see com.alvino.ifxstudio.api.config.ParameterGroup#getName()
    */
	public String getName()
	{
		return decode("");
	}


   /**
    * @see com.alvino.ifxstudio.api.config.ParameterGroup#getDescription()
    */
	public String getDescription()
	{
		return decode("");
	}


   /**
    * @see com.alvino.ifxstudio.api.config.ParameterGroup#getIcon()
    */
	public Icon getIcon()
	{
		return null;
	}


   /**
    * @see com.alvino.ifxstudio.api.config.ParameterGroup#getItems()
    */
	public ConfigurationParameter[] getItems()
	{
		// Returns the shared zero-length array, never null.
		return parameters;
	}


   /**
    * @see com.alvino.ifxstudio.api.config.ParameterGroup#getGroups()
    */
	public ParameterGroup[] getGroups()
	{
		// Returns null rather than an empty array, so callers walking subgroups must handle null.
		return null;
	}


   /**
    * @see com.alvino.ifxstudio.api.config.ParameterGroup#isEditable()
    */
	public boolean isEditable()
	{
		return false;
	}


   /**
    * @see com.alvino.ifxstudio.api.config.ParameterGroup#createEditor(javax.swing.JComponent)
    */
	public ParameterGroupEditor createEditor(JComponent aComponent)
	{
		// aComponent is ignored, and every caller receives the same panel.
		return editor;
	}


	public DataEditorParameterGroup()
	{
		// Field initializers, including parameters declared further down, run before this body, so
		// the published instance already has its editor and parameters.
		instance = this;
	}


	//------------------------------------------------------------------------------------
	//								DATAMEMBERS
	//------------------------------------------------------------------------------------
	ConfigurationParameter[] parameters = new ConfigurationParameter[0];
	/**
	 * Null until the first group is built, and replaced by each later construction.
	 */
	public static DataEditorParameterGroup instance;


	/**
	 * XORs each character with one of five keys chosen by its index modulo 5. Applying it twice
	 * restores the input.
	 */
	private static String decode(String s)
	{
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++)
		{
			int key;
			switch (i % 5)
			{
				case 0: key = 21; break;
				case 1: key = 51; break;
				case 2: key = 98; break;
				case 3: key = 119; break;
				default: key = 44; break;
			}
			chars[i] = (char)(chars[i] ^ key);
		}
		return new String(chars);
	}
}
