/*
 * A Swing menu item that can carry a StudioAction, taking its caption, mnemonic, accelerator, icon
 * and tooltip from that action when built from one. When the action supplies no icon, a resource
 * name decoded once in the static initializer is passed to IconLoader instead. The disabled icon
 * is built lazily from the current ImageIcon and cached in a field, so icon changes made after the
 * first build are not reflected.
 */
package com.alvino.ifxstudio.api.workspace;

import com.alvino.ifxstudio.api.action.StudioAction;
import com.alvino.ifxstudio.api.action.StudioActionContainer;
import com.alvino.ifxstudio.util.IconLoader;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;

import javax.swing.GrayFilter;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

public class StudioMenuItem extends JMenuItem implements StudioActionContainer {


    private StudioAction studioAction;

    public StudioMenuItem(String text,Icon icon){
        super(text,icon);
    }

    public StudioMenuItem(String text,int mnemonic){
        super(text,mnemonic);
    }

    public StudioMenuItem(String text){
        super(text);
    }

    public StudioMenuItem(){}

    public StudioMenuItem(Icon icon){}

    /**
     * The action must be non-null, since its caption is read first. The accelerator and icon are
     * set only when present, so JMenuItem's defaults stay otherwise.
     */
    public StudioMenuItem(StudioAction studioAction){
        super(studioAction.getMenuCaption());
        setMnemonic(studioAction.getMnemonic());
        KeyStroke accelerator = studioAction.getAccelerator();
        if (accelerator != null)
           setAccelerator(accelerator);
        Icon icon = studioAction.getIcon();
        // This fallback depends on iconResource, which static initialization sets before any
        // constructor can run.
        if (icon == null)
            icon = IconLoader.getIcon(iconResource);
        if (icon != null)
            setIcon(icon);
        setToolTipText(studioAction.getToolTipText());
        this.studioAction = studioAction;
    }

    public StudioAction getStudioAction() {
        return studioAction;
    }


    private static String iconResource;

    // Fallback icon resource name, stored XOR-encoded
    static {
        char[] chars = "".toCharArray();
        // Each char is XORed with a key picked by its position modulo 5, so positions 0 and 5 both
        // use key 56, and positions 1 and 6 both use 36.
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 56;
                    break;
                case 1:
                    key = 36;
                    break;
                case 2:
                    key = 27;
                    break;
                case 3:
                    key = 43;
                    break;
                default:
                    key = 70;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        iconResource = new String(chars).intern();
    }

    // Builds a grayed disabled icon from the current image icon and caches it


    Icon _disabledIcon;

    /**
     * Only ImageIcon icons are converted. For any other icon, or no icon, the method returns null
     * without caching anything, so a later call tries again.
     */
    public Icon getDisabledIcon() {
        if (_disabledIcon != null)
            return _disabledIcon;
        Icon defaultIcon = getIcon();

        if (defaultIcon instanceof ImageIcon){
               ImageIcon imageIcon= (ImageIcon) defaultIcon;
               // Draws the icon into an ARGB buffer of its own size, gray-filters that buffer,
               // then registers the result through setDisabledIcon.
               BufferedImage image = new BufferedImage(imageIcon.getIconWidth(),
                                                       imageIcon.getIconHeight(),
                                                       BufferedImage.TYPE_INT_ARGB);
               Graphics2D g = image.createGraphics();
               g.drawImage(imageIcon.getImage(), null, null);
               Image img = GrayFilter.createDisabledImage(image);
               _disabledIcon =  new ImageIcon(img);
              this.setDisabledIcon(_disabledIcon);
        }
        return _disabledIcon;
    }
}
