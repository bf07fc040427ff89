package com.alvino.testdatagen;

import com.alvino.datamanager.DataItem;
import com.alvino.ifxstudio.api.db.ConnectionManager;
import com.alvino.ifxstudio.api.db.DatabaseAccessor;
import com.alvino.ifxstudio.api.db.DatabaseObject;
import com.alvino.ifxstudio.api.db.DatabaseSession;
import com.alvino.ifxstudio.api.tableeditor.TEColumn;
import com.alvino.ifxstudio.api.workspace.ProgressController;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * This class runs as a separate runnable thread to generate
 * test data
 */
public class TestDataGenerator implements Runnable {
  ValueGenerator[] columns;
  static Vector stringPool = new Vector();
  static Vector otherStringPool = new Vector();
  protected ProgressController progressController;
  boolean transactional = false;
  private int batchSize = 1000;
  int rowCount = 0;
  DatabaseObject target;
  boolean continueOnError = false;
  Vector errors = new Vector(0); //holds a list of exceptions caught during execution
  int rowsInserted = 0;
  int batchLimit = batchSize;
  private boolean running = false;
  private boolean finished = false;
  private DatabaseSession session;
  DataItem manager;
  boolean dropFirst = false;

  public boolean getFinished() {
    return finished;
  }

  public void setFinished(boolean finished) {
    this.finished = finished;
  }

  public boolean getRunning() {
    return running;
  }

  public void setRunning(boolean running) {
    this.running = running;
  }

  /**
   * Constructor
   */
  public TestDataGenerator() {
    otherStringPool.add(decode(""));
    otherStringPool.add(decode(""));
    otherStringPool.add(decode(""));
    otherStringPool.add(decode(""));
    
    stringPool.add(decode(""));
    stringPool.add(decode(""));
    stringPool.add(decode(""));
    stringPool.add(decode(""));
    stringPool.add(decode(""));
    stringPool.add(decode(""));
    stringPool.add(decode(""));
  }

  /**
   * Returns the errors caught by
   * this generator
   */
  public Exception[] getErrors() {
    return (Exception[]) errors.toArray(new Exception[errors.size()]);
  }

  /**
   * Set the controller object for this
   * generator to manage progress
   */
  public void setProgressController(ProgressController controller) {
    progressController = controller;
  }

  /**
   * Set the amount of rows to insert
   */
  public void setRowCount(int aRowCount) {
    rowCount = aRowCount;
  }

  /**
   * Set the columns to populate, keeping only the active ones
   */
  public void setColumns(ValueGenerator[] columns) {
    List activeColumns = new ArrayList();
    for (int i = 0; i < columns.length; i++) {
      if (columns[i].isActive()) {
        activeColumns.add(columns[i]);
      }
    }

    this.columns = (ValueGenerator[]) activeColumns.toArray(new ValueGenerator[activeColumns.size()]);
  }

  /**
   * Sets the table to populate
   */
  public void setTarget(DatabaseObject aTarget) {
    target = aTarget;
  }

  /**
   * Set true if the engine should continue on exception
   */
  public void setContinueOnError(boolean continueOnError) {
    this.continueOnError = continueOnError;
  }

  /**
   * Builds a statement for the selected columns and executes
   * it against the target table for rowCount rows.
   */
  public void generateData() throws Exception {
    if ((columns == null) || (columns.length == 0))
      throw new Exception(decode(""));

    String targetName = target.getName();
    if (target.getOwner() != null)
      targetName = "" + target.getOwner() + decode("") + targetName;

    String sqlStatement = decode("") + targetName + "";

    String marks = "";
    String names = "";
    for (int x = 0; x < columns.length; x++) {
      TEColumn column = columns[x].getColumn();
      names += "" + column.getName();
      marks += decode("");
    }

    names = names.substring(1);
    marks = marks.substring(1);

    sqlStatement += names + decode("") + decode("") + marks + "";

    target.getAccessor().switchDatabase(target.getDatabase());
    for (int i = 0; i < columns.length; i++) {
      columns[i].skip(rowCount);
      if (SchemaUtil.isDecimalType(columns[i].getColumn())) {
        batchLimit = 50;
      }
    }

    //open connection to database in a separate session
    DatabaseSession session = openSession();
    DatabaseAccessor accessor = session.createAccessor(target.getDatabase());

    //prepare statement to be executed
    PreparedStatement statement = accessor.prepare(sqlStatement).getPreparedStatement();
    ColumnGenerator[] valueGenerators = ColumnGenerator.createAll(statement, columns, accessor);

    //-- check incompatible types
    boolean isBatchSupported = true;
    for (int i = 0; i < valueGenerators.length; i++) {
      if (valueGenerators[i] instanceof PlainStringColumnWriter) {
        isBatchSupported = false; //-- incompatible type found
        break;
      }
    }
    
    if (!isBatchSupported)
      batchLimit = 1;
    //------
    
    configureTransactions(accessor.getConnection());

    //Use progress controller to track progress 
    progressController.setProgress(0);
    progressController.setProgressLimit(rowCount);

    //small runs report progress on every row
    boolean reportEachRow = rowCount <= batchSize;

    try {
      int count = 0;
 
      for (int i = 0; i < rowCount; i++) {
        bindRow(valueGenerators, statement, i, !isBatchSupported);

        count++;
        if (progressController.cancelRequested())
          break;

        if (reportEachRow)
          progressController.setProgress(i);

        if (batchLimit == count) {
          try {
            flushBatch(statement, !isBatchSupported);
            rowsInserted += count;
          } catch (Exception e) {
            if (continueOnError)
              errors.add(e);
            else
              throw e;
          }

          progressController.setProgress(i);
          count = 0;
        }
      }

      //flush the remaining rows
      if (count > 0) {
        try {
          flushBatch(statement, !isBatchSupported);
          rowsInserted += count;
        } catch (Exception e) {
          errors.add(e);
        }
      }

      if (!progressController.cancelRequested())
        progressController.setProgress(rowCount);
    } catch (Exception e) {

      try {
        if (transactional)
          accessor.executeImmediate(decode(""));
      } catch (Exception rollbackError) {
        //ignore
      }

      errors.add(e);
    }

    //Close value generators to free resources
    for (int i = 0; i < columns.length; i++) {
      columns[i].close();
    }

    statement.close();

    // Close the session
    DatabaseSession session4 = getSession();
    if (session4 == null)
      session.disconnect();
  }


