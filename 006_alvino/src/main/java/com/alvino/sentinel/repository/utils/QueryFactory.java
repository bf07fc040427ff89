package com.alvino.sentinel.repository.utils;

/**
 * The QueryFactory is responsible for producing
 * CountQuery implementation objects.
 */
public class QueryFactory {
   
    public static final int MODE_LOCAL = 1; 
    public static final int MODE_SHARED = 2; 
    
    
    /**
     * Build the concrete CountQuery object for the given mode,
     * or null if the mode is not recognised. Which implementation
     * a mode selects depends on whether SharedCountQuery.queryCount
     * is zero.
     */
    public static CountQuery create(int mode) {
        int i=SharedCountQuery.queryCount;
        int localMode = MODE_LOCAL;
        if (i==0) {
            switch (mode)  {
                case MODE_LOCAL: 
                    return new SharedCountQuery(); 
            }
            localMode = MODE_SHARED;
        }
        if (mode == localMode) {
            return new LocalCountQuery(); 
        }
        return null;
    }

}
