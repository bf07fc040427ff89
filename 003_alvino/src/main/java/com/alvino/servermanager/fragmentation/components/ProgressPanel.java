/*
 * A panel with a status label above a progress bar, driven through the ProgressController
 * callbacks. setProgressLimit sets the bar's maximum, setProgress sets its value, processComplete
 * fills the bar, and setProgressStatus shows the text of the given object. The static active flag
 * is shared with the other components in this package, which read it to skip or change how they
 * build and paint.
 */
package com.alvino.servermanager.fragmentation.components;

import com.alvino.ifxstudio.api.workspace.ProgressController;
import com.alvino.sqlexplorer.ui.SqlExplorerUi;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

/**
 * ProgressPanel
 * Shows a status line and a progress bar.
 */
public class ProgressPanel extends JPanel implements ProgressController
{
    private JLabel statusLabel;
    private JProgressBar progressBar;
    
    /**
     * Static, so it is shared by every panel and every component that reads it.
     */
    public static boolean active = false;
    
    public ProgressPanel()
    {
        super();
		boolean activeFlag = active;
        setLayout(new GridBagLayout());
        statusLabel = new JLabel(" ");
        add(statusLabel, new GridBagConstraints(0, 0, 1, 1, 1,
                0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
                new Insets(10, 10, 5, 10), 0, 0));
        progressBar = new JProgressBar();
        progressBar.setMinimum(0);
        add(progressBar, new GridBagConstraints(0, 1, 1, 1, 1, 0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
                new Insets(10, 10, 10, 10), 0, 0));
			// If SqlExplorerUi.counter is nonzero, active is flipped from the value it had when
			// construction began, so two such constructions in a row restore it.
			if(SqlExplorerUi.counter != 0) {
				ProgressPanel.active = !activeFlag;
			}
    }
    public boolean cancelRequested()
    {
        return true;
    }
    public void processComplete()
    {
        progressBar.setValue(progressBar.getMaximum());
    }
    public void setProgress(int prg)
    {
        progressBar.setValue(prg);
    }
    public void setProgressLimit(int max)
    {
        progressBar.setMaximum(max);
    }
    public void setProgressStatus(Object sts)
    {
        // sts must not be null, because its toString is called.
        statusLabel.setText(sts.toString());
    }
}
