/*
 * Holds the catalog, schema and table types of a JDBC getTables lookup; listObjects passes them on
 * unchanged, and a null in any of them leaves that part unrestricted.
 */
package com.alvino.sqlexplorer.model;

/**
 * Which objects a session lists: their catalog, schema and table types.
 */
public class ObjectCriteria {

    private final String catalog;
    private final String schema;
    private final String[] types;

    public ObjectCriteria(String catalog, String schema, String[] types) {
        this.catalog = catalog;
        this.schema = schema;
        this.types = types;
    }

    public String getCatalog() {
        return catalog;
    }

    public String getSchema() {
        return schema;
    }

    public String[] getTypes() {
        return types;
    }
}
