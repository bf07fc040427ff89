package com.alvino.ifxstudio.api.tableeditor;

import javax.swing.ImageIcon;

/**
 * Instances of this class represent a database data type, such as NVARCHAR or
 * SMALLINT.
 */
public interface DataType {

	/**
	 * Minor Classification of this type (= the actual data type), e.g. a
	 * NVARCHAR.
	 * 
	 * @return the current type code
	 */
	public int getGenericTypeCode();

	/**
	 * Major Classification of this type, e.g. whether it's a SIMPLE, COMPLEX,
	 * ROW or LIST type
	 * 
	 * @return the major category code
	 */
	public int getMajorClassification();

	/**
	 * Human-readable type
	 */
	public String getTypeDefinition();

	/**
	 * Main indicator that type classification has some type of sub-elements.
	 * Applies to the ROW, ARRAY and LIST types.
	 * 
	 * @return true for complex types
	 */
	public boolean isComplex();

	/**
	 * Main indicator that type classification has N records of another
	 * element's type. Applies to the ARRAY and LIST types.
	 * 
	 * @return true for collection types such as ARRAY and LIST
	 */
	public boolean isCollection();

	/**
	 * ROW is one of the complex types listed for isComplex, but it is not a collection.
	 */
	public boolean isRow();

	/**
	 * LIST is a collection type, so isCollection and isComplex should also hold whenever this is
	 * true.
	 */
	public boolean isList();

	public boolean isNullable();

	public boolean isDistinct();

	/**
	 * Fields of a ROW carry a name, which getFieldName reports.
	 */
	public boolean isField();

	public String getFieldName();

	/**
	 * Returns a cloned copy of this type , e.g. for use within an object of
	 * another type. The clone does not have any relation to the source object.
	 * 
	 * @return a deep clone of the source object
	 */
	public DataType duplicate();

	/**
	 * Sub-elements of a complex type, such as the fields of a ROW.
	 */
	public DataType[] getChildren();

	/**
	 * Element type for array types or list types
	 * 
	 * @return A data type object for the data type of the array element
	 */
	public DataType getElementType();

	/**
	 * Human readable representation of this constant. Intended mostly for
	 * debugging purposes.
	 * 
	 * @return the readabale name of this data type
	 */
	public String getGenericTypeName();

	/**
	 * Readable name as it appears in DDL scripts. Omits length, precision,
	 * etc...
	 * 
	 * @return short readable name of this type
	 */
	public String getShortReadableName();

	public String getCollectionKeyword();

	/**
	 * Readable name as it appears DDL scripts, may or may not contain length.
	 * 
	 * @return documented readable name
	 */
	public String getLongReadableName();

	/**
	 * Icon to represent this datatype (if any).
	 */
	public ImageIcon getIcon();

	/**
	 * Returns the defined length of this type.
	 * 
	 * @return length of the data type
	 */
	public int getLength();

	/**
	 * Some types expect quotes in the VALUES clause of INSERT/UPDATE statements
	 * - such as CHAR, VARCHAR...
	 */
	public boolean isQuotesExpected();

	/**
	 * Name of this instance as declared. This will apply only to elements of
	 * complex data types, such as fields of a ROW or the base type of an
	 * distinct type.
	 * 
	 * @return the declared name of this datatype
	 */
	public String getDeclaredName();

}
