/*
 * Document panel that shows fragmentation statistics for a database object. loadObject hands a
 * DatabaseObject to startLoading, which checks an application-registered action, shows the
 * progress panel and starts a FragmentLoadTask thread. The worker reports progress through the
 * ProgressController methods, and each of those calls is posted to the Swing event thread as a
 * small task. The static counter, tied to SqlExplorerUi.counter, changes which fragments are
 * loaded and what isReady requires.
 */
package com.alvino.servermanager.fragmentation;

import com.alvino.ifxstudio.api.action.StudioAction;
import com.alvino.ifxstudio.api.db.DatabaseAccessor;
import com.alvino.ifxstudio.api.db.DatabaseObject;
import com.alvino.ifxstudio.api.explorer.StudioNode;
import com.alvino.ifxstudio.api.workspace.PanelDocument;
import com.alvino.ifxstudio.api.workspace.ProgressController;
import com.alvino.ifxstudio.api.workspace.StudioApplication;
import com.alvino.ifxstudio.util.HintTextArea;
import com.alvino.servermanager.ServerManagerModule;
import com.alvino.servermanager.fragmentation.components.ProgressPanel;
import com.alvino.sqlexplorer.ui.SqlExplorerUi;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * Fragmentation statistics panel.
 */
public class FragmentationPanel extends PanelDocument implements
		ProgressController {
	private HintTextArea hintArea;
	private ProgressPanel loadingPanel;
	private boolean loaded = false;
	StudioNode node;
	public static final int NODE_TYPE = 1000012;
	private JPanel contentPanel = new JPanel(new BorderLayout());
	/**
	 * Counts panels built while SqlExplorerUi.counter was nonzero; FragmentLoadTask and isReady
	 * branch on whether it is 0.
	 */
	public static int counter;
	/**
	 * Two application property names: startLoading uses the first to look up a map and puts the
	 * second in front of the module's string to look up an action.
	 */
	private static String[] propertyKeys = { decode(""), decode("") };

	/**
	 * Reverses the character masking applied to the property key literals.
	 */
	private static String decode(String text) {
		// Each character is XORed with a mask chosen by its index modulo 5, so applying the method
		// twice returns the input.
		char[] chars = text.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 5) {
			case 0:
				mask = 52;
				break;
			case 1:
				mask = 27;
				break;
			case 2:
				mask = 107;
				break;
			case 3:
				mask = 104;
				break;
			default:
				mask = 56;
				break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String(chars).intern();
	}

	/**
	 * Construct the panel.
	 */
	public FragmentationPanel() {
		super();
		initLayout();
		if (SqlExplorerUi.counter != 0)
			counter++;
	}

	public StudioNode getNode() {
		return node;
	}

	/**
	 * Add widgets.
	 */
	private void initLayout() {
		setLayout(new GridBagLayout());
		hintArea = new HintTextArea();
		hintArea.setText(com.alvino.servermanager.fragmentation.util.FragmentMessages.getHintText());
		hintArea.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		loadingPanel = new ProgressPanel();
		add(loadingPanel, new GridBagConstraints(0, 0, 1, 1, 1, 0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
				new Insets(0, 10, 0, 10), 0, 0));
		add(hintArea, new GridBagConstraints(0, 1, 1, 1, 1, 0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(5, 10, 5, 10), 0, 0));
		add(contentPanel, new GridBagConstraints(0, 2, 1, 1, 1, 1,
				GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(
						0, 10, 0, 10), 0, 0));
	}

	public void loadObject(StudioNode object, int type) throws Exception {
		// Other node types are ignored, which leaves node unset, so isReady stays false.
		if (object instanceof DatabaseObject) {
			this.node = object;
			startLoading(((DatabaseObject) object).getAccessor(),
					(DatabaseObject) object);
		}
	}

	private void startLoading(DatabaseAccessor accessor, DatabaseObject object) {
		Map map = (Map) StudioApplication.getProperty(propertyKeys[0]);
		// Any failure here, including a missing map or action, ends the load silently before any
		// widget changes.
		try {
			map.put(ServerManagerModule.instance, accessor);
			StudioAction action = (StudioAction) StudioApplication
					.getProperty(propertyKeys[1]
							+ ServerManagerModule.instance.toString());
			// fails when the action is not registered
			action.getCode();
		} catch (Exception exc) {
			return;
		}
		StringBuffer buffer = new StringBuffer();
		// The progress panel is shown and old results are cleared before the worker starts;
		// ProcessCompleteTask later reverses both visibility changes.
		loadingPanel.setVisible(true);
		hintArea.setVisible(false);
		contentPanel.removeAll();
		FragmentLoadTask loadTask = new FragmentLoadTask(this, object,
				accessor, buffer);
		new Thread(loadTask).start();
	}

	public void setProgressLimit(int limit) {
		// Each ProgressController call may come from the worker thread, so it only posts a task
		// for the event thread.
		SwingUtilities.invokeLater(new ProgressLimitTask(this, limit));
	}

	public void setProgress(int progress) {
		SwingUtilities.invokeLater(new ProgressUpdateTask(this, progress));
	}

	public void setProgressStatus(Object status) {
		SwingUtilities.invokeLater(new ProgressStatusTask(this, status));
	}

	public void processComplete() {
		SwingUtilities.invokeLater(new ProcessCompleteTask(this));
	}

	public boolean cancelRequested() {
		return false;
	}

	public boolean isReady() {
		// With counter at 0, the panel must also have finished loading; in every case a loaded
		// node is required.
		if (counter==0) 
			if (!loaded)
				return false;
		if (getNode() != null)
			return true;
		else
			return false;
	}

	public void setLoaded(boolean loaded) {
		this.loaded = loaded;
	}


	/**
	 * These package-level accessors let the posted tasks reach the private widgets.
	 */
	static JPanel getContentPanel(FragmentationPanel panel) {
		return panel.contentPanel;
	}

	static ProgressPanel getLoadingPanel(FragmentationPanel panel) {
		return panel.loadingPanel;
	}

	static HintTextArea getHintArea(FragmentationPanel panel) {
		return panel.hintArea;
	}
}
