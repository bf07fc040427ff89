/*
 * Describes a set of JDBC driver jar files in one folder, with engine, vendor and version labels,
 * and loads classes from those files. provideClass first checks a per-pack cache, then asks one
 * URLClassLoader built from m_files on first need, and remembers each class it loads. getClassPath
 * joins the absolute paths of the same files with the platform path separator.
 */
package com.alvino.common;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.HashMap;

public
class JdbcDriverPack
{
	String			m_engine;
	String			m_version;
	String			m_vendor;
	File			m_folder;
	File[]			m_files;
	URLClassLoader	m_classLoader;
	/**
	 * Maps a class name to its loaded Class; created on the first successful load, so it stays
	 * null until then.
	 */
	HashMap			m_classes;
	
	
	
	JdbcDriverPack(File folder,String engine,String vendor,String version,File[] files)
	{
		m_folder=folder;
		m_engine=engine;
		m_vendor=vendor;
		m_version=version;
		m_files=files;
	}
	
	
	
	URLClassLoader createClassLoader()throws MalformedURLException
	{
		URL[] urls=new URL[m_files.length];

		for(int i=0;i<m_files.length;i++)
			urls[i]=m_files[i].toURL();

		return(new URLClassLoader(urls));
	}
	/**
	 * Reuses one loader per pack so that repeated loads of a class return the same Class object;
	 * the check is not synchronized.
	 */
	URLClassLoader provideClassLoader()throws MalformedURLException
	{
		if(m_classLoader==null)
			m_classLoader=createClassLoader();
		return(m_classLoader);
	}
	public
	String getClassPath()
	{
		File f;
		StringBuffer sb=new StringBuffer();
		if(m_files!=null)
			for(int i=0,l=m_files.length;i<l;i++)
			{
				f=m_files[i];
				if(sb.length()>0)
					sb.append(File.pathSeparator);
				sb.append(f.getAbsolutePath());
			}
		return(sb.toString());
	}
	public
	File getFolder()
	{
		return(m_folder);
	}
	public
	File[] getFiles()
	{
		return(m_files);
	}
	public
	String getVersion()
	{
		return(m_version);
	}
	public
	String getVendor()
	{
		return(m_vendor);
	}
	public
	String getEngine()
	{
		return(m_engine);
	}
	/**
	 * A failed load throws before anything is cached, so the next call tries the loader again.
	 */
	public
	Class provideClass(String className)throws MalformedURLException,ClassNotFoundException
	{
		if(m_classes!=null)
		{
			Class cls=(Class)m_classes.get(className);
			if(cls!=null)
				return(cls);
		}
		Class cls=provideClassLoader().loadClass(className);
		if(m_classes==null)
			m_classes=new HashMap();
		m_classes.put(className,cls);
		return(cls);
	}
}
