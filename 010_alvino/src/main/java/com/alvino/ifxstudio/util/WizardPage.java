package com.alvino.ifxstudio.util;

import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JButton;

/**
 * Basic interface that defines all operations required
 * by an operation wizard page.
 */
public interface WizardPage {
  /**
   * Returns the component that will be put
   * in the content area.
   * @return this page content
   */
  Component getComponent();

  /**
   * Returns some text, basically a hint that will be
   * displayed to the user while navigating
   * through the wizard pages.
   * @return some hint-text.
   */
  String getHintText();

  /**
   * Performs the validation that determines
   * if the user may go to the next page.
   */
  void validateData() throws Exception;

  /**
   * Performs the actions of this page.
   */
  void performAction() throws Exception;

  /**
   * Notifies the page that it is about to be displayed.
   */
  void notifyBeforeDisplay();

  /**
   * Gets the value of a proprety that is page specific.
   * @param propretyName the name of the page specific proprety
   * @return the proprety value
   */
  Object getPageProperty(String propretyName);

  /**
   * Sets the relative pages of the wizard; pages of a wizard
   * may need to communicate with each other for some
   * data exchange.
   * @param relativePages an array of the pages that this page might
   * need to talk to.
   */
  void setRelativePages(WizardPage [] relativePages);

  /**
   * Retrieves the icon of the page.
   * @return  the icon.
   */
  ImageIcon getIcon();

  /**
   * Names of the bottom buttons that will be shown on this page.
   * @return  a string array with the button names
   */
  String[] getButtonNames();

  /**
   * Returns whether a button will be visible or not.
   * @param button the button
   * @return true if it will be visible, false otherwise.
   */
  boolean shouldBeVisible(JButton button);

  /**
   * Called when going back from this page.
   */
  void allowToGoBack() throws Exception;

}
