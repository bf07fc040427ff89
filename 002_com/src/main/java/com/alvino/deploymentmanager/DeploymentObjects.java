/*
 * Builds lists of database objects, dependency names and grant entries for deployment by running
 * catalog queries through a DatabaseAccessor and wrapping each result row in a DatabaseObjectImpl
 * or DeploymentKind. getAllObjects and getChildObjects combine the accessor's own listing methods
 * with getSchemaObjects, getSequences, getUserObjects and getIndexes, then pass each array through
 * addObjects, which drops system objects when its hide flag is set. A static whitelist of type
 * codes, filled once at class load, decides which explorer nodes areSupportedNodes accepts. Query
 * fragments, property keys and version thresholds are produced by the private decode helper, and
 * boolean session properties switch between query variants.
 */
package com.alvino.deploymentmanager;

import com.alvino.ifxstudio.api.db.DatabaseAccessor;
import com.alvino.ifxstudio.api.db.DatabaseObject;
import com.alvino.ifxstudio.api.explorer.StudioNode;
import com.alvino.ifxstudio.util.ServerStudioUtils;
import com.alvino.ifxstudio.versioncontrol.VCDatabaseObject;
import com.alvino.deploymentmanager.parse.Tokenizer;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

/**
 * Collection of static methods used to determine which objects are which
 */
public class DeploymentObjects
{
    private static final String EMPTY = "";
    /**
     * Shared whitelist of boxed type codes read by areSupportedNodes; it is filled only by the
     * constructor, and contains compares entries with Integer.equals.
     */
    static Vector supportedTypes = new Vector();

    static
    {
        // The instance is created only so the constructor runs once at class load and fills
        // supportedTypes before any static method uses it.
        new DeploymentObjects();
    }

    /**
     * Appends the fourteen whitelisted type codes; a second instance would append them again,
     * which leaves contains results unchanged.
     */
    public DeploymentObjects()
    {
        supportedTypes.add(boxInt(102));
        supportedTypes.add(boxInt(108));
        supportedTypes.add(boxInt(103));
        supportedTypes.add(boxInt(104));
        supportedTypes.add(boxInt(101));
        supportedTypes.add(boxInt(124));
        supportedTypes.add(boxInt(15));
        supportedTypes.add(boxInt(2));
        supportedTypes.add(boxInt(1));
        supportedTypes.add(boxInt(4));
        supportedTypes.add(boxInt(12));
        supportedTypes.add(boxInt(3));
        supportedTypes.add(boxInt(11));
        supportedTypes.add(boxInt(110));
    }

    /**
     * A fresh Integer is created on each call, so lookups in supportedTypes depend on equals
     * rather than identity.
     */
    static Integer boxInt(int i)
    {
        return new Integer(i);
    }

    /**
     * Accepts either a DatabaseObject, whose version comes from getVersion, or a version String;
     * null gives false, and any other type fails the String cast.
     */
    public static boolean isVersionSupported(Object object)
    {
        if (object == null)
        {
            return false;
        }

        String version = null;
        if (object instanceof DatabaseObject)
        {
            version = getVersion((DatabaseObject) object);
        }
        else
        {
            version = (String) object;
        }
        // Returns true when the version is equal to or above the decoded threshold, as judged by
        // ServerStudioUtils.
        return ServerStudioUtils.versionEqualOrGreater(version, decode(""));
    }

