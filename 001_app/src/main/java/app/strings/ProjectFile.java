/*
 * Reads an XML file, takes a title, version, key, data and entry name from it, and checks a
 * signature through a service map held as an application property. The constructor does all of
 * this and sets loaded only when every step succeeds; it swallows any exception, which leaves
 * loaded false. Callers check the outcome with isLoaded or ensureLoaded.
 */
package app.strings;

import com.alvino.ifxstudio.api.workspace.StudioApplication;
import com.alvino.ifxstudio.util.XMLParser;

import java.io.File;
import java.io.FileReader;
import java.math.BigInteger;
import java.util.Arrays;
import java.util.Map;

/**
 * Parses and verifies a signed XML file.
 */
public class ProjectFile
{
    private String entryName, version;

    File fileName;

    protected boolean loaded;

    protected String title;
    
    protected byte[] key;
    
    protected byte[] data;
        
	/**
	 * These values are parsed once, at class initialization; if the decoded text is not a decimal
	 * integer, BigInteger throws and the class fails to initialize.
	 */
	private static BigInteger modulus = new BigInteger(decode(""));
	private static BigInteger exponent = new BigInteger(decode(""));
	
	ProjectFile(File file)
	{
	    boolean debug = ApplicationContext.debugMode;
	    
		try
		{
		    fileName = file;
		    FileReader reader = new FileReader(file);
		    char[] chars = new char[1024];
		    StringBuffer text = new StringBuffer(1024);
		    int read;
		    
			while((read = reader.read(chars)) > 0) text.append(chars, 0, read);
			reader.close();
			
			XMLParser parser = new XMLParser(text.toString());
			title = parser.getValueOrEmpty(decode(""));
			String keyText = parser.getValueOrEmpty(decode("")),
				dataText = parser.getValueOrEmpty(decode(""));
				  version = parser.getValueOrEmpty(decode(""));
			int i = 0;
			entryName = "";
			// Scans numbered entries from 0 upward and keeps the name of the first entry whose
			// second value matches, ignoring case; any exception, such as a missing entry, ends
			// the scan. With debug mode on, only entry 0 is examined.
			while(true)
			{
				try
				{
				  String path = decode("")+i+"";
				  String name = parser.getValue(path);
				  String main = parser.getValue(path+decode(""));
				  if(main.equalsIgnoreCase(decode("")))
				  {
				      entryName = name;
				      if(!debug) debug = !debug;
				      else break;
				  }
				}
				catch(Exception e) { break; }
				i++;
				if(debug) break;
			}
			key = BinaryCodec.decodeBase64(keyText);
			data = BinaryCodec.decodeBase64(dataText);
			verifySignature(parser);
			// This is reached only if decoding and verification did not throw; when they do throw,
			// fields set earlier, such as title, keep their values.
			loaded = true;
		}
		catch(Exception e) { }
	}
	
	boolean isLoaded()
	{
	    return loaded;
	}
	
	public void ensureLoaded() throws Exception
	{
		if(!loaded)
		{
			throw new NullPointerException(decode(""));
		}
	}
	
	public String getEntryName()
	{
	    return entryName;
	}
	
	public boolean isAllowed(String name)
	{
	    return false;
	}
	
	/**
	 * Throws unless the service stored under 1140 hands back bytes equal to the decoded check
	 * value. A missing map, a result that is not a byte array, or any other exception also counts
	 * as failure.
	 */
	private void verifySignature(XMLParser parser) throws Exception
	{
		boolean chk = true;

		try
		{
		  byte[] chkBytes = BinaryCodec.decodeBase64(parser.getValueOrEmpty(decode("")));
		  parser.getValueOrEmpty(decode("")).trim();
		  Object[] rsa = new Object[] { modulus, exponent };
		  byte[] result = (byte[])invokeService(40, new Object[] { chkBytes, rsa });
		  chk = Arrays.equals(result, chkBytes);
		}
	    catch(Exception e) { chk = false; }

	    if(!chk) throw new Exception(decode(""));
	}
	
	/**
	 * Stores args in the service map under 1100 plus id, so id 40 gives key 1140. Returns what
	 * Map.put gives back: the value held under that key before this call, or null. Without the
	 * map, the call throws NullPointerException.
	 */
	private Object invokeService(int id,Object[] args)
	{
	    Map services = (Map)StudioApplication.getProperty(decode(""));
		return services.put(new Integer(1100+id), args);
	}
	
	public String getTitle()
	{
	    return title;
	}
	
	public String getVersion()
	{
	    return version;
	}
	
	public byte[] getKey()
	{
	    return key;
	}
	
	public String lookupProperty(String name)
	{
		return (String)invokeService(41, new Object[] { this, name });
	}
	
	private static String decode(String s){char[] chars=s.toCharArray();int length=chars.length,index=0,check;if(length==1)check=0;else check=1;while(true){if(check!=0){if(index>=length)return new String(chars);else check=0;}else{char[]buf=chars;int pos=index;while(true){char c=buf[pos];int key;final int m=index%5;if(m == 0)key=65;else if(m == 1)key=123;else if(m== 2)key=56;else if(m== 3)key=118;else key=74;buf[pos]=(char)(c^key);index=index+1;if(length!=0){check=1;break;}else {buf=chars;pos=length;}}}}}

}
