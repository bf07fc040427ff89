package com.alvino.sentinel.sqltrace.dao.api;

/**
 * The session a cache lookup runs in.
 */
public interface SqlSession {
}
