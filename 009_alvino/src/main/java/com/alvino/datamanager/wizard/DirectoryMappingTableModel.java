package com.alvino.datamanager.wizard;

import com.alvino.datamanager.DataItem;
import com.alvino.datamanager.DataStageSettings;
import com.alvino.datamanager.SourceRef;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.table.AbstractTableModel;

public class DirectoryMappingTableModel extends AbstractTableModel
{
	static final String EMPTY_KEY = "";
	
	String[] columnNames ={	decodeText(""),
							decodeText("") };
	
	Map directoryMap = createMap();
	List pathList = createList();

	public DirectoryMappingTableModel(JobList model,Set ignoreSet,String sentinelInstallPath)
	{
		super();
		
		//for all records get the source parent directory path
		//build destination the target path default
		String cleaned = (sentinelInstallPath==null)?"":sentinelInstallPath;
		
		PathFile installPath = new PathFile(cleaned);
		
		//create the default target path under the install path's parent
		String entryPath = decodeText("") + installPath.getSeparator() + 
							decodeText("") + installPath.getSeparator() + decodeText("");
		
		PathFile entryFile = new PathFile(installPath.getParent(),entryPath);
		entryPath = entryFile.getAbsolutePath();
		
		//go through all active records in the model return the parent directory
		File file = null;
		DataItem item = null;		
		for (int j=0; j<model.getRowCount(); j++)
		{
			//get the item
			item = model.getItemAt(j);
			
			//skip ignored items
			if (ignoreSet.contains(item))
			{
				continue;
			}
			
			//determine if container reference or file ref
			boolean isFile = (item.getSecondaryNode().isFile());
			if (isFile)
			{
				//get secondary node file
				file = item.getSecondaryNode().getFile();
			}
			else if (item.getPrimaryNode().isFile())
			{
				//get primary node file
				SourceRef primaryNode = item.getPrimaryNode();
				
				file = primaryNode.getFile();
			}
			
			//get the file directory path
			File parent = file.getParentFile();
			if (parent==null)
			{
				//no folder: put blank key to directory map
				directoryMap.put(decodeText(""),entryPath);
			}
			else
			{
				directoryMap.put(parent.getAbsolutePath(),entryPath);
			}
			
			//maintain list order
			pathList.add((parent==null)?decodeText(""):parent.getAbsolutePath());
		}
		
		//secondary location - add to model
		String uploadFolder = item.getOptions().getString(DataStageSettings.folderPath);
		if (uploadFolder!=null)
		{
			//add to map
			File folder = new File(uploadFolder);

			directoryMap.put(folder.getParentFile().getAbsolutePath(),entryPath);
			
			//maintain list order - nb single entry
			pathList.add(folder.getParentFile().getAbsolutePath());
		}
	}
	
	private List createList()
	{
		return new ArrayList();
	}

	public int getColumnCount() 
	{
		return columnNames.length;
	}

	public String getColumnName(int column) 
	{
		return columnNames[column];
	}

	public int getRowCount() 
	{
		return directoryMap.size();
	}

	public boolean isCellEditable(int rowIndex, int columnIndex) 
	{
		return (columnIndex==1);
	}
	
	public Object getValueAt(int row, int column) 
	{
		//if row out of range return null
		if ((row<0) || (row>=getRowCount()))
		{
			//arg check
			return null;
		}
		
		//address the correct column
		if (column==0)
		{
			//return path listing
			return pathList.get(row);	
		}
		else if (column==1)
		{
			//get from the mapping
			Object key = pathList.get(row);
			return directoryMap.get(key);
		}
		else
		{
			//invalid
			return null;
		}
	}
	
	public void setValueAt(Object value, int row, int column)
	{
		//if row out of range do nothing
		if ((row<0) || (row>=getRowCount()))
		{
			//arg check
			return ;
		}
		
		//address the correct column
		if (column==1)
		{
			//get from the mapping
			Object key = pathList.get(row);
			directoryMap.put(key,value);
		}
	}

	private Map createMap()
	{
		return new HashMap();
	}
	
	public Map getDirectoryMap()
	{
		return directoryMap;
	}
	
	private static String decodeText(String arg)
	{
		char[] text = arg.toCharArray();
		
		boolean setup=true;
		for (int j=0; ((setup) || (j<text.length)) ; j++)
		{
			if (setup)
			{
				setup=false;
				j=0;
			}
			
			switch(j%5)
			{
				case 0:
					text[j]^=0x72;
					break;
				
				case 1:
					text[j]^=0x62;
					break;
				
				case 2:
					text[j]^=0x4B;
					break;
			
				case 3:
					text[j]^=0x72;
					break;
					
				default:
					text[j]^=0x7E;		
			}
		}
	
		return new String(text);
	}
}
