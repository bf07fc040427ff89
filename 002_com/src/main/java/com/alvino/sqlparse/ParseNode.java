/*
 * Builds and queries a tree of parse nodes in which each node holds child nodes, SqlNode2 leaves,
 * and an optional token list that serves as name context for searches. Callers grow the tree with
 * the add and insert methods, which set the child's parent link; adoptChild also records an owner
 * so collapseChildren can later lift that child one level up. findLeaves and search gather leaves
 * depth-first, a node's own leaves before its children's, and search caches that gathered list in
 * allLeaves. The qualified search path walks the children and merges each ancestor's token list
 * into the one it passes down. Static helpers map numeric token types to categories and names.
 */
package com.alvino.sqlparse;

import antlr.Token;

import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Vector;

/**
 *  The node strucutres in a parse tree.
 */
public class ParseNode
{
 /**
  * FLAG_BIT = 1
  */
 public final static int FLAG_BIT = 1;


    /**
     * The name of a node basically tells us what type of node is
     * represented.  It is not required that every node have a name.
     * Instead, nodes may be identified by their position in their
     * parent's child list.
     */
    String name;
    /**
     * Set and read only through setAlias and getAlias; nothing else in the class uses it.
     */
    private String alias;

    /**
     * Set by every add and insert method and by collapseChildren; matchesInScope climbs this link,
     * and a null parent marks the root.
     */
    private ParseNode parent;
    /**
     * Created lazily with capacity 1 by the first add, so null means no children; getChildren and
     * childCount treat null as empty.
     */
    private Vector children;
    /**
     * The node's own leaves, also created lazily; collectLeaves puts them ahead of the leaves of
     * any children.
     */
    private Vector leaves;
    /**
     * The depth-first leaf list that search builds on its first full call and reuses on later
     * calls without rebuilding it.
     */
    private Vector allLeaves;

    /**
     * Set only by adoptChild; collapseChildren compares it with the node's current parent to
     * decide whether to move the node up, and clears it once the node is moved.
     */
    private ParseNode owner;
    /**
     * Filled by buildText or addTokenNodes, and appended to the name by toString.
     */
    String text;
    /**
     * The name context for searches: passed to gps.accepts, and in searchInto merged with the
     * token lists of enclosing nodes on the way down.
     */
    Vector tokens;
    private boolean closed;

    // arrays that are returned for the members that return
    // arrays.
    private static ParseNode EMPTY_NODES [] = new ParseNode[0];
    /**
     * Shared zero-length results, so getChildren and getLeaves never return null, even for a node
     * with nothing in it.
     */
    private static SqlNode2 EMPTY_TOKENS [] = new SqlNode2[0];


 public ParseNode()
 {
 }

 public ParseNode(String name)
 {
  this();
  this.name = name;
 }


    public String getName()
    {
        return this.name;
    }

    public void setName( String name)
    {
        this.name = name;
    }

    public String getText()
    {
        return this.text;
    }

    public Vector getTokens()
    {
        return this.tokens;
    }

    public ParseNode[] getChildren()
    {
        if ( this.children == null)
            return EMPTY_NODES;
        // Builds a new array on each call, so callers can reorder it without touching the tree.
        return (ParseNode[]) this.children.toArray( new ParseNode[ this.children.size()]);
    }

    public ParseNode getChild( int index)
    {
        if ( this.children == null)
            return null;
        // Returns null when the node has no children; otherwise an index outside 0..size-1 makes
        // Vector.get throw ArrayIndexOutOfBoundsException.
        return (ParseNode) this.children.get( index);
    }

    public void setParent( ParseNode parent)
    {
        this.parent = parent;
    }

    public int childCount()
    {
        if ( this.children == null)
            return 0;
        return this.children.size();
    }

    public SqlNode2[] getLeaves()
    {
        if ( this.leaves == null)
            return EMPTY_TOKENS;
        return (SqlNode2[]) this.leaves.toArray( new SqlNode2[ this.leaves.size()]);
    }

