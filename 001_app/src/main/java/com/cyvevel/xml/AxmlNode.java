package com.cyvevel.xml;

import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintStream;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.util.HashMap;
import java.util.Vector;

/**
 * A node describes an XML element.
 */
public class AxmlNode extends AxmlObject
{
	protected StringBuffer m_text;
	protected String m_tag;
	protected Vector m_children;
	protected Vector m_attributes;
	protected AxmlNode m_parent;
	protected String m_xpath;
	protected int m_flags;
	transient AxmlSpan m_span;

	/* compact output (no newline).
	 */
	public static int OPT_COMPACT_PRINT=1;
	
	private static final String EMPTY="";
	
	private transient HashMap attributeMap;
	
	/**
	 * create node. this is not for public because the document
	 * has to aquire a node to set it's reference to the document.
	 */
	AxmlNode(String pTag,AxmlNode pParent)
	{
		m_tag=pTag;
		m_parent=pParent;
	}

	/**
	 * create a node clone.
	 * The clone shares the children and attributes of this node,
	 * the text is copied.
	 */
	public AxmlNode createClone()
	{
		AxmlNode n=new AxmlNode(m_tag,m_parent);
		n.m_document=m_document;
		//copy children
		if(m_children!=null)
		{
			n.m_children=new Vector();
			n.m_children.addAll(m_children);
		}
		//copy attributes
		if(m_attributes!=null)
		{
			n.m_attributes=new Vector();
			n.m_attributes.addAll(m_attributes);
		}
		//copy text
		n.m_text=(m_text!=null ? new StringBuffer(m_text.toString()) : null);
		return n;
	}

	/**
	 * Make sure that there is an internal hash map for attribute access.
	 */
	protected void ensureAttributeMap()
	{
		if (attributeMap != null)
			return;
		HashMap h = new HashMap();
		attributeMap=h;
		if (m_attributes != null)
		{
			for (int i = 0, n = m_attributes.size(); i < n; i++)
			{
				AxmlAttribute a = (AxmlAttribute) m_attributes.get(i);
				h.put(a.getName(), a);
			}
		}
	}

	/**
	 * remove attribute map. The map will be recreated
	 * when attributes are accessed again.
	 */
	protected void discardAttributeMap()
	{
		if (attributeMap != null)
		{
			attributeMap.clear();
			attributeMap=null;
		}
	}
	
	/**
	 * add a child node.
	 * the position of the child is returned;
	 */
	int addChild(AxmlNode pNode)
	{
		pNode.m_parent=this;
		if (m_children==null)
			m_children=new Vector(1);
		int pos=m_children.size();
		m_children.add(pNode);
		return pos;
	}
	
	/**
	 * add attribute node
	 */	
	void addAttribute(AxmlAttribute a)
	{
		if (m_attributes==null)
			m_attributes=new Vector();
		ensureAttributeMap();
		m_attributes.add(a);
		attributeMap.put(a.getName(),a);
	}

	/**
	 * find attribute by name. return null if not found
	 */
	AxmlAttribute findAttribute(String pName)
	{
		if (m_attributes==null)
			return null;
		if (m_attributes.isEmpty())
			return null;
		
		ensureAttributeMap();
		return (AxmlAttribute)attributeMap.get(pName);
	}
	
	/**
	 * Find an attribute by name. if the attribute
	 * is not found, create a new attribute.
	 * This is useful if we want to set values
	 * for the case that the attribute already exists.
	 * create a new attribute is done via addAttribute.
	 */
	AxmlAttribute provideAttribute(String pName)
	{
		AxmlAttribute a=findAttribute(pName);
		if (a==null)
		{
			a=new AxmlAttribute(pName,EMPTY);
			addAttribute(a);
		}
		return a;
	}
	
	/**
	 * Returns the name of the tag.
	 */
	public String getTagName()
	{
		return m_tag;
	}

	/**
	 * Check if the given flag is set.
	 */
	public boolean isFlagSet(int pFlag)
	{
		return ((m_flags&pFlag)!=0);
	}

	/**
	 * Set or clear the given flag.
	 */
	public void setFlag(int pFlag,boolean pval)
	{
		if (pval)
			m_flags|=pFlag;
		else
			m_flags&=~pFlag;
	}
	
	/**
	 * return the number of attributes
	 */
	public int getAttributeCount()
	{
		return (m_attributes!=null ? m_attributes.size() : 0);
	}

	/**
	 * Returns true if this node has attributes.
	 */
	public boolean hasAttributes()
	{
		return (m_attributes!=null && !m_attributes.isEmpty());
	}
	
