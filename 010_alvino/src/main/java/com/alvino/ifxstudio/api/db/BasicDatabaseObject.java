package com.alvino.ifxstudio.api.db;

import com.alvino.ifxstudio.api.action.ActionPool;
import com.alvino.ifxstudio.api.action.StudioAction;
import com.alvino.ifxstudio.api.explorer.CustomActionEvent;
import com.alvino.ifxstudio.api.explorer.StudioNode;
import com.alvino.ifxstudio.api.explorer.StudioNodeFilter;
import com.alvino.ifxstudio.util.ServerStudioUtils;

import java.sql.SQLException;

import javax.swing.event.ChangeListener;

/**
  * The BasicDatabaseObject class represents a general database object that
  * supports only the copy action. This is the most basic implementation of the
  * DatabaseObject class.
  */
public abstract class BasicDatabaseObject extends DatabaseObject {
  /**
    * Constructor.
    *
    * @param	accessor		The DatabaseAccessor object to use when accessing database metadata.
    * @param	owner				Object owner.
    * @param name				Object name.
    */
  public BasicDatabaseObject(DatabaseAccessor accessor, String owner, String name) {
    super();

    this.accessor = accessor;
    this.database = accessor != null ? accessor.getDatabase() : ""; //$NON-NLS-1$
    this.owner = owner;
    this.name = name;
  }

  /**
    * DatabaseAccessor object that can be used to access database metadata
    * and execute commands against the database.
    */
  protected DatabaseAccessor accessor;

  /**
    * Object name.
    */
  protected String name;

  /**
    * Object owner.
    */
  protected String owner;

  /**
    * Database object resides in.
    */
  protected String database;

  /**
    * Object id. For internal use only.
    */
  protected int id;

  /**
    * Additional information object may hold.
    */
  protected int flags;

  /**
    * Filter.
    */
  protected StudioNodeFilter filter;

  /**
    * True if non-persistent filter was applied.
    */
  protected boolean nonpersistentFilterApplied;
 
  /**
    * Returns object type. Defaults to 0 (undefined).
    *
    * @return	An integer representing the object type.
    */
  public int getType() {
    return 0;
  }

  /**
    * Returns object Id. Defaults to 0 (not an object).
    *
    * @return	The internal object Id.
    */
  public int getID() {
    return 0;
  }
 
  /**
    * Returns object specification. Default specification is "<object type> <object name>".
    * 
    * @return		A string represenation of the object, in format <object type> <object name>.
    */
  public String getSpecification() {
  	return getTypeDescription().toLowerCase() + " " + getName();
  }

  /**
    * Returns the caption for this object.
    *
    * @return	String representing the object caption. Defaults to the object name.
    */
  public String getCaption() {
    return name;
  }

  /**
    * Returns the name of the object represented by this node.
    *
    * @return	String representing the object name.
    */
  public String getName() {
    return name;
  }

  /**
    * Returns the owner of the represented object.
    *
    * @return	A string representing the owner of the object.
    */
  public String getOwner() {
    return owner;
  }

  /**
    * Returns the name of the database this object resides in, or an empty string if no accessor was given.
    *
    * @return	Database name.
    */
  public String getDatabase() {
    return database;
  }
 
  /**
    * Returns the DatabaseAccessor object used to access this object.
    *
    * @return	A DatabaseAccessor object that should be used to access database metadata.
    */
  public DatabaseAccessor getAccessor() {
    return accessor;
  }

  //
  // TreeNode methods
  //

  /**
    * Adds a ChangeListener to the node.
    *
    * @param	listener	A ChangeListener object that will be notified of changes in the tree.
    */
  public void addChangeListener(ChangeListener listener) {
  	// Does nothing
  }

  /**
    * Removes a ChangeListener from the node.
    *
    * @param	listener	A ChangeListener object that will no longer be notified of changes in the tree.
    */
  public void removeChangeListener(ChangeListener listener) {
  	// Does nothing
  }

