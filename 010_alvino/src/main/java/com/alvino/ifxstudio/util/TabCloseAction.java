package com.alvino.ifxstudio.util;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeListener;

import javax.swing.Action;
import javax.swing.JTabbedPane;

/**
 * Closes the tab that the user wants to.
 */
public class TabCloseAction implements Action
{
  /**
   * Crate a TabCloseAction to do the closing.
   */
  public TabCloseAction(SSJETabClosingListener listener,JTabbedPane pane,String[] excludedTitles)
  {
    this.setListener(listener);
    this.setPane(pane);
    this.setExcludedTitles(excludedTitles);
  }

  /*
   * (non-Javadoc)
   * 
   * @see javax.swing.Action#actionPerformed(java.awt.event.ActionEvent)
   */
  public void actionPerformed(ActionEvent actionEvent)
  {

    JTabbedPane pane = this.getPane();
    
    boolean excludedPage = false;

    excludedPage = isExcludedTitle(pane.getTitleAt(pane.getSelectedIndex()));

    if (!excludedPage)
    {
      this.getListener().allowToClose(pane,pane.getSelectedIndex());
    }
  }

  private boolean isExcludedTitle(String testTitle)
  {
    String[] titles = this.getExcludedTitles();
    
    if(titles == null)
      return false;
    
    for(int i=0; i<titles.length; i++)
    {
      boolean test = false;
      test = titles[i].equals(testTitle);
      
      if(test)
      {
        return true;
      }
    }
    return false;
  }

  /*
   * (non-Javadoc)
   * 
   * @see javax.swing.Action#addPropertyChangeListener(java.beans.PropertyChangeListener)
   */
  public void addPropertyChangeListener(PropertyChangeListener arg0)
  {
  }

  /*
   * (non-Javadoc)
   * 
   * @see javax.swing.Action#getValue(java.lang.String)
   */
  public Object getValue(String arg0)
  {
    return null;
  }

  /*
   * (non-Javadoc)
   * 
   * @see javax.swing.Action#isEnabled()
   */
  public boolean isEnabled()
  {
    return true;
  }

  /*
   * (non-Javadoc)
   * 
   * @see javax.swing.Action#putValue(java.lang.String, java.lang.Object)
   */
  public void putValue(String arg0,Object arg1)
  {
  }

  /*
   * (non-Javadoc)
   * 
   * @see javax.swing.Action#removePropertyChangeListener(java.beans.PropertyChangeListener)
   */
  public void removePropertyChangeListener(PropertyChangeListener arg0)
  {
  }

  /*
   * (non-Javadoc)
   * 
   * @see javax.swing.Action#setEnabled(boolean)
   */
  public void setEnabled(boolean arg0)
  {
  }

  /**
   * @return the listener
   */
  public SSJETabClosingListener getListener()
  {
    return listener;
  }

  /**
   * @param listener
   *          the listener to set
   */
  public void setListener(SSJETabClosingListener listener)
  {
    this.listener = listener;
  }

  /**
   * @return the pane
   */
  public JTabbedPane getPane()
  {
    return pane;
  }

  /**
   * @param pane
   *          the pane to set
   */
  public void setPane(JTabbedPane pane)
  {
    this.pane = pane;
  }

  /**
   * @return the excludedTitles
   */
  public String[] getExcludedTitles()
  {
    return excludedTitles;
  }

  /**
   * @param excludedTitles
   *          the excludedTitles to set
   */
  public void setExcludedTitles(String[] excludedTitles)
  {
    this.excludedTitles = excludedTitles;
  }

  SSJETabClosingListener listener;
  JTabbedPane pane;
  String[] excludedTitles;
}
