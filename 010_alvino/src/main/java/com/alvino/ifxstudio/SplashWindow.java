package com.alvino.ifxstudio;

import com.alvino.ifxstudio.fonts.ScreenInfo;
import com.alvino.ifxstudio.util.IconLoader;
import com.alvino.ifxstudio.util.SingleBevelBorder;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;
import java.awt.SystemColor;
import java.awt.Toolkit;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JWindow;
import javax.swing.border.BevelBorder;

/**
 * An implementation of the SplashWindow that is shown whenever the application
 * is loading.
 */
public class SplashWindow extends JWindow {
	
	/** A label to display the current load message */
	private JLabel messageLabel;
	
	private static String[] strings;
	
	static{
		String[] clinit = new String[3];
		
		String temp;
		
		    // 0
    char[] elemData = "".toCharArray();
    int i = 0;
    int ch;
    int len = elemData.length;

    while (i < len) {
      ch = elemData[i];
      switch (i % 5){
         case 0 :
           ch = ch ^ '^';
           break;
         case 1 :
           ch = ch ^ 'T';
           break;
         case 2 :
           ch = ch ^ 'C';
           break;
         case 3 :
           ch = ch ^ 'O';
           break;
         default:
           ch = ch ^ '$';
      }
      elemData[i] = (char) ch;
      i++;
    }
		temp = new String(elemData).intern();
	    clinit[0] = temp;
		
	    // 1
    elemData = "".toCharArray();
    i = 0;
    ch = 0;
    len = elemData.length;

    while (i < len) {
      ch = elemData[i];
      switch (i % 5){
         case 0 :
           ch = ch ^ '^';
           break;
         case 1 :
           ch = ch ^ 'T';
           break;
         case 2 :
           ch = ch ^ 'C';
           break;
         case 3 :
           ch = ch ^ 'O';
           break;
         default:
           ch = ch ^ '$';
      }
      elemData[i] = (char) ch;
      i++;
    }
		temp = new String(elemData).intern();
	    clinit[1] = temp;
		
	    // 2
    elemData = "".toCharArray();
    i = 0;
    ch = 0;
    len = elemData.length;

    while (i < len) {
      ch = elemData[i];
      switch (i % 5){
         case 0 :
           ch = ch ^ '^';
           break;
         case 1 :
           ch = ch ^ 'T';
           break;
         case 2 :
           ch = ch ^ 'C';
           break;
         case 3 :
           ch = ch ^ 'O';
           break;
         default:
           ch = ch ^ '$';
      }
      elemData[i] = (char) ch;
      i++;
    }
		temp = new String(elemData).intern();
	    clinit[2] = temp;
		
		
		strings = clinit;
	}
	
	/**
	 * Creates a new SplashWindow owned by the given frame.
	 * 
	 * @param w [Frame]
	 */
	public SplashWindow(Frame w) {
		super(w);
		JComponent cp = (JComponent)getContentPane();
		SystemColor sysColor = SystemColor.control;
		SystemColor borderColor = SystemColor.controlShadow;
		Icon splash = IconLoader.getIcon(strings[0]);
		
		cp.setLayout(new BoxLayout(cp, BoxLayout.Y_AXIS));
		cp.add(new JLabel(splash, JLabel.CENTER));
		messageLabel = new JLabel(strings[2], JLabel.CENTER);
		messageLabel.setOpaque(true);
		messageLabel.setBackground(sysColor);
		messageLabel.setForeground(Color.black);
		messageLabel.setBorder(BorderFactory
				.createCompoundBorder(javax.swing.BorderFactory
						.createEmptyBorder(2, 0, 0, 0),
						new SingleBevelBorder(BevelBorder.LOWERED,
								SystemColor.controlHighlight, SystemColor.controlShadow)));
		messageLabel.setFont(new Font(strings[1], Font.PLAIN, 11));
		messageLabel.setMaximumSize(new Dimension(Integer.MAX_VALUE,
				Integer.MAX_VALUE));
		
		// Size the window to the splash icon, but at least 499 x 349.
		int fallbackWidth = 499;
		int fallbackHeight = 349;
		
		int splashWidth = splash == null ? 0 : splash.getIconWidth();
		int splashHeight = splash == null ? 0 : splash.getIconHeight();
		setSize(Math.max(splashWidth, fallbackWidth), Math.max(splashHeight,
				fallbackHeight));
		pack();
		
		// Adjust the location.
		Rectangle r = computeTargetBounds();
		
		if (r.width != 0 || r.height != 0) {
			setLocation(r.x + (r.width - getSize().width) / 2, r.y
					+ (r.height - getSize().height) / 2);
		} else {
			Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
			Dimension s = getSize();
			setLocation((d.width - s.width) / 2, (d.height - s.height) / 2);
		}
	}
	
	/**
	 * Returns the bounds where this window should be displayed.
	 * 
	 * @return [Rectangle] The bounds where the SplashWindow should be displayed.
	 */
	private Rectangle computeTargetBounds() {
		Rectangle targetBounds = ScreenInfo.current.getBounds();
		boolean useable = ScreenInfo.current.isUseable();
		
		int winX = useable ? targetBounds.x : -1;
		int winY = useable ? targetBounds.y : -1;
		
		GraphicsEnvironment env = GraphicsEnvironment.getLocalGraphicsEnvironment();
		GraphicsDevice[] devices = env.getScreenDevices();
		int nDevices = devices.length;
		
		Rectangle winRect = new Rectangle(0, 0, 0, 0);
		
		if (nDevices > 0) {
			
			// Now, iterate over the screen devices and check their
			// GraphicsConfigurations' bounds individually.
			for (int i = 0; i < devices.length; i++) {
				
				// And for each screen device, iterate over its
				// GraphicsConfigurations.
				GraphicsConfiguration[] configurations = devices[i].getConfigurations();
				
				for (int j = 0; j < devices[i].getConfigurations().length; j++) {
					Rectangle r = configurations[j].getBounds();
					
					// Take the first configuration of this device that
					// contains the reference point.
					if (r.contains(winX, winY)) {
						winRect = r;
						break;
					}
				}
			}
		}
		
		return winRect.getBounds();
		
	}
	
	/**
	 * Returns the component which is used to display status messages.
	 * 
	 * @return [JLabel] The MessageLabel used to display load progress messages.
	 */
	public JLabel getMessageLabel() {
		return messageLabel;
	}
	
	/**
	 * Creates a new {@link SplashWindow} and shows it.
	 * 
	 * @return [SplashWindow] The visible splash window.
	 */
	public static SplashWindow createAndShow() {
		SplashWindow w = new SplashWindow(null);
		w.setVisible(true);
		return w;
	}
	
	/** closes this Window */
	public void close() {
		dispose();
	}

}
