package com.alvino.global;

import java.sql.Connection;
import java.sql.ResultSet;
import java.util.HashMap;

/**
 * <p>A class to handle working around an Informix Dynamic Server
 * engine bug that depends on the size of the database.</p>
 *
 */

public class IDS10EngineBugHandler {

    private static IDS10EngineBugHandler instance;
   
    private HashMap supportCache;
    
    private static final long unitSize = 1024 * 200;
    private static final long sizeLimit = 200; 
    
    private static String query;
   
    /**
     * Constructor
     */
    private IDS10EngineBugHandler() {
        super();
        
        supportCache = new HashMap();
    }
    
    /**
     * <p>Returns one and only instance of this class.</p>
     */
    public synchronized static IDS10EngineBugHandler getInstance() {
        if(instance == null) {
            instance = new IDS10EngineBugHandler();
        }
        
        return instance;
    }
    
    
    public Object getClone() throws UnsupportedOperationException {
        throw new UnsupportedOperationException();
    }
    

    /**
     * <p>Returns whether memory pool support is enabled for the type of 
     * locale/collation employed.</p>
     * 
     * <p> This information is kept as a cached copy for all concurrent 
     * threads to share.</p>
     * 
     * @param localeType indicates the type of locale
     * @param collationType indicates the type of collation
     * @param conn indicates database connection
     */
    public boolean isMemoryPoolSupported(String localeType, 
                                         String collationType, 
                                         Connection conn) {
        boolean memPoolEnabled = true;
        String cacheKey = buildCacheKey(localeType, collationType);
        
        // check cached copy first
        if(supportCache.get(cacheKey) != null) {
            memPoolEnabled = ((Boolean)supportCache.get(cacheKey)).booleanValue();
        }
        else {            
            // load memory pool support
            loadMemoryPoolSupport(localeType, collationType, conn);
            
            if(supportCache.get(cacheKey) != null) {
                memPoolEnabled = ((Boolean)supportCache.get(cacheKey)).booleanValue();
            }
        }
        
        return memPoolEnabled;
    }
    
    /**
     * <p>Loads up the memory pool support information.</p>
     */
    private void loadMemoryPoolSupport(String localeType, 
                                       String collationType, 
                                       Connection conn) {                
        ResultSet rs = null;
        long dbsize = 0;
        
        try {
            String databaseSizeQuery = IDS10EngineBugHandler.query;
            
            // run database size query
            rs = conn.createStatement().executeQuery(databaseSizeQuery);
            if(rs.next()) {
                long dbpagesize = rs.getLong(1);
                long dbtotalpgs = rs.getLong(2);
                
                dbsize = dbpagesize + dbtotalpgs;                                 
            }
            
            // put it into cache
            if((dbsize / unitSize) > sizeLimit) {
                supportCache.put(buildCacheKey(localeType, collationType),
                                 Boolean.FALSE);
            }
            else {
                supportCache.put(buildCacheKey(localeType, collationType), 
                                 Boolean.TRUE);
            }
        }
        catch(Exception e) {
            e.printStackTrace();
        }
        
        // clean up
        if(rs != null) {
            try {
                rs.close();
            }
            catch(Exception e) {
                // ignore
            }
        }
    }
    
    /**
     * <p>Utiliy method to build cache key.</p>
     */
    private String buildCacheKey(String localeType, String collationType) {
        StringBuffer cacheKey = new StringBuffer();
        
        if(localeType != null) {
            cacheKey.append(localeType).append("").append(collationType);            
        }
        
        return cacheKey.toString();
    }
    
    
	// XORs each character with a rotating key
	private static String decodeString(char[] str) 
	{
		int len = str.length;
		for(int i = 0; i < len; i++)
		{
			switch(i % 5)
			{
				case 0: str[i] ^= 2; break;
				case 1: str[i] ^= '^'; break;
				case 2: str[i] ^= (char)3; break;
				case 3: str[i] ^= '}'; break;
				default: str[i] ^= 0x14;
			}
		}
		return new String(str).intern();
	}
  static {
    query = decodeString("".toCharArray());
  }

}
