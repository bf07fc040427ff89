/*
 * Runs a reference analysis on a background thread and shows a modal progress dialog while it
 * runs; the caller gets back one of the three RESULT_ codes. showProgressDialog builds the dialog,
 * copies the mode, objects and both lists into its fields, then calls startAnalysis, which waits
 * up to two seconds before showing the dialog. The ReferenceAnalyzerListener callbacks update the
 * progress bar and status label, and the first callback stores the analyzer so the stop and abort
 * handlers can ask it to stop. sortReferences does the same sort on the caller's thread with no
 * dialog.
 */
package com.alvino.datamanager.wizard;

import com.alvino.datamanager.BooleanHolder;
import com.alvino.ifxstudio.api.db.DatabaseObject;
import com.alvino.ifxstudio.api.reference.ReferenceAnalyzer;
import com.alvino.ifxstudio.api.reference.ReferenceAnalyzerException;
import com.alvino.ifxstudio.api.reference.ReferenceAnalyzerListener;
import com.alvino.ifxstudio.api.reference.ReferenceGraph;
import com.alvino.ifxstudio.api.reference.ReferenceTools;
import com.alvino.ifxstudio.util.HintTextArea;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.sql.SQLException;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.Timer;

public class AnalysisDialog extends JDialog implements ReferenceAnalyzerListener {
	public static final int RESULT_OK = 1;
	public static final int RESULT_CANCELLED = 0;
	public static final int RESULT_ABORTED = -1;
	
	private int mode;
	/**
	 * Starts as RESULT_OK and only onStopClicked or onAbortClicked change it, so a run that
	 * neither handler ends reports OK.
	 */
	private int result = RESULT_OK;
	private DatabaseObject[] objects;
	private Vector referenceList;
	private Vector resultList;
	
	private long startTime;

	/**
	 * Stays null until the first analyzer callback arrives, so a stop request before then reaches
	 * only the worker thread.
	 */
	private ReferenceAnalyzer analyzer;

	private Thread worker;
	JPanel mainPanel = new JPanel();
	GridBagLayout layout = new GridBagLayout();
	HintTextArea hintArea = new HintTextArea();
	JPanel buttonPanel = new JPanel();
	JButton stopButton = new JButton();
	JButton abortButton = new JButton();
	JProgressBar progressBar = new JProgressBar();
	Timer timer = new Timer(1000, new ExecuteActionListener(this));
	JLabel statusLabel = new JLabel();
	/**
	 * Exceptions from initComponents are printed rather than rethrown, so the dialog can be left
	 * partly built; setSize after pack replaces the packed size with a fixed 460 by 420, and a
	 * null argument centres the dialog on the screen.
	 */
	public AnalysisDialog(Frame owner, String title, boolean modal) {
		super(owner, title, modal);
		try {
			setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
			initComponents();
			pack();
			setSize(460,420);
			setLocationRelativeTo(null);
		} catch(Exception exception) {
			exception.printStackTrace();
		}
	}
	
	public AnalysisDialog() {
		this(new Frame(),decode(""),false);
	}
	
	/**
	 * The gridy values set the visual order top to bottom as hint area, status label, progress
	 * bar, buttons, whatever the order of the add calls; only the hint area has vertical weight,
	 * so it takes all extra height.
	 */
	private void initComponents() throws Exception {
		mainPanel.setLayout(layout);
		hintArea.setText(decode(""));
		// Kept disabled until a callback supplies the analyzer.
		stopButton.setEnabled(false);
		stopButton.setText(decode(""));
		stopButton.addActionListener(new SecondaryActionListener(this));
		abortButton.setText(decode(""));
		abortButton.addActionListener(new PrimaryActionListener(this));
		statusLabel.setText(decode(""));
		getContentPane().add(mainPanel);
		buttonPanel.add(abortButton);
		buttonPanel.add(stopButton);
		mainPanel.add(hintArea,
			new GridBagConstraints(0,0,1,1,1.0,1.0,GridBagConstraints.CENTER,
			GridBagConstraints.BOTH,new Insets(24,24,0,24),0,0));
		mainPanel.add(progressBar,
			new GridBagConstraints(0,2,1,1,1.0,0.0,GridBagConstraints.CENTER,
			GridBagConstraints.HORIZONTAL,new Insets(4,24,0,24),0,0));
		mainPanel.add(statusLabel,
			new GridBagConstraints(0,1,1,1,0.0,0.0,GridBagConstraints.CENTER,
			GridBagConstraints.NONE,new Insets(0,24,0,24),0,0));
		mainPanel.add(buttonPanel,
			new GridBagConstraints(0,3,1,1,1.0,0.0,GridBagConstraints.CENTER,
			GridBagConstraints.HORIZONTAL,new Insets(24,8,8,8),0,0));
	}

	/**
	 * Cancels by asking the analyzer to stop, interrupting the worker thread and hiding the
	 * dialog, which returns control from the modal setVisible(true) in startAnalysis.
	 */
	public void onStopClicked(ActionEvent evt) {
		result = RESULT_CANCELLED;
		if(analyzer!=null) analyzer.requestStop(true);
		if(worker!=null) worker.interrupt();
		timer.stop();
		setVisible(false);
	}
	
