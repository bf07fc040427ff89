/*
 * Adds extra child nodes in front of the children of table-like database nodes in the explorer.
 * matchNode accepts a node only if it is a DatabaseObject with type code 1 or 4 and ColumnLoader
 * accepts it. overrideChildren then puts new nodes first and keeps any existing children after
 * them. Type 4 gets a single TableNode. Other types get a TableNode, an IndexesNode, a TablesNode
 * and two SubNodes. overrideNode passes the node through unchanged.
 */
package com.alvino.explorer.table;

import com.alvino.ifxstudio.api.db.DatabaseObject;
import com.alvino.ifxstudio.api.explorer.ExplorerExtension;
import com.alvino.ifxstudio.api.explorer.StudioExplorer;
import com.alvino.ifxstudio.api.explorer.StudioNode;

import java.util.Arrays;
import java.util.Vector;

import com.alvino.toolbar.ColumnLoader;

public class ChildOverrideExtension implements ExplorerExtension {
    
  private Object source;
  private static String description;

  // decodes the obfuscated description
  static {
    // Each character is XORed with a key picked by its index modulo 5, so the result has the
    // literal's length. The interned string is what getDescription returns.
    char[] chars="".toCharArray();
    int i=0;
    while (i<chars.length) {
      int key;
      switch (i%5) {
        case 0:
          key=49;
          break;
        case 1:
          key=58;
          break;
        case 2:
          key=86;
          break;
        case 3:
          key=38;
          break;
        default:
          key=13;
          break;
      }
      chars[i]^=key;
      i++;
    }
    description=new String(chars).intern();
  }
  
  public ChildOverrideExtension(Object source) {
    this.source=source;
  }
  
  public String getDescription() {
    return description;
  }

  public boolean matchExplorer(StudioExplorer explorer) {
    return true;
  }

  /**
   * A node that is not a DatabaseObject, or whose type is neither 1 nor 4, is rejected without
   * consulting ColumnLoader.
   */
  public boolean matchNode(StudioNode node) {
    if (node instanceof DatabaseObject) {
        switch (((DatabaseObject)node).getType()) {
            case 1:
            case 4:
                return ColumnLoader.canLoad(node);
        }
    }
    return false;
  }

  public StudioNode overrideNode(StudioNode node) {
    return node;
  }

  public StudioNode[] overrideChildren(StudioNode parentNode, StudioNode[] children) {
    // The cast assumes a DatabaseObject parent, as matchNode requires. Any other node type throws
    // ClassCastException here.
    DatabaseObject node=(DatabaseObject)parentNode;
    int type=node.getType();
    
    // Null and empty child arrays take the same path and get only the new nodes: one for type 4,
    // five otherwise.
    if (children==null || children.length==0) {
      if (type==4) {
        StudioNode[] list=new StudioNode[1];
        list[0]=new TableNode(node);
        return list;
      } else {
        StudioNode[] list=new StudioNode[5];
        list[0]=new TableNode(node);
        list[1]=new IndexesNode(node);
        list[2]=new TablesNode(node);
        list[3]=new SubNode(node,1);
        list[4]=new SubNode(node,2);
        return list;
      }
    }
    
    // Example: type 4 with children [a,b] gives [TableNode,a,b]. Any other type with [a,b] gives
    // [TableNode,IndexesNode,TablesNode,SubNode 1,SubNode 2,a,b].
    Vector v=new Vector();
    v.addAll(Arrays.asList(children));
    if (type==4) {
      v.insertElementAt(new TableNode(node),0);
      return (StudioNode[])v.toArray(new StudioNode[0]);
    } else {
      v.insertElementAt(new TableNode(node),0);
      v.insertElementAt(new IndexesNode(node),1);
      v.insertElementAt(new TablesNode(node),2);
      v.insertElementAt(new SubNode(node,1),3);
    }
    // Only reached for types other than 4, because the type 4 branch returns early. Index 4 comes
    // right after the four nodes inserted above.
    v.insertElementAt(new SubNode(node,2),4);
    
    return (StudioNode[])v.toArray(new StudioNode[0]);
  }
}
