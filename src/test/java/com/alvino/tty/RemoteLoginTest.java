package com.alvino.tty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.alvino.ifxstudio.api.db.LoginParameters;
import com.alvino.shell.ssh.CryptoUtil;
import com.alvino.shellop.ShellOperations;
import com.jcraft.jsch.JSchException;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class RemoteLoginTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void keySetupWritesAPairThatReadsBackOnlyWithItsPassPhrase() throws Exception {
		File key = new File(folder.getRoot(), "id_rsa");
		KeyDialogs.writeKeyPair(key, "secret", "informix");
		CryptoUtil.verifyKeyFile(key.getPath());
		assertTrue(new File(key.getPath() + ".pub").length() > 0);
		CryptoUtil.loadPrivateKey(key.getPath(), "secret").dispose();
		try {
			CryptoUtil.loadPrivateKey(key.getPath(), "wrong");
			fail();
		} catch (JSchException expected) {
		}
	}

	@Test
	public void shellLoginIsTakenFromHostAndUser() throws Exception {
		LoginParameters parms = new LoginParameters();
		parms.setParameterValue(LoginParameters.HOST_NAME, "dbhost:2222");
		parms.setParameterValue(LoginParameters.USER_NAME, "informix");
		ShellOperations.checkParameters(parms);
		assertEquals(2222, ShellOperations.getPort(parms));
		assertEquals("informix@dbhost", ShellOperations.getRemoteLogin(parms));
		parms.setParameterValue(LoginParameters.HOST_NAME, "dbhost");
		assertEquals(22, ShellOperations.getPort(parms));
		parms.setParameterValue(LoginParameters.USER_NAME, " ");
		try {
			ShellOperations.checkLogin(parms);
			fail();
		} catch (Exception expected) {
		}
	}
}