	/**
	 * Query if this node has the asked attribute.
	 */
	public boolean hasAttribute(String pName)
	{
		AxmlAttribute a=findAttribute(pName);
		return (a!=null);
	}

	/**
	 * Returns the value of an attribute or an empty string.
	 */
	public String getAttribute(String pName)
	{
		if (m_attributes==null || m_attributes.isEmpty())
			return EMPTY;
		AxmlAttribute a=findAttribute(pName);
		if (a==null)
			return EMPTY;
		return a.getValue();
	}

	/**
	 * Returns the value of an attribute as integer or 0.
	 */
	public int getAttributeInt(String pName)
	{
		String srep=getAttribute(pName);
		return AxmlTools.atoi(srep);
	}

	/**
	 * Returns the value of an attribute as long or 0.
	 */
	public long getAttributeLong(String pName)
	{
		String srep=getAttribute(pName);
		return AxmlTools.atol(srep);
	}
	
	/**
	 * Returns the value of an attribute as float or 0.
	 */
	public float getAttributeFloat(String pName)
	{
		String srep=getAttribute(pName);
		return AxmlTools.atof(srep);
	}

	/**
	 * Returns the value of an attribute as double or 0.
	 */
	public double getAttributeDouble(String pName)
	{
		String srep=getAttribute(pName);
		return AxmlTools.atod(srep);
	}
	
	/**
	 * Returns the value of an attribute as boolean or false.
	 */
	public boolean getAttributeBool(String pName)
	{
		String srep=getAttribute(pName);
		if (AxmlTools.atoi(srep)!=0)
			return true;
		return AxmlTools.atob(srep);
	}
	
	/**
	 * Returns the value of an attribute as BOOL or 0.
	 */
	public int getAttributeBOOL(String pName)
	{
		String a=getAttribute(pName);
		int n=AxmlTools.atoi(a);
		if (n!=0)
			return 1;
		if (AxmlTools.atob(a))
			return 1;
		return 0;
	}
	
	/**
	 * Returns the value of an attribute. Attribute npt found
	 * throw ArrayIndexOutOfBoundsException.
	 */
	public String getAttributeByIndex(int pIndex)
	throws IndexOutOfBoundsException
	{
		if (!hasAttributes())
			return EMPTY;
		AxmlAttribute a=(AxmlAttribute)m_attributes.get(pIndex);
		if (a==null)
			return EMPTY;
		return a.getValue();
	}
	
	/**
	 * Set the attribute value. If the attribute is not found a new one is created.
	 */
	public void setAttribute(String pName,String pValue)
	{
		AxmlAttribute a=provideAttribute(pName);
		a.m_value=pValue;
	}

	/**
	 * Set attribute value as integer.
	 */
	public void setAttribute(String pName,int pValue)
	{
		setAttribute(pName,String.valueOf(pValue));
	}

	/**
	 * Set attribute value as long.
	 */
	public void setAttribute(String pName,long pValue)
	{
		setAttribute(pName,String.valueOf(pValue));
	}
	
	/**
	 * Set attribute value as float.
	 */
	public void setAttribute(String pName,float pValue)
	{
		setAttribute(pName,String.valueOf(pValue));
	}
	
	/**
	 * Set attribute value as double.
	 */
	public void setAttribute(String pName,double pValue)
	{
		String s=String.valueOf(pValue);
		//cut a two character suffix
		if (s.endsWith(unscramble("")))
			s=s.substring(0,s.length()-2);
		setAttribute(pName,s);
	}

	/**
	 * Set attribute value as boolean.
	 */
	public void setAttribute(String pName,boolean pValue)
	{
		setAttribute(pName,pValue ? unscramble("") : unscramble(""));
	}

	/**
	 * If the XML element was read from an XML file or string,
	 * return it's offset in the source. If the element was not
	 * created from a string, the method returns -1. Children of
	 * the node may span farther than the starting node. Use
	 * getSourceLength() to find out how long the node's XML is.
	 */
	public int getSourceOffset()
	{
		return (m_span!=null ? m_span.offset : -1);
	}

	/**
	 * If the XML element was read from an XML file or string,
	 * return it's length in the source. If the element was not
	 * created from a string, the method returns -1.
	 */
	public int getSourceLength()
	{
		return (m_span!=null ? m_span.length : -1);
	}

	/**
	 * If the XML element was read from an XML file or string,
	 * return it's location as AxmlSpan. If the element was not
	 * created from a string, the method returns null.
	 */
	public AxmlSpan getSpan()
	{
		return m_span; 
	}

