/*
 * Describes one database object as a flat record of 43 string attributes. These are set once by a
 * positional constructor and read through getters. Mutable extras sit beside them: a child list, a
 * flag, a kind, a workspace, an array of values and a list of ObjectEntry items. The kind and
 * workspace defaults and the toString prefix come from DEFAULT_TEXTS, decoded from literals when
 * the class loads. At construction, the shared DatabaseSession2.tracing value decides whether
 * SqlExplorerUi.instanceCount is incremented.
 */
package com.alvino.sqlexplorer.model;

import com.alvino.ifxstudio.explorer.group.ObjectEntry;
import com.alvino.sqlexplorer.ui.SqlExplorerUi;

import java.util.List;

/**
 * Extended DB object descriptor carrying extra metadata columns.
 */
public class DbObjectInfo {
    /**
     * Package-private, so classes in this package can read and write these fields directly,
     * bypassing the getters; of the 43 string attributes only definition has a setter.
     */
    String name, catalog, schema, definition, comment;
    String objectType, dataType, length, scale, nullable, defaultValue, position;
    String tableName, columnName, indexName, sequenceName, constraintName;
    String tablespace, createdDate, modifiedDate, rowCount, sizeBytes;
    String ownerRole, status, language, version, remarks;
    String owner, privileges, partitionKey, clusterKey, isolationLevel;
    String logMode, storageClass, bufferPool, extentSize, pageSize;
    String lockMode, fragmentType, compression, encoding, collation, checksum;
    /**
     * Created empty for each instance and handed out by getChildren as the live list, so callers
     * fill it in place; nothing in this class adds to it.
     */
    List children = new java.util.ArrayList();
    boolean flag = false;
    /**
     * Taken from DEFAULT_TEXTS, which is ready before any constructor runs because static
     * initialization finishes first; setKind replaces it.
     */
    String kind = DEFAULT_TEXTS[0];

    /**
     * Filled only through addEntry and returned live by getEntries; entries keep insertion order,
     * and duplicates are kept.
     */
    private List entries = new java.util.ArrayList();
    /**
     * Null until setValues is called; the array reference itself is stored and returned, so later
     * changes by the caller show through.
     */
    private String[] values;
    private String workspace = DEFAULT_TEXTS[1];

    /**
     * All 43 parameters are Strings bound purely by position, so swapping two arguments still
     * compiles but silently stores values under the wrong attributes; none are checked, and nulls
     * are accepted.
     */
    public DbObjectInfo(String name, String catalog, String schema, String definition,
            String comment, String objectType, String dataType, String length,
            String scale, String nullable, String defaultValue, String position,
            String tableName, String columnName, String indexName, String sequenceName,
            String constraintName, String tablespace, String createdDate, String modifiedDate,
            String rowCount, String sizeBytes, String ownerRole, String status,
            String language, String version, String remarks, String owner,
            String privileges, String partitionKey, String clusterKey, String isolationLevel,
            String logMode, String storageClass, String bufferPool, String extentSize,
            String pageSize, String lockMode, String fragmentType, String compression,
            String encoding, String collation, String checksum) {
        // Read before the assignments; only when it is nonzero does construction also increment
        // the static SqlExplorerUi.instanceCount.
        int t = DatabaseSession2.tracing;
        this.name = name;
        this.catalog = catalog;
        this.schema = schema;
        this.definition = definition;
        this.comment = comment;
        this.objectType = objectType;
        this.dataType = dataType;
        this.length = length;
        this.scale = scale;
        this.nullable = nullable;
        this.defaultValue = defaultValue;
        this.position = position;
        this.tableName = tableName;
        this.columnName = columnName;
        this.indexName = indexName;
        this.sequenceName = sequenceName;
        this.constraintName = constraintName;
        this.tablespace = tablespace;
        this.createdDate = createdDate;
        this.modifiedDate = modifiedDate;
        this.rowCount = rowCount;
        this.sizeBytes = sizeBytes;
        this.ownerRole = ownerRole;
        this.status = status;
        this.language = language;
        this.version = version;
        this.remarks = remarks;
        this.owner = owner;
        this.privileges = privileges;
        this.partitionKey = partitionKey;
        this.clusterKey = clusterKey;
        this.isolationLevel = isolationLevel;
        this.logMode = logMode;
        this.storageClass = storageClass;
        this.bufferPool = bufferPool;
        this.extentSize = extentSize;
        this.pageSize = pageSize;
        this.lockMode = lockMode;
        this.fragmentType = fragmentType;
        this.compression = compression;
        this.encoding = encoding;
        this.collation = collation;
        this.checksum = checksum;
        if (t != 0) {
            SqlExplorerUi.instanceCount++;
        }
    }

