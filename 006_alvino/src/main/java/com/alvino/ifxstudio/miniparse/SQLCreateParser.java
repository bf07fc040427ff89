/*
 * Scans the start of a statement with SPLMiniLexer and rewrites its text. parseCreate checks the
 * first token and the object kind, records the first token's offset, and collects either name
 * tokens or spans of qualifying text. The three private rewrite methods each call parseCreate once
 * and then read those fields. Because parseCreate adds to the instance vectors, each public static
 * method builds a fresh parser for every call.
 */
package com.alvino.ifxstudio.miniparse;

import java.util.Vector;

public class SQLCreateParser {
    /**
     * Holds the source text and the position of the current token for parseCreate.
     */
    SPLMiniLexer lexer ;
    /**
     * Spans to delete, added in order of increasing offset; removeSpans relies on that order.
     */
    Vector spansToRemove ;
    /**
     * Filled only for kinds 257 and 258: every token between the keyword and '(' or the end,
     * separators included.
     */
    Vector nameTokens ;
   /**
    * Offset of the first token, or -1 when the statement did not start with token 256.
    */
   int createToken ;
    
   
   
    private SQLCreateParser() {
        lexer = new SPLMiniLexer() ;
        spansToRemove = new Vector() ;
        nameTokens = new Vector() ;
        createToken = -1 ;
    }

    /**
     * Only fills fields and never edits the text, so a statement that does not match leaves the
     * fields at their empty defaults.
     */
    private void parseCreate(String statement)  {
       int token ;
       lexer.setSourceText(statement);
       token = lexer.getNextToken() ;
       // If this returns early, createToken stays -1, so stripFrontComments returns the input
       // unchanged.
       if (token != 256) {
           return ;
       }
       
       // Any text the lexer skipped before the first token lies before this offset.
       createToken = lexer.yyoffset() ;
       token = lexer.getNextToken() ;
       // an optional keyword may follow the first one
       if (token== 259) {
           token = lexer.getNextToken() ;
       }
       
       
       // Any other kind returns here with no spans and no name tokens.
       switch(token) {
       case 257 : 
       case 258 : 
       case 266  : 
       case 267 : 
           break ;
           
       default : 
           return ;
       }
       
      if (token == 257 ||
    		  token == 258)   {
       
       // For a name like a . b (, nameTokens becomes [a, ., b].
       while(true) {
           token = lexer.getNextToken() ;
           if (token == 0 || token == '(')
               break ;
           
           Token currentToken = 
               new Token(token, lexer.yyoffset(), lexer.yytext()) ;
           
           
           nameTokens.add(currentToken) ;
       }
       
       int count = nameTokens.size() ;
       // A one-token name has nothing in front of it to remove.
       if (count <= 1) {
           return ;
       }
       
       // everything before the last name token is qualification
       Token startToken = (Token)nameTokens.get(0) ;
       Token endToken = (Token)nameTokens.get(nameTokens.size()-2) ;
       // For [a, ., b], the span runs from a through '.', so only b is left.
       spansToRemove.add(new Span(startToken, endToken)) ;
      }
      
      if (token == 266) {
          Token lastToken = null ;
    
          while(true) {
              token = lexer.getNextToken() ;
              if (token == 0 || token == '(')
                        break ;
          
                  Token currentToken = 
                      new Token(token, lexer.yyoffset(), lexer.yytext()) ;

                  // The separator cases fall through into default on purpose, so a separator also
                  // becomes lastToken. For db : own . p ( the spans are db through ':' and own
                  // through '.'.
                  switch(token) {
                  case ':' : 
                  case '@' : 
                  case '.' : 
                      if (lastToken != null) {
                          Span currentSpan = new Span(lastToken, currentToken) ;
                          spansToRemove.add(currentSpan) ;
                      }
                  default :
                      lastToken = currentToken ;
                  }
              }
          }
      
      if (token==267) {
    	  Token lastToken = null ;
          Token startToken = null ;
          Token endToken = null ;
          Token sepToken = null ;
          
          int count = 0 ;
          // When true, a word token may come next. After a token above 0xff it is false, so a
          // second word in a row ends the scan without setting endToken.
          boolean afterSemicolon = true ;
          scan:
          while(true) {
              token = lexer.getNextToken() ;
              
              if (token == 0 ) {
                  break ;
              }
              else if (token == '(') {
                  // Reaching '(' ends the span at the last separator before the name.
                  endToken = sepToken ;
                  break ;
              }
              
              count++ ;
              Token currentToken = 
                  new Token(token, lexer.yyoffset(), lexer.yytext()) ;
              switch(token) {
              
              case ':' : 
                  sepToken = currentToken ;
                  if (startToken ==null) {
                      startToken = lastToken ;
                  }
                  afterSemicolon = true ;
                  break ;
              case '@' : 
                  sepToken = currentToken ;
                  if (startToken ==null) {
                      startToken = lastToken ;
                  }
                  afterSemicolon = true ;
                  break ;
              // For db@srv:own.proc, startToken is db and endToken is '.', so db@srv:own. is
              // removed.
              case '.' : 
                  if (startToken ==null) {
                      startToken = lastToken ;
                  }
                  endToken = currentToken ;
                  break scan ;
                  
              }
              // Reached for words and for ':' and '@'. The two separators set the flag to true
              // just above, so they never stop the loop here.
              if (afterSemicolon == false)
                  break ;
              // a keyword or identifier token must be followed by a separator
              if ( token > 0xff) {
                  
                  afterSemicolon = false ;
              }
                  
                  lastToken = currentToken ;
              
          }
          
          // No separator was seen, so no qualification exists to remove.
          if (startToken == null) {
              return ;
          }
          
          // If the scan reached the end, or stopped at a second word, without finding '(' or '.',
          // endToken is null and nothing is removed.
          if (endToken != null) {
              Span currentSpan = new Span(startToken, endToken) ;
              spansToRemove.add(currentSpan) ;
          }
          
      }
         
    }
    