	/**
	 * Returns true if this node has children.
	 */
	public boolean hasChildren()
	{
		return (m_children!=null && !m_children.isEmpty());
	}

	/**
	 * Returns the number of children.
	 */
	public int getChildCount()
	{
		return (m_children!=null ? m_children.size() : 0);
	}
	
	/**
	 * Returns a particular child.
	 */
	public AxmlNode getChild(int index)
	{
		return (m_children!=null ? (AxmlNode)m_children.get(index) : null);
	}
	
	/**
	 * Returns the first (=index 0) child of this node.
	 */
	public AxmlNode getFirstChild()
	{
		return (m_children!=null ? (AxmlNode)m_children.get(0): null);
	}
	
	/**
	 * Returns the parent nade. May return null if this node is the topmost node.
	 */
	public AxmlNode getParent()
	{
		return m_parent;
	}

	/**
	 * Returns the XML document of this node, or null if the node
	 * not belong to a document.
	 */
	public AxmlDocument getDocument()
	{
		return m_document;
	}

	/**
	 * Returns the next node with the same tag, that belongs to the same parent,
	 * or null if there is no such node any more. 
	 */
	public AxmlNode next()
	{
		return (m_parent!=null ? m_parent.getSubNode(m_tag,this) : null);
	}

	/**
	 * Returns true if this node has text.
	 */
	public boolean hasText()
	{
		return (m_text!=null && m_text.length()>0);
	}

	/**
	 * Returns true if this node has no children, but text.
	 */
	public boolean isText()
	{
		return (!hasChildren() && hasText());
	}
	
	/**
	 * Returns the nodes text or an empty string.
	 */
	public String getText()
	{
		return (m_text!=null ? m_text.toString() : EMPTY);
	}

	/**
	 * Replace this node with the given node. The node's
	 * tag, flags, attributes, children and text are copied.
	 */	
	public void replaceFrom(AxmlNode pSource)
	{
		m_tag=pSource.getTagName();
		m_flags=pSource.m_flags;
		
		//copy children
		if (pSource.m_children!=null)
		{
			m_children=new Vector();
			m_children.addAll(pSource.m_children);
		}
		else
			m_children=null;
		
		//copy attributes
		if (pSource.m_attributes!=null)
		{
			m_attributes=new Vector();
			m_attributes.addAll(pSource.m_attributes);
		}
		else
			m_attributes=null;
		discardAttributeMap();

		//copy text
		m_text=(pSource.m_text!=null ?
			new StringBuffer(pSource.m_text.toString()) : null);
		if (m_document==null)
			return;
		m_document.acquireTree(this);
	}

	/**
	 * Append unescaped text (from string as quoted by XML)
	 */
	void appendTextEx(String pText)
	{
		if (pText==null)
			return;
		int len=pText.length();
		//Get the position where the new content starts
		int off=(m_text!=null ? m_text.length() : 0);
		//If there was no text node, create it.
		if (m_text==null)
			m_text=new StringBuffer(pText);
		else
			m_text.append(pText);
		//Unescape the added segment.
		AxmlEscapes.unescapeBuffer(m_text,off,off+len);
	}

	/**
	 * Append plain text.
	 */
	public void appendText(String pText)
	{
		if (pText==null)
			return;
		if (m_text==null)
		{
			m_text=new StringBuffer(pText);
			return;
		}
		m_text.append(pText);
	}
	
	/**
	 * Append one character.
	 */
	public void appendText(char ch)
	{
		if (m_text==null)
			m_text=new StringBuffer(String.valueOf(ch));
		else
			m_text.append(ch);
	}

	/**
	 * Append some object. That's not an XML thing,
	 * but who cares?
	 */
	public void appendText(Object o)
	{
		if (o!=null)
		{
			String s=o.toString();
			if (s==null)
				return;
			if (m_text == null)
			{
				this.m_text=new StringBuffer(s);
				return;
			}
			m_text.append(s);
		}
	}

	
	/**
	 * The convenience method getText() returns a string.
	 * Use this method to get the text already in int format.
	 */
	public int getTextAsInt()
	{
		return AxmlTools.atoi(getText());
	}
	
	/**
	 * The convenience method getText() returns a string.
	 * Use this method to get the text already in long format.
	 */
	public long getTextAsLong()
	{
		return AxmlTools.atol(getText());
	}

	/**
	 * The convenience method getText() returns a string.
	 * Use this method to get the text as floating point.
	 */
	public double getTextAsDouble()
	{
		return AxmlTools.atod(getText());
	}
	
