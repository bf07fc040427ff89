/*
 * Package-private checked exception adding no fields or behaviour to Exception.
 */
package com.alvino.sentinel.unload;

class ProbeException extends Exception {
	
}
