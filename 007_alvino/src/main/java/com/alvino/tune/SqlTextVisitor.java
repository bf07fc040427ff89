/*
 * Rebuilds SQL text from a statement tree in pre-order, joining non-empty node names with single
 * spaces.
 */
package com.alvino.tune;

import com.alvino.semantic.informix.DefaultVisitor;
import com.alvino.semantic.informix.Features;
import com.alvino.semantic.informix.TerminalNode;

/**
 * Writes the words of a statement tree back as SQL text, in tree order.
 */
class SqlTextVisitor extends DefaultVisitor {
   private final SqlTextBuilder builder;
   StringBuffer buffer = new StringBuffer();

   SqlTextVisitor(SqlTextBuilder builder) {
      this.builder = builder;
   }

   /**
    * The parent's own name is written before its children are visited, so an operator or keyword
    * node comes ahead of its operands.
    */
   protected void visitChildren(Features parent) {
      append(parent);
      super.visitChildren(parent);
   }

   public void visit(TerminalNode node) {
      append(node);
   }

   private void append(Features node) {
      String name = node.getName();
      // A node with an empty name, such as a Marker, adds neither a word nor a space.
      if (name.length() == 0) {
         return;
      }
      if (buffer.length() > 0) {
         buffer.append(' ');
      }
      buffer.append(name);
      // The builder gets the whole text after every word, so it always holds the text built so
      // far.
      SqlTextBuilder.setText(builder, buffer.toString());
   }
}
