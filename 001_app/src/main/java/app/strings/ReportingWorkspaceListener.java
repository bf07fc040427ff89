/*
 * Workspace listener that opens the ErrorReporter dialog when a workspace is created, unless the
 * reporter already marks it as shown; closing and other application events are ignored.
 */
package app.strings;

import com.alvino.ifxstudio.api.workspace.ApplicationListener;
import com.alvino.ifxstudio.api.workspace.StudioApplicationEvent;
import com.alvino.ifxstudio.api.workspace.StudioApplicationException;
import com.alvino.ifxstudio.api.workspace.StudioWorkspace;

class ReportingWorkspaceListener implements ApplicationListener
{
	private final ErrorReporter reporter;

	ReportingWorkspaceListener(ErrorReporter reporter)
	{
		this.reporter = reporter;
	}

	public void workspaceCreated(StudioWorkspace studioWorkspace)
	{
		// showErrorDialog sets the flag, so a second workspace created later skips the dialog.
		if (reporter.isReportShown() == false)
			ErrorReporter.triggerDialog(reporter);
	}


	public void workspaceClosing(StudioWorkspace studioWorkspace)
	{
	}

	public void applicationEventPerformed(StudioApplicationEvent studioApplicationEvent) throws
			StudioApplicationException
	{
	}
}
