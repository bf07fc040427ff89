/*
 * Collects throwables in one shared instance. When reportErrors runs with at least one error
 * collected, it registers a ReportingWorkspaceListener that shows a single warning dialog once a
 * workspace is created. The dialog text is a MessageFormat whose placeholders are filled, in
 * order, with the application's title, release name, website and support email. The reportShown
 * flag is set before the dialog opens, so the listener's check keeps later workspaces from showing
 * it again.
 */
package app.strings;

import com.alvino.global.SSLogger;
import com.alvino.ifxstudio.api.workspace.StudioApplication;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JOptionPane;

import org.apache.log4j.Category;

public class ErrorReporter
{
	static final String emptyKeyA = "";
	static final String emptyKeyB = "";

	/**
	 * The list grows as needed; hasErrors only tests that it is non-empty.
	 */
	private List errors = new ArrayList(3);
	private boolean reportShown = false;

	public List getErrors() {
		return errors;
	}

	private ErrorReporter()
	{
	}

	private static ErrorReporter instance;

	/**
	 * The instance is created lazily, and synchronization makes concurrent first calls share one
	 * instance.
	 */
	public synchronized static ErrorReporter getInstance()
	{
		if (instance == null)
			instance = new ErrorReporter();
		return instance;
	}

	public void addError(Throwable tr)
	{
		errors.add(tr);
	}

	public void reportErrors()
	{
		Category Log = (Category) SSLogger.getLogger(this);
		// Logs the shown flag and the collected list at debug level before deciding whether to
		// register the listener.
		Log.debug(unscramble(emptyKeyB) + isReportShown() + unscramble(emptyKeyB) + getErrors().toString());

		if (hasErrors())
		{
			// The dialog is deferred to the listener; with no errors, nothing is registered and no
			// dialog ever appears.
			StudioApplication.getApplication().addApplicationListener(new ReportingWorkspaceListener(this));
		}
	}

	public boolean hasErrors()
	{
		return getErrors().size() > 0;
	}

	private void showErrorDialog()
	{
		// The flag is set first, so a dialog that fails still counts as shown.
		setReportShown(true);
		try
		{
			// With a null parent, Swing uses its shared default frame; the application title also
			// serves as the window title.
			JOptionPane.showMessageDialog(null,
				createMessageFormat().format(new Object[]
												 { StudioApplication.getTitle(), StudioApplication.getReleaseName(), StudioApplication.getWebsite(), StudioApplication.getSupportEmail(), }),
																		 StudioApplication.getTitle(),
																		 JOptionPane.WARNING_MESSAGE);
		}
		catch (Exception ex)
		{
			// Any exception from formatting or display is swallowed after one line is printed to
			// standard output.
			System.out.println(unscramble(emptyKeyA));
		}
	}

	/** Creates a new instance of MessageFormat from the scrambled message string */
	private MessageFormat createMessageFormat()
	{
		String line = unscramble(emptyKeyA);
		return new MessageFormat(line);
	}

	public boolean isReportShown()
	{
		return reportShown;
	}

	public void setReportShown(boolean reportShown)
	{
		this.reportShown = reportShown;
	}

	/**
	 * Package-level entry point that lets the listener open the private dialog.
	 */
	static void triggerDialog(ErrorReporter reporter)
	{
		reporter.showErrorDialog();
	}

	private static String unscramble(String input)
	{
		char[] result = input.toCharArray();
		int len = result.length;
		int idx = 0;

		// XOR every character with a five-value rolling key
		while (idx < len) {
			// The key is chosen by index modulo 5; for example, index 3 uses 0x2E, a key table
			// different from that of the other classes' unscramble methods.
			result[idx] = (char) ((result[idx] ^ (idx % 5 == 0 ? 0x6E : idx % 5 == 1 ? 0x35 : idx % 5 == 2 ? 0x58 : idx % 5 == 3 ? 0x2E : 0x6E)));
			idx++;
		}

		return new String(result);
	}
}