    private String removeSpans(String statement) {
        parseCreate(statement) ;
       
        if (spansToRemove == null) {
            return statement ;
        }
        
        if (spansToRemove.size()== 0) {
            return statement ;
        }
            
        StringBuffer statementBuffer = new StringBuffer(statement) ;
        // Deleting from the last span backwards keeps the earlier offsets valid.
        for(int i=spansToRemove.size()-1;i>=0;i--) {
            Span currentSpan = (Span)spansToRemove.get(i) ;
            if (currentSpan.length > 0) {
                statementBuffer.replace(currentSpan.offset, 
                        currentSpan.offset+currentSpan.length, "") ;
            }
        }
        
        return statementBuffer.toString() ;
    }
    
    private String qualifyProcOwner(String statement, String owner) {
        parseCreate(statement) ;
       
        // Statements of kind 266 or 267 never fill nameTokens, so they come back unchanged.
        if (nameTokens == null) {
            return statement ;
        }
        
        if (nameTokens.size()== 0) {
            return statement ;
        }
            
        StringBuffer statementBuffer = new StringBuffer(statement) ;
        boolean ownerFound = false ;
        Token procToken = null ; 
        
        // Any '.' among the name tokens means an owner is already given.
        for(int i=nameTokens.size()-1;i>=0;i--) {
            Token currentToken = (Token)nameTokens.get(i) ;
            if (".".equals(currentToken.text)) {
                ownerFound = true ;
                break ;
            }
        }
        if (ownerFound) {
        	return statement ;
        }
        
        
         // The last name token is replaced in place. With owner joe, proc becomes "joe".proc.
         procToken = (Token)nameTokens.get(nameTokens.size()-1) ;
         StringBuffer replacement = new StringBuffer() ;
         replacement.append('"').append(owner).append('"') ;
         replacement.append('.').append(procToken.text) ;
         
         StringBuffer replacedStatement = new StringBuffer(statement) ;
         
         replacedStatement.replace(procToken.offset, 
        		 procToken.offset + procToken.getLength(), 
        		 replacement.toString()) ;
        
        return replacedStatement.toString() ;
    }
    
    
    
    private String stripFrontComments(String statement) {
        parseCreate(statement) ;
     
        if (createToken <= -1) {
        	return statement ;
        }
        
        // An offset of 0 means nothing comes before the first token. An offset of 12 drops the
        // first 12 characters.
        if (createToken > 0) {
        	return new StringBuffer(statement).substring(createToken) ;
        }
        
        return statement ;
       
    }
    
    /**
     * Returns the text unchanged when no qualification is found.
     */
    public static String stripSchemaInformation(String sqlText) {
        SQLCreateParser parser = new SQLCreateParser() ;
        
        return parser.removeSpans(sqlText) ;
    }   
    
	/**
	 * The owner is put between double quotes just as given.
	 */
	public static String addProcOwner(String sqlText, String owner) {
	        SQLCreateParser parser = new SQLCreateParser() ;
	        
	        return parser.qualifyProcOwner(sqlText, owner) ;
	}    
    
	/**
	 * Cuts away whatever comes before the first token.
	 */
	public static String stripFrontCommentsFromCreateProc(String sqlText) {
        SQLCreateParser parser = new SQLCreateParser() ;
        
        return parser.stripFrontComments(sqlText) ;
	}
}