    public SqlNode2[] findAllLeaves()
    {
        return this.findLeaves(null);
    }

    /**
     * Index 0 returns the first leaf; any other value returns the first leaf whose type equals it.
     * For example, leafAt(4) skips leaves of type 0 and 3 and returns the first leaf of type 4, or
     * null if there is none.
     */
    public SqlNode2 leafAt( int index)
    {
        if ( this.leaves == null)
            return null;

        for ( int i = 0, c = this.leaves.size(); i < c; i++)
        {
            SqlNode2 node = (SqlNode2) this.leaves.get( i);
            if ( index == 0 || node.getType() == index)
                return node;
        }
        return null;
    }

    public SqlNode2[] findLeaves( String mark)
    {
        Vector v = null;
        // Returns null only when the node has no leaves of its own and no children; a node with
        // children yields an array, which may be empty.
        if ( (v = this.collectLeaves()) == null)
            return null;
        SqlNode2[] res = (SqlNode2[]) v.toArray( new SqlNode2[ v.size()]);
        // The mark is written into the leaf objects themselves, so every other holder of those
        // leaves sees the new remark too.
        if ( mark != null)
        {
            for ( int i = 0, c = res.length; i < c; i++)
            {
                res[ i].remark = mark;
            }
        }
        return res;
    }

    private Vector collectLeaves()
    {
        // With no children, the node's own vector is returned as is rather than copied.
        if ( this.children == null)
            return this.leaves;
        Vector ret = new Vector();
        if ( this.leaves != null)
            ret.addAll( this.leaves);

        for ( Enumeration e = this.children.elements(); e.hasMoreElements();)
        {
            ParseNode node = (ParseNode) e.nextElement();
            // Recursion gives depth-first order: for a root with leaf A whose child holds B and C,
            // the result is A, B, C.
            Vector more = node.collectLeaves();
            if ( more == null)
                continue;
            ret.addAll( more);
        }
        return ret;
    }

    public void addChild( ParseNode child)
    {
        if ( child == null)
            return;
        if ( this.children == null)
            this.children = new Vector( 1);
        this.children.add( child);
        // The parent link is reset to this node, so a child added to a second node ends up
        // pointing only at the later one, while both child lists keep it.
        child.parent = this;
    }

    public void addChildren( Vector nodes)
    {
        if ( nodes == null)
            return;
        for ( Enumeration e = nodes.elements(); e.hasMoreElements();)
        {
            ParseNode node = (ParseNode) e.nextElement();
            if ( node == null)
                continue;
            if ( this.children == null)
                this.children = new Vector( 1);
            this.children.add( node);
            node.parent = this;
        }
    }

    public void insertChild( ParseNode child)
    {
        if ( child == null)
            return;
        if ( this.children == null)
            this.children = new Vector( 1);
        // Inserts at position 0, so the child comes before all existing children in traversal and
        // dump order.
        this.children.insertElementAt( child, 0);
        child.parent = this;
    }

    public void addChildNamed( ParseNode child, String name)
    {
        if ( child != null)
        {
            // The name is set before the child is added, so the new name is already in place when
            // the child joins the list.
            child.setName( name);
            this.addChild( child);
            child.parent = this;
        }
    }

    public void adoptChild( ParseNode child)
    {
        this.addChild( child);
        // Only adopted children carry an owner, which makes them candidates for the move done by
        // collapseChildren.
        child.owner = this;
    }

    public ParseNode getOwner()
    {
        return this.owner;
    }

    public void addLeaf( SqlNode2 leaf)
    {
        if ( leaf == null)
            return;
        if ( this.leaves == null)
            this.leaves = new Vector( 1);
        this.leaves.add( leaf);
    }

    public void addLeafOfKind( SqlNode2 node, int kind)
    {
        if ( node == null)
            return;
        // Sets the leaf's type, which leafAt, searchInto and matchesInScope test, whereas
        // addLeafFromToken and addTypedLeaf set flags instead.
        node.setType( kind);
        if ( this.leaves == null)
            this.leaves = new Vector( 1);
        this.leaves.add( node);
    }

