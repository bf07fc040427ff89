/*
 * Shows a progress window for a data extraction of either one database object or a set of explorer
 * nodes, and passes itself to the extraction thread it starts. openObject and openNodes each build
 * a new frame. startTask or startNodes then reset its labels and flags, start a SpinnerThread and
 * the extraction thread, and show the window. Progress and status calls repaint their labels at
 * once, and cancelRequested reports the flag set by onCancel. showResult ends a run by clearing
 * running and writing the outcome, opening the log area on error; window geometry and spinner
 * images are static and shared by every frame.
 */
package com.alvino.dataeditor;

import com.alvino.ifxstudio.api.config.ConfigurationManager;
import com.alvino.ifxstudio.api.config.GeometryParameter;
import com.alvino.ifxstudio.api.db.DatabaseObject;
import com.alvino.ifxstudio.api.explorer.StudioNode;
import com.alvino.ifxstudio.api.workspace.ProgressController;
import com.alvino.ifxstudio.util.IconLoader;
import com.alvino.ifxstudio.util.ServerStudioUtils;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.io.File;
import java.io.PrintStream;
import java.sql.SQLException;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;
import javax.swing.border.Border;

public class ProgressFrame extends JFrame implements ActionListener, ProgressController {
	static final PrintStream console = System.out;

	/**
	 * Modes accepted by openObject and startTask; MODE_MULTIPLE maps to extraction thread mode 2,
	 * and every other value maps to 3.
	 */
	static final int MODE_SINGLE = 1;

	static final int MODE_MULTIPLE = 2;

	/**
	 * These icons are loaded once, at class initialization, under decoded names.
	 */
	static ImageIcon frameIcon = IconLoader.getIcon(decode(""));

	static Icon idleIcon = IconLoader.getIcon(decode(""));

	static Icon titleIcon = IconLoader.getIcon(decode(""));

	static Icon fileIcon = IconLoader.getIcon(decode(""));

	static Border raisedBorder = ServerStudioUtils.createRaisedBevelBorder();

	/**
	 * Stored window bounds are shared by all progress frames, and only the first constructor to
	 * run registers them with ConfigurationManager, as geometryLoaded records.
	 */
	static GeometryParameter windowGeometry = new GeometryParameter(null,
			decode(""), decode(""), null);

	private static boolean geometryLoaded = false;

	/**
	 * Holds the spinner thread started by startWorker, not the extraction thread; stopWorker drops
	 * this reference.
	 */
	private Thread worker;

	/**
	 * Handed out only through getLock; nothing in this class synchronizes on it.
	 */
	private Object lock = new Object();

	/**
	 * Set just before the threads start and cleared by stopWorker; onCancel asks for confirmation
	 * only while it is true.
	 */
	boolean running;

	/**
	 * Set by onCancel after the user confirms, reported by cancelRequested, and reset at the start
	 * of each task.
	 */
	boolean cancelled;

	boolean closing;

	/**
	 * If this is non-null when showResult runs, the run is reported as failed and the exception is
	 * logged; each start clears it.
	 */
	Exception error;

	/**
	 * Task description reused in the result message, the cancel prompt and the stage text of
	 * logged errors.
	 */
	String statusText;

	/**
	 * Only startTask sets this, so frames opened through openNodes keep it null, and their SQL
	 * errors are logged with the plain message.
	 */
	DatabaseObject dbObject;

	/**
	 * Becomes true once showLog has enlarged the window; after that, saveBounds stores only the
	 * location.
	 */
	boolean boundsSaved;

	long lastProgressTime;

	long lastProgressValue;

	long startTime;

	/**
	 * Eight animation frames, loaded by the first task to start and shared by all frames.
	 */
	static Icon[] spinnerFrames;

	/**
	 * Spinner direction: -1 steps backward for multiple and node extractions, and 1 steps forward
	 * for a single object.
	 */
	int step;

	int frameIndex;

	JPanel mainPanel = new JPanel();

	GridBagLayout mainLayout = new GridBagLayout();

	JButton cancelButton = new JButton();

	JLabel specLabel = new JLabel();

	JPanel infoPanel = new JPanel();

	GridBagLayout infoLayout = new GridBagLayout();

	JLabel spinnerLabel = new JLabel();

