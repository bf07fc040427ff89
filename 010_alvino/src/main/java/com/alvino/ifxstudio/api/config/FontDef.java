package com.alvino.ifxstudio.api.config;

import com.alvino.ifxstudio.util.StudioFontEx;

import java.awt.Font;
import java.util.StringTokenizer;

/**
 * Defines a font with the base properties as well as foreground & background properties.
 *
 * @see StudioFontEx
 */
public class FontDef implements Cloneable {
	private String family;
	private int size;
	private boolean bold;
	private boolean italic;
	private boolean antiAlias;
	private int foreground;
	private int background;

	/**
	 * Constructs <code>FontDef</code> by initialing all properties.
	 *
	 * @param family     name of the font.
	 * @param size       size of the font.
	 * @param bold       bold definition.
	 * @param italic     italic definition.
	 */
	public FontDef(String family, int size, boolean bold, boolean italic){
		this.family = family;
		this.size = size;
		this.bold = bold;
		this.italic = italic;
	}

	/**
	 * Contructs <code>FontDef</code> with a name and size with an italic and bold values of false.
	 *
	 * @param family name of the font.
	 * @param size   size of the font.
	 */
	public FontDef(String family, int size){
		this.family = family;
		this.size = size;
	}

	/**
	 * Returns the background color associated with this font
	 *
	 * @return background color associated with this font
	 */
	public int getBackground() {
		return background;
	}

	/**
	 * Returns the foreground color associated with this font
	 *
	 * @return foreground color associated with this font
	 */
	public int getForeground() {
		return foreground;
	}

	/**
	 * Returns the italic flag.
	 *
	 * @return <code>true</code> if the font is italic, <code>false</code> otherwise.
	 */
	public boolean isItalic() {
		return italic;
	}

	/**
	 * Returns the bold flag.
	 *
	 * @return <code>true</code> if the font is bold, <code>false</code> otherwise.
	 */
	public boolean isBold() {
		return bold;
	}

	/**
	 * Returns the size of the font.
	 *
	 * @return Returns the size of the font.
	 */
	public int getSize(){
		return size;
	}

	/**
	 * Sets the family name of this font
	 *
	 * @param family the font name
	 */
	public void setFamily(String family) {
		this.family = family;
	}

	/**
	 * Sets the background color
	 *
	 * @param background background color value
	 */
	public void setBackground(int background) {
		this.background = background;
	}

	/**
	 * Sets the forground color
	 *
	 * @param foreground
	 */
	public void setForeground(int foreground) {
		this.foreground = foreground;
	}

	/**
	 * Sets the italic flag
	 *
	 * @param italic
	 */
	public void setItalic(boolean italic) {
		this.italic = italic;
	}

	/**
	 * Sets the bold flag
	 *
	 * @param bold
	 */
	public void setBold(boolean bold) {
		this.bold = bold;
	}

	/**
	 * Set the size of the font
	 *
	 * @param size
	 */
	public void setSize(int size) {
		this.size = size;
	}

	/**
	 * Returns the family name
	 *
	 * @return name of the family of the font
	 */
	public String getFamily() {
		return family;
	}

	public boolean equals(Object obj){
		if(!(obj instanceof FontDef)) return false;
		if(!family.equals(((FontDef)obj).family)) return false;
		if(size != ((FontDef)obj).size) return false;
		if(bold != ((FontDef)obj).bold) return false;
		if(italic != ((FontDef)obj).italic) return false;
		if(background != ((FontDef)obj).background) return false;
		if(foreground != ((FontDef)obj).foreground) return false;
		if(antiAlias != ((FontDef)obj).antiAlias) return false;
		return true;		
	}	

	/**
	 * Creates a FontDef from a formatted string.  May throw an exception
	 *
	 * @param str string to build a FontDef from
	 * @return new FontDef
	 * @exception Exception thrown if parsing fails.
	 */
	public static FontDef fromString(String str) throws Exception {
		StringTokenizer strTok = new StringTokenizer(str, ":");
		String family = strTok.nextToken();
		int size = Integer.parseInt(strTok.nextToken());
		FontDef f = new FontDef(family, size);
		try {
			if(strTok.hasMoreElements()) f.bold = (Integer.parseInt(strTok.nextToken()) != 0);
			if(strTok.hasMoreElements()) f.italic = (Integer.parseInt(strTok.nextToken()) != 0);
			if(strTok.hasMoreElements()) f.foreground = Integer.parseInt(strTok.nextToken(), 16);
			if(strTok.hasMoreElements()) f.background = Integer.parseInt(strTok.nextToken(), 16);
			if(strTok.hasMoreElements()) f.antiAlias = (Integer.parseInt(strTok.nextToken()) != 0);
		}
		catch(Exception e){}
		return f;
	}

	/**
	 * Turns a FontDef into a <code>StudioFontEx</code>
	 *
	 * @return <code>StudioFontEx</code> equivelent to this font
	 */
	public StudioFontEx toFont(){
		return new StudioFontEx(this);
	}

	/**
	 * Build style flags for the text based of bold & italic.
	 *
	 * @return int containing the style flags.
	 */
	public int getStyle(){
		int ret = 0;
		if(bold) ret |= Font.BOLD;
		if(italic) ret |= Font.ITALIC;
		return ret;
	}

	public String toString(){
		StringBuffer buf = new StringBuffer();
		buf.append(family);
		buf.append(":");
		buf.append(size);
		buf.append(":");
		buf.append(bold ? 1 : 0);
		buf.append(":");
		buf.append(italic ? 1 : 0);
		buf.append(":");
		buf.append(Integer.toHexString(foreground));
		buf.append(":");
		buf.append(Integer.toHexString(background));
		buf.append(":");
		buf.append(antiAlias ? 1 : 0);
		return buf.toString();
	}

	/**
	 * Sets if the font should utilize anti-alias text.
	 *
	 * @param antiAlias
	 */
	public void setAntiAlias(boolean antiAlias) {
		this.antiAlias = antiAlias;
	}

	/**
	 * Informs if the font should display using anti-alias
	 *
	 * @return <code>true</code> if the font should utilize anti-alias techniices, <code>false otherwise</code>
	 */
	public boolean isAntiAlias() {
		return antiAlias;
	}
}
