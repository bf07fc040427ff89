package com.alvino.ifxstudio.dbtools;

/**
 * The Class LoadException.
 */
class LoadException extends Exception
{
    
    /**
     * Instantiates a new load exception.
     *
     * @param s the s
     */
    public LoadException(String s)
    {
        super(s);
    }
}
