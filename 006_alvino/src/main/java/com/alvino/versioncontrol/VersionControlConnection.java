/*
 * Adapts a monitoring ServerConnection, found by server name, to the AbstractDbConnection
 * interface used for version-control queries. The constructor resolves a display name for
 * messages, and each execute method first calls ensureConnected, which looks up and opens the
 * connection lazily. Query results come back as XmlTableModel objects wrapped in TableResultSet,
 * so callers get a java.sql.ResultSet. Failures other than SQLException are turned into
 * SQLException with an empty SQLState, and commit and rollback do nothing.
 */
package com.alvino.versioncontrol;

import com.alvino.ifxstudio.api.db.ParsedStatement;
import com.alvino.ifxstudio.api.monitoring.SentinelServer;
import com.alvino.ifxstudio.util.ServerStudioUtils;
import com.alvino.monitor.Messages;
import com.alvino.monitor.ServerConnection;
import com.alvino.sentinel.XmlTableModel;
import com.alvino.sentinel.versioncontrol.repository.TableResultSet;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.MessageFormat;

public class VersionControlConnection extends AbstractDbConnection {
  String serverName;
  ServerConnection connection;
  String serverDisplayName;
  SentinelServer sentinelServer;
  /**
   * The two parts wrap the server name in the message thrown when no connection exists for it, as
   * part 1, then name, then part 0.
   */
  private static String[] messageParts = { decode("".toCharArray()),
      decode("".toCharArray()) };

  // XOR-decodes an obfuscated string literal
  private static String decode(char[] in) {
    for (int i = 0; i < in.length; ++i) {
      switch (i % 5) {
        case 0:
          in[i] = (char) (in[i] ^ 0xC);
          break;
        case 1:
          in[i] = (char) (in[i] ^ 0x1E);
          break;
        case 2:
          in[i] = (char) (in[i] ^ 0x11);
          break;
        case 3:
          in[i] = (char) (in[i] ^ 0x24);
          break;
        default:
          in[i] = (char) (in[i] ^ 0x16);
      }
    }
    return new String(in).intern();
  }

  /**
   * The LoadTask is kept in the inherited jdbcConnection field and supplies the server name. If
   * the lookup fails or returns no entry, getName throws and the display name falls back to the
   * raw server name.
   */
  public VersionControlConnection(LoadTask jdbcconnection) {
    super(null);
    jdbcConnection = jdbcconnection;
    serverName = jdbcconnection.getServerName();
    try {
      sentinelServer = Messages.getInstance().getEntry(serverName);
      serverDisplayName = sentinelServer.getName();
    }
    catch (Exception ex) {
      serverDisplayName = serverName;
    }
  }

  /**
   * The display name fills argument {0} of the shared VersionControlAction pattern.
   */
  private String buildErrorMessage() {
    MessageFormat messageFormat = new MessageFormat(

        VersionControlAction.messageFormat);
    return messageFormat.format(new String[] {serverDisplayName});
  }

  /**
   * Deliberately empty; commit and rollback are empty too, so no transaction state is kept here.
   */
  public void noOp() {

  }

  /**
   * The connection is fetched once and reused across calls. All three checks (fetch, null check,
   * connect attempt) run only when ConfigFlags.mode is 0.
   */
  public void ensureConnected() throws SQLException {
    if (ConfigFlags.mode == 0) {
      if (connection == null) {
        connection = Messages.getConnection(serverName);
      }
    }
    if (ConfigFlags.mode == 0) {
      if (connection == null) {
        throw new SQLException(messageParts[1] + serverName + messageParts[0]);
      }
    }
    if (ConfigFlags.mode == 0) {
      if (!connection.isConnected()) {
        try {
          connection.connect();
        }
        catch (Exception ex) {
          new SQLException(ex.getMessage());
        }
      }
    }
  }

  public void commit() throws SQLException {
  }

  public void rollback() throws SQLException {
  }

  public void executeImmediate(ParsedStatement p) throws SQLException {
    // ensureConnected runs first, so a missing connection fails here before any statement text is
    // read.
    ensureConnected();
    if (ConfigFlags.mode == 0) {
      if (!connection.isConnected()) {
        throw new SQLException(buildErrorMessage(), "");
      }
    }
    try {
      connection.execute(p.getText());
    }
    catch (SQLException s) {
      throw s;
    }
    catch (Exception ex) {
      throw new SQLException(ex.getMessage(), "");
    }
  }

  public String getServerName() {
    return serverName;
  }

  public void executeImmediate(String sql) throws SQLException {
    ensureConnected();
    if (ConfigFlags.mode == 0) {
      if (!connection.isConnected()) {
        throw new SQLException(buildErrorMessage(), "");
      }
    }

    try {
      connection.execute(sql);
    }
    catch (SQLException s) {
      throw s;
    }
    catch (Exception ex) {
      throw new SQLException(ex.getMessage(), "");
    }
  }

  public ResultSet executeResults(ParsedStatement p) throws SQLException {
    XmlTableModel model = null;
    ensureConnected();
    // Unlike the other execute methods, this connected check is made whatever the value of
    // ConfigFlags.mode.
    if (!connection.isConnected()) {
      throw new SQLException(buildErrorMessage(), "");
    }
    try {
      model = connection.execute(p.getText());
    }
    catch (SQLException s) {
      throw s;
    }
    catch (Exception ex) {
      throw new SQLException(ex.getMessage(), "");
    }
    // The statement text is passed with the model so the result set carries the query that
    // produced it.
    return new TableResultSet(model, p.getText());
  }

  public ResultSet executeResults(String sql) throws SQLException {
    ensureConnected();
    XmlTableModel model = null;
    if (ConfigFlags.mode == 0) {
      if (!connection.isConnected()) {
        throw new SQLException(buildErrorMessage(), "");
      }
    }

    try {
      model = connection.execute(sql);
    }
    catch (SQLException s) {
      throw s;
    }
    catch (Exception ex) {
      ex.printStackTrace();
      throw new SQLException(ex.getMessage(), "");
    }
    catch (OutOfMemoryError ex2) {
      ex2.printStackTrace();
      throw new SQLException(
          ServerStudioUtils.SERVER_STUDIO_OUT_OF_MEMORY_ERROR, "");
    }
    return new TableResultSet(model, sql);
  }
}
