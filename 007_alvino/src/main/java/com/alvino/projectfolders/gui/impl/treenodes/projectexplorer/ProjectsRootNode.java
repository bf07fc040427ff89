/*
 * The root node of the projects tree. On first use or refresh, getChildren turns each element of
 * the database project into a child through TreeNodeFactory. addProjectItem tags each child with
 * itself, its container id and a one-line description, and the children are then sorted by
 * caption. Project events whose object is a DatabaseProject trigger either an immediate listener
 * refresh or a deferred refresh. The options and properties actions are handled here, and all
 * other actions go to the superclass.
 */
package com.alvino.projectfolders.gui.impl.treenodes.projectexplorer;

import com.alvino.toolbar.IconFactory;
import com.alvino.ifxstudio.OptionsDialog;
import com.alvino.ifxstudio.PropertiesManager;
import com.alvino.ifxstudio.api.action.ActionPool;
import com.alvino.ifxstudio.api.action.StudioAction;
import com.alvino.ifxstudio.api.config.ConfigurationManager;
import com.alvino.ifxstudio.api.explorer.CustomActionEvent;
import com.alvino.ifxstudio.api.explorer.StudioNode;
import com.alvino.projectfolders.api.ActionCodes;
import com.alvino.projectfolders.api.CustomProjectEvent;
import com.alvino.projectfolders.api.CustomProjectListener;
import com.alvino.projectfolders.api.DatabaseProject;
import com.alvino.projectfolders.api.ProjectContainer;
import com.alvino.projectfolders.api.ProjectElement;
import com.alvino.projectfolders.api.ProjectItem;
import com.alvino.ifxstudio.explorer.group.CaptionComparator;
import com.alvino.projectfolders.gui.ProjectDialog;
import com.alvino.projectfolders.gui.impl.treenodes.ProjectFolderNode;
import com.alvino.projectfolders.gui.impl.treenodes.TreeNodeFactory;
import com.alvino.projectfolders.gui.impl.treenodes.objectexplorer.ProjectsExplorerNode;

import java.util.Collections;
import java.util.Iterator;

import javax.swing.Icon;
import javax.swing.KeyStroke;

