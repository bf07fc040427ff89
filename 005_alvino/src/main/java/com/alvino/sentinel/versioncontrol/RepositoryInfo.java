/*
 * Holds a repository URL that is fixed at construction, plus a branch and a revision that start as
 * null and can be set later.
 */
package com.alvino.sentinel.versioncontrol;

public class RepositoryInfo {
    private String url;
    private String branch;
    private String revision;

    public RepositoryInfo(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public String getRevision() {
        return revision;
    }

    public void setRevision(String revision) {
        this.revision = revision;
    }

    public String getBranch() {
        return branch;
    }

    public void setBranch(String branch) {
        this.branch = branch;
    }

}
