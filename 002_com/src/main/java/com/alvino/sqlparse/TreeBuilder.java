/*
 * Turns a flat sequence of operand nodes and operator token types into a tree of ParseNodes, in
 * the manner of a shift-reduce precedence parser. It keeps operand ParseNodes on nodeStack and
 * boxed token types on typeStack. Callers push nodes with pushNode and feed tokens through
 * reduceWhile. reduceTop folds the top type and one or two nodes into a new node, reduceAll folds
 * what is left, and popNode returns the finished tree.
 */
package com.alvino.sqlparse;

import java.util.Stack;

public class TreeBuilder {
    // LIFO: last in/first out
    Stack                 typeStack = new Stack();
    Stack                 nodeStack = new Stack();

    private static boolean traceEnabled;

    public static void setTraceEnabled( boolean enabled ) {
        traceEnabled = enabled;
    }

    /**
     * Returns -1 on an empty type stack; otherwise the top type's category minus that of type2.
     */
    int depthDelta(int type2) {
        if( this.typeStack.isEmpty() ) return -1;

        int dept1 = ParseNode.typeCategory(type2);
        int dept2 = ParseNode.typeCategory(((Integer)this.typeStack.peek()).intValue());

        return dept2 - dept1;
    }

    int topPrecedence() {
        if( this.typeStack.isEmpty() ) return 0;
        return ParseNode.typeCategory(((Integer)this.typeStack.peek()).intValue());
    }

    void pushNode(ParseNode node) {
        this.nodeStack.push(node);
    }

    /**
     * Drains the given stack, which is left empty, so tokens are handled in reverse of the order
     * they were pushed.
     */
    void reduceWhile(Stack nodes) {
        if( nodes == null )
            return;

        while ( !nodes.isEmpty() ) {
            SqlToken t = (SqlToken)nodes.pop();
			int lastType = normalizeType(t.getType());
            if( this.isTypeStackEmpty() ) {
                this.pushType(lastType);
                continue;
            }
			
            int next = this.topPrecedence();
            
            int prev = ParseNode.typeCategory(lastType);
			// The new type is pushed before the test, so reduceTop below consumes this very type.
			this.pushType(lastType);
            
            if( next >= prev )
                continue;
            // Reached when the new type's category is above the previous top's: with top category
            // 2 and new category 5, the new type is folded at once with the top nodes.
            this.reduceTop();
        }
    }

    void pushType(int newType) {
        Integer obj = new Integer(newType);
        this.typeStack.push(obj);
    }

    public static int normalizeType( int type ) {
        switch( type ) {
        case 135:
            return( 267 );
        case 136:
            return( 268 );
        default:
            return( type );
        }
    }
    
    void pushNormalizedType( int type ) {
        this.pushType( normalizeType( type ));
    }        

    boolean isTypeStackEmpty() {
        return this.typeStack.isEmpty();
    }

    /**
     * Needs a non-empty type stack, or Stack.pop throws EmptyStackException.
     */
    void reduceTop() {
        int type = ((Integer)this.typeStack.pop()).intValue();
        String text = ParseNode.tokenName(type);
        // Special types take one operand, all others two; fewer nodes are taken if the node stack
        // runs out.
        int len = ParseNode.isSpecialType(type) ? 1 : 2;
        ParseNode node = new ParseNode(text);
        for ( int i = 0; i < len; i++ ) {
            if( this.nodeStack.size() <= 0 )
                break;
            ParseNode t = (ParseNode)this.nodeStack.pop();
            t.setParent(node);
            node.insertChild(t);
        }

        this.nodeStack.push(node);
    }

    void reduceAll() {
        while ( !this.typeStack.isEmpty() )
            this.reduceTop();
    }

    boolean isNodeStackEmpty() {
        return this.nodeStack.isEmpty();
    }

    /**
     * Throws EmptyStackException when no node is left.
     */
    ParseNode popNode() {
        return (ParseNode)this.nodeStack.pop();
    }

}
