/*
 * Top-level folder node that lists the repository's stored pages as TableExplorerNode children,
 * but only when the context has a connection. The constructor registers properties and stores
 * seven-column headers, tooltips, renderers and font-scaled widths. Its two custom actions come
 * from WizardActions. Codes 494503 and 494502 open ConnectionWizard with 1 and 2, and these two,
 * along with refresh and open, are always enabled.
 */
package com.alvino.hpl.explorer;

import com.alvino.hpl.model.ModelRepository;
import com.alvino.hpl.model.StoredItem;
import com.alvino.hpl.wizard.ConnectionWizard;
import com.alvino.ifxstudio.GUIDefaults;
import com.alvino.ifxstudio.api.action.ActionPool;
import com.alvino.ifxstudio.api.action.StudioAction;
import com.alvino.ifxstudio.api.explorer.CustomActionEvent;

import java.sql.Connection;
import java.util.Collection;

import javax.swing.Icon;
import javax.swing.table.TableCellRenderer;

public class WizardFolderNode extends DatabaseNode {

  static Icon iconCollapsed = ModuleIconLoader.getIcon(decryptString(""));

  static Icon iconExpanded = ModuleIconLoader.getIcon(decryptString(""));

  /**
   * Seven headers; tooltips, renderers and widths each hold seven entries in the same column
   * order.
   */
  static String[] headers = new String[] {decryptString(""), decryptString(""), decryptString(""),
      decryptString(""), decryptString(""), decryptString(""), decryptString("")};

  static String[] tooltips = new String[] {decryptString(""), decryptString(""),
      decryptString(""), decryptString(""), decryptString(""), decryptString(""), decryptString("")};

  /**
   * Only the first column gets a status renderer; the other six are null.
   */
  private TableCellRenderer[] renderers = {new StatusCellRenderer(), null, null, null, null, null, null};

  /**
   * Each width is a base size times the font scale factor, truncated by the int cast. At factor
   * 1.25, 60 becomes 75 and 80 becomes 100. The last column is 0 at any factor. The array is built
   * per instance, so only nodes created after a factor change pick up the new value.
   */
  private int[] widths = new int[] {(int) (100 * GUIDefaults.getFontScaleFactor()),
      (int) (60 * GUIDefaults.getFontScaleFactor()),
      (int) (80 * GUIDefaults.getFontScaleFactor()),
      (int) (80 * GUIDefaults.getFontScaleFactor()),
      (int) (300 * GUIDefaults.getFontScaleFactor()),
      (int) (80 * GUIDefaults.getFontScaleFactor()), 0};

  /**
   * Shared by all instances and returned as is by getCustomActions.
   */
  static StudioAction[] actions = new StudioAction[] {WizardActions.nextAction,
      WizardActions.previousAction};

  public WizardFolderNode(DatabaseContext source) {
    // The value 1 and the name go to DatabaseNode, and registerProperties runs before the table
    // properties are stored.
    super(source, 1, decryptString(""));

    // custom renderers
    registerProperties();
    putProperty(decryptString(""), headers);
    putProperty(decryptString(""), tooltips);
    putProperty(decryptString(""), renderers);
    putProperty(decryptString(""), widths);
  }

  /**
   * Returns type description.
   */
  public String getTypeDescription() {
    return decryptString("");
  }

  /**
   * Returns node-specific icon.
   */
  public Icon getIcon(int mode) {
    return mode == 2 ? iconExpanded : iconCollapsed;
  }

  /**
   * Load children.
   */
  protected void loadChildren(boolean refresh) {
    // Fetched before the try; with no connection, nothing is reloaded and no children are added.
    Connection connection = parent.getConnection();

    try {
      if (connection != null) {

        // Pages are reloaded from the database only on refresh; otherwise the pages already held
        // by the repository are listed.
        if (refresh) {
          ModelRepository repository = parent.loadModel();
          repository.loadPages(connection);
        }

        for (StoredItem item : (Collection<StoredItem>) parent.loadModel()
            .getPages()) {
          // Each page becomes a TableExplorerNode with the parent context and a null second
          // argument.
          TableExplorerNode node = new TableExplorerNode(parent, null, item);
          children.add(node);
        }

      }

    } catch (Exception e) {
      // A failure is only printed; nodes added before it stay in children.
      e.printStackTrace();
    }
  }

  public StudioAction[] getCustomActions() {
    return actions;
  }

  /**
   * Perform custom action.
   */
  public int performCustomAction(CustomActionEvent e) {
    // 494503 opens the wizard with 1 and 494502 with 2; both count as handled.
    if (e.getActionCode() == 494503) {
      ConnectionWizard.openNew(1);
      return 1;
    }

    if (e.getActionCode() == 494502) {
      ConnectionWizard.openNew(2);
      return 1;
    }

    return super.performCustomAction(e);
  }

  public boolean isActionEnabled(int actionCode) {
    // Refresh, open and both wizard codes are enabled regardless of connection state; other codes
    // go to the base class.
    switch (actionCode) {
      case ActionPool.OBJECT_REFRESH:
      case ActionPool.OBJECT_OPEN:
        return true;
      case 494502:
      case 494503:
        return true;
      default:
        return super.isActionEnabled(actionCode);
    }
  }
  /**
   * XORs each character with a mask chosen by its index modulo 5; the same call on the result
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
                    mask_ = 123;
                    break;
                case 1:
                    mask_ = 33;
                    break;
                case 2:
                    mask_ = 119;
                    break;
                case 3:
                    mask_ = 31;
                    break;
                default:
                    mask_ = 71;
            }
            c_[i_] = (char)((int)c_[i_] ^ mask_);
            i_++;
        }
        return new String(c_);
    }
}