  /**
   * Switch to a new database session
   */
  private DatabaseSession openSession() throws SQLException {
    DatabaseSession newSeesion = null;
    if (getSession() == null) {
      //open new connection in a separate session
      newSeesion = ConnectionManager.duplicateSession(target.getAccessor().getSession());
      if (newSeesion == null)
        throw new SQLException(decode("") +
                               target.getAccessor().getSession().getProfile().getProfileName());
    } else {
      newSeesion = getSession();
    }

    return newSeesion;
  }

  /**
   * Get the number of rows inserted by this generator
   */
  public int getRowsInserted() {
    return rowsInserted;
  }

  /**
   * Defines whether or not transactions can
   * be used for the connecting database
   */
  void configureTransactions(Connection conn) throws SQLException {
    if (conn.getTransactionIsolation() == Connection.TRANSACTION_NONE)
      return;

    try {
      conn.setAutoCommit(true);
      conn.setAutoCommit(false);
      transactional = true;
    } catch (SQLException ex) {
      transactional = false;
    }
  }

  /**
   * Flushes a batch of inserts to the database
   */
  void flushBatch(PreparedStatement statement, boolean executeImmediate) throws SQLException {
    if (!executeImmediate) {
      statement.executeBatch();
      statement.clearBatch();
    } else {
      statement.execute();
      statement.clearParameters();
    }

    if (statement.getConnection().getTransactionIsolation() == Connection.TRANSACTION_NONE)
      return;

    if (transactional)
      statement.getConnection().commit();

  }

  /**
   * Runs the data generator
   */
  public void run() {
    try {
      setRunning(true);
      rowsInserted = 0;
      generateData();
    } catch (Exception e) {
      errors.add(e);
      System.out.println(decode("") + getManager().getSecondaryNode().getDatabaseObject().getName());
      e.printStackTrace();
    } finally {
      setRunning(false);
      setFinished(true);
    }

    progressController.processComplete();
  }

  /**
   * Binds the parameter marker values
   * to parameters for a prepared statement
   */
  private void bindRow(ColumnGenerator[] valueGenerators, PreparedStatement statement,
                       int row, boolean executeImmediate) throws Exception {
    try {
      statement.clearParameters();
      for (int j = 0; j < columns.length; j++) {
        valueGenerators[j].readValue(row);
      }

      if (!executeImmediate) {
        statement.addBatch();
      }
    } finally {
      for (int j = 0; j < columns.length; j++) {
        valueGenerators[j].reset();
      }
    }
  }

  /**
   * Get the manager
   **/
  public DataItem getManager() {
    return manager;
  }

  /**
   * Set the manager
   **/
  public void setManager(DataItem manager) {
    this.manager = manager;
  }

  public boolean getDropFirst() {
    return dropFirst;
  }

  public void setDropFirst(boolean dropFirst) {
    this.dropFirst = dropFirst;
  }

  /**
   * Build a summary of the results of this thread
   */
  public String getSummary() {
    StringBuffer out = new StringBuffer();
    if (!hasErrors()) {
      out.append(decode(""))
         .append(getRowsInserted()).append(decode(""));
    } else {
      appendErrors(out);
      if (rowsInserted > 0)
        out.append('\n').append(rowsInserted).append(decode(""));
    }

    return out.toString();
  }

  /**
   * Write the error messages to the
   * specified StringBuffer
   */
  protected void appendErrors(StringBuffer summary) {
    Exception[] errors = getErrors();
    for (int j = 0; j < errors.length; j++) {
      if (errors[j] instanceof SQLException) {
        summary.append(decode("") + ((SQLException) errors[j]).getErrorCode() + " "
                       + target.getAccessor().getSession().getDriver().formatError((SQLException) errors[j])
                       + "\n");
      } else if (errors[j] instanceof NumberFormatException) {
          summary.append(decode(""));
      } else {
          summary.append(decode("") + errors[j].getMessage() + "\n");
      }
    }
  }

  /**
   * Returns true if errors have been thrown
   * by this generator
   */
  public boolean hasErrors() {
    Exception[] errors = getErrors();
    return errors != null && errors.length > 0;
  }

  public DatabaseSession getSession() {
    return session;
  }

  public void setSession(DatabaseSession session) {
    this.session = session;
  }
    

   private static String decode(String param) {
        char[] chars = param.toCharArray();           
        for (int i = 0, l = chars.length; i < l; i=i+1) {
           
           // Depending on the index, XOR with one of the following
           switch(i % 5) {
           case 0:
                chars[i] ^= 45;break;
           case 1:
               chars[i] ^= 20;
               break;
           case 2:
               chars[i] ^= 1;
               break;
           case 3:
               chars[i] ^= 120;
               break;
           default:
               chars[i] ^= 61;
               
           }
        }

        return new String(chars);
    }

}
