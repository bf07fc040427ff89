package com.alvino.ifxstudio.informix.tableeditor; public class IfxConstraint extends javax.swing.tree.DefaultMutableTreeNode {}
