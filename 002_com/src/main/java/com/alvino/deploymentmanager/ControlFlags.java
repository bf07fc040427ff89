/*
 * Deploys database objects from a source to a target, either into a script file or by executing
 * statements on the target. run takes the given objects or all of the source, optionally adds
 * related objects, sorts them, and passes each creation syntax to writeSql, which applies
 * renamedValues first. Table row copies run as queued DeploymentJobs; copyData counts them up in
 * pendingJobs, onJobChanged counts them down, and run waits for zero. Setters belong before run,
 * and the result from getResult is complete only after run returns.
 */
package com.alvino.deploymentmanager;

import com.alvino.ifxstudio.api.db.DatabaseAccessor;
import com.alvino.ifxstudio.api.db.DatabaseObject;
import com.alvino.ifxstudio.api.db.ParsedStatement;
import com.alvino.ifxstudio.api.tableeditor.TETableMetaData;
import com.alvino.ifxstudio.api.workspace.JobEvent;
import com.alvino.ifxstudio.api.workspace.JobProcessor;
import com.alvino.ifxstudio.api.workspace.ProgressController;
import com.alvino.ifxstudio.api.workspace.StudioApplication;
import com.alvino.ifxstudio.util.TextWriter;

import java.awt.Component;
import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import javax.swing.JOptionPane;

/**
 * The deployment engine: creates the selected objects of a source database
 * (with their related objects when asked) on a target database, replacing
 * renamed values in their syntax, and copies the data of the tables through
 * {@link DeploymentJob}s. Subclasses write the objects elsewhere.
 */
public class ControlFlags implements Runnable
{
	//	The switch the selection classes read: 0 takes every item.
	public static int flag;

	//	The source of the objects, and the target.
	protected DeploymentTarget SessionHolder;
	protected DeploymentTarget PrintSettings;
	/**
	 * Objects to deploy; when null, getObjects loads all objects of the source once and caches
	 * them.
	 */
	protected DatabaseObject[] objects;
	/**
	 * Bit flags read by run and copyData: 1 adds related objects, 8 copies table rows, 0x20 goes
	 * on after a failed object, 0x2000 sets the job directory. For example 9 deploys related
	 * objects and copies data but stops at the first error.
	 */
	protected int options;

	//	True once an object could not be deployed.
	protected boolean active = false;
	/**
	 * Set by cancel or by a confirmed stop; it also ends the wait for pending copy jobs.
	 */
	protected boolean cancelRequested = false;
	/**
	 * Related objects are added only when this stays true and option 1 is set.
	 */
	protected boolean collectRelated = true;
	protected ProgressController progress;
	/**
	 * Open only while run writes a script; a non-null writer makes writeSql write instead of
	 * execute.
	 */
	protected TextWriter writer;
	protected TextWriter listWriter;
	protected String outputPath;
	protected String listPath;
	protected String header = "";
	protected DatabaseObject[] cachedObjects;
	/**
	 * Replaced at the start of each run, so a reference taken earlier keeps the previous outcome.
	 */
	DeploymentResult result = new DeploymentResult();

	Delimiter server;
	String serverName;
	HashMap renamedValues = new HashMap();
	/**
	 * Copy jobs queued but not yet complete or failed; changed only while holding this object's
	 * lock.
	 */
	int pendingJobs = 0;

	public ControlFlags(DeploymentTarget source, DeploymentTarget destination, DatabaseObject[] objects, int options)
	{
		this.SessionHolder = source;
		this.PrintSettings = destination;
		this.objects = objects;
		this.options = options;
		// A script path sends everything into a file; otherwise outputPath stays null, the list
		// file goes to the temporary folder, and run executes on the target.
		if(destination != null && destination.hasScriptPath())
		{
			setOutputPath(destination.getScriptPath());
		}
		else
		{
			listPath = new File(System.getProperty("java.io.tmpdir"), "deployment.lst").getPath();
		}
	}

	public void setOutputPath(String path)
	{
		outputPath = path;
		listPath = path + ".lst";
	}

	public void setServer(Delimiter server)
	{
		this.server = server;
	}

	public void setServerName(String serverName)
	{
		this.serverName = serverName;
	}

	public void setRenamedValues(HashMap renamedValues)
	{
		// A null map becomes an empty one so rename can iterate without a check.
		this.renamedValues = renamedValues == null ? new HashMap() : renamedValues;
	}

