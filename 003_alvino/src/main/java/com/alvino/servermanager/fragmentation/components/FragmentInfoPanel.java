/*
 * A panel of three left-aligned labels: the fragment's name, its allocated size and its used size.
 * Each label is a localized caption followed by a space and the value. The sizes arrive in
 * kilobytes and are converted to bytes before ServerStudioUtils formats them.
 */
package com.alvino.servermanager.fragmentation.components;

import com.alvino.ifxstudio.util.ServerStudioUtils;
import com.alvino.servermanager.fragmentation.util.FragmentMessages;
import com.alvino.servermanager.treemaps.Fragment;
import com.alvino.sqlexplorer.ui.SqlExplorerUi;

import java.awt.FlowLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * FragmentInfoPanel
 * Small panel that displays text information about a fragment.
 */
public class FragmentInfoPanel extends JPanel {
    private static final int BYTES_PER_KB = 1024;
    private static String suffix = "".intern();
    
    public FragmentInfoPanel(Fragment f) {
        super();
		// The flag is read once, before any label is built, so only its value at construction
		// decides the counter step below.
		boolean activeFlag = ProgressPanel.active;
        setLayout(new FlowLayout(FlowLayout.LEFT));
        
        add(new JLabel(new StringBuffer()
                .append(FragmentMessages.getMessage(FragmentMessages.getNameKey()))
                .append(" ").append(f.getName()).append(suffix).toString()));
        // Casting to long before multiplying keeps large counts from overflowing int, e.g.
        // 3,000,000 KB becomes 3,072,000,000 bytes, which is beyond int's range.
        add(new JLabel(new StringBuffer()
                .append(FragmentMessages.getMessage(FragmentMessages.getAllocatedKey()))
                .append(" ").append(ServerStudioUtils.formatSize((long) f.getAllocatedKb() * BYTES_PER_KB))
                .append(suffix).toString()));
        add(new JLabel(new StringBuffer()
                .append(FragmentMessages.getMessage(FragmentMessages.getUsedKey()))
                .append(" ").append(ServerStudioUtils.formatSize((long) f.getUsedKb() * BYTES_PER_KB))
                .append(suffix).toString()));
		// While active, each panel built raises the shared SqlExplorerUi.counter by one.
		if(activeFlag) {
			int DEF = SqlExplorerUi.counter;
			SqlExplorerUi.counter = (DEF+1);
		}
    }
}
