/*
 * Searches the procedures, triggers, views and tables of one or more databases for references to
 * the name held in a search context, and shows each hit in a Swing tree. buildTree collects
 * candidate objects for each database, gets each object's SQL text and finds references in it,
 * either by parsing it and searching the parse tree or by a plain text scan in findReferences.
 * Objects with at least one kept reference become group nodes under a single root, with one leaf
 * per reference. setListener must be called before buildTree for the listener to see each new
 * group. The other static helpers give wildcard matching and line and column positions.
 */
package com.alvino.refanalyzer;

import antlr.ANTLRException;

import com.alvino.ifxstudio.api.db.DatabaseAccessor;
import com.alvino.ifxstudio.api.db.DatabaseObject;
import com.alvino.ifxstudio.api.db.DatabaseSession;
import com.alvino.ifxstudio.api.workspace.ProgressController;
import com.alvino.ifxstudio.util.ServerStudioUtils;
import com.alvino.sqlparse.ParseContext;
import com.alvino.sqlparse.ParseNode;
import com.alvino.sqlparse.SqlNode2;
import com.alvino.sqlparse.SqlParser2;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

class ObjectTreeBuilder
{
	/**
	 * Holds the result of clone() on the context given to the constructor, not the passed object
	 * itself. buildTree later toggles its fallback flag around text scans.
	 */
	ParseContext searchOptions;
	DatabaseAccessor accessor;
	/**
	 * Set by each buildTree call and repainted when a search is cancelled.
	 */
	JTree resultTree;
	/**
	 * Assigned only when buildTree gets a non-null controller, so it stays null for runs without
	 * progress reporting.
	 */
	ProgressController progress;
	/**
	 * Optional. When null, buildTree adds groups to the tree without any callback.
	 */
	NodeHandler listener;

	static int stateSize = 624;

	ObjectTreeBuilder(ParseContext pParseContext, DatabaseAccessor pAcc)
	{
		searchOptions = (ParseContext)pParseContext.clone();
		accessor = pAcc;
	}

	void setListener(NodeHandler pListener)
	{
		listener = pListener;
	}

	/**
	 * Two objects match only if the name (case ignored), type, owner, database and session server
	 * name are all equal, checked in that order. Any null along the way throws
	 * NullPointerException, which is caught and counted as no match.
	 */
	private boolean isSameObject(DatabaseObject dbo1, DatabaseObject dbo2)
	{
		try
		{
			boolean isUnique = false;

			isUnique = !dbo1.getName().equalsIgnoreCase(dbo2.getName()) ? false : true;
			
			if (isUnique)
				isUnique = dbo1.getType() != dbo2.getType() ? false : true;
			
			if (isUnique)
				isUnique = !dbo1.getOwner().equals(dbo2.getOwner()) ? false : true;
			
			if (isUnique)
			{
				DatabaseAccessor acc1 = dbo1.getAccessor();
				DatabaseAccessor acc2 = dbo2.getAccessor();

				isUnique = !acc1.getDatabase().equals(acc2.getDatabase()) ? false : true;

				if (isUnique)
				{ // compare the server names of both sessions
					isUnique = !acc1.getSession().getServerName().equals(acc2.getSession().getServerName()) ? false : true;
				}
			}
			return isUnique;
		}
		catch (NullPointerException e)
		{ // if anything was ever null then we didn't match
			return false;
		}
	}

	/**
	 * Decides whether an object is the searched object itself. A type mask of 1 demands type 1, a
	 * mask of 5 accepts type 1 or 4, and any other mask accepts every type. The owner must equal
	 * the owner filter. When the context lists databases, the object's database must be one of
	 * them. For example, mask 5 with type 4 passes the type test. Any null met on the way gives
	 * false.
	 */
	private boolean matchesFilter(DatabaseObject dbo, ParseContext ctx)
	{
		try
		{
			if (!dbo.getName().equalsIgnoreCase(ctx.getName()))
				return false;

			int type = dbo.getType();

			switch (ctx.getTypeMask())
			{
				case 1 :
				{
					if (type != 1)
						return false;
					break;
				}
				case 5 :
				{
					if (type != 1 && type != 4)
						return false;
					break;
				}
				default :
					break;
			}
			
			if (!dbo.getOwner().equals(ctx.getOwnerFilter()))
				return false;
			
			DatabaseAccessor acc = dbo.getAccessor();
			String[] dbs = ctx.getDatabases();
				
			if (dbs != null)
			{
				boolean found = false;
					
				for (int dl = 0, dbCount = dbs.length; dl < dbCount; dl++)
				{
					if (acc.getDatabase().equals(dbs[dl]))
					{
						found = true;
						break;
					}
				}
				return found;
			}
			return true;
		}
		catch (NullPointerException ne)
		{
			return false;
		}
	}

