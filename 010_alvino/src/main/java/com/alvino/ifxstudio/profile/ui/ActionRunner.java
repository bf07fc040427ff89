package com.alvino.ifxstudio.profile.ui;

import java.awt.event.ActionEvent;

/**
 * The owner of this package's profile list model, renderer and settings listeners: the model
 * hands it the user profile chosen, the listeners their events.
 */
interface ActionRunner {
    void applyProfile(UserProfile profile);
    void onSettingsAction(ActionEvent event);
    void onApplySettings(ActionEvent event);
}
