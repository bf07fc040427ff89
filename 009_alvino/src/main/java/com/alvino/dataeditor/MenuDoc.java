/*
 * Holds a document, its menu item, an action with its code, and a static flag the module reads.
 */
package com.alvino.dataeditor;

import com.alvino.ifxstudio.api.action.StudioAction;
import com.alvino.ifxstudio.api.workspace.StudioDocument;

import javax.swing.JMenuItem;

class MenuDoc {
    StudioDocument doc;
    
    JMenuItem menu;
    
    int actionCode;
    
    StudioAction action;
    /**
     * Copied into a local nop by many of InformixDataEditorModule's methods.
     */
    static boolean active;
}