	/**
	 * Only attributes that the search context matches are tried. Each one is built into SQL around
	 * the reference name and prepared on the connection, and the first that prepares without
	 * SQLException returns true. If no attribute prepares, the reference is later left out of the
	 * tree.
	 */
	private boolean isPreparable(DatabaseAccessor acc, SqlNode2 ref)
	{
		Vector attrs = ref.getAttributes();
		String name = searchOptions.getName();
		boolean isWildcard = name.indexOf('*') >= 0;
		
		if (!isWildcard)
			isWildcard = name.indexOf('?') >= 0;

		for (int il = 0, alen = attrs.size(); il < alen; il++)
		{
			SqlNode2 att = (SqlNode2)attrs.get(il);

			if (searchOptions.matchesNode(att))
			{
				PreparedStatement ps = null;
				boolean isValid = false;

				try
				{
					String attSql = decryptString("") + ref.getName() + decryptString("")
						+ att.toFullSql() + decryptString("");

					ps = acc.getConnection().prepareStatement(attSql);
					isValid = true;
				}
				catch (SQLException e)
				{
					// Invalid
				}
				finally
				{
					// Closes the statement on success and on failure alike. A close error is
					// ignored, because only the result of preparing matters.
					try
					{
						if (ps != null)
						{
							ps.close();
							ps = null;
						}
					}
					catch (SQLException ne)
					{
					}
				}
				if (isValid)
				{
					return true; // No use to keep checking
				}
			}
		}
		return false;
	}

