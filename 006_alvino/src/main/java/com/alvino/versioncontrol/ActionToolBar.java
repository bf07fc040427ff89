/*
 * Maintains a Swing toolbar in which the run of components starting at startIndex is swapped for a
 * new set of action components on each addActions call. resetLayout records the bounds of the
 * previously added components and of the trailing separator as dirty regions, then removes them.
 * addActionComponents inserts separators, drop-down lists and icon buttons at startIndex and
 * counts them in addedCount, after which addActions may add one separator behind them.
 * updateLayout re-lays out the bar and repaints the recorded regions. updateEnablement enables
 * each action component according to the given document.
 */
package com.alvino.versioncontrol;

import com.alvino.ifxstudio.api.action.StudioAction;
import com.alvino.ifxstudio.api.action.StudioActionContainer;
import com.alvino.ifxstudio.api.workspace.StudioDocument;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.LayoutManager;
import java.awt.LayoutManager2;
import java.awt.Rectangle;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JSeparator;
import javax.swing.JToolBar;
import javax.swing.RepaintManager;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

public class ActionToolBar extends JToolBar
{
  /**
   * Stays null when the toolbar's layout is not a LayoutManager2, and updateLayout then skips
   * invalidating it.
   */
  protected LayoutManager2 layout;
	/**
	 * While negative, no action components are inserted or removed, because addActionComponents
	 * and the removal loop both check it.
	 */
	protected int startIndex = -1;
	/**
	 * Number of components inserted at startIndex by the last addActions call, which is exactly
	 * the range resetLayout removes next time.
	 */
	protected int addedCount = 0;
	protected Dimension buttonSize = new Dimension(27,24);
  /**
   * Trailing separator placed directly after the added range; it is not counted in addedCount.
   */
  private JSeparator separator;
  /**
   * Tracks the last component so addActions never places its separator right after another
   * separator.
   */
  private Component lastComponent;
	
	public ActionToolBar()
	{
		this(SwingConstants.HORIZONTAL);
    // Only the no-argument constructor clears the border.
    super.setBorder(null);
	}		
	
	public ActionToolBar(int orientation)
	{
		super(orientation);
    LayoutManager lyt = getLayout();
    if (lyt instanceof LayoutManager2)
    {
      layout = (LayoutManager2)lyt;
    }
	}
	
	public void setStartIndex(int index)
	{
		startIndex = index;
	}
  
  public void addSeparator()
  {      
    add(new JSeparator(SwingConstants.VERTICAL));      
  }
	
	public void setButtonSize(Dimension size)
	{
		buttonSize = size;
	}
	
  /**
   * Filled by resetLayout and read by updateLayout, so updateLayout must follow addActions to
   * repaint the freed space.
   */
  private Vector<Rectangle> dirtyRegions = new Vector();
  
	private void resetLayout()
	{
    // Make a note of the dirty region and then remove the added action
    // components from the toolbar.
    dirtyRegions.removeAllElements();

    if (separator != null)
    {
      Rectangle rect = separator.getBounds();
      if (!rect.isEmpty())
      {
		    dirtyRegions.add(rect);      
      }
      
      // The separator sits after the added range, so removing it first leaves the indices of that
      // range unchanged for the loop below.
      remove(separator);
    }
    
		if (startIndex >= 0)
		{
			// Removes from the end backwards so that each removal does not shift indices still to
			// be removed; for example, startIndex 3 and addedCount 2 remove index 4 and then index
			// 3.
			for (int i = startIndex + addedCount - 1; i >= startIndex; i--)
			{
        Component comp = getComponentAtIndex(i);
        Rectangle rect = comp.getBounds();
        if (!rect.isEmpty())
        {
		      dirtyRegions.add(rect);
        }
        
				remove(i);
			}
		}
		
		addedCount = 0;
    
    int count = getComponentCount();
    if (count <= 0)
    {
      lastComponent = null;
    }
    else
    {
      lastComponent = getComponentAtIndex(count - 1);
    }
	}
	