    public void addLeafFromToken( Token token, int kind)
    {
        if ( token == null)
            return;
        // The leaf is always wrapped in a new SqlNode2, so the token object itself is never stored
        // as a leaf.
        SqlNode2 node = new SqlNode2( token);
        node.setFlags( kind);
        if ( this.leaves == null)
            this.leaves = new Vector( 1);
        this.leaves.add( node);
    }

    public void addToken( Token token)
    {
        this.createLeaf( token, null);
    }

    public void addTypedLeaf( SqlNode2 node, SqlNode2 type)
    {
        if ( node == null)
            return;
        // The label is taken from the node's display name before the name is replaced, so the
        // label keeps the old name; type must be non-null whenever node is.
        node.setLabel( node.getDisplayName());
        node.setName( type.getName());
        node.setFlags( 4);
        this.addLeaf( node);
    }

    public SqlNode2 createLeaf( Token token, SqlNode2 proto)
    {
        if ( token == null)
            return null;
        // With a prototype, the copy keeps the prototype's data and takes only its label, flags
        // and position from the token; without one, the node is built from the token with kind 4.
        SqlNode2 res = proto != null ? proto.copy()
                : new SqlNode2( token, 4);
        if ( proto != null)
        {
            res.setLabelFromToken( token);
            res.setFlags( 4);
            res.setPositionFromToken( token);
        }
        this.addLeaf( res);
        return res;
    }

    public void close()
    {
        this.closed = true;
    }

    void setTokens( SqlNode2 token)
    {
        if ( this.tokens == null)
        {
            // Reuses the vector when one exists, so after this call the list holds exactly this
            // one token.
            this.tokens = new Vector( 1, 1);
        }
        else
            this.tokens.clear();
        this.tokens.add( token);
    }

    void addTokenToList( SqlNode2 token)
    {
        if ( this.tokens == null)
        {
            this.tokens = new Vector( 1, 1);
        }
        this.tokens.add( token);
    }

    void copyTokens( ParseNode sib)
    {
        if ( sib == null || sib.tokens == null)
            return;
        if ( this.tokens == null)
            this.tokens = new Vector( sib.tokens.size(), 1);
        // Appends the sibling's tokens after this node's own tokens; the two vectors stay separate
        // afterwards.
        this.tokens.addAll( sib.tokens);
    }

    void shareTokens( ParseNode sib)
    {
        if ( sib == null)
            return;
        // Both nodes then hold the same vector, so a later addTokenToList or setTokens on either
        // one changes the list of both.
        this.tokens = sib.tokens;
    }

    public void addTokenToChildren( SqlNode2 nameNode)
    {
        if ( this.leaves == null || nameNode == null)
            return;
        // A node whose token list is already set stops here and does not descend, so its subtree
        // keeps whatever it had.
        if ( this.tokens != null)
            return;             // already there
        this.tokens = new Vector( 1, 1);
        this.tokens.add( nameNode);

        for ( int i = 0, c = this.leaves.size(); i < c; i++)
        {
            SqlNode2 leaf = (SqlNode2) this.leaves.get( i);
            // Only type-4 leaves with no schema are replaced; each gets a copy of nameNode
            // labelled with the leaf's own name, and the original leaf object is left unchanged.
            if ( leaf.getType() == 4 && leaf.schema == null)
            {
                String name = leaf.name;
                SqlNode2 altNode = nameNode.copy();
                altNode.setLabel( name);
                altNode.setFlags( 4);
                this.leaves.set( i, altNode);
            }
        }
        // The recursion runs after this node's leaves are handled and gives every child the same
        // nameNode.
        for ( int i = 0, c = this.children == null ? 0 : this.children.size(); i < c; i++)
        {
            ParseNode sub = (ParseNode) this.children.get( i);
            sub.addTokenToChildren( nameNode);
        }
    }

