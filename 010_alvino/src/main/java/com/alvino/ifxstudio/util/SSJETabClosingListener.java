/*
 * A callback that tells a tab pane whether a given tab may close.
 */
package com.alvino.ifxstudio.util;

import javax.swing.JTabbedPane;

/**
 * @see SSJETabPane
 */
public interface SSJETabClosingListener {

  public boolean allowToClose(JTabbedPane tabPane, int tabIndex);

}