    /**
     * Each row must supply name, owner, id, type text and attribute in columns 1, 2, 3, 5 and 6;
     * column 4 is read and discarded, and a SQL NULL in any trimmed column makes trim throw.
     */
    public static DatabaseObject[] getSchemaObjects(DatabaseAccessor accessor)
        throws SQLException
    {
        ResultSet rs = accessor.executeResults(decode(""));
        Vector vector = new Vector(100);

        // The property key is the database name followed by a decoded suffix, so this flag is
        // looked up per database.
        boolean propertiesExist = accessor.getSession().getBooleanProperty(accessor.getDatabase() + decode(""));

        try
        {
            while (rs.next())
            {
                String name = rs.getString(1).trim();
                String owner = rs.getString(2).trim();
                int id = rs.getInt(3);
                rs.getInt(4);
                String objTypeStr = rs.getString(5).trim();

                String objAttr = rs.getString(6).trim();

                // Every row becomes a SYNONYM-typed object with subtype 0, whatever its type
                // column holds.
                DatabaseObject temp = new DatabaseObjectImpl(DatabaseObject.SYNONYM, 0, id, owner, name, accessor);

                // The marker property is set only when the per-database flag is off and the type
                // column matches the literal; otherwise the property is never added.
                if (! propertiesExist && objTypeStr.equalsIgnoreCase(""))
                    temp.putProperty(decode(""), new Boolean(true));

                // The attribute column is stored with a decoded suffix appended under a decoded
                // key.
                temp.putProperty(decode(""), objAttr + decode(""));

                vector.add(temp);
            }
        }
        finally
        {
            // Closing in finally releases the result set even when a row throws; executeResults is
            // outside the try, so a failed query leaves nothing to close.
            rs.close();
        }

        return (DatabaseObject[]) vector.toArray(new DatabaseObject[0]);
    }

    /**
     * Returns null rather than an empty array when the session flag is off; getAllObjects copes
     * because addObjects ignores null arrays.
     */
    public static DatabaseObject[] getUserObjects(DatabaseAccessor accessor)
        throws SQLException
    {
        if (! accessor.getSession().getBooleanProperty(decode("")))
            return null;

        ResultSet rs = null;
        Vector vector = new Vector(20);
        try
        {
            String groupToUseForUsers = decode("");

            // The query is assembled from a decoded prefix, the decoded group name and a decoded
            // suffix.
            rs = accessor.executeResults(decode("") + groupToUseForUsers + decode(""));

            while (rs.next())
            {
                String name = rs.getString(1).trim();
                String owner = rs.getString(2).trim();
                String def = rs.getString(4).trim();

                // Subtype defaults to 0; the three checks are separate ifs, so when more than one
                // literal matches column 4, the later assignment wins (-2 over -3 over -1).
                int objectSubType = 0;
                if (def.equals(""))
                {
                    objectSubType = -1;
                }
                if (def.equals(""))
                {
                    objectSubType = -3;
                }
                if (def.equals(""))
                {
                    objectSubType = -2;
                }
                int id = rs.getInt(3);

                // Users are built as DATATYPE objects carrying the derived subtype.
                DatabaseObject user = new DatabaseObjectImpl(DatabaseObject.DATATYPE, objectSubType, id, owner, name, accessor);
                // System objects are removed here regardless of any caller flag, so getAllObjects
                // cannot bring them back with includeObjectsFlagged false.
                if (! ServerStudioUtils.isSystemObject(user))
                    vector.add(user);
            }
        }
        finally
        {
            if (rs != null)
                rs.close();
        }

        return (DatabaseObject[]) vector.toArray(new DatabaseObject[0]);
    }

    /**
     * Identity is name (case-insensitive), type, owner (case-sensitive), database name and server
     * name; a NullPointerException from any missing part yields false instead of propagating.
     */
    public static boolean isSameObject(DatabaseObject src, DatabaseObject target)
    {
        try
        {

            if (! src.getName().equalsIgnoreCase(target.getName()))
                return false;


            if (src.getType() != target.getType())
                return false;

            if (! src.getOwner().equals(target.getOwner()))
                return false;

            DatabaseAccessor srcAccessor = src.getAccessor();
            DatabaseAccessor targetAccessor = target.getAccessor();

            if (! srcAccessor.getDatabase().equals(targetAccessor.getDatabase()))
                return false;

            if (! srcAccessor.getSession().getServerName().equals(targetAccessor.getSession().getServerName()))
                return false;

            // When this session flag is off, objects equal on the fields above count as the same
            // without comparing definitions.
            if (! srcAccessor.getSession().getBooleanProperty(decode("")))
                return true;

            // Types are already known to be equal here, so only the PROCEDURE test decides whether
            // definitions are compared.
            if ((src.getType() == target.getType()) && src.getType() == DatabaseObject.PROCEDURE)
            {
                String srcDefinition = (String) src.getProperty(decode(""));
                String targetDefinition = (String) target.getProperty(decode(""));

                // A missing definition is treated as empty, so two procedures that both lack it
                // compare equal.
                if (srcDefinition == null)
                    srcDefinition = "";
                if (targetDefinition == null)
                    targetDefinition = "";

                if ((srcDefinition.equalsIgnoreCase(targetDefinition)))
                {
                    return true;
                }
                else
                {
                    return false;
                }
            }

        }
        catch (NullPointerException ex)
        {
            return false;
        }

        // Non-procedure objects that passed every identity check end here as the same object.
        return true;
    }

