package com.alvino.treemap.dbspace;

import com.alvino.ifxstudio.api.workspace.ProgressController;
import com.alvino.ifxstudio.api.workspace.StudioApplication;
import com.alvino.ifxstudio.util.NarrowOptionPane;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.sql.SQLException;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JProgressBar;

/**
 * Reads a tree map's model from the server, shown with its progress and a
 * button to cancel, or without a window.
 */
public class DbSpaceClientFrame extends JDialog implements ProgressController {

	private final DbSpaceTreeModel model;
	private final JProgressBar progressBar = new JProgressBar();
	private final JLabel statusLabel = new JLabel();
	private volatile boolean cancelled;
	private boolean completed;

	public DbSpaceClientFrame(DbSpaceTreeModel model) {
		super(StudioApplication.getCurrentFrame(), StudioApplication.getTitle(), true);
		this.model = model;
		progressBar.setIndeterminate(true);
		JButton cancelButton = new JButton("");
		cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				cancelled = true;
			}
		});
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(statusLabel, BorderLayout.NORTH);
		getContentPane().add(progressBar, BorderLayout.CENTER);
		getContentPane().add(cancelButton, BorderLayout.SOUTH);
		setSize(350, 120);
		// shown, the dialog reads the model on its own thread and closes when done
		addWindowListener(new WindowAdapter() {
			public void windowOpened(WindowEvent e) {
				new Thread(new Runnable() {
					public void run() {
						execute(true);
						dispose();
					}
				}).start();
			}
		});
	}

	/** Reads the model; an error is shown where asked. */
	public void execute(boolean showErrors) {
		try {
			new DbSpaceTreeSource(model.getAccessor(), this).load(model);
			completed = !cancelled;
		} catch (SQLException e) {
			completed = false;
			if (showErrors) {
				NarrowOptionPane.showErrorDialogAsync(this, e.getMessage());
			}
		}
	}

	/** Whether the model was read to its end. */
	public boolean isCompleted() {
		return completed;
	}

	public void setProgressLimit(int limit) {
		progressBar.setIndeterminate(false);
		progressBar.setMaximum(limit);
	}

	public void setProgress(int progress) {
		progressBar.setValue(progress);
	}

	public void setProgressStatus(Object message) {
		statusLabel.setText(message == null ? "" : message.toString());
	}

	public void processComplete() {
		progressBar.setIndeterminate(false);
		progressBar.setValue(progressBar.getMaximum());
	}

	public boolean cancelRequested() {
		return cancelled;
	}
}
