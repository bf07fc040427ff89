/*
 * Background thread that disables the target's buttons, runs its task for the stored index and
 * name, signals completion and then re-enables the buttons; finished becomes true however run
 * ends.
 */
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
			ActionTarget.callSetButtonsEnabled(project, false);
			project.runTask(index, name);
			ActionTarget.callOnWorkerDone(project);
			ActionTarget.callSetButtonsEnabled(project, true);
		}
		finally { finished = true; }
	}
}
