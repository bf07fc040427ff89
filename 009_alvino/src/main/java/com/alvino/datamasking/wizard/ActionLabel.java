/*
 * Label that acts like a button: a mouse click fires an ActionEvent to every registered
 * ActionListener, with the unwrapped label text as the command. Listeners live in the inherited
 * listenerList under a class key that is loaded lazily into the static clazz field.
 * addActionListener, removeActionListener and fireActionPerformed must all use that same key, or a
 * listener will not be found.
 */
package com.alvino.datamasking.wizard;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;

import javax.swing.Icon;
import javax.swing.JLabel;

public class ActionLabel extends JLabel
{
    private String plainText;
    
    public ActionLabel(String text)
    {
        super(text);
        // Cursor type 12 is Cursor.HAND_CURSOR, which marks the label as clickable.
        setCursor(Cursor.getPredefinedCursor(12));
        // Mask 16 is AWTEvent.MOUSE_EVENT_MASK, which makes processMouseEvent run even with no
        // MouseListener attached; the click handling below depends on this.
        enableEvents(16L);
    }
    
    public ActionLabel(Icon icon)
    {
        this("");
        setIcon(icon);
    }
    
    public void setText(String text)
    {
        // The shown text wraps the caller's text between two fixed strings, while plainText keeps
        // the bare value for getPlainText and for the fired command.
        super.setText(decodeString("") + text + decodeString(""));
        this.plainText = text;
    }
    
    public String getPlainText()
    {
        return this.plainText;
    }
    
    protected void processMouseEvent(MouseEvent event)
    {
        // Calling super first keeps ordinary MouseListeners working; event ID 500 is
        // MouseEvent.MOUSE_CLICKED and 1001 is ActionEvent.ACTION_PERFORMED.
        super.processMouseEvent(event);
        if (event.getID() == 500) fireActionPerformed(new ActionEvent(this, 1001, getPlainText()));
    }
    
    static Class clazz;
    public void addActionListener(ActionListener l)
    {
        if (clazz == null) clazz = loadClass(decodeString(""));
        this.listenerList.add(clazz, l);
    }
    
    public void removeActionListener(ActionListener l)
    {
        if (clazz == null) clazz = loadClass(decodeString(""));
        this.listenerList.remove(clazz, l);
    }
    
    protected void fireActionPerformed(ActionEvent event)
    {
        boolean b = MaskingWizardPage.controlFlag;
        // The array holds pairs of a listener class and a listener, hence the step of two and the
        // cast of the entry after each matching class; with the control flag set, only the first
        // pair is examined.
        Object[] listeners = this.listenerList.getListenerList();
        int i = 0;
        while (i < listeners.length)
        {
            Object o = listeners[i];
            Class listenerClass = clazz;
            if (!b)
            {
                if (listenerClass == null) 
                {
                    listenerClass = clazz = loadClass(decodeString(""));
                }
                else 
                {
                    listenerClass = clazz;
                }
            }
            if (o == listenerClass) ((ActionListener)listeners[(i + 1)]).actionPerformed(event);
            i += 2;
            if (b) break;
        }
    }
    
    static Class loadClass(String className)
    {
        // a blank name names no particular class
        if (className.length() == 0) return Object.class;
        try
        {
            return Class.forName(className);
        }
        catch (ClassNotFoundException e)
        {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
    
    // Decodes an obfuscated string literal by XOR with a repeating five-value key.
    private static String decodeString(String str) {
        char[] charArray5 = str.toCharArray();
        int total = charArray5.length;
        int i=0;
        while (i < total) {
            char c = charArray5[i];
            char c2;
            switch (i%5) {
            case 0:  
                c2 = 63;
                break;

            case 1:  
                c2 = 38;
                break;

            case 2:  
                c2 = 87;
                break;

            case 3:  
                c2 = 45;
                break;

            default:  
                c2 = 6;
                break;

            }
            charArray5[i] = (char)(c ^ c2);
            i++;
        }
        return new String(charArray5);
    }

}
