/*
 * Top-level window that lays out the panels and check boxes held by an ActionTarget in GridBag
 * grids, then sizes and centres itself. The constructor places the info area and standard panel in
 * the frame, then puts the grid check box, main panel and three option boxes inside the standard
 * panel. The grid box label is looked up in ActionTarget.strings. Closing the window disposes it
 * and ends the JVM.
 */
package app.strings;

import com.alvino.ifxstudio.util.IconLoader;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;

class MainFrame extends JFrame
{
    private final ActionTarget owner;

    MainFrame(ActionTarget target)
    {
        owner = target;
        try
        {
            // The fixed 450 by 250 size set further down replaces this one.
            setSize(target.wizardSize);
            setIconImage(IconLoader.getIcon(ActionTarget.callUnscramble(decrypt(""))).getImage());
            getContentPane().setLayout(new GridBagLayout());
            // Anchor 18 is NORTHWEST and fill 2 is HORIZONTAL; weightx 1.0 gives the info area any
            // extra width.
            getContentPane().add(target.infoArea, new GridBagConstraints(0, 0, 1, 1, 1.0D, 0.0D, 18, 2, new Insets(5, 10, 5, 10), 0, 0));
            // Anchor 10 is CENTER; the -20 side insets let the panel extend 20 pixels past its
            // cell on each side.
            getContentPane().add(target.standardPanel, new GridBagConstraints(0, 1, 1, 1, 1.0D, 0.0D, 10, 2, new Insets(5, -20, 5, -20), 0, 0));
            // The cast requires a String value in the strings map; a missing key yields null text.
            target.gridCheck.setText((String)ActionTarget.strings.get(ActionTarget.callUnscramble(decrypt(""))));
            target.gridCheck.setSelected(false);
            target.standardPanel.add(target.gridCheck, new GridBagConstraints(1, 3, 1, 1, 1.0D, 0.0D, 17, 2, new Insets(5, 0, 0, 0), 0, 0));
            target.standardPanel.add(target.mainPanel, new GridBagConstraints(1, 5, 1, 1, 1.0D, 0.0D, 17, 2, new Insets(5, 0, 5, 0), 0, 0));
            // Option boxes sit in column 3, rows 3 to 5; anchor 17 is WEST and 13 is EAST.
            target.standardPanel.add(target.optionCheckA, new GridBagConstraints(3, 3, 1, 1, 0.0D, 0.0D, 17, 2, new Insets(5, 10, 5, 30), 0, 0));
            target.standardPanel.add(target.optionCheckB, new GridBagConstraints(3, 4, 1, 1, 0.0D, 0.0D, 13, 2, new Insets(5, 10, 5, 30), 0, 0));
            target.standardPanel.add(target.optionCheckC, new GridBagConstraints(3, 5, 1, 1, 0.0D, 0.0D, 17, 2, new Insets(5, 10, 5, 30), 0, 0));
            setSize(450, 250);
            // A null argument centres the frame on screen; this comes after setSize so centring
            // uses the final size.
            setLocationRelativeTo(null);
            // 0 is DO_NOTHING_ON_CLOSE, so closing is handled only by processWindowEvent.
            setDefaultCloseOperation(0);
        }
        catch(Exception exception)
        {
            // On a layout exception the trace is printed and the constructor still returns
            // normally.
            exception.printStackTrace();
        }
    }

    protected void processWindowEvent(WindowEvent e)
    {
        // 201 is WINDOW_CLOSING; no event reaches super, so window listeners on this frame receive
        // none.
        if(e.getID() == 201)
        {
            dispose();
            // Exits the whole JVM once the window has been released.
            System.exit(0);
        }
    }

    public void show()
    {
        super.show();
    }

    public void dispose()
    {
        super.dispose();
    }

    // XOR each character with a repeating five-value key
    private static String decrypt(String text)
    {
        char value[] = text.toCharArray();
        int len = value.length;
        // count 0 skips the bound test only on the first pass of a one-character input; it is set
        // again after each character, so index 0 is decoded and the loop stops at index 1.
        int count = len == 1 ? 0 : 1;
        int i = 0;
        while (true) {
            if(count != 0)
            {
                if(i >= len)
                    break;
                count = 0;
            }
            char ch = value[i];
            char mask;
            switch(i % 5)
            {
            case 0: // '\0'
                mask = 'N';
                break;

            case 1: // '\001'
                mask = '\035';
                break;

            case 2: // '\002'
                mask = '\027';
                break;

            case 3: // '\003'
                mask = 'S';
                break;

            case 4: // '\004'
            default:
                mask = 'b';
                break;
            }
            value[i] = (char)(ch ^ mask);
            i++;
            count = len != 0 ? 1 : 0;
        }
        return new String(value);
    }
}
