package com.alvino.datamanager.wizard;

import com.alvino.datamanager.DataItem;
import com.alvino.datamanager.DataStageSettings;
import com.alvino.datamanager.SourceRef;
import com.alvino.global.scheduler.JobEditorWizardContextConstants;
import com.alvino.ifxstudio.api.monitoring.SentinelServer;
import com.alvino.ifxstudio.util.ContextWizardPage;
import com.alvino.ifxstudio.util.GenericWizardContext;
import com.alvino.ifxstudio.util.WizardPage;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.File;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.event.ChangeEvent;
import javax.swing.table.TableModel;

public class JobOptionsPage extends JPanel implements ContextWizardPage
{	
	//quick reference fields to build message text
	MessageFormat hintFormat = null;
	private static final String BLANK_TEXT=""; //$NON-NLS-1$
	private static final String BLANK_LABEL=""; //$NON-NLS-1$
	
	//container for wizard properties
	GenericWizardContext context;
	
	//GUI references
	private JTable table;
	private TableModel tableModel;
	
	public JobOptionsPage()
	{
		super();
		
		//initialise
		setLayout(new GridBagLayout());
	
		//table
		JScrollPane sp = new JScrollPane();
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.weighty=1.0;
		gbc.weightx=1.0;
		gbc.insets = new Insets(5,10,5,10);
		gbc.fill = GridBagConstraints.BOTH;
		gbc.gridx=0;
		gbc.gridy=0;
		
		add(sp,gbc);
		
		//table
		table = new JTable();
		
		sp.setViewportView(table);
	}
	
	public Component getComponent() 
	{
		return this;
	}
	
	public void setContext(GenericWizardContext c) 
	{
		context=c;
	}
	
	public GenericWizardContext getContext() 
	{
		return context;
	}
	
	public String getHintText() 
	{
		if (hintFormat==null)
		{
			//get the job mode, defaulting when not set
			Integer i = (Integer)getContext().getProperty(JobEditorWizardContextConstants.JOB_MODE);
			if (i==null)
			{
				i=new Integer(2);
			}
			
			if (i.intValue()==2)
			{
				hintFormat = new MessageFormat(decodeText(BLANK_TEXT));
			}
			else
			{
				hintFormat = new MessageFormat(decodeText(BLANK_TEXT));
			}
		}
		
		return hintFormat.format(new Object[] { getSentinelHost() } );
	}
	
	private String getSentinelHost()
	{
		//get sentinel server host
		SentinelServer server = (SentinelServer)getContext().getProperty(JobEditorWizardContextConstants.SENTINEL_SERVER);
		return server.getHost();
	}

	public void allowToGoBack() throws Exception 
	{
		//no impl.
	}

	public void validateData() throws Exception 
	{
		//no impl.
	}

	public void setRelativePages(WizardPage[] pages) 
	{
		//no impl.
	}

	public void notifyBeforeDisplay() 
	{	
		//create the table model if not already - only reload the first time
		if (tableModel==null)
		{
			tableModel = createTableModel();
			getTable().setModel(tableModel);
		}
	}

	private JTable getTable() 
	{
		return table;
	}

	public void performAction() throws Exception 
	{
		//remap local file paths based on data entered
		remapJobPaths();
		
		//build sql script
		generateSqlScript();
	}
	
	private void remapJobPaths()
	{	
		//no table model - nothing to remap
		if (tableModel==null)
		{
			return;
		}
		
		//stop the table from editing in case still editing
		stopTableEditing();
		
		JobList jobList = (JobList)getContext().getProperty(JobEditorWizardContextConstants.DATA_MANAGER_JOB_LISTING);
		
		//get ignore set
		Set ignoreSet = (Set)getContext().getProperty(JobEditorWizardContextConstants.DATA_MANAGER_IGNORE_SET);
		
		//get the model
		DirectoryMappingTableModel model = (DirectoryMappingTableModel)tableModel;

		//get directory mapping
		Map directoryMap = model.getDirectoryMap();
		
		//list for new job list
		List newJobList = new ArrayList();
		
		//go through all items and create a new job list based on the remapped paths
		DataItem item=null;
		for (int j=0; j<jobList.getRowCount(); j++)
		{
			//get the item
			item = jobList.getItemAt(j);	
			
			//skip ignored items
			if (ignoreSet.contains(item))
			{
				continue;
			}
			
			//deep clone 
			item = (DataItem)item.clone();
					
			//remap primary node
			boolean remapPrimary = (item.getPrimaryNode().isFile());
			if (remapPrimary)
			{
				remapEntryPath(item.getPrimaryNode(),directoryMap);
			}
			else
			{
				//remap secondary node
				boolean remapSecondary = (item.getSecondaryNode().isFile());
				if (remapSecondary)
				{
					remapEntryPath(item.getSecondaryNode(),directoryMap);
				}
			}
			
			//remap folder path - includes files not in source/target dir
			String folderPath = item.getOptions().getString(DataStageSettings.folderPath);
			String remappedFolderPath = remapPath(folderPath,directoryMap);
			item.getOptions().setString(DataStageSettings.folderPath, remappedFolderPath);

			//add to list
			newJobList.add(item);
		}
		
		//update list in context
		getContext().setProperty(JobEditorWizardContextConstants.DATA_MANAGER_FINAL_DATA_JOB_LIST, newJobList);	
	}
	
