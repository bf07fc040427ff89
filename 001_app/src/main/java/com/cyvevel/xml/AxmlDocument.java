package com.cyvevel.xml;

import java.io.CharArrayReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintStream;
import java.io.Reader;
import java.io.StringReader;
import java.io.Writer;
import java.util.Vector;

public class AxmlDocument extends AxmlTools implements AxmlToken
{
	static class AxmlStack extends Vector
	{
		AxmlNode push(AxmlNode node)
		{
			add(node);
			return node;
		}
		AxmlNode pop()
		{
			if(isEmpty())
				return null;
			int last_idx = size()-1;
			AxmlNode ret =(AxmlNode) get(last_idx);
			remove(last_idx);
			return ret;
		}
	}
	protected AxmlNode m_root;
	protected Vector m_pool;
	protected String m_error;
	protected String m_docname;
	protected long m_flags;
	protected long m_flagsMask;
	protected static long g_flags = 0;

	public final static long OPT_STOP_AFTER_FIRST_ROOT = 0x01;
	public final static long OPT_MERGE_INTO_ROOT = 0x02;
	public final static long OPT_NO_CDATA = 0x04;
	public final static long OPT_FULL_EMPTY_TAGS = 0x08;
	public final static long OPT_CHEAP_DEVIATIONS = 0x10;
	public final static long OPT_EXPENSIVE_DEVIATIONS = 0x20;
	public final static long OPT_IMMEDIATE_ERRORS = 0x40;
	public final static long OPT_LOCATIONS = 0x80;
	public final static long OPT_INCLUDE_META_TAGS = 0x100;
	public final static long OPT_IGNORE_CASE = 0x200;

	interface AxmlState
	{
		public final static int FREE = 0;
		public final static int TAG = 1;
		public final static int ATTR_NAME = 2;
		public final static int ATTR_VALUE = 3;
	}
	public AxmlDocument(String docname)
	{
		m_docname = docname;
		m_pool = new Vector(0x400);
	}
	public AxmlDocument()
	{
		this("");
	}
	public void setFlag(long flag, boolean toggle) 
	{
		if (toggle)
		{
			m_flags |= flag;
		}
		else
		{
			m_flags &= ~flag;
		}
		m_flagsMask |= flag;
	}
	public void clearFlags()
	{
		m_flagsMask = m_flags = 0;
	}
	public boolean isFlagSet(long flag)
	{
		if ((m_flagsMask & flag) != 0) return ((m_flags & flag) != 0);
		return (g_flags & flag)!=0;
	}
	public static void setGlobalFlag(long flag, boolean toggle)
	{
		if(toggle)
		{
			g_flags|=flag;
			return;
		}
		g_flags&=~flag;
	}
	public  static boolean isGlobalFlagSet(long flag)
	{
		return (g_flags & flag) != 0;
	}
	
	/**
	 * register an AxmlObject with this document; if already registered check
	 * consistency with this document
	 * 
	 * @param object
	 * @return the index associated with the given object
	 */
	int acquire(AxmlObject object)
	{
		if (object.m_document == this)
		{ // possibly already registered
			int index = object.m_index;
			if (index < 0 || index >= m_pool.size()
					|| (m_pool.get(index) != object))
			{
				// cached index is stale, ask the pool where it is placed
				int new_index = m_pool.indexOf(object);
				if (new_index != -1)
				{
					// already controlled, fix cached index
					object.m_index = new_index;
					return new_index;
				}
			}
			else
				return index; // properly registered with this document
		}
		int new_index = m_pool.size();
		m_pool.add(object);
		object.m_index = new_index; // new index
		object.m_document = this; // bound to this document

		return new_index;

	}
	int acquireTree(AxmlNode node)
	{
		AxmlDocument nodeDocument = node.m_document;
		int newNodeIndex = acquire(node);

		if (nodeDocument != this && node.hasChildren())
		{
			for (int i = 0, max = node.getChildCount(); i < max; i++)
			{
				acquireTree(node.getChild(i));
			}
		}
		return newNodeIndex;
	}
	void unaquire(AxmlObject object)
	{
		int index = object.m_index;
		if (index < 0 || index >= m_pool.size() || m_pool.get(index) != object)
			return;
		m_pool.set(index, null);
		object.m_index = -1;
		object.m_document = null; // blank association
	}
	int acquireRecursively(AxmlNode node)
	{
		int newNodeIndex = acquire(node);

		for (int i = 0, max = node.getChildCount(); i < max; i++)
		{
			acquireRecursively(node.getChild(i));
		}
		return newNodeIndex;
	}
	/**
	 * blanks all the members of this document object, including the document
	 * name.
	 */
	public void clear()
	{
		m_pool.clear();
		m_root = null;
		m_error = null;
		m_docname = null;
	}
	/**
	 * retrieve document name. Document name is actually a free text; very
	 * helpful tool to apply a hierarchical namespace to different XML document
	 * root.
	 * 
	 * @return A string representing the document name. May be null.
	 */
	public String getDocumentName()
	{
		return m_docname;
	}

