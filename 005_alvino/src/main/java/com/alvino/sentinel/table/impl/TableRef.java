package com.alvino.sentinel.table.impl;

/**
 * The table that a link, constraint or procedure entry points at.
 */
class TableRef {
}
