/*
 * Print stream that writes everything both to a stream opened on a given file descriptor and to a
 * given file stream, flushing automatically.
 */
package com.alvino.ifxstudio.util;

import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.PrintStream;

public class TeePrintStream extends PrintStream {

    private FileDescriptor descriptor; // our file descriptor
    private TeeOutputStream teeStream; // we manage this after our 
        // superclass hides it
    private FileOutputStream fileStream; // our PrintStream writes
        // to this
    
    public TeePrintStream(FileDescriptor fd, FileOutputStream fos) {
        // super must be the first statement, so the tee is built by a static helper inside its
        // argument; the true flag turns on autoflush.
        super( buildTee( fd, fos ), true );
        
        if( out instanceof TeeOutputStream ){
            teeStream = (TeeOutputStream)out;
        }
        
        this.descriptor = fd;
        this.fileStream = fos;
    }    
    
    public FileDescriptor getFileDescriptor(){ return descriptor; }
    
    
    
//    ------------------------------------------------------
//      PRIVATE METHODS
//    ------------------------------------------------------
    
    private static TeeOutputStream buildTee( final FileDescriptor fd, final FileOutputStream fos ){
        FileOutputStream secondary = null;
        
        try {
            secondary = new FileOutputStream( fd );
        } catch( Throwable t ){}
        
        // The descriptor stream goes in the primary slot; if opening it fails, null is passed and
        // TeeOutputStream skips that side.
        return new TeeOutputStream( secondary, fos );
    }
}
