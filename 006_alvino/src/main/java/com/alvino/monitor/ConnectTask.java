package com.alvino.monitor;

import com.alvino.ifxstudio.api.workspace.StudioApplication;

import javax.swing.JOptionPane;

class ConnectTask implements Runnable
{
	private final ConnectionOwner owner;
	
	ConnectTask(ConnectionOwner d)
	{
		owner = d;
	}
	
	public void run()
	{
		try
		{
			AppSettings.startWait(Messages.bundle.getString(strings[1]),600000);
			Messages.getInstance();
			Messages.forTarget(owner.getTarget()).start(null);
			AppSettings.stopWait();			
		}
		catch(final Exception e)
		{
			AppSettings.stopWait();			
			JOptionPane.showMessageDialog(StudioApplication.getCurrentFrame(),strings[0]+e.toString(),StudioApplication.getTitle(),JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
		}
	}
	
	private static String[] strings;
	// decodes the string table
	static
	{
		String[] _as = new String[2];
		char[] _chars;
		int _magic;
		int _hash;
		_chars = "".toCharArray();
		_magic = _chars.length;
		for(_hash=0; _magic>_hash; ++_hash)
			_chars[_hash]^=(char)"\u0001\u004f\u0052\u004f\u0045".charAt(_hash%5);
		_as[0]=new String(_chars).intern();
		_chars = "".toCharArray();
		_magic = _chars.length;
		for(_hash=0; _magic>_hash; ++_hash)
			_chars[_hash]^=(char)"\u0001\u004f\u0052\u004f\u0045".charAt(_hash%5);
		_as[1]=new String(_chars).intern();
		strings = _as;
	}
}
