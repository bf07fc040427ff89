/*
 * Holds the state of one version control change: a kind code (ADDED, MODIFIED or DELETED), a path,
 * an author, the affected files and an optional message, each readable and replaceable through
 * plain accessors.
 */
package com.alvino.versioncontrol.events;

/**
 * Event state used by version control
 *
 */
public class VersionEvent {

    public static final int ADDED = 1;
    public static final int MODIFIED = 2;
    public static final int DELETED = 3;

    protected int kind;
    protected String path;
    protected String author;
    protected String[] files;
    protected String message;

    /**
     * kind and message are reset first, then each argument goes through its setter; message stays
     * null until setMessage is called, as EventDispatcher.publish does right after construction.
     */
    public VersionEvent(int kind, String path, String author, String[] files) {
        this.kind = -1;
        this.message = null;

        setKind(kind);
        setPath(path);
        setAuthor(author);
        setFiles(files);
    }

    public int getKind() {
        return kind;
    }

    public void setKind(int kind) {
        this.kind = kind;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String[] getFiles() {
        return files;
    }

    public void setFiles(String[] files) {
        this.files = files;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

}
