/*
 * Detail panel built on NodePanelBase that hides the inherited extra control and extra panel, then
 * adds an info label spanning two columns at grid row 7. loadObject copies a node into nodeInfo
 * before showing it and ignores its selected argument.
 */
package com.alvino.versioncontrol;

import com.alvino.ifxstudio.api.explorer.StudioNode;

import java.awt.GridBagConstraints;
import java.awt.Insets;

import javax.swing.JLabel;

public class NodeDetailPanel  extends NodePanelBase
{
	JLabel infoLabel = new JLabel();
  
  public NodeDetailPanel()
  {
    extraControl.setVisible(false);
    extraPanel.setVisible(false);
    
    add(infoLabel, 
        new GridBagConstraints(0, 7, 2, 1, 1.0, 1.0
            , GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 10, 5, 10), 0, 0));    
  }
      
  public void loadObject(StudioNode node, int selected)
  {
    nodeInfo.setFromNode(node);
    showNode(node);
  	
  }
}