    public void dump()
    {
        this.dumpIndented( 0);
    }

    private void dumpIndented( int indent)
    {
        ParseNode[] children = this.getChildren();
        SqlNode2[] leaves = this.getLeaves();

        // Below the root, a node with no leaves and no children prints nothing at all; the root
        // always prints its header line.
        if ( indent > 0 && leaves.length == 0 && children.length == 0)
            return;
        // The padding is three spaces per level: at indent 2 the header and each leaf line start
        // with 6 spaces, and children print at 3 more.
        char[] indentArray = new char[ indent > 0 ? indent * 3 : indent * 3];
        Arrays.fill( indentArray, ' ');
        String pad = new String( indentArray);
        System.out.println( pad + "" + this.name + ""
                + joinTexts( this.tokens));
        for ( int i = 0, c = leaves.length; i < c; i++)
        {
            System.out.println( pad + leaves[ i].toString());
        }
        for ( int i = 0, c = children.length; i < c; i++)
        {
            children[ i].dumpIndented( indent + 1);
        }
    }

    public SqlNode2[] search( ParseContext gps)
    {
        Vector ret = null;
        // The token-only path runs when flag bit 0 or bit 2 is set and a qualifier is given: flags
        // 4 gives 4 & 5 = 4 and takes this path, while flags 2 gives 0 and falls through to the
        // full leaf scan.
        boolean tokensOnly = (gps.getFlags() & 5) != 0
                && !isBlank( gps.qualifier);
        if ( tokensOnly)
        {
            Vector matches = new Vector( 0);
            this.searchInto( gps, matches, this.tokens);
            // Both paths return null rather than an empty array when nothing matches.
            return matches.isEmpty() ? null
                    : (SqlNode2[]) matches.toArray( new SqlNode2[ matches.size()]);
        }

        if ( this.allLeaves == null)
            this.allLeaves = this.collectLeaves();
        if ( this.allLeaves == null)
            return null;

        for ( Enumeration e = this.allLeaves.elements(); e.hasMoreElements();)
        {
            SqlNode2 cmp = (SqlNode2) e.nextElement();
            // Each leaf is tested against this node's tokens only, not against the tokens of its
            // ancestors.
            boolean gotOne = gps.accepts( cmp, this.tokens);
            if ( !gotOne)
                continue;
            if ( ret == null)
                ret = new Vector( 1);
            ret.add( cmp);
        }
        return ret == null || ret.isEmpty() ? null
                : (SqlNode2[]) ret.toArray( new SqlNode2[ ret.size()]);
    }

    private static Vector mergeVectors( Vector vector1, Vector vector2)
    {
        // Returns one of the inputs whenever the two are the same vector or either is null or
        // empty, so the result may be shared; only when both hold data, say 2 and 3 elements, is a
        // new vector of capacity 5 built.
        if ( vector1 == vector2)
            return vector1;
        if ( vector2 == null || vector2.isEmpty())
            return vector1;
        if ( vector1 == null || vector1.isEmpty())
            return vector2;
        Vector merge = new Vector( vector1.size() + vector2.size(), 0);
        merge.addAll( vector1);
        merge.addAll( vector2);
        return merge;
    }

    public boolean containsChild( ParseNode child)
    {
        if ( this.children != null)
        {
            for ( int i = 0, c = this.children.size(); i < c; i++)
            {
                ParseNode testChild = (ParseNode) this.children.get( i);
                // Compares by identity and searches the whole subtree, not just the direct
                // children.
                if ( testChild == child)
                    return true;
                if ( testChild.containsChild( child))
                    return true;
            }
        }
        return false;
    }

