/*
 * Implements SqlParser by running SqlParser2 over a SQL batch and turning the parse tree into
 * SqlSegmentNode trees. parseBatch returns one segment per child of the root when the root's name
 * matches a fixed value, and otherwise a single segment for the root. main and parseStream form a
 * command-line harness. main registers the parser factory, turns on tree tracing, then times
 * parseStream on the file named by the first argument. parseStream reads the whole text, gets a
 * parser from SqlParserRegistry and dumps each segment to standard output.
 */
package com.alvino.refanalyzer.impl;

import com.alvino.sql.SqlParser;
import com.alvino.sql.SqlParserException;
import com.alvino.sql.SqlParserRegistry;
import com.alvino.sql.SqlSegment;
import com.alvino.sqlparse.ParseNode;
import com.alvino.sqlparse.SqlParser2;
import com.alvino.sqlparse.TreeBuilder;

import java.io.File;
import java.io.FileReader;
import java.io.Reader;

public class SqlBatchParser
    implements SqlParser
{
	public static final String EMPTY= "";

    public SqlBatchParser()
    {
    }
    public String getID()
    {
        return decode("");
    }

    /**
     * Any SqlParser2 failure is rethrown as SqlParserException carrying only the message; a null
     * tree gives null rather than an empty array.
     */
    public SqlSegment[] parseBatch( String sql)
        throws SqlParserException
    {
        ParseNode node;
        try{
            node= SqlParser2.parse( sql);
            }
        catch( Exception ex){
            throw new SqlParserException( ex.getMessage());
            }
        if( node== null)
            return null;
        // Runs on the tree before any segment is built, so the segments mirror the collapsed
        // shape.
        node.collapseChildren();

        // Now walk the parse tree and convert it to a segment tree.
        SqlSegment segment;
        if( !decode("").equals( node.getName()))
            segment= new SqlSegmentNode( node);
        else{
            SqlSegment segments[]= new SqlSegment[ node.childCount()];
            for( int i= 0, ct= segments.length; i< ct; i++)
                segments[i]= new SqlSegmentNode( node.getChild( i));
            return segments;
            }

        return new SqlSegment[] { segment };
        }

    public static void main( String[] args)
    {
        try{
            // Registration comes before parseStream, which asks the registry for a parser.
            RefAnalyzerParserFactory.register();
            TreeBuilder.setTraceEnabled( true);
            
            // With no argument, main prints a single message and parses nothing.
            if( args.length> 0){
                File file= new File( args[0]);
                System.err.println( decode("")+ file.getAbsolutePath());
                
                long time= System.currentTimeMillis();
                FileReader in= new FileReader( file);
                parseStream( in);
                time= System.currentTimeMillis()- time;
                System.err.println( decode("")+ time+ decode(""));
                }
            else System.err.println( decode(""));
            }
        catch( Exception ex){
            System.err.println( decode("")+ ex);
            ex.printStackTrace( System.err);
            }

    }
    public static void parseStream( Reader in)
        throws Exception
    {
        try{
            StringBuffer buffer= new StringBuffer();
            char[] readBuffer= new char[1024];
            int nread;
            // Reads 1024-character chunks until read returns -1 at end of input.
            while( (nread= in.read( readBuffer))> 0)
                buffer.append( readBuffer, 0, nread);
            String text= buffer.toString();

            SqlParser parser;
            // Passing null leaves the choice of parser to the registry.
            parser= SqlParserRegistry.createParser( null);

            SqlSegment segments[]= parser.parseBatch( text);

            // A null result from parseBatch raises a NullPointerException here, which the catch
            // below prints.
            for( int i= 0, j= segments.length; i< j; i++){
                segments[i].dump( System.out);
                }

            }
        catch( Exception ex){
            // Errors are printed with their class name and stack trace, not rethrown.
            System.err.println( decode("")+ ex.getClass().getName()+ "");
            ex.printStackTrace();
            }
    }
	/**
	 * XORs each character with one of five fixed characters picked by position modulo 5.
	 */
	private static String decode( String str){
		char[] buff= str.toCharArray();
		for( int i= 0, ct= buff.length, key= 0; i< ct; i++, key<<=8){
			key= buff[i];
			switch( (i% 5)){
				case 0: key^= 'o'; break;
				case 1: key^= '\b'; break;
				case 2: key^= '['; break;
				case 3: key^= '\025'; break;
				default: key^= 'Y';
			}
			buff[i]= (char)key;
		}
		return new String( buff);
	}

}
