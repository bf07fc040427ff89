/*
 * Describes one filter criterion: an int type, an internal name, a display name and a description,
 * all fixed at construction. toString returns the display name, so this is the text shown wherever
 * the object is printed as a string. getPossibleValues returns null in this class.
 */
package com.alvino.ifxstudio.api.explorer;

public class StudioNodeFilterProperty
{

    public StudioNodeFilterProperty(int type, String criteriaName, String criteriaDisplayName, String criteriaDescription)
    {
        this.type = type;
        this.criteriaName = criteriaName;
        this.criteriaDisplayName = criteriaDisplayName;
        this.criteriaDescription = criteriaDescription;
    }

    public String getCriteriaDisplayName()
    {
        return criteriaDisplayName;
    }

    public String getCriteriaName()
    {
        return criteriaName;
    }

    public String getCriteriaDescription()
    {
        return criteriaDescription;
    }
    
    public int getType()
    {
        return type;
    }

    public String toString()
    {
        return criteriaDisplayName;
    }

    public Object[] getPossibleValues()
    {
        return null;
    }

    private int type;
    private String criteriaDisplayName;
    private String criteriaName;
    private String criteriaDescription;
}
