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

    // A node is accepted when it bears the name searched for ('*' and '?'
    // stand for any characters and any one character), ignoring case.
    public boolean accepts(SqlNode2 node, Vector tokens)
    {
        if (name == null || node.getName() == null)
            return false;
        String pattern = name.toLowerCase();
        String text = node.getName().toLowerCase();
        if (pattern.indexOf('*') < 0 && pattern.indexOf('?') < 0)
            return pattern.equals(text);
        StringBuffer regex = new StringBuffer();
        for (int i = 0; i < pattern.length(); i++)
        {
            char c = pattern.charAt(i);
            if (c == '*')
                regex.append(".*");
            else if (c == '?')
                regex.append('.');
            else
                regex.append(java.util.regex.Pattern.quote(String.valueOf(c)));
        }
        return text.matches(regex.toString());
    }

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
