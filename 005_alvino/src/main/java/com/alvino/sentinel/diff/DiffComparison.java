/*
 * Compares two sources (files, database connections, version records or any other object) by
 * reducing each side to three lowercase strings, then derives a key from them and a digest from
 * text fed in later. The constructor builds a DiffRecord for each side with createSide, wraps both
 * raw sources in a DefaultRepository, and copies the records into the left/right fields with
 * setSides, which also resets versionBuilder. Callers then pass text to setVersionText and call
 * compare, which digests that text and hands it to the repository's storage. equals and hashCode
 * use only names and hosts, while buildKey also covers versions.
 */
package com.alvino.sentinel.diff;

import com.alvino.sentinel.dbaccess.DbConnection2;
import com.alvino.sentinel.diff.repositorypojo.DefaultRepository;
import com.alvino.sentinel.diff.repositorypojo.Repository;
import com.alvino.sentinel.diff.repositorypojo.RepositoryLocator;
import com.alvino.sentinel.versioncontrol.Md5Hasher;
import com.alvino.sentinel.versioncontrol.dbobjects.VersionDetails;
import com.alvino.sentinel.versioncontrol.dbobjects.VersionRecord;

import java.io.File;
import java.net.MalformedURLException;
import java.sql.SQLException;

public class DiffComparison {
    private static final String objectTag;
    private static final String fileTag;
    private static String[] strings;

    static {
        // Each constant is the result of passing a literal through decodeChars and decodeString at
        // class load; strings[0..2] are used only by the File branch of createSide.
        String str0 = decodeString(decodeChars(""));
        String str1 = decodeString(decodeChars(""));
        String str2 = decodeString(decodeChars(""));
        String str3 = decodeString(decodeChars(""));
        String str4 = decodeString(decodeChars(""));
        objectTag = str0;
        fileTag = str1;
        strings = (new String[]{str2, str3, str4});
    }

    String leftName;
    String leftHost;
    String leftVersion;
    String rightName;
    String rightHost;
    String rightVersion;
    String description;
    private Repository repository = null;

    public Repository getRepository() {
        return repository;
    }

    /**
     * Both records are built before the repository exists, so createSide cannot rely on it.
     * versionBuilder, declared further down, is already set here because field initializers run
     * before the constructor body.
     */
    public DiffComparison(Object p_oldSource, Object p_newSource) {
        DiffRecord left = this.createSide(p_oldSource);
        DiffRecord right = this.createSide(p_newSource);
        this.repository = new DefaultRepository(this);
        this.repository.setLeft(p_oldSource);
        this.repository.setRight(p_newSource);
        this.setSides(left, right);
    }

