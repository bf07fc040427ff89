package com.alvino.sentinel.table.impl;

/**
 * Owner of the column, index and table entries read through a connection.
 */
class ConnectionInfo {
}