	public void setProgressController(ProgressController progress)
	{
		this.progress = progress;
	}

	public DeploymentResult getResult()
	{
		return result;
	}

	public void cancel()
	{
		cancelRequested = true;
	}

	public void run()
	{
		result = new DeploymentResult();
		try
		{
			//	A target with a script path gets the script; any other runs it.
			DatabaseAccessor target = null;
			if(outputPath != null)
			{
				prepareOutputFile(outputPath);
				writer = TextWriter.createFileWriter(outputPath);
			}
			else if((target = PrintSettings.getAccessor()) == null)
			{
				// Without a script and without an accessor nothing can be deployed; the exception
				// ends up in the DeploymentException handler below.
				throw new DeploymentException(this, "" + PrintSettings);
			}
			DatabaseObject[] list = getObjects();
			// Related objects are appended after the selection and containsObject keeps each once,
			// so an object related to two selected objects is added only the first time.
			if((options & 1) != 0 && collectRelated)
			{
				Vector all = new Vector(Arrays.asList(list));
				for(int c = 0; c < list.length; c++)
				{
					DatabaseObject[] related = getChildObjects(list[c]);
					for(int r = 0; related != null && r < related.length; r++)
					{
						if(!DeploymentObjects.containsObject((DatabaseObject[])all.toArray(new DatabaseObject[0]), related[r]))
							all.add(related[r]);
					}
				}
				list = (DatabaseObject[])all.toArray(new DatabaseObject[0]);
			}
			// Sorting runs after related objects are added, so they take part in the same order as
			// the selection.
			Arrays.sort(list, new DatabaseObjectComparator2(this));
			if(progress != null)
			{
				progress.setProgress(0);
				progress.setProgressLimit(list.length);
			}
			for(int c = 0; c < list.length; c++)
			{
				// A stop is checked before each object; isCancelled asks the user unless cancel
				// was already called, and a No continues, with the question repeated at the next
				// object while the progress still reports a stop.
				if(progress != null && progress.cancelRequested() || cancelRequested)
				{
					if(isCancelled(null)) throw new DeploymentException(this, 1);
				}
				try
				{
					// Tables take their syntax from the metadata's create statements joined by
					// formatSql; every other object supplies its own syntax.
					String syntax = list[c].getType() == DatabaseObject.TABLE
						? formatSql(list[c].getAccessor().getTableMetaData(list[c]).getCreateSQL(getFormat("")))
						: list[c].getSyntax(1, getFormat(""));
					writeSql(target, syntax);
					result.text += getObjectLabel(list[c]) + "\n";
					// target is null in script mode, so rows are copied only when executing
					// against a live target.
					if(list[c].getType() == DatabaseObject.TABLE && (options & 8) != 0 && target != null)
					{
						copyData(list[c], target);
					}
				}
				catch(Exception e)
				{
					reportError(new DeploymentException(this, getObjectLabel(list[c]) + e.getMessage()), list[c]);
					// Without option 0x20 the first failed object ends the loop; reportError has
					// already recorded it.
					if((options & 0x20) == 0) break;
				}
				if(progress != null) progress.setProgress(c + 1);
			}
			// Polls every 100 ms until every queued copy job has completed or failed, or until
			// cancel is called.
			while(pendingJobs > 0 && !cancelRequested)
			{
				Thread.sleep(100);
			}
		}
		catch(DeploymentException e)
		{
			// A confirmed stop adds no message but still marks the result active.
			if(!cancelRequested) result.messages.add(e.getMessage());
			active = true;
		}
		catch(Exception e)
		{
			result.messages.add("" + e);
			active = true;
		}
		// Reached on every path, including failures, so the script file is closed before the
		// result is finalised.
		closeWriter(writer);
		writer = null;
		result.active = active;
		if(progress != null) progress.processComplete();
	}

	//	Queues the copy of a table's rows to the target.
	private void copyData(DatabaseObject table, DatabaseAccessor target)
	{
		DeploymentJob job = new DeploymentJob(table, target);
		if(server != null) job.setDelimiter(server);
		// With option 0x2000 the job receives serverName as its directory.
		if((options & 0x2000) != 0) job.setDirectory(serverName);
		job.addJobListener(new JobChangedListener(this));
		job.setProgressController(new ProgressControllerDelegate(this));
		// The count rises before enqueue, so a job that finishes at once cannot drive it below
		// zero.
		synchronized(this)
		{
			pendingJobs++;
		}
		job.enqueue();
	}

