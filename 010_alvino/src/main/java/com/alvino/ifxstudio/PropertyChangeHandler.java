package com.alvino.ifxstudio;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * This class handles property changes received by Informix Studio.
 */
class PropertyChangeHandler implements PropertyChangeListener{
    private final StudioFrame frame;

    /**
     * Constructor for the PropertyChangeHandler object
     */
    PropertyChangeHandler(StudioFrame frame){
        this.frame = frame;
    }


    /**
     * This method receives property changes and forwards the matching
     * ones to the frame.
     *
     * @param event  the property change
     */
    public void propertyChange(PropertyChangeEvent event){
        java.lang.String propertyName = event.getPropertyName();

        if(propertyName.equals(s)){
            frame.handlePropertyChange(event);
        }
    }


    private static java.lang.String s = "";
}
