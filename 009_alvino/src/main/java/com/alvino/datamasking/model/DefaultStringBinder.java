/*
 * Adds nothing to StringBinder2, so it binds values exactly as that class does.
 */
package com.alvino.datamasking.model;

class DefaultStringBinder extends StringBinder2 {
}
