/*
 * A ReferenceLinkBase is a directed link between two wrapped reference objects. It carries a name,
 * a column name, a type code, a broken flag, a syntax context and a property map that is created
 * on first use. compareLinks orders links by source, then target, then name, then syntax context,
 * and matches is true when compareLinks returns zero. writeXml and readXml carry the scalar
 * fields, the context, the child links and the properties through an AxmlNode tree. readXml
 * resolves the endpoints only when it is given an id-to-wrapper map.
 */
package com.alvino.refanalyzer.impl;

import com.alvino.ifxstudio.api.reference.ReferenceContext;
import com.alvino.ifxstudio.api.reference.ReferenceLink;
import com.alvino.ifxstudio.api.reference.ReferenceObject;
import com.cyvevel.xml.AxmlNode;
import com.cyvevel.xml.Exemelable;

import java.util.HashMap;
import java.util.Vector;

class ReferenceLinkBase implements     ReferenceLink,Cloneable,Exemelable {

	public static final String EMPTY="";

    /**
     * Endpoints that are compared first by compareEndpoints and compareLinks; both must be
     * non-null before either comparison runs.
     */
    ReferenceObjectWrapper source,target;
    /**
     * writeXml dereferences this context unconditionally, so it must be set before writing;
     * readXml always replaces it.
     */
    ReferenceSite syntaxContext;
    String linkName;
    String columnName;
    boolean broken;
    /**
     * A value of zero is not written as an attribute by writeXml.
     */
    int linkType;

    /**
     * Stays null until the first setProperty; getProperty treats null as "no properties".
     */
    private HashMap properties;

    /**
     * The name, the column name and the syntax context stay null until set directly or loaded by
     * readXml.
     */
    ReferenceLinkBase (ReferenceObjectWrapper source, ReferenceObjectWrapper target,int  linkType) {

        this.source=source;
        this.target=target;
        this.linkType=linkType;
    }

    /**
     * Used when a link is built empty and then filled by readXml.
     */
    ReferenceLinkBase() {

    }


    public ReferenceObject getSource()   {

        return source;
    }

    public ReferenceObject getTarget()   {

        return target;
    }

    public ReferenceContext getSyntaxContext()    {

        return syntaxContext;
    }

    /**
     * Object.clone makes a shallow copy, so the copy shares the endpoints, the context and the
     * properties map with this link. The class implements Cloneable, so the catch exists only
     * because clone declares the checked exception.
     */
    ReferenceLinkBase copy() {

        try {

            return (ReferenceLinkBase)this.clone();
        }
        catch (CloneNotSupportedException e)    {
        }

        return null;
    }

    public boolean isBroken()   {
        return broken;
    }

    public String getColumnName()   {
        return columnName;
    }

    public int getLinkType()   {
        return linkType;
    }

    void setLinkType(int linkType)  {
        this.linkType=linkType;
    }


    public String getLinkName()   {
        // Never returns null: a missing name is reported as the empty string.
        return linkName!=null ? linkName:"";
    }

    void setLinkName(String linkName)  {
        this.linkName=linkName;
    }

    public ReferenceLink[] getChildren() {
        // A plain link has no children, so writeXml skips the children element.
        return null;
    }



    /**
     * Creating the map and putting into it are both synchronized, so concurrent first calls cannot
     * create two maps.
     */
    public synchronized void setProperty(Object key,Object value)   {

        if(properties==null) {
            properties=new HashMap();
        }

        properties.put(key,value);
    }

    public synchronized Object getProperty(Object key)   {

		// Returns null both when the key is absent and when no property was ever set.
		return (properties!=null) ? properties.get(key):null;
    }

    public boolean matches(ReferenceLink link)   {

        return compareLinks(link)==0;
    }

    /**
     * Compares only source and then target, so two links that differ only in name or context
     * compare as 0 here but not in compareLinks.
     */
    public int compareEndpoints(ReferenceLink link) {

        int i=source.compareTo(link.getSource());

        if(i!=0)    {

            return i;
        }

        i=target.compareTo(link.getTarget());

        if(i!=0)    {

            return i;
        }

        return 0;
    }


    /**
     * After the endpoints, the name is compared ignoring case, for example "FK_A" against "fk_a"
     * gives 0 and the comparison continues. The syntax context decides only when both links have
     * one.
     */
    public int compareLinks(ReferenceLink link) {

        int i=source.compareTo(link.getSource());

        if(i!=0)    {

            return i;
        }

        i=target.compareTo(link.getTarget());

        if(i!=0)    {

            return i;
        }


        String myLinkName=getLinkName();

        // getLinkName here never yields null, but the other link may be any ReferenceLink
        // implementation, so both sides are normalised to empty.
        if(myLinkName==null)  {

            myLinkName=EMPTY;
        }

        String otherLinkName=link.getLinkName();

        if(otherLinkName==null)  {

            otherLinkName=EMPTY;
        }

        // The name only counts when this link has one: an unnamed receiver treats any name on the
        // other side as equal, so swapping the receiver can change the result.
        if(myLinkName.length()>0)   {

            i=myLinkName.compareToIgnoreCase(otherLinkName);

            if(i!=0)    {

                return i;
            }
        }

        // A context missing on either side counts as equal.
        if(syntaxContext!=null) {

            ReferenceContext context=link.getSyntaxContext();

            if(context!=null) {

                i=syntaxContext.compareTo(context);

                if(i!=0)    {

                    return i;
                }
            }
        }

        return 0;
    }

