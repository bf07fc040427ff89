package com.alvino.sqlexplorer.report;

/**
 * A report that the server manager lists under a server: its name, its
 * title, and the document that shows it.
 */
public class Report {

    private final String name;
    private final String title;
    private final Class documentClass;

    public Report(String name, String title, Class documentClass) {
        this.name = name;
        this.title = title;
        this.documentClass = documentClass;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public Class getDocumentClass() {
        return documentClass;
    }
}
