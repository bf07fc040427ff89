/*
 * Describes a named resource that is either file-based, with a path and a read-only flag, or
 * inline, with text, character content and an encoding. The constructor used sets the inline flag,
 * and isFileBased is its negation. Content is read lazily through readFile, taking the path for
 * file-based entries and the text for inline ones as the file name. loadContent reuses content
 * that is already present, while reloadContent always reads again.
 */
package com.alvino.shell;

import java.io.CharArrayWriter;
import java.io.FileReader;

public final class ResourceEntry
{
	String name;
	String text;
	String path;
	String encoding;
	char[] content;
	boolean readOnly;
	boolean inline;

	public ResourceEntry( String resourceName, String absolutePath )
	{
		name = resourceName;
		path = absolutePath;
		readOnly = false;
		inline = false;

	}

	public ResourceEntry( String resourceName, String absolutePath,
			boolean readOnly )
	{
		name = resourceName;
		path = absolutePath;
		this.readOnly = readOnly;
		inline = false;
	}

	/**
	 * readOnly keeps its default of false on this path.
	 */
	public ResourceEntry( String resoureName, String resourceText,
			char[] resourceData, String textEncoding )
	{
		name = resoureName;
		text = resourceText;
		content = resourceData;
		encoding = textEncoding;
		inline = true;
	}

	public char[] getContent()
	{
		return content;
	}

	public boolean isEmpty()
	{
		return ( content == null || content.length == 0 ) ? true : false;
	}

	public char[] loadContent()
	{
		// Only read file if data hasn't already
		// been read
		if( !( content != null && content.length > 0 ) )
		{
			// Empty content counts as unread, so an entry whose file is empty is read again on
			// every call.
			content = readFile( isFileBased() ? path : text );
		}
		return content;
	}

	public String getText()
	{
		return text;
	}

	public String getEncoding()
	{
		return encoding;
	}

	public String getPath()
	{
		return path;
	}

	public boolean isInline()
	{
		return inline;
	}

	public boolean isReadOnly()
	{
		return readOnly;
	}

	public boolean isFileBased()
	{
		return ( !isInline() );
	}

	public String getName()
	{
		return name;
	}

	public static char[] readFile( String fileName )
	{
		try
		{
			// A null or empty name gives null without touching the file system.
			if( fileName == null || fileName.length() == 0 )
			{
				return null;
			}
			FileReader reader = new FileReader( fileName );
			CharArrayWriter destination = new CharArrayWriter();
			char[] buffer = new char[ 1024 ];
			int len = 0;
			// Reads in 1024-char chunks with FileReader's default charset until read returns a
			// value of zero or less.
			while( ( len = reader.read( buffer, 0, buffer.length ) ) > 0 )
			{
				destination.write( buffer, 0, len );
			}
			reader.close();
			return destination.toCharArray();
		}
		catch( Exception e )
		{
			// Any failure, including a missing file, is printed and turned into a null result.
			e.printStackTrace();
			return null;
		}
	}

	public void reloadContent()
	{
		content = readFile( isFileBased() ? path : text );
	}

	public boolean hasContent( boolean objectLoaded )
	{
		// File-based entries count as having content whenever name and path are both non-empty,
		// even if the file is never read.
		if( isFileBased() )
		{
			// Return false if the name or path is unspecified
			if( name == null || name.length() == 0 || path == null
					|| path.length() == 0 )
			{
				return false;
			}
			return true;
		}
		else if( objectLoaded )
		{
			// For an inline entry, objectLoaded picks whether the text or the loaded characters
			// are checked.
			return ( text != null && text.length() > 0 ) ? true : false;
		}
		return ( content != null && content.length > 0 ) ? true : false;
	}
}
