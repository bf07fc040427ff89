/*
 * Runs one statement against the database object selected in the manager's secondary node and
 * records any failure for a text summary. The statement text is a decoded prefix followed by the
 * object's quoted name. run calls execute, keeps any exception in the inherited error list, marks
 * the task not running and finished, then tells the progress controller the process is complete.
 * The manager and progress controller must both be set before run is called.
 */
package com.alvino.testdatagen;

import com.alvino.ifxstudio.api.db.DatabaseAccessor;
import com.alvino.ifxstudio.api.db.DatabaseObject;
import com.alvino.ifxstudio.util.ServerStudioUtils;

import java.sql.SQLException;

/**
 * This TestDtaGenerator implementatio will allow
 * execution of the selected object
 */
public class ObjectExecutor extends TestDataGenerator {
    
  /** 
   * Constructor 
   */
  public ObjectExecutor() {
  }
  
  /**
   * Perform operation
   */
  public void run() {
    try {
    	execute();
    } catch (Exception e) {
    	// Exceptions are collected rather than rethrown, so getSummary can list them through
    	// appendErrors.
    	errors.add(e);
    } finally {
      setRunning(false);
      setFinished(true);
    }
    
    // This sits after the finally block, so it is reached whether execute succeeded or failed.
    progressController.processComplete();
  }
  
  /**
   * Execute statement in the database
   */
  private void execute() throws SQLException {
    DatabaseObject node = getManager().getSecondaryNode().getDatabaseObject();
    // A new accessor is created for the node's own database, so the statement runs in that
    // database.
    DatabaseAccessor session = node.getAccessor().getSession().
          createAccessor(node.getDatabase());    

    String executeStatement = decode3("") + ServerStudioUtils.quotedNames(node);
    session.executeImmediate(executeStatement);
  }
  
  /**
   * Summary of operation
   */
  public String getSummary() {
    StringBuffer out = new StringBuffer();
    if (!hasErrors()) {
      out.append(decode3(""));
    } else {
      out.append(decode3("")); 
      appendErrors(out);
    }
    
    return out.toString();
  }  

   /**
    * Each character is XORed with one of five fixed values picked by its index modulo 5. Index 5
    * reuses the value for index 0, and applying the method twice gives back the input.
    */
   private static String decode3(String param) {
        char[] chars = param.toCharArray();           
        for (int i = 0, l = chars.length; i < l; i=i+1) {
           
           // Depending on the index, XOR with one of the following
           switch(i % 5) {
           case 0:
                chars[i] ^= 96;break;
           case 1:
               chars[i] ^= 24;
               break;
           case 2:
               chars[i] ^= 45;
               break;
           case 3:
               chars[i] ^= 72;
               break;
           default:
               chars[i] ^= 13;
               
           }
        }

        return new String(chars);
    }

}
