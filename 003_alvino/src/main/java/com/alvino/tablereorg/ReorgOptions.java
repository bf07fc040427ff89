/*
 * Mutable public holder for reorganisation flags, a start and end time, names, extras and
 * prefix/suffix strings. Its helpers clear the state, join the names and test the flags, and
 * several branches depend on the shared static ChoiceTable.flowMode.
 */
package com.alvino.tablereorg;

import java.util.Vector;

public class ReorgOptions
{
	public boolean enabled;
	public boolean dropIndexes;
	public boolean dropKeys;
	public boolean skipCheck;
	public boolean keepOrder;
	public boolean rebuild;
	public boolean verify;
	public boolean lock;
	public boolean force;
	public boolean quiet;

	public long startTime;
	public long endTime;

	public String[] names;

	public Vector extras;

	public String prefix;
	public String suffix;

	private static String separator;

	/**
	 * Builds separator by XOR-ing each character with one of five keys, chosen by index modulo 5,
	 * then interning the result.
	 */
	static
	{
		char arr[] = "".toCharArray();
	    String tmp="";
	    for(int i=0;i<arr.length;i++) 
	    {
	      switch(i%5)
	      {
	        case 0 : arr[i] ^= 0x52;
	                 break;
	        case 1 : arr[i] ^= 0x63;
	                 break;
	        case 2 : arr[i] ^= 0x7a;
	                 break;
	        case 3 : arr[i] ^= 0x3f;
	                 break;
	        default : arr[i] ^= 0x3a;
	      }
	      
	      tmp = new String(arr);
	    }
	    separator = tmp.intern();
	 }

	 /**
	  * Clears the eight flags from enabled through lock, both times and names; force, quiet,
	  * extras, prefix and suffix keep their current values.
	  */
	 public void reset()
	 {
		 enabled = false;
		 dropIndexes = false;
		 dropKeys = false;
		 skipCheck = false;
		 keepOrder = false;
		 rebuild = false;
		 verify = false;
		 lock = false;

		 startTime = 0;
		 endTime = 0;

		 names = null;
	 }

	 /**
	  * Puts separator between entries, never before the first. With flowMode 0 every name is used;
	  * otherwise the loop stops after the first. A null or empty names array gives an empty
	  * string. For example, names {"a","b"} with flowMode 0 gives "a", then separator, then "b".
	  */
	 public String join()
	 {
		 boolean repeat = ChoiceTable.flowMode == 0;

		 StringBuffer buf = new StringBuffer();

		 if (names != null)
			 for (int i = 0, len = names.length; i < len; i++)
			 {
				 if (i > 0)
					 buf.append(separator);

				 buf.append(names[i]);

				 if (!repeat)
					 break;
			 }

		 return buf.toString();
	}

	/**
	 * With flowMode 0, this returns true only when enabled, dropIndexes, dropKeys, skipCheck,
	 * keepOrder, rebuild, verify and lock are all set; the first clear flag ends the chain with
	 * false. force and quiet are not consulted. With any other flowMode it returns enabled.
	 */
	public boolean checkAll()
	{
		boolean out = enabled;

		if(ChoiceTable.flowMode == 0)
		{
			if (enabled)
			{
				out = dropIndexes;

				if(ChoiceTable.flowMode == 0)
				{
					if (out)
					{
						out = dropKeys;

						if(ChoiceTable.flowMode == 0)
						{
							if (out)
							{
								out = skipCheck;

								if(ChoiceTable.flowMode == 0)
								{
									if (out)
									{
										out = keepOrder;

										if(ChoiceTable.flowMode == 0)
										{
											if (out)
											{
												out = rebuild;

												if(ChoiceTable.flowMode == 0)
												{
													if (out)
													{
														out = verify;

														if(ChoiceTable.flowMode == 0)
														{
															if (out)
																out = lock;
														}
													}
												}
											}
										}
									}
								}
							}
						}
					}
				}
			}
		}

		return out;
	}

	/**
	 * With flowMode 0 and enabled clear: if any of dropIndexes, dropKeys, skipCheck, verify, lock
	 * or rebuild is set, checkAll yields false and the final negation returns true; if all are
	 * clear it returns false, and keepOrder is never read. With enabled set, it returns the
	 * negation of checkAll. Any other flowMode returns enabled.
	 */
	public boolean checkAny()
	{
		boolean out = enabled;

		if(ChoiceTable.flowMode == 0)
		{
			if (enabled)
				out = checkAll();
			else
			{
				out = dropIndexes;

				if(ChoiceTable.flowMode == 0)
				{
					if (out)
						out = checkAll();
					else
					{
						out = dropKeys;

						if(ChoiceTable.flowMode == 0)
						{
							if (out)
								out = checkAll();
							else
							{
								out = skipCheck;

								if(ChoiceTable.flowMode == 0)
								{
									if (out)
										out = checkAll();
									else
									{
										out = verify;

										if(ChoiceTable.flowMode == 0)
										{
											if (out)
												out = checkAll();
											else
											{
												out = lock;

												if(ChoiceTable.flowMode == 0)
												{
													if (out)
														out = checkAll();
													else
													{
														out = rebuild;

														if(ChoiceTable.flowMode == 0)
														{
															if (out)
																out = checkAll();
															else
																return false;
														}
													}
												}
											}
										}
									}
								}
							}
						}
					}
				}
			}
		}

		// Any flowMode other than 0 skips the negation below and returns the value taken from
		// enabled.
		if (ChoiceTable.flowMode != 0)
			return out;

		return out ? false : true;
	}
}