	static void onJobChanged(ControlFlags owner, JobEvent event)
	{
		// Only the final states COMPLETE and FAILED change the count; other status changes are
		// ignored.
		int status = event.getProcessor().getStatus();
		if(status == JobProcessor.COMPLETE || status == JobProcessor.FAILED)
		{
			synchronized(owner)
			{
				owner.pendingJobs--;
			}
			if(status == JobProcessor.FAILED) owner.active = true;
		}
	}

	protected DatabaseObject[] getObjects() throws Exception
	{
		// Copies are returned so that sorting in run leaves the caller's array and the cache in
		// their order.
		if(objects != null) return objects.clone();
		if(cachedObjects == null)
			cachedObjects = DeploymentObjects.getAllObjects(SessionHolder.getAccessor(), true);
		return cachedObjects.clone();
	}

	protected DatabaseObject[] getChildObjects(DatabaseObject object) throws Exception
	{
		return DeploymentObjects.getChildObjects(object, true);
	}

	//	Returns the syntax flags kept under the given session property.
	protected int getFormat(String name)
	{
		// A true property gives 1, anything else 0.
		return SessionHolder.getAccessor().getSession().getBooleanProperty(name) ? 1 : 0;
	}

	protected String getObjectLabel(DatabaseObject object)
	{
		// For owner inf and name orders the label is the type description followed by inf.orders.
		return object.getTypeDescription() + " " + object.getOwner() + "." + object.getName();
	}

	protected void reportError(DeploymentException error, DatabaseObject object)
	{
		active = true;
		result.messages.add(error.getMessage());
	}

	//	Answers whether the stop asked for is to be carried out: a stop asked
	//	through the progress is confirmed by the user first.
	protected boolean isCancelled(Component parent)
	{
		if(!cancelRequested)
		{
			// Asked only when cancel has not been called; a Yes makes the stop permanent for this
			// instance.
			cancelRequested = JOptionPane.showConfirmDialog(parent, "", StudioApplication.getTitle(),
				JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION;
		}
		return cancelRequested;
	}

	//	A table without columns cannot be created.
	protected void checkTable(TETableMetaData table) throws DeploymentException
	{
		if(table.getColumnList() == null || table.getColumnList().length == 0)
		{
			throw new DeploymentException(this, getObjectLabel(table.getTable()));
		}
	}

	//	Joins the statements of an object, replacing the renamed values.
	protected String formatSql(String[] statements)
	{
		StringBuffer text = new StringBuffer();
		for(int c = 0; statements != null && c < statements.length; c++)
		{
			text.append(statements[c]);
			// A semicolon is added only where missing: create table t (a int) and drop table u;
			// become create table t (a int); and drop table u; on separate lines, and null gives
			// an empty string.
			if(!statements[c].trim().endsWith(";")) text.append(";");
			text.append("\n");
		}
		return text.toString();
	}

	private String rename(String syntax)
	{
		for(Iterator i = renamedValues.entrySet().iterator(); i.hasNext();)
		{
			Map.Entry entry = (Map.Entry)i.next();
			// Entries with a null value are skipped; the others replace every occurrence of their
			// key in the map's iteration order, and a later entry also sees text inserted by an
			// earlier one.
			if(entry.getValue() != null)
				syntax = syntax.replace(entry.getKey().toString(), entry.getValue().toString());
		}
		return syntax;
	}

	//	Writes the syntax to the script file when one is open, else runs it on the target.
	protected void writeSql(DatabaseAccessor target, String syntax) throws Exception
	{
		syntax = rename(syntax);
		if(writer != null)
		{
			writer.write(syntax);
			return;
		}
		// In execute mode the batch is split and each statement run in order; a failure skips the
		// rest and reaches run's per-object handler.
		ParsedStatement[] statements = target.splitBatch(syntax);
		for(int c = 0; c < statements.length; c++)
		{
			target.executeImmediate(statements[c]);
		}
	}

	protected void prepareOutputFile(String path)
	{
		File parent = new File(path).getAbsoluteFile().getParentFile();
		// Missing parent folders are created so the writer can open the file.
		if(parent != null && !parent.exists()) parent.mkdirs();
		if(listPath == null) listPath = path + ".lst";
	}

	protected void closeWriter(TextWriter writer)
	{
		// A failed close is printed rather than thrown, so run still completes its result.
		if(writer == null) return;
		try
		{
			writer.close();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
}