  /**
    * Returns false - object does not have any children.
    *
    * @return		False, representing that this object does not have any children.
    */
  public boolean allowsChildren() {
    return false;
  }
  
  /**
    * Returns children.
    *
    * @param	populate if true, load children (and grandchildren) from the database.
    *
    * @return		null, representing that this object does not have any children.
    */
  public StudioNode[] getChildren(boolean populate) {
  	return null;
  }

  /**
    * Sets children. Does nothing.
    *
    * @param	children		Array of children of this node.
    */
  public void setChildren(StudioNode[] children) {
    // Does nothing
  }

  /**
    * Returns true if an action is supported by this object.
    *
    * @param	actionCode		Action code identifying the action to check.
    *
    * @return	True if action is supported by the object, false otherwise.
    */
  public boolean isActionSupported(int actionCode) {
  	switch (actionCode) {
      case ActionPool.OBJECT_COPY_NAME:
      	return true;
      default:
      	return false;
    }
  }

  /**
    * Returns true if an action is enabled.
    *
    * @param 	actionCode		Action code identifying the action to check.
    *
    * @return 	True if action is enabled.
    */
  public boolean isActionEnabled(int actionCode) {
    switch (actionCode) {
      case ActionPool.OBJECT_RESET_FILTER:
      case ActionPool.OBJECT_DISABLE_FILTER:
      	return isFilterSet();
      default:
        return isActionSupported(actionCode);
    }
  }

  /**
    * Returns list of custom actions related to this object.
    *
    * @return	Array of actions that can be performed against this object, or null if no such actions are available.
    */
  public StudioAction[] getCustomActions() {
  	return null;
  }

  /**
    * Return SQL syntax for the current object. If you don't know the syntax, or syntax of this object type is not supported by SQL,
    * return null.
    *
    * @param	objectType
    *				The type of object syntax should be returned for.
    *
    * @param syntaxType	The type of syntax to retrieve.
    *
    * @return	SQL syntax representing the specified object type, or null.
    * @exception SQLException
    *					Syntax could not be retrieved.
    */
  public String getSyntax(int objectType, int syntaxType) throws SQLException {
    return null;
  }

  /**
    * Performs a custom action.
    *
	  * @param	event	The custom action event representing the specified action.
    *
    * @return	Depends on the specific action.
    */
  public int performCustomAction(CustomActionEvent event)  {
    switch (event.getActionCode()) {
      case ActionPool.OBJECT_COPY_NAME:
          ServerStudioUtils.copy(null, this.getName());
          return 1;
      default:
          return 0;
    }
  }

  /**
    * Sets the object flags.
    *
    * @param	newValue	New value.
    * @see	#getFlags
    */
  public void setFlags(int newValue) {
    flags = newValue;
  }

  /**
    * Returns the contents of the "flags" field.
    *
    * @return	Object flags, whose meaning depends on the specific database driver.
    * @see	#setFlags
    */
  public int getFlags() {
    return flags;
  }

  /**
    * Object filter, specifying what children of this object to display. Default is none,
    * which means that all children should be shown.
    */
  public StudioNodeFilter getFilter() {
    return filter;
  }

  /**
    * Returns true if filter has been set, false otherwise. If no filter is currently assigned, returns false.
    *
    * @return	true if a filter is set, false otherwise.
    */
  public boolean isFilterSet() {
    if (filter == null) {
      return false;
    }

    return filter.isFilterSet();
  }

  /**
    * Assigns a filter to the object. If the value is null, filter is effectively disabled.
    *
    * @param	newValue		New filter to set, or null if filter is to be disabled.
    */
  public void setFilter(StudioNodeFilter newValue) {
    filter = newValue;
  }

  /**
    * Returns the display text for this node - the name, or the caption if no name is set.
    *
    * @return	The display text.
    */
  public String toString() {
    if (getName() == null) {
      return getCaption();
    } else {
      return getName();
    }
  }
}
