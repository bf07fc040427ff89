package com.alvino.sentinel.api.table;

import com.alvino.sentinel.dbaccess.DbConnection2;

import java.sql.SQLException;

/**
 * The specification of a table or result column: a copy of it, and the database object it stands for.
 */
public interface TableColumn {

    TableColumn copy();

    DbConnection2 attach(DbConnection2 connection) throws UnsupportedOperationException, SQLException;
}
