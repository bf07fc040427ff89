package com.alvino.monitor.diff.wizard;

/**
 * The owner of the extracted listeners of this package that call it; they hand it their events.
 */
interface DiffWizardStep {
    void trigger();
}
