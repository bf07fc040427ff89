/*
 * Loads chart and summary data for a ChartView off the calling thread in two independent phases.
 * The first phase builds chart data, stores it in the chart model, swaps in a new chart panel and
 * queues ChartRefreshTask. The second phase aggregates the detail rows into the summary panel and
 * queues TableRefreshTask. A failure in either phase is shown on the owner and logged, and the
 * second phase runs even if the first failed; ErrorDisplayTask is queued at the end in every case,
 * with all tasks reaching Swing through invokeLater.
 */
package com.alvino.sqlexplorer.ui;

import com.alvino.global.SSLogger;
import com.alvino.ifxstudio.util.ServerStudioUtils;
import com.alvino.sqlexplorer.model.ResultRow;

import java.sql.SQLException;
import java.text.NumberFormat;
import java.util.Collection;
import java.util.Iterator;

import javax.swing.SwingUtilities;

class QueryThread extends Thread {
    private final ChartView owner;
    private static String[] strings;

    QueryThread(ChartView owner) {
        this.owner = owner;
    }

    public void run() {
        try {
            Collection chartData = ChartView.getDataSource(this.owner).loadChartData();
            ChartView.getChartModel(this.owner).setData(chartData);
            if(ChartView.getChartPanel(this.owner) != null) {
                // Any previous chart panel is detached before createChart builds its replacement.
                this.owner.remove(ChartView.getChartPanel(this.owner));
            }

            ChartView.setChartPanel(this.owner, this.owner.createChart(chartData));
            SwingUtilities.invokeLater(new ChartRefreshTask(this));
        } catch (Exception e) {
            if(!(e instanceof SQLException)) {
                this.owner.showError(e.getMessage());
            } else {
                // For SQL errors the chained next exception adds detail: its message, with matches
                // of the strings[0] regular expression removed, is appended after strings[1].
                SQLException sqlException = (SQLException)e;
                String message = sqlException.getMessage();
                SQLException next = sqlException.getNextException();
                String pattern = strings[0];
                if(next != null && next.getMessage() != null) {
                    String detail = next.getMessage().replaceAll(pattern, "");
                    message =  new StringBuffer().append(message).append(strings[1]).append(detail).append("").toString();
                }

                this.owner.showError(message);
            }

            SSLogger.getLogger(this.owner).error(e);
        }

        try {
            float total = 0.0F;
            float countSum = 0.0F;
            float weightedValue = 0.0F;
            float maxValue = 0.0F;
            float weightedSize = 0.0F;
            float amountSum = 0.0F;
            float amountTotal = 0.0F;
            float countTotal = 0.0F;
            // For each row, count, count-weighted value and size sums, the maximum value and the
            // amount sum are accumulated, e.g. rows (count 2, value "3") and (count 1, value "6")
            // give total 2, countTotal 3, weighted average value 12/3 = 4 and max 6.
            Iterator iter = ChartView.getDataSource(this.owner).loadRows().iterator();

            while(iter.hasNext()) {
                ResultRow row = (ResultRow)iter.next();
                ++total;
                countSum += (float)row.getCount();

                try {
                    weightedValue += (float)row.getCount() * Float.parseFloat(row.getValue());
                    maxValue = Math.max(maxValue, Float.parseFloat(row.getValue()));
                } catch (NumberFormatException e) {
                    NumberFormat numberFormat = NumberFormat.getNumberInstance();
                    weightedValue += (float)row.getCount() * numberFormat.parse(row.getValue()).floatValue();
                    maxValue = Math.max(maxValue, numberFormat.parse(row.getValue()).floatValue());
                }

                weightedSize += (float)(row.getCount() * row.getSize());
                amountSum += (float)row.getAmount();
                amountTotal += (float)row.getAmount();
                countTotal += (float)row.getCount();
            }

            // Averages divide by the row count or by the summed counts and show as blank when that
            // divisor is zero, so an empty result shows count 0 with blank averages.
            this.owner.summaryPanel.setValues(String.valueOf((int)total), total == 0.0F?"":NumberFormats.averageFormat.format((double)(countSum / total)), countTotal == 0.0F?"":NumberFormats.decimalFormat.format((double)(weightedValue / countTotal)), NumberFormats.decimalFormat.format((double)maxValue), countTotal == 0.0F?"":ServerStudioUtils.formatSize((long)(weightedSize / countTotal)), countTotal == 0.0F?"":NumberFormats.averageFormat.format((double)(amountSum / countTotal)), NumberFormats.countFormat.format((long)amountTotal));
            SwingUtilities.invokeLater(new TableRefreshTask(this));
        } catch (Exception e) {
            e.printStackTrace();
            if(!(e instanceof SQLException)) {
                this.owner.showError(e.getMessage());
            } else {
                SQLException sqlException = (SQLException)e;
                String message = sqlException.getMessage();
                SQLException next = sqlException.getNextException();
                String pattern = strings[0];
                if(next != null && next.getMessage() != null) {
                    String detail = next.getMessage().replaceAll(pattern, "");
                    message =  new StringBuffer().append(message).append(strings[1]).append(detail).append("").toString();
                }

                this.owner.showError(message);
            }

            SSLogger.getLogger(this.owner).error(e);
        } finally {
            // Runs whether or not either phase failed.
            SwingUtilities.invokeLater(new ErrorDisplayTask(this));
        }

    }

    /**
     * Lets the queued tasks, such as TableRefreshTask, reach the owner.
     */
    static ChartView getOwner(QueryThread thread) {
        return thread.owner;
    }

    static {
        String[] decryptedStrings = new String[2];
        String[] encoded = {"", ""};
        // Each entry is XOR-decoded with a five-value rotating key.
        int[] key = {80, 119, 100, 43, 11};
        for (int n = 0; n < encoded.length; n++) {
            char[] chars = encoded[n].toCharArray();
            for (int i = 0; i < chars.length; i++) {
                chars[i] = (char) (chars[i] ^ key[i % 5]);
            }
            decryptedStrings[n] = new String(chars).intern();
        }
        strings = decryptedStrings;
    }
}
