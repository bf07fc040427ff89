package com.alvino.ifxstudio.api.workspace;

/**
 * <p>Document tab extension is a user interface component that extends the default functionality 
 * of Document tab panes.</p>
 */
public interface DocumentTabExtension {
}