	/**
	 * Returns the length of the text.
	 */
	public int getTextLength()
	{
		return (m_text!=null ? m_text.length() : 0);
	}
	
	/**
	 * Set the text, discarding any existing content.
	 */
	public void setText(String pText)
	{
		if (pText==null)
		{
			m_text=null;
			return;
		}
		m_text=new StringBuffer(pText);
	}
	
	/**
	 * Checks if the nodes tag equals to the argument string.
	 * Comparison ignores uppercase/lowercase if the document flag 512 is set.
	 */
	public boolean isTag(String pTag)
	{
		if (isDocumentFlagSet(512L))
			return m_tag.equalsIgnoreCase(pTag);
		return m_tag.equals(pTag);
	}
	
	/**
	 * Support flag inspection within the nodes methods.
	 * Falls back to the global flags if the node has no document.
	 */
	private boolean isDocumentFlagSet(long pFlag)
	{
		if (m_document!=null)
			return m_document.isFlagSet(pFlag);
		return AxmlDocument.isGlobalFlagSet(pFlag);
	}
	
	/**
	 * Write a string as XML. Make sure to escape the string when necessary.
	 */
	private void writeEscaped(String text,Writer out) 
	throws IOException
	{
		if (text==null)
			return;
		int len=text.length();
		if (len==0)
			return;
		//long text or markup characters need escaping
		boolean raw=(len>75);
		for (int i=0; !raw && i<len; i++)
		{
			char ch=text.charAt(i);
			switch(ch)
			{
				case '<': case '>': case '&': case '\f': case '\r': case '\n':
					raw=true;
			}
		}
		if (!raw)
		{
			out.write(text);
			return;
		}
		//in raw mode, either escape the text or wrap the escaped text
		boolean escape=isDocumentFlagSet(4L);
		if (escape)
		{
			AxmlEscapeWriter ew=new AxmlEscapeWriter(out);
			ew.write(text);
			ew.flush();
			return;
		}
		out.write(unscramble(""));
		out.flush();
		AxmlEscapeWriter ew=new AxmlEscapeWriter(out);
		ew.write(text);
		ew.flush();
		out.write(unscramble(""));
	}
	
	/**
	 * Pretty print the node and it's children as XML.
	 */
	public void prettyPrint(PrintStream out)
	throws IOException
	{
		prettyPrint(0,out,false);
	}
	
	/**
	 * Pretty print the node and it's children as XML.
	 */
	public void prettyPrint(OutputStream out)
	throws IOException
	{
		PrintStream ps=new PrintStream(out);
		prettyPrint(0,ps,false);
		ps.flush();
	}
	
	/**
	 * Internal.
	 */
	protected void prettyPrint(int level,PrintStream out,boolean inline)
	throws IOException
	{
		boolean compactOut=isFlagSet(OPT_COMPACT_PRINT);
		boolean parentCompactOut=(m_parent!=null
			? m_parent.isFlagSet(OPT_COMPACT_PRINT) : false);
		if (!inline && !parentCompactOut)
			for (int i=0; i<level; i++)
				out.print(unscramble(""));
		
		//print self
		if (m_tag.length()>0)
		{
			out.print("");
			out.print(getTagName());
			if (m_attributes!=null)
			{
				for (int i=0,imax=m_attributes.size(); i<imax; i++)
				{
					AxmlAttribute a=(AxmlAttribute)m_attributes.get(i);
					out.print(" ");
					out.print(a.getName());
					out.print(unscramble(""));
					out.print(a.getValue());
					out.print("");
				}
			}
			//is there anything to close a tag?
			boolean empty=!hasText();
			if (empty)
				empty=!hasChildren();
			if (empty)
				empty=!isDocumentFlagSet(8L);
			if (empty)
			{
				out.print(unscramble(""));
				if (!inline && !parentCompactOut)
					out.print("\n");
				return;
			}
			out.print("");
		}
		//indent & print children
		if (hasChildren())
		{
			if (!inline && !compactOut)
				out.print("\n");
			//children are inlined if this node prints compact
			boolean inlineChildren=isFlagSet(OPT_COMPACT_PRINT);
		
			for (int i=0,imax=m_children.size(); i<imax; i++)
			{
				AxmlNode child=(AxmlNode)m_children.get(i);
				child.prettyPrint(level + 1,out,inlineChildren);
			}
			
			//indent the closing tag
			if (!inline && !compactOut && !parentCompactOut)
			{
				for (int i=0; i<level; i++)
					out.print(unscramble(""));
			}
		}
		if (hasText())
		{
			out.flush();
			OutputStreamWriter w=new OutputStreamWriter(out);
			writeEscaped(getText(),w);
			w.flush();
			out.flush();
		}

		//print end tag
		if (m_tag.length()>0)
		{
			out.print(unscramble(""));
			out.print(getTagName());
			out.print("");
			if (!inline && !parentCompactOut)
				out.print("\n");
		}
	}
	
