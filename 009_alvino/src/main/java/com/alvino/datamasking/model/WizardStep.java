/*
 * Defines one page of a masking wizard: a titled Swing panel holding a value and a database
 * accessor, with an execute step that reports failure through WrappedException.
 */
package com.alvino.datamasking.model;

import com.alvino.datamasking.wizard.WrappedException;
import com.alvino.ifxstudio.api.db.DatabaseAccessor;

import javax.swing.JComponent;

public abstract class WizardStep
{
  public abstract JComponent getPanel();

  public abstract String getTitle();

  public abstract void setValue(Object value);

  public abstract Object getValue();

  public abstract void setAccessor(DatabaseAccessor da);

  public abstract DatabaseAccessor getAccessor();

  public abstract void execute() throws WrappedException;

}
