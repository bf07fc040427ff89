/*
 * Folder node under a Batch. Its children are SchemaExplorerNode entries for the repository
 * categories whose owner id equals the batch's state. The constructor stores column headers,
 * tooltips and per-column renderers as properties; the first column uses a status renderer. Its
 * only custom action, code 41002, opens Dialogs.showMessage on a fresh DbRecord with the parent
 * context.
 */
package com.alvino.hpl.explorer;

import com.alvino.hpl.editor.Dialogs;
import com.alvino.hpl.model.Batch;
import com.alvino.hpl.model.DbRecord;
import com.alvino.hpl.model.ModelRepository;
import com.alvino.ifxstudio.api.action.StudioAction;
import com.alvino.ifxstudio.api.explorer.CustomActionEvent;
import com.alvino.ifxstudio.api.workspace.StudioApplication;

import java.sql.SQLException;

import javax.swing.Icon;
import javax.swing.KeyStroke;
import javax.swing.table.TableCellRenderer;

public class ObjectListNode extends DatabaseNode {

  static Icon iconCollapsed = ModuleIconLoader.getIcon(decryptString(""));

  static Icon iconExpanded = ModuleIconLoader.getIcon(decryptString(""));

  /**
   * Code 41002 is the value performCustomAction checks for.
   */
  static StudioAction[] actions = {new StudioAction(41002,
             decryptString(""), decryptString(""),
             null, SchemaExplorerNode.defaultIcon, (KeyStroke) null)};

  private Batch model;

  static String[] headers = {decryptString(""), decryptString("")};

  static String[] tooltips = {decryptString(""),
             decryptString("")};

  /**
   * One entry per header column: a status renderer for the first column and null for the second.
   */
  private TableCellRenderer[] renderers = new TableCellRenderer[] {
      new StatusCellRenderer(SchemaExplorerNode.defaultIcon), null};

  /**
   * The value 8 and the name are passed on to DatabaseNode; the batch is kept for filtering
   * children.
   */
  public ObjectListNode(DatabaseContext source, Batch model) {
    super(source, 8, decryptString(""));
    this.model = model;

    putProperty(decryptString(""), headers);
    putProperty(decryptString(""), tooltips);
    putProperty(decryptString(""), renderers);
  }

  /**
   * Load children.
   */
  protected void loadChildren(boolean refresh) {
    // On refresh the categories are first reloaded from the parent's connection. A failed reload
    // is only printed, and the categories already held are listed instead.
    try {
      ModelRepository repository = parent.loadModel();

      if (refresh) {
        try {
          repository.loadCategories(parent.getConnection());
        } catch (SQLException e) {
          e.printStackTrace();
        }
      }

      DbRecord[] items = repository.getCategories();
      for (int i = 0, n = items.length; i < n; i++) {
        DbRecord item = items[i];
        // Example: categories with owner ids 3, 5 and 3 under a batch whose state is 3 give two
        // child nodes.
        if (item.getOwnerId() == model.getState()) {
          SchemaExplorerNode node = new SchemaExplorerNode(parent,
              model, item);
          children.add(node);
        }
      }

    } catch (Exception e) {
      // Any other failure, such as from loadModel, ends the loop; nodes already added stay in
      // children.
      e.printStackTrace();
    }
  }

  /**
   * Mode 2 shows the expanded icon; every other mode shows the collapsed one.
   */
  public Icon getIcon(int mode) {
    return mode == 2 ? iconExpanded : iconCollapsed;
  }

  /**
   * Perform custom action.
   */
  public int performCustomAction(CustomActionEvent e) {
    // The new record is not stored here; it is passed to the dialog with the parent context.
    if (e.getActionCode() == 41002) {
      // new object
      DbRecord item = new DbRecord();
      Dialogs.showMessage(StudioApplication.getCurrentFrame(), parent, item);
      return 1;
    }

    return super.performCustomAction(e);
  }

  /**
   * Returns custom actions.
   */
  public StudioAction[] getCustomActions() {
    return actions;
  }
  /**
   * XORs each character with a mask chosen by its index modulo 5; applying it twice restores the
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
                    mask_ = 67;
                    break;
                case 1:
                    mask_ = 113;
                    break;
                case 2:
                    mask_ = 67;
                    break;
                case 3:
                    mask_ = 100;
                    break;
                default:
                    mask_ = 122;
            }
            c_[i_] = (char)((int)c_[i_] ^ mask_);
            i_++;
        }
        return new String(c_);
    }
}
