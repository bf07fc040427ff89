/*
 * Describes one comparison between two database objects: the metadata, object and id of each side,
 * getters and setters for a name and a diff kind, and a setter for a limit.
 */
package com.alvino.dbdiff.datadiff;

import com.alvino.ifxstudio.api.db.DatabaseObject;
import com.alvino.ifxstudio.api.tableeditor.TETableMetaData;

public interface DiffSpec {

    public TETableMetaData getLeftMetaData();

    public TETableMetaData getRightMetaData();

    public DatabaseObject getLeftObject();

    public DatabaseObject getRightObject();


	public void setDiffKind(int diffType);

	public int getDiffKind();

	public void setName(String name);

	public String getName();

	public long getLeftId();

	public long getRightId();

    public void setLimit(long limit);

}
