/*
 * An editor pane with no border that gives every instance the same shared PlainEditorKit as its
 * default kit.
 */
package com.alvino.ifxstudio.constraints;

import javax.swing.JEditorPane;
import javax.swing.text.EditorKit;

public class StyledEditorPane extends JEditorPane {
  public static final EditorKit defaultKit = new PlainEditorKit();

  public StyledEditorPane() {
    super();
    setBorder(null);
  }

  public EditorKit createDefaultEditorKit() {
    return(StyledEditorPane.defaultKit);
  }
}
