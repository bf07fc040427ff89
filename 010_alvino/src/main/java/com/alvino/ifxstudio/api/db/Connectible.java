package com.alvino.ifxstudio.api.db;

/**
  * Represents an object that can be connected to the database - and provide connection information
  * for the database.
  */
public interface Connectible {
  /**
    * Returns the DatabaseAccessor object used to access the database, if already connected.
    *
    * @return	A DatabaseAccessor object.
    */
  public DatabaseAccessor getAccessor();

  /**
    * Returns the login profile for the connection represented by this node.
    *
    * @return The LoginProfile caused the connection represented by this node.
    */
  public LoginProfile getLoginProfile();
}