    /**
     * Decides whether a leaf is resolved in an enclosing scope: a leaf of type 3 or a quoted leaf
     * matches at once; otherwise the search looks for a type-3 leaf with the same name (ignoring
     * case) among this node's leaves, then in each child's subtree except stopBefore, then climbs
     * to the parent.
     */
    private boolean matchesInScope( SqlNode2 leaf, ParseNode stopBefore)
    {
        boolean match = leaf.getType() == 3;
        if ( !match)
            match = leaf.isQuoted();
        if ( !match)
        {
            if ( this.leaves != null)
            {
                for ( int i = 0, c = this.leaves.size(); i < c; i++)
                {
                    SqlNode2 hereLeaf = (SqlNode2) this.leaves.get( i);
                    if ( hereLeaf.getType() == 3
                            && hereLeaf.name.equalsIgnoreCase( leaf.getDisplayName()))
                        return true;
                }
            }
            if ( this.children != null)
            {
                for ( int i = 0, c = this.children.size(); i < c; i++)
                {
                    ParseNode child = (ParseNode) this.children.get( i);
                    if ( child != stopBefore)
                    {
                        // Passing this node as stopBefore keeps the child from climbing back up
                        // into the scope that is already being searched.
                        if ( child.matchesInScope( leaf, this))
                            return true;
                    }
                }
            }
            // The climb ends at the root or when the parent is the node this search came from,
            // which keeps the walk from looping between a node and its parent.
            return this.parent == null || this.parent == stopBefore ? false
                    : this.parent.matchesInScope( leaf, this);

        }
        return match;
    }

    public void setAlias( String string)
    {
        this.alias = string;
    }

    public String getAlias()
    {
        return this.alias;
    }

    public void collapseChildren()
    {
        if ( this.children == null)
            return;
        // The size is read again on each pass because children are removed inside the loop.
        for ( int i = 0; i < this.children.size(); i++)
        {
            ParseNode child = (ParseNode) this.children.get( i);
            ParseNode realOwner = child.owner;
            if ( realOwner == this)
            {
                // At the root there is nowhere to move an owned child, so it stays in place and
                // only its own subtree is collapsed.
                if ( this.parent == null)
                {
                    child.collapseChildren();
                    continue;
                }
                // The index is stepped back before the removal so the next child, which shifts
                // into slot i, is not skipped.
                --i;
                this.children.remove( child);
                // The moved child is appended to the parent's list; because the parent's own loop
                // reads the size again, it will also reach this child later.
                this.parent.addChild( child);
                child.owner = null;
                child.parent = this.parent;

            }
            child.collapseChildren();
        }
    }

    private void searchInto( ParseContext gps, Vector matches, Vector tokens2)
    {
        for ( int pass = 0; pass < 2; pass++)
        {
            // Pass 0 tests this node's leaves and pass 1 recurses into its children, so matches
            // come out in depth-first order with a node's leaves first.
            Vector candidates = pass == 0 ? this.leaves : this.children;
            if ( candidates == null)
                continue;
            if ( pass == 0)
            {
                // Leaves of type 0 can match only when both a qualifier and a name are given.
                boolean checkOwner = !isBlank( gps.qualifier) && !isBlank( gps.name);
                for ( int i = 0, c = this.leaves.size(); i < c; i++)
                {
                    SqlNode2 leaf = (SqlNode2) this.leaves.get( i);
                    int type = leaf.getType();
                    boolean good = false;
                    if ( type == 4)
                    {
                        // Type-4 leaves must have a schema equal to the qualifier, ignoring case;
                        // any other leaf passes this check only if it has type 0.
                        if ( !gps.qualifier.equalsIgnoreCase( leaf.schema))
                            continue;
                        if ( this.parent == null)
                            good = gps.accepts( leaf, tokens2);
                        else
                        {
                            // leaves already resolved in an enclosing scope are skipped
                            if ( this.parent.matchesInScope( leaf, this))
                                continue;
                            good = gps.accepts( leaf, tokens2);
                        }
                        if ( good)
                            matches.add( leaf);
                        continue;
                    }
                    if ( type != 0)
                        continue;
                    if ( checkOwner)
                    {
                        // A type-0 leaf matches only when its own name equals the qualifier and
                        // gps.accepts agrees.
                        good = gps.qualifier.equalsIgnoreCase( leaf.getName());
                    }
                    if ( good)
                        good = gps.accepts( leaf, tokens2);
                    if ( good)
                        matches.add( leaf);
                }
                continue;
            }
            for ( int i = 0, c = this.children.size(); i < c; i++)
            {
                ParseNode child = (ParseNode) this.children.get( i);
                // Each level merges its own tokens into the list passed down, so a leaf three
                // levels deep is tested against the token lists of all of its ancestors.
                child.searchInto( gps, matches, mergeVectors( tokens2, this.tokens));
            }
        }
    }

