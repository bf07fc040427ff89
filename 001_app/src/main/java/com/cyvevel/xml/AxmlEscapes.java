/*
 * Keeps a fixed character-to-entity table and uses it in both directions: AxmlEscapeWriter calls
 * charToEntity while writing, and unescapeBuffer turns "&name;" or decimal "&#n;" back into
 * characters inside a StringBuffer. The static block fills both lookup tables from m_entities when
 * the class loads, before any other method can run.
 */
package com.cyvevel.xml;

import java.util.HashMap;

class AxmlEscapes {
	private static class AxmlEntity {
		public char ch;
		public String entity;

		public AxmlEntity(char ch, String entity) {
			this.ch = ch;
			this.entity = entity;
		}
	}

	static AxmlEntity m_entities[] = {

			new AxmlEntity('<', decryptString("")),

			new AxmlEntity('>', decryptString("")),

			new AxmlEntity('&', decryptString("")),

			new AxmlEntity('\0', decryptString(""))

	};
	/**
	 * Indexed by character code, so only codes below 128 can have an entry; charToEntity checks
	 * that bound before indexing.
	 */
	static AxmlEntity m_charToEntity[];
	static HashMap m_entityToChar;

	static {
		initialize();
	}

	static String charToEntity(char ch) {
		if (ch < 128) {
			AxmlEntity entity = m_charToEntity[ch];
			if (entity != null) {
				return entity.entity;
			}
		}
		return null;
	}

	static int entityToChar(String entity) {
		AxmlEntity eent = (AxmlEntity) m_entityToChar.get(entity);
		if (eent != null) {
			return ((int) eent.ch);
		}
		return -1;
	}

	static void initialize(){
		m_entityToChar=new HashMap();
		m_charToEntity=new AxmlEntity[128];
		int i=0;
		int count=m_entities.length;
		while (!false){
			while (!false){
				if (i>=count) break;
				AxmlEntity ent = m_entities[i];
				m_charToEntity[(int) (ent.ch)]=ent;
				m_entityToChar.put(ent.entity, ent);
				++i;
			}
			break;
		}
	}
	private static int parseEntity(char[] buffer, int start, int count) {
		int ret;
		// A leading '#' means a decimal code, so "#65" gives 65; hex or other non-numeric text
		// makes parseInt fail and yields -1, as does any value above 0xFFFF.
		if (buffer[start] == '#') {
			try {
				String number = new String(buffer, start + 1, count - 1);
				ret = Integer.parseInt(number);
				if ((ret < 0 || ret > 0xFFFF))
					ret = -1;
			} catch (Exception ex) {
				ret = -1;
			}
		} else {
			String entity = new String(buffer, start, count);
			ret = entityToChar(entity);
		}
		return ret;
	}

	static int unescapeBuffer(StringBuffer buf, int start, int end) {
		int unescapeCount = 0;
		char temp[] = new char[1];
		int ampPos = -1;
		char ch;
		int i = start;
		while (i < end) {
			buf.getChars(i, i + 1, temp, 0);
			ch = (char) temp[0];
			if (ampPos == -1) {
				if (ch == '&') {
					ampPos = i;
				}
			} else if (ch == ';') {
				// Example: "a&#65;b" scanned from 0 to 7 finds ';' at 5, so entLen is 3 and the
				// entity decodes to 'A'. The buffer becomes "aAb" and end drops by 4 to 3, so the
				// scan stops at the shortened end.
				int entLen = i - ampPos - 1;
				if (entLen > 0) {
					char eText[] = new char[entLen];
					buf.getChars(ampPos + 1, i, eText, 0);
					int c = parseEntity(eText, 0, eText.length);
					if (c != -1) {
						buf.replace(ampPos, i + 1, String.valueOf((char) c));
						end -= (entLen + 1);
						i = ampPos; // the loop steps past the decoded character
						ampPos = -1;
						unescapeCount++;
					} else {
						ampPos = -1;
					}
				} else {
					ampPos = -1;
				}
			} else if ((!Character.isLetterOrDigit(ch)) && !(ch == '#' && ampPos == i - 1)) {
				// a '#' directly after '&' starts a numeric entity and keeps the pending '&'
				ampPos = (ch == '&') ? i : -1;
			}
			++i;
		}
		return unescapeCount;
	}

	private static String decryptString(String s) {
		char[] chars = s.toCharArray();
		int length = chars.length;
		int i=0;
		// Each character is XORed with a key that repeats every five positions, so position 5 uses
		// the same key as position 0.
		while (i < length) {
			int key;
			switch (i % 5) {
				case 0:
					key = 34;
					break;
				case 1:
					key = 99;
					break;
				case 2:
					key = 69;
					break;
				case 3:
					key = 43;
					break;
				default:
					key = 56;
					break;
			}
			chars[i] ^= key;
			++i;
		}
		return new String(chars);
	}
}
