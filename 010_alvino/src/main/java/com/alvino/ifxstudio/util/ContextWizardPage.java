package com.alvino.ifxstudio.util;

/**
 * A wizard page that shares its values with the other pages of its wizard
 * through a context.
 */
public interface ContextWizardPage extends WizardPage {

  GenericWizardContext getContext();

  void setContext(GenericWizardContext context);
}
