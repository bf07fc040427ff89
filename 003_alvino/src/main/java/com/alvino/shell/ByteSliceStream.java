package com.alvino.shell;

import java.io.ByteArrayOutputStream;

public class ByteSliceStream extends ByteArrayOutputStream
{
	public ByteSliceStream()
	{
	}

	public ByteSliceStream( int bufferSize )
	{
		super( bufferSize );
	}

	// Returns an n sized array starting from a given index
	public byte[] copyRange( int start, int bytesCopied )
	{
		byte[] copy;

		if( bytesCopied == -1 )
		{
			bytesCopied = count - start;
		}
		copy = new byte[ bytesCopied ];
		System.arraycopy( buf, start, copy, 0, bytesCopied );
		return copy;
	}

	// Returns a string between indices
	public String rangeAsString( int from, int bytesCopied )
	{
		if( bytesCopied == -1 )
		{
			bytesCopied = count - from;
		}
		return new String( buf, from, bytesCopied );
	}
}
