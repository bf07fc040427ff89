/*
 * Registers credentials in AppContext's registry and a stored identity in SentinelStore. It then
 * checks that IdentityManager authenticates both the current user and the stored identity, and
 * resolves the name admin to the registry's current credentials. A stored user with a wrong
 * password must be rejected, and so must saving two identities of one user or saving on behalf of
 * an unknown user.
 */
package com.alvino.sentinel.identities;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import com.alvino.sentinel.AppContext;
import com.alvino.sentinel.SentinelStore;

import org.junit.Test;

public class IdentityManagerTest {

	@Test
	public void authenticatesTheCurrentUserAndTheStoredIdentities() throws Exception {
		AppContext.getRegistry().register(new Credentials("admin", "secret"));
		SentinelStore.getInstance().saveStoredIdentities(new Identity[] { new EditableIdentity("guest", "word") });

		IdentityManager.authenticate("admin", "secret");
		IdentityManager.authenticate("guest", "word");
		assertSame(AppContext.getRegistry().getCurrent(), IdentityManager.findByName("admin"));
		try {
			// The stored user's name with the current user's password must fail, so passwords are
			// checked per user.
			IdentityManager.authenticate("guest", "secret");
			fail();
		} catch (AuthenticationException expected) {
		}
	}

	@Test
	public void savingRefusesTwoIdentitiesOfOneUserAndAnUnknownUser() throws Exception {
		AppContext.getRegistry().register(new Credentials("admin", "secret"));
		Identity[] twice = { new EditableIdentity("guest", "a"), new EditableIdentity("guest", "b") };
		try {
			// Two identities named guest must be refused with DuplicateIdentityException.
			IdentityManager.saveAllIdentities(twice, "admin");
			fail();
		} catch (DuplicateIdentityException expected) {
		}
		try {
			// Even an empty array is refused when the acting user name is unknown, and the refusal
			// is an AuthenticationException.
			IdentityManager.saveAllIdentities(new Identity[0], "nobody");
			fail();
		} catch (AuthenticationException expected) {
		}
	}
}
