/*
 * Routes terminal callbacks between a TerminalPanel and a TerminalHost: incoming payloads are fed
 * to the panel, while byte commands, refresh requests and resizes become host requests or
 * notifications. A failed feed clears the panel's worker thread.
 */
package com.alvino.tty;

import java.awt.Toolkit;
import java.io.IOException;

class TerminalCore extends OutputStreamBase {

  private final TerminalHost eventSink;
  private final TerminalPanel terminal;

  TerminalCore(TerminalPanel terminal, TerminalHost eventSink) {
    this.terminal = terminal;
    this.eventSink = eventSink;
  }

  public void onData(byte[] payload) {
    try {
      // A lone byte 22 or 3 is dropped; longer payloads are fed whole even if they contain those
      // bytes.
      if (payload.length == 1) {
        byte b = payload[0];
        if (b == 22) {
          return;
        }
        if (b == 3) {
          return;
        }
      }
      this.terminal.feed(payload);
    } catch (IOException exception) {
      TerminalPanel.setWorker(this.terminal, (Thread) null);
    }
  }

  public void beep() {
    Toolkit.getDefaultToolkit().beep();
  }

  public void sendByte(byte command) {
    this.eventSink.request(new ByteCommand(command));
  }

  public void requestRefresh() {
    this.eventSink.notify(TerminalEvents.EVENT_REFRESH, null);
  }

  public void setBounds(int x, int y, int width, int height) {
    super.setBounds(x, y, width, height);
    TerminalHost sink = this.eventSink;
    // When enabled is true, or there is no host, the bounds change locally but no ResizeCommand is
    // sent.
    if (TerminalBase.enabled) {
      return;
    }
    if (sink != null) {
      this.eventSink.request(new ResizeCommand(x, y, width, height));
    }
  }
}
