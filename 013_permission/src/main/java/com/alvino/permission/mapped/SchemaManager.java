/*
 * Runs SQL through a DatabaseAccessor to list, add, change and drop mapped entries, and checks
 * whether the server supports version 9 features. The constructor tries to open a separate
 * accessor from the given accessor's session and falls back to the given one if that fails.
 * listEntries turns result rows into MappedEntry objects, using parseKind to map a flag string to
 * a PermissionLevel. applyChange builds statements from an entry's fields with auto-commit turned
 * off and restores the earlier setting when done. Every SQL fragment comes from the private decode
 * helper.
 */
package com.alvino.permission.mapped;

import com.alvino.ifxstudio.api.db.DatabaseAccessor;
import com.alvino.ifxstudio.informix.InformixSession;
import com.alvino.ifxstudio.util.ServerStudioUtils;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class SchemaManager {

    private static final String	blank = "";
   
    /**
     * Set once in the constructor; every query and statement in this class goes through it.
     */
    private DatabaseAccessor accessor;

    public SchemaManager(DatabaseAccessor accessor) {
       
        // On SQLException the trace is printed and the caller's own accessor is kept, so later
        // work shares that accessor's connection and auto-commit state.
        try {
            this.accessor=accessor.getSession().createAccessor(decode(""));
        } catch(SQLException ex) {
            ex.printStackTrace();
            this.accessor=accessor;
        }
    }

    /**
     * True only when the session's numeric version is at least 117000 and the global switch is on;
     * the cast throws ClassCastException if the session is not an InformixSession.
     */
    public static boolean supportsVersion9Features(DatabaseAccessor accessor){
        return ((InformixSession)accessor.getSession()).getNumericVersion() >= 117000 && isVersion9Enabled();
    }
   
    public static boolean isVersion9Enabled(){
        return ServerStudioUtils.isVersion9FeaturesEnabled();
    }
   
    /**
     * Wraps sql between two decoded fragments and returns column 1 of the first row; no row or any
     * SQLException during the query gives null, because the catch does not rethrow.
     */
    public String queryString(String sql) throws SQLException {
       
        ResultSet rs=null;
        try {
            rs = accessor.executeResults(new StringBuffer(decode("")).append(sql).append(decode("")).toString());
            if(rs.next()) {
                return rs.getString(1);
            }
        } catch(SQLException ex) {
            ex.getErrorCode();
        } finally {
            // Runs even when the try block returns, so the ResultSet is closed on every path;
            // close errors are ignored.
            try {
                if(rs!=null) rs.close();
            }catch(SQLException ex) {}
        }
       
        return null;
    }

    /**
     * Returns column 1 of the first row of a fixed decoded query, trimmed. Only error code -387 is
     * rethrown, with three decoded fragments appended to the message and the SQL state and code
     * kept; other SQLExceptions end in null.
     */
    public String queryTrimmedValue() throws SQLException {
       
        ResultSet rs=null;
        try {
            rs = accessor.executeResults(decode(""));
            if(rs.next()) {
                return trimToNull(rs.getString(1));
            }
        } catch(SQLException ex) {
            if(ex.getErrorCode()==-387) {
                throw new SQLException(new StringBuffer().append(ex.getMessage()).append(decode("")).append(decode("")).append(decode("")).toString(),ex.getSQLState(),ex.getErrorCode());
            }
        } finally {
            try {
                if(rs!=null) rs.close();
            }catch(SQLException ex) {}
        }
       
        return null;
    }
   
    public void handleList(List list) {
       
    }
   
    /**
     * Collects one MappedEntry per row of a fixed decoded query, and an empty result gives an
     * empty list. Column 6 goes through parseKind, and a positive column 8 sets version to a
     * decoded label, otherwise null.
     */
    public List listEntries() throws SQLException {
        List list = new ArrayList();

        String version;
        PermissionLevel priv;

        String sql = decode("");
        // The query runs before the try, so if it fails there is no ResultSet to close; once it
        // succeeds, the finally block closes it even if building a row throws.
        ResultSet rs = accessor.executeResults(sql);
        try {
            while(rs.next()) {
               
                priv = parseKind(rs.getString(6));
                version = null;
                if(rs.getInt(8)>0) version=decode("");
               
                list.add(new MappedEntry(
                        rs.getInt(1),
                        trimToNull(rs.getString(2)),
                        trimToNull(rs.getString(3)),
                        rs.getInt(4),
                        trimToNull(rs.getString(5)),
                        trimToNull(priv.getCode()),
                        rs.getInt(7),
                        version));
            }
       
        } finally {
            try{
                rs.close();
            } catch(SQLException ex) {}
        }
       
        return list;
    }
   
    /**
     * Returns s.trim() rather than null for blank text: "  ab " becomes "ab" and "   " becomes an
     * empty string; only null input yields null.
     */
    private String trimToNull(String s) throws SQLException {
        return (s==null)?null:s.trim();   
    }
   
    /**
     * With a non-null originalName, first runs one statement for the existing entry and returns
     * once it commits. If that fails with the decoded marker in its message, it runs a statement
     * on originalName and goes on to the add path. The add path tries a command with the local
     * name and falls back to one without it.
     */
    public void applyChange(MappedEntry entry, String originalName) throws Exception {
       
        String sql;
        StringBuffer cmd1=new StringBuffer();
        StringBuffer cmd2=new StringBuffer();
        StringBuffer command=new StringBuffer();
       
        // The earlier auto-commit value is saved here so the finally block restores exactly that
        // value.
        boolean isAuto = accessor.getConnection().getAutoCommit();
        accessor.getConnection().setAutoCommit(false);
        boolean shouldRetry=false, ok=false;
        try {
           
                // issue the command for the existing entry
            if(originalName!=null) {
               
                if(!originalName.equals(entry.getName())) {
                    command.append(decode("")).append(originalName).append(decode("")).append(entry.getName()).append(decode(""));
                }
                command.append(decode("")).append(entry.getName()).append(decode(""));
               
                if(entry.getLocalName()!=null) {
                    // A non-null local name is appended only when it differs from a decoded value;
                    // a null local name appends a different decoded fragment instead.
                    if(!entry.getLocalName().equals(decode(""))) {
                        command.append(decode("")).append(entry.getLocalName()).append(decode(""));
                    }
                } else {
                    command.append(decode(""));
                }
               
                StringBuffer options=new StringBuffer();
                // The port wins over the id: with port 0 and id 5, only the id fragment followed
                // by 5 is written.
                if(entry.getPort()>0) {
                    options.append(new StringBuffer().append(decode("")).append(entry.getPort()).toString());
                } else {
                    options.append(new StringBuffer().append(decode("")).append(entry.getId()).toString());
                }
                   
                if(entry.getVersion()>0) options.append(new StringBuffer().append(decode("")).append(entry.getVersion()).append("").toString());
                if(entry.getDescription()!=null) options.append(new StringBuffer().append(decode("")).append(entry.getDescription()).append("").toString());
                   
                // GUEST adds no option; any other level appends its code between two decoded
                // fragments.
                PermissionLevel priv = PermissionLevel.fromLabel(entry.getLevel());
                if(priv!=PermissionLevel.GUEST) {
                    options.append(new StringBuffer().append(decode("")).append(priv.getCode()).append(decode("")).toString());
                }
               
                command.append(' ').append(options);
               
                sql = command.toString();
                   
                try {
                    accessor.executeImmediate(sql);
                    accessor.commit();
                    ok=true;
                } catch(SQLException ex) {
                    // Only a lower-cased message containing the decoded marker leads on to the add
                    // path; any other error is rolled back and rethrown.
                    if (ex.getMessage().toLowerCase().indexOf(decode("")) > -1) {
                           
                            // Run the statement for the original name, then
                            // continue with adding the entry below.
                        String lowerCase = new StringBuffer().append(decode("")).append(originalName).toString();
                        accessor.executeImmediate(lowerCase);
                        accessor.commit();
                    } else {
                       
                       try  {
                           accessor.rollback();
                       } catch(SQLException rollbackEx) {}
                           
                        throw ex;
                    }
                }
                   
                // ok is set only after a successful commit, so this return skips the add path
                // while the finally block still restores auto-commit.
                if(ok) return;
            }
               
                // Add the entry: cmd2 carries the alias, cmd1 does not.
            cmd1.append(decode("")).append(entry.getName()).append("");
            // cmd2 carries the local name when there is one and cmd1 never does; both then receive
            // the same option text.
            cmd2.append(decode("")).append(entry.getName()).append(decode(""));
               
            if(entry.getLocalName()!=null) cmd2.append(decode("")).append(entry.getLocalName()).append("");
            cmd1.append(decode(""));
            cmd2.append(decode(""));
           
            command=new StringBuffer();

                // Options begin here
            StringBuffer options=new StringBuffer();
            // Same option rules as the update path above: port before id, version only when
            // positive, description only when non-null, and no level option for GUEST.
            if(entry.getPort()>0) {
                options.append(new StringBuffer().append(decode("")).append(entry.getPort()).toString());
            } else {
                options.append(new StringBuffer().append(decode("")).append(entry.getId()).toString());
            }
               
            if(entry.getVersion()>0) options.append(new StringBuffer().append(decode("")).append(entry.getVersion()).append("").toString());
            if(entry.getDescription()!=null) options.append(new StringBuffer().append(decode("")).append(entry.getDescription()).append("").toString());
               
            PermissionLevel priv = PermissionLevel.fromLabel(entry.getLevel());
            if(priv!=PermissionLevel.GUEST) {
                options.append(new StringBuffer().append(decode("")).append(priv.getCode()).append(decode("")).toString());
            }
           
            command.append(' ').append(options);
           
            cmd1.append(command);
            cmd2.append(command);
           
                // issue the cmd2
            sql = cmd2.toString();
            // If cmd2 fails with the marker, cmd1 runs and shouldRetry is set; if cmd1 also fails,
            // the outer catch rolls back and rethrows.
            try {
                accessor.executeImmediate(sql);
                accessor.commit();
            } catch(SQLException ex) {
                if (ex.getMessage().toLowerCase().indexOf(decode("")) > -1) {
                       
                        // Retry without the alias.
                    sql = cmd1.toString();
                    accessor.executeImmediate(sql);
                    accessor.commit();
                       
                    shouldRetry=true;
                } else {
                   
                    try  {
                        accessor.rollback();
                    } catch(SQLException rollbackEx) {}
                       
                    throw ex;
                }
            }

           
        } catch(Exception e) {
            // Every exception, including the ones rethrown above, causes one more rollback, whose
            // own failure is ignored, before it propagates.
            try  { accessor.rollback(); } catch(SQLException rollbackEx) {}
            throw e;
        } finally {
            try {
                accessor.getConnection().setAutoCommit(isAuto);
            } catch(SQLException ex) {}
           
                // The entry was added without its alias.
            if(shouldRetry) {
                if (entry.getLocalName() != null) {
                    throw new Exception(decode(""));
                }
            }
        }
    }
   
    /**
     * Null input or trimmed text shorter than 4 gives null. Otherwise the first of the first four
     * chars that is not '-' picks MANAGER, USER, ADMIN or SUPERUSER in that order; "--x-" gives
     * ADMIN and "----" gives GUEST, and chars after the fourth are ignored.
     */
    public static PermissionLevel parseKind(String s) {
        if(s==null || s.trim().length()<4) return null;
       
        if(s.trim().charAt(0)!='-') return PermissionLevel.MANAGER;
        if(s.trim().charAt(1)!='-') return PermissionLevel.USER;
        if(s.trim().charAt(2)!='-') return PermissionLevel.ADMIN;
        if(s.trim().charAt(3)!='-') return PermissionLevel.SUPERUSER;
        return PermissionLevel.GUEST;
    }
   
    /**
     * Runs a decoded statement on the entry's name and, if the error message contains the decoded
     * marker, runs an alternate one; other errors and a failure of the alternate propagate. There
     * is no explicit commit, so the outcome depends on the accessor's auto-commit setting.
     */
    public void dropObject(MappedEntry entry) throws SQLException {
           
        String sql,sql1;
        try {
            sql=new StringBuffer().append(decode("")).append(entry.getName()).toString();
            accessor.executeImmediate(sql);
        } catch(SQLException e) {
               
            if (e.getMessage().toLowerCase().indexOf(decode("")) > -1) {
                   
                    // Fall back to the alternate statement.
                sql1=new StringBuffer().append(decode("")).append(entry.getName()).toString();
                accessor.executeImmediate(sql1);
            } else {
                throw e;
            }
        }
    }
   
   
    /**
     * Same XOR scheme as other decode helpers but with its own keys: index 6 gives 6 % 5 = 1, so
     * key 12; a one-char input is handled in a single pass.
     */
    private static String decode(String source){
        char decodedChars[] = source.toCharArray();
        boolean b = decodedChars.length != 1;
        for(int i = 0; b 
            ? i < decodedChars.length
            : i >= 0;
            i++){
            char c = decodedChars[i];
            int j = i % 5;
            int key;
            switch(j){
            case 0:
                key = 124;
                break;
           
            case 1:
                key = 12;
                break;
           
            case 2:
                key = 115;
                break;
           
            case 3:
                key = 122;
                break;
           
            default:
                key = 40;
                break;
            }
            decodedChars[i] = (char)(c ^ key);
            if(!b)
                return new String(decodedChars);
        }
        return new String(decodedChars);
    }
   

}
