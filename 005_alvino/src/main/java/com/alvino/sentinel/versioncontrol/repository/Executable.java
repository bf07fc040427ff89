package com.alvino.sentinel.versioncontrol.repository;

import com.alvino.sentinel.versioncontrol.BuildFlags;

import java.sql.SQLException;

public interface Executable {
    /**
     * Executes the logic of this operation.
     *
     * @param buildFlags The state of the current build.
     * @return True if execution was successful or the error was ignored.
     */
    public boolean execute(final BuildFlags buildFlags) throws SQLException;
}
