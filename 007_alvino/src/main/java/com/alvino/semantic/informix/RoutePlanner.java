/*
 * Rewrites a query tree around a target entry. run drops the target from the expression list that
 * is the second child of graphRoot's parent, then scans the group that is that parent's third
 * child and moves group entries that reach the remaining expressions into a found set. It then
 * collapses groups left with one child or none, builds a JoinNode2 from rootNode's two column
 * references plus the kept expressions and found entries, and links it into the group through
 * ConditionMatcher.addLinkFor. Each tree-walking method copies the shared DefaultVisitor.flag at
 * entry, and a set flag cuts its loops short.
 */
package com.alvino.semantic.informix;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;

class RoutePlanner implements Step {
   /**
    * Passed to ConditionMatcher.addLinkFor both for the finished join node and for each found
    * entry linked in buildGraph.
    */
   private final ConditionMatcher writer;
    /**
     * Filled once by the static block below: entry 0 is the step description and entry 1 is the
     * node name that simplify and findGroupAncestor compare against.
     */
    private static String[] strings;

   /**
    * Its parent must hold an ExpressionList at index 1 and a Group at index 2, or the casts in run
    * throw ClassCastException.
    */
   private Marker graphRoot;

   /**
    * Must have ColumnRef children at indexes 0 and 1, which buildGraph casts.
    */
   private Features rootNode;

   /**
    * Compared by identity in run and in buildGraph, never with equals.
    */
   private Features target;