	/**
	 * @return the root (document element) or null when parsing has not taken
	 *         place.
	 */
	public AxmlNode getRoot()
	{
		return m_root;
	}

	public AxmlNode createRoot(String root_tag)
	{
		AxmlNode root = new AxmlNode(root_tag, null);
		acquire(root); // ensure node belongs to us
		return m_root = root; // we have a root tag now
	}
	/**
	 * create an empty root; an empty root is a pseudo root not part of parsed
	 * document (really just a container for a document roots)
	 */
	public AxmlNode createEmptyRoot()
	{
		AxmlEmptyNode root = new AxmlEmptyNode(); // just used as a container
		acquire(root); // ensure proper document association
		return m_root = root; // we have a root tag now
	}

	public String getError()
	{
		return m_error;
	}
	void setError(String error)
	{
		m_error = error;
	}
	/**
	 * parse XML string
	 * 
	 * @return true in case of success (there was no error in parsing the
	 *         provided string)
	 */
	public boolean parseString(String phrase)
	{
		return parseString(phrase, -1);
	}
	public boolean parseString(String phrase, int len)
	{
		if (phrase == null)
			phrase = "";
		if (len == -1)
			len = phrase.length();
		// an empty string is reported as an error
		if (len == 0)
		{
			setError(decryptString(""));
			return false;
		}

		CharArrayReader car = new CharArrayReader(phrase.toCharArray(), 0, len);
		try
		{
			return parseStream(car);
		}
		catch (IOException ioe)
		{
			ioe.printStackTrace(System.err);
		}
		return false;
	}
	public boolean parseEx(String phrase) throws Exception
	{
		if (phrase == null)
			phrase = "";
		int len = phrase.length();
		// empty phrase is not a parsed document
		if (len == 0)
		{
			setError(decryptString(""));
			throw new Exception(decryptString("") + getError());
		}

		CharArrayReader car = new CharArrayReader(phrase.toCharArray(), 0, len);
		if (!parseStream(car))
		{
			throw new Exception(decryptString("") + getError());
		}
		return true;
	}
	protected int _tcmp(String a, String b)
	{
		if (a == null)
			a = "";
		if (b == null)
			b = "";
		return isFlagSet(OPT_IGNORE_CASE) ? a.compareToIgnoreCase(b) : a
				.compareTo(b);
	}
	/**
	 * in-place parser of XML streams
	 */
	public boolean parseStream(Reader reader) throws IOException
	{
		AxmlLexer lexer = new AxmlLexer(reader);
		AxmlStack tree = new AxmlStack();
		int ll_state = AxmlState.FREE;
		String attrname = "";
		int token = -1;
		AxmlNode sym = null, parent = null;

		boolean merge_into_root = isFlagSet(OPT_MERGE_INTO_ROOT);
		boolean rescue_cdata = isFlagSet(OPT_CHEAP_DEVIATIONS);
		boolean tag_soup = isFlagSet(OPT_EXPENSIVE_DEVIATIONS);
		if (tag_soup)
			rescue_cdata = true;
		if (merge_into_root)
			parent = m_root;

		Tokens: while ((token = lexer.yylex()) != -1)
		{
			String yy = lexer.getTokenText();
			switch (ll_state)
			{
			case AxmlState.FREE:
				switch (token)
				{
				case 304: // text content
					if (sym != null && yy != null)
					{
						if (!sym.hasChildren() && !sym.hasText())
							sym.appendTextEx(yy);
						else if (rescue_cdata)
							sym.appendTextEx(yy);
					}
					continue Tokens;
				case 306: // tag open
					if (sym != null)
						parent = tree.push(sym);
					sym = new AxmlNode(yy, parent);
					acquire(sym);
					ll_state = AxmlState.TAG;
					sym.m_span = lexer.yylloc().createClone();
					continue Tokens;
				case 309: // closing tag
					if (parent == null && m_root != null)
					{
						setError(decryptString("") + yy
								+ decryptString("") + lexer.yylloc().getPos() + "");
						return false;
					}
					if (sym != null && _tcmp(sym.getTagName(), yy) == 0)
					{
						// put symbol to its place
						if (parent != null)
							parent.addChild(sym);
						if (parent == null)
						{
							m_root = sym;
							if (isFlagSet(OPT_STOP_AFTER_FIRST_ROOT))
								break Tokens;
						}
						// wind up the current tag
						sym = tree.pop();
						parent = (sym != null) ? sym.getParent() : null;
						if (parent == null && merge_into_root)
						{
							parent = m_root;
						}
						continue Tokens;
					}
					if (sym != null && sym.m_span != null)
					{
						// closing tag does not match the open one
						setError(decryptString("") + yy
								+ decryptString("")
								+ lexer.yylloc().getPos()
								+ decryptString("")
								+ sym.getTagName()
								+ decryptString("")
								+ sym.m_span.getPos()
								+ decryptString(""));
						return false;
					}
					setError(decryptString("") + yy
							+ decryptString("") + lexer.yylloc().getPos()
							+ decryptString(""));
					return false;
				case 350: // content only tolerated as a deviation
					if (sym != null && rescue_cdata)
					{
						sym.appendTextEx(yy);
						continue Tokens;
					}
					setError(decryptString("") + yy
							+ decryptString("") + lexer.yylloc().getPos());
					return false;
				default:
					continue Tokens;
				}
			case AxmlState.TAG:
				switch (token)
				{
				case 307: // end of tag
					ll_state = AxmlState.FREE;
					continue Tokens;
				case 308: // end of empty tag
					if (sym == null)
					{
						setError(decryptString("") + lexer.yylloc().getPos());
						return false;
					}
					if (parent != null)
						parent.addChild(sym);
					// leaf ended root tag
					if (parent == null)
						m_root = sym;
					// wind up the current tag
					sym = tree.pop();
					parent = (sym != null) ? sym.getParent() : null;
					ll_state = AxmlState.FREE;
					continue Tokens;
				case 310: // attribute name
					if (sym == null)
					{
						setError(decryptString("") + yy
								+ decryptString("") + lexer.yylloc().getPos());
						return false;
					}
					attrname = yy;
					ll_state = AxmlState.ATTR_NAME;
					continue Tokens;
				default:
					setError(decryptString("") + yy
							+ decryptString("") + lexer.yylloc().getPos());
					return false;
				}
			case AxmlState.ATTR_NAME:
				switch (token)
				{
				case '=':
					ll_state = AxmlState.ATTR_VALUE;
					continue Tokens;
				case 307:
					ll_state = AxmlState.FREE;
					continue Tokens;
				case 308: /* quick unique wind up */
					if (parent != null && sym != null)
						parent.addChild(sym);
					if (parent == null)
						m_root = sym; // this tag was root
					sym = tree.pop();
					parent = (sym != null) ? sym.getParent() : null;
					ll_state = AxmlState.FREE;
					continue Tokens;
				default:
					// attribute without '=' takes the token as its value
					ll_state = AxmlState.TAG;
					sym.addAttribute(new AxmlAttribute(attrname, yy));
					continue Tokens;
				}
			case AxmlState.ATTR_VALUE:
				switch (token)
				{
				case 302:
				case 310:
					ll_state = AxmlState.TAG;
					sym.addAttribute(new AxmlAttribute(attrname, yy));
					continue Tokens;
				default:
					setError(decryptString("") + yy
							+ decryptString("") + lexer.yylloc().getPos());
					return false;
				}
			default:
				continue Tokens;
			}
		} // end of while( token != -1 )

		if (m_root != null)
			return true;
		setError(decryptString(""));
		return false;
	}
	public boolean parseStream(InputStream strim) throws IOException
	{
		return parseStream(new InputStreamReader(strim, decryptString("")));
	}

