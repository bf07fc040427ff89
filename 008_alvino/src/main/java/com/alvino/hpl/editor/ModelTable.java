/*
 * Table that shows a list of items from a ModelRepository through an ItemTableModel and draws
 * cells of one column class with an ItemCellRenderer; both are given this table. getModel lets
 * other classes in this package reach the repository.
 */
package com.alvino.hpl.editor;

import com.alvino.hpl.model.ModelRepository;

import java.util.List;

import javax.swing.JTable;

public class ModelTable extends JTable {
	private ItemTableModel tableModel;
	private ModelRepository model;

	/**
	 * Constructor
	 * @param  model  ModelRepository
	 */
	public ModelTable(ModelRepository model) {
		this.model=model;
		tableModel=new ItemTableModel(this);
		setModel(tableModel);
		// The renderer's column class is resolved once and cached in the static rendererType,
		// which every ModelTable shares.
		setDefaultRenderer((rendererType==null)?(rendererType=loadClass(decode(""))):rendererType,new ItemCellRenderer(this));
	}

	/**
	 * The list becomes the model's rows as is; it is held by reference, not copied.
	 */
	public void setItems(List items) {
		(tableModel).rows=items;
	}

	static Class rendererType;

	static Class loadClass(String name) {
		// a blank name names no particular class
		if (name.length() == 0) return Object.class;
		try{ return Class.forName(name);}
		catch(ClassNotFoundException e){ throw(new NoClassDefFoundError(e.getMessage()));}
	}

	static ModelRepository getModel(ModelTable self) {
		return self.model;
	}

	
	private static String decode(String encoded)
	{
		if (encoded.length() == 0) return encoded;
		char[] chArray=encoded.toCharArray();
		for(int i=0, length=chArray.length, keySeed; (length>1)?(i<length):(i==0); i++)
		{
			switch(i%5)
			{
				case 0: keySeed=80; break;
				case 1: keySeed=14; break;
				case 2: keySeed=88; break;
				case 3: keySeed=113; break;
				default: keySeed=101;
			}
			int encXor=chArray[i];
			chArray[i]=(char)(encXor ^ keySeed);
		}
		return new String(chArray);
	}
}