    /**
     * Linear scan that stops at the first match; a null array throws, and the flag in isSameObject
     * is read from the array element's session, not from checkForObject.
     */
    public static boolean containsObject(DatabaseObject[] objects, DatabaseObject checkForObject)
    {
        for (int i = 0; i < objects.length; i++)
        {
            boolean result = isSameObject(objects[i], checkForObject);

            if (result)
                return true;
        }

        return false;
    }

    public static boolean isSystemObject(DatabaseObject node)
    {
        // Delegates to ServerStudioUtils so addObjects and other callers share one system-object
        // test.
        return ServerStudioUtils.isSystemObject(node);
    }


    /**
     * Objects are concatenated in the order tables, views, procedures, indexes, schema objects,
     * users, sequences; triggers are not gathered here, only by getChildObjects.
     */
    public static DatabaseObject[] getAllObjects(DatabaseAccessor accessor, boolean includeObjectsFlagged)
        throws Exception
    {
        DatabaseObject[] allTables = accessor.getTables(false);
        DatabaseObject[] allSchemaObjects = getSchemaObjects(accessor);

        DatabaseObject[] allSequence = getSequences(accessor);

        DatabaseObject[] allUsers = getUserObjects(accessor);

        DatabaseObject[] allViews = accessor.getViews();
        DatabaseObject[] allProcedures = accessor.getProcedures();
        DatabaseObject[] allIndexes = getIndexes(accessor);

        Vector vector = new Vector(200);
        // The flag is passed as addObjects' hide flag, so true drops system objects and false
        // keeps them.
        addObjects(vector, allTables, includeObjectsFlagged);
        addObjects(vector, allViews, includeObjectsFlagged);
        addObjects(vector, allProcedures, includeObjectsFlagged);
        addObjects(vector, allIndexes, includeObjectsFlagged);
        addObjects(vector, allSchemaObjects, includeObjectsFlagged);
        addObjects(vector, allUsers, includeObjectsFlagged);

        if (allSequence != null)
        {
            // Sequences always go in with hiding off, so system sequences are kept whatever
            // includeObjectsFlagged says.
            addObjects(vector, allSequence, false);
        }

        DatabaseObject[] allObjects = (DatabaseObject[]) vector.toArray(new DatabaseObject[vector.size()]);

        return allObjects;
    }

    /**
     * Maps a folder node to the listing for its type; folder types without a case leave dbObjects
     * null, which yields an empty array.
     */
    public static DatabaseObject[] getChildObjects(DatabaseObject object, boolean includeObjectsFlagged)
        throws Exception
    {
        DatabaseObject[] dbObjects = null;

        DatabaseAccessor accessor = object.getAccessor();

        if (object.getType() == DatabaseObject.FOLDER_DATATYPE)
            throw new Exception(decode(""));

        switch (object.getType())
        {
            case DatabaseObject.FOLDER_TABLE:
                dbObjects = accessor.getTables(false);
                break;

            case DatabaseObject.FOLDER_PROCEDURE:
                dbObjects = accessor.getProcedures();
                break;

            case DatabaseObject.FOLDER_VIEW:
                dbObjects = accessor.getViews();
                break;

            case DatabaseObject.FOLDER_SYNONYM:
                dbObjects = getSchemaObjects(accessor);
                break;

            case DatabaseObject.FOLDER_SEQUENCE:
                dbObjects = getSequences(accessor);
                break;

            case DatabaseObject.FOLDER_TRIGGER:
                dbObjects = accessor.getTriggers();
                break;

            default:
                break;
        }

        Vector vector = new Vector(200);
        // Passing null from an unmatched folder or an unsupported sequence version is allowed,
        // since addObjects returns early on null.
        addObjects(vector, dbObjects, includeObjectsFlagged);
        return (DatabaseObject[]) vector.toArray(new DatabaseObject[vector.size()]);
    }

