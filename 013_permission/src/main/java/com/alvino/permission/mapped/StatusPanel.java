/*
 * Status area that shows either an indeterminate progress bar with a message or a colored hint
 * text, both placed in the same grid cell. Below them sits a filler panel that callers can obtain
 * through getPanel. The constructor builds the layout and then hides both, so a fresh panel shows
 * nothing. showProgress hides the hint, hideProgress hides only the bar, and showHint makes the
 * hint visible, so callers pair hideProgress with showHint to swap one for the other.
 */
package com.alvino.permission.mapped;

import com.alvino.ifxstudio.util.HintTextArea;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

public class StatusPanel extends JPanel implements StatusLevels {
    
    private JProgressBar progressBar;
    private HintTextArea hintArea;
    private JPanel panel;
    
    public StatusPanel() {
        buildLayout();
        hideProgress();
        showHint("", StatusLevels.HIDDEN);
    }
    
    public void buildLayout() {
        setLayout(new GridBagLayout());
        
        progressBar = new JProgressBar();
        progressBar.setIndeterminate(true);
        progressBar.setStringPainted(true);
        add(progressBar, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(4, 4, 4, 4), 0, 0));
        
        hintArea = new HintTextArea();
        // The hint area occupies the same cell as the progress bar, and the show and hide methods
        // decide which of the two is visible.
        add(hintArea, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(4, 4, 4, 4), 0, 0));
        
        panel = new JPanel();
        // Row 1 has weighty 1.0 and fills in both directions, so it takes any extra height and
        // keeps the status row at the top.
        add(panel, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
    }
    
    public JPanel getPanel() {
        return panel;
    }
    
    public void showProgress(String message) {
        progressBar.setString(message);
        progressBar.setVisible(true);
        hintArea.setVisible(false);
    }
    
    /**
     * This does not bring the hint back; a following showHint call does that.
     */
    public void hideProgress() {
        progressBar.setVisible(false);
    }
    
    public void showHint(String message, int status) {
        // A status with no matching case, such as 64, skips the switch and keeps this dark gray.
        Color color = Color.darkGray;
        switch (status) {
            // HIDDEN returns early, leaving the previous text, color and border in place.
            case StatusLevels.HIDDEN: {
                hintArea.setVisible(false);
                return;
            }
            case StatusLevels.ERROR: {
                color = Color.red;
                break;
            }
            case StatusLevels.SUCCESS: {
                color = Color.green.darker();
                break;
            }
            case StatusLevels.WARNING: {
                color = Color.yellow.darker();
                break;
            }
        }
        hintArea.setText(message);
        hintArea.setForeground(color);
        // The border uses the same color as the text, with 4 pixels of padding inside it.
        hintArea.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(color), BorderFactory.createEmptyBorder(4, 4, 4, 4)));
        hintArea.setVisible(true);
    }
}
