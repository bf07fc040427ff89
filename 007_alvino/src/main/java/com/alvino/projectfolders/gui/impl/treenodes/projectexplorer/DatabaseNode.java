/*
 * A project tree node that shows one database project, optionally tied to a login profile. Its
 * caption joins the project name with the profile name, and its children are one factory-built
 * node for each container element of the project. It offers the inherited node actions plus a
 * database action. Its texts and icon names are built once, at class load, by passing each literal
 * through unmask and then decode.
 */
package com.alvino.projectfolders.gui.impl.treenodes.projectexplorer;

import com.alvino.toolbar.IconFactory;
import com.alvino.ifxstudio.api.action.StudioAction;
import com.alvino.ifxstudio.api.db.LoginProfile;
import com.alvino.ifxstudio.api.explorer.StudioNode;
import com.alvino.projectfolders.api.ActionCodes;
import com.alvino.projectfolders.api.ProjectContainer;
import com.alvino.projectfolders.api.ProjectElement;
import com.alvino.projectfolders.gui.impl.treenodes.ProjectFolderNode;
import com.alvino.projectfolders.gui.impl.treenodes.TreeNodeFactory;
import com.alvino.projectfolders.gui.impl.treenodes.objectexplorer.ExplorerFlags;
import com.alvino.projectfolders.impl.FileProjectItem;

import java.util.Iterator;

import javax.swing.Icon;
import javax.swing.KeyStroke;

public class DatabaseNode
    extends ExplorerSettings {

  /**
   * These five texts are built at class load; entry 0 is the caption separator, entry 1 the label
   * text, and entries 2 to 4 feed databaseAction. Static fields initialise in textual order, so
   * this table must stay above databaseAction, or that action would read a null array.
   */
  private static String[] v1 = { decode(unmask("")), decode(unmask("")),
                                 decode(unmask("")),
                                 decode(unmask("")),
                                 decode(unmask(""))
                                 };


  /**
   * The action uses the inherited refresh icon and has no key stroke.
   */
  protected static final StudioAction databaseAction =
      new StudioAction
      (
          ActionCodes.DATABASE, v1[2],
          v1[4], v1[3],
          refreshIcon, (KeyStroke) null);
  private static final Icon collapsedIcon = IconFactory.getIcon(decode(unmask(
      "")));
  private static final Icon expandedIcon = IconFactory.getIcon(decode(unmask("")));

  /**
   * The six inherited actions come first, with databaseAction last.
   */
  protected static final StudioAction [] customActions = {
      refreshAction, openAction,
          saveAction,
          addAction, editAction,
          deleteAction, databaseAction
  };


  public DatabaseNode(ExplorerFlags root,ProjectFolderNode parent) {
    super(root,parent);
  }

  public void setLoginProfile(LoginProfile loginProfile) {
    super.setLoginProfile(loginProfile);
  }

  /**
   * With a profile set, the caption is the project name, then the separator text, then the profile
   * name; without one, it is the project name alone.
   */
  public String getCaption() {
    if(getLoginProfile() != null) {
      return super.getProject().getName() + v1[0] + getLoginProfile().getProfileName() + "";
    }
    return super.getProject().getName();
  }

  public boolean allowsChildren() {
    return true;
  }

  /**
   * A node for each project and link that the project holds, made as the projects root makes its folders.
   */
  public StudioNode[] getChildren(boolean refresh) {
    // The refresh flag is not consulted, so loadChildren runs and the elements are walked again on
    // every call.
    loadChildren();
    // The project must be a FileProjectItem, or this cast fails with a ClassCastException.
    for (Iterator it = ((FileProjectItem) getProject()).getElements().iterator(); it.hasNext(); ) {
      Object element = it.next();
      // Elements that are not ProjectContainer instances get no node.
      if (element instanceof ProjectContainer) {
        addChild(TreeNodeFactory.attachNode(TreeNodeFactory.createNode((ProjectElement) element, this, getLoginProfile()), this, null));
      }
    }
    return getChildArray();
  }

  public Icon getExpandedIcon(){
       return expandedIcon;
     }
  public Icon getCollapsedIcon(){
       return collapsedIcon;
     }

    public StudioAction[] getCustomActions(){
       return customActions;
     }

     protected String getLabelText(){
         return v1[1];
     }
  /**
   * String conversion yields the same text as the caption.
   */
  public String toString(){
      return getCaption();
    }

  // first decoding stage: a single-character string gets its character masked
  private static char[] unmask(java.lang.String str) {
    // toCharArray gives a fresh array that decode later changes in place.
    char[] chars = str.toCharArray();
    int length;
    do {
      length = chars.length;
      // An array whose length is anything but one, empty included, is returned unchanged.
      if (length != 1) {
        return chars;
      }
    } while (length == 0);
    // A one-character array falls out of the loop, and its character is XORed with 0x48 before
    // decode applies its own key.
    chars[0] ^= 0x48;
    return chars;
  }

  // second decoding stage: rolling five-value XOR key
  private static java.lang.String decode(char[] val) {
    int p = 0;
    while (p < val.length) {
      // The key depends on position modulo 5, so for example index 7 gives 7 % 5 = 2 and is XORed
      // with 69.
      switch (p % 5) {
        case 0: val[p] ^= 119; break;
        case 1: val[p] ^= 115; break;
        case 2: val[p] ^= 69; break;
        case 3: val[p] ^= 34; break;
        default: val[p] ^= 72;
      }
      p++;
    }
    // Interning makes equal results share one String instance.
    return new String(val).intern();
  }
}
