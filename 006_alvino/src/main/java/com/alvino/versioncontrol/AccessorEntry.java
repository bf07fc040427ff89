package com.alvino.versioncontrol;

import com.alvino.ifxstudio.api.db.DatabaseAccessor;

/**
 * One of the databases a new version is taken of.
 */
class AccessorEntry {
	DatabaseAccessor accessor;
}
