/*
 * Adds table masking to the explorer tree: matchNode limits it to table and table-folder nodes,
 * and performCustomAction asks through MaskingOptionsDialog whether to mask in place or export,
 * then opens the matching wizard. The static flag ParameterBinder.bypass switches that method onto
 * a path that skips its checks and wizard launch.
 */
package com.alvino.datamasking.model;

import com.alvino.dataeditor.IconLoader2;
import com.alvino.datamasking.wizard.MaskingOptionsDialog;
import com.alvino.datamasking.wizard.exportmasking.ExportMaskingWizard;
import com.alvino.datamasking.wizard.inplacemasking.InPlaceMaskingWizard;
import com.alvino.ifxstudio.api.action.ActionPool;
import com.alvino.ifxstudio.api.action.StudioAction;
import com.alvino.ifxstudio.api.db.DatabaseObject;
import com.alvino.ifxstudio.api.explorer.CustomActionEvent;
import com.alvino.ifxstudio.api.explorer.NodeExtension;
import com.alvino.ifxstudio.api.explorer.StudioNode;
import com.alvino.ifxstudio.api.workspace.StudioApplication;

import java.awt.Cursor;

import javax.swing.Icon;
import javax.swing.KeyStroke;

public class MaskingNodeExtension implements NodeExtension {
    public static final String extensionKey = "";
    public static final String nodeKey = "";
    private static final String actionKey = "";
    /**
     * ActionPool.newCode hands out these codes at class load, so their values are known only at
     * run time and the checks below compare against the fields.
     */
    static final int inPlaceActionCode = ActionPool.newCode(decodeString(""));
    static final int exportActionCode = ActionPool.newCode(decodeString(""));
    public static final StudioAction inPlaceAction = new StudioAction(inPlaceActionCode, decodeString(""), decodeString(""), decodeString(""), IconLoader2.getIcon(decodeString("")), KeyStroke.getKeyStroke(71, 8));
    /**
     * Both actions are built with the same key code and modifier, so they share one keystroke.
     */
    public static final StudioAction exportAction = new StudioAction(exportActionCode, decodeString(""), decodeString(""), decodeString(""), IconLoader2.getIcon(decodeString("")), KeyStroke.getKeyStroke(71, 8));
    public static final StudioAction maskAction = new StudioAction(4, decodeString(""), null, decodeString(""), (Icon) null, (KeyStroke) null);
    /**
     * Only the in-place action is listed here, though the export code is also accepted as
     * supported.
     */
    public static final StudioAction[] customActions = {inPlaceAction};

    /**
     * A null node fails the instanceof test and yields false, and any other node type is rejected
     * before its type is read.
     */
    public boolean matchNode(StudioNode studioNode) {
        if (!(studioNode instanceof DatabaseObject)) {
            return false;
        }
        DatabaseObject databaseObject = (DatabaseObject) studioNode;
        return databaseObject.getType() == DatabaseObject.TABLE || databaseObject.getType() == DatabaseObject.FOLDER_TABLE;
    }

    /**
     * The same shared array is returned for every node, so a caller that alters it changes what
     * all nodes get.
     */
    public StudioAction[] getCustomActions(StudioNode studioNode) {
        return customActions;
    }

    /**
     * The node is ignored, and only the two allocated codes count.
     */
    public boolean isActionSupported(StudioNode studioNode, int actionCode) {
        return actionCode == inPlaceActionCode || actionCode == exportActionCode;
    }

    public boolean isActionEnabled(StudioNode studioNode, int actionCode) {
        return actionCode == inPlaceActionCode || actionCode == exportActionCode;
    }

