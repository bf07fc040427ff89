package com.alvino.ifxstudio.api.explorer;

/**
 * Interface for extension to the tree
 */
public interface ExplorerExtension {
    /**
     * Method is used to validate, if the tree will be extended for this explorer.
     * @param explorer explorer to check
     * @return <code>true</code> if this extension will be applied to this tree,
     * otherwise <code>false</code>
     */
    public boolean matchExplorer(StudioExplorer explorer);

    /**
     * Method will be called before the node will be added to tree and allow extension of the tree
     * without impact to the original node and tree
     * @param node original node
     * @return overridden node
     */
    public StudioNode overrideNode(StudioNode node);

    /**
     * Method will be called before the node children will be added to tree and allow extension of the tree
     * without impact to the original node and tree
     * @param node parent node
     * @param children original children
     * @return overridden children
     */
    public StudioNode[] overrideChildren(StudioNode node, StudioNode[] children);

    /**
     * Method will be called by explorer before the extension will be included into tree
     * @return description for this extension
     */
    public String getDescription();

    public boolean matchNode(StudioNode node);
}
