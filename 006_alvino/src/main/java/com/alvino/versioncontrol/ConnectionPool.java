package com.alvino.versioncontrol;

import java.sql.Connection;

/**
 * A connection taken from the Sentinel connection pool, handed back to the pool when released.
 */
class ConnectionPool {

	final Connection connection;

	ConnectionPool(Connection connection) {
		this.connection = connection;
	}

	void release() {
		com.alvino.sentinel.ConnectionPool.release(connection);
	}
}
