package com.alvino.deploymentmanager;

import com.alvino.ifxstudio.api.db.DatabaseAccessor;
import com.alvino.ifxstudio.api.db.DatabaseObject;
import com.alvino.ifxstudio.api.tableeditor.TETableMetaData;
import com.alvino.ifxstudio.api.workspace.ProgressController;
import com.alvino.ifxstudio.util.TextWriter;

import java.awt.print.PageFormat;
import java.awt.print.PrinterJob;
import java.io.File;
import java.util.Arrays;
import java.util.Date;
import java.util.Vector;

/**
* This class handles the generation of the script and file
* list used in defining a target.
**/
public class ScriptExporter extends ControlFlags
{

	//	True if the output file is a temporary file.
	boolean tempFileCreated = false;

/*
* Constructor method.  Initializes this instance for use.
*/
	public ScriptExporter(DeploymentTarget source, DeploymentTarget destination, DatabaseObject[] objects, int options)
	{
		//	Initialize the object for use.
		super(source,destination,objects,options);
		return;
	}

/*
* This method will write out the various entries.
*/
	public void run()
	{
		active = false;
		try
		{
			if(!PrintSettings.isAvailable())
			{
				//	Do not continue unless the print settings are available.
				throw new DeploymentException(this,decode(""));
			}
			if((options & 0x100) != 0)
			{
				//	Prepare the output file.
				prepareOutputFile(outputPath);

				//	Create a writer for the exporter output.
				writer = TextWriter.createFileWriter(outputPath);

				tempFileCreated = false;
			}
			else
			{
				//	Create a temporary output file.
				File temp = File.createTempFile(decode(""), decode(""));
				outputPath = temp.getAbsolutePath();

				//	Create a writer for the exporter output.
				writer = TextWriter.createFileWriter(outputPath);

				tempFileCreated = true;
			}

			//	Validate the session.
			DatabaseAccessor accessor = SessionHolder.getAccessor();
			if(accessor == null)
			{
				throw new DeploymentException(this,decode("") + SessionHolder.getDatabaseName());
			}

			//	Prepare the header to be used on the output file.
			String listHeader =	decode("") +
				new Date() +
				"\n" +
				decode("") +
				SessionHolder.getServerName() +
				"" +
				accessor.getSession().getServerName() +
				"\n" +
				decode("");

			//	Initialize the writer with the header.
			writer.write(listHeader);

			//	Create a writer for the list file.
			listWriter = TextWriter.createFileWriter(listPath);

			//	Initialize the list file with the header.
			listWriter.write(header);

			//	Determine how the file will be created.
			if((options & 0x400) == 0)
			{
				//	Write out the SQL scripts to the file.
				result = exportSql();
			}
			else
			{
				//	Write out the list files to disk.
				result = exportList();
			}

			//	Print the output file.
			printOutput();

			result.text = decode("");
			result.active = active;
			
			if(tempFileCreated)
			{
				File delTemp = new File(outputPath);
				delTemp.delete();
			}
			
			if(progress != null)
			{
				progress.processComplete();
			}
		}
		catch(DeploymentException e)
		{
			result = new DeploymentResult();

			//	Only report the error if not cancelled.
			if(!cancelRequested)
			{
				result.messages.add(e.getMessage());
				result.active = active;
			
				if(progress != null)
				{
					progress.processComplete();
				}
			}
		}
		catch(Exception e)
		{
			result = new DeploymentResult();
			result.messages.add("" + e);
			result.active = active;
			
			if(progress != null)
			{
				progress.processComplete();
			}
		}
		finally
		{
			try
			{
				closeWriter(listWriter);
			}
			catch(Exception f)
			{
				f.printStackTrace();
			}
		}

		return;
	}

/*
* This method will write out the source objects to the
* output print file.  The print file will be provided to
* the writer method.  This method will return a new
* deployment result.
**/
	protected DeploymentResult writeSqlScripts(DatabaseObject[] sourceObjects) throws Exception
	{
		//	Validate the arguments.
		if(sourceObjects == null || sourceObjects.length == 0)
		{
			throw new Exception(decode(""));
		}

		//	Sort the object list.
		Arrays.sort(sourceObjects, new DatabaseObjectComparator(this));

		//	Initialize the results.
		DeploymentResult results = new DeploymentResult();

		//	Retrieve the format used for table syntax.
		int datatypeLength = getFormat(decode(""));
		
		//	Retrieve the format used for other object syntax.
		int constraintLength = getFormat(decode(""));
		
		DatabaseAccessor accessor = null;
		int type = 0;

		//	Update the progress.
		if(progress != null)
		{
			//	Reset the progress.
			progress.setProgress(0);
			progress.setProgressLimit(sourceObjects.length);
			progress.setProgressStatus(decode(""));
		}
		String syntax = null;

		try
		{
			for(int c=0;c<sourceObjects.length;c++){
				//	Ask for confirmation when a stop was requested.
				if(progress != null && progress.cancelRequested() || cancelRequested){
					if(isCancelled(null)) throw new DeploymentException(this,1);
				}

				type = sourceObjects[c].getType();
				if(type == DatabaseObject.TABLE){
					if(sourceObjects[c].getID() == 0){
						reportError(new DeploymentException(this, decode("") + getObjectLabel(sourceObjects[c])), null);
						sourceObjects[c].putProperty(decode(""), "");
						continue;
					}
					
					TETableMetaData tableInfo = sourceObjects[c].getAccessor().getTableMetaData(sourceObjects[c]);					
					if((options & 0x80) == 0){
						checkTable(tableInfo);
					}	
					syntax = formatSql(tableInfo.getCreateSQL(datatypeLength));
				}else{
					syntax = sourceObjects[c].getSyntax(1, constraintLength);

					if(syntax != null && !syntax.endsWith("")) syntax += "";

					if(syntax == null || syntax.startsWith(decode("")) || syntax.startsWith(decode(""))){
						reportError(new DeploymentException(this, decode("") + getObjectLabel(sourceObjects[c])), null);
						sourceObjects[c].putProperty(decode(""), "");
						continue;
					}
				}

				if(!syntax.endsWith("\n")) syntax += "\n";

				writeSql(accessor, syntax);

				//	Increment the progress.
				if(progress != null)
				{
					progress.setProgress(c + 1);
				}
			}
		}
		catch( DeploymentException e ) {
			closeWriter(writer);
			throw e;
		}
		catch(Exception e)
		{
			//	Make sure the resources are cleared
			closeWriter(writer);
			throw e;
		}

		//	Flush the writer.
		closeWriter(writer);

		return results;
	}
	
/*
* This method will write out the list of source objects to the
* output file, grouped by object type.  This method will return
* a new deployment result.
**/
	private DeploymentResult writeObjectList(DatabaseObject[] sourceObjects) throws Exception
	{
		//	Validate the arguments.
		if(sourceObjects == null)
		{
			throw new DeploymentException(this,decode(""));
		}

		//	Sort the object list.
		Arrays.sort(sourceObjects, new DatabaseObjectComparator2(this));

		//	Determine the object type label.
		String typeLabel = null;
		String objectList = null;
		String newLine = null;

		//	Determine if the owners of the objects should be listed.
		boolean addFiles = ((options & 0x800) == 0);

		//	Initialize the results.
		DeploymentResult results = new DeploymentResult();

		//	Update the progress.
		if(progress != null)
		{
			progress.setProgress(0);
			progress.setProgressLimit(sourceObjects.length);
			progress.setProgressStatus(decode(""));
		}

		for(int c=0;c<sourceObjects.length;c++)
		{
			//	Check if the request has been stopped.
			if(progress != null && progress.cancelRequested() || cancelRequested){
				if(isCancelled(null)) throw new DeploymentException(this,1);
			}

			//	Retrieve the type label of the current object.
			objectList = sourceObjects[c].getTypeDescription();

			if(!objectList.equalsIgnoreCase(typeLabel))
			{
				newLine = "\n" +
						objectList.toUpperCase() +
						"" +
						decode("");

				//	Change and write out the list type.
				writer.write(newLine);

				typeLabel = objectList;
			}

			//	Reset the line to write out.
			objectList = "";

			if(addFiles)
			{
				//	Add the owner to object.
				objectList += sourceObjects[c].getOwner() + "";
			}

			//	Add the object's name.
			objectList += sourceObjects[c].getName();

			if(sourceObjects[c].getAccessor().getSession().getBooleanProperty(decode("")))
			{
				//	Only objects of type 2 get the extra property.
				if(sourceObjects[c].getType() == DatabaseObject.PROCEDURE)
				{
					String tablespace = (String)sourceObjects[c].getProperty(decode(""));

					if(tablespace == null) tablespace = "";

					objectList += "" + tablespace + "";
				}
			}

			objectList += "\n";

			//	Write out the object list.
			writer.write(objectList);

			if(progress != null)
			{
				progress.setProgress(c + 1);
			}
		}

		//	Flush the writer.
		writer.close();

		return results;
	}

/*
* This method will collect all the objects that are in turn
* affected by the selected objects.
**/
	protected DatabaseObject[] collectObjects() throws Exception
	{
		//	Retrieve the accessor
		DatabaseAccessor accessor = SessionHolder.getAccessor();

		Vector fullList = new Vector(100);
		DatabaseObject[] relatedObjects = null;
		DatabaseObject[] rootObjects = getObjects();
		
		fullList.addAll(Arrays.asList(rootObjects));

		//	Do not retrieve related objects if not needed.
		if((options & 1) != 0)
		{
			if(collectRelated)
			{
				if(progress != null)
				{
					progress.setProgressStatus(decode(""));
					progress.setProgressLimit(rootObjects.length);
				}

				//	Iterate through the source objects
				for(int source=0;source<rootObjects.length;source++)
				{
					//	Check if the request was cancelled.
					if(progress != null && progress.cancelRequested() || cancelRequested)
					{
						if(isCancelled(null)) throw new DeploymentException(this,1);
					}

					//	Retrieve the related objects
					relatedObjects = getChildObjects(rootObjects[source]);

					if(progress != null)
					{
						progress.setProgress(source + 1);
					}

					if(relatedObjects != null)
					{
						fullList.addAll(Arrays.asList(relatedObjects));
					}
				}

				//	Remove any duplicates.
				for(int c=0;c<fullList.size()-1;c++)
				{
					DatabaseObject root = (DatabaseObject)fullList.elementAt(c);

					for(int t=c+1;t<fullList.size();t++)
					{
						DatabaseObject current = (DatabaseObject)fullList.elementAt(t);

						//	Determine if the objects are the same.
						if(DeploymentObjects.isSameObject(current,root))
						{
							fullList.remove(t--);
						}
					}
				}

				//	Update the related objects.
				for(int c=0;c<fullList.size()-1;c++)
				{	DatabaseObject current = (DatabaseObject)fullList.elementAt(c);
					if(current.getID() != 0 && current.getOwner() != null) continue;

					//	Try and retrieve the source object.
					DatabaseObject[] realObjects  = DeploymentObjects.getObjectsByName(current);

					if(realObjects != null)
					{
						if(realObjects.length > 0)
						{
							fullList.remove(current);
							fullList.addAll(Arrays.asList(realObjects));
						}
					}
				}
			}
		}
		

		return (DatabaseObject[])fullList.toArray(new DatabaseObject[0]);
	}

/*
* This method will print the output file using the
* standard printer.
**/
	private void printOutput() throws Exception
	{
		//	Build the print title.
		String title =	decode("") +
				SessionHolder.getServerName() +
				"" +
				SessionHolder.getAccessor().getSession().getServerName();

		//	Create  a print job.
		PrinterJob printJob = PrinterJob.getPrinterJob();

		//	Retrieve (or create) a page layout.
		PageFormat pageLayout = PrintSettings.getPageFormat() == null ? printJob.defaultPage() : PrintSettings.getPageFormat();

		//	Create the printable file.
		ScriptPrintable printable = new ScriptPrintable(outputPath, pageLayout, title);

		//	Turn off the header and footer
		printable.setHeaderVisible(false);

		//	Register the printable.
		printJob.setPrintable(printable,pageLayout);

		if(progress != null)
		{
			progress.setProgressStatus(decode(""));
		}

		//	Submit the print job.
		printJob.print();
	}

/*
* This  method  will write the list of the source objects
* and all related objects.
**/
	public DeploymentResult exportList() throws Exception
	{
		if(cachedObjects == null)
		{
			if(progress != null)
			{
				progress.setProgress(0);
				progress.setProgressStatus(decode(""));
			}
			cachedObjects = DeploymentObjects.getAllObjects(SessionHolder.getAccessor(),true);
		}

		//	 Retrieve the sources and all related objects to form a source list.
		DatabaseObject[] sourceList = collectObjects();

		//	Write the list of objects.
		DeploymentResult results = writeObjectList(sourceList);

		return results;
	}

/*
* This  method  will write the SQL script of the source objects
* and all related objects.
**/
	public DeploymentResult exportSql() throws Exception
	{
		if(cachedObjects == null)
		{
			if(progress != null)
			{
				progress.setProgress(0);
				progress.setProgressStatus(decode(""));
			}
			cachedObjects = DeploymentObjects.getAllObjects(SessionHolder.getAccessor(),true);
		}

		//	Retrieve the sources and all related objects.
		DatabaseObject[] sourceList = collectObjects();

		//	Write the SQL scripts.
		return writeSqlScripts(sourceList);
	}
	
/**
* Decodes a hard-coded static string.
* The decoding consists of a simple XOR operation with a repeating key.
* @param s - String to decode.
* @return - decoded String.
*/
	private static String decode(String s)
	{
		char[] chars = s.toCharArray();
		int length = chars.length;
		int index = 0;
		while (index < length)
		{
			chars[index] ^= (index % 5 == 0 ? 0x78 :
				index % 5 == 1 ? 0x5a :
				index % 5 == 2 ? 0x5c :
				index % 5 == 3 ? 0x20 : 0x43);
			index++;
		}
		s = new String(chars);
		return s;
	}

}
