/*
 * Forwards each componentShown event to the ModuleConfigDialog given at construction; other
 * component events fall to ComponentAdapter's empty defaults.
 */
package app.strings;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

class ComponentShownListener extends ComponentAdapter
   {
     private final ModuleConfigDialog host;


    ComponentShownListener(ModuleConfigDialog host)
    {
      this.host = host;
    }

     public void componentShown(ComponentEvent event)
     {
       host.handleComponentEvent(event);
     }
 }