	/**
	 * parse helper for stream taking an expanded exception parameter
	 */
	public boolean parseStreamEx(Reader strim) throws IOException,
			AxmlParseException
	{
		boolean ret = parseStream(strim);
		if (!ret)
		{
			if (m_error != null)
				throw new AxmlParseException(m_error);
		}
		return ret;
	}
	/**
	 * throw the last parse error.
	 */
	public void throwParseError() throws AxmlParseException
	{
		throw new AxmlParseException(m_error);
	}
	/**
	 * format parsed document into text stream
	 */
	public void formatToStream(OutputStream strim) throws IOException
	{
		if (m_root == null)
		{
			return;
		}
		if (isFlagSet(OPT_INCLUDE_META_TAGS))
		{
			// here we inject a meta tag
			strim.write((decryptString(""))
					.getBytes());
		}
		m_root.prettyPrint(0, new PrintStream(strim), false);
	}
	/**
	 * dump document tree on an open stream
	 */
	public void dumpToStream(OutputStream strim) throws IOException
	{
		if (m_root != null)
		{
			Writer writer = new OutputStreamWriter(strim);
			m_root.writeTo(writer); 
			writer.flush();
		}
	}
	/**
	 * export document root in binary form
	 */
	public void exportBinary(OutputStream ostream) throws IOException
	{
		AxmlNode root = getRoot();
		if (root != null)
		{
			root.exportBinary(ostream);
		}

	}
	/**
	 * import document from binary tree
	 */
	public void importBinary(InputStream istream) throws IOException
	{
		clear(); // rewind document
		m_root = new AxmlNode("", null);
		// blank root node exists only to parent the imported tree
		acquire(m_root);
		m_root.importBinary(istream);
	}
	public void parseMultiRootXML(String xml, String docname) throws Exception
	{
		parseMultiRootXML(new StringReader(xml), docname);
	}
	/**
	 * parse pseudo document made of several roots
	 */
	public void parseMultiRootXML(Reader stm, String docname) throws Exception
	{
		clear(); // rewind document
		createRoot(docname); // container root for all parsed trees
		setFlag(OPT_MERGE_INTO_ROOT, true); // parse all trees!
		parseStreamEx(stm);
	}
	// =============================================================================
	// document utilities staging area
	// =============================================================================
	/**
	 * parse single root XML on stream
	 */
	public static AxmlNode parseSingleRootEx(Reader stm) throws Exception
	{
		AxmlDocument doc = new AxmlDocument();
		doc.setFlag(OPT_STOP_AFTER_FIRST_ROOT, true);
		doc.parseStreamEx(stm); // throwing if error
		AxmlNode irt = doc.getRoot();
		return irt != null ? irt : doc.createRoot("");
	}
	/**
	 * parse single root XML on stream
	 * 
	 * @param xml -
	 *           XML string
	 * @return AxmlNode - document's single root
	 */
	public static AxmlNode parseSingleRootEx(String xml) throws Exception
	{
		return AxmlDocument.parseSingleRootEx(new StringReader(xml)); // throwing if
		// error
	}