	JLabel statusLabel = new JLabel();

	JLabel fileLabel = new JLabel();

	JLabel progressLabel = new JLabel();

	JLabel messageLabel = new JLabel();

	JScrollPane scrollPane = new JScrollPane();

	JTextArea logArea = new JTextArea();

	Border topBorder;

	JPanel buttonPanel = new JPanel();

	GridBagLayout buttonLayout = new GridBagLayout();

	JLabel spacerLabel = new JLabel();

	Border bottomBorder;

	JLabel speedLabel = new JLabel();

	JLabel sizeLabel = new JLabel();

	JLabel elapsedLabel = new JLabel();

	JLabel remainingLabel = new JLabel();

	JLabel summaryLabel = new JLabel();

	public ProgressFrame(Frame owner) {
		super();

		try {
			buildLayout();

			setIconImage(frameIcon.getImage());

			mainPanel.setPreferredSize(new Dimension(320, 130));

			// The log pane is taken out of the grid and hidden so the first pack sizes the window
			// for the compact 320 by 130 layout; showLog puts it back.
			infoPanel.remove(scrollPane);
			scrollPane.setVisible(false);

			pack();

			// Only the first frame since class load registers and rereads the geometry parameter;
			// later frames reuse the values already read.
			boolean isUseable = geometryLoaded;

			if (!isUseable) {
				ConfigurationManager.addParameter(windowGeometry);
				windowGeometry.reread();
				geometryLoaded = true;
			}

			isUseable = windowGeometry.isUseable();

			// With no usable stored geometry, the window opens at (200, 100) with the main panel's
			// preferred size of 320 by 130.
			if (isUseable) {
				setBounds(windowGeometry.getBounds());
			} else {
				setBounds(200, 100, mainPanel.getPreferredSize().width,
						mainPanel.getPreferredSize().height);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Re-adds the log pane at column 1, row 4, spanning two columns with full weight, then grows
	 * the preferred size to 500 by 250 and repacks. It clears the log text, so anything appended
	 * must come after this call.
	 */
	private void showLog() {
		scrollPane.setVisible(true);

		infoPanel.add(scrollPane, new GridBagConstraints(
				/* gridx */1,
				/* gridy */4,
				/* gridwidth */2,
				/* gridheight */1,
				/* weightx */1.0d,
				/* weighty */1.0d,
				/* anchor */GridBagConstraints.CENTER,
				/* fill */GridBagConstraints.BOTH,
				/* insets */new Insets(2, 2, 2, 2),
				/* ipadx */0,
				/* ipady */0));

		mainPanel.setPreferredSize(new Dimension(500, 250));
		doLayout();
		pack();

		logArea.setText("");

		// From here on, saveBounds keeps the stored size and records only the location, so the
		// enlarged size is not saved as the window size.
		boundsSaved = true;
	}

	/**
	 * Builds one log line, appends it with a newline and returns it. For an SQLException the error
	 * code is wrapped in decoded text and followed by the driver's formatted error. With no
	 * database object, the whole message is replaced by getMessage and the code is dropped. Other
	 * exceptions print their stack trace and combine the class name, the stage and the message.
	 */
	private String logError(Exception e, String stage) {
		String message;

		if (e instanceof SQLException) {
			SQLException se = (SQLException) e;

			message = decode("") + se.getErrorCode() + decode("");

			if (dbObject != null) {
				message += dbObject.getAccessor().getDriver().formatError(se);
			} else {
				message = se.getMessage();
			}
		} else {
			e.printStackTrace();
			message = decode("") + e.getClass().getName() + decode("") + stage
					+ decode("") + e.getMessage();
		}

		logArea.append(message + "\n");
		return message;
	}

	public void processComplete() {
	}

	/**
	 * Update the window with the result of the data extraction.
	 */
	private void showResult() {
		// Clearing running first means a later onCancel call disposes the window instead of asking
		// to cancel.
		stopWorker();

		cancelButton.setText(decode(""));

		// An error takes priority over cancellation; the log is opened before logError is called,
		// because showLog clears the text and would otherwise erase the new line.
		if (error != null) {
			messageLabel.setText(decode(""));
			showLog();

			logError(error, statusText);
		} else if (cancelled) {
			messageLabel.setText(statusText + decode(""));
		} else {
			messageLabel.setText(statusText + decode(""));
		}
	}

	/**
	 * Prepares the window for one database object and starts the worker and
	 * spinner threads.
	 */
	private void startTask(int mode, DatabaseObject dbObject, File extractFile,
			char fieldDelimiter) {
		// Frames are loaded lazily by the first task and then reused by every later frame.
		if (spinnerFrames == null) {
			loadSpinnerFrames();
		}

		this.dbObject = dbObject;

		// A mode other than these two constants skips this setup, leaving step, the title and the
		// labels as they were.
		if (mode == MODE_MULTIPLE) {
			step = -1;
			statusText = decode("");
			setTitle(decode(""));
			specLabel.setText(dbObject.getSpecification());
			statusLabel.setText(decode(""));
		} else if (mode == MODE_SINGLE) {
			step = 1;
			statusText = decode("");
			setTitle(decode(""));
			specLabel.setText(dbObject.getSpecification());
			statusLabel.setText(decode(""));
		}

		fileLabel.setText(decode("") + extractFile.getName());
		fileLabel.setToolTipText(extractFile.getAbsolutePath());
		messageLabel.setText(" ");
		cancelButton.setText(decode(""));
		error = null;

		// The spinner always restarts at frame 0, which needs spinnerFrames loaded above.
		frameIndex = 0;
		spinnerLabel.setText(" ");
		spinnerLabel.setIcon(spinnerFrames[frameIndex]);

		cancelled = false;

		// For example, MODE_SINGLE gives thread mode 3 and MODE_MULTIPLE gives 2.
		int threadMode = mode == MODE_MULTIPLE ? 2 : 3;

		// This local thread is separate from the worker field, which holds the spinner thread.
		ExtractObjectThread worker = new ExtractObjectThread(this, threadMode,
				dbObject, extractFile.getAbsolutePath(), fieldDelimiter);

		// running is set before either thread starts, so it is already true when they begin.
		running = true;
		startWorker();

		// Here the window is shown only after both threads have started, unlike startNodes.
		worker.start();

		setVisible(true);
	}

	/**
	 * Each action event moves the spinner by one frame.
	 */
	public void actionPerformed(ActionEvent e) {
		advanceSpinner();
	}

	private void startWorker() {
		worker = new SpinnerThread(this);
		worker.start();
	}

	/**
	 * Only clears the flag and drops the reference; the spinner thread is neither interrupted nor
	 * joined here.
	 */
	private void stopWorker() {
		running = false;
		worker = null;
	}

	/**
	 * Update the simple spinner based on the current direction of the loop.
	 */
	private void advanceSpinner() {
		// With eight frames and step -1, index 0 becomes -1 and wraps to 7; with step 1, index 7
		// becomes 8 and wraps to 0. paintImmediately repaints the label synchronously instead of
		// queueing a repaint.
		frameIndex += step;

		if (frameIndex == -1) {
			frameIndex = spinnerFrames.length - 1;
			spinnerLabel.setIcon(spinnerFrames[frameIndex]);
			spinnerLabel.paintImmediately(0, 0, spinnerLabel.getWidth(),
					spinnerLabel.getHeight());
			return;
		} else if (frameIndex >= spinnerFrames.length) {
			frameIndex = 0;
		}

		spinnerLabel.setIcon(spinnerFrames[frameIndex]);
		spinnerLabel.paintImmediately(0, 0, spinnerLabel.getWidth(),
				spinnerLabel.getHeight());
	}

	static void openObject(int mode, Frame parentFrame,
			DatabaseObject currentObject, File extractFile, char fieldDelimiter) {
		// Every call builds a new frame; frames are never reused between extractions.
		ProgressFrame progress = new ProgressFrame(parentFrame);

		progress.startTask(mode, currentObject, extractFile, fieldDelimiter);
	}

	static void openNodes(Frame parentFrame, StudioNode[] studioNodes,
			File profileFile, String recsPerChunkText, char fieldDelimiter,
			boolean deleteFiles, boolean deleteRows, int offset) {
		ProgressFrame progress = new ProgressFrame(parentFrame);

		progress.startNodes(studioNodes, profileFile, recsPerChunkText,
				fieldDelimiter, deleteFiles, deleteRows, offset);
	}

	/**
	 * Resets the frame as startTask does, but for a list of nodes: dbObject is left unset, the
	 * spinner always runs backward, and the window is shown before the threads start.
	 */
	void startNodes(StudioNode[] studioNodes, File profileFile,
			String recsPerChunkText, char fieldDelimiter, boolean deleteFiles,
			boolean deleteRows, int offset) {
		if (spinnerFrames == null) {
			loadSpinnerFrames();
		}

		step = -1;
		statusText = decode("");
		setTitle(decode(""));
		specLabel.setText(decode(""));
		statusLabel.setText(decode(""));
		cancelButton.setText(decode(""));
		error = null;

		frameIndex = 0;
		spinnerLabel.setText(" ");
		spinnerLabel.setIcon(spinnerFrames[frameIndex]);

		cancelled = false;

		// The offset, chunk size text, delimiter and delete flags are passed to ExtractAllThread
		// unchanged.
		ExtractAllThread worker = new ExtractAllThread(this, offset,
				studioNodes, profileFile, recsPerChunkText, fieldDelimiter,
				deleteFiles, deleteRows);

		// Initialize and start the worker thread for processing.
		setVisible(true);

		running = true;
		startWorker();

		worker.start();

	}

	void buildLayout() throws Exception {
		topBorder = BorderFactory.createMatteBorder(0, -2, 1, -2, Color.black);
		bottomBorder = BorderFactory.createMatteBorder(1, 0, 0, 0,
				SystemColor.controlText);

		mainPanel.setLayout(mainLayout);
		cancelButton.setBorder(raisedBorder);
		// Equal minimum, maximum and preferred sizes fix the button at 83 by 24 under
		// GridBagLayout.
		cancelButton.setMaximumSize(new Dimension(83, 24));
		cancelButton.setMinimumSize(new Dimension(83, 24));
		cancelButton.setPreferredSize(new Dimension(83, 24));
		cancelButton.setMargin(new Insets(2, 2, 2, 2));
		cancelButton.setText(decode(""));
		cancelButton.addActionListener(new PanelActionListener(this));
		specLabel.setOpaque(true);
		specLabel.setIcon(titleIcon);
		specLabel.setIconTextGap(8);
		specLabel.setText(decode(""));
		infoPanel.setLayout(infoLayout);
		// The spinner cell is fixed at 40 by 40, so changing frame icons never shifts the layout.
		spinnerLabel.setMaximumSize(new Dimension(40, 40));
		spinnerLabel.setMinimumSize(new Dimension(40, 40));
		spinnerLabel.setPreferredSize(new Dimension(40, 40));
		spinnerLabel.setHorizontalAlignment(SwingConstants.CENTER);
		spinnerLabel.setHorizontalTextPosition(SwingConstants.CENTER);
		spinnerLabel.setIconTextGap(0);
		spinnerLabel.setText("");
		statusLabel.setText(decode(""));
		fileLabel.setMaximumSize(new Dimension(320, 17));
		fileLabel.setIcon(fileIcon);
		fileLabel.setIconTextGap(8);
		fileLabel.setText(decode(""));
		progressLabel.setText("");
		messageLabel.setText(decode(""));
		logArea.setMargin(new Insets(2, 2, 2, 2));
		logArea.setText("");
		logArea.setEditable(false);
		// Style 0 is Font.PLAIN, at size 11, under a decoded font name.
		scrollPane.setFont(new Font(decode(""), 0, 11));
		scrollPane.setMinimumSize(new Dimension(300, 100));
		scrollPane.setPreferredSize(new Dimension(300, 100));
		mainPanel.setMinimumSize(new Dimension(320, 185));
		infoPanel.setBorder(raisedBorder);
		infoPanel.setMinimumSize(new Dimension(320, 125));
		infoPanel.setPreferredSize(new Dimension(320, 125));
		buttonPanel.setLayout(buttonLayout);
		spacerLabel.setText(" ");
		// Closing the window disposes only this frame.
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		addComponentListener(new ComponentResizeAdapter(this));
		speedLabel.setText(decode(""));
		sizeLabel.setText(decode(""));
		elapsedLabel.setText(decode(""));
		remainingLabel.setText(decode(""));
		summaryLabel.setText(decode(""));
		getContentPane().add(mainPanel);
		// infoPanel fills the main panel's first row and takes all extra space, because it is the
		// only component with vertical weight there.
		mainPanel.add(infoPanel, new GridBagConstraints(
				/* gridx */0,
				/* gridy */0,
				/* gridwidth */2,
				/* gridheight */1,
				/* weightx */1.0d,
				/* weighty */1.0d,
				/* anchor */GridBagConstraints.CENTER,
				/* fill */GridBagConstraints.BOTH,
				/* insets */new Insets(0, 2, 0, 2),
				/* ipadx */0,
				/* ipady */0));
		infoPanel.add(specLabel, new GridBagConstraints(
				/* gridx */0,
				/* gridy */0,
				/* gridwidth */4,
				/* gridheight */1,
				/* weightx */1.0d,
				/* weighty */0.0d,
				/* anchor */GridBagConstraints.WEST,
				/* fill */GridBagConstraints.HORIZONTAL,
				/* insets */new Insets(4, 2, 0, 2),
				/* ipadx */0,
				/* ipady */0));
		infoPanel.add(fileLabel, new GridBagConstraints(
				/* gridx */0,
				/* gridy */1,
				/* gridwidth */4,
				/* gridheight */1,
				/* weightx */1.0d,
				/* weighty */0.0d,
				/* anchor */GridBagConstraints.WEST,
				/* fill */GridBagConstraints.HORIZONTAL,
				/* insets */new Insets(2, 2, 2, 2),
				/* ipadx */0,
				/* ipady */0));
		infoPanel.add(statusLabel, new GridBagConstraints(
				/* gridx */0,
				/* gridy */3,
				/* gridwidth */2,
				/* gridheight */1,
				/* weightx */0.0d,
				/* weighty */0.0d,
				/* anchor */GridBagConstraints.EAST,
				/* fill */GridBagConstraints.NONE,
				/* insets */new Insets(0, 2, 0, 2),
				/* ipadx */0,
				/* ipady */0));
		// The constructor removes this placement, and showLog later re-adds the pane with its own
		// constraints.
		infoPanel.add(scrollPane, new GridBagConstraints(
				/* gridx */0,
				/* gridy */6,
				/* gridwidth */5,
				/* gridheight */1,
				/* weightx */1.0d,
				/* weighty */1.0d,
				/* anchor */GridBagConstraints.CENTER,
				/* fill */GridBagConstraints.BOTH,
				/* insets */new Insets(4, 2, 2, 2),
				/* ipadx */0,
				/* ipady */0));
		scrollPane.getViewport().add(logArea, null);
		infoPanel.add(messageLabel, new GridBagConstraints(
				/* gridx */1,
				/* gridy */2,
				/* gridwidth */4,
				/* gridheight */1,
				/* weightx */1.0d,
				/* weighty */0.0d,
				/* anchor */GridBagConstraints.WEST,
				/* fill */GridBagConstraints.HORIZONTAL,
				/* insets */new Insets(0, 2, 0, 2),
				/* ipadx */0,
				/* ipady */0));
		// The spinner sits in column 4 across rows 0 and 1, to the right of the spec and file
		// labels, which span columns 0 to 3.
		infoPanel.add(spinnerLabel, new GridBagConstraints(
				/* gridx */4,
				/* gridy */0,
				/* gridwidth */1,
				/* gridheight */2,
				/* weightx */0.0d,
				/* weighty */0.0d,
				/* anchor */GridBagConstraints.CENTER,
				/* fill */GridBagConstraints.NONE,
				/* insets */new Insets(0, 2, 0, 4),
				/* ipadx */0,
				/* ipady */0));
		// Rows 2 to 5 place east-anchored labels in the first columns beside labels on their right
		// that fill horizontally.
		infoPanel.add(sizeLabel, new GridBagConstraints(
				/* gridx */0,
				/* gridy */2,
				/* gridwidth */2,
				/* gridheight */1,
				/* weightx */0.0d,
				/* weighty */0.0d,
				/* anchor */GridBagConstraints.EAST,
				/* fill */GridBagConstraints.NONE,
				/* insets */new Insets(0, 2, 0, 2),
				/* ipadx */0,
				/* ipady */0));
		infoPanel.add(speedLabel, new GridBagConstraints(
				/* gridx */0,
				/* gridy */4,
				/* gridwidth */2,
				/* gridheight */1,
				/* weightx */0.0d,
				/* weighty */0.0d,
				/* anchor */GridBagConstraints.EAST,
				/* fill */GridBagConstraints.NONE,
				/* insets */new Insets(0, 2, 0, 2),
				/* ipadx */0,
				/* ipady */0));
		infoPanel.add(progressLabel, new GridBagConstraints(
				/* gridx */1,
				/* gridy */3,
				/* gridwidth */4,
				/* gridheight */1,
				/* weightx */1.0d,
				/* weighty */0.0d,
				/* anchor */GridBagConstraints.WEST,
				/* fill */GridBagConstraints.HORIZONTAL,
				/* insets */new Insets(0, 2, 0, 2),
				/* ipadx */0,
				/* ipady */0));
		infoPanel.add(elapsedLabel, new GridBagConstraints(
				/* gridx */0,
				/* gridy */5,
				/* gridwidth */1,
				/* gridheight */1,
				/* weightx */0.0d,
				/* weighty */0.0d,
				/* anchor */GridBagConstraints.EAST,
				/* fill */GridBagConstraints.NONE,
				/* insets */new Insets(0, 2, 0, 2),
				/* ipadx */0,
				/* ipady */0));
		infoPanel.add(remainingLabel, new GridBagConstraints(
				/* gridx */1,
				/* gridy */4,
				/* gridwidth */4,
				/* gridheight */1,
				/* weightx */1.0d,
				/* weighty */0.0d,
				/* anchor */GridBagConstraints.WEST,
				/* fill */GridBagConstraints.HORIZONTAL,
				/* insets */new Insets(0, 2, 0, 2),
				/* ipadx */0,
				/* ipady */0));
		infoPanel.add(summaryLabel, new GridBagConstraints(
				/* gridx */1,
				/* gridy */5,
				/* gridwidth */4,
				/* gridheight */1,
				/* weightx */1.0d,
				/* weighty */0.0d,
				/* anchor */GridBagConstraints.WEST,
				/* fill */GridBagConstraints.HORIZONTAL,
				/* insets */new Insets(0, 2, 0, 2),
				/* ipadx */0,
				/* ipady */0));
		mainPanel.add(buttonPanel, new GridBagConstraints(
				/* gridx */0,
				/* gridy */1,
				/* gridwidth */1,
				/* gridheight */1,
				/* weightx */1.0d,
				/* weighty */0.0d,
				/* anchor */GridBagConstraints.CENTER,
				/* fill */GridBagConstraints.HORIZONTAL,
				/* insets */new Insets(0, 4, 0, 4),
				/* ipadx */0,
				/* ipady */0));
		buttonPanel.add(cancelButton, new GridBagConstraints(
				/* gridx */1,
				/* gridy */0,
				/* gridwidth */1,
				/* gridheight */1,
				/* weightx */0.0d,
				/* weighty */0.0d,
				/* anchor */GridBagConstraints.EAST,
				/* fill */GridBagConstraints.NONE,
				/* insets */new Insets(4, 0, 2, 0),
				/* ipadx */0,
				/* ipady */0));
		// The spacer's weight of 1 takes all free width in column 0, pushing the cancel button to
		// the right edge.
		buttonPanel.add(spacerLabel, new GridBagConstraints(
				/* gridx */0,
				/* gridy */0,
				/* gridwidth */1,
				/* gridheight */1,
				/* weightx */1.0d,
				/* weighty */0.0d,
				/* anchor */GridBagConstraints.CENTER,
				/* fill */GridBagConstraints.HORIZONTAL,
				/* insets */new Insets(0, 0, 0, 0),
				/* ipadx */0,
				/* ipady */0));
	}

	/**
	 * While a run is active, answering anything other than Yes leaves it untouched. A Yes only
	 * sets the flags and status text, and the run itself is not stopped here. Once running is
	 * false, the window is simply disposed.
	 */
	void onCancel(ActionEvent e) {
		if (running) {
			String prompt = decode("") + statusText + decode("");

			if (JOptionPane.showConfirmDialog(this, prompt, decode(""),
					JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE) != JOptionPane.YES_OPTION) {
				return;
			}

			setProgressStatus(decode(""));
			cancelled = true;
			closing = true;
		} else {
			dispose();
		}
	}

	private boolean acceptsNodes(StudioNode[] studioNodes) {
		return false;
	}

	static void loadSpinnerFrames() {
		// advanceSpinner wraps on the array length, so the eight entries here set the cycle
		// length.
		spinnerFrames = new Icon[8];
		spinnerFrames[0] = IconLoader2.getIcon(decode(""));
		spinnerFrames[1] = IconLoader2.getIcon(decode(""));
		spinnerFrames[2] = IconLoader2.getIcon(decode(""));
		spinnerFrames[3] = IconLoader2.getIcon(decode(""));
		spinnerFrames[4] = IconLoader2.getIcon(decode(""));
		spinnerFrames[5] = IconLoader2.getIcon(decode(""));
		spinnerFrames[6] = IconLoader2.getIcon(decode(""));
		spinnerFrames[7] = IconLoader2.getIcon(decode(""));
	}

	public void setProgressLimit(int limit) {
	}

	public void updateEstimate(long progress, long time) {
	}

	/**
	 * Shows the raw count and repaints the label at once instead of waiting for the event queue.
	 */
	public void setProgress(int progress) {
		progressLabel.setText(String.valueOf(progress));
		progressLabel.paintImmediately(0, 0, progressLabel.getWidth(),
				progressLabel.getHeight());

		long now = System.currentTimeMillis();

		// updateEstimate runs before lastProgressTime and lastProgressValue are overwritten, so
		// during that call they still hold the previous sample.
		if (progress > 0) {
			updateEstimate(progress, now);
		}

		lastProgressTime = now;
		lastProgressValue = progress;

		// The first call, or any zero value, restarts the start time; for example, values 0, 50
		// and 100 keep the time of the call with 0.
		if (startTime == 0L || progress == 0) {
			startTime = now;
		}
	}

	/**
	 * A status that is not a String is ignored through the caught ClassCastException; a null is
	 * passed on as null text.
	 */
	public void setProgressStatus(Object status) {
		try {
			String text = (String) status;
			statusLabel.setText(text);
			statusLabel.paintImmediately(0, 0, statusLabel.getWidth(),
					statusLabel.getHeight());
		} catch (ClassCastException ignore) {
		}
	}

	public boolean cancelRequested() {
		return cancelled;
	}

	/**
	 * Runs only while the window is visible. Before showLog it stores the full current bounds.
	 * Afterwards it keeps the stored size and updates only the location.
	 */
	void saveBounds(ComponentEvent e) {
		if (isVisible()) {
			Rectangle bounds = windowGeometry.getBounds();

			// With nothing stored yet, the current bounds serve as the base.
			if (bounds == null) {
				bounds = getBounds();
			}

			if (boundsSaved) {
				// only the location is stored once the log area has been shown
				bounds.setLocation(getLocation());
				windowGeometry.setValue(bounds);
			} else {
				windowGeometry.setValue(getBounds());
			}
		}
	}

	/**
	 * These static helpers let other classes in the package reach this frame's private lock and
	 * methods.
	 */
	static Object getLock(ProgressFrame frame) {
		return frame.lock;
	}

	static void tickSpinner(ProgressFrame frame) {
		frame.advanceSpinner();
	}

	static void refreshResult(ProgressFrame frame) {
		frame.showResult();
	}

	static void expandLog(ProgressFrame frame) {
		frame.showLog();
	}

	static String appendError(ProgressFrame frame, Exception e, String stage) {
		return frame.logError(e, stage);
	}

	static void haltWorker(ProgressFrame frame) {
		frame.stopWorker();
	}

	/**
	 * Decodes an encoded string constant.
	 */
	private static String decode(String s) {
		// Each character is XORed with a key chosen by its index modulo 5, so index 6 uses 127;
		// the result always has the input's length.
		char[] chars = s.toCharArray();
		int length = chars.length;
		int i = 0;

		while (i < length) {
			int key;
			switch (i % 5) {
			case 0:
				key = 51;
				break;
			case 1:
				key = 127;
				break;
			case 2:
				key = 97;
				break;
			case 3:
				key = 79;
				break;
			default:
				key = 109;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
			i++;
		}

		return new String(chars);
	}

}
