package com.alvino.servermanager;

import javax.swing.JTable;

/**
 * The nodes of the group chosen in the server manager.
 */
class NodeTableModel extends ObjectTableModel {

    NodeTableModel(ServerManagerPanel owner, JTable table) {
        super(owner, table);
    }
}
