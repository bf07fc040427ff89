/*
 * Explorer group node with a fixed caption whose children are the Feature array given at
 * construction, returned whatever the flag.
 */
package app.config.features;

import com.alvino.ifxstudio.api.explorer.StudioNode;

public class FeatureGroup2 extends ExplorerNode
{
	Feature features[];
	String caption;

	public FeatureGroup2(String caption, Feature features[])
	{
		this.caption = caption;
		this.features = features;
	}

	public String getCaption()
	{
		return caption;
	}

	public boolean allowsChildren()
	{
		return true;
	}

	public StudioNode[] getChildren(boolean force)
	{
		return features;
	}
}
