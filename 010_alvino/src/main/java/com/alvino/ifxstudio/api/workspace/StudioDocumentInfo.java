package com.alvino.ifxstudio.api.workspace;

public interface StudioDocumentInfo {
    /**
     * Gets the ID of the type of document
     *
     * @return the ID of the type of document
     */
    public String getDocumentTypeID();

    /**
     * Gets the instance ID, a unique ID for the instance of the document type
     *
     * @return the instance ID
     */
    public String getDocumentInstanceID();

     /**
     * Determines whether a feature is supported by the document
     *
     * @param featureName the  name of the feature
     * @return true if the feature is supported
     */
    public boolean isDocumentFeatureSupported(String featureName);
}
