package com.alvino.tablereorg;

import javax.swing.Icon;
import javax.swing.JPanel;

/**
 * A tab that supplies its panel, title, subtitle and state flags, handles actions from a
 * ChoiceTable, and gives labels and icons per view number.
 */
public interface TabView
{
  int VIEW_ONE = 1;

  int VIEW_TWO = 2;

  int VIEW_THREE = 3;

  JPanel getPanel();

  String getTitle();

  void handleAction( ChoiceTable pParent );

  void refresh();

  boolean isEnabled();

  boolean isVisible();

  boolean isEditable();

  String getLabel( int pForView );

  Icon getIcon( int pForView );

  String getSubtitle();
}
