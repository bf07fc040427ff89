package com.alvino.sqlexplorer.report;

import java.util.ArrayList;
import java.util.List;

/**
 * The reports known to the program, listed under each server whose session
 * offers reports.
 */
public class ReportRegistry {

    private static final ReportRegistry instance = new ReportRegistry();

    private final List reports = new ArrayList();

    public static ReportRegistry getInstance() {
        return instance;
    }

    public List getReports() {
        return reports;
    }
}
