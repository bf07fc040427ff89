/*
 * Class loader that keeps a LicenseManager and, at construction, fills foo by passing a locally
 * transformed constant through LicenseManager.decode; it overrides none of ClassLoader's methods.
 */
package app.strings;

/**
 * Class loader of the license manager.
 */
class ProjectClassLoader extends ClassLoader
{
    String foo;
    private final LicenseManager manager;
    
    private ProjectClassLoader(LicenseManager manager)
    {
        this.manager = manager;
        foo = LicenseManager.decode(decode(""));
    }

	/**
	 * XORs each character with a key picked by its index modulo 5 and returns the result as a new
	 * string.
	 */
	private static String decode(String s){char[] chars=s.toCharArray();int length=chars.length,index=0,check;if(length==1)check=0;else check=1;while(true){if(check!=0){if(index>=length)return new String(chars);else check=0;}else{char[]buf=chars;int pos=index;while(true){char c=buf[pos];int key;final int m=index%5;if(m == 0)key=124;else if(m == 1)key=13;else if(m== 2)key=65;else if(m== 3)key=69;else key=1;buf[pos]=(char)(c^key);index=index+1;if(length!=0){check=1;break;}else {buf=chars;pos=length;}}}}}
}
