package com.alvino.sentinel.sqltrace.dao.api;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * The connection the SQL trace caches read and write through.
 */
public interface SqlConnection {

    PreparedStatement prepareStatement(String sql) throws SQLException;

    ResultSet executeQuery(PreparedStatement statement) throws SQLException;

    Object fetchKey(Object value) throws SQLException;

    void closeResult(ResultSet resultSet) throws SQLException;
}
