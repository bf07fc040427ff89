package com.alvino.ifxstudio.informix.tableeditor; public class IfxColumn extends javax.swing.tree.DefaultMutableTreeNode {}
