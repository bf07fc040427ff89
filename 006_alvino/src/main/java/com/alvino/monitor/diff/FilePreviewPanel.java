/*
 * A read-only tab that shows one file in a JEditorPane inside a scroll pane. showFile loads the
 * file by turning it into a URL. The tab title defaults to a static text and can be changed with
 * setTitle.
 */
package com.alvino.monitor.diff;

import com.alvino.ifxstudio.api.workspace.PanelDocument;

import java.awt.BorderLayout;
import java.io.File;
import java.io.IOException;
import java.net.URL;

import javax.swing.JEditorPane;
import javax.swing.JScrollPane;

/**
 * Read-only panel displaying the contents of a file
 */
public class FilePreviewPanel extends PanelDocument 
{
     
    /**
     * This works even though texts is declared further down, because static fields are set when
     * the class loads, before any instance field initializer runs.
     */
    private String title = texts[1];
    final JEditorPane editor = new JEditorPane();

    public FilePreviewPanel() {
        setLayout(new BorderLayout());

        JScrollPane scroller = new JScrollPane();
        add(scroller);

        editor.setEditable(false);
        editor.setContentType(texts[0]);
        
        scroller.setViewportView(editor);
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTabTitle() {
        return getTitle();
    }

    /**
     * An IOException is printed and not passed on, so callers get no sign that loading failed.
     */
    public void showFile(File file) {
        try {
            URL url = file.toURL();
            editor.setPage(url);
        } catch (IOException e) {
            e.printStackTrace();
        }
        
    }

    static private String[] texts = { "".intern(), "".intern() };
}
