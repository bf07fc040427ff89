/*
 * Mutable holder for one query's settings: a Reporter, an AbstractDbHandler, the SQL text, a name,
 * a fetch size, a Destination array and an int type. The create factory sets only the connection
 * and type, so the other fields stay null or zero until their setters run.
 */
package com.alvino.sentinel;

public class QueryDescriptor {

    /**
     * create takes the type from its argument and does not fall back to this value.
     */
    public static final int TYPE_DEFAULT = 11;

    protected int type;

    protected Reporter connection;

    protected AbstractDbHandler statement;

    protected String sql;

    protected String name;

    protected int fetchSize;

    protected Destination parameters[];

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public static QueryDescriptor create(Reporter connection, int type) {
        QueryDescriptor descriptor = new QueryDescriptor();
        descriptor.setConnection(connection);
        descriptor.setType(type);
        return descriptor;
    }

    public Reporter getConnection() {
        return connection;
    }

    public void setConnection(Reporter connection) {
        this.connection = connection;
    }

    public AbstractDbHandler getStatement() {
        return statement;
    }

    public void setStatement(AbstractDbHandler statement) {
        this.statement = statement;
    }

    public String getSql() {
        return sql;
    }

    public void setSql(String sql) {
        this.sql = sql;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getFetchSize() {
        return fetchSize;
    }

    public void setFetchSize(int fetchSize) {
        this.fetchSize = fetchSize;
    }

    public Destination[] getParameters() {
        return parameters;
    }

    /**
     * Stores the array reference itself, so later changes to the caller's array show through
     * getParameters.
     */
    public void setParameters(Destination parameters[]) {
        this.parameters = parameters;
    }
}
