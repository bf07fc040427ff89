package com.alvino.testdatagen;

import com.alvino.ifxstudio.api.tableeditor.TEColumn;

import java.io.IOException;
import java.sql.SQLException;

/**
 * The single column value generator interface.
 * With this interface, all data generation
 * mechanisms can be treated in the same manner. 
 *  
 */
public interface ValueGenerator {

  public static String EMPTY_VALUE = "";
  public static String EMPTY_LABEL = "";

  /** 
   * Retrieve a new value for this generator.
   * @param rowno the current row in the table.
   */
  Object nextValue(int rowno) 
    throws GenerationException,IOException,SQLException;

  /** 
   * Retrieve the index of this generator.
   */
  int getIndex();

  TEColumn getColumn();

  /**
   * Reset the generator to starting values.
   */
  void reset() 
    throws GenerationException,IOException,SQLException;

  /**
   * Set properties on the generator.
   */
  void setProperty(Object key,Object value)
    throws GenerationException;

  /**
   * Retrieve a property. See 
   * {@link #setProperty(Object, Object)}
   */
  Object getProperty(Object s);

  /**
   * Close the value generator and free up all resources.
   */
  void close() 
    throws GenerationException,IOException,SQLException;

  void skip(int rows)
    throws GenerationException,IOException,SQLException;

  boolean isActive();

  void setActive(boolean b);
}
