/*
 * Holds one connection's settings. Eight core values are fixed by the constructor, and of those
 * only the password can be replaced later. Optional settings (server and service names, charset,
 * SSL, auto-commit, read-only, trace and schema) are set one by one after construction. The
 * charset and schema defaults are built when the class loads, by running literals through decode
 * with the key table k.
 */
package com.alvino.sqlexplorer.model;

/**
 * Holder for connection settings.
 */
public class ConnectionProperties {

    private String host;
    private String port;
    private String database;
    private String user;
    private String password;
    private String driver;
    private String url;
    private String alias;
    // connection Properties
    private String serverName;
    private String serviceName;
    /**
     * Read from the static DEFAULTS table, which is already filled when any constructor runs
     * because static initialization finishes first.
     */
    private String charset = DEFAULTS[0];
    private boolean useSsl;
    private boolean autoCommit;
    private boolean readOnly;
    private boolean trace;
    private String schemaName = DEFAULTS[1];

    /**
     * The last parameter, id, is stored as the alias and read back through getAlias; every value
     * is kept as given, with no null or format checks.
     */
    public ConnectionProperties(String host, String port, String database, String user,
            String password, String driver, String url, String id) {
        this.host = host;
        this.port = port;
        this.database = database;
        this.user = user;
        this.password = password;
        this.driver = driver;
        this.url = url;
        this.alias = id;
    }

    public String getHost() {
        return this.host;
    }

    public String getPort() {
        return this.port;
    }

    public String getDatabase() {
        return this.database;
    }

    public String getUser() {
        return this.user;
    }

    public String getPassword() {
        return this.password;
    }

    public String getDriver() {
        return this.driver;
    }

    public String getUrl() {
        return this.url;
    }

    public String getAlias() {
        return this.alias;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public void setCharset(String charset) {
        this.charset = charset;
    }

    public void setUseSsl(boolean useSsl) {
        this.useSsl = useSsl;
    }

    public void setAutoCommit(boolean autoCommit) {
        this.autoCommit = autoCommit;
    }

    public void setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
    }

    public String getServerName() {
        return this.serverName;
    }

    public String getServiceName() {
        return this.serviceName;
    }

    public String getCharset() {
        return this.charset;
    }

    public boolean isUseSsl() {
        return this.useSsl;
    }

    public boolean isAutoCommit() {
        return this.autoCommit;
    }

    public boolean isReadOnly() {
        return this.readOnly;
    }

    public void setTrace(boolean trace) {
        this.trace = trace;
    }

    public boolean isTrace() {
        return this.trace;
    }

    public void setSchemaName(String schemaName) {
        this.schemaName = schemaName;
    }

    public String getSchemaName() {
        return this.schemaName;
    }

    /**
     * The only setter for a value supplied to the constructor, so a stored password can be
     * replaced without building a new object.
     */
    public void setPassword(String password) {
        this.password = password;
    }
    /**
     * Must stay declared above DEFAULTS: static fields initialize in textual order, and decode
     * reads k while DEFAULTS is being built.
     */
    private static final int[] k = {
        104, 79, 120, 126, 79,};

    private static String[] DEFAULTS = {
        new String(decode("".toCharArray())).intern(),
        new String(decode("".toCharArray())).intern(),
    };

    /**
     * Works in place and returns the same array, XORing character i with k[i % k.length], so with
     * five key entries index 7 uses k[2]; applying it twice restores the input.
     */
    private static char[] decode(char[] s) {
        for (int i = 0, n = s.length; i < n; i++) {
            s[i] = (char) (s[i] ^ (long) k[i % k.length]);
        }
        return s;
    }
}
