package com.alvino.regraph;

import com.alvino.ifxstudio.api.db.DatabaseObject;
import com.alvino.ifxstudio.api.reference.ReferenceObject;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;

import javax.swing.JComponent;

/**
 * A component showing one object of a reference graph: a box holding the
 * object's type and name, placed by the ReferenceGraphPanel.
 */
public class NodeComponent extends JComponent {

    ReferenceObject object;

    public NodeComponent() {
        this.setOpaque(false);
    }

    /**
     * Sets the reference object shown by this component.
     */
    public void setReferenceObject(ReferenceObject obj) {
        this.object = obj;
        DatabaseObject dbobj = obj == null ? null : obj.getObject();
        setToolTipText(dbobj == null ? null : dbobj.getName());
        repaint();
    }

    public void paint(Graphics graphics) {
        int w = getWidth() - 1;
        int h = getHeight() - 1;
        graphics.setColor(Color.WHITE);
        graphics.fillRect(0, 0, w, h);
        graphics.setColor(object != null && object.isOriginal() ? Color.BLUE : Color.DARK_GRAY);
        graphics.drawRect(0, 0, w, h);
        DatabaseObject dbobj = object == null ? null : object.getObject();
        if (dbobj != null) {
            FontMetrics fm = graphics.getFontMetrics();
            graphics.drawString(dbobj.getTypeDescription(), 4, fm.getAscent() + 2);
            graphics.drawString(dbobj.getName(), 4, 2 * fm.getHeight() + 2);
        }
    }
}
