/*
 * Runs the client side of a Diffie-Hellman exchange in which the server chooses the group.
 * startExchange must come first: it stores the transport, creates the SHA-1 digest and sends a
 * type 30 message carrying the group size from chooseKeySize. processReply handles type 31 by
 * checking the group, generating a key pair and sending the public value as type 32. It handles
 * type 33 by deriving the shared value, hashing the session data, having the transport check the
 * host key against that hash, sending type 21 and switching encryption on. All other message types
 * are ignored.
 */
package com.alvino.shell.ssh;

import java.io.IOException;
import java.math.BigInteger;

/**
 * Client side of a Diffie-Hellman key exchange in which the server sends the
 * group (prime and generator).
 */

final class DhKeyExchange extends KeyExchange {
	private BigInteger prime;
	private BigInteger generator;
	private BigInteger remotePublic;
	private BigInteger localPublic;
	private Transport transport;
	private ConnectionInfo secretKey;
	private ConnectionInfo publicKey;
	private byte[] hostKeyBlob;
	private byte[] signature;
	private byte[] exchangeHash;
	private int keySize;
	private Digest digest;

	/**
	 * Resets the shared digest before handing it out; it stays null until startExchange has run.
	 */
	public Digest getDigest() {
		digest.reset();
		return digest;
	}

	public byte[] getExchangeHash() {
		return exchangeHash;
	}

	/**
	 * Returns the value held in signature, wrapped by SshBuffer.writeBytes.
	 */
	public byte[] getSharedSecretBytes() {
		SshBuffer buffer = new SshBuffer();
		buffer.writeBytes(signature);
		return buffer.getBuffer();
	}

	/**
	 * A random value sized to the prime's bit length and its BigMath.modPow result become
	 * secretKey and publicKey through KeyPair.
	 */
	protected void generateKeys(BigInteger prime, BigInteger generator) {

		BigInteger y = BigMath.randomNumber(prime, prime.bitLength(),
				BigMath.random());

		BigInteger y2 = BigMath.modPow(y, generator, prime);

		KeyPair obj = new KeyPair(new ConnectionInfo(y2, prime, generator),
				new ConnectionInfo(y, prime, generator));

		this.secretKey = obj.secretKey;
		this.publicKey = obj.publicKey;

	}

	public void startExchange(Transport transport) throws ProtocolException,
			IOException {

		this.transport = transport;
		digest = new Sha1Digest();
		keySize = chooseKeySize();
		DataStream message = new DataStream((byte) 30);
		message.writeInt(keySize);
		transport.send(message);
	}

	public void processReply(DataStream message) throws ProtocolException,
			IOException {

		switch (message.getType()) {
		case 31:
			// group received: answer with our public value
			prime = message.readMpInt();
			generator = message.readMpInt();
			// Accepts only a positive, odd prime and a generator strictly between 1 and prime - 1.
			if (prime == null || prime.signum() <= 0 || !prime.testBit(0)
					|| !inGroupRange(generator, prime)) {
				throw new IOException("Invalid Diffie-Hellman group");
			}
			generateKeys(prime, generator);
			message = new DataStream((byte) 32);
			message.writeMpInt(publicKey.getValue());
			transport.send(message);
			return;
		case 33:
			break;
		default:
			return;
		}
		// Reads, in order, the length-prefixed host key blob, the server's public value and the
		// length-prefixed bytes that verifyHostKey checks.
		hostKeyBlob = message.readBytes(message.readInt());
		remotePublic = message.readMpInt();
		if (!inGroupRange(remotePublic, prime)) {
			throw new IOException("Invalid Diffie-Hellman public value");
		}
		byte[] RBuffer = message.readBytes(message.readInt());

		// The shared value must exist before the hash is computed, because the hash includes it.
		computeSignature(new ConnectionInfo(remotePublic, prime, generator));

		computeExchangeHash();
		transport.verifyHostKey(hostKeyBlob, RBuffer, exchangeHash);
		transport.send(new DataStream((byte) 21));
		transport.activateEncryption();

	}

	// true if 1 < value < prime - 1
	private static boolean inGroupRange(BigInteger value, BigInteger prime) {
		// For prime 23, only values 2 through 21 pass; a null value or null prime fails.
		return value != null && prime != null
				&& value.compareTo(BigInteger.ONE) > 0
				&& value.compareTo(prime.subtract(BigInteger.ONE)) < 0;
	}

	/**
	 * Runs Signer over secretKey and the server's public value; the result is stored in signature
	 * and serves as the shared value.
	 */
	private void computeSignature(ConnectionInfo genParamPubKey) {
		ConnectionInfo obj2 = new ConnectionInfo(genParamPubKey.getValue(),
				genParamPubKey.getPrime(), genParamPubKey.getGenerator());
		Signer signMe = new Signer();
		signMe.initialize(secretKey, null);
		signMe.update(obj2, true);
		signature = signMe.sign();

	}

	/**
	 * Hashes with SHA-1, in a fixed order: both version strings, both key-exchange init messages,
	 * the host key blob, the requested size, prime, generator, both public values and the shared
	 * value. verifyHostKey checks the server's bytes against this hash, so the order must match
	 * what the server hashed.
	 */
	protected void computeExchangeHash() {
		SshBuffer buffer = new SshBuffer();
		Sha1Digest hash = new Sha1Digest();
		buffer.writeString(transport.clientVersion);
		buffer.writeString(transport.serverVersion);
		byte[] byteArray1 = transport.clientKexInit.getPayload();
		buffer.writeBytesRange(byteArray1, 0, byteArray1.length);
		byte[] byteArray2 = transport.serverKexInit.getData();
		buffer.writeBytesRange(byteArray2, 0, byteArray2.length);
		buffer.writeBytes(hostKeyBlob);
		buffer.writeInt(keySize);
		buffer.writeMpInt(prime);
		buffer.writeMpInt(generator);
		localPublic = publicKey.getValue();
		buffer.writeMpInt(localPublic);
		buffer.writeMpInt(remotePublic);
		buffer.writeBytes(signature);

		byte[] byteArray3 = new byte[buffer.getBuffer().length];
		System.arraycopy(buffer.getBuffer(), 0, byteArray3, 0,
				buffer.getBuffer().length);
		hash.init();
		hash.update(buffer.getBuffer(), 0, buffer.getBuffer().length);
		exchangeHash = hash.digest();
	}

	// group size in bits, chosen from the longer of the two cipher keys
	private int chooseKeySize() throws ProtocolException {

		ConnectionParams params = transport.remoteParams;

		int numBytesForKey1 = BaseCipher
				.keyLengthOf(params.encryptionClientToServer);
		int numBytesForKey2 = BaseCipher
				.keyLengthOf(params.encryptionServerToClient);

		int bases =

		numBytesForKey1 > numBytesForKey2 ? numBytesForKey1
				: numBytesForKey2;

		// A 16-byte key is 128 bits, which fails the first two tests and gives 2048; a 32-byte key
		// gives 4096 and an 8-byte key gives 1024.
		int bases_bits = bases * 8;

		if (bases_bits < 64) {
			return 512;
		}
		if (bases_bits < 128) {
			return 1024;
		}
		if (bases_bits < 192) {
			return 2048;
		}

		return 4096;
	}
}
