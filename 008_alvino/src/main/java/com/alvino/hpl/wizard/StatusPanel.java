/*
 * Shows the progress of one ExplorerJob in a Swing panel made of a status label with an icon,
 * info, path and elapsed-time fields, a scrolling message area and a stop button. refreshFromState
 * reads the job's status, command, error output, current operation and elapsed seconds and pushes
 * them into those fields. setState first replaces the message text when a different job arrives,
 * then refreshes. write and updateStatus may be called from worker threads: they apply the change
 * at once on the event dispatch thread and queue it with invokeLater otherwise.
 */
package com.alvino.hpl.wizard;

import com.alvino.ifxstudio.GUIDefaults;
import com.alvino.ifxstudio.util.GrayOutTextField;
import com.alvino.ifxstudio.util.HintTextArea;
import com.alvino.ifxstudio.util.IconLoader;
import com.alvino.hpl.explorer.DatabaseContext;
import com.alvino.hpl.model.StoredItem;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.SimpleTimeZone;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.UIManager;
import javax.swing.border.Border;

//--------------------------------------------------------------------------------------------------
//------------------------------class com.alvino.hpl.wizard.StatusPanel----------------------------
/**
 * Runtime panel for wizard processes.
 */
public class StatusPanel extends JPanel implements TextSink
{	
	//----------------------------------------------------------------------------------------------
	//-Variable Declarations-----------------------------------------------------------------------
	static Icon failIcon = IconLoader.getIcon(decode(""));
	/**
	 * Loaded once when the class initialises and shared by every panel; applyStatus picks one of
	 * these icons, or none, for the status label.
	 */
	static Icon warnIcon = IconLoader.getIcon(decode(""));
	static Icon stopIcon = IconLoader.getIcon(decode(""));

	public static final String IDLE_TEXT = "";
	public static final String WAITING_TEXT = "";
	public static final String RUNNING_TEXT = "";
	public static final String DONE_TEXT = "";
	public static final String FAILED_TEXT = "";

	String colorHex = decode("");
	String labelText = decode("");
	StoredItem model;
	/**
	 * The job currently shown. It is compared by reference in setState and refreshFromState to
	 * detect a new job, and it is null until the first job is set, which onStopClicked checks.
	 */
	ExplorerJob state; 	
	/**
	 * Formats elapsed time; the constructor gives it a zero-offset zone, so a Date built from a
	 * number of seconds is not shifted by the local time zone.
	 */
	DateFormat dateFormat = new SimpleDateFormat(decode(""));
	Timer timer;

	//----------------------------------------------------------------------------------------------
	//-GUI Object Definitions----------------------------------------------------------------------
	GridBagLayout mainLayout = new GridBagLayout();
	JPanel statusPanel = new JPanel();
	JLabel titleLabel = new JLabel();
	JLabel statusLabel = new JLabel();
	GridBagLayout statusLayout = new GridBagLayout();
	JPanel detailPanel = new JPanel();
	GridBagLayout detailLayout = new GridBagLayout();
	JPanel timePanel = new JPanel();
	GridBagLayout timeLayout = new GridBagLayout();
	JLabel infoLabel = new JLabel();
	GrayOutTextField infoField = new GrayOutTextField();
	JScrollPane scrollPane = new JScrollPane();
	HintTextArea messageArea = new FocusableHintTextArea(this);
	JButton stopButton = new JButton();
	JLabel timeLabel = new JLabel();
	GrayOutTextField timeField = new GrayOutTextField("");
	JLabel detailLabel = new JLabel();
	GrayOutTextField pathField = new GrayOutTextField();
	Border labelBorder = BorderFactory.createLineBorder(UIManager.getColor(decode("")),1);
	/**
	 * Shared height for every field's minimum and preferred size set in buildLayout.
	 */
	int fieldHeight = GUIDefaults.getFieldHeight();

