/*
 * Listens on the proxy mode radio buttons and, on each click, has the group re-apply which host,
 * port and credential controls are enabled.
 */
package app.strings;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ProxyToggleListener implements ActionListener {
  private final ProxyParameterGroup target;

  ProxyToggleListener(ProxyParameterGroup target) {
    this.target = target;
  }

  public void actionPerformed(ActionEvent ev) {
    ProxyParameterGroup.refreshEnabled(target);
  }
}
