/*
 * Identifies a compared item by up to eight parts, so it can serve as a key in hash maps and sets.
 * Equals compares every part, with null matching only null. HashCode XORs the parts' hashes with
 * first and with second shifted left 16 bits, so equal keys always hash alike.
 */
package com.alvino.sentinel.diff.dao;

import com.alvino.sentinel.dbaccess.DbConnection2;

import java.io.File;

/**
 * The key of a compared item: a database object, a stored row of the repository or a file.
 * Two keys are equal when all their parts are.
 */
class RecordKey {
	String name;
	String qualifier;
	String path;
	String key;
	String version;
	File file;
	int first;
	int second;

	RecordKey(DbConnection2 object) {
		this(object.getTableName(), object.getOwner(), null, null, null, 0, 0);
	}

	RecordKey(String name, String qualifier, String path, String key, String version, int first, int second) {
		this.name = name;
		this.qualifier = qualifier;
		this.path = path;
		this.key = key;
		this.version = version;
		this.first = first;
		this.second = second;
	}

	/**
	 * The deleted count is kept in first, so two file keys with the same name and path but
	 * different counts are unequal.
	 */
	RecordKey(String name, String path, File file, int deleted) {
		this(name, null, path, null, null, deleted, 0);
		this.file = file;
	}

	public int hashCode() {
		// The shift keeps first and second apart: first=1, second=0 adds 1, while first=0,
		// second=1 adds 65536.
		return hash(name) ^ hash(qualifier) ^ hash(path) ^ hash(key) ^ hash(version) ^ hash(file) ^ first ^ (second << 16);
	}

	public boolean equals(Object obj) {
		if (!(obj instanceof RecordKey))
			return false;
		RecordKey other = (RecordKey) obj;
		return same(name, other.name) && same(qualifier, other.qualifier) && same(path, other.path)
				&& same(key, other.key) && same(version, other.version) && same(file, other.file)
				&& first == other.first && second == other.second;
	}

	private static int hash(Object part) {
		return part == null ? 0 : part.hashCode();
	}

	private static boolean same(Object one, Object other) {
		return one == null ? other == null : one.equals(other);
	}

	public String toString() {
		// Only the name is shown, so two unequal keys can print the same.
		return name;
	}
}
