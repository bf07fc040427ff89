/*
 * Explorer node with a fixed caption whose children are the ToggleFeature items of a Feature
 * source; it always reports that it allows children, so it shows the icon and findNodeIn searches
 * inside it.
 */
package app.config.features;

import com.alvino.ifxstudio.api.explorer.StudioNode;

public class FeatureGroup extends ExplorerNode {    
    String caption;
    ToggleFeature [] items;
    Feature source;
    public FeatureGroup(String caption) {
        this.caption = caption;
    }
    
    /**
     * The items array is read here once; getChildren later returns that stored array without
     * asking the source again. Before this is called, getChildren returns null.
     */
    public void setSource(Feature source) {
        this.source = source;
        items = source.getItems();
    }

    public Feature getSource() {
        return source;
    }

    /**
     * Ignored: children come only from setSource.
     */
    public void setChildren(StudioNode[] nodes) {
    }
    
    public boolean allowsChildren() {
        return true;
    }
    public StudioNode[] getChildren(boolean refresh) {
        return items;
    }
    
    public String getCaption() {
        return caption;
    }
}
