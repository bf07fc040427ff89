/*
 * Pairs a database driver with its login GUI, and only this class can construct one.
 */
package com.alvino.ifxstudio;

import com.alvino.ifxstudio.api.db.DatabaseDriver;
import com.alvino.ifxstudio.api.db.LoginGUI;

class ConnectionHolder {
  public DatabaseDriver driver;
  public LoginGUI loginGui;

  private ConnectionHolder() {
    super();
  }
}
