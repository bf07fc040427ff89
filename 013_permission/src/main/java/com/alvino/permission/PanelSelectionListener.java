/*
 * Keeps the permission document's detail area in step with the selection in its main table: title
 * label, list table and the remove and apply buttons. Outside alternate mode, a single selected
 * row is mapped through the sorter to its model row, whose items fill the list table and whose
 * first item names the title. Any other selection clears or retitles the detail area. Apply always
 * ends disabled.
 */
package com.alvino.permission;

import com.alvino.ifxstudio.api.db.DatabaseObject;
import com.alvino.ifxstudio.util.TableSorter;

import java.util.List;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class PanelSelectionListener implements ListSelectionListener {

    private final PermissionDocument panel;

    PanelSelectionListener(PermissionDocument panel) {
        this.panel = panel;
    }

    /**
     * <p>Called whenever the value of the selection changes.</p>
     *
     * @param e the event that characterizes the change.
     */
    public void valueChanged(ListSelectionEvent e) {
        boolean alternate = Settings.alternateMode;
        int selectedCount = panel.table.getSelectedRows().length;

        if (!alternate) {
            if (selectedCount == 1) {
                int row = panel.table.getSelectedRow();
                // When sorted, view and model row numbers differ (view row 0 may be model row 3),
                // so modelIndex converts before reading the model.
                int modelIdx = ((TableSorter)panel.table.getModel()).modelIndex( row );
                List l = panel.tableModel.getRowItems( modelIdx );
                // Assumes the row has at least one item; the first item's object supplies type and
                // name for the title.
                DatabaseObject dbo = ((PermissionItem)l.get( 0 )).databaseObject;

                PermissionDocument.getTitleLabel( panel ).setText( decodeString( "" ) + dbo.getTypeDescription().toLowerCase() + decodeString( "" ) +
                        decodeString( "" ) +
                        dbo.getName() + ""
                );
                PermissionDocument.getListTable( panel ).setData( l );

                PermissionDocument.getRemoveButton( panel ).setEnabled( true );
                PermissionDocument.getApplyButton( panel ).setEnabled( false );
                // Returning here skips the shared tail, so apply is disabled just above instead.
                return;
            }
            selectedCount = panel.table.getSelectedRows().length;
        }

        if( selectedCount > 1 ) {
            PermissionDocument.getTitleLabel( panel ).setText( decodeString( "" ) );
            PermissionDocument.getListTable( panel ).setData( (List)null );

            PermissionDocument.getRemoveButton( panel ).setEnabled( true );
            // In alternate mode a multi-row selection gets its own title and keeps remove
            // disabled.
            if( alternate ) {
                PermissionDocument.getTitleLabel( panel ).setText( decodeString( "" ) );
                PermissionDocument.getRemoveButton( panel ).setEnabled( false );
            }
        } else {
            // Reached with no selection, or with one row in alternate mode.
            PermissionDocument.getTitleLabel( panel ).setText( decodeString( "" ) );
            PermissionDocument.getRemoveButton( panel ).setEnabled( false );
        }

        PermissionDocument.getApplyButton( panel ).setEnabled( false );
    }

    // XOR-decodes a string constant
    private static String decodeString(String value) {
        char[] chars = value.toCharArray();
        int i = 0;
        while (i < chars.length) {
            // Each character is XORed with one of five key characters chosen by position modulo 5,
            // so output length equals input length.
            chars[i] ^= ((i % 5) == 0) ? '6' :
                    ((i % 5) == 1) ? (char) 0x1c :
                            ((i % 5) == 2) ? '1' :
                                    ((i % 5) == 3) ? '/' : '[';
            i++;
        }
        return new String(chars);
    }
}
