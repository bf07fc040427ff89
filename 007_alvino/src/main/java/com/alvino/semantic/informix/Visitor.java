/*
 * Each node class's accept calls visit(this), and Java picks the overload from the static type of
 * this at compile time, so a new node kind needs its own method here, which every implementing
 * class must then supply.
 */
package com.alvino.semantic.informix;

import com.alvino.semantic.SemanticNode;

/**
 * Walks the tree of an SQL statement: one method a kind of node.
 */
public interface Visitor {
	/**
	 * The overload for a node whose static type is the base Features class.
	 */
	void visit(Features node);

	void visit(TaggedNode node);

	void visit(ColumnLink node);

	void visit(ColumnRef node);

	void visit(ExpressionList node);

	void visit(ColumnExpression node);

	void visit(PredicateNode node);

	void visit(ColumnNode node);

	void visit(NullableNode node);

	void visit(TerminalNode node);

	void visit(ExpressionNode node);

	void visit(OwnerNode node);

	void visit(Marker node);

	void visit(ExpressionItem node);

	void visit(ClauseNode node);

	void visit(Group node);

	void visit(TableNode node);

	void visit(JoinNode2 node);

	void visit(OperandNode node);

	void visit(Literal node);

	void visit(StatementNode node);

	void visit(OperatorNode node);

	void visit(FunctionNode node);

	void visit(SubqueryNode node);

	void visit(SortNode node);

	void visit(AliasNode node);

	void visit(SemanticNode node);

	void visit(ValueNode node);

	void visit(RuleContext node);
}
