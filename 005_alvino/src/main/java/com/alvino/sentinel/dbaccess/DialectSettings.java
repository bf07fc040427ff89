package com.alvino.sentinel.dbaccess;

/**
 * Settings of a Dialect.
 */
public interface DialectSettings {
}
