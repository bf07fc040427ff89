/*
 * Supplies the Diffie-Hellman exchange with Context's default prime and generator at construction.
 */
package com.alvino.shell.ssh;

class CipherDefaults extends DiffieHellmanExchange {

	CipherDefaults() {
		this.setupParameters();

	}

	protected void setupParameters() {
		this.prime = Context.defaultPrime;
		generator = Context.defaultGenerator;
	}

}
