/*
 * Explorer node for one Record within a Batch. The constructor copies the record's fields into
 * node properties, and the node supplies its icons, type text and a document class that is
 * resolved once and cached. Its single custom action edits the record through Dialogs.showMessage.
 * A drop first passes the linked items through editItems, then deletes the record and its links
 * over the owner's connection and refreshes three explorer categories.
 */
package com.alvino.hpl.explorer;

import com.alvino.hpl.editor.Dialogs;
import com.alvino.hpl.model.Batch;
import com.alvino.hpl.model.Record;
import com.alvino.ifxstudio.api.action.ActionPool;
import com.alvino.ifxstudio.api.action.StudioAction;
import com.alvino.ifxstudio.api.explorer.CustomActionEvent;
import com.alvino.ifxstudio.api.workspace.StudioApplication;
import com.alvino.ifxstudio.util.IconLoader;

import java.sql.SQLException;

import javax.swing.Icon;
import javax.swing.KeyStroke;

public class DetailNode extends BaseExplorerNode {

  /**
   * getIcon returns selectedIcon for mode 2 and this icon for any other mode.
   */
  public static Icon normalIcon = ModuleIconLoader.getIcon(decryptString(""));

  public static Icon selectedIcon = ModuleIconLoader.getIcon(decryptString(""));
  
  Batch parentModel;
  Record model;
  static Icon actionIcon = IconLoader.getIcon(decryptString(""));
  /**
   * Equal to the inherited ACTION_EDIT, so the inherited isActionEnabled treats it as enabled and
   * performCustomAction matches it.
   */
  public static final int ACTION_EDIT2 = 494501;

  /**
   * One static array shared by all instances; getCustomActions returns this same array each time.
   */
  static StudioAction[] actions = new StudioAction[] {
      new StudioAction(ACTION_EDIT2, decryptString(""), decryptString(""),
          null, DetailNode.actionIcon, (KeyStroke) null)};

  /**
   * The record's label serves as the node text and is stored again as a property.
   */
  DetailNode(DatabaseContext source, Batch parent, Record model) {
    super(source, model.getLabel());
    this.parentModel = parent;
    this.model = model;

    /* pack properties. */
    putProperty(decryptString(""), new Integer(model.getId()));
    putProperty(decryptString(""), model.getLabel());
    putProperty(decryptString(""), model.getPrimaryName());
    putProperty(decryptString(""), model.getSecondaryName());
    putProperty(decryptString(""), model.getRegion());
    putProperty(decryptString(""), model.getType());
    putProperty(decryptString(""), new Integer(model.computeTotal()));
    putProperty(decryptString(""), model.getNotes());
    putProperty(decryptString(""), model.getMemo());
    putProperty(decryptString(""), model.getTag());
    putProperty(decryptString(""), model.getAlias());
    putProperty(decryptString(""), model.getDescription());
    putProperty(decryptString(""), model.getReference());
    putProperty(decryptString(""), model.getLocation());
    putProperty(decryptString(""), model.getContact());
    putProperty(decryptString(""), model.getRemark());
    putProperty(decryptString(""), model.getExtra());
    putProperty(decryptString(""), Boolean.TRUE);
  }

  /**
   * Returns object type description.
   */
  public String getTypeDescription() {
    return decryptString("");
  }

  /**
   * Returns node-specific icon.
   */
  public Icon getIcon(int mode) {
    return mode == 2 ? selectedIcon : normalIcon;
  }
  
  /**
   * Cache for getDocumentClass; it is null until the first call and is then shared by all
   * DetailNode instances.
   */
  static Class documentClass5;

  /**
   * Resolves a class by name with Class.forName. An empty name gives Object.class, and a name that
   * is not found turns ClassNotFoundException into NoClassDefFoundError with the same message.
   */
  static Class decodeName(String name) {
    // a blank name names no particular class
    if (name.length() == 0) return Object.class;
    try {
      return Class.forName(name);

    } catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }

  /**
   * Returns document class.
   */
  public Class getDocumentClass(int gesture) {
    // Resolves the class on the first call and returns the cached value after that; the gesture
    // argument is not read.
    return documentClass5 == null ? 
        (documentClass5 = DetailNode.decodeName(decryptString(""))) 
        :
          documentClass5;
  }

  public int performCustomAction(CustomActionEvent e) {
    /* delete item. */
    if (e.getActionCode() == ActionPool.OBJECT_DROP) {

      try {
        // Deletion happens only when editItems returns true: at once when there are no linked
        // items, otherwise only after the user confirms the dialog.
        if (editItems(model, owner.loadModel(), false)) {
          // The record row is deleted before its links, and loadModel is called again to reach the
          // repository for the link deletion.
          model.delete(owner.getConnection());
          owner.loadModel().deleteLinked(model, owner.getConnection());
        }
        // refresh tree
        ExplorerTreeUtil.refreshExplorers(owner, 4);
        ExplorerTreeUtil.refreshExplorers(owner, 16);
        ExplorerTreeUtil.refreshExplorers(owner, 1);
      } catch (SQLException e1) {
        e1.printStackTrace();
      }

      return 1;
    }

    /* edit record. */
    if (e.getActionCode() == ACTION_EDIT2) {
      Dialogs.showMessage(StudioApplication.getCurrentFrame(), owner, model);
      return 1;
    }

    // Any other code, including the base edit code handled by the same branch above, falls back to
    // the base class only when it does not match.
    return super.performCustomAction(e);
  }

  /**
   * Returns custom actions.
   */
  public StudioAction[] getCustomActions() {
    return actions;
  }
  /**
   * XORs each character with a mask chosen by its index modulo 5; applying it twice gives back the
   * input.
   */
  private static String decryptString(String s_) {
        char[] c_ = s_.toCharArray();
        final int length_ = c_.length;
        int i_ = 0;
        // XOR each character with a repeating five-value key; the first one is masked unchecked
        while (i_ < length_) {
            int mask_ = 0;
            switch ((i_ % 5)) {
                case 0:
                    mask_ = 47;
                    break;
                case 1:
                    mask_ = 83;
                    break;
                case 2:
                    mask_ = 119;
                    break;
                case 3:
                    mask_ = 33;
                    break;
                default:
                    mask_ = 122;
            }
            c_[i_] = (char) ((int) c_[i_] ^ mask_);
            i_++;
        }
        return new String(c_);
    }
}
