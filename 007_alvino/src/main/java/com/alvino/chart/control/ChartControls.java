package com.alvino.chart.control;

import com.alvino.chart.ChartSettings;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.TableModel;

/**
 * The kinds of chart there are, and the lookups the charts share.
 */
public class ChartControls
{
    public static boolean altFlow;

    /** The kinds of chart that can be chosen. */
    public static final List typeList = new ArrayList();

    /** The kind of chart the settings ask for. */
    public static Object typeOf(ChartSettings settings)
    {
        return settings.getType();
    }

    /** The index of the column with the given name, or -1. */
    public static int resolveColumn(String name, TableModel model)
    {
        for (int i = 0; i < model.getColumnCount(); i++)
        {
            if (model.getColumnName(i).equalsIgnoreCase(name))
            {
                return i;
            }
        }
        return -1;
    }
}
