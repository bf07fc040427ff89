/*
 * Explorer folder whose caption is a decoded constant and whose children are whatever array was
 * last passed to setChildren.
 */
package app.config.features;

import com.alvino.ifxstudio.api.explorer.StudioNode;

public class FeatureFolder extends ExplorerNode {
	StudioNode children[];

public String getCaption() {
	return decodeString("");
}

public boolean allowsChildren() {
	return true;
}

@Override
public StudioNode[] getChildren(boolean b) {
	return children;
}

public void setChildren(StudioNode children[]) {
	this.children = children;
}

	/**
	 * Same XOR scheme as in Feature, with keys 31, 71, 69, 76 and 88 by index mod 5.
	 */
	private static String decodeString(String c)
	{
		char ac[] = c.toCharArray();
		int length = ac.length;
		if(length > 0)
		{
			for(int i = 0; i < length; i++)
			{
				char c1 = ac[i];
				int key;
				switch(i % 5)
				{
					case 0:
						key = 31;
						break;
					case 1:
						key = 71;
						break;
					case 2:
						key = 69;
						break;
					case 3:
						key = 76;
						break;
					default:
						key = 88;
						break;
				}
				ac[i] = (char) (c1 ^ key);

			}
			return new String(ac);
		}
		return new String(ac);
	}

}