public class ProjectsRootNode
    extends ProjectDocumentNode {

  /**
   * Entry 0 serves as caption, header text and configuration group name; entries 1 to 3 are
   * property keys; entries 4 to 8 feed the two actions. The table must come before those actions,
   * because static fields initialise in textual order.
   */
  private static String[] texts2 = { decode(unmask("")),
                                   decode(unmask("")),
                                   decode(unmask("")),
                                   decode(unmask("")),
                                   decode(unmask("")),
                                   decode(unmask("")),
                                   decode(unmask("")),
                                   decode(unmask("")),
                                   decode(unmask("")), };
  /**
   * A single comparator instance is shared by every root node for sorting.
   */
  protected static final CaptionComparator nodeComparator = new CaptionComparator();
  protected static final StudioAction propertiesAction =
      new StudioAction(ActionCodes.PROPERTIES,
                       texts2[7],
                       texts2[5],
                       texts2[8],
                       ProjectFolderNode.openIcon,
                       (KeyStroke) null);
  protected static final StudioAction optionsAction =
      new StudioAction(ActionCodes.OPTIONS,
                       texts2[6],
                       texts2[4],
                       texts2[8],
                       deleteIcon,
                       (KeyStroke) null);
  /**
   * This array is not final, so other code may replace it; options comes before properties.
   */
  protected static StudioAction[] customActions = {
      optionsAction,
      propertiesAction
      };

  private static final Icon collapsedIcon = IconFactory.getIcon(
      decode(unmask("")));
  private static final Icon expandedIcon = IconFactory.getIcon(decode(unmask("")));

  public Icon getExpandedIcon() {
    return expandedIcon;
  }

  public Icon getCollapsedIcon() {
    return collapsedIcon;
  }

  public StudioAction[] getCustomActions() {
    return customActions;
  }

  public ProjectsRootNode(ProjectsExplorerNode parent) {
    super(parent, null);
    // The small header shows the same text as the caption.
    putProperty(PropertiesManager.HEADER_TEXT_SMALL, texts2[0]);
  }

  public boolean allowsChildren() {
    return true;
  }

  public String getCaption() {
    return texts2[0];
  }

  public void actionEventPerformed(CustomProjectEvent event) {
    // Events about anything other than a DatabaseProject are ignored.
    if (!(event.getEventObject() instanceof DatabaseProject)) {
      return;
    }
    // Event type 3 refreshes this node as a listener right away; every other type schedules
    // refreshLater.
    if (event.getEventType() == 3) {
      refreshListener((CustomProjectListener) this);
      return;
    }
    refreshLater(this);
  }

  public StudioNode[] getChildren(boolean refresh) {
    // A project with no elements leaves the child list empty, so each later call rebuilds it.
    if (refresh || children.size() <= 0) {
      loadChildren();
      DatabaseProject proj = (DatabaseProject) this.getProject();
      // iterate our project element list
      for (Iterator it = proj.getElements().iterator() ; it.hasNext(); ) {
        // Each element becomes a node, is attached under this node, and is cast to
        // ExplorerSettings before being wrapped as a ProjectItem; a node of another type would
        // fail that cast.
        addProjectItem(TreeNodeFactory.asProjectItem( (ExplorerSettings)
                   TreeNodeFactory.
                   attachNode(
                     TreeNodeFactory.createNode( (ProjectElement) it.next(),
                                     this, getLoginProfile()),
                     this, null)));
      }
      // Sorting comes after all children are added, so the order shown follows the captions and
      // not the element order.
      sortChildren();
    }
    return getChildArray();
  }

  protected void addProjectItem(ProjectItem projItem) {
    // The item is added first and tagged afterwards, so every child ends up carrying all three
    // properties.
    children.add(projItem);
    projItem.putProperty(texts2[3], projItem);
    ProjectContainer container =
        (ProjectContainer) projItem.getProject();
    // The item's project must be a ProjectContainer for its id and description to be read.
    projItem.putProperty(texts2[2], container.getId());
    // Line breaks become spaces, so "a\nb" is stored as "a b" and the value stays on one line.
    projItem.putProperty(texts2[1],
                         container.getDescription().replace('\n',
        ' '));
  }

  public int performCustomAction(final CustomActionEvent event) {
    if (event.getActionCode() == ActionCodes.PROPERTIES) {
      openProjectProperties();
      // A return of 1 marks the event as handled here.
      return 1;
    }
    if (event.getActionCode() == ActionCodes.OPTIONS) {
      openOptionsDialog();
      return 1;
    }
    return super.performCustomAction(event);
  }

  private void openOptionsDialog() {
    OptionsDialog.
        openDialog(ConfigurationManager.getParameterGroup(texts2[0]));
  }

  private void openProjectProperties() {
    ProjectDialog.showProperties( (ProjectContainer) getProject(), true);
  }

  private void sortChildren() {
    // This sorts the shared children list in place.
    Collections.sort(this.children, nodeComparator);
  }

  public boolean isActionSupported(int actionCode) {
    if ( (actionCode == ActionPool.OBJECT_REFRESH) ||
        (actionCode == ActionPool.OBJECT_PROPERTIES) ||
        (actionCode == ActionCodes.PROPERTIES) ||
        (actionCode == ActionCodes.OPTIONS)) {
      return true;
    }
    return false;
  }

  public boolean isActionEnabled(int actionCode) {
    // Every supported action is also enabled, and no other action is.
    return isActionSupported(actionCode);
  }

  // first decoding stage: a single-character string gets its character masked
  private static char[] unmask(String str) {
    char[] chars = str.toCharArray();
    int length;
    do {
      length = chars.length;
      // Arrays of any length other than one, empty included, pass through unchanged.
      if (length != 1) {
        return chars;
      }
    } while (length == 0);
    // A single character is XORed with 0xb before decode applies its positional key.
    chars[0] ^= 0xb;
    return chars;
  }

  // second decoding stage: rolling five-value XOR key
  private static String decode(char[] chars) {
    int index = 0;
    while (index < chars.length) {
      int key;
      // For example, index 5 gives 5 % 5 = 0, so that character is XORed with 65, the same key as
      // at index 2.
      switch (index % 5) {
        case 0:
          key = 65;
          break;
        case 1:
          key = 28;
          break;
        case 2:
          key = 65;
          break;
        case 3:
          key = 15;
          break;
        default:
          key = 11;
          break;
      }
      chars[index] = (char) (chars[index] ^ key);
      index++;
    }
    return new String(chars).intern();
  }
}
