package com.alvino.sqlparse;

import java.util.Vector;

/**
 * What a search through a parsed statement looks for: a name, with the owner
 * (or table) that qualifies it, and the flags of the search.
 */
public class ParseContext implements Cloneable
{
    public String name;
    public String qualifier;
    int flags;
    int typeMask;
    String[] databases;
    String filterText;
    String serverName;

    public ParseContext()
    {
    }

    // A search for the object of the given type and name, owned by owner, in
    // one of the databases.
    public ParseContext(int typeMask, String name, String owner, String[] databases)
    {
        this.typeMask = typeMask;
        this.name = name;
        this.qualifier = owner;
        this.databases = databases;
    }

    public int getFlags()
    {
        return flags;
    }

    public void setFlags(int flags)
    {
        this.flags = flags;
    }

    // the flags hold the kinds of object searched through (0x100 to 0x800)
    public int getObjectKinds()
    {
        return flags;
    }

    public String getName()
    {
        return name;
    }

    public void setSourceName(String name)
    {
        this.name = name;
    }

    public String getOwnerFilter()
    {
        return qualifier;
    }

    public void setSchema(String owner)
    {
        this.qualifier = owner;
    }

    public int getTypeMask()
    {
        return typeMask;
    }

    public void setSourceType(int typeMask)
    {
        this.typeMask = typeMask;
    }

    public String[] getDatabases()
    {
        return databases;
    }

    public void setDatabases(String[] databases)
    {
        this.databases = databases;
    }

    public String getFilterText()
    {
        return filterText;
    }

    public void setFilter(String filterText)
    {
        this.filterText = filterText;
    }

    public void setServerName(String serverName)
    {
        this.serverName = serverName;
    }

    public void reset()
    {
        name = qualifier = filterText = serverName = null;
        databases = null;
        flags = typeMask = 0;
    }

    // A node is accepted when it bears the name searched for ('*' and '?'
    // stand for any characters and any one character), ignoring case.
    public boolean accepts(SqlNode2 node, Vector tokens)
    {
        if (name == null || node.getName() == null)
            return false;
        return SqlText.matchesWildcard(name, node.getName());
    }

    public boolean matchesNode(SqlNode2 node)
    {
        return accepts(node, null);
    }

    // the name holds '*' or '?'
    public boolean isWildcard()
    {
        return name != null && (name.indexOf('*') >= 0 || name.indexOf('?') >= 0);
    }

    // the search options of the owner search and of the text search
    boolean exclude, excludeSystem, includeExternals, skipDefinitions, filterByName, caseSensitive, fallback;
    String altName;
    // the table of the column searched for, and the kind of foreign key
    String tableName;
    int fkType;

    public void setTableName(String tableName) { this.tableName = tableName; }
    public void setFkType(int fkType) { this.fkType = fkType; }

    public void setExclude(boolean exclude) { this.exclude = exclude; }
    public void setExcludeSystem(boolean excludeSystem) { this.excludeSystem = excludeSystem; }
    public void setIncludeExternals(boolean includeExternals) { this.includeExternals = includeExternals; }
    public boolean isSkipDefinitions() { return skipDefinitions; }
    public boolean isFilterByName() { return filterByName; }
    public boolean isCaseSensitive() { return caseSensitive; }
    public void setFallback(boolean fallback) { this.fallback = fallback; }
    public String getAltName() { return altName; }
    public void setAltName(String altName) { this.altName = altName; }

    public Object clone()
    {
        try
        {
            return super.clone();
        }
        catch (CloneNotSupportedException e)
        {
            throw new InternalError();
        }
    }
}