   /** Creates a new instance of RoutePlanner */
   RoutePlanner(ConditionMatcher writer, Marker graphRoot, Features rootNode, Features target) {
      this.writer = writer;
      this.graphRoot = graphRoot;
      this.rootNode = rootNode;
      this.target = target;
   }

   
   public int getPriority() {
      return 0;
   }

   
   public String getDescription() {
      return strings[0];
   }

   
   /**
    * The order matters. collectTargets needs the pruned list, simplify then collapses the groups
    * that collectTargets emptied or reduced, and buildGraph reads the found set that
    * collectTargets filled.
    */
   public void run() throws Exception {
      boolean flag = DefaultVisitor.flag;
      ArrayList list = new ArrayList();

      ExpressionList expressionList = (ExpressionList) graphRoot.getParent().getChild(1);
      int i = 0;
      Features node;
      // keep every entry of the list except the target
      while (true) {
         if (i < expressionList.getChildCount()) {
            Features child = expressionList.getChild(i);
            if (!flag) {
               node = child;
               if (flag) {
                  break;
               }
               // An entry that is equal to the target but is a different object is kept.
               if (node != target) {
                  list.add(child);
               }
               i++;
            }
            if (!flag) {
               continue;
            }
         }
         // The same kept list is later passed as the sources to collectTargets and as the target
         // columns to buildGraph.
         expressionList.setItems(list);
         node = graphRoot.getParent().getChild(2);
         break;
      }

      Group group = (Group) node;

      HashSet hashSet = new HashSet();
      // Only the group's first child is scanned, and at the top level mustResolve is false, so a
      // failure below is handled here rather than thrown out of run.
      collectTargets(group.getChild(0), list, hashSet, false);
      simplify(group);

      JoinNode2 joinNode = buildGraph(rootNode, list, hashSet);
      ConditionMatcher.addLinkFor(writer, joinNode, group);
      // This flips the shared visitor flag relative to its value at entry, which changes how every
      // later walk and planner loop runs.
      if (Features.flag) {
         DefaultVisitor.flag = !flag;
      }
   }

   
   /**
    * Moves into foundTables the group entries that enclose a node touching a table in sources,
    * removing each one from its group ancestor. When mustResolve is true, meeting such a node
    * throws PlanException instead, and the nearest caller running with false does the removal.
    */
   private void collectTargets(Features node, Collection sources, Collection foundTables, boolean mustResolve)
         throws PlanException {
      boolean flag = DefaultVisitor.flag;

      int i = 0;
      // A node with a direct Marker child takes the first branch, which always returns before the
      // scan below.
      int result = containsMarker(node) ? 1 : 0;
      if (!flag) {
         if (result != 0) {
            int j = 0;
            do {
               if (j >= node.getChildCount()) {
                  return;
               }
               Features child = node.getChild(j);
               try {
                  // Children under a Marker are checked with mustResolve true, so any exception
                  // from them reaches this catch.
                  collectTargets(child, sources, foundTables, true);
               } catch (Exception e) {
                  if (mustResolve) {
                     throw new PlanException();
                  }

                  // move the first matching entry of the enclosing group into the found set
                  Features groupAnc = findGroupAncestor(node);
                  // Only the first matching entry is moved, meaning one that is the node itself or
                  // one of its ancestors. Whether or not an entry matches, the method then returns
                  // without visiting the remaining children.
                  int k = 0;
                  while (true) {
                     found: {
                        if (k < groupAnc.getChildCount()) {
                           Features next = groupAnc.getChild(k);
                           if (flag) {
                              return;
                           }
                           Features left = node;
                           Features right = next;
                           skip: {
                              int matched;
                              remove: {
                                 if (!flag) {
                                    if (left != right) {
                                       matched = node.hasAncestor(next) ? 1 : 0;
                                       if (flag) {
                                          break remove;
                                       }
                                       if (matched == 0) {
                                          break skip;
                                       }
                                    }
                                    foundTables.add(next);
                                    left = groupAnc;
                                    right = next;
                                 }
                                 left.removeChild(right);
                                 matched = 1;
                              }
                              i = matched;
                              if (!flag) {
                                 break found;
                              }
                           }
                           k++;
                           if (!flag) {
                              continue;
                           }
                        }
                     }
                     if (flag) {
                        break;
                     }
                     return;
                  }
               }
               j++;
            } while (!flag);
         }
         // For a node with no Marker child, result always ends as 0 unless a ColumnRef node whose
         // table is in sources throws under mustResolve.
         result = node instanceof ColumnRef ? 1 : 0;
      }
      if (!flag) {
         if (result != 0) {
            result = sources.contains(((ColumnRef) node).getTable()) ? 1 : 0;
            if (!flag) {
               if (result != 0) {
                  result = mustResolve ? 1 : 0;
                  if (!flag) {
                     if (result != 0) {
                        throw new PlanException();
                     }
                     result = 0;
                  }
               } else {
                  result = 0;
               }
            }
         } else {
            result = 0;
         }
      }
      int j = result;
      int state;
      scan: while (true) {
         done: {
            if (j < node.getChildCount()) {
               Features child = node.getChild(j);
               if (!flag) {
                  state = child instanceof ColumnRef ? 1 : 0;
                  if (flag) {
                     break;
                  }
                  // The first ColumnRef child whose table is in sources ends the scan, whether or
                  // not a group entry is removed. For example, with children [r1 on table T, x]
                  // and T in sources, the first entry of the group ancestor that is or encloses
                  // this node is moved to foundTables, and x is not visited.
                  if (state != 0 && sources.contains(((ColumnRef) child).getTable())) {
                     Features groupAnc = findGroupAncestor(node);

                     int k = 0;
                     do {
                        if (k >= groupAnc.getChildCount()) {
                           break done;
                        }
                        // mustResolve throws here only when the group ancestor has at least one
                        // child; an empty ancestor lets the scan end quietly.
                        state = mustResolve ? 1 : 0;
                        if (flag) {
                           break scan;
                        }
                        if (state != 0) {
                           throw new PlanException();
                        }

                        Features next = groupAnc.getChild(k);
                        Features left = node;
                        Features right = next;
                        skip: {
                           int matched;
                           remove: {
                              if (!flag) {
                                 if (left != right) {
                                    matched = node.hasAncestor(next) ? 1 : 0;
                                    if (flag) {
                                       break remove;
                                    }
                                    if (matched == 0) {
                                       break skip;
                                    }
                                 }
                                 foundTables.add(next);
                                 left = groupAnc;
                                 right = next;
                              }
                              left.removeChild(right);
                              matched = 1;
                           }
                           i = matched;
                           if (!flag) {
                              break done;
                           }
                        }
                        k++;
                     } while (!flag);
                  }
                  j++;
               }
               if (!flag) {
                  continue;
               }
            }
         }
         // i is 1 only when an entry was removed, so recursion below happens just when nothing was
         // moved.
         state = i;
         break;
      }
      if (state == 0) {
            // Iterates a copy, because recursive calls can remove entries from group ancestors,
            // which would shift indexes in the live child list.
            ArrayList list = new ArrayList();
            list.addAll(node.getChildren());
            int l = 0;
            do {
               if (l >= list.size()) {
                  break;
               }
               Features child = (Features) list.get(l);
               collectTargets(child, sources, foundTables, mustResolve);
               l++;
            } while (!flag);
      }
   }

   /**
    * Works post-order on a copy of the children, so inner groups are collapsed before their
    * parent's child count is checked.
    */
   private void simplify(Features node) {
      boolean flag = DefaultVisitor.flag;
      ArrayList list = new ArrayList();
      list.addAll(node.getChildren());
      int i = 0;
      while (i < list.size()) {
         simplify((Features) list.get(i));
         i++;
         if (flag) {
            return;
         }
      }
      // a group with a single child is replaced by that child, an empty one is removed
      int state = node.getName().equals(strings[1]) ? 1 : 0;
      if (!flag) {
         if (state == 0) {
            return;
         }
         // A group with two or more children is left in place.
         i = node.getChildCount();
         state = i;
      }
      if (!flag) {
         if (state == 1) {
            // For example, a group holding only x is replaced by x in its parent.
            node.getParent().replaceChild(node, node.getChild(0));
            if (!flag) {
               return;
            }
         }
         state = i;
      }
      if (state == 0) {
         node.getParent().removeChild(node);
      }
   }

