/*
 * Holds one table column's key, header title, width, visibility flag and optional cell renderer,
 * and looks up cell values and tooltip text through a PropertyMap owner.
 */
package com.alvino.ifxstudio.host;

import javax.swing.table.TableCellRenderer;

public class ColumnDefinition
{
  private String key;
  private String title;
  private int width;
  /**
   * Starts false, because the constructor never sets it.
   */
  private boolean visible;
  /**
   * Stays null until setRenderer is called.
   */
  private TableCellRenderer renderer;
  
  public ColumnDefinition(String key,String title,int width)
  {
    this.key=key;
    this.title=title;
    this.width=width;
  }
  
  public String getKey()
  {
    return this.key;
  }
  
  public String getTitle()
  {
    return this.title;
  }
  
  public int getWidth()
  {
    return this.width;
  }
  
  public void setVisible(boolean n)
  {
    visible=n;
  }
  
  public boolean isVisible()
  {
    return visible;
  }
  
  public TableCellRenderer getRenderer()
  {
    return this.renderer;
  }
  
  public void setRenderer(TableCellRenderer tcr)
  {
    this.renderer=tcr;
  }
  
  /**
   * Uses none of this column's fields; the text comes from the owner map under the given key.
   */
  public String translate(PropertyMap owner,String toolTip)
  {
    return owner.getString(toolTip);
  }
  
  public Object lookupValue(PropertyMap owner,String key)
  {
    return owner.getObject(key);
  }
  
  /**
   * Returns false for any owner or key, so this column's cells stay read-only unless a subclass
   * overrides it.
   */
  public boolean isEditable(PropertyMap owner,String key)
  {
    return false;
  }
  
}
