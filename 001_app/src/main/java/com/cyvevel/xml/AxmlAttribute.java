/*
 * Holds a name and value pair; only classes in this package can construct one.
 */
package com.cyvevel.xml;

public class AxmlAttribute extends AxmlObject
{
  AxmlAttribute(String name, String value)
  {
    m_name = name;
    m_value = value;
  }

  public String getName()
  {
    return m_name;
  }

  public String getValue()
  {
    return m_value;
  }

  String m_name;
  String m_value;
}
