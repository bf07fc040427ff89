/*
 * Reader with no content: close does nothing, and each read reports zero characters without
 * writing into the buffer.
 */
package com.alvino.ifxstudio.util;

import java.io.IOException;
import java.io.Reader;

public class NullReader extends Reader {

    public NullReader(){
        super();
    }
    
    public void close() throws IOException {
        // do nothing
    }

    public int read( char cbuf[], int off, int len ) throws IOException {
        return 0;
        
    }

}