    public int performCustomAction(StudioNode studioNode, CustomActionEvent customActionEvent) {
        boolean guard = ParameterBinder.bypass;
        int supported = isActionSupported(studioNode, customActionEvent.getActionCode()) ? 1 : 0;
        // With the flag clear, an unsupported code returns 0 before any dialog is shown.
        if (!guard) {
            if (supported == 0) {
                return 0;
            }
            supported = customActionEvent.getActionCode();
        }
        // With no current workspace nothing is shown and 1 is returned.
        if (StudioApplication.getCurrentWorkspace() != null) {
            MaskingOptionsDialog maskingOptionsDialog = new MaskingOptionsDialog();
            maskingOptionsDialog.setVisible(true);
            // The dialog's answer is read as soon as setVisible returns and turned into 0 or 1.
            int result = maskingOptionsDialog.isConfirmed() ? 1 : 0;
            if (!guard) {
                if (result != 0) {
                    // The frame's cursor is saved before the switch to the wait cursor, and the
                    // finally block puts it back even if a wizard throws.
                    Cursor cursor = StudioApplication.getCurrentFrame().getCursor();
                    try {
                        StudioApplication.getCurrentFrame().setCursor(Cursor.getPredefinedCursor(3));
                        // The cast needs a DatabaseObject, the only kind matchNode accepts, so any
                        // other node throws ClassCastException here.
                        int type = ((DatabaseObject) studioNode).getType();
                        if (!guard) {
                            // For type 101 the object is opened on its own: a selected second
                            // radio picks the in-place wizard, otherwise the export wizard opens,
                            // and 1 is returned either way.
                            if (type == 101) {
                                if (maskingOptionsDialog.getSecondRadio().isSelected()) {
                                    InPlaceMaskingWizard.openObject((DatabaseObject) studioNode);
                                    if (!guard) {
                                        return 1;
                                    }
                                }
                                ExportMaskingWizard.openForObject((DatabaseObject) studioNode);
                                if (!guard) {
                                    return 1;
                                }
                            }
                            // Every other type becomes a one-element array so the node-list wizard
                            // entry points can be used.
                            type = 1;
                        }
                        DatabaseObject[] databaseObjects = new DatabaseObject[type];
                        databaseObjects[0] = (DatabaseObject) studioNode;
                        // The labelled block lets an unselected second radio break straight to the
                        // export call, while a selected one opens the in-place wizard and returns.
                        selection: {
                            if (!guard) {
                                if (!maskingOptionsDialog.getSecondRadio().isSelected()) {
                                    break selection;
                                }
                                InPlaceMaskingWizard.openNodes(databaseObjects);
                            }
                            if (!guard) {
                                return 1;
                            }
                        }
                        ExportMaskingWizard.openForNodes(databaseObjects);
                    } finally {
                        StudioApplication.getCurrentFrame().setCursor(cursor);
                    }
                    return 1;
                }
                // With the flag clear, a dialog that was not confirmed also returns 1.
                result = 1;
            }
            // With the flag set, the dialog's 0 or 1 is returned and no wizard is opened.
            return result;
        }
        return 1;
    }

    public Class getDocumentClass(int documentType) {
        return null;
    }

    /**
     * The incoming icon is returned unchanged, whatever the node or action code.
     */
    public Icon getIcon(StudioNode studioNode, Icon icon, int actionCode) {
        return icon;
    }

    // XORs each character with a rotating five-value key
    private static String decodeString(String str) {
        char[] chars = str.toCharArray();
        int length = chars.length;
        if (length == 0) return new String(chars);
        int i = 0;
        boolean checkEnd = length > 1;
        while (true) {
            if (checkEnd) {
                if (i >= length) {
                    return new String(chars);
                }
                checkEnd = false;
                continue;
            }
            char[] target = chars;
            int index = i;
            while (true) {
                char current = target[index];
                char c;
                // This routine uses the same loop as the openers but with its own five key values,
                // so index 6 uses the second value.
                switch (i % 5) {
                    case 0:
                        c = '^';
                        break;
                    case 1:
                        c = '5';
                        break;
                    case 2:
                        c = '/';
                        break;
                    case 3:
                        c = '[';
                        break;
                    default:
                        c = 'm';
                        break;
                }
                target[index] = (char) (current ^ c);
                i++;
                if (length != 0) {
                    checkEnd = true;
                    break;
                }
                target = chars;
                index = length;
            }
        }
    }
}