	/**
	 * Write a node in it's exact state.
	 * I.e. retain all whitespace in it's text and in it's overall
	 * structure when the node is created from an XML string
	 */
	public void writeTo(Writer out)
	throws IOException
	{
		if (m_tag.length()>0)
		{
			out.write("");
			out.write(getTagName());
			if (m_attributes!=null)
				for (int i=0,imax=m_attributes.size(); i<imax; i++)
				{
					AxmlAttribute a=(AxmlAttribute)m_attributes.get(i);
					if (a.getValue()!=null)
					{
						out.write(" ");
						out.write(a.getName());
						out.write(unscramble(""));
						out.write(a.getValue());
						out.write("");
					}
				}
			boolean empty=!hasText();
			if (empty)
				empty=!hasChildren();
			if (empty)
				empty=!isDocumentFlagSet(8L);
			if (empty)
			{
				out.write(unscramble(""));
				out.flush();
				return;
			}
			out.write("");
		}
		writeContentTo(out);
		if (m_tag.length()>0)
		{
			out.write(unscramble(""));
			out.write(getTagName());
			out.write("");
		}
		out.flush();
	}
	
	/**
	 * write a nodes content without the node itself.
	 * this is not a flat write, but goes down the node's tree like writeTo().
	 */
	public void writeContentTo(Writer out)
	throws IOException
	{
		if (hasChildren())
			for (int i=0,imax=m_children.size(); i<imax; i++)
				{
					AxmlNode child=(AxmlNode)m_children.get(i);
					child.writeTo(out);
				}
		if (hasText())
			writeEscaped(getText(),out);
	}
	
	/**
	 * Write a node in it's exact state.
	 * I.e. retain all whitespace in it's text and in it's overall
	 * structure when the node is created from an XML string
	 */
	public void writeTo(OutputStream out)
	throws IOException
	{
		OutputStreamWriter w=new OutputStreamWriter(out);
		writeTo(w);
		w.flush();
	}

	/**
	 * write a node in it's exact state. returning a String.
	 * I.e. retain all whitespace in it's text and in it's overall
	 * structure when the node is created from an XML string
	 */
	public String toString()
	{
		try
		{
			StringWriter s=new StringWriter();
			writeTo(s);
			return s.toString();
		}
		catch (Exception e)
		{
			return "";
		}
	}
	
	/**
	 * write a nodes content without the node itself.
	 * this is not a flat write, but goes down the node's tree like writeTo().
	 * except from returning a String, this works exactly like
	 * writeContentTo();
	 */
	public String innerXML()
	{
		try
		{
			StringWriter s=new StringWriter();
			writeContentTo(s);
			return s.toString();
		}
		catch (Exception e)
		{
			return "";
		}
	}
	
	/**
	 * Returns the first child with tag, or null if there is no such child.
	 */
	public AxmlNode getChildByTag(String pTag)
	{
		return getChildByTag(pTag,null);
	}

	/**
	 * Returns the child with tag after start or null
	 * if there is no such child.
	 */
	public AxmlNode getChildByTag(String pTag,AxmlNode pStart)
	{
		if (m_children==null)
			return null;
		int i=0,imax=m_children.size();
		if (pStart!=null)
			i=m_children.indexOf(pStart) + 1;
		for ( ; i<imax; i++)
		{
			AxmlNode child=(AxmlNode)m_children.get(i);
			if (isDocumentFlagSet(512L))
			{
				if (pTag.compareToIgnoreCase(child.m_tag)==0)
					return child;
			}
			else if (pTag.compareTo(child.m_tag)==0)
				return child;
		}
		return null;
	}
	
	/**
	 * Returns the first child with tag, or null if there is no such child.
	 * If the child does not exist, it is created for the caller.
	 */
	public AxmlNode provideChildByTag(String pTag)
	{
		return provideChildByTag(pTag,null);
	}

	/**
	 * Returns the child with tag after start or null
	 * if there is no such child.
	 * If the child does not exist, it is created for the caller.
	 */
	public AxmlNode provideChildByTag(String pTag,AxmlNode pStart)
	{
		AxmlNode n=getChildByTag(pTag,pStart);
		if (n==null)
			n=addNode(pTag);
		return n;
	}
	
