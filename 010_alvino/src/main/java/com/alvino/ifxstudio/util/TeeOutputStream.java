package com.alvino.ifxstudio.util;

import java.io.IOException;
import java.io.OutputStream;

public final class TeeOutputStream extends OutputStream {

    OutputStream primary;
    OutputStream secondary;
    
    public TeeOutputStream( OutputStream primary, OutputStream secondary ){
        this.primary = primary;
        this.secondary = secondary;
    }
    
    /** Sets the primary stream, null allowed
     * 
     * @param primary the primary stream
     * @see #TeeOutputStream(OutputStream,OutputStream)
     */
    public void setPrimary( OutputStream primary ){
        this.primary = primary;
    }
    
    /** Sets the secondary stream, null allowed
     * 
     * @param secondary the secondary stream
     * @see #TeeOutputStream(OutputStream,OutputStream)
     */
    public void setSecondary( OutputStream secondary ){
        this.secondary = secondary;
    }
    
    /** Gets the primary stream. May be null
     * 
     * @return The primary stream
     */
    public OutputStream getPrimary(){
        return primary;
    }
    
    /** Gets the secondary stream. May be null
     * 
     * @return The secondary stream
     */
    public OutputStream getSecondary(){
        return secondary;
    }
    
    public void write(int b) throws IOException {
        
        try {
            if( primary != null )
                primary.write(b);
        }
        catch( Throwable t ){}
        
        try {
            if( secondary != null )
                secondary.write(b);
        }
        catch( Throwable t ){}
    }

    public void write(byte[] b, int off, int len) throws IOException {
        
        try {
            if( primary != null )
                primary.write(b, off, len);
        }
        catch( Throwable t ){}
        
        try {
            if( secondary != null )
                secondary.write(b, off, len);
        }
        catch( Throwable t ){}
        
    }

    public void close() throws IOException {
        if( primary != null )
            primary.close();
        
        if( secondary != null )
            secondary.close();
    }

    public void flush() throws IOException {
        
        try {
            if( primary != null )
                primary.flush();
        }
        catch( Throwable t ){}
        
        try {
            if( secondary != null )
                secondary.flush();
        }
        catch( Throwable t ){}
        
    }

}
