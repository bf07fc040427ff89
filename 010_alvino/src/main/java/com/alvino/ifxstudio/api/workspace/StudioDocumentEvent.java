package com.alvino.ifxstudio.api.workspace;

import java.util.EventObject;

/**
 * An event a workspace hands to its documents, identified by its code.
 */
public class StudioDocumentEvent extends EventObject {

    private int code;

    public StudioDocumentEvent(Object source, int code) {
        super(source);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