	/**
	 * get x-path
	 */
	public String getXPath()
	{
		if (m_xpath!=null)
		{
			if (!m_xpath.equals(EMPTY))
				return m_xpath;
		}
		m_xpath=m_tag;
		AxmlNode n=m_parent;
		while (n!=null)
		{
			m_xpath=n.m_tag + EMPTY + m_xpath;
			n=n.m_parent;
		}
		return m_xpath;
	}

	/**
	 * Because of the AxmlDocument acquiring scheme
	 * you should use this method to add new nodes.
	 * It takes the document from 'this' node,
	 * i.e. adds the node to 'this' and attaches
	 * 'this' to the document.
	 */
	public AxmlNode addNode(String pTag)
	{
		AxmlNode n=new AxmlNode(pTag,this);
        m_document.acquire(n);
        addChild(n);
		return n;
	}
	
	/**
	 * Add an empty child node.
	 */
	public AxmlNode addEmptyNode()
	{
		AxmlNode n=new AxmlEmptyNode();
        m_document.acquire(n);
        addChild(n);
		return n;
	}
	
	/**
	 * Attach a subtree to this node.
	 */
	public void attach(AxmlNode n)
	{
		m_document.acquireTree(n);
		addChild(n);
	}

	/**
	 * Returns a subnode of the current node, or null if there is no
	 * such subnode. The path describes a hierarchy of node tags, separated
	 * by a '/' character.
	 */
	public AxmlNode getSubNode(String pPath)
	{
		return getSubNode(pPath,null);
	}

	/**
	 * Returns the next subnode after 'pAfter'.
	 */
	public AxmlNode getSubNode(String pPath,AxmlNode pAfter)
	{
		//find first child in pPath
		int i=pPath.indexOf('/');
		if (i==-1)
			return getChildByTag(pPath,pAfter);
		String stag=pPath.substring(0,i);
		AxmlNode c=getChildByTag(stag,null);
		if (c!=null)
				return c.getSubNode(pPath.substring(i+1),pAfter);
		return null;
	}
	
	/**
	 * Returns the text of a subnode.
	 */
	public String getSubNodeText(String pPath)
	{
		return getSubNodeText(pPath,null);
	}
	
	/**
	 * Returns the text of a subnode after a particular node.
	 */
	public String getSubNodeText(String pPath,AxmlNode pAfter)
	{
		AxmlNode sub=getSubNode(pPath,pAfter);
		return sub==null ? EMPTY : sub.getText();
	}

	/**
	 * Returns the text of a subnode as integer.
	 */
	public int getSubNodeInt(String pPath)
	{
		return getSubNodeInt(pPath,null);
	}

	/**
	 * Returns the text of a subnode as integer after a particular node.
	 */
	public int getSubNodeInt(String pPath,AxmlNode pAfter)
	{
		String stxt=getSubNodeText(pPath,pAfter);
		return AxmlTools.atoi(stxt);
	}

	/**
	 * Returns the text of a subnode as long.
	 */
	public long getSubNodeLong(String pPath)
	{
		String stxt=getSubNodeText(pPath,null);
		return AxmlTools.atol(stxt);
	}

	/**
	 * Returns the text of a subnode as long after a particular node.
	 */
	public long getSubNodeLong(String pPath,AxmlNode pAfter)
	{
		String stxt=getSubNodeText(pPath,pAfter);
		return AxmlTools.atol(stxt);
	}
	
	/**
	 * Returns the text of a subnode as HEX
	 */
	public int getSubNodeHex(String pPath)
	{
		return getSubNodeHex(pPath,null);
	}
	
	/**
	 * Returns the text of a subnode as HEX after a particular node.
	 */
	public int getSubNodeHex(String pPath,AxmlNode pAfter)
	{
		String stxt=getSubNodeText(pPath,pAfter);
		return AxmlTools.xtoi(stxt);
	}

	/**
	 * Returns the text of a subnode as boolean.
	 */
	public boolean getSubNodeBoolean(String pPath)
	{
		return getSubNodeBoolean(pPath,null);
	}

	/**
	 * Returns the text of a subnode as boolean after a specific node.
	 */
	public boolean getSubNodeBoolean(String pPath,AxmlNode pAfter)
	{
		String stxt=getSubNodeText(pPath,pAfter);
		if (AxmlTools.atoi(stxt)!=0)
			return true;
		else if (stxt.equalsIgnoreCase(EMPTY))
			return false;
		else if (stxt.equalsIgnoreCase(unscramble("")))
			return true;
		else if (stxt.equalsIgnoreCase(unscramble("")))
			return true;
		else if (stxt.equalsIgnoreCase(unscramble("")))
			return true;
		return false;
	}
	
