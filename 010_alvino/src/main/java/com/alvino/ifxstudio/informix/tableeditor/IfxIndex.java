package com.alvino.ifxstudio.informix.tableeditor; public class IfxIndex extends javax.swing.tree.DefaultMutableTreeNode {}