    private static boolean isBlank( String s)
    {
        return s == null || s.length() == 0;
    }

    public String toString()
    {
        String ret = this.name;
        if ( this.text != null)
        {
            ret += " " + this.text;
        }
        return ret;
    }
    public HashMap collectAttributes( String quote, String empty, String zero)
    {
        HashMap atts = new HashMap();
        if ( this.tokens == null || this.tokens.isEmpty())
            return atts;
        for ( int i = 0, c = this.tokens.size(); i < c; i++)
        {
            SqlNode2 node = (SqlNode2) this.tokens.get( i);
            // Keyed by each token's source, so tokens with a blank source are dropped and a later
            // token with the same source replaces an earlier one.
            String value = node.formatName( quote, empty, zero);
            String name = node.getSource();
            if ( name != null && name.length() > 0)
                atts.put( name, value);
        }
        return atts;
    }

    // Maps each name the node uses to its copy qualified by owner and
    // database, the given defaults standing in for a missing qualifier.
    public HashMap resolveReferences( String user, String schema, String db)
    {
        HashMap refs = new HashMap();
        SqlNode2[] leaves = this.getLeaves();
        for ( int i = 0; i < leaves.length; i++)
        {
            // Only this node's own leaves are used, not those of its children; a later leaf with
            // the same name replaces an earlier one in the map.
            SqlNode2 ref = new SqlNode2( leaves[ i]);
            if ( ref.schema == null || ref.schema.length() == 0)
                ref.schema = user;
            // For a leaf with no schema or catalog, user "u", an empty schema and db "d", the copy
            // gets schema "u" and catalog "d"; a non-empty schema argument would win over db.
            if ( ref.catalog == null || ref.catalog.length() == 0)
                ref.catalog = schema != null && schema.length() > 0 ? schema : db;
            refs.put( ref.getName(), ref);
        }
        return refs;
    }

    /**
     * Returns true only for 99, 267 and 268; typeCategory puts 99 in category 4 and 267 and 268 in
     * category 12.
     */
    public static boolean isSpecialType( int type)
    {
        switch ( type)
        {
            case 99 :
            case 267 :
            case 268 :

                return true;
        }
        return false;
    }

    /**
     * Groups token types into numbered categories, several types per category; for example 135 and
     * 136 both give 8, and any type not listed gives 0.
     */
    public static int typeCategory( int type)
    {
        switch ( type)
        {
            case 19 :
            case 147 :
            case 148 :
                return 6;

            case 82 :
            case 127 :
            case 128 :
            case 130 :
            case 270 :
                return 3;

            case 99 :
                return 4;

            case 125 :
                return 10;

            case 132 :
                return 2;

            case 133 :
            case 134 :
            case 141 :
            case 142 :
            case 143 :
            case 144 :
            case 145 :
            case 146 :
                return 5;

            case 135 :
            case 136 :
                return 8;

            case 137 :
                return 7;

            case 138 :
            case 139 :
                return 9;

            case 140 :
                return 1;

            case 267 :
            case 268 :
                return 12;

            case 269 :
                return 11;

            default :
                return 0;
        }
    }