	/**
	 * Add a subnode with some text content.
	 */
	public AxmlNode addTextSubNode(String pTag,String pText)
	{
		AxmlNode n=addNode(pTag);
		if (pText!=null)
			n.m_text=new StringBuffer(pText);
		return n;
	}
	
	/**
	 * Add a node with some integer value.
	 */
	public AxmlNode addIntSubNode(String pTag,int pVal)
	{
		return addTextSubNode(pTag,String.valueOf(pVal));
	}

	/**
	 * Add a node with some long value.
	 */
	public AxmlNode addLongSubNode(String pTag,long pVal)
	{
		return addTextSubNode(pTag,String.valueOf(pVal));
	}

	/**
	 * Add a node with some integer value as hex.
	 */
	public AxmlNode addHexSubNode(String pTag,int pVal)
	{
		return addTextSubNode(pTag,unscramble("") + Integer.toHexString(pVal));
	}

	/**
	 * Add a node with some long value as hex.
	 */
	public AxmlNode addHexSubNode(String pTag,long pVal)
	{
		return addTextSubNode(pTag,unscramble("") + Long.toHexString(pVal));
	}

	/**
	 * Add a node with some boolean value.
	 */
	public AxmlNode addBoolSubNode(String pTag,boolean pVal)
	{
		return addTextSubNode(pTag,pVal ? unscramble("") : unscramble(""));
	}

	/**
	 * Add a child with some text content. If the value supplied is
	 * null, the new node won't have a text element.
	 */
	public AxmlNode addSubNode(String pTag,String pVal)
	{
		AxmlNode n=addNode(pTag);
		if (pVal!=null)
			n.m_text=new StringBuffer(pVal);
		return n;
	}
	
	/**
	 * Add a child with some character buffer's content. if value supplied
	 * is null the new node won't have a text element.
	 */
	public AxmlNode addSubNode(String pTag,char[] pVal,int pOffset,int pLen)
	{
		AxmlNode n=addNode(pTag);
		if (pVal!=null)
		{
			n.m_text=new StringBuffer();
			n.m_text.append(pVal,pOffset,pLen);
		}
		return n;
	}

	/**
	 * Add a child with some character buffer's content. if value supplied
	 * is null the new node won't have a text element.
	 */
	public AxmlNode addSubNode(String pTag, char[] pVal)
	{
		return addSubNode(pTag,pVal,0,pVal!=null ? pVal.length : 0);
	}

	/**
	 * Add a child with some object content. If the object is null,
	 * the new node gets an empty text.
	 */
	public AxmlNode addSubNode(String pTag,Object pVal)
	{
		AxmlNode n=addNode(pTag);
		String stxt=pVal!=null ? pVal.toString() : EMPTY;
		//'toString' could return null...
		if (stxt==null)
			stxt=EMPTY;
		n.m_text=new StringBuffer(stxt);
		return n;
	}

	/**
	 * Add a child with some integer content.
	 */
	public AxmlNode addSubNode(String pTag,int pVal)
	{
		return addTextSubNode(pTag,String.valueOf(pVal));
	}
	
	/**
	 * Add a child with some long content.
	 */
	public AxmlNode addSubNode(String pTag,long pVal)
	{
		return addTextSubNode(pTag,String.valueOf(pVal));
	}

	/**
	 * Add a child with some boolean content.
	 */
	public AxmlNode addSubNode(String pTag,boolean pVal)
	{
		return addTextSubNode(pTag,pVal ? unscramble("") : unscramble(""));
	}

	/**
	 * Add a child with some double content.
	 */
	public AxmlNode addSubNode(String pTag,double pVal)
	{
		return addTextSubNode(pTag,Double.toString(pVal));
	}

	/**
	 * Parses the given XML content into a new document.
	 */
	public void parseAndAddXML(String content) 
	throws Exception
	{
		AxmlDocument doc=new AxmlDocument();
		doc.parseString(content);
	}
	
	/**
	 * Helper method to insert unchanged raw content into a node.
	 * This method simply inserts the content 'as is' into the node.
	 * The content must be valid XML!
	 */
	public AxmlNode addRawContent(String content)
	{
		AxmlRawNode nd=new AxmlRawNode(content,this);
		addChild(nd);
		return nd;
	}
	
