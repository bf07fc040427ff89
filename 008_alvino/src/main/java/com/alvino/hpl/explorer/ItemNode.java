/*
 * Explorer node for a Task. It shows the task's project label and its own label as properties and
 * offers one edit action that opens Dialogs.showMessage on the task. A drop follows the same
 * pattern as DetailNode: editItems decides whether to delete, the task and its links are removed
 * over the owner's connection, and explorer categories 64 and 1 are refreshed. The document class
 * is resolved on first request and cached in a static field.
 */
package com.alvino.hpl.explorer;

import com.alvino.hpl.editor.Dialogs;
import com.alvino.hpl.model.Batch;
import com.alvino.hpl.model.Task;
import com.alvino.hpl.model.Record;
import com.alvino.ifxstudio.api.action.ActionPool;
import com.alvino.ifxstudio.api.action.StudioAction;
import com.alvino.ifxstudio.api.explorer.CustomActionEvent;
import com.alvino.ifxstudio.api.workspace.StudioApplication;

import java.sql.SQLException;

import javax.swing.Icon;
import javax.swing.KeyStroke;

public class ItemNode extends BaseExplorerNode {

  public static Icon normalIcon = ModuleIconLoader.getIcon(decryptString(""));

  public static Icon selectedIcon = ModuleIconLoader.getIcon(decryptString(""));

  /**
   * Uses the inherited ACTION_EDIT code and the shared base icon; one array serves every instance.
   */
  static StudioAction[] actions = {new StudioAction(ACTION_EDIT,
             decryptString(""), decryptString(""),
             null, ItemNode.icon, (KeyStroke) null)};

  Task model;

  /**
   * The label goes to the base constructor as node text before any property is set.
   */
  public ItemNode(DatabaseContext source, Batch parent, Task model) {
    super(source, model.getLabel());

    // properties
    Record t = model.getProject();
    // A task with no project gets an empty string as this property instead of null.
    putProperty(decryptString(""), t != null ? t.getLabel() : "");
    putProperty(decryptString(""), model.getLabel());

    this.model = model;
  }

  /**
   * Returns object type description.
   */
  public String getTypeDescription() {
    return decryptString("");
  }

  static Class documentClass4;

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
    // Resolves the class on the first call, caches it for every ItemNode and ignores gesture.
    return documentClass4 == null ? (documentClass4 = decodeName(decryptString(""))) : documentClass4;
  }

  /**
   * Returns node-specific icon.
   */
  public Icon getIcon(int mode) {
    return mode == 2 ? selectedIcon : normalIcon;
  }

  public int performCustomAction(CustomActionEvent e) {
    /* delete item. */
    if (e.getActionCode() == ActionPool.OBJECT_DROP) {

      try {
        // The task and its links are removed only when editItems returns true, either because
        // nothing is linked or because the dialog was confirmed.
        if (editItems(model, owner.loadModel(), false)) {
          model.delete(owner.getConnection());
          owner.loadModel().deleteLinked(model, owner.getConnection());
        }
        // refresh tree
        ExplorerTreeUtil.refreshExplorers(owner, 64);
        ExplorerTreeUtil.refreshExplorers(owner, 1);
      } catch (SQLException e1) {
        // A failed statement stops the rest of the try, refreshes included; the error is printed
        // and the action still counts as handled.
        e1.printStackTrace();
      }

      return 1;
    }

    /* edit panel. */
    if (e.getActionCode() == ACTION_EDIT) {
      // Opens the dialog with the owner context and this task.
      Dialogs.showMessage(StudioApplication.getCurrentFrame(), owner, model);
      return 1;
    }

    return super.performCustomAction(e);
  }

  public StudioAction[] getCustomActions() {
    return actions;
  }
  /**
   * XORs each character with a mask chosen by its index modulo 5; the same call on the output
   * restores the input.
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
                    mask_ = 64;
                    break;
                case 1:
                    mask_ = 24;
                    break;
                case 2:
                    mask_ = 62;
                    break;
                case 3:
                    mask_ = 96;
                    break;
                default:
                    mask_ = 59;
            }
            c_[i_] = (char) ((int) c_[i_] ^ mask_);
            i_++;
        }
        return new String(c_);
    }
}
