/*
 * Records where one reference occurs in SQL text: the syntax string, its character offset and
 * length, and its line and column. Equality and ordering use only syntax, position and length. The
 * XML methods have two modes. createXML and loadXML pass no dictionary and keep the syntax as a
 * text child. writeXml with a name-to-code map instead stores the syntax as an integer code from
 * ValueXmlCodec.getOrAssignIndex, and readXml turns that code back into text through a names
 * vector indexed by it.
 */
package com.alvino.refanalyzer.impl;

import com.alvino.ifxstudio.api.reference.ReferenceContext;
import com.cyvevel.xml.AxmlNode;
import com.cyvevel.xml.Exemelable;

import java.util.HashMap;
import java.util.Vector;

public class ReferenceSite implements ReferenceContext, Comparable, Exemelable {

	public static final String childTag = "";

	// Decodes an encoded string literal with a rotating five-value XOR key
	private static String xorDecode(String str) {char[] data=str.toCharArray(); int i=0; while (i<data.length) { int key; switch (i%5) { case 0: key=37; break; case 1: key=114; break; case 2: key=49; break; case 3: key=67; break; default: key=110; } data[i]^=key; i++; } return new String(data);}

	public ReferenceSite(String syntax, int position, int length, int line, int column){
		this.syntax = syntax;
		this.position = position;
		this.length = length;
		this.line = line;
		this.column = column;
	}

	/**
	 * Leaves syntax null and the numbers at zero until readXml or loadXML fills them.
	 */
	public ReferenceSite(){
	}

	/**
	 * SQL Syntax
	 */
	String syntax;

	public String getSyntax() {
		return this.syntax;
	}

	/**
	 * Reference position in character stream
	 */
	int position;

	public int getPosition() {
		return this.position;
	}

	/**
	 * Reference lengtn in characters
	 */
	int length;

	public int getLength() {
		return this.length;
	}

	/**
	 * Position (line)
	 */
	int line;

	public int getLine() {
		return this.line;
	}

	/**
	 * Position (column)
	 */
	int column;

	public int getColummn() {
		return this.column;
	}

	/**
	 * The cast throws ClassCastException for an argument that is not a ReferenceContext, and a
	 * null argument fails with NullPointerException. Two sites with the same syntax, position and
	 * length compare equal even when their line or column differ.
	 */
	public boolean equals(Object obj) {
		ReferenceContext other = (ReferenceContext)obj;
		return this.syntax.equals(other.getSyntax()) && this.position == other.getPosition() && this.length == other.getLength();
	}

	/**
	 * Orders by syntax text, then position, then length. For equal syntax, a site at position 10
	 * sorts before one at 25 because 10 - 25 is negative.
	 */
	public int compareTo(Object obj){
		ReferenceContext other = (ReferenceContext)obj;
		int compare = 0;
		if((compare = this.syntax.compareTo(other.getSyntax())) != 0) return compare;
		if((compare = this.position - other.getPosition()) != 0) return compare;
		if((compare = this.length - other.getLength()) != 0) return compare;
		return 0;
	}

	public AxmlNode createXML(AxmlNode node) {
		return writeXml(node,null);
	}

	/**
	 * Writes the syntax as a code from the map when one is given, otherwise as a text sub node.
	 */
	public AxmlNode writeXml(AxmlNode node, HashMap nameToCodeMap) {
		AxmlNode contextNode = node.addNode(xorDecode(""));
		contextNode.setAttribute(xorDecode(""),position);
		contextNode.setAttribute(xorDecode(""),length);
		contextNode.setAttribute(xorDecode(""),line);
		contextNode.setAttribute(xorDecode(""),column);
		// Codes from getOrAssignIndex start at 1, which is why readXml rejects 0.
		if(nameToCodeMap != null) {
			int iSyntax = ValueXmlCodec.getOrAssignIndex(this.syntax,nameToCodeMap);
			contextNode.setAttribute(xorDecode(""),iSyntax);
		}else{
			contextNode.addTextSubNode(xorDecode(""),syntax);
		}
		return contextNode;
	}

	public void loadXML(AxmlNode node) {
		readXml(node,null);
	}

	/**
	 * Reads the syntax from a text sub node, or else by its code from the names vector.
	 */
	public void readXml(AxmlNode node, Vector namesVec) {
		position = node.getAttributeInt(xorDecode(""));
		length = node.getAttributeInt(xorDecode(""));
		line = node.getAttributeInt(xorDecode(""));
		column = node.getAttributeInt(xorDecode(""));
		AxmlNode syntaxNode = node.getChildByTag(xorDecode(""));
		if(syntaxNode != null) {
			this.syntax = syntaxNode.getText();
		}else if(namesVec != null) {
			int iSyntax = node.getAttributeInt(xorDecode(""));
			// Accepted codes run from 1 to size - 1, so slot 0 of the vector is never used and any
			// other code leaves the syntax empty. When neither a text child nor a vector is
			// present, the syntax keeps its previous value.
			if(iSyntax > 0 && iSyntax < namesVec.size()){
				this.syntax = (String)namesVec.get(iSyntax);
			}else{
				this.syntax = "";
			}
		}
	}

}
