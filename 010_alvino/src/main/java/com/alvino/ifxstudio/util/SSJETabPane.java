/*
 * A JTabbedPane whose tab placement is fixed from GeneralOptions at construction; later
 * setTabPlacement calls are ignored unless allowProgramaticTabPlacement is true. It keeps a
 * closable flag per tab title, defaulting to closable. Drag and drop works only after
 * enableDragAndDrop, which creates the DragSource, installs a TabTransferHandler and registers
 * this pane as the gesture listener. A drag then flows from dragGestureRecognized, which asks the
 * handler for a Transferable, to dragDropEnd, which reports any exception the handler recorded.
 */
package com.alvino.ifxstudio.util;

import com.alvino.global.TabColorProvider;
import com.alvino.ifxstudio.options.GeneralOptions;

import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceEvent;
import java.awt.dnd.DragSourceListener;
import java.util.HashMap;

import javax.swing.Icon;
import javax.swing.JTabbedPane;

public class SSJETabPane extends JTabbedPane implements DragGestureListener, DragSourceListener {

  public boolean isAllowProgramaticTabPlacement() {
    return allowProgramaticTabPlacement;
  }

  public void setAllowProgramaticTabPlacement(boolean allowProgramaticTabPlacement) {
    this.allowProgramaticTabPlacement = allowProgramaticTabPlacement;
  }

  protected boolean allowProgramaticTabPlacement = false;
  /**
   * Keyed by tab title, so tabs sharing a title share one flag. Values are Boolean.
   */
  protected HashMap closebleTabStatus = new HashMap();
  protected DragSource dragSource;
  protected TabTransferHandler transferableData;
  protected TabColorProvider tabColorProvider;
  /**
   * Shared by all panes and loaded on the first enableDragAndDrop call, then reused.
   */
  static Class studioDocumentClass;

  private static String[] decodedStrings;

  static {
    decodedStrings =
        new String[] {decodeString("".toCharArray()), decodeString("".toCharArray())};
  }

  /**
   * XORs each char in place with one of five constants chosen by index modulo 5 and returns the
   * interned string.
   */
  private static String decodeString(char[] data) {
    int len = data.length;
    int idx = 0;
    char[] x = data;
    if (len <= 1) {
      for (; len > idx; idx++) {
        switch (idx % 5) {
          case 0:
            x[idx] = (char)(x[idx] ^ 0x28);
            break;
          case 1:
            x[idx] = (char)(x[idx] ^ 0x4F);
            break;
          case 2:
            x[idx] = (char)(x[idx] ^ 0x6A);
            break;
          case 3:
            x[idx] = (char)(x[idx] ^ 0x58);
            break;
          default:
            x[idx] = (char)(x[idx] ^ 0x4F);
            break;
        }
      }
    } else {
      for (; len > idx; idx++) {
        switch (idx % 5) {
          case 0:
            x[idx] = (char)(x[idx] ^ 0x28);
            break;
          case 1:
            x[idx] = (char)(x[idx] ^ 0x4F);
            break;
          case 2:
            x[idx] = (char)(x[idx] ^ 0x6A);
            break;
          case 3:
            x[idx] = (char)(x[idx] ^ 0x58);
            break;
          default:
            x[idx] = (char)(x[idx] ^ 0x4F);
            break;
        }
      }

    }
    return (new String(x)).intern();
  }

  /**
   * Calls super.setTabPlacement directly because the override drops calls while
   * allowProgramaticTabPlacement is false, which it always is during construction.
   */
  public SSJETabPane() {
    super();
    // tabs go to the bottom only when the tab placement option asks for it, otherwise to the top
    if (decodedStrings[1].equals(GeneralOptions.tabPlacement.getString()))
      super.setTabPlacement(BOTTOM);
    else
      super.setTabPlacement(TOP);
  }

  /**
   * Must be called before any drag can start. The gesture recognizer is created last, once the
   * handler that dragGestureRecognized relies on is in place.
   */
  public void enableDragAndDrop() {
    dragSource = new DragSource();
    setTransferableData(new TabTransferHandler(studioDocumentClass == null ? (studioDocumentClass =
        loadClass(decodedStrings[0])) : studioDocumentClass));
    dragSource.createDefaultDragGestureRecognizer(this, DnDConstants.ACTION_COPY_OR_MOVE, this);
  }

  /**
   * Silently ignored unless programmatic placement has been allowed.
   */
  public void setTabPlacement(int tabPlacement) {
    if (isAllowProgramaticTabPlacement())
      super.setTabPlacement(tabPlacement);
  }

  protected static Icon createIcon(String name) {
    return IconLoader.getIcon(name);
  }

  public void setTabClosebleStatus(String title, boolean status) {
    closebleTabStatus.put(title, new Boolean(status));
  }

  /**
   * A title never set reports true, so tabs are closable by default.
   */
  public boolean getTabClosebleStatus(String title) {
    Boolean status = (Boolean)closebleTabStatus.get(title);
    if (status == null)
      return true;
    else
      return status.booleanValue();
  }

  public void addTabClosingListener(SSJETabClosingListener listener) {}

  public void removeTabClosingListener(SSJETabClosingListener listener) {}

  /**
   * The error dialog is shown asynchronously, so the drag callback returns before the user
   * dismisses it.
   */
  public void dragDropEnd(DragSourceDropEvent dsde) {
    if (getTransferableData().getLastException() != null) {
      NarrowOptionPane.showErrorDialogAsync(this, getTransferableData().getLastException().getMessage());
    }
  }

  protected TabTransferHandler getTransferableData() {
    return transferableData;
  }

  /**
   * The same handler also becomes the Swing TransferHandler, so drags and other transfers share it
   * and its last exception.
   */
  protected void setTransferableData(TabTransferHandler transferable) {
    transferableData = transferable;
    setTransferHandler(transferableData);
  }

  public void dragEnter(DragSourceDragEvent dsde) {}

  public void dragExit(DragSourceEvent dse) {}

  public void dragOver(DragSourceDragEvent dsde) {}

  public void dropActionChanged(DragSourceDragEvent dsde) {}

  /**
   * Passes this pane as the drag listener, which is how dragDropEnd gets called when the drop
   * finishes.
   */
  public void dragGestureRecognized(DragGestureEvent dge) {
    Transferable transferable = getTransferableData().createTransferable(this);
    dragSource.startDrag(dge, DragSource.DefaultCopyDrop, // cursor
        transferable, this);
  }

  public void setTabColorProvider(TabColorProvider tabColorProvider) {
    this.tabColorProvider = tabColorProvider;
  }

  public TabColorProvider getTabColorProvider() {
    return tabColorProvider;
  }

  /**
   * A missing class surfaces as NoClassDefFoundError, an unchecked error, so enableDragAndDrop
   * declares no exception.
   */
  static Class loadClass(String className) {
    // a blank name names no particular class
    if (className.length() == 0) return Object.class;
    try {
      return Class.forName(className);
    } catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }

}
