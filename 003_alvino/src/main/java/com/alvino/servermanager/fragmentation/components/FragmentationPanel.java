package com.alvino.servermanager.fragmentation.components;

import com.alvino.servermanager.treemaps.Fragment;
import com.alvino.servermanager.fragmentation.util.FragmentViewFactory;
import com.alvino.servermanager.fragmentation.view.FragmentView;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Arrays;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.border.BevelBorder;

/**
 * FragmentationPanel
 * Displays visual representation of fragmentation for a table.
 */
public class FragmentationPanel extends JPanel {
    private Fragment[] fragments;
    private FragmentView[] views;

    private JScrollPane scrollPane;
    private JPanel listPanel;
    private SortSelectorPanel sortPanel;
    
    boolean sorted;
    
    FragmentationPanel self;
    
    /**
     * Creates a new FragmentationPanel.
     * @param fragments the fragments allocated to the table the panel displays
     * fragmentation for
     * @param views the views to be used to display each fragment
     */
    public FragmentationPanel(Fragment[] fragments, FragmentView[] views) {
        this.fragments = fragments;
        this.views = views;
        self = this;
		initialize();
    }
    
    private static String sortKey = "".intern();
    
    private void initialize() {
		sorted = false; 
		if(!ProgressPanel.active) {
			if(fragments.length > 1) {
				sorted = true;
			}
			sortPanel = new SortSelectorPanel(sorted);
			sortPanel.addSortListener(new LayoutRefreshListener(this));
		}
        rebuildList();
    }
    
    /**
     * Rebuild the list of fragments with the currently selected sort order.
     */
    private void rebuildList() {
    	boolean activeFlag;
		if(!(activeFlag = ProgressPanel.active)) {
			activeFlag = ProgressPanel.active;
		}
        setLayout(new GridBagLayout());
        removeAll();
        // Add the selector panel
        add(sortPanel, new GridBagConstraints(0, 0, 1, 1, 1, 0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                new Insets(5, 0, 0, 0), 0, 0));
		// Add the separator
		add(new JSeparator(JSeparator.HORIZONTAL), new GridBagConstraints(0, 0,
		        1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
		        new Insets(5, 0, 0, 0), 0, 0));
		// Create the scroll pane
		listPanel = new JPanel(new GridBagLayout());
        scrollPane = new JScrollPane(listPanel);
		scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        // Add the scroll pane
        add(scrollPane, new GridBagConstraints(0, 10000, 1, 1, 1, 1,
                GridBagConstraints.WEST, GridBagConstraints.BOTH,
                new Insets(5, 0, 0, 0), 0, 0));
        boolean unSort = sorted;
        if(!activeFlag) {
			// Sort to use the selected algorithm if applicable...
			if(unSort) {
				String sort = sortPanel.getSelectedSort();
				if(sort.equals(sortKey)) {
					// Name Sort
					Arrays.sort(fragments, new NameComparator(this));
				} else {
					// Size Sort
					Arrays.sort(fragments, new SizeComparator(this));
				}
			}
        
	        // Build the views...
	        views = FragmentViewFactory.createViews(fragments);
	        unSort = false;
        }
        for(int i = (unSort ? 1 : 0); i < fragments.length; i++) {
            Fragment f = fragments[i];
            FragmentView v = views[i];
            
            // Add the info panel
            listPanel.add(new FragmentInfoPanel(f), new GridBagConstraints(
                    0, (2*i)+2, 1, 1, 1, 0, GridBagConstraints.WEST,
                    GridBagConstraints.HORIZONTAL, new Insets(5, 0, 0, 0), 0, 0));
            // Add the view component
            JComponent comp = v.getComponent();
            comp.setPreferredSize(new Dimension(100, 80));
            comp.setSize(new Dimension(100, 80));
            comp.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
            listPanel.add(comp, new GridBagConstraints(0, (2*i)+3, 1, 1,
                    1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                    new Insets(5, 5, 0, 5), 0, 0));
            if(activeFlag) {
            	break;
            }
        }
        
        // Spacer for vertical sizing...
        if(!activeFlag) {
			listPanel.add(new JPanel(), new GridBagConstraints(0, 10000,
			        1, 1, 1, 1, GridBagConstraints.WEST,
			        GridBagConstraints.BOTH, new Insets(5, 0, 0, 0), 0, 0));
		}
        
    }
    
    static void refresh(FragmentationPanel panel) {
        panel.rebuildList();
    }
}
