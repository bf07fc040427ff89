package com.alvino.sentinel.dbaccess;

/**
 * Description of a table as DbConnection.describeTable gives it and DbConnection.query reads.
 */
public interface DbConnection3 {
}