    /**
     * Example: with hiding on, a system table is skipped and a user table is added; with hiding
     * off, both are added.
     */
    public static void addObjects(Vector vector, DatabaseObject[] allObjects, boolean hideObjectsFlaggedForHiding)
    {
        if (allObjects == null)
        {
            return;
        }

        for (int i = 0; i < allObjects.length; i++)
        {
            boolean doNotAdd = DeploymentObjects.isSystemObject(allObjects[i]);

            // system objects are only added when hiding is off
            if (! doNotAdd || ! hideObjectsFlaggedForHiding)
                vector.add(allObjects[i]);
        }
    }

    /**
     * The session property value is passed to isVersionSupported, so it must be a String or
     * DatabaseObject; a null value or an older version makes this return null.
     */
    public static DatabaseObject[] getSequences(DatabaseAccessor accessor)
        throws Exception
    {
        if (! isVersionSupported(accessor.getSession().getProperty(decode(""))))
            return null;

        Vector vector = new Vector(100);
        ResultSet rs = null;

        try
        {
            String groupToUseForSequences = decode("");

            rs = accessor.executeResults(groupToUseForSequences + decode(""));
            while (rs.next())
            {
                String name = rs.getString(1).trim();
                String owner = rs.getString(2).trim();
                int id = rs.getInt(3);
                rs.getInt(4);

                // Uses the constructor without a subtype; column 4 is read and discarded as in the
                // other listings.
                DatabaseObject object = new DatabaseObjectImpl(DatabaseObject.SEQUENCE, id, owner, name, accessor);
                vector.add(object);
            }
        }
        finally
        {
            if (rs != null)
                rs.close();
        }

        return (DatabaseObject[]) vector.toArray(new DatabaseObject[0]);
    }

    /**
     * Each row's columns 1, 2, 3 and 5 give name, owner, id and status; every row becomes a
     * TRIGGER-typed object holding the status plus a decoded suffix under a decoded key.
     */
    public static DatabaseObject[] getIndexes(DatabaseAccessor accessor)
        throws SQLException
    {
        // Starting capacity 0 only delays allocation; the Vector grows on the first add.
        Vector vector = new Vector(0);
        ResultSet rs = null;
        StringBuffer buffer = null;

        try
        {
            buffer = new StringBuffer(decode(""));
            buffer.append(decode(""));
            rs = accessor.executeResults(buffer.toString());
            while (rs.next())
            {
                String name = rs.getString(1).trim();
                String owner = rs.getString(2).trim();
                int id = rs.getInt(3);
                rs.getInt(4);
                String status = rs.getString(5).trim();
                DatabaseObject object = new DatabaseObjectImpl(DatabaseObject.TRIGGER, id, owner, name, accessor);
                object.putProperty(decode(""), status + decode(""));

                vector.add(object);
            }
        }
        finally
        {
            if (rs != null)
                rs.close();
        }

        DatabaseObject[] array = new DatabaseObject[vector.size()];
        return (DatabaseObject[]) vector.toArray(array);
    }

