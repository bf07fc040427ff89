/*
 * Builds a string in decode, where the shared ApplicationContext.state picks the path; each char
 * packs two four-bit fields of b[H], shifted by amounts read from key, and any exception returns
 * encodedB.
 */
package app.strings;

class StringDecoder6{
static String encodedA=xorDecode("");
static String encodedB=xorDecode("");
static String encodedC=xorDecode("");
static String encodedD=xorDecode("");
static String encodedE=xorDecode("");
static String encodedF=xorDecode("");
static String encodedG=xorDecode("");
static String encodedH=xorDecode("");
static String encodedI=xorDecode("");
public Object decode(){
int flag=ApplicationContext.state;
char[] key=null;
char[] r=encodedD.toCharArray();
int i=encodedC.length();
int[] b=null;
try{
for (int H=-2; H<32; H++)
{
if ((flag == 0) && (H == -1))
{
key=xorDecode("").toCharArray();
r=new char[65];
continue;
}
if (H == ((flag == 0) ? -2 : -1))
{
b=new int[] { };
i=0;
if (flag == 0)
{
continue;
}
}
// The mask 0x1F keeps each shift between 0 and 31, and i advances once per field.
r[(H << 1)]=
((char)(
(b[H]>>(key[i]>>i++%7&0x1F)&0xF)*16
+
(b[H]>>(key[i]>>i++%7&0x1F)&0xF)));
if (flag == 0)
{
if (i + H >= 270)
{
return encodedA;
}
r[((H << 1) + 1)]=
((char)(
(b[H]>>(key[i]>>i++%7&0x1F)&0xF)*16
+
(b[H]>>(key[i]>>i++%7&0x1F)&0xF)));
}
}
final String y=new String(r, 0, 63);
return y;
}catch(Exception e){return encodedB;}
}
// XORs each char with a repeating 5-value key
private static String xorDecode(String s){
char[]c=s.toCharArray();
int i=0,l=c.length;
// XOR is its own inverse, so feeding a result back restores the input.
while (i<l) {
c[i]^=
(new int[]{32,74,69,22,42})
[
i%5
];
i++;
}
return
new String(c);
}
}
