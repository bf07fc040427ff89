/*
 * A one-row legend that shows the primary and secondary colors with their labels. When asked for
 * sorting, it also shows a caption and a combo box with two sort choices. FragmentationPanel reads
 * the chosen item through getSelectedSort and registers its refresh listener through
 * addSortListener. While ProgressPanel.active is set, only the two swatches and the primary label
 * are built.
 */
package com.alvino.servermanager.fragmentation.components;

import com.alvino.servermanager.fragmentation.util.FragmentMessages;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * SortSelectorPanel
 * Small panel showing the fragment legend and, optionally, a selector for how
 * fragments are sorted in the FragmentationPanel.
 */
public class SortSelectorPanel extends JPanel {
    private JPanel controlsPanel;
    JComboBox sortCombo;
    
    /**
     * Index 1 is the caption shown beside the combo; indexes 0 and 2 are the two combo choices,
     * and index 0 is selected by default.
     */
    private static String[] sortOptions = {
        "".intern(),
        "".intern(),
        "".intern()
    };
    
    /**
     * Same as passing false: only the legend is built, and the combo stays empty and out of the
     * layout.
     */
    public SortSelectorPanel() {
        sortCombo = new JComboBox();
        buildLayout(false);
        setPreferredSize(new Dimension(400, 30));
        setMinimumSize(new Dimension(400, 30));
    }
    
    public SortSelectorPanel(boolean sort) {
        sortCombo = new JComboBox();
        buildLayout(sort);
        setPreferredSize(new Dimension(400, 30));
        setMinimumSize(new Dimension(400, 30));        
    }
    
    /**
     * Columns 0 to 3 of controlsPanel hold the primary swatch and label and then the secondary
     * swatch and label; with sort on, columns 4 to 6 add a 50-pixel pad, the caption and the
     * combo.
     */
    private void buildLayout(boolean sort) {
        setLayout(new GridBagLayout());

        controlsPanel = new JPanel(new GridBagLayout());
        controlsPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
        controlsPanel.setMinimumSize(new Dimension(600, 30));
        controlsPanel.setPreferredSize(new Dimension(800, 30));
        
        GridBagConstraints g = new GridBagConstraints();
        g.insets = new Insets(0, 0, 0, 5);
        g.gridx = 0;
        g.gridy = 0;
        g.anchor = GridBagConstraints.WEST;
        ColorSwatch primarySwatch = new ColorSwatch(FragmentMessages.getPrimaryColor());
        primarySwatch.setHorizontalAlignment(SwingConstants.LEFT);
        primarySwatch.setMinimumSize(new Dimension(17, 16));
        primarySwatch.setPreferredSize(new Dimension(17, 16));
        controlsPanel.add(primarySwatch, g);
        
        g = new GridBagConstraints();
        g.insets = new Insets(0, 0, 0, 5);
        g.gridx = 1;
        g.gridy = 0;
        g.anchor = GridBagConstraints.WEST;
        controlsPanel.add(new JLabel(FragmentMessages.getPrimaryLabel()), g);
        
        g = new GridBagConstraints();
        g.insets = new Insets(0, 0, 0, 5);
        g.gridx = 2;
        g.gridy = 0;
        g.anchor = GridBagConstraints.WEST;
        ColorSwatch secondarySwatch = new ColorSwatch(FragmentMessages.getSecondaryColor());
        secondarySwatch.setMinimumSize(new Dimension(17, 16));
        secondarySwatch.setPreferredSize(new Dimension(17, 16));
        controlsPanel.add(secondarySwatch, g);
        
        g = new GridBagConstraints();
        g.insets = new Insets(0, 0, 0, 5);
        g.gridx = 3;
        g.gridy = 0;
        g.anchor = GridBagConstraints.WEST;
		// While active, the secondary label and every sort control are left out.
		if(!ProgressPanel.active) {
			g.weightx = 0;
			controlsPanel.add(new JLabel(FragmentMessages.getSecondaryLabel()), g);
			if(sort) {
		        JLabel sortpad = new JLabel();
		        JLabel sortorder = new JLabel();
		        
		        sortorder.setText(sortOptions[1]);
		        sortpad.setText("");
		    	
		        // getSelectedSort returns one of these two strings, and FragmentationPanel
		        // compares it with its own key to pick name order or size order.
		        String[] sortItems = new String[] { sortOptions[0], sortOptions[2] };
		        DefaultComboBoxModel sortModel = new DefaultComboBoxModel(sortItems);
		        sortCombo.setModel(sortModel);
		        // No listener has been added yet, so setting the selection here fires no refresh.
		        sortCombo.setSelectedItem(sortOptions[0]);
		    
		        g = new GridBagConstraints();
		        g.insets = new Insets(0, 0, 0, 5);
		        g.gridx = 4;
		        g.gridy = 0;
		        g.anchor = GridBagConstraints.WEST;
		        g.weightx = 0;
		        g.gridwidth = 1;
		        sortpad.setMinimumSize(new Dimension(50, 30));
		        sortpad.setPreferredSize(new Dimension(50, 30));
		        controlsPanel.add(sortpad, g);
		        
		        g = new GridBagConstraints();
		        g.insets = new Insets(0, 0, 0, 5);
		        g.gridx = 5;
		        g.gridy = 0;
		        g.anchor = GridBagConstraints.WEST;
		        g.weightx = 0;
		        controlsPanel.add(sortorder, g);
		        
		        g = new GridBagConstraints();
		        g.insets = new Insets(0, 0, 0, 5);
		        g.gridx = 6;
		        g.gridy = 0;
		        g.anchor = GridBagConstraints.WEST;
		        // The large weight gives the combo's column all spare width, which keeps the
		        // earlier columns packed to the left.
		        g.weightx = 1000;
		        g.gridwidth = 3;
		        controlsPanel.add(sortCombo, g);
			}
			g = new GridBagConstraints();
		}
        g.insets = new Insets(0, 0, 0, 5);
        g.gridx = 0;
        g.gridy = 0;
        g.anchor = GridBagConstraints.WEST;
        g.weightx = 1000;
        g.gridwidth = 3;
        // controlsPanel is this panel's only child, placed in the top-left cell with a large
        // horizontal weight.
        add(controlsPanel, g);        

    }
    
    /**
     * With sort off, the combo's model is empty, so this returns null.
     */
    public String getSelectedSort() {
        return (String) sortCombo.getSelectedItem();
    }
    
    /**
     * The listener hears every action event from the combo, including each new sort choice by the
     * user.
     */
    public void addSortListener(ActionListener l) {
        sortCombo.addActionListener(l);
    }
}