	/**
	 * Clears the node from subnodes and attributes but without destroying
	 * it's object reference - i.e. you could e.g. clear a node and use
	 * it afterwards to fill in new content.
	 */
	public void clear()
	{
		discardAttributeMap();
		if (m_attributes != null)
		{
			m_attributes.clear();
			m_attributes=null;
		}
		if (m_children!=null)
		{
			for (int i=0,imax=m_children.size(); i<imax; i++)
				((AxmlNode)m_children.get(i)).clear();
			m_children.clear();
			m_children=null;
		}
	}
	
	/**
	 * output whole binary tree :
	 */
	public void exportBinary(OutputStream binout)
	throws IOException
	{
		ObjectOutputStream oos=new ObjectOutputStream(binout);
		exportBin(oos);
		oos.flush();
	}
	
	/**
	 * export binary, without stream header/footer
	 */
	protected void exportBin(ObjectOutputStream oos)
	throws IOException
	{
		writeString(oos,m_tag);
		//attributes
		int ac=getAttributeCount();
		oos.writeInt(ac);
		for (int i=0; i<ac; i++)
		{
			AxmlAttribute a=(AxmlAttribute)m_attributes.get(i);
			writeString(oos,a.getName());
			String val=a.getValue();
			if (val==null)
				val=EMPTY;
			writeString(oos,val);
		}
		String txt=EMPTY;
		try
		{
			txt=getText();
			if (txt==null)
				txt=EMPTY;
			writeString(oos,txt);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		//children
		int cc=getChildCount();
		oos.writeInt(cc);
		for (int i=0; i<cc; i++)
		{
			AxmlNode n=(AxmlNode)m_children.get(i);
			n.exportBin(oos);
		}
	}
	
	/**
	 * import binary stream to replace a node's content and children
	 */
	public void importBinary(InputStream binin)
	throws IOException
	{
		ObjectInputStream ois=new ObjectInputStream(binin);
		importBin(ois);
	}
	
 	public void importBin(ObjectInputStream ois)
	throws IOException
	{
		//clear this tree node
		if (m_children != null)
			m_children.clear();
		if (m_attributes != null)
			m_attributes.clear();
		discardAttributeMap();
		//begin import
		m_tag=readString(ois);
		int ac=ois.readInt();
		if (ac>0)
        {
			if (m_attributes==null)
				m_attributes=new Vector();
			for (int i=0; i<ac; i++)
			{
				String aname=readString(ois);
				String aval=readString(ois);
				AxmlAttribute a=new AxmlAttribute(aname,aval);
				m_attributes.add(a);
			}
        }
		m_text=new StringBuffer(readString(ois));
		int cc=ois.readInt();
		for (int i=0; i<cc; i++)
		{
			AxmlNode n=addNode(EMPTY);
			n.importBin(ois);
		}
	}
	
	private static void writeString(ObjectOutputStream oos,String str)
	throws IOException
	{
		byte[] raw;
		try
		{
			raw=str.getBytes(unscramble(""));
		}
		catch (UnsupportedEncodingException e)
		{
			raw=str.getBytes();
		}
		//the count written is of bytes, as readString reads them
		int len=raw.length;
		oos.writeInt(len);
		if (len>0)
			oos.write(raw);
	}
	
	private static String readString(ObjectInputStream ois)
	throws IOException
	{
		int len=ois.readInt();
		if (len==0)
			return EMPTY;
		if (len<0)
			throw new IOException("negative string length");
		byte[] raw=readBytes(ois,len);
		try
		{
			return new String(raw,unscramble(""));
		}
		catch (UnsupportedEncodingException e)
		{
			return new String(raw);
		}
	}
	
	private static byte[] readBytes(ObjectInputStream ois,int len)
	throws IOException
	{
		int size=Math.min(len,8192);
		ByteArrayOutputStream buf=new ByteArrayOutputStream(size);
		byte[] chunk=new byte[size];
		int remaining=len;
		while (remaining>0)
		{
			int n=ois.read(chunk,0,Math.min(remaining,chunk.length));
			if (n<0)
				throw new EOFException();
			buf.write(chunk,0,n);
			remaining-=n;
		}
		return buf.toByteArray();
	}
	
	private static String unscramble(String text)
	{
		//XOR decode with a five character key
		char chars[] = text.toCharArray();
		int i = 0;
		while (i < chars.length) {
			char key;
			switch(i%5)
			{
			case 0: 
				key = 'U';
				break;

			case 1: 
				key = 'q';
				break;

			case 2: 
				key = '\032';
				break;

			case 3: 
				key = 'E';
				break;

			default: 
				key = 'h';
			}
			chars[i] ^= key;
			i++;
		}
		return new String(chars);
	}
}
