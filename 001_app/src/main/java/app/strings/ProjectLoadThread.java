package app.strings;

/**
 * Runs a task of the owner in the background.
 */
class ProjectLoadThread extends Thread
{
    int index;
    String name;
    boolean finished;
        
	private final ActionTarget project;
	
	ProjectLoadThread(ActionTarget project, int index, String name)
	{
		this.project = project;
		this.index = index;
		this.name = name;
	}
	
	public void run()
	{
		try
		{
			project.setBusy(false);
			project.runTask(index, name);
			project.onWorkerDone();
			project.setBusy(true);
			if(project.failed && !project.closed) {}
		}
		finally { finished = true; }
	}
}