    /**
     * Fills path, oldPath and newPath by the runtime type of the source; setSides later reads them
     * as name, host and version.
     */
    public DiffRecord createSide(Object p_object) {
        DiffRecord rc = new DiffRecord(this);
        if (p_object instanceof File) {
            File file = (File) p_object;
            rc.setPath(strings[1] + file.getName());
            rc.setNewPath(strings[0]);
            try {
                rc.setOldPath(file.toURL().getHost());
            } catch (MalformedURLException ex) {
                // If the URL cannot be built, oldPath falls back to a constant, the trace is
                // printed and the record is still returned.
                rc.setOldPath(strings[2]);
                ex.printStackTrace();
            }
            return rc;
        } else if (p_object instanceof DbConnection2) {
            DbConnection2 conn = (DbConnection2) p_object;
            // This check sits inside the DbConnection2 branch, so a VersionRecord that is not also
            // a DbConnection2 falls through to the toString case.
            if (p_object instanceof VersionRecord) {
                VersionRecord versionRecord = (VersionRecord) p_object;
                rc.setLabel(fileTag);
                // The version id is set first as a fallback; on success it is overwritten by the
                // details' newPath. If getDetails throws, newPath stays the id and path and
                // oldPath stay unset.
                rc.setNewPath(String.valueOf(versionRecord.getVersionId()));
                try {
                    VersionDetails vd = versionRecord.getDetails();
                    rc.setPath(vd.getPath());
                    rc.setOldPath(vd.getOldPath());
                    rc.setNewPath(vd.getNewPath());
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            } else {
                rc.setPath(conn.getDatabaseName());
                rc.setOldPath(conn.getConnectionInfo().getSchemaInfo().getSchemaName());
                rc.setNewPath(conn.getConnectionInfo().getSchemaInfo().getSchemaVersion());
            }
            return rc;
        }
        // A null source leaves every field unset, which setSides turns into empty strings.
        if (p_object != null) {
            rc.setPath(p_object.toString());
        }
        return rc;
    }

    /**
     * Feeds all six normalized fields in a fixed left-then-right order, so sides differing only in
     * letter case give the same key, while version changes do alter it.
     */
    public String buildKey() {
        Md5Hasher hasher = new Md5Hasher();
        hasher.reset();
        hasher.update(this.leftName);
        hasher.update(this.leftHost);
        hasher.update(this.leftVersion);
        hasher.update(this.rightName);
        hasher.update(this.rightHost);
        hasher.update(this.rightVersion);
        return hasher.digestHex();
    }

    private void setSides(DiffRecord p_oldData, DiffRecord p_newData) {
        this.leftName = normalize(p_oldData.getPath());
        this.leftHost = normalize(p_oldData.getOldPath());
        this.leftVersion = normalize(p_oldData.getNewPath());
        this.rightName = normalize(p_newData.getPath());
        this.rightHost = normalize(p_newData.getOldPath());
        this.rightVersion = normalize(p_newData.getNewPath());
        // Discards any text fed to versionBuilder before the sides were set.
        this.versionBuilder.reset();
    }

    /**
     * For example null becomes "" and "Main.JAVA" becomes "main.java".
     */
    private String normalize(String p_string) {
        if (p_string == null) {
            p_string = "";
        }
        return p_string.toLowerCase();
    }

    Md5Hasher versionBuilder = new Md5Hasher();
    private String comparisonResult;

    public String getComparisonResult() {
        return this.comparisonResult;
    }

    /**
     * The locator is attached before getStorage is called, on every call.
     */
    public void compare() {
        this.comparisonResult = this.versionBuilder.digestHex();
        this.getRepository().setLocator(RepositoryLocator.getLocator());
        this.getRepository().getStorage().store(this.comparisonResult);
    }

    public void setVersionText(String p_text) {
        this.versionBuilder.update(p_text);
    }

    /**
     * Versions and description are left out, so two comparisons differing only in version hash
     * alike and are equal. The null branches only matter when these package-visible fields are
     * assigned directly, since setSides never stores null.
     */
    public int hashCode() {
        int prime = 31;
        int result = 1;
        result = prime * result + (this.leftName == null ? 0 : this.leftName.hashCode());
        result = prime * result + (this.leftHost == null ? 0 : this.leftHost.hashCode());
        result = prime * result + (this.rightName == null ? 0 : this.rightName.hashCode());
        result = prime * result + (this.rightHost == null ? 0 : this.rightHost.hashCode());
        return result;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        } else if (obj == null) {
            return false;
        } else if (this.getClass() != obj.getClass()) {
            return false;
        } else {
            DiffComparison other = (DiffComparison) obj;
            if (this.leftName == null) {
                if (other.leftName != null) {
                    return false;
                }
            } else if (!this.leftName.equals(other.leftName)) {
                return false;
            }

            if (this.leftHost == null) {
                if (other.leftHost != null) {
                    return false;
                }
            } else if (!this.leftHost.equals(other.leftHost)) {
                return false;
            }

            if (this.rightName == null) {
                if (other.rightName != null) {
                    return false;
                }
            } else if (!this.rightName.equals(other.rightName)) {
                return false;
            }

            return this.rightHost == null ? other.rightHost == null : this.rightHost.equals(other.rightHost);
        }
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Returns the literal's characters unchanged; all the work is in decodeString.
     */
    private static char[] decodeChars(String p_key) {
        char[] key = p_key.toCharArray();

        return key;
    }

    private static String decodeString(char[] p_key) {
        int len = p_key.length;

        for (int i = 0; i < len; i++) {
            // each char is XORed with a key cycling over five values
            int keyNo = i % 5;
            // For i = 7, keyNo is 2, so that character is XORed with 84.
            int key = (keyNo == 0 ? 94 : (keyNo == 1 ? 102 : (keyNo == 2 ? 84 : (keyNo == 3 ? 43 : 97))));
            p_key[i] = (char) (p_key[i] ^ key);
        }

        // Interning makes equal results share one String instance.
        return (new String(p_key)).intern();
    }
}
