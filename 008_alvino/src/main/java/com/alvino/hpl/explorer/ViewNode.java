/*
 * Explorer node for an Entry under an ExplorerNode. It takes its database context from that node's
 * parent and uses the entry's display label as both text and caption. It builds a specification
 * string from status and label. The icon follows the entry's status flags, and the document class
 * is resolved once and cached.
 */
package com.alvino.hpl.explorer;

import com.alvino.hpl.model.Entry;

import javax.swing.Icon;

public class ViewNode extends BaseExplorerNode {

  static Icon normalIcon = ModuleIconLoader.getIcon(decryptString(""));

  static Icon lockedIcon = ModuleIconLoader.getIcon(decryptString(""));

  static Icon linkedIcon = ModuleIconLoader.getIcon(decryptString(""));
  
  /**
   * The ExplorerNode this node was created under, returned by getOwnerNode; it is separate from
   * the inherited owner context.
   */
  ExplorerNode owner2;
  Entry model;

  /**
   * owner.parent supplies the DatabaseContext passed to the base constructor, so it must be set
   * before this node is built.
   */
  ViewNode(ExplorerNode owner, Entry model) {
    super(owner.parent, model.getDisplayLabel());
    this.owner2 = owner;
    this.model = model;
  }

  /**
   * Returns the owning explorer node.
   */
  public ExplorerNode getOwnerNode() {
    return owner2;
  }

  /**
   * Returns node-specific icon.
   */
  public Icon getIcon(int gesture) {
    // The checks run in order: default status gives normalIcon before pending is tested, pending
    // gives linkedIcon, empty gives lockedIcon, and an entry with none of these flags falls back
    // to normalIcon.
    return model.isDefaultStatus() ? normalIcon : model.isPendingStatus() ? linkedIcon
        : model.isEmptyStatus() ? lockedIcon : normalIcon;
  }
  
  static Class documentClass3;

  static Class decodeName(String name) {
    // a blank name names no particular class
    if (name.length() == 0) return Object.class;
    try {
      return Class.forName(name);

    } catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }

  /**
   * Returns editor document class.
   */
  public Class getDocumentClass(int gesture) {
        // Resolves the class on the first call, caches it for every ViewNode and does not use
        // gesture.
        return (documentClass3 == null) ? (documentClass3 = ViewNode.decodeName(
                decryptString(""))) : documentClass3;
  }

  /**
   * Returns datatype description.
   */
  public String getTypeDescription() {
    return decryptString("");
  }

  /**
   * Get caption.
   */
  public String getCaption() {
    return model.getDisplayLabel();
  }

  /**
   * Returns object specification.
   */
  public String getSpecification() {
    // Status and label are joined by one space; for example, status text A and label L give "A L".
    return new StringBuffer().append(model.getStatus()).append(" ").append(model.getDisplayLabel())
        .toString();
  }
  /**
   * XORs each character with a mask chosen by its index modulo 5; applying it twice returns the
   * input.
   */
  private static String decryptString(String s_) {
        char[] c_ = s_.toCharArray();
        final int length_ = c_.length;
        int i_ = 0;
        // XOR each character with a repeating five-value key; the first one is masked unchecked
        while (i_ < length_) {
            int mask_ = 0;
            switch ((i_ % 5)) {
                case 0:
                    mask_ = 59;
                    break;
                case 1:
                    mask_ = 38;
                    break;
                case 2:
                    mask_ = 49;
                    break;
                case 3:
                    mask_ = 57;
                    break;
                default:
                    mask_ = 104;
            }
            c_[i_] = (char) ((int) c_[i_] ^ mask_);
            i_++;
        }
        return new String(c_);
    }
}
