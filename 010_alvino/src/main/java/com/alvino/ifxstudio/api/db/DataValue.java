package com.alvino.ifxstudio.api.db;

import com.alvino.ifxstudio.api.tableeditor.DataType;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.sql.PreparedStatement;
import java.sql.SQLException;

/**
  * The DataValue class represents a generic object, typically database column
  * value or property.
  */
public interface DataValue {
  /**
    * Returns type information about the value.
    *
    * @return	DataType object representing the type information for the value.
    */
  DataType getType();

  /**
    * Returns a shallow copy of this object.
    *
    * @return	A shallow copy of this object.
    */
  DataValue shallowCopy();

  /**
    * Dereferences the value - needed for values that point to some
    * data - usually, if the data is stored in a table.
    */
  void dereference();

  DatabaseAccessor getAccessor();

  /**
    * If value is a tree, returns an array of children of the node.
    *
    * @return	Array of DataValue objects, representing children (down the tree) of the DataValue, or null if there are none.
    */
  DataValue[] getChildren();

  /**
    * Returns true if the value is a tree (i.e. it has children) and false otherwise.
    *
    * @return	Whether the value is part of a tree.
    */
  boolean isTree();

  /**
    * Returns value as a string.
    *
    * @return	A string representation of the value.
    * @see	#getQuotedStringValue
    */
  String getStringValue();

  /**
    * Returns binary string value.
    *
    * @return	Binary string value
    */
  String getBinaryString();

  /**
    * Returns a string representation of the value, generating quotes if needed.
    *
    * @return	A string representation of the value, in the format as needed to generate a valid SQL statement through direct concatenation with values and fields.
    * @see	#getStringValue
    */
  String getQuotedStringValue();

  /**
    * Returns a string representation of the value, in the format that allows editing to happen.
    *
    * @return	A string representation of the value, that allows editing.
    */
  String getEditableText();

  /**
    * Returns true if the value is a null, false otherwise.
    *
    * @return	Whether the value is null.
    */
  boolean isNull();

  /**
    * Returns the value that was overwritten when the DataValue was last changed using setValue.
    *
    * @return The value that was overwritten when last setValue method was called.
    */
  public Object getPreviousValue();

  /**
    * Sets the value of the DataValue.
    *
    * @param	val Object to set.
    * @exception	SQLException	Value cannot be set for the specified reason.
    */
  void setValue(Object val) throws SQLException;

  /**
    * Checks if a value is valid.
    *
    * @param	newValue		New value, represented as a string.
    * @exception	Exception		Value is invalid.
    */
  void validateValue(String newValue) throws Exception;

  /**
    * Puts value into a PreparedStatement object.
    *
    * @param statement			The statement to put value to.
    * @param variableIndex		Variable index (1 for the first variable, etc.)
    * @exception SQLException	Statement could not be created, probably because of the wrong value.
    */
  void putParameterValue(PreparedStatement statement, int variableIndex) throws SQLException;

  /**
    * Writes the value to the specified OutputStream, in text or binary format.
    * @param out      The OutputStream to use.
    * @param format   The format to write.
    * @exception      IOException
    * @exception      SQLException
    */
  public void write(OutputStream out, int format) throws IOException, SQLException;

  /**
    * Reads the value from the an InputStream, in text or binary format.
    * @param in       The InputStream to use.
    * @param format   The format to read.
    * @exception      IOException
    * @exception      SQLException
    */
  public void read (InputStream in, int format) throws IOException, SQLException;

  /**
    * Returns true if value has been modified, and therefore is "dirty".
    *
    * @return	True if the data value represents a new value, which needs to be updated in the database.
    */
  boolean isDirty();

  /**
    * Sets the "dirty" flag to false.
    */
  void makeClean();

  /**
    * Returns true if the value can be directly edited, i.e. no editing window will be presented to edit it.
    *
    * @return	True if value can be directly edited, in a cell editor, false otherwise.
    */
  boolean isDirectlyEditable();
}
