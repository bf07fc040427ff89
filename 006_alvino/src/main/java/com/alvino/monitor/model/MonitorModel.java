package com.alvino.monitor.model;

import com.alvino.sentinel.Attribute;
import com.alvino.sentinel.Project;
import com.alvino.sentinel.XmlTableModel;

import java.awt.geom.Point2D;
import java.sql.Timestamp;

import javax.swing.table.TableModel;

import org.jfree.chart.axis.NumberAxis;

public interface MonitorModel extends TableModel {

    public final static int TYPE_GROUP = 0x1;
    public final static int TYPE_ITEM = 0x2;


    /**
     * The model index of this model.
     */
    public int getIndex();

    /**
     * Records a value against a specific label.
     *
     * @param name The model ID.
     * @param datum The new datum.
     * @param time The time of observation.
     */
    public void recordValue(final String name, Object datum, final long time);

    /**
     * The attribute to which this model is attached.
     *
     * @return The attribute.
     */
    public Attribute getSource();

    /**
     * The label of the attribute associated with this data.
     *
     * @return The label.
     */
    public String getLabel();


    public void setSource(Attribute clientAttribute);


    public void setTimedValue(Timestamp t, Object oVal);


    /**
     * Sets the label of the data this model represents.
     *
     * @param s The label.
     */
    public void setLabel(String s);


    /**
     * The unit represented in this model object.
     *
     * @return The text description of the type of unit in this model object.
     */
    public String getUnit();

    /**
     * Sets the axis which contains this object.
     *
     * @param numberAxis The new associated axis.
     */
    public void setAxis(NumberAxis numberAxis);


    public void refresh();

    public String getCaption();


    public double getMinimum();


    public double getMaximum();


    public void setCaption(String s);


    public String getDescription();

    public boolean isVisible();


    public void setVisible(boolean flag);

    public Point2D getLocation();


    public void setLocation(Point2D pt);


    public void setRange(Project clientProject);


    public Project getRange();


    public String getFormat();

    public void setRenderer(XmlTableModel xmlTableModel);

    public XmlTableModel getRenderer();

}
