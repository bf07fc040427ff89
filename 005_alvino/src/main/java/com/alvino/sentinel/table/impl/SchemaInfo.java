package com.alvino.sentinel.table.impl;

/**
 * Owner of the procedure, sequence and trigger entries read from a schema.
 */
class SchemaInfo {
}