    public static String tokenName( int type)
    {
        switch ( type)
        {
            case 19 :
                return unscramble( "");
            case 82 :
                return unscramble( "");
            case 99 :
                return unscramble( "");
            case 125 :
                return unscramble( "");
            case 127 :
                return unscramble( "");
            case 128 :
                return unscramble( "");
            case 130 :
                return unscramble( "");
            case 132 :
                return unscramble( "");
            case 133 :
                return "";
            case 134 :
                return "";
            case 135 :
                return "";
            case 136 :
                return "";
            case 137 :
                return unscramble( "");
            case 138 :
                return "";
            case 139 :
                return "";
            case 140 :
                return unscramble( "");
            case 141 :
                return "";
            case 142 :
                return unscramble( "");
            case 143 :
                return unscramble( "");
            case 144 :
                return unscramble( "");
            case 145 :
                return unscramble( "");
            case 146 :
                return unscramble( "");
            case 147 :
                return unscramble( "");
            case 148 :
                return unscramble( "");
            case 267 :
                return unscramble( "");
            case 268 :
                return unscramble( "");
            case 269 :
                return unscramble( "");
            case 270 :
                return unscramble( "");
        }
        // Any type without its own case comes back as its decimal number, so tokenName(5) returns
        // "5".
        return Integer.toString( type);

    }


    private static String joinTexts( Vector tokens2)
    {
        StringBuffer sb = new StringBuffer( "");
        // A null or empty list gives an empty string, so dumpIndented prints only the node name
        // for such a node.
        if ( tokens2 == null || tokens2.isEmpty())
            return sb.toString();
        sb.append( unscramble( ""));
        for ( int i = 0, c = tokens2.size(); i < c; i++)
        {
            SqlNode2 token = (SqlNode2) tokens2.get( i);
            // Null entries are skipped, but they still take up an index, so the separator test
            // uses the position in the list rather than the count of tokens printed.
            if ( token == null)
                continue;
            if ( i > 0)
                sb.append( "");
            sb.append( token.getName());
            String source = token.getSource();
            // The source is appended only when it is non-empty, so tokens without a source print
            // just their name.
            if ( !isBlank( source))
                sb.append( "").append( source).append( "");
        }
        sb.append( "");
        return sb.toString();
    }

    public void addTokenNodes( Vector regList)
    {
        if ( regList == null || regList.size() == 0)
            return;

        for ( int i = 0, c = regList.size(); i < c; i++)
        {
            // Each element must be an antlr Token; every one becomes a new child whose text is the
            // token's text, in list order.
            Token token = (Token) regList.get( i);
            ParseNode addChild = new ParseNode( unscramble( ""));
            addChild.text = token.getText();
            this.addChild( addChild);
        }


    }

    public String buildText( Token subHite, Token subDot, Token subName, Token subAlias)
    {
        StringBuffer sb = new StringBuffer();
        // subHite and subName must be non-null, while subDot and subAlias may be null and are then
        // left out; the result is also stored in text, which toString shows.
        sb.append( subHite.getText());
        if ( subDot != null)
            sb.append( "").append( subDot.getText()).append( "");
        sb.append( unscramble( ""));
        sb.append( subName.getText());
        if ( subAlias != null)
            sb.append( "").append( subAlias.getText()).append( "");
        this.text = sb.toString();
        return this.text;
    }

    /**
     * Decodes the scrambled string constants of this class.
     */
    private static String unscramble( String s)
    {
        char[] chars = s.toCharArray();
        int i = 0;
        while ( i < chars.length) {
            int key;
            // The key cycles with the position modulo 5, so positions 0 and 5 use the same key;
            // each character is XORed with its key, and the result has the same length as the
            // input.
            switch ( i % 5)
            {
                case 0 :
                    key = 81;
                    break;
                case 1 :
                    key = 39;
                    break;
                case 2 :
                    key = 35;
                    break;
                case 3 :
                    key = 32;
                    break;
                default :
                    key = 112;
                    break;
            }
            chars[ i] = (char) (chars[ i] ^ key);
            i++;
        }
        return new String( chars);
    }
}