	/**
	 * Replaces the tree's model with a new one holding a single root. It then walks each database
	 * in turn and adds group nodes as matches are found.
	 */
	void buildTree(JTree resultTree, ProgressController controller) throws Exception
	{
		this.resultTree = resultTree;
		if (controller != null)
		{
			progress = controller;
			progress.setProgressStatus(decryptString(""));
		}
		// Setup search source
		String[] dbs = searchOptions.getDatabases();
		// If the context names no databases, every database the accessor reports is searched.
		if (dbs == null || dbs.length == 0)
			dbs = accessor.getDatabases();
		
		// Create root node
		DefaultMutableTreeNode root = new DefaultMutableTreeNode(decryptString("")
			+ searchOptions.getName() + "");

		root.setAllowsChildren(true);
		// Create model
		DefaultTreeModel model = new DefaultTreeModel(root);
		
		model.setAsksAllowsChildren(true);
		model.setRoot(root);
		resultTree.setModel(model);
		int refCount = 0;
		int groupCount = 0;
		DatabaseSession session = accessor.getSession();

		// A filter text counts only if it is non-blank after trimming. Whitespace alone turns the
		// name filter off.
		boolean hidePref = searchOptions.getFilterText() == null ? false
			: (searchOptions.getFilterText().trim().length() > 0 ? true : false);
		
		// A type mask of exactly 128 selects a whole-object search: a plain text scan of full
		// table DDL instead of parsing.
		boolean objectSearch = searchOptions.getTypeMask() == 128;
		boolean isWildcard = searchOptions.getName().indexOf('*') >= 0;
		
		if (!isWildcard)
			isWildcard = searchOptions.getName().indexOf('?') >= 0;

		for (int dl = 0; dl < dbs.length; dl++)
		{
			DatabaseAccessor dbAcc = session.createAccessor(dbs[dl]);
			Vector objs = new Vector();

			// Bits 0x100, 0x200, 0x400 and 0x800 of the object kinds choose procedures, triggers,
			// views and tables in turn.
			if ((searchOptions.getObjectKinds() & 0x100) != 0)
			{
				objs.addAll(Arrays.asList(dbAcc.getProcedures()));
			}
			if ((searchOptions.getObjectKinds() & 0x200) != 0)
			{
				objs.addAll(Arrays.asList(dbAcc.getTriggers()));
			}
			if ((searchOptions.getObjectKinds() & 0x400) != 0)
			{
				objs.addAll(Arrays.asList(dbAcc.getViews()));
			}
			if ((searchOptions.getObjectKinds() & 0x800) != 0)
			{
				boolean didDirectSearch = false;
				HashMap referedObjIDs = new HashMap();

				// For tables, up to two catalog queries can narrow the candidates by ID: one when
				// mask bit 2 is set, and a search by name and owner when bit 1 or 4 is set.
				if ((searchOptions.getTypeMask() & 2) != 0)
				{
					try
					{
						ResultSet rs = dbAcc.executeResults(decryptString(""));

						while (rs.next())
						{
							referedObjIDs.put(new Integer(rs.getInt(1)), Boolean.TRUE);
						}
						rs.close();
						didDirectSearch = true;
					}
					catch (SQLException e)
					{
						e.printStackTrace();
					}
				}

				if ((searchOptions.getTypeMask() & 5) != 0)
				{ // search by name
					// The search name and owner are lowercased before they are put into the query
					// text, and a wildcard name adds a further clause.
					String searchName = "" + searchOptions.getName().toLowerCase()
						+ "";
					
					if (isWildcard)
					{
						searchName = decryptString("") + searchName;
					}
					else
					{
						searchName = decryptString("") + searchName;
					}
					searchName = decryptString("") + searchName;
					
					if (searchOptions.getOwnerFilter() != null)
					{
						if (searchOptions.getOwnerFilter().length() > 0)
						{
							searchName += decryptString("")
								+ searchOptions.getOwnerFilter().toLowerCase() + "";
						}
					}
					
					String query = decryptString("") + searchName + "";
					
					if (isWildcard)
					{
						query += decryptString("") + searchName;
					}
					try
					{
						ResultSet rs = dbAcc.executeResults(query);

						while (rs.next())
						{
							referedObjIDs.put(new Integer(rs.getInt(1)), Boolean.TRUE);
						}
						rs.close();
						didDirectSearch = true;
					}
					catch (SQLException e)
					{
						e.printStackTrace();
					}
				}

				// If at least one narrowing query succeeded, only tables whose ID it returned are
				// kept. If none ran or both failed, every table is kept.
				if (didDirectSearch)
				{
					DatabaseObject[] tables = dbAcc.getTables();

					if (tables != null)
					{
						for (int tl = 0, tlen = tables.length; tl < tlen; tl++)
						{
							Integer id = new Integer(tables[tl].getID());
							boolean isRef = referedObjIDs.containsKey(id);

							if (isRef)
							{
								objs.add(tables[tl]);
							}
						}
					}
				}
				else
				{
					objs.addAll(Arrays.asList(dbAcc.getTables()));
				}
			}

			// Iterate objects
			for (int ol = 0, olen = objs.size(); ol < olen; ol++)
			{
				DatabaseObject dbo = (DatabaseObject)objs.get(ol);

				// The filter text is the pattern and the object name is the text, so a filter of
				// "t*" keeps "Tab1" and skips "emp".
				if (hidePref)
				{
					if (!matchesWildcard(searchOptions.getFilterText(), dbo.getName()))
					{
						continue;
					}
				}

				// A procedure whose property is non-empty is skipped, unless skipDefinitions is
				// set.
				if (dbo.getType() == DatabaseObject.PROCEDURE && !searchOptions.isSkipDefinitions())
				{
					String def = (String)dbo.getProperty(decryptString(""));

					if (def != null && def.length() > 0)
						continue;
				}
				// Report progress
				if (controller != null)
				{
					controller.setProgressStatus(decryptString("") + dbo.getSpecification()
						+ decryptString(""));
				}

				// Skip objects that match the search filter
				if (searchOptions.isFilterByName() && searchOptions.getName() != null)
				{
					if (!isWildcard)
					{
						if (matchesFilter(dbo, searchOptions))
						{
							continue;
						}
					}
				}

				String syntax;

				if (dbo.getType() == DatabaseObject.TABLE)
				{
					if (!objectSearch)
					{
						syntax = dbo.getSyntax(1, 0);
						try
						{
							syntax += ReferenceSqlUtil.buildConstraintSql(dbAcc, dbo);
						}
						catch (Exception the)
						{ 
							the.printStackTrace();
						}
					}
					else
					{
						try
						{
							syntax = joinLines(dbo.getAccessor().getTableMetaData(dbo).getCreateSQL(0));
						}
						catch (Exception ne)
						{
							syntax = decryptString("");
							ne.printStackTrace();
						}
					}
				}
				else
				{
					syntax = dbo.getSyntax(1, 0);
				}

				SqlNode2[] refs = null;

				if (objectSearch)
				{ // simple name match
					refs = findReferences(syntax, dbo);
				}
				else
				{
					try
					{
						// When parsing fails with ANTLRException, the object is scanned as text
						// instead. The fallback flag is set only for that scan. Any other
						// Throwable leaves refs null, so the object adds nothing.
						ParseNode prs = SqlParser2.parse(syntax);

						refs = prs.search(searchOptions);
					}
					catch (ANTLRException pe)
					{
						if (searchOptions.getTypeMask() != 128 && searchOptions.getAltName() != null
							&& !searchOptions.getAltName().equals(""))
						{
							searchOptions.setAltName(searchOptions.getAltName());
						}
						searchOptions.setFallback(true);
						refs = findReferences(syntax, dbo);
						searchOptions.setFallback(false);
					}
					catch (Throwable t)
					{
						t.printStackTrace();
					}
				}

				if (refs != null && refs.length > 0)
				{
					ReferenceGroupNode parentNode = new ReferenceGroupNode(dbo, refs, groupCount);
					DefaultMutableTreeNode groupActualNode = null;
					int subRefCount = 0;

					for (int rl = 0, rlen = refs.length; rl < rlen; rl++)
					{
						SqlNode2 ref = refs[rl];
						Vector attrs = ref.getAttributes();

						// A reference that carries attributes is kept only if isPreparable
						// succeeds for one of them. A reference without attributes is always kept.
						if (attrs != null)
						{
							if (!isPreparable(dbAcc, ref))
							{
								continue;
							}
						}
						// Update the model to reflect the changes
						if (groupActualNode == null)
						{
							groupActualNode = new DefaultMutableTreeNode(parentNode, true);
							model.insertNodeInto(groupActualNode, root, groupCount);
							parentNode.text = syntax;
							groupCount++;
						}
						// Create the tree node for this reference
						ReferenceNode rnode = new ReferenceNode(parentNode, ref, subRefCount);

						rnode.description = syntax;
						model.insertNodeInto(new DefaultMutableTreeNode(rnode, false), groupActualNode, subRefCount++);
					}

					if (subRefCount > 0)
					{
						if (listener != null)
						{
							// groupCount has already been raised by now, so the listener gets the
							// 1-based number of the group just added.
							listener.handleNode(groupCount, groupActualNode);
						}
					}
				}
				// Handle Operation Cancel
				if (controller != null && controller.cancelRequested())
				{
					progress.setProgressStatus(decryptString("")
						+ groupCount);
					resultTree.repaint();
					return;
				}
				refCount++;
			}
		}

		if (controller != null)
		{
			progress.processComplete();
			progress.setProgressStatus(decryptString("") + groupCount);
		}
	}