   /**
    * Checks direct children only; a Marker deeper down is not found, and a node with no children
    * gives false.
    */
   private boolean containsMarker(Features node) {
      boolean flag = DefaultVisitor.flag;

      int i = 0;
      boolean result;
      while (i < node.getChildCount()) {
         result = node.getChild(i) instanceof Marker;
         if (flag) {
            return result;
         }
         if (result) {
            return true;
         }
         i++;
         if (flag) {
            break;
         }
      }
      return false;
   }

   
   /**
    * Starts at the node itself and climbs through getParent. It returns the first node that is a
    * Group or has the name in strings[1], and null if the root is passed without a match.
    */
   private Features findGroupAncestor(Features node) {
      boolean flag = DefaultVisitor.flag;

      while (node != null) {
         if (flag) {
            return node;
         }
         if (node.getName().equals(strings[1])) {
            return node;
         }

         Features next = node;
         if (!flag) {
            if (next instanceof Group) {
               return node;
            }
            next = node.getParent();
         }
         node = next;
         if (flag) {
            return null;
         }
      }
      return null;
   }

   
   /**
    * Builds a join node whose children are, in order, the source column, a Marker wrapping the
    * other column, an ExpressionList of the kept entries, and, when there is more than one found
    * entry, a Group of links.
    */
   private JoinNode2 buildGraph(Features node, ArrayList targetColumns, HashSet sources) {
      boolean flag = DefaultVisitor.flag;

      JoinNode2 joinNode = new JoinNode2();
      ColumnRef targetCol1 = (ColumnRef) node.getChild(0);
      ColumnRef targetCol2 = (ColumnRef) node.getChild(1);
      ColumnRef sourceCol;
      ColumnRef column;

      if (!flag) {
         // If neither column belongs to the target, child 1 becomes the source column and child 0
         // goes under the Marker.
         if (targetCol1.getTable() == target) {
            sourceCol = targetCol1;
            column = targetCol2;
         } else {
            sourceCol = targetCol2;
            column = targetCol1;
         }
      } else {
         sourceCol = targetCol1;
         column = targetCol1;
      }

      joinNode.addChild(sourceCol);

      Marker marker = new Marker(joinNode);
      joinNode.addChild(marker);
      marker.addChild(column);

      ExpressionList expressionList = new ExpressionList();
      joinNode.addChild(expressionList);

      int i = 0;
      while (i < targetColumns.size()) {
         Features nextNode = (Features) targetColumns.get(i);
         expressionList.addChild(nextNode);
         i++;
         if (flag) {
            return joinNode;
         }
      }

      // HashSet order is not fixed, so links may be added in any order. An entry that is rootNode
      // itself is skipped.
      if (sources.size() > 1) {
         Group group = new Group();
         joinNode.addChild(group);
         Features[] arr = (Features[]) sources.toArray(new Features[0]);
         i = 0;
         do {
            if (i >= arr.length) {
               return joinNode;
            }
            Features nextNode = arr[i];
            if (!flag) {
               if (nextNode != node) {
                  ConditionMatcher.addLinkFor(writer, nextNode, group);
               }
               i++;
            }
         } while (!flag);
      }
      return joinNode;
   }

   // decodes the obfuscated string constants
   static {
      // Each of the two strings is built by XORing every character with a key picked by its index
      // modulo 5.
      final String[] decodedValues = new String[2];
      char[] chars = "".toCharArray();
      int i = 0;
      while (i < chars.length) {
         int mask;
         switch (i % 5) {
            case 0:
               mask = 1;
               break;
            case 1:
               mask = 20;
               break;
            case 2:
               mask = 92;
               break;
            case 3:
               mask = 31;
               break;
            default:
               mask = 97;
               break;
         }
         chars[i] = (char) (chars[i] ^ mask);
         i++;
      }
      decodedValues[0] = new String(chars).intern();

      chars = "".toCharArray();
      i = 0;
      while (i < chars.length) {
         int mask;
         switch (i % 5) {
            case 0:
               mask = 1;
               break;
            case 1:
               mask = 20;
               break;
            case 2:
               mask = 92;
               break;
            case 3:
               mask = 31;
               break;
            default:
               mask = 97;
               break;
         }
         chars[i] = (char) (chars[i] ^ mask);
         i++;
      }
      decodedValues[1] = new String(chars).intern();

      strings = decodedValues;
   }
}
