package com.alvino.tune;

import javax.swing.JComponent;
import javax.swing.JSlider;

/**
 * The owner of {@code OwnerActionListener} and {@code SliderModelSetter}: it handles an action, and holds a
 * target component and a slider whose model the setter replaces. Only the fields and members these two call;
 * what its action does is shown nowhere, and nothing creates it. (Its static message and error helpers that
 * {@code FeatureMessageTask} and {@code InstallCheckTask} call are absent: their work is shown nowhere.)
 */
abstract class Dialogs {
   JComponent target;
   JSlider slider;

   abstract void handleAction();

   static void handleAction(Dialogs dialogs) {dialogs.handleAction();}

   static void setTarget(Dialogs dialogs, JComponent target) {dialogs.target = target;}

   static JSlider getSlider(Dialogs dialogs) {return dialogs.slider;}
}
