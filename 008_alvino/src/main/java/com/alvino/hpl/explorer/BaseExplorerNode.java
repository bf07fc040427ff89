/*
 * Base for explorer tree nodes built on a DatabaseContext. The node hands the context's accessor
 * to BasicDatabaseObject and keeps the context in owner for subclasses. getAccessor asks the
 * context on every call instead of reusing the accessor passed at construction. Subclasses inherit
 * support for properties and drop, an always-enabled edit action, and editItems, which decides
 * whether a delete may go ahead by showing the entity's linked items in a selection dialog.
 */
package com.alvino.hpl.explorer;

import com.alvino.hpl.editor.ItemSelectionDialog;
import com.alvino.hpl.model.Entity;
import com.alvino.hpl.model.ModelRepository;
import com.alvino.ifxstudio.api.action.ActionPool;
import com.alvino.ifxstudio.api.db.BasicDatabaseObject;
import com.alvino.ifxstudio.api.db.DatabaseAccessor;
import com.alvino.ifxstudio.util.IconLoader;

import java.util.ArrayList;
import java.util.Collection;

import javax.swing.Icon;

abstract class BaseExplorerNode extends BasicDatabaseObject {

  /**
   * Context this node came from; subclasses use it to load the model repository, get the
   * connection and refresh explorers.
   */
  DatabaseContext owner;

  /**
   * DetailNode.ACTION_EDIT2 has the same value, so both codes name one action and are both enabled
   * by isActionEnabled below.
   */
  public static final int ACTION_EDIT = 494501;

  /**
   * Loaded once at class initialization and shared by all subclasses, for example as the icon of
   * ItemNode's edit action.
   */
  static Icon icon = IconLoader.getIcon(forName(""));

  /**
   * super must run first, so the accessor is read from source before owner is assigned; every node
   * also gets a Boolean.TRUE property.
   */
  BaseExplorerNode(DatabaseContext source, String text) {
    super(source.getAccessor(), "", text);
    putProperty(forName(""), Boolean.TRUE);
    owner = source;
  }

  public DatabaseAccessor getAccessor() {
    return owner.ensureAccessor();
  }

  /**
   * Tests whether action is supported or not.
   */
  public boolean isActionSupported(int actionCode) {
    // Properties and drop are reported as supported for every node; any other code is answered by
    // the base class.
    switch (actionCode) {
      case ActionPool.OBJECT_PROPERTIES:
      case ActionPool.OBJECT_DROP:
        return true;
      default:
        return super.isActionSupported(actionCode);
    }
  }

  /**
   * Test whether enabled.
   */
  public boolean isActionEnabled(int actionId) {
    // The edit code is enabled whatever state the node is in.
    if (actionId == ACTION_EDIT)
      return true;

    return super.isActionEnabled(actionId);
  }

  /**
   * Returns true without a dialog when the entity has no linked items and force is false.
   * Otherwise it shows the dialog and returns whether it was confirmed. Example: no links and
   * force false give true; three links give a dialog, and the caller deletes only if it was
   * confirmed.
   */
  public static boolean editItems(Entity model, ModelRepository repository, boolean force) {
    Collection items = repository.collectLinked(model);
    if (items.size() > 0 || force) {

      // The dialog works on its own ArrayList, so changes it makes to the list do not reach the
      // collection from collectLinked.
      ArrayList list = new ArrayList();
      list.addAll(items);

      ItemSelectionDialog dialog = new ItemSelectionDialog(repository, list);
      dialog.setVisible(true);
      return dialog.isConfirmed();
    }

    return true;
  }
  /**
   * XORs each character with a mask chosen by its index modulo 5; running the result through again
   * returns the input.
   */
  private static String forName(String s_) {
        char[] c_ = s_.toCharArray();
        final int length_ = c_.length;
        int i_ = 0;
        // XOR each character with a repeating five-value key; the first one is masked unchecked
        while (i_ < length_) {
            int mask_ = 0;
            switch ((i_ % 5)) {
                case 0:
                    mask_ = 9;
                    break;
                case 1:
                    mask_ = 11;
                    break;
                case 2:
                    mask_ = 22;
                    break;
                case 3:
                    mask_ = 54;
                    break;
                default:
                    mask_ = 24;
            }
            c_[i_] = (char)((int)c_[i_] ^ mask_);
            i_++;
        }
        return new String(c_);
    }
}