	private void stopTableEditing() 
	{
		//stop editing so the value being entered is committed to the model
		if (table.isEditing())
		{
			//stop user current editing
			int row = table.getEditingRow();
			int column =  table.getEditingColumn();
			table.getCellEditor(row, column).stopCellEditing();
			table.editingStopped(new ChangeEvent(table));
		}
	}

	private void remapEntryPath(SourceRef ref, Map directoryMap)
	{
		//get original directory
		String directory = ref.getFile().getParent();
		
		//get new directory
		String newDirectory = (String)directoryMap.get(directory);
		if (newDirectory==null)
		{
			//no new mapping 
			return;
		}
		else
		{
			//get entry
			PathFile newFile = new PathFile(newDirectory,ref.getFile().getName());
			ref.putValue(decodeText(BLANK_TEXT), newFile);
		}
	}
	
	private String remapPath(String folderPath,Map directoryMap)
	{
		if (folderPath==null)
		{
			//done
			return null;
		}
		
		//get original directory
		File file = new File(folderPath);
		String directory = file.getParent();
		
		//get new directory
		String newDirectory = (String)directoryMap.get(directory);
		if (newDirectory==null)
		{
			//no new mapping 
			return folderPath;
		}
		else
		{
			//build the path in the new directory
			PathFile newFile = new PathFile(newDirectory,file.getName());
			return newFile.getAbsolutePath();
		}
	}

	private TableModel createTableModel() 
	{	
		//the wizard context property listing
		JobList jobList = (JobList)getContext().getProperty(JobEditorWizardContextConstants.DATA_MANAGER_JOB_LISTING);
		
		Set ignoreSet = (Set)getContext().getProperty(JobEditorWizardContextConstants.DATA_MANAGER_IGNORE_SET);
		
		//get the sentinel install path
		String uploadPath = (String)getContext().getProperty(JobEditorWizardContextConstants.JOB_EDITOR_SENTINEL_INSTALL_PATH);
		
		//create model with prepopulated folder mapping based on supplied model
		DirectoryMappingTableModel dtm = new DirectoryMappingTableModel(jobList,ignoreSet,uploadPath);
		
		//return
		return dtm;
	}
	
	public Object getPageProperty(String name) 
	{
		return null;
	}

	public String[] getButtonNames() 
	{
		//no specific button labels
		return null;
	}
	
	public boolean shouldBeVisible(JButton button) 
	{
		//all buttons visible
		return true;
	}

	public ImageIcon getIcon() 
	{
		//no graphics
		return null;
	}
	
	//Sql script
	private void generateSqlScript() throws Exception
	{
		//get populated job list
		List finalJobList = (List)getContext().getProperty(JobEditorWizardContextConstants.DATA_MANAGER_FINAL_DATA_JOB_LIST);
		
		//key references
		List appendKeys = (List)getContext().getProperty(JobEditorWizardContextConstants.DATA_MANAGER_FOREIGN_KEYS);
		
		//get sql script
		ConstraintScriptBuilder builder = ConstraintScriptBuilder.create(finalJobList, appendKeys,getIgnoreSet());
		boolean appendOriginalFKs = (appendKeys!=null) && (!appendKeys.isEmpty());
		String script = builder.buildScript(appendOriginalFKs);
		
		getContext().setProperty(JobEditorWizardContextConstants.SQL_SCRIPT, script);
	}
	
	private Set getIgnoreSet()
	{
		return (Set)getContext().getProperty(JobEditorWizardContextConstants.DATA_MANAGER_IGNORE_SET);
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
					text[j]^=0x44;
					break;
				
				case 1:
					text[j]^=0x16;
					break;
				
				case 2:
					text[j]^=0x15;
					break;
			
				case 3:
					text[j]^=0x1C;
					break;
					
				default:
					text[j]^=0x38;		
			}
		}
	
		return new String(text);
	}
}
