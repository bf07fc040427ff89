/*
 * Contract for a growable memory block addressed by position, with byte, int and bulk byte-array
 * access plus capacity and release.
 */
package com.alvino.ifxstudio.util;

public interface mblock {

    byte getByte( int pos );
    int getInt( int pos );
    
    void putByte( int pos, byte b );
    void putInt( int pos, int i );
    
    void bulkPut( int pos, byte src[], int offset, int len );
    void bulkGet( int pos, byte dst[], int offset, int len );
    
    int getCapacity();
    
    void discard();
    
    void growTo( int size );
}