	public void addActions(StudioAction[] actions, ActionListener listener)
	{
    boolean needSeparator = false;
    try
    {
		  resetLayout();
		
      // Checked before inserting anything; it is true when components remain at or after
      // startIndex, meaning something will follow the new actions.
      needSeparator = startIndex < getComponentCount();
		  addActionComponents(actions, listener);
    }
    catch (Exception ex) { ex.printStackTrace(); }

    // A separator is added only for a non-empty action list with something after it, and only when
    // the last added or remaining component is not already a separator.
    if (actions == null) separator = null;
    else if (actions.length <= 0) separator = null;
    else if (needSeparator == false) separator = null;
    else if (lastComponent instanceof JSeparator) separator = null;
    else
    {
      separator = new JSeparator(SwingConstants.VERTICAL);
      add(separator, startIndex + addedCount);
    }
	}
  
  private void addActionComponents(StudioAction[] actions, ActionListener listener)
  {    
    if (actions == null) return;
    if (startIndex < 0) return;
    
    // Advances only when a component is actually added, so skipped actions leave no gaps in the
    // inserted run.
    int index = 0;
      
    for (StudioAction action : actions)
    {      
      if (action.isSeparator())
      {
        Component comp = add(new JSeparator(SwingConstants.VERTICAL), startIndex + index);          
        lastComponent = comp;
        index++;
        addedCount++;
      }
      else if (action.isDropDown())
      {
        if (action.isForToolbar())
        {        
          Component comp = add(action.toDropDownList(), startIndex + index);
          lastComponent = comp;
          index++;
          addedCount++;
        }        
      }
      else if (action.isForToolbar() && (! action.isGroupParent()))
      {
        // Toolbar actions without an icon are skipped entirely rather than shown as empty buttons.
        if (action.getIcon() != null)
        {
          Component comp = add(createButton(action, listener), startIndex + index);
          lastComponent = comp;
          index++;
          addedCount++;
        }
      }
    }
  }
	
  public void updateLayout()
  {
    // A hidden toolbar returns here without repainting, and its recorded dirty regions stay until
    // the next reset.
    if (!isVisible()) return;
    try  
    {
      if (layout != null) layout.invalidateLayout(this);      
      doLayout();
    }
    catch (Exception ex) {}      
    
    // Repaint the regions freed by removed components unless a child now covers them.
    RepaintManager mgr = RepaintManager.currentManager(this);
    for (Rectangle rect: dirtyRegions)
    {
      // A region is skipped when it is empty or when the child found at its top-left corner fully
      // contains it.
      Component test = getComponentAt(rect.getLocation());
      if (test == null)
      {
        if (rect.isEmpty()) continue;
      }
      else if (test == this)
      {
        if (rect.isEmpty()) continue;
      }
      else if (test.getBounds().contains(rect)) continue;
      else if (rect.isEmpty()) continue;
      
      mgr.addDirtyRegion(this, rect.x, rect.y, rect.width, rect.height);
    }

    // Paints the queued regions immediately rather than waiting for the next repaint cycle.
    try { mgr.paintDirtyRegions(); } catch (Exception ex) {}
  }
  
  private RepaintTask repaintTask = new RepaintTask();
  
  public void scheduleRepaint()
  {
    // Queues the single shared task on the event dispatch thread, so repeated calls reuse one
    // Runnable.
    SwingUtilities.invokeLater(repaintTask);
  }
  
  class RepaintTask implements Runnable
  {
    public void run()
    {
      try { repaint(); }
      catch (Exception ex) {}
    }
  }
  
	public void updateEnablement(StudioDocument doc, ActionListener listener)
	{
    if ((addedCount == 0) && (doc != null)) addActionComponents(null, listener);
    int count = getComponentCount(); 
		for (int i = 0; i < count; i++)
		{
			Component comp = getComponent(i);
			if (comp instanceof StudioActionContainer)
			{
				StudioAction action = ((StudioActionContainer)comp).getStudioAction();
				// A null document disables every component that carries a studio action.
				boolean enabled = doc == null ? false : doc.isActionEnabled(action.getCode());
				comp.setEnabled(enabled);
			}
		}
	}
	
	public JButton createButton(StudioAction action, ActionListener listener)
	{
		JButton btn = new ActionButton(this, action);
    // Setting the minimum, preferred and maximum sizes to the same value keeps the layout from
    // resizing the button, which defaults to 27x24.
    btn.setMinimumSize(buttonSize);
    btn.setPreferredSize(buttonSize);
    btn.setMaximumSize(buttonSize);

		// The action's own listener takes precedence, and the supplied listener is attached only
		// when the action has none, so at most one listener is added.
		ActionListener l = action.getActionListener();
		if (l != null) btn.addActionListener(l);
    else if (listener != null) btn.addActionListener(listener);
		
		return btn;
	}
}
