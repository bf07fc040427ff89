/*
 * Holds one level of KeyValueParser's stack-based parse: the path key (null for the top frame),
 * the text scanned, and the scan position, which starts at -1.
 */
package app.strings;

class ParseFrame
{
   String key;
   String text;
   int position = -1;
   private final KeyValueParser owner;
   ParseFrame(KeyValueParser owner, String key, String text)
   {
      this.owner = owner;
      this.key = key;
      this.text = text;
   }
   ParseFrame(KeyValueParser owner, String key, String text, int position)
   {
      this.owner = owner;
      this.key = key;
      this.text = text;
      this.position = position;
   }
}
