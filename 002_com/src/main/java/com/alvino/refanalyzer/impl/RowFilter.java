/*
 * Extends Exemelable with XML write and read variants that take a name-to-code map and a names
 * vector.
 */
package com.alvino.refanalyzer.impl;

import com.cyvevel.xml.AxmlNode;
import com.cyvevel.xml.Exemelable;

import java.util.HashMap;
import java.util.Vector;

public interface RowFilter extends Exemelable {

	public AxmlNode writeXml(AxmlNode node, HashMap nameToCodeMap);
	
	public void readXml(AxmlNode node, Vector namesVec);
	
}
