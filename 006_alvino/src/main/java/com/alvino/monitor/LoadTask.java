/*
 * Runs one load or open request for a named item in two phases: it first decides whether loading
 * may go ahead, then picks an action from a mode code to load settings, load a server group or
 * open a context. Access depends on whether the name is secured, on the shared
 * AppSettings.controlFlag and on the permission checker. A failure while loading ends in an error
 * dialog whose text prefix depends on the flag and the mode.
 */
package com.alvino.monitor;

import com.alvino.ifxstudio.api.workspace.StudioApplication;
import com.alvino.ifxstudio.util.NarrowOptionPane;

class LoadTask implements Runnable
{
	private final Messages messages;
	private final String name;
	private final int mode;
	private final ServerEntry entry;
	private final Object target;
	
	LoadTask(Messages messages,String name,int mode,ServerEntry entry,Object target)
	{
		this.messages = messages;
		this.name = name;
		this.mode = mode;
		this.entry = entry;
		this.target = target;
	}
	
	public void run()
	{
		// The flag is read once into a local, so the access phase and the loading phase both see
		// the same value even if the shared field changes during the run.
		boolean flag = AppSettings.controlFlag;
		boolean canLoad = false;
		try
		{
			boolean secured = messages.isSecured(name);
			// With the flag off, a secured name under an enabled but ungranted permission check
			// goes through an access request; otherwise connecting by name decides, and a failed
			// connection is reported and leaves canLoad false.
			if(!flag)
			{
				if(secured && PermissionChecker.isEnabled() && !PermissionChecker.isGranted())
					canLoad = AppSettings.requestAccess(true);
				else
					try
					{
						Messages.getInstance().connect(name);
						canLoad = true;
					} 
					catch (final SecurityException e)
					{
						ErrorReporter.reportSecurityError(e,name);
					} 
					catch (final Exception e)
					{
						ErrorReporter.reportFailure(name);
					}
			}
			else
				canLoad = secured;
		} 
		catch (Exception e)
		{
			// ignored
		}
		// Nothing is loaded unless a branch above set canLoad; an exception while checking access
		// also leaves it false.
		if(!canLoad)
			return;
		try
		{
			if(flag)
			{
				// alternate path taken when the control flag is set
				AppSettings settings = (AppSettings)(Object)entry;
				AppContext.open(settings.getId(),settings.getLabel(),settings.getData());
				return;
			}
			// Each mode branch also needs the entry to be available; an unmatched mode or an
			// unavailable entry does nothing.
			if(mode==MODE_TYPE_LOAD_CONTENT && entry.isAvailable())
			{
				messages.loadSettings((AppSettings)target,true);
				return;
			}
			if(mode==MODE_TYPE_LOAD_SERVERS && entry.isAvailable())
			{
				messages.loadGroup((ServerGroup)target,true);
				return;
			}
			if(mode==MODE_TYPE_OPEN_CONTEXT && entry.isAvailable())
			{
				AppSettings settings = (AppSettings)target;
				AppContext.open(settings.getId(),settings.getLabel(),settings.getData());
			}
		}
		catch(final Exception e)
		{
			// With the flag set, only the server-loading mode shows an error; other modes return
			// without a dialog.
			if(flag)
			{
				if(mode==MODE_TYPE_LOAD_SERVERS)
					NarrowOptionPane.showErrorDialog(StudioApplication.getCurrentFrame(),strings[2]+e.getMessage());
				return;
			}
			if(mode==MODE_TYPE_LOAD_CONTENT)
			{
				NarrowOptionPane.showErrorDialog(StudioApplication.getCurrentFrame(),strings[1]+e.getMessage());
				return;
			}
			if(mode==MODE_TYPE_LOAD_SERVERS)
			{
				NarrowOptionPane.showErrorDialog(StudioApplication.getCurrentFrame(),strings[0]+e.getMessage());
				return;
			}
			// The combined mode 3 shows the prefix at index 2, the same one the flagged
			// server-loading path shows.
			if(mode==MODE_TYPE_LOAD_SERVERS_AND_CONTENT)
			{
				NarrowOptionPane.showErrorDialog(StudioApplication.getCurrentFrame(),strings[2]+e.getMessage());
			}
		}
	}
	
	/**
	 * Mode codes compared against the mode field in run; any other value loads nothing.
	 */
	private static final int MODE_TYPE_LOAD_CONTENT = 0;
	private static final int MODE_TYPE_LOAD_SERVERS = 1;
	private static final int MODE_TYPE_LOAD_SERVERS_AND_CONTENT = 3;
	private static final int MODE_TYPE_OPEN_CONTEXT = 4;
	/**
	 * Error-message prefixes: index 0 for server loading, 1 for content loading, and 2 for the
	 * flagged path and the combined mode; the static initializer fills them once.
	 */
	private static String[] strings;
	// decodes the string table
	static
	{
		String[] _as = new String[3];
		char[] _chars;
		int _magic;
		int _hash;
		_chars = "".toCharArray();
		_magic = _chars.length;
		for(_hash=0; _magic>_hash; ++_hash)
			_chars[_hash]^=(char)"\u0041\u005f\u006d\u0078\u006e".charAt(_hash%5);
		_as[0]=new String(_chars).intern();
		_chars = "".toCharArray();
		_magic = _chars.length;
		for(_hash=0; _magic>_hash; ++_hash)
			_chars[_hash]^=(char)"\u0041\u005f\u006d\u0078\u006e".charAt(_hash%5);
		_as[1]=new String(_chars).intern();
		_chars = "".toCharArray();
		_magic = _chars.length;
		for(_hash=0; _magic>_hash; ++_hash)
			_chars[_hash]^=(char)"\u0041\u005f\u006d\u0078\u006e".charAt(_hash%5);
		_as[2]=new String(_chars).intern();
		strings = _as;
	}
}