    public String getName() {
        return this.name;
    }

    public String getCatalog() {
        return this.catalog;
    }

    public String getSchema() {
        return this.schema;
    }

    public String getDefinition() {
        return this.definition;
    }

    public String getComment() {
        return this.comment;
    }

    public String getObjectType() {
        return this.objectType;
    }

    public String getDataType() {
        return this.dataType;
    }

    public String getLength() {
        return this.length;
    }

    public String getScale() {
        return this.scale;
    }

    public String getNullable() {
        return this.nullable;
    }

    public String getDefaultValue() {
        return this.defaultValue;
    }

    public String getPosition() {
        return this.position;
    }

    public String getTableName() {
        return this.tableName;
    }

    public String getColumnName() {
        return this.columnName;
    }

    public String getIndexName() {
        return this.indexName;
    }

    public String getSequenceName() {
        return this.sequenceName;
    }

    public String getConstraintName() {
        return this.constraintName;
    }

    /**
     * Returns the internal list itself, not a copy.
     */
    public List getChildren() {
        return this.children;
    }

    public boolean getFlag() {
        return this.flag;
    }

    public void setFlag(boolean value) {
        this.flag = value;
    }

    public String getTablespace() {
        return this.tablespace;
    }

    public String getCreatedDate() {
        return this.createdDate;
    }

    public String getModifiedDate() {
        return this.modifiedDate;
    }

    public String getRowCount() {
        return this.rowCount;
    }

    public String getSizeBytes() {
        return this.sizeBytes;
    }

    public String getOwnerRole() {
        return this.ownerRole;
    }

    public String getStatus() {
        return this.status;
    }

    public String getLanguage() {
        return this.language;
    }

    public String getVersion() {
        return this.version;
    }

    public String getRemarks() {
        return this.remarks;
    }

    public String getOwner() {
        return this.owner;
    }

    public String getPrivileges() {
        return this.privileges;
    }

    public String getPartitionKey() {
        return this.partitionKey;
    }

    public String getClusterKey() {
        return this.clusterKey;
    }

    public String getIsolationLevel() {
        return this.isolationLevel;
    }

    public String getLogMode() {
        return this.logMode;
    }

    public String getStorageClass() {
        return this.storageClass;
    }

    public String getBufferPool() {
        return this.bufferPool;
    }

    public String getExtentSize() {
        return this.extentSize;
    }

    public String getPageSize() {
        return this.pageSize;
    }

    public String getLockMode() {
        return this.lockMode;
    }

    public String getFragmentType() {
        return this.fragmentType;
    }

    public String getCompression() {
        return this.compression;
    }

    public String getEncoding() {
        return this.encoding;
    }

    public String getCollation() {
        return this.collation;
    }

    public String getChecksum() {
        return this.checksum;
    }

    /**
     * Prefixes the name with the third DEFAULT_TEXTS entry; string concatenation renders a null
     * name as the text null.
     */
    public String toString() {
        return DEFAULT_TEXTS[2] + getName();
    }

    public void addEntry(ObjectEntry entry) {
        this.entries.add(entry);
    }

    public List getEntries() {
        return this.entries;
    }

    public void setDefinition(String definition) {
        this.definition = definition;
    }

    public void setValues(String[] values) {
        this.values = values;
    }

    public void setWorkspace(String workspace) {
        this.workspace = workspace;
    }

    public String getKind() {
        return this.kind;
    }

    public void setKind(String k) {
        this.kind = k;
    }

    public String[] getValues() {
        return this.values;
    }

    public String getWorkspace() {
        return this.workspace;
    }
    /**
     * Declared above DEFAULT_TEXTS because static fields initialize in textual order, and decode
     * reads k while that table is built.
     */
    private static final int[] k = {
        108, 29, 37, 107, 107,};

    private static String[] DEFAULT_TEXTS = {
        new String(decode("".toCharArray())).intern(),
        new String(decode("".toCharArray())).intern(),
        new String(decode("".toCharArray())).intern(),
    };

    /**
     * Rewrites the array in place, XORing character i with k[i % k.length], and returns it; with
     * five key entries, indexes 0 and 5 both use k[0].
     */
    private static char[] decode(char[] s) {
        for (int i = 0, n = s.length; i < n; i++) {
            s[i] = (char) (s[i] ^ (long) k[i % k.length]);
        }
        return s;
    }
}
