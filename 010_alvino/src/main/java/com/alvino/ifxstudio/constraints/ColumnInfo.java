package com.alvino.ifxstudio.constraints;

/**
 * A column of a table descriptor. Its holder names it only as the type of its
 * column list, so it carries no members of its own.
 */
public class ColumnInfo {
}