    /**
     * Runs up to five queries and collects names as DeploymentKind entries: KIND_THREE from the
     * first two, KIND_TWO from the optional constraint query, KIND_ONE from the last.
     */
    public static DeploymentKind[] getDependencies(DatabaseObject[] objects, DatabaseAccessor accessor)
        throws Exception
    {
        String autoUserDBName = null;

        String autoUserQuery = decode("") + accessor.getDatabase() + "";

        ResultSet autoRs = accessor.executeResults(autoUserQuery);
        // If several rows come back the last one's value is kept; with no rows autoUserDBName
        // stays null.
        while (autoRs.next())
        {
            autoUserDBName = autoRs.getString(1).trim();
        }
        autoRs.close();

        StringBuffer ids = new StringBuffer();
        if (objects != null)
        {
            // Only positive IDs are written, and a separator is added before each entry once the
            // buffer is non-empty; IDs 12 and 40 give 12, separator, 40.
            for (int i = 0; i < objects.length; i++)
            {
                if (ids.length() > 0)
                {
                    ids.append("");
                }

                if (objects[ i ].getID() > 0)
                    ids.append(objects[ i ].getID());
            }
        }

        StringBuffer tempBuf = new StringBuffer();
        // tempBuf wraps the ID list in a decoded prefix and suffix and stays empty when no
        // positive IDs were found.
        if (ids.length() > 0)
        {
            tempBuf.append(decode(""));
            tempBuf.append(ids);
            tempBuf.append(decode(""));
        }

        // Drop the id list from the query when it is too long.
        if (ids.length() > 63000)
        {
            tempBuf.setLength(0);
        }

        Vector kinds = new Vector();
        // The first dependency query combines the optional ID filter with the name found by the
        // first query.
        String sql = decode("") + tempBuf + decode("") + autoUserDBName + decode("");

        ResultSet rs = accessor.executeResults(sql);
        String tableIDs = "";
        while (rs.next())
        {
            String tmpName = rs.getString(1);

            if (tmpName != null)
            {
                kinds.add(new DeploymentKind(DeploymentKind.KIND_THREE, tmpName.trim()));
                // Each trimmed name is appended with a decoded prefix, building a list that the
                // second query reuses.
                tableIDs = tableIDs + decode("") + tmpName.trim() + "";
            }
        }
        rs.close();

        sql = decode("") + tempBuf + decode("");

        if (tableIDs.length() > 0)
        {
            // The first character of the accumulated list is removed before the list is appended
            // to the second query.
            tableIDs = tableIDs.substring(1);
            sql = sql + decode("") + tableIDs + "";
        }

        rs = accessor.executeResults(sql);

        while (rs.next())
        {
            String tmpName = rs.getString(1);

            if (tmpName != null)
            {
                // Unlike the first query, names from this one are stored without trimming.
                kinds.add(new DeploymentKind(DeploymentKind.KIND_THREE, tmpName));
            }
        }
        rs.close();

        if (accessor.getSession().getBooleanProperty(decode("")))
        {
            String constraintQuery = null;

            // Three variants: no IDs, an ID list of at least 63000 characters, or the ID list
            // inlined; tempBuf is cleared only above 63000, so a list of exactly 63000 characters
            // still filters the first two queries.
            if (ids.length() <= 0)
                constraintQuery = decode("");
            else if (ids.length() >= 63000)
                constraintQuery = decode("");
            else
                constraintQuery = decode("") + ids + "";

            rs = accessor.executeResults(constraintQuery);

            while (rs.next())
            {
                String tmpName = rs.getString(1);

                if (tmpName != null)
                {
                    kinds.add(new DeploymentKind(DeploymentKind.KIND_TWO, tmpName));
                }
            }
            rs.close();
        }

        String query = null;

        // Same three-way choice as the constraint query, keyed on the same ID list length.
        if (ids.length() <= 0)
            query = decode("");
        else if (ids.length() >= 63000)
            query = decode("");
        else
            query = decode("") + ids + "";

        rs = accessor.executeResults(query);

        String tmpName = null;
        while (rs.next())
        {
            tmpName = rs.getString(1);
            if (tmpName == null)
                continue;

            tmpName = tmpName.trim();

            // Names equal to the value from the first query are skipped so it is not reported as a
            // KIND_ONE dependency.
            if (autoUserDBName.equals(tmpName))
            {
                continue;
            }
            kinds.add(new DeploymentKind(DeploymentKind.KIND_ONE, tmpName));
        }
        rs.close();

        return (DeploymentKind[]) kinds.toArray(new DeploymentKind[kinds.size()]);
    }

    /**
     * An object counts as version controlled whenever it carries a snapshot ID property, whatever
     * its value.
     */
    public static boolean isVersionControlled(DatabaseObject object)
    {
        return object.getProperty(VCDatabaseObject.PROPERTY_VC_SNAPSHOT_ID) != null;
    }

