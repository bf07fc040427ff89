/*
 * Decides for each URL and user pair whether a database's memory pool is within a size limit, and
 * caches the answer in a process-wide singleton. isMemoryPoolSupported looks up the key built from
 * the URL and user. On a miss it runs memoryPoolQuery on the caller's connection, adds the first
 * two columns of the first row, divides by CHUNK_SIZE, and caches FALSE only when the chunk count
 * exceeds CHUNK_LIMIT.
 */
package com.alvino.global;

import java.sql.Connection;
import java.sql.ResultSet;
import java.util.HashMap;

public class IDS10EngineBugHandler
{
	private static IDS10EngineBugHandler	instance;
	private				HashMap	supportCache	=new HashMap();
	private static final	long	CHUNK_SIZE		=204800L;
	private static final	long	CHUNK_LIMIT		=200L;
	private static		String	memoryPoolQuery	=decodeString("".toCharArray());
	
	private
	IDS10EngineBugHandler()
	{
	}
	public static synchronized
	IDS10EngineBugHandler getInstance()
	{
		if(instance==null)
			instance=new IDS10EngineBugHandler();
		return(instance);
	}
	public
	Object getClone()throws UnsupportedOperationException
	{
		throw new UnsupportedOperationException();
	}
	public
	boolean isMemoryPoolSupported(String url,String user,Connection con)
	{
		// Defaults to true: when the query fails nothing is cached, so the call reports support
		// and the check runs again next time.
		boolean mpSupported=true;
		String ckey=buildCacheKey(url,user);
		if(supportCache.get(ckey)!=null)
			mpSupported=((Boolean)supportCache.get(ckey)).booleanValue();
		else
		{
			checkMemoryPool(url,user,con);
			if(supportCache.get(ckey)!=null)
				mpSupported=((Boolean)supportCache.get(ckey)).booleanValue();
		}
		return(mpSupported);
	}
	private
	void checkMemoryPool(String url,String user,Connection con)
	{
		ResultSet rs=null;
		try
		{
			String qry=memoryPoolQuery;
			rs=con.createStatement().executeQuery(qry);
			int compareTo=0;
			if(rs.next())
			{
				long mpKb=0;
				mpKb=rs.getLong(1)+rs.getLong(2);
				long mpChunks=mpKb/CHUNK_SIZE;
				// A sum of 40,960,000 gives 200 chunks, equal to the limit, so TRUE is cached;
				// 41,164,800 gives 201 chunks and FALSE. An empty result leaves compareTo at 0,
				// which also caches TRUE.
				compareTo=(mpChunks<CHUNK_LIMIT)?-1:((mpChunks==CHUNK_LIMIT)?0:1);
			}
			
			if(compareTo>0)
			{
				supportCache.put(buildCacheKey(url,user),Boolean.FALSE);
			}
			else
			{
				supportCache.put(buildCacheKey(url,user),Boolean.TRUE);
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		if(rs!=null)
		{
			try
			{
				rs.close();
			}
			catch(Exception e)
			{
			}
		}
	}
	private
	String buildCacheKey(String url,String user)
	{
		StringBuffer ckey=new StringBuffer();
		// A null URL gives an empty key, so every caller with a null URL shares one cache entry.
		if(url!=null)
			ckey.append(url).append("").append(user);
		return(ckey.toString());
	}

	private static String decodeString(char[] p){char[] c=p;for(int i=0,l=p.length;i<l;c[i]^=(i%5==0)?105:(i%5==1)?86:(i%5==2)?12:(i%5==3)?96:104,i++);return new String(c).intern();}
}
