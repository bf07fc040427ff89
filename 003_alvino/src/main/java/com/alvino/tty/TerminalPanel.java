package com.alvino.tty;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.io.IOException;

import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

/**
 * The terminal of a shell document, at the top of its chain of views: while
 * the session is on line it reads what the host writes into the emulation
 * and shows it, and sends what is typed down the chain.
 */
public class TerminalPanel extends TerminalBase implements Pipe, ShellListener, Runnable {

    TerminalHost host;
    /** the text view of the screen */
    TerminalView terminal;
    /** what is printed of the terminal */
    JComponent console;

    private final TerminalViewPanel view;
    private final TerminalCore emulator;
    private Pipe sink;
    private Thread worker;

    public TerminalPanel(TerminalHost host, String id) {
        super(host, id);
        this.host = host;
        emulator = new TerminalCore(this, host);
        terminal = new TerminalView();
        console = terminal;
        terminal.addFocusListener(new FocusCursorListener(this));
        terminal.addKeyListener(new KeyAdapter() {
            public void keyTyped(KeyEvent e) {
                char c = e.getKeyChar();
                if (c != KeyEvent.CHAR_UNDEFINED) {
                    emulator.type(new byte[] {(byte) c});
                    showText();
                }
                e.consume();
            }
        });
        terminal.addComponentListener(new ComponentAdapter() {
            public void componentResized(ComponentEvent e) {
                Dimension size = terminal.getTerminalSize();
                emulator.setBounds(0, 0, size.width, size.height);
            }
        });
        view = new TerminalViewPanel(this, new BorderLayout());
        view.add(new JScrollPane(terminal));
        host.addListener(this);
    }

    public Component getViewComponent() {
        return view;
    }

    public OutputStreamBase getEmulator() {
        return emulator;
    }

    /** Puts the selected text, else the whole screen, on the clipboard. */
    public void copyTo(Clipboard clipboard) {
        String text = terminal.getSelectedText();
        clipboard.setContents(new StringSelection(text != null ? text : emulator.getText()), null);
    }

    /** Types the text on the clipboard. */
    public void pasteFrom(Clipboard clipboard) {
        try {
            String text = (String) clipboard.getData(DataFlavor.stringFlavor);
            emulator.type(text.getBytes());
            showText();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Sends what was typed down the chain. */
    void feed(byte[] payload) throws IOException {
        write(payload);
    }

    static void setWorker(TerminalPanel panel, Thread worker) {
        panel.worker = worker;
    }

    public void onEvent(int eventId, Object param) {
        if (eventId == 103) {
            start();
        } else if (eventId == 102 || eventId == 104) {
            stop();
        }
    }

    synchronized void start() {
        if (worker == null && sink != null) {
            worker = new Thread(this);
            worker.setDaemon(true);
            worker.start();
        }
    }

    public synchronized void stop() {
        worker = null;
    }

    /** Reads what the host writes, while this is the worker. */
    public void run() {
        byte[] buffer = new byte[4096];
        try {
            while (worker == Thread.currentThread()) {
                int n = sink.read(buffer);
                if (n < 0) {
                    break;
                }
                if (n > 0) {
                    emulator.putBytes(buffer, n);
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            showText();
                        }
                    });
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        synchronized (this) {
            if (worker == Thread.currentThread()) {
                worker = null;
            }
        }
    }

    /** Empties the screen. */
    void clear(ActionEvent e) {
        emulator.clear();
        showText();
    }

    /** Empties the screen and asks the host to draw it again. */
    void reset(ActionEvent e) {
        clear(e);
        emulator.requestRefresh();
    }

    /** Selects the next place on the screen of the text asked for, from the start once the end is passed. */
    void search(ActionEvent e) {
        String text = JOptionPane.showInputDialog(terminal, "");
        if (text == null || text.length() == 0) {
            return;
        }
        int at = terminal.getText().indexOf(text, terminal.getSelectionEnd());
        if (at < 0) {
            at = terminal.getText().indexOf(text);
        }
        if (at >= 0) {
            terminal.select(at, at + text.length());
        }
    }

    /** Shows the emulation's text, scrolled to its end. */
    void showText() {
        terminal.setText(emulator.getText());
        terminal.setCaretPosition(terminal.getDocument().getLength());
    }

    public void setSink(Pipe sink) {
        this.sink = sink;
    }

    public int read(byte[] target) throws IOException {
        return sink == null ? -1 : sink.read(target);
    }

    public void write(byte[] data) throws IOException {
        if (sink != null) {
            sink.write(data);
        }
    }

    /** The screen: fixed-width text that is typed into, not edited. */
    static class TerminalView extends JTextArea {

        TerminalView() {
            setEditable(false);
            setLineWrap(true);
            setFont(new Font(Font.MONOSPACED, Font.PLAIN, getFont().getSize()));
        }

        /** The screen's size in columns and rows. */
        Dimension getTerminalSize() {
            FontMetrics metrics = getFontMetrics(getFont());
            int width = metrics.charWidth('m');
            int height = metrics.getHeight();
            return new Dimension(width == 0 ? 0 : getWidth() / width, height == 0 ? 0 : getHeight() / height);
        }
    }
}
