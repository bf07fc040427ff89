/*
 * Detects and announces a running instance by id through two providers, tried in order. A lookup
 * returns true at the first provider that finds a handle. Publishing records the id and offers it
 * to every provider, printing any failure and moving on to the next.
 */
package com.alvino.global;

public
class InstanceDriver
{
	private	static	InstanceProvider[]	providers	={
												new PrimaryInstanceProvider(),
												new SecondaryInstanceProvider()
											};
	private	static	String				publishedId;
	
	public static boolean
	isOtherInstanceRunning(String instanceid)
	{
		InstanceHandle handle=null;
		for(int i=0,l=providers.length;i<l;i++)
		{
			handle=providers[i].find(instanceid);
			if(handle!=null)
				return(true);
		}
		return(false);
	}

	public static void
	publishThisInstance(String instanceid)
	{
		publishedId=instanceid;
		
		if(providers!=null)
			for(int i=0,l=providers.length;i<l;i++)
				try{providers[i].publish(instanceid);}catch(Throwable e){e.printStackTrace();}
	}
}