	/**
	 * Whitespace, parentheses, comma, semicolon, dot, colon, quotes and the arithmetic or
	 * comparison operators count as token boundaries for the text scan.
	 */
	private boolean isDelimiter(char pChar)
	{
		/* Basic white spaces */                            
		/* Common punctuation */
		if (Character.isWhitespace(pChar) || pChar == ','
			|| pChar == ')' || pChar == '(' ||
				pChar == ';' || pChar == '.' || pChar == ':')
		{
			return true;
		}

		/* Quotes and operators */
		if (pChar == '"' || pChar == '\'' || pChar == '>' || pChar == '<'
			|| pChar == '+' || pChar == '-' || pChar == '*'
			|| pChar == '/' || pChar == '=' || pChar == '%' || pChar == '!')
		{
			return true;
		}
		return false;
	}

	/**
	 * Finds each occurrence of the search name by calling ServerStudioUtils.indexOf with a negated
	 * wildcard flag, and makes one position-only node per hit, tagged with this object's identity.
	 * The search moves on by the name length after every hit, so overlapping occurrences are not
	 * found.
	 */
	private SqlNode2[] findReferences(String text, DatabaseObject dbo)
	{
		int startPoint = 0;
		boolean isWildcard = !searchOptions.isWildcard();
			
		int nameLen = searchOptions.getName().length();
		Vector refs = new Vector();

		while ((startPoint = ServerStudioUtils.indexOf(text, searchOptions.getName(), startPoint,
			isWildcard)) >= 0)
		{
			boolean isBefDelimited = true;
			boolean isAftDelimited = true;

			/* Start and end point must be delimited, or be the ends of the statement */
			if (searchOptions.isCaseSensitive())
			{
				char befPoint = startPoint > 0 ? text.charAt(startPoint - 1) : ' ';
				char aftPoint = (startPoint + nameLen) < text.length() ?
					text.charAt(startPoint + nameLen) : ' ';

				isBefDelimited = isDelimiter(befPoint);
				if (isBefDelimited)
					isAftDelimited = isDelimiter(aftPoint);
			}

			if (isBefDelimited && isAftDelimited)
			{
				SqlNode2 node = new SqlNode2(0, dbo.getName(), dbo.getOwner(),
					dbo.getDatabase(),
					dbo.getAccessor().getSession().getServerName());

				node.setPosition(lineOf(text, startPoint), startPoint - lineStart(text, startPoint)
					+ 1, nameLen, startPoint);
				refs.add(node);
			}
			startPoint += nameLen;
		}
		return (SqlNode2[])refs.toArray(new SqlNode2[refs.size()]);
	}

