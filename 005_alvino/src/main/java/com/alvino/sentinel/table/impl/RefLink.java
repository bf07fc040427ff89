/*
 * Bare pairing of a table reference with a name, with no constructor logic or behaviour.
 */
package com.alvino.sentinel.table.impl;

class RefLink {

	TableRef table;

	String name;

}
