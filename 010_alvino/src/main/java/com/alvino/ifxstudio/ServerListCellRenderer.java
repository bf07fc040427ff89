/*
 * Renders server list entries as labels that show the server name and a server icon from the
 * supplied provider. When the host differs from the name, the host is added after it. The static
 * initializer decodes once the text placed between the name and the host.
 */
package com.alvino.ifxstudio;

import com.alvino.ifxstudio.api.monitoring.SentinelServer;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JLabel;
import javax.swing.JList;

class ServerListCellRenderer extends DefaultListCellRenderer {
  private final ActionController2 iconProvider;
  private static String hostPrefix;

  // XOR-decodes the stored text
  static {
    final char[] chars = "".toCharArray();

    for (int index = 0; index < chars.length; index++) {
      final int key;

      // Each character is XORed with one of five keys chosen by index % 5; index 6, for instance,
      // uses key 65.
      switch (index % 5) {
        case 0:
          key = 30;
          break;
        case 1:
          key = 65;
          break;
        case 2:
          key = 76;
          break;
        case 3:
          key = 16;
          break;
        default:
          key = 97;
          break;
      }

      chars[index] = (char) (chars[index] ^ key);
    }

    hostPrefix = new String(chars).intern();
  }

  ServerListCellRenderer(final ActionController2 iconProvider) {
    super();
    this.iconProvider = iconProvider;
  }

  public Component getListCellRendererComponent(final JList theList, final Object value, final int index,
      final boolean isSelected, final boolean cellHasFocus) {
    final JLabel label = (JLabel) super.getListCellRendererComponent(theList, value, index, isSelected, cellHasFocus);

    // The list must hold only SentinelServer values or null, because any other value fails this
    // cast.
    final SentinelServer server = (SentinelServer) value;

    if (server != null) {
      String addr = server.getName();
      final String host = server.getHost();

      // With name prod and host db1, the text becomes prod, then the prefix, then db1 and a
      // closing parenthesis; with name db1 and host DB1, only db1 shows, since the comparison
      // ignores case.
      if ((host != null) && (host.length() > 0) && !host.equalsIgnoreCase(addr)) {
        final StringBuffer buf = new StringBuffer();

        buf.append(addr)
        .append(ServerListCellRenderer.hostPrefix)
        .append(host)
        .append(")");

        addr = buf.toString();
      }

      label.setText(addr);
    } else {
      // A null entry returns the superclass label unchanged and is not given the server icon.
      return (label);
    }

    label.setIcon(this.iconProvider.serverIcon);

    return (label);
  }
}
