/*
 * Adds nothing to StringColumnWriter, so it binds values exactly as that class does, under a
 * separate type.
 */
package com.alvino.testdatagen;

class PlainStringColumnWriter extends StringColumnWriter {

}
