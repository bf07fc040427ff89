/*
 * Drops the database object given to the constructor, using drop text from that object's
 * getSyntax. The cascade flag picks which of two syntax codes is requested. run calls execute,
 * keeps any exception, marks the task not running and finished, and then signals completion to the
 * progress controller. Two managers are involved. The inherited one, set through setManager,
 * supplies the session that runs the statement. The one passed to the constructor supplies the
 * object name shown in the summary.
 */
package com.alvino.testdatagen;

import com.alvino.datamanager.DataItem;
import com.alvino.ifxstudio.api.db.DatabaseAccessor;
import com.alvino.ifxstudio.api.db.DatabaseObject;

import java.sql.SQLException;

/**
 * The TableDropper implementation of the TestDataGenerator,
 * that will drop the selected database object.
 */
public class TableDropper extends TestDataGenerator {
  /**
   * Public and defaulting to false, so the code 9 syntax is used unless setCascade(true) or a
   * direct write changes it before run.
   */
  public boolean cascade;
  DataItem manager2;
  DatabaseObject target2;

  /**
   * Constructor
   */
  public TableDropper(DataItem manager, DatabaseObject target) {
    super();
    target2 = target;
    manager2 = manager;
  }

  /**
   * Runs the operation, dropping the target object
   */
  public void run() {
    try {
      execute();
    } catch (Exception ex) {
      errors.add(ex);
    } finally {
      setRunning(false);
      setFinished(true);
    }
    
    progressController.processComplete();
  }

  /**
   * Executes drop statement
   */
  private void execute() throws SQLException {
    DatabaseObject node = getManager().getSecondaryNode().getDatabaseObject();
    // The accessor is bound to the database of the secondary node's object, not to the database of
    // target2.
    DatabaseAccessor accesssor = node.getAccessor().getSession().createAccessor(node.getDatabase());

    String dropStatement = null;
    // When cascade is true, getSyntax is asked for code 10, otherwise for code 9. The second
    // argument is 0 in both cases.
    if (cascade)
      dropStatement = target2.getSyntax(10, 0);
    else
      dropStatement = target2.getSyntax(9, 0);
    
    accesssor.executeImmediate(dropStatement);
  }

  /**
   * Summary of operation
   */
  public String getSummary() {
    StringBuffer out = new StringBuffer();
    // Every branch builds the same pattern: decoded text, the target's name, decoded text, then
    // the secondary node's object name. The error branches then list each collected error. The
    // success branches add one more decoded suffix.
    if (hasErrors()) {
      if (getCascade()) {
        out.append(decode2("")).append(target2.getName()).append(decode2(""))
          .append(manager2.getSecondaryNode().getDatabaseObject().getName());
      } else {
        out.append(decode2("")).append(target2.getName()).append(decode2(""))
          .append(manager2.getSecondaryNode().getDatabaseObject().getName());
      }

      appendErrors(out);
    } else if (getCascade())
      out.append(decode2("")).append(target2.getName()).append(decode2(""))
         .append(manager2.getSecondaryNode().getDatabaseObject().getName()).append(decode2(""));
    else
      out.append(decode2("")).append(target2.getName()).append(decode2(""))
         .append(manager2.getSecondaryNode().getDatabaseObject().getName()).append(decode2(""));

    return out.toString();
  }

  /**
   * Should drop operation cascade
   */
  public boolean getCascade() {
    return cascade;
  }

  /**
   * Set the cascade attribute
   */
  public void setCascade(boolean cascade) {
    this.cascade = cascade;
  }
 
  /**
   * This uses the same per-index XOR scheme as decode3 but with a different set of five values.
   */
  private static String decode2(String param) {
        char[] chars = param.toCharArray();           
        for (int i = 0, l = chars.length; i < l; i=i+1) {
           
           // Depending on the index, XOR with one of the following
           switch(i % 5) {
           case 0:
                chars[i] ^= 2;break;
           case 1:
               chars[i] ^= 43;
               break;
           case 2:
               chars[i] ^= 110;
               break;
           case 3:
               chars[i] ^= 102;
               break;
           default:
               chars[i] ^= 52;
               
           }
        }

        return new String(chars);
    }
}