    /**
     * A session flag chooses between two decoded grant queries; each row's column 1 is the label
     * and column 2 picks the kind.
     */
    public static DeploymentKind[] getGrants(DatabaseAccessor accessor)
        throws Exception
    {
        Vector kinds = new Vector(10);
        String sql;

        if (accessor.getSession().getBooleanProperty(decode("")))
            sql = decode("");
        else
            sql = decode("");

        ResultSet rs = accessor.executeResults(sql);
        while (rs.next())
        {
            // KIND_ONE by default, KIND_THREE when column 2 is 0, and KIND_TWO when the second
            // flag is set and column 3 is non-zero, which overrides both; row (x, 0, 5) with the
            // flag set gives KIND_TWO.
            int kind = DeploymentKind.KIND_ONE;

            String label = rs.getString(1);

            if (rs.getInt(2) == 0)
            {
                kind = DeploymentKind.KIND_THREE;
            }

            boolean isRestricted = false;
            if (accessor.getSession().getBooleanProperty(decode("")))
            {
                // Column 3 is read only when this flag is set.
                int tmpInt = rs.getInt(3);
                if (tmpInt != 0)
                {
                    isRestricted = true;
                }
            }

            if (isRestricted)
            {
                kind = DeploymentKind.KIND_TWO;
            }

            kinds.add(new DeploymentKind(kind, label.trim()));
        }

        rs.close();
        DeploymentKind[] result = new DeploymentKind[kinds.size()];
        return (DeploymentKind[]) kinds.toArray(result);
    }

    /**
     * Checks the leading tokens of a statement for a routine declaration.
     *
     * @param SQLStatement statement to check
     * @return true if the token sequence is accepted
     */
    public static boolean isRoutineDeclaration(final String SQLStatement)
    {
        final Tokenizer tokenizer = new Tokenizer();
        tokenizer.setInput(SQLStatement);

        // The statement is rejected unless the first token is 256.
        int token = tokenizer.nextToken();
        if (token != 256)
        {
            return false;
        }

        token = tokenizer.nextToken();
        // A single 259 token after the first is skipped as optional.
        if (token == 259)
        {
            token = tokenizer.nextToken();
        }

        // The token after that must be one of four codes, or the statement is rejected.
        switch (token)
        {
            case 257:
            case 258:
            case 266:
            case 267:
                break;
            default:
                return false;
        }

        // After the keyword, tokens up to 255 other than 40 and 46 keep the scan going, the first
        // token above 255 is consumed, and the next token must then be 46; 256, 257, T (above
        // 255), 46 gives true, 256, 257, T, 40 gives false, and end of input (0) gives false.
        boolean identifierWillFollow = true;
        while ((token = tokenizer.nextToken()) != 0)
        {
            if (token == 40)
            {
                break;
            }

            if (token == 46)
            {
                return true;
            }

            if (! identifierWillFollow)
            {
                break;
            }

            // tokens above 255 end the expected identifier
            if (token > 255)
            {
                identifierWillFollow = false;
            }
        }

        return false;
    }

    /**
     * Looks up objects named like dbObject for five types; other types and SQL errors return null,
     * so callers must handle null as well as an empty array.
     */
    public static DatabaseObject[] getObjectsByName(DatabaseObject dbObject)
    {
        boolean collectPropsForSchemaObjects = dbObject.getAccessor().getSession().getBooleanProperty(decode(""));

        final Vector vector = new Vector(2);

        String query = "";

        switch (dbObject.getType())
        {
            case DatabaseObject.TABLE:
                query = decode("") + dbObject.getName() + "";
                break;

            case DatabaseObject.PROCEDURE:
                String source;
                // For procedures the session flag picks which decoded source the query reads from.
                if (collectPropsForSchemaObjects)
                    source = decode("");
                else
                    source = decode("");

                query = decode("") + source + decode("") + dbObject.getName() + "";
                break;

            case DatabaseObject.TRIGGER:
                query = decode("") + dbObject.getName() + "";
                break;

            case DatabaseObject.VIEW:
                query = decode("") + dbObject.getName() + "";
                break;

            case DatabaseObject.SYNONYM:
                query = decode("") + dbObject.getName() + "";
                break;

            default:
                return null;
        }

        // The whole query, including the object name, is lowercased before it runs.
        query = query.toLowerCase();

        // Per-database flag, keyed by database name plus a decoded suffix, that controls the
        // marker property set below.
        boolean collectPropsForSystemTables = dbObject.getAccessor().getSession().getBooleanProperty(dbObject.getAccessor().getDatabase() + decode(""));

        try
        {
            final ResultSet rs = dbObject.getAccessor().executeResults(query);
            while (rs.next())
            {
                String name = rs.getString(1);
                if (name != null)
                {
                    name = name.trim();
                }

                String owner = rs.getString(2);

                if (owner != null)
                    owner = owner.trim();

                // A parent object is synthesized from the row's owner and name with dbObject's
                // type and database.
                DatabaseObject parent = dbObject.getAccessor().synthesizeObject(dbObject.getType(), owner, name, dbObject.getDatabase());

                String sysStat2Name = rs.getString(4);

                // The sub-object is built from the integer in column 3 and the synthesized parent.
                DatabaseObject subObject = new DatabaseObjectImpl(rs.getInt(3), parent);

                // Column 4 is compared without a null check, so a NULL there throws a
                // NullPointerException that the SQLException handler does not catch.
                if (! collectPropsForSystemTables && sysStat2Name.equalsIgnoreCase(""))
                    subObject.putProperty(decode(""), new Boolean(true));

                // The procedure branch applies only when the constructed sub-object reports
                // PROCEDURE; extra info from column 5 is stored only when it is non-empty.
                if (subObject.getType() == DatabaseObject.PROCEDURE)
                {
                    if (collectPropsForSchemaObjects)
                    {
                        String indid = rs.getString(4);
                        if (indid != null)
                            indid = indid.trim();

                        String extraInfo = rs.getString(5);
                        if (extraInfo != null)
                            extraInfo = extraInfo.trim();

                        subObject.putProperty(decode(""), indid);

                        if (extraInfo != null && extraInfo.length() > 0)
                            subObject.putProperty(decode(""), extraInfo);
                    }
                }

                vector.add(subObject);
            }

            rs.close();
        }
        catch (SQLException ex)
        {
            // On a query or read failure the stack trace is printed and null is returned instead
            // of a partial list.
            ex.printStackTrace();
            return null;
        }

        return (DatabaseObject[]) vector.toArray(new DatabaseObject[vector.size()]);
    }

