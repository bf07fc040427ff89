package com.alvino.testdatagen;

import com.alvino.ifxstudio.api.db.DatabaseAccessor;
import com.alvino.testdatagen.wizard.WrappedWizardException;

import javax.swing.JComponent;

/**
 * A generalised, single value editing Java Swing component.
 *
 */
public abstract class ColumnEditor {

  /**
   * Set the value.
   */
  public abstract void setValue(Object s);

  /**
   * Retrieve the name.
   */
  public abstract String getName();

  /**
   * Retrieve the value from this editor.
   */
  public abstract Object getValue();

  /**
   * Retrieve the single {@link JComponent} that represents and edits the
   * value.
   */
  public abstract JComponent getEditor();

  public abstract DatabaseAccessor getAccessor();

  public abstract void setAccessor(DatabaseAccessor accessor);

  /** 
   * Validate the data entered thus far.
   * @throws WrappedWizardException if the data is not valid.
   */
  public abstract void validate()
    throws WrappedWizardException;

}
