/*
 * A wizard document panel bound to the data manager window that opened it. close unregisters the
 * owner's listener and always reports success. documentClosing hands the save flag to the owner's
 * confirmClose, which can abort the close by throwing.
 */
package com.alvino.datamanager.wizard;

import com.alvino.ifxstudio.api.explorer.StudioNode;
import com.alvino.ifxstudio.api.workspace.DocumentCloseAbortedException;

import java.util.Vector;

import javax.swing.Icon;

public class WizardTab extends WizardDocumentPanel 
{
  private final DataManagerWindow owner;
  protected StudioNode node;
  
  public WizardTab(DataManagerWindow owner, Vector pages)
  {
    super(pages);
    this.owner = owner;
  }
  
  public boolean close()
  {
    owner.removeListener();
    return true;
  }

  public void documentClosing(boolean saveChanges) throws DocumentCloseAbortedException
  {
    owner.confirmClose(saveChanges);
  }

  /**
   * Every action code gives 0.
   */
  public int performAction(int action)
  {
    return 0;
  }
  
  public void setPageIcon(Icon pageIcon)
  {
    getHeader().setIcon(pageIcon);
  }

  public StudioNode getNode()
  {
    return node;
  }
  
  public void setNode(StudioNode node)
  {
    this.node = node;
  }
}
