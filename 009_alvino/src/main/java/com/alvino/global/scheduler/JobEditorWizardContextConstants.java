package com.alvino.global.scheduler;

/** The names under which the pages of a job editor wizard share their values in the wizard context. */
public interface JobEditorWizardContextConstants {

    String DATA_MANAGER_FINAL_DATA_JOB_LIST = "dataManagerFinalDataJobList";
    String DATA_MANAGER_FOREIGN_KEYS = "dataManagerForeignKeys";
    String DATA_MANAGER_IGNORE_SET = "dataManagerIgnoreSet";
    String DATA_MANAGER_JOB_LISTING = "dataManagerJobListing";
    String JOB_DATABASE = "jobDatabase";
    String JOB_EDITOR_SENTINEL_INSTALL_PATH = "jobEditorSentinelInstallPath";
    String JOB_MODE = "jobMode";
    String SENTINEL_SERVER = "sentinelServer";
    String SQL_SCRIPT = "sqlScript";
}
