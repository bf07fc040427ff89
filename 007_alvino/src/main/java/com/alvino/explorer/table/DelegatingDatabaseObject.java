/*
 * Wraps an existing DatabaseObject and forwards its identity, naming, flag and filter queries to
 * it. Its children are replaced by a single TablesNode built from the wrapped object. That child
 * array is built on first request and reused until a reload is asked for. Filters set on the
 * wrapper are discarded, while getFilter and isFilterSet still report the wrapped object's.
 */
package com.alvino.explorer.table;

import com.alvino.ifxstudio.api.db.DatabaseAccessor;
import com.alvino.ifxstudio.api.db.DatabaseObject;
import com.alvino.ifxstudio.api.explorer.StudioNode;
import com.alvino.ifxstudio.api.explorer.StudioNodeFilter;

import java.sql.SQLException;

public class DelegatingDatabaseObject extends DatabaseObject {
  private DatabaseObject delegate;
  private StudioNode[] childNodes;
  
  public DelegatingDatabaseObject(DatabaseObject node) {
    this.delegate=node;
  }
  
  /**
   * Drops the filter, so it never reaches the delegate or changes the children.
   */
  public void setFilter(StudioNodeFilter filter) {
    //ignore
  }
  
  public boolean isSameObject(DatabaseObject obj) {
    return delegate.isSameObject(obj);
  }
  
  public int getType() {
    return delegate.getType();
  }
  
  public String getName() {
    return delegate.getName();
  }
  
  public int getID() {
    return delegate.getID();
  }
  
  public String getOwner() {
    return delegate.getOwner();
  }
  
  public String getDatabase() {
    return delegate.getDatabase();
  }
  
  public String getTypeDescription() {
    return delegate.getTypeDescription();
  }

  public DatabaseAccessor getAccessor() {
    return delegate.getAccessor();
  }
  
  public String getSyntax(int procedure, int user) throws SQLException {
    return delegate.getSyntax(procedure,user);
  }
  
  public void setFlags(int flags) {
    delegate.setFlags(flags);
  }

  public int getFlags() {
    return delegate.getFlags();
  }
  
  public StudioNodeFilter getFilter() {
    return delegate.getFilter();
  }
  
  public boolean isFilterSet() {
    return delegate.isFilterSet();
  }
  
  public String getSpecification() {
    return delegate.getSpecification();
  }
  
  public String getCaption() {
    return delegate.getCaption();
  }

  /**
   * Always true, whatever the wrapped object reports, since getChildren always supplies one child.
   */
  public boolean allowsChildren() {
    return true;
  }

  public StudioNode[] getChildren(boolean reload) {
    // A fresh TablesNode is made on the first call or on reload. Otherwise the same array instance
    // is returned each time.
    if (reload || childNodes==null) {
      childNodes=new StudioNode[1];
      childNodes[0]=new TablesNode(delegate);
    }
    return childNodes;
  }
  
  /**
   * Returns the given array unchanged; the int argument is not used.
   */
  public StudioNode[] refresh(StudioNode[] c, int t) {
    return c;
  }

}
