/*
 * Routes document queries and actions through the registered extensions that match a document,
 * falling back to the document itself. The extension list is read from ExtensionManager when the
 * object is created and again on refresh, and every call matches it against the target again.
 * Icons, action lists, components and menus are chained, with each extension receiving the
 * previous result. Support, enablement and action calls stop at the first extension answering true
 * or nonzero. The tab title comes from the last matching extension. getInstance hands out one
 * shared dispatcher.
 */
package com.alvino.ifxstudio.host;

import com.alvino.ifxstudio.api.action.StudioAction;
import com.alvino.ifxstudio.api.workspace.ExtensionManager;
import com.alvino.ifxstudio.api.workspace.StudioDocument;
import com.alvino.ifxstudio.api.workspace.StudioDocumentExtension;
import com.alvino.ifxstudio.DocumentWrapper;

import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JMenu;

public class DocumentExtensionDispatcher
{
  /**
   * Extensions registered after this snapshot are not seen until refresh is called.
   */
  StudioDocumentExtension[] extensions=ExtensionManager.getStudioDocumentExtension();

  DocumentExtensionDispatcher()
  {
  }

  public void refresh()
  {
    extensions=ExtensionManager.getStudioDocumentExtension();
  }

  public void initializeDocument(StudioDocument target)
  {
    StudioDocumentExtension[] ext=matchingExtensions(target);
    if (ext==null) return;

    // Extensions are initialized in registration order.
    for (int i=0;i<ext.length;i++) ext[i].initialize(target);
  }
  
  private StudioDocumentExtension[] matchingExtensions(StudioDocument target)
  {
    if (extensions==null) return null;
    
    // Keeps registration order, which sets the order of every chain below.
    Vector ext=new Vector(2);
    for (int i=0;i<extensions.length;i++)
    {
      boolean b=extensions[i].matchDocument(target);
      if (b) ext.add(extensions[i]);
    }
    
    // Returns null rather than an empty array, so callers test for null to fall back to the
    // document.
    if (ext.size()==0) return null;
  
    return (StudioDocumentExtension[]) ext.toArray(new StudioDocumentExtension[0]);
  }

  /**
   * If A and C match out of A, B and C, C is returned, so later entries override earlier ones.
   */
  private StudioDocumentExtension lastMatchingExtension(StudioDocument target)
  {
    if (extensions==null) return null;
    StudioDocumentExtension ext=null;
    
    for (int i=0;i<extensions.length;i++)
    {
      boolean b=extensions[i].matchDocument(target);
      if (b) ext=extensions[i];
    }
    
    return ext;
  }
  
  public StudioAction[] getSupportedActions(StudioDocument target)
  {
    StudioDocumentExtension[] ext=matchingExtensions(target);
    if (ext==null) return target.getSupportedActions();

    StudioAction[] acts=target.getSupportedActions();
    // Each extension receives the list built by the previous one; with two matches the result is
    // ext2(ext1(document actions)).
    for (int i=0;i<ext.length;i++) acts=ext[i].getSupportedActions(target,acts);
    
    return acts;
  }

  public boolean isActionSupported(int actionID,StudioDocument target)
  {
    StudioDocumentExtension[] ext=matchingExtensions(target);
    if (ext==null) return target.isActionSupported(actionID);

    boolean b=false;
    for (int i=0;i<ext.length;i++)
    {
      b=ext[i].isActionSupported(actionID,target);
      // Any extension answering true wins; when all answer false the document decides.
      if (b) return true;
    }

    return target.isActionSupported(actionID);
  }

  public boolean isActionEnabled(int actionID,StudioDocument target)
  {
    StudioDocumentExtension[] ext=matchingExtensions(target);
    if (ext==null) return target.isActionEnabled(actionID);

    boolean b=false;
    for (int i=0;i<ext.length;i++)
    {
      b=ext[i].isActionEnabled(actionID,target);
      // Same rule as isActionSupported: the first true returns, otherwise the document's own
      // answer is used.
      if (b) return true;
    }

    return target.isActionEnabled(actionID);
  }

  public int performAction(int actionID,StudioDocument target)
  {
    StudioDocumentExtension[] ext=matchingExtensions(target);
    if (ext==null) return target.performAction(actionID);

    for (int i=0;i<ext.length;i++)
    {
      int result=ext[i].performAction(actionID,target);
      // Zero means not handled; the first nonzero result skips later extensions and the document.
      if (result!=0) return result;
    }
    
    return target.performAction(actionID);
  }
  
  public javax.swing.Icon getIcon(int iconSize,StudioDocument target)
  {
    // This is the only method here that checks for a null target.
    if (target==null) return null;

    StudioDocumentExtension[] ext=matchingExtensions(target);
    javax.swing.Icon icon=target.getIcon(iconSize);

    if (ext==null) return icon;

    for (int i=0;i<ext.length;i++) icon=ext[i].getIcon(iconSize,target,icon);
    
    return icon;
  }

  public JComponent getJComponent(StudioDocument target)
  {
    StudioDocumentExtension[] ext=matchingExtensions(target);
    if (ext==null) return target.getJComponent();

    JComponent c=null;
    for (int i=0;i<ext.length;i++)
    {
      // The chain starts from null, so an extension builds a component or passes the previous one
      // on; if all leave null, the document's own component is used.
      c=ext[i].getJComponent(target,c);
    }

    if (c==null) return target.getJComponent();

    return c;
  }

  public JMenu getTopLevelMenu(StudioDocument target)
  {
    StudioDocumentExtension[] ext=matchingExtensions(target);
    if (ext==null) return target.getTopLevelMenu();

    JMenu m=target.getTopLevelMenu();
    for (int i=0;i<ext.length;i++)
    {
      m=ext[i].getTopLevelMenu(target,m);
    }

    // An extension chain that ends in null falls back to the document's menu, fetched a second
    // time.
    if (m==null) return target.getTopLevelMenu();

    return m;
  }

  public String getTabTitle(StudioDocument target)
  {
    StudioDocumentExtension ext=lastMatchingExtension(target);
    if (ext==null) return target.getTabTitle();
    
    // A DocumentWrapper supplies its own title even when an extension matches; the extension is
    // asked only for other documents.
    if (target instanceof DocumentWrapper) return ((DocumentWrapper) target).getTabTitle();
    
    return ext.getTabTitle(target);
  }
  
  static DocumentExtensionDispatcher instance=null;
  /**
   * Created on the first call and reused by every later call.
   */
  public static DocumentExtensionDispatcher getInstance()
  {
    if (instance!=null) return instance;
    
    instance=new DocumentExtensionDispatcher();
    return instance;
  }
  
}