	/**
	 * Overrides the time text only until the next refreshFromState, which rewrites the time field.
	 */
	public void setTimeText(String timeText)
	{
		timeField.setText(timeText);
	}

	public StatusPanel()
	{
		try
		{
			buildLayout();
			// Runs after buildLayout, so the message area is already set up when it is handed
			// over.
			WizardOwner.install(messageArea);
			Color c = UIManager.getColor(decode(""));
			if (c != null)
				colorHex = "".concat(Integer.toHexString(c.getRGB() & 0xffffff));
			dateFormat.setTimeZone(new SimpleTimeZone(0,""));
		}
		catch (Exception e)
		{
			// Any exception during construction is only printed, so the panel can remain partly
			// built.
			e.printStackTrace();
		}
	}
	private void buildLayout() throws Exception
	{
		//this
		this.setLayout(mainLayout);
		//titleLabel
		titleLabel.setText(decode(""));
		//statusPanel
		statusPanel.setLayout(statusLayout);
		//statusLabel
		statusLabel.setBorder(labelBorder);
		//detailPanel
		detailPanel.setLayout(detailLayout);
		//timePanel
		timePanel.setLayout(timeLayout);
		//infoLabel
		infoLabel.setText(decode(""));
		//infoField
		infoField.setText("");
		infoField.setEditable(false);
		// The info field borrows the path field's border so the two fields look alike.
		infoField.setBorder(pathField.getBorder());
		//messageArea
		messageArea.setEditable(false);
		messageArea.setMargin(new Insets(4,4,4,4));
		messageArea.setText("");
		//stopButton
		stopButton.setEnabled(false);
		stopButton.setText(decode(""));
		stopButton.setIcon(stopIcon);
		stopButton.addActionListener(new WizardActionListener(this));
		//timeLabel
		timeLabel.setText(decode(""));
		//detailLabel
		detailLabel.setText(decode(""));
		// Must follow detailLabel.setText, because the preferred size it copies depends on that
		// text.
		titleLabel.setPreferredSize(detailLabel.getPreferredSize());
		//--------------------------------------------------------------------------------------------------------------
		//-Sizes--------------------------------------------------------------------------------------------------------------------------
		infoField.setMinimumSize(new Dimension(300,fieldHeight));
		statusLabel.setMinimumSize(new Dimension(300,fieldHeight));
		pathField.setMinimumSize(new Dimension(300,fieldHeight));
		timeField.setMinimumSize(new Dimension(300,fieldHeight));
		infoField.setPreferredSize(new Dimension(300,fieldHeight));
		infoField.setMargin(new Insets(2,4,2,4));
		statusLabel.setPreferredSize(new Dimension(300,fieldHeight));
		pathField.setPreferredSize(new Dimension(300,fieldHeight));
		pathField.setMargin(new Insets(2,4,2,4));
		pathField.setText(decode(""));
		pathField.setEditable(false);
		timeField.setPreferredSize(new Dimension(300,fieldHeight));
		timeField.setMargin(new Insets(2,4,2,4));
		timeField.setEditable(false);
		//------------------------------------------------------------------------------------------------------------
		//-Components-------------------------------------------------------------------------------------------------------------------------
		scrollPane.getViewport().add(messageArea);
		// Rows run from 0 to 4: title, status label and stop button; detail label and path; info;
		// time; then the scroll pane across all three columns. Row 4 is the only one with weighty
		// 1.0, so it takes all extra height.
		this.add(infoLabel          ,new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST     ,GridBagConstraints.NONE      ,new Insets(2, 4, 2, 4) ,0,0));
		this.add(timeLabel          ,new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST     ,GridBagConstraints.NONE      ,new Insets(2, 4, 2, 4) ,0,0));
		this.add(detailLabel        ,new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST     ,GridBagConstraints.NONE      ,new Insets(2, 4, 2, 4) ,0,0));
		this.add(titleLabel         ,new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST     ,GridBagConstraints.NONE      ,new Insets(2, 4, 2, 4) ,0,0));
		this.add(infoField          ,new GridBagConstraints(1, 2, 2, 1, 1.0, 0.0, GridBagConstraints.CENTER   ,GridBagConstraints.HORIZONTAL,new Insets(2, 4, 2, 4) ,0,0));
		// The ipadx of 100 adds 100 pixels of internal width to the time field.
		this.add(timeField          ,new GridBagConstraints(1, 3, 2, 1, 1.0, 0.0, GridBagConstraints.WEST     ,GridBagConstraints.HORIZONTAL,new Insets(2, 4, 2, 4) ,100,0));
		this.add(scrollPane         ,new GridBagConstraints(0, 4, 3, 1, 1.0, 1.0, GridBagConstraints.CENTER   ,GridBagConstraints.BOTH      ,new Insets(2, 4, 4, 4) ,0,0));
		this.add(pathField          ,new GridBagConstraints(1, 1, 2, 1, 1.0, 0.0, GridBagConstraints.WEST     ,GridBagConstraints.HORIZONTAL,new Insets(2, 4, 2, 4) ,0,0));
		this.add(stopButton         ,new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER   ,GridBagConstraints.NONE      ,new Insets(4, 8, 2, 8) ,0,0));
		this.add(statusLabel        ,new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.SOUTHWEST,GridBagConstraints.HORIZONTAL,new Insets(2, 4, 2, 4) ,0,0));
	}

	/**
	 * A new task is built for every call. On the event dispatch thread it runs immediately;
	 * otherwise invokeLater queues it, and queued calls run in the order they were made.
	 */
	public void write(String s)
	{
		AppendTextTask appendTextTask = new AppendTextTask(this,s);
		if (SwingUtilities.isEventDispatchThread())
			appendTextTask.run();
		else
			SwingUtilities.invokeLater(appendTextTask);
	}

	/**
	 * Maps the status codes 1 to 6 and 101 to display text, and every other code falls to the
	 * default. refreshFromState also uses code 2 to enable stopping and code 4 to choose the error
	 * output.
	 */
	static String statusText(int status)
	{
		String statusText1;
		switch (status)
		{
		case 1:
			statusText1 = "";
			break;
		case 2:
			statusText1 = decode("");
			break;
		case 3:
			statusText1 = decode("");
			break;
		case 4:
			statusText1 = decode("");
			break;
		case 5:
			statusText1 = decode("");
			break;
		case 6:
			statusText1 = decode("");
			break;
		case 101:
			statusText1 = decode("");
			break;
		default:
			statusText1 = decode("");
			break;
		}
		return statusText1;
	}

	/**
	 * The progress text is replaced only for a different job. Because this.state is assigned
	 * before refreshFromState runs, that method's own new-job check does not replace the text a
	 * second time.
	 */
	public void setState(ExplorerJob state)
	{
		if (state != this.state)
		{
			String text = (String)state.getProgress(decode(""));
			messageArea.setText("" + text);
		}
		this.state = state;
		refreshFromState(state);
	}

	/**
	 * The info field is set to a single space rather than emptied, as reset and refreshFromState
	 * also do.
	 */
	public void showPath(StoredItem model, DatabaseContext conn)
	{
		infoField.setText(" ");
		pathField.setText(model.buildDescriptor(conn));
	}

	/**
	 * statusLabel and infoField must be changed only on the event dispatch thread, so calls from
	 * other threads are wrapped in a task and queued.
	 */
	public void updateStatus(String statusText1, String infoText)
	{
		if (SwingUtilities.isEventDispatchThread())
			applyStatus(statusText1, infoText);
		else
			SwingUtilities.invokeLater(new WizardUpdateTask(this, statusText1, infoText));
	}
	
	/** Updates the GUI elements.  Does not check for event dispatch thread. */
	private void applyStatus(String statusText1, String infoText)
	{
		// A null status is treated as empty, so the equals and startsWith tests below cannot
		// throw.
		if (statusText1 == null)
			statusText1 = "";
		//icon stuff
		if (decode("").equals(statusText1))
			statusLabel.setIcon(failIcon);
		else if (statusText1.startsWith(decode("")) || statusText1.startsWith(decode("")))
			statusLabel.setIcon(stopIcon);
		else if (decode("").equals(statusText1) || decode("").equals(statusText1))
			statusLabel.setIcon(warnIcon);
		else
			statusLabel.setIcon(null);
		//put label and text in place
		statusLabel.setText(statusText1);
		// A null info text leaves the info field's current text in place.
		if (infoText != null)
			infoField.setText(infoText);
	}
	
	/**
	 * Returns the current status shown.
	 */
	public String getStatusText()
	{
		// When updateStatus was called off the event dispatch thread, the label may not yet show
		// the most recent status.
		return statusLabel.getText();
	}

	/**
	 * Sets the message, path, button and time fields directly and routes only the status and info
	 * text through updateStatus, so callers should be on the event dispatch thread.
	 */
	public void refreshFromState(ExplorerJob state)
	{
		int status = state.getStatus();
		if (state != this.state)
			messageArea.setText("" + state.getProgress(decode("")));
		pathField.setText(state.getCommand());
		this.state = state;
		// Stopping is offered only while the status code is 2.
		stopButton.setEnabled(status == 2);
		String statusText1 = statusText(status);
		Object subText2 = null;
		String subText1;
		// Status 4 shows the job's error output, with null shown as empty. Any other status shows
		// the current operation, and a null or empty operation becomes a single space.
		if (status == 4)
		{
			subText1 = state.getErrorOutput();
			if (subText1 == null)
				subText1 = "";
		}
		else
		{
			subText2 = state.getCurrentOperation(null);
			if (subText2 == null || subText2.toString().length() == 0)
				subText1 = " ";
			else
				subText1 = subText2.toString();
		}
		updateStatus(statusText1, subText1);

		// Zero elapsed seconds blanks the field instead of formatting the epoch.
		if (state.getElapsedSeconds() == 0)
			timeField.setText(" ");
		else
		{
			Date date = new Date();
			// Negative products clamp to the epoch. For example, 3725 seconds gives 3,725,000 ms,
			// which a zero-offset hour:minute:second pattern shows as 01:02:05.
			date.setTime(Math.max(0, 1000 * state.getElapsedSeconds()));
			String time = dateFormat.format(date);
			timeField.setText(time);
		}
	}

	/**
	 * Clears the message, info and time fields; the status label, path field and current job are
	 * kept.
	 */
	public void reset()
	{
		messageArea.setText("");
		infoField.setText(" ");
		timeField.setText(" ");
	}

	/**
	 * Does nothing when no job has been set yet.
	 */
	public void onStopClicked(ActionEvent e)
	{
		if (state != null)
			state.stop();
	}
	
	public HintTextArea getMessageArea()
	{
		return messageArea;
	}
	
	/**
	 * Gives same-package code a way to reach the private applyStatus, with no thread check.
	 */
	static void forwardStatus(StatusPanel sp, String statusText1, String infoText)
	{
		sp.applyStatus(statusText1, infoText);
	}

	/** Decodes the encoded string literals of this class with a repeating XOR key. */
	private static String decode(String s)
	{
		// Each character is XORed with one of five fixed key values chosen by its index mod 5.
		// Output length equals input length, and applying the method twice returns the input.
		char[] chars = s.toCharArray();
		for (int index = 0; index < chars.length; index++)
		{
			int key;
			switch (index % 5)
			{
			case 0:
				key = 39;
				break;
			case 1:
				key = 81;
				break;
			case 2:
				key = 24;
				break;
			case 3:
				key = 45;
				break;
			default:
				key = 71;
				break;
			}
			chars[index] = (char) (chars[index] ^ key);
		}
		return new String(chars);
	}

}