    public AxmlNode createXML(AxmlNode document) {

        // Writes with no id map, so the syntax context and the child links also receive null.
        return writeXml(document,null);
    }

    public AxmlNode writeXml(AxmlNode document, HashMap map) {

           // Adds exactly one element under the document and returns it, so callers can set flags
           // on the written link.
           AxmlNode node=document.addNode(decodeString(EMPTY));

           if(linkName!=null && linkName.length()>0)    {

               node.setAttribute(decodeString(EMPTY),linkName);
           }

           if(linkType!=0)    {

               node.setAttribute(decodeString(EMPTY),linkType);
           }

           if(columnName!=null && columnName.length()>0)    {

               node.setAttribute(decodeString(EMPTY),columnName);
           }

           // The same map is passed down to the context and to the child links, so all of them
           // share one id table.
           syntaxContext.writeXml(node,map);

           ReferenceLink [] children=getChildren();

           if(children!=null && children.length>0)  {

               // All children are grouped under a single wrapper element. Children that are
               // ReferenceLinkBase get the map and compact printing, other Exemelable children are
               // written without the map, and any other child is skipped.
               AxmlNode childNodes=node.addNode(decodeString(EMPTY));

               for(int i=0;i<children.length;i++)    {

                   ReferenceLink child=children[i];

                   if(child instanceof ReferenceLinkBase)  {

                       ((ReferenceLinkBase)child).writeXml(childNodes,map).setFlag(AxmlNode.OPT_COMPACT_PRINT, true);
                   }
                   else if(child instanceof Exemelable)   {

                       ((Exemelable)child).createXML(childNodes);
                   }
               }

           }

           if(properties!=null) {

               // Properties go into their own child element through ValueXmlCodec.
               ValueXmlCodec.writeMapToXml(properties, node.addNode(decodeString(EMPTY)));
           }

           return node;

    }

    public void loadXML(AxmlNode document) {

        // Reads with no map and no error list, so source and target keep whatever values they
        // already had.
        readXml(document,null,null);
    }
  
    public void readXml(AxmlNode document, HashMap map, Vector errors) {
   
       if(document.hasAttribute(decodeString(EMPTY)))    {
          
           linkName=document.getAttribute(decodeString(EMPTY));
       }
       
       // Unlike the name and the column, the type is read without first checking that the
       // attribute is present.
       linkType=document.getAttributeInt(decodeString(EMPTY));
            
       if(document.hasAttribute(decodeString(EMPTY)))    {
           
           columnName=document.getAttribute(decodeString(EMPTY));
       }
       
       // A new ReferenceSite always replaces the existing context, and the errors vector is passed
       // on to it.
       syntaxContext=new ReferenceSite();
       
       syntaxContext.readXml(document.getChildByTag(decodeString(EMPTY)),errors);
       
       // The map is replaced even when no properties element exists, so after reading, properties
       // is non-null and empty rather than null.
       properties=new HashMap();
       
       if(document.getChildByTag(decodeString(EMPTY))!=null) {
                       
           ValueXmlCodec.readMapFromXml(document, decodeString(EMPTY), properties);
       }
       
       // Source and target ids are looked up as boxed Integer keys, so the map must be keyed by
       // Integer. A missing id leaves that endpoint null.
       if(map!=null) {
           
           int sourceId=document.getAttributeInt(decodeString(EMPTY));
           int targetId=document.getAttributeInt(decodeString(EMPTY));
           
           source=(ReferenceObjectWrapper)map.get(new Integer(sourceId));
           target=(ReferenceObjectWrapper)map.get(new Integer(targetId));
       }
    }

    /**
     * XORs each character with one of five fixed characters chosen by its index modulo 5: indices
     * 0 to 3 have their own key and index 4 uses the default. For a seven-character input, indices
     * 5 and 6 reuse the keys of 0 and 1. Applying the method twice returns the input.
     */
    private static String decodeString(String value) {

        char enc[]=value.toCharArray();

        int len=enc.length;

        int i=0;

        while(i < len)   {

            switch((((i) % (5))))   {

                default:
                    enc[i]=(char)( enc[i] ^ 'S') ;
                    break;
                case 0:
                    enc[i]=(char)( enc[i] ^ 'W') ;
                    break;
                case 1:
                    enc[i]=(char)( enc[i] ^ '\\') ;
                    break;
                case 2:
                    enc[i]=(char)( enc[i] ^ 'f') ;
                    break;
                case 3:
                    enc[i]=(char)( enc[i] ^ 'l') ;
                    break;

            }

            i++;
        }

        return new String(enc);
    }

}
