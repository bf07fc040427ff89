/*
 * Ends a tab drag on mouse release. If a drag is active, the dragged tab is above index 0 and the
 * pointer is over a tab above index 0, the dragged tab is removed and reinserted at that index
 * with its title, icon and tooltip, then selected. Every path clears the drag state on the shared
 * TabbedPaneFactory and restores the default cursor.
 */
package com.alvino.ifxstudio.util;

import com.alvino.ifxstudio.api.workspace.StudioApplication;
import com.alvino.ifxstudio.api.workspace.StudioDocument;
import com.alvino.ifxstudio.StudioFrame;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class TabDragReleaseListener extends MouseAdapter
{
  private final TabbedPaneFactory owner;

  TabDragReleaseListener(TabbedPaneFactory owner)
  {
    this.owner = owner;
  }

  @Override
  public void mouseReleased(MouseEvent mec)
  {
    int dropIndex = -1;
    boolean test = owner.isDragging();
    
    if(test)
    {
      // A fixed y of 10 is used instead of the event y, so only the horizontal release position
      // picks the target tab.
      dropIndex = this.owner.tabbedPane.getUI().tabForCoordinate(this.owner.tabbedPane,mec.getX(),10);
      
      // A release outside any tab (-1) or over tab 0 cancels the drag without moving anything.
      if(dropIndex > 0)
      {
        if(this.owner.getDragIndex() > 0)
        {
          Component component = this.owner.tabbedPane.getComponentAt(this.owner.getDragIndex());
          
          String title = this.owner.tabbedPane.getTitleAt(this.owner.getDragIndex());
          // The cast holds because TabDragListener only starts a drag on a StudioDocument tab.
          StudioDocument doc = (StudioDocument) component;
          
          ((StudioFrame)StudioApplication.getCurrentWorkspace()).tabsReordered = true;
          
          // Example with tabs [X,A,B,C,D]: dragging A from 1 to 3 removes it to give [X,B,C,D],
          // then inserts it at 3 to give [X,B,C,A,D].
          this.owner.tabbedPane.removeTabAt(this.owner.getDragIndex());
          this.owner.tabbedPane.insertTab(title,doc.getIcon(0),component,doc.getTooltip(),dropIndex);
          this.owner.tabbedPane.setSelectedComponent(component);
        }
        
        this.owner.setDragging(false);
        this.owner.setDragIndex(-1);
      }
      else
      {
        this.owner.setDragging(false);
        this.owner.setDragIndex(-1);
      }
    }
    else
    {
      this.owner.setDragging(false);
      this.owner.setDragIndex(-1);
    }
    
    this.owner.tabbedPane.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
  }
}
