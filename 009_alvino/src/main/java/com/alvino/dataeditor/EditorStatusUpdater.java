/*
 * Runnable that refreshes an UpdateProgressDialog. It shows the time elapsed since the status's
 * start time in progressLabel, then copies the status text into messageArea.
 */
package com.alvino.dataeditor;

// Referenced classes of package com.alvino.dataeditor:
//            UpdateProgressDialog

class EditorStatusUpdater implements Runnable
{

	EditorStatusUpdater(UpdateProgressDialog aupdateprogressdialog)
	{

		owner = aupdateprogressdialog;
	}


	public void run()
	{

		// Integer division by 1000 truncates the elapsed time to whole seconds.
		long time = (System.currentTimeMillis() - UpdateProgressDialog.getStatus(owner).getStartTime()) / 1000L;

		// Above 60 seconds, the label shows minutes and then the remaining seconds; for example,
		// 125 gives 2 and 5. Exactly 60 still uses the seconds-only form.
		if (time > 60L)
			owner.progressLabel.setText((new StringBuilder()).append(time / 60L).append(decode("")).toString() +
							(time % 60L) +
							decode(""));
		else
			owner.progressLabel.setText((new StringBuilder()).append(time).append(decode("")).toString());
		owner.messageArea.setText(UpdateProgressDialog.getStatus(owner).getStatus());
	}

	/**
	 * Decodes label text by XORing each character with one of five keys chosen by its index modulo
	 * 5.
	 */
	private static String decode(String s)
	{
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++)
		{
			int key;
			switch (i % 5)
			{
				case 0: key = 18; break;
				case 1: key = 51; break;
				case 2: key = 121; break;
				case 3: key = 32; break;
				default: key = 50; break;
			}
			chars[i] = (char)(chars[i] ^ key);
		}
		return new String(chars);
	}
	private final UpdateProgressDialog owner;
}
