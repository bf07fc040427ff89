/*
 * Walks a Features tree depth-first. Every visit overload except the TerminalNode one descends
 * into the node's children in order, so a subclass can override single overloads and still reach
 * the rest of the tree. The static flag is read once at the start of each walk, and when it is set
 * each loop stops after its first child.
 */
package com.alvino.semantic.informix;

import com.alvino.semantic.SemanticNode;
import java.util.List;

public class DefaultVisitor implements Visitor {
   /**
    * Static and shared by every visitor and by RoutePlanner, which reads it at the start of its
    * methods and may flip it at the end of run; when true, each child loop here visits only the
    * first child.
    */
   public static boolean flag;

   
   public void visit(Features node) {
      visitChildren(node);
   }

   
   public void visit(TaggedNode node) {
      visitChildren(node);
   }

   /**
    * Takes the flag's value once at entry, so a change made while the children are visited does
    * not stop this loop. An empty child list visits nothing, and a child that is not a Features
    * throws ClassCastException at the cast.
    */
   protected void visitChildren(Features parent) {
	   boolean flag = DefaultVisitor.flag;
	   List list = parent.getChildren();
      int i = 0;
      while (i < list.size()) {
         Features child = (Features) list.get(i);
         child.accept(this);
         i++;
         if (flag) {
            break;
         }
      }
   }

   public void visit(ColumnLink node) {
      visitChildren(node);
   }

   public void visit(ColumnRef node) {
      visitChildren(node);
   }

   public void visit(ExpressionList node) {
      visitChildren(node);
   }

   public void visit(ColumnExpression node) {
      visitChildren(node);
   }

   public void visit(PredicateNode node) {
      visitChildren(node);
   }

   
   public void visit(ColumnNode node) {
      visitChildren(node);
   }

   
   public void visit(NullableNode node) {
      visitChildren(node);
   }

   /**
    * Does not descend, so the walk ends at terminal nodes whatever children they hold.
    */
   public void visit(TerminalNode node) {
   }

   
   public void visit(ExpressionNode node) {
      visitChildren(node);
   }

   
   /**
    * Repeats the visitChildren loop inline, so a subclass that overrides visitChildren does not
    * change how OwnerNode children are walked.
    */
   public void visit(OwnerNode node) {
	   boolean flag = DefaultVisitor.flag;

      List list = node.getChildren();
      int i = 0;

      while (i < list.size()) {
         Features child = (Features) list.get(i);
         child.accept(this);
         i++;
         if (flag) {
            break;
         }
      }
   }

   
   public void visit(Marker node) {
      visitChildren(node);
   }

   public void visit(ExpressionItem node) {
      visitChildren(node);
   }

   public void visit(ClauseNode node) {
      visitChildren(node);
   }

   public void visit(Group node) {
      visitChildren(node);
   }

   
   public void visit(TableNode node) {
      visitChildren(node);
   }

   
   public void visit(JoinNode2 node) {
      visitChildren(node);
   }

   
   public void visit(OperandNode node) {
      visitChildren(node);
   }

   
   public void visit(Literal node) {
      visitChildren(node);
   }

   public void visit(StatementNode node) {
      visitChildren(node);
   }

   
   public void visit(OperatorNode node) {
      visitChildren(node);
   }

   
   public void visit(FunctionNode node) {
      visitChildren(node);
   }

   
   public void visit(SubqueryNode node) {
      visitChildren(node);
   }

   
   public void visit(SortNode node) {
      visitChildren(node);
   }

   public void visit(AliasNode node) {
      visitChildren(node);
   }

   public void visit(SemanticNode node) {
      visitChildren(node);
   }

   public void visit(ValueNode node) {
      visitChildren(node);
   }

   public void visit(RuleContext node) {
      visitChildren(node);
   }
}
