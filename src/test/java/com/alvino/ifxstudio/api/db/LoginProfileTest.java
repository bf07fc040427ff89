/*
 * Tests login profiles. A profile's configuration items can be written into a configuration file
 * and read back without the password. Replacing a profile's contents takes over the other
 * profile's parameters, including the removal of one. A profile is shown by a cached explorer node
 * once its driver is registered, and a new profile lands in the top-level group under the empty
 * group name.
 */
package com.alvino.ifxstudio.api.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.alvino.common.Folders;
import com.alvino.ifxstudio.api.config.ConfigFile;
import com.alvino.ifxstudio.api.config.ConfigurationParameter;
import com.alvino.ifxstudio.informix.InformixDriver;

import java.util.Arrays;

import org.junit.Test;

/**
 * A login profile is kept in a section of the profile file and read back
 * from it; the password stays out of the file.
 */
public class LoginProfileTest
{
	@Test
	public void profileIsWrittenToItsSectionAndReadBack() throws Exception
	{
		LoginProfile profile = new LoginProfile("test", "informix");
		profile.setParameterValue(LoginParameters.HOST_NAME, "localhost");
		profile.setParameterValue(LoginParameters.USER_NAME, "informix");
		profile.setPassword("secret");
		// One access is recorded, so the profile read back reports a usage count of 1.
		profile.updateLastAccess();
		ConfigFile config = new ConfigFile("profiles.cfg");
		ConfigurationParameter[] items = profile.getItems();
		for (int i = 0; i < items.length; i++)
		{
			// Each item is stored as text under its own section and key, which is the only form in
			// which the loaded profile sees it.
			config.putValue(items[i].getSectionName(), items[i].getKeyName(), items[i].convertToString());
		}
		LoginProfile loaded = new LoginProfile(config, profile.getName());
		assertEquals("test", loaded.getProfileName());
		assertEquals("localhost", loaded.getHostName());
		assertEquals("informix", loaded.getUserName());
		assertEquals(1, loaded.getUsageCount());
		// The password was set but is not among the stored items, so the loaded profile has none.
		assertNull(loaded.getPassword());
	}

	@Test
	public void replacedProfileTakesAllOfTheOther()
	{
		LoginProfile profile = new LoginProfile("a", "informix");
		profile.setParameterValue(LoginParameters.SERVER_NAME, "old");
		profile.setParameterValue("EXTRA", "gone");
		// The duplicate starts with both parameters. Removing EXTRA from it checks that
		// replaceContents also drops keys the other profile lacks, not only overwriting shared
		// ones.
		LoginProfile other = (LoginProfile) profile.duplicate();
		other.removeParameter("EXTRA");
		other.setParameterValue(LoginParameters.SERVER_NAME, "new");
		profile.replaceContents(other);
		assertEquals("new", profile.getServerName());
		assertNull(profile.getParameterValue("EXTRA"));
	}

	@Test
	public void profileIsShownByTheExplorerNodeOfItsDriver()
	{
		// The folders are set up before the driver and profile code runs; the same call opens the
		// top-level group test below.
		Folders.clientBoot(new String[0]);
		ConnectionManager.registerDriver(new InformixDriver());
		LoginProfile profile = new LoginProfile("prod", new InformixDriver().getShortDriverName());
		LoginProfileStudioNode node = profile.getStudioNode();
		assertSame(profile, node.getLoginProfile());
		assertEquals("prod", node.getCaption());
		// A second call returns the same node object, so the node is kept by the profile rather
		// than built anew.
		assertSame(node, profile.getStudioNode());
	}

	@Test
	public void newProfileStandsInTheTopLevelGroup()
	{
		Folders.clientBoot(new String[0]);
		LoginProfile profile = new LoginProfile("toplevel", "informix");
		profile.setParameterValue(LoginParameters.HOST_NAME, "localhost");
		ProfileManager.addProfile(profile);
		// The empty string names the top-level group, and a new profile with no group set is
		// listed there.
		assertTrue(Arrays.asList(ProfileManager.getProfilesForGroup("")).contains(profile));
	}
}
