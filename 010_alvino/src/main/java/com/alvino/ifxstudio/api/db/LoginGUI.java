package com.alvino.ifxstudio.api.db;

import java.awt.Dimension;

import javax.swing.JComponent;
import javax.swing.JPanel;

public abstract class LoginGUI extends JPanel {
    /**
     * Usage flags for a LoginGUI, passed to applyFlags(int).
     */
    public static final int CONNECT_GUI = 0x20000,
            PROPERTIES_GUI = 0x40000,
            HIDE_DATABASE = 0x80000;

    protected LoginParameters parameters = new LoginParameters();

    /**
     * Passes the parameter list to the login component. The data of the
     * given parameters is taken over into this component's parameter list.
     *
     * @param parameters the parameters
     */
    public void setParameters(LoginParameters parameters) {
        this.parameters.borrowData(parameters);
    }

    /**
     * Return the parameters list of this component.
     *
     * @return the parameters list
     */
    public LoginParameters getParameters() {
        return parameters;
    }

    /**
     * Validate the settings on the GUI.
     * <p>
     * If some of the mandatory parameters are not yet present on the
     * LoginGUI, this method should throw an exception indicating the issues.
     *
     * @throws Exception an exception describing the GUI validation issues
     */
    public void validateParameters() throws Exception {
    }

    /**
     * Returns no preferred size.
     *
     * @return null
     */
    public Dimension getPreferredSize() {
        return null;
    }

    /**
     * Called when a profile has been picked.
     */
    public abstract void profilePicked();

    public void dialogInvoked() {
    }

    /**
     * Scope for activating special behaviour based on the desired usage mode.
     *
     * @see #HIDE_DATABASE
     */
    public void applyFlags(int guiMode) {
    }

    /**
     * First component to be visited when the dialog that hosts is shown.
     */
    public abstract JComponent getFirstFocusableComponent();

    /**
     * Last component to be visited when the dialog that hosts is shown.
     */
    public abstract JComponent getLastFocusableComponent();

    /**
     * Perform a test if supported by this login GUI component.<br>
     * If the test fails, throw an exception describing the failure.
     *
     * @throws Exception thrown in an error condition
     */
    public void performTest() throws Exception {
    }

    /**
     * Apply basic parameters describing the use of the connection dialog.
     * The default implementation does nothing.
     *
     * @param parameters the base parameter set
     */
    public void applyBasicParameters(LoginParameters parameters) {
    }

    public String getHelpID() {
        return null;
    }
}