	/**
	 * Returns a 1-based line number: one plus the count of newlines at or before location. A
	 * newline at location itself is counted.
	 */
	static int lineOf(String text, int location)
	{
		int loc = 1;
		int last = 0;

		while ((last = text.indexOf('\n', last)) >= 0 && last <= location)
		{
			loc++;
			last++;
		}
		return loc;
	}

	/**
	 * Walks back from location to just past the previous newline, or to 0. location must be a
	 * valid index, since charAt is called on it.
	 */
	static int lineStart(String text, int location)
	{
		int last = location;

		while (last > 0 && text.charAt(last) != '\n')
			last--;
		if (text.charAt(last) == '\n')
			last++;
		return last;
	}

	/**
	 * Matches case-insensitively. '*' matches zero or more characters and '?' matches exactly one.
	 * A null string is treated as empty, and the whole of s2 must be used up.
	 */
	static boolean matchesWildcard(String s1, String s2)
	{
		int idx1 = 0;
		int len1 = s1 == null ? 0 : s1.length();
		int idx2 = 0;
		int len2 = s2 == null ? 0 : s2.length();

		while (idx1 < len1)
		{
			char ch1 = Character.toLowerCase(s1.charAt(idx1++));

			switch (ch1)
			{
				// zero+ char wildcard
				case '*' :
				{
					// a trailing star matches the rest
					if (idx1 == len1)
						return true;
					// get char after star
					char ch2 = s1.charAt(idx1++);
					// skip further wildcards, each '?' consumes one character
					while (ch2 == '?' || ch2 == '*')
					{
						if (ch2 == '?')
						{
							if (idx2 >= len2)
								return false;
							idx2++;
						}
						if (idx1 == len1)
							return true;
						ch2 = s1.charAt(idx1++);
					}
					ch2 = Character.toLowerCase(ch2);
					// step back to the character after the wildcards
					idx1--;
					while (idx2 < len2)
					{
						// ok, is it the same?
						if (Character.toLowerCase(s2.charAt(idx2)) == ch2)
						{
							// ok, get modified substrings and try to match them
							if (matchesWildcard(s1.substring(idx1), s2.substring(idx2)))
								return true;
						}
						// push along the next character in string then try again
						idx2++;
					}
					return false;
				}
				case '?' :
				{
					if (idx2 < len2)
					{
						idx2++;
						break;
					}
					return false;
				}
				default :
				if (idx2 >= len2)
					return false;
				// default to normal character comparision
				if (ch1 != Character.toLowerCase(s2.charAt(idx2++)))
					return false;
			}
		}
		return (idx2 >= len2);
	} 

	/**
	 * Puts '\n' between the lines, with none at the end. A separator is added only once the buffer
	 * is non-empty, so leading empty lines vanish: ["", "a"] gives "a", but ["a", "", "b"] gives
	 * "a\n\nb". A null array gives null.
	 */
	private String joinLines(String[] lines)
	{
		if (lines == null)
			return null;
		StringBuffer oos = new StringBuffer();

		for (int pl = 0; pl < lines.length; pl++)
		{
			if (oos.length() > 0)
			{
				oos.append('\n');
			}
			oos.append(lines[pl]);
		}
		return oos.toString();
	} 

	/**
	 * XORs each character with one of five fixed masks, chosen by its index mod 5, so the length
	 * is unchanged. Applying it twice gives back the input.
	 */
	private static java.lang.String decryptString( String s )
	{
	    char ch[] = s.toCharArray();
	    int length = ch.length;
	    int x = 0;

	    while (x < length) {
	    	char c = ch[x];

	        int mask;
	        switch (x % 5)
	        {
	           case 0:
	           	mask = 60;
	           	break;

	           case 1:
	           	mask = 15;
	           	break;

	           case 2:
	           	mask = 34;
	           	break;

	           case 3:
	           	mask = 72;
	           	break;

	            default:
	            mask = 80;
	        }
	        ch[x] = (char) (c ^ mask);
	        x++;
	    }

	    return new String(ch);
	}
}
