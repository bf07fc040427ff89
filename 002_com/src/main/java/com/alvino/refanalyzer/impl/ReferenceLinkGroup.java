/*
 * A ReferenceLinkGroup bundles several links that share one source and one target into a single
 * link with type code 100. The group takes its syntax context and column name from its first child
 * and never reports itself as broken. It exposes its children, so the inherited writeXml nests
 * them under the group's element. readXml reads the group's own fields through the base class,
 * then rebuilds each child from the nested elements and points it at the group's endpoints.
 */
package com.alvino.refanalyzer.impl;

import com.alvino.ifxstudio.api.reference.ReferenceContext;
import com.alvino.ifxstudio.api.reference.ReferenceLink;
import com.cyvevel.xml.AxmlNode;
import com.cyvevel.xml.Exemelable;

import java.util.HashMap;
import java.util.Vector;

class ReferenceLinkGroup extends ReferenceLinkBase  implements ReferenceLink,     Exemelable {

    /**
     * firstLink reads element 0 and casts it to ReferenceLinkBase, so the array must be non-empty
     * and its first entry must be a ReferenceLinkBase.
     */
    private ReferenceLink children[];

    ReferenceLinkGroup (ReferenceObjectWrapper source, ReferenceObjectWrapper target,Vector childen)   {

        super(source,target,100); // link type of a group

        // Copies the vector into an array, so later changes to the vector do not affect the group.
        this.children=(ReferenceLink[])childen.toArray(new ReferenceLink[childen.size()]);

        // The first child's context and column are copied into the inherited fields, because
        // compareLinks and writeXml read the fields rather than the overriding getters.
        this.syntaxContext=firstLink().syntaxContext;
        this.columnName=firstLink().columnName;
    }

    ReferenceLinkGroup() {
    }


    private ReferenceLinkBase firstLink() {

        return (ReferenceLinkBase)children[0];
    }

    public ReferenceContext getSyntaxContext()   {

        // Delegates to the first child rather than returning the copied field; for a group built
        // by the constructor both give the same value.
        return firstLink().getSyntaxContext();
    }

    public String getColumnName()   {

        return firstLink().getColumnName();
    }

    public boolean isBroken()   {

        return false;
    }

    public ReferenceLink[] getChildren() {

        return children;
    }

    public void readXml(AxmlNode document, HashMap map, Vector errors)   {
  
        // The base class resolves the group's own source and target from the map before the
        // children are built.
        super.readXml(document,map,errors);
        
        AxmlNode node=document.getChildByTag(decodeString3(EMPTY));
        
        // Without a children element the method returns and the existing children array is left
        // untouched.
        if(node==null)   {
            return;
        }
        
        Vector vector=new Vector();
        
        for(node=node.getChildByTag(decodeString3(EMPTY));node!=null;node=node.next())    {
            
            ReferenceLinkBase child=new ReferenceLinkBase();
            
            // Each child is read without a map, so its endpoints are taken from the group instead
            // of from ids.
            child.readXml(node, null, errors);
            
            child.source=source;
            child.target=target;
            
            vector.add(child);
        }
        
        // Replaces the whole children array; an empty wrapper element gives an empty array.
        children=(ReferenceLink[])vector.toArray(new ReferenceLink[vector.size()]);
    }
 
    /**
     * Uses the same index-modulo-5 XOR scheme as the base class helper, but with its own five key
     * characters.
     */
    private static String decodeString3(String value) {

           char enc[]=value.toCharArray();

           int len=enc.length;

           int i=0;

           while(i < len)   {

               switch((((i) % (5))))   {

                   default:
                       enc[i]=(char)( enc[i] ^ 'L') ;
                       break;
                   case 0:
                       enc[i]=(char)( enc[i] ^ '\035') ;
                       break;
                   case 1:
                       enc[i]=(char)( enc[i] ^ 'k') ;
                       break;
                   case 2:
                       enc[i]=(char)( enc[i] ^ 'P') ;
                       break;
                   case 3:
                       enc[i]=(char)( enc[i] ^ 'O') ;
                       break;

               }

               i++;
           }

           return new String(enc);
       }

}