	/**
	 * produce an XML document from an exemelable object
	 * 
	 * @return the produced document
	 */
	public static AxmlDocument produceDocumentEx(Exemelable xmlizable)
	{
		AxmlDocument doc = new AxmlDocument();
		AxmlNode root = doc.createEmptyRoot();
		xmlizable.createXML(root);
		AxmlNode chdroot = root.getFirstChild();
		if (chdroot != null)
		{
			doc.m_root = chdroot;
		}
		return doc;
	}
	/**
	 * create a node that can be added to an existing node
	 * 
	 * @param xmlizable
	 *           the XML object that needs to be converted
	 * @return the node that you can add to the document root
	 */
	public static AxmlNode xmlize(Exemelable xmlizable)
	{
		AxmlDocument doc = new AxmlDocument();
		AxmlNode root = doc.createRoot(decryptString(""));
		return xmlizable.createXML(root);
	}
	/**
	 * 
	 * @param xmlizable
	 * @param ostrim
	 * @throws IOException
	 */
	public static void writeXML(Exemelable xmlizable, OutputStream ostrim)
			throws IOException
	{
		AxmlDocument doc = new AxmlDocument();
		AxmlNode root = doc.createEmptyRoot();
		xmlizable.createXML(root);
		AxmlNode chdroot = root.getFirstChild();
		if (chdroot != null)
		{
			doc.m_root = chdroot;
		}
		doc.dumpToStream(ostrim);
	}
	/**
	 * 
	 * @param xmlizable
	 * @param ostrim
	 * @throws IOException
	 */
	public static void formatXML(Exemelable xmlizable, OutputStream ostrim)
			throws IOException
	{
		AxmlDocument doc = new AxmlDocument();
		AxmlNode root = doc.createEmptyRoot();
		xmlizable.createXML(root);
		AxmlNode chdroot = root.getFirstChild();
		if (chdroot != null)
		{
			doc.m_root = chdroot;
		}
		doc.formatToStream(ostrim);
	}
	/**
	 * 
	 * @param xmlizable
	 * @param istrim
	 * @throws Exception
	 */
	public static void readXML(Exemelable xmlizable, InputStream istrim)
			throws Exception
	{
		AxmlNode emT = AxmlDocument.parseSingleRootEx(new InputStreamReader(
				istrim));
		xmlizable.createXML(emT);
	}
	// decodes a string literal by xor with a repeating five-value key
	private static String decryptString(String s)
	{
		char[] chars = s.toCharArray();
		int i = 0;
		for (int k = chars.length; i < k; i++)
			chars[i] ^= (i % 5 == 0 ? 10 : i % 5 == 1 ? 56 : i % 5 == 2 ? 121 : i % 5 == 3 ? 88 : 9);
		return new String(chars);
	}
}
