/*
 * Package-private class with no members or behaviour.
 */
package com.alvino.hpl.wizard;

class WizardPlaceholder {

}