    /**
     * A null array gives false and an empty array gives true; otherwise every node must be a
     * DatabaseObject with no snapshot ID whose type code is in supportedTypes.
     */
    public static boolean areSupportedNodes(StudioNode[] nodes)
    {
        if (nodes == null)
        {
            return false;
        }

        for (int i = 0; i < nodes.length; i++)
        {
            if (nodes[i] instanceof DatabaseObject)
            {
                // version controlled objects are not supported
                if (nodes[i].getProperty(VCDatabaseObject.PROPERTY_VC_SNAPSHOT_ID) != null)
                    return false;

                // The type is boxed so contains can match it by equals against the whitelist
                // entries.
                if (!supportedTypes.contains(boxInt(((DatabaseObject) nodes[i]).getType())))
                {
                    return false;
                }
            }
            else
            {
                return false;
            }
        }

        return true;
    }

    /**
     * Same threshold test as isVersionSupported, but only for DatabaseObject arguments.
     */
    public static boolean supportsVersion(DatabaseObject db)
    {
        return ServerStudioUtils.versionEqualOrGreater(getVersion(db), decode(""));
    }

    /**
     * Objects that are not version controlled get the decoded default version; version-controlled
     * objects report their state descriptor's version.
     */
    protected static String getVersion(final DatabaseObject dbObject)
    {
        final DatabaseAccessor accessor = dbObject.getAccessor();
        String version = decode("");
        if (!(dbObject instanceof VCDatabaseObject))
        {
            accessor.getSession().getServerVersion();
            return version;
        }

        try
        {
            version = ((VCDatabaseObject) dbObject).getVcStateDescriptor().getVersion();
            if (version != null)
            {
                return version;
            }
            else
            {
                // A null descriptor version is replaced by a second decoded default.
                return decode("");
            }
        }
        catch (SQLException ex)
        {
            ex.printStackTrace();
        }
        // Reached only after an SQLException; because the failing call throws before the
        // assignment, version still holds the default set at the start.
        return version;
    }

    // Decodes an XOR-obfuscated string literal.
    private static String decode(String encoded)
    {
        // Each character is XORed with a key chosen by its position modulo 5, so position 7 uses
        // the third key; running the result through again restores the input because XOR undoes
        // itself.
        char[] chars = encoded.toCharArray();
        int length = chars.length;
        int index = 0;
        while (index < length)
        {
            char key;
            switch (index % 5)
            {
                case 0:
                    key = 8;
                    break;
                case 1:
                    key = 64;
                    break;
                case 2:
                    key = 102;
                    break;
                case 3:
                    key = 76;
                    break;
                default:
                    key = 55;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
            index++;
        }
        return new String(chars);
    }

}