	/**
	 * Unlike onStopClicked, this leaves the worker thread uninterrupted and relies only on the
	 * analyzer's stop request.
	 */
	public void onAbortClicked(ActionEvent evt) {
		result = RESULT_ABORTED;
		if(analyzer!=null) analyzer.requestStop(true);
		timer.stop();
		setVisible(false);
	}
	
	/**
	 * Runs the sort on the caller's own thread with no progress dialog and returns RESULT_OK
	 * whenever toposort returns without throwing.
	 */
	public static int sortReferences(Frame frame, int mode, DatabaseObject[] objects,
		Vector objectList, Vector resultList, BooleanHolder flag)
		throws ReferenceAnalyzerException, SQLException {
		ReferenceTools.toposort(mode,objects,objectList,resultList,
			new ReferenceSearchListener(flag));
		return RESULT_OK;
	}
	
	public static int showProgressDialog(Frame frame, int mode, DatabaseObject[] objects,
		Vector objectList, Vector resultList) {
		// Mode 4 and mode 1 each get their own title, and every other mode shares the third.
		String text =
			(mode==4)
			?decode(""):
			((mode==1)
			?decode(""):
			decode(""));
		AnalysisDialog dlg = new AnalysisDialog(frame,text,true);
		if(mode==4) {
			dlg.hintArea.setText(decode(""));
		}
		// These are assigned before startAnalysis because the worker thread starts there and the
		// static accessors below read these fields.
		dlg.mode = mode;
		dlg.objects = objects;
		dlg.referenceList = objectList;
		dlg.resultList = resultList;
		dlg.startAnalysis();
		return dlg.result;
	}
	
	/**
	 * Stops the timer once 3000 ms have passed since startAnalysis; startTime is 0 until then, so
	 * a call before the start does nothing.
	 */
	private void checkTimeout() {
		if(startTime>0) {
			if(System.currentTimeMillis()-startTime>=3000L) {
				timer.stop();
			}
		}
	}
		
	/**
	 * The start time is recorded before the timer starts so checkTimeout measures from here; join
	 * waits at most 2000 ms, exceptions from it are ignored, and the dialog is shown only if
	 * worker is still non-null, after which the modal setVisible blocks until a handler hides it.
	 */
	private void startAnalysis() {
		startTime = System.currentTimeMillis();
		timer.start();
		Thread t = new Thread(new ToposortTask(this),decode(""));
		worker = t;
		t.start();
		try {
			t.join(2000);
		} catch(Throwable t1) {}
		if(worker!=null) setVisible(true);
	}
	
	// callback method from ReferenceAnalyzer
	public void referenceSearchProgress(ReferenceAnalyzer ra,
		ReferenceGraph graph, int cur, int max) {
		// Any of the three callbacks may be the first, so each stores the analyzer and enables the
		// stop button if none is stored yet.
		if(this.analyzer==null) {
			this.analyzer = ra;
			stopButton.setEnabled(true);
		}
		// The maximum is reset only when it differs, e.g. a change from 50 to 80 sets it once and
		// later calls with 80 skip it.
		if(max!=progressBar.getMaximum()) {
			progressBar.setMaximum(max);
		}
		progressBar.setValue(cur);
	}
	
	// callback method from ReferenceAnalyzer
	public void referenceSearchProgressText(ReferenceAnalyzer ra,
		ReferenceGraph graph, String text) {
		if(this.analyzer==null) {
			this.analyzer = ra;
			stopButton.setEnabled(true);
		}
		statusLabel.setText(text);
	}
	
	// callback method from ReferenceAnalyzer
	public boolean referenceSearchError(ReferenceAnalyzer ra,
		DatabaseObject object, ReferenceAnalyzerException ex) {
		if(analyzer==null) {
			this.analyzer = ra;
			stopButton.setEnabled(true);
		}
		// Returns false for every error, whatever the object or exception.
		return false;
	}
	
	// accessors for the timer listener and the worker task
	static void checkTimeout(AnalysisDialog dialog) {
		dialog.checkTimeout();
	}
	
	static int getMode(AnalysisDialog dialog) {
		return dialog.mode;
	}
	
	static DatabaseObject[] getObjects(AnalysisDialog dialog) {
		return dialog.objects;
	}
	
	static Vector getReferenceList(AnalysisDialog dialog) {
		return dialog.referenceList;
	}
	
	static Vector getResultList(AnalysisDialog dialog) {
		return dialog.resultList;
	}
	
	/**
	 * Returns its argument so the caller can store and use the thread in one expression.
	 */
	static Thread setWorker(AnalysisDialog dialog, Thread worker) {
		dialog.worker = worker;
		return worker;
	}

	// XOR each character with a rolling five-value key
	private static String decode(String s)
	{
		char ac[] = s.toCharArray();
		for(int i=0;i<ac.length;i++) {
			int key;
			switch(i%5) {
				case 0: key = 66; break;
				case 1: key = 35; break;
				case 2: key = 83; break;
				case 3: key = 58; break;
				default: key = 95; break;
			}
			ac[i] = (char)(ac[i]^key);
		}
		return new String(ac);
	}
}
