/*
 * Checked exception for this package that adds no fields or constructors.
 */
package com.alvino.dbdiff.datadiff.clientdiff;

class DiffException extends Exception {

}
