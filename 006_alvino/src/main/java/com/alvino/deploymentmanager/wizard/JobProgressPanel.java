/*
 * A Swing panel that shows a job's progress as a two-column grid of captions and bordered value
 * labels, with a progress bar above them, refreshed on each job event. jobChanged passes the
 * event's processor to updateProgress. For a processor that is a ControlFlags, updateProgress only
 * clears the labels unless WizardDocument.bypassChecks is set; otherwise it fills them from the
 * processor's counters, status and percent complete. The cycle count is per-panel state kept
 * across events. All captions, icon paths and the time pattern come from static strings built by
 * decodeString and xorChars when the class loads.
 */
package com.alvino.deploymentmanager.wizard;

import com.alvino.deploymentmanager.ControlFlags;
import com.alvino.deploymentmanager.JobProperties;
import com.alvino.ifxstudio.api.workspace.JobEvent;
import com.alvino.ifxstudio.api.workspace.JobListener;
import com.alvino.ifxstudio.api.workspace.JobProcessor;
import com.alvino.ifxstudio.util.IconLoader;
import com.alvino.ifxstudio.util.ServerStudioUtils;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.SimpleTimeZone;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.border.Border;

public class JobProgressPanel extends JPanel implements JobListener {
   JLabel progressTitleLabel = new JLabel();
   JProgressBar progressBar = new JProgressBar();
   JLabel operationTitleLabel = new JLabel();
   GridBagLayout layout = new GridBagLayout();
   JLabel itemsTitleLabel = new JLabel();
   JLabel itemsLabel = new JLabel();
   JLabel operationLabel = new JLabel();
   JLabel speedTitleLabel = new JLabel();
   JLabel elapsedTitleLabel = new JLabel();
   JLabel remainingTitleLabel = new JLabel();
   JLabel errorsTitleLabel = new JLabel();
   JLabel speedLabel = new JLabel();
   JLabel elapsedLabel = new JLabel();
   JLabel remainingLabel = new JLabel();
   JLabel errorsLabel = new JLabel();
   /**
    * Icons are loaded once per class and shared by every panel instance.
    */
   private static final Icon idleIcon = IconLoader.getIcon(decodeString(xorChars("")));
   private static final Icon runningIcon = IconLoader.getIcon(decodeString(xorChars("")));
   private static final Icon doneIcon = IconLoader.getIcon(decodeString(xorChars("")));
   /**
    * One Date is reused for both the elapsed and the remaining time, so each format call must
    * directly follow its own setTime.
    */
   private Date elapsedDate = new Date();
   Border loweredBorder = ServerStudioUtils.createLoweredBevelBorder();
   /**
    * Shared by all instances and assigned in the static block, which needs labelTexts to be built
    * first.
    */
   private static final DateFormat elapsedFormat;
   Border bevelBorder;
   JLabel cycleTitleLabel = new JLabel();
   JLabel cycleLabel = new JLabel();
   /**
    * Starts at 0, but cycleLabel stays blank until resetCycleCount or incrementCycleCount first
    * writes it.
    */
   private int cycleCount = 0;
   /**
    * Indices as used below: 0 joins job name and operation, 1 is the speed suffix, 2 to 6 are
    * status texts, 7 to 14 are captions and 15 is the elapsed-time pattern.
    */
   private static String[] labelTexts = new String[]{decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars(""))};

   public JobProgressPanel() {
      // buildLayout declares Exception; a failure is only printed, leaving a partly built panel.
      try {
         this.buildLayout();
      } catch (Exception ex) {
         ex.printStackTrace();
      }

   }

   public void resetCycleCount() {
      // Setting -1 and then incrementing gives 0 and writes "0" to cycleLabel, so the label is
      // updated in only one place.
      this.cycleCount = -1;
      this.incrementCycleCount();
   }

   private void buildLayout() throws Exception {
      this.bevelBorder = BorderFactory.createBevelBorder(1, Color.white, Color.white, new Color(115, 114, 105), new Color(165, 163, 151));
      this.progressTitleLabel.setText(labelTexts[12]);
      this.operationTitleLabel.setText(labelTexts[8]);
      this.operationTitleLabel.setVerticalTextPosition(0);
      this.setLayout(this.layout);
      this.itemsTitleLabel.setText(labelTexts[11]);
      this.speedTitleLabel.setText(labelTexts[9]);
      this.elapsedTitleLabel.setText(labelTexts[13]);
      this.remainingTitleLabel.setText(labelTexts[14]);
      this.errorsTitleLabel.setText(labelTexts[10]);
      this.operationLabel.setBorder(this.loweredBorder);
      this.operationLabel.setPreferredSize(new Dimension(8, 21));
      this.operationLabel.setText("");
      this.itemsLabel.setBorder(this.loweredBorder);
      this.itemsLabel.setMinimumSize(new Dimension(8, 2));
      this.itemsLabel.setPreferredSize(new Dimension(8, 21));
      this.itemsLabel.setText("");
      this.speedLabel.setBorder(this.loweredBorder);
      this.speedLabel.setMinimumSize(new Dimension(8, 21));
      this.speedLabel.setPreferredSize(new Dimension(8, 21));
      this.speedLabel.setText("");
      this.elapsedLabel.setBorder(this.loweredBorder);
      this.elapsedLabel.setPreferredSize(new Dimension(8, 21));
      this.elapsedLabel.setText("");
      this.remainingLabel.setBorder(this.loweredBorder);
      this.remainingLabel.setPreferredSize(new Dimension(8, 21));
      this.remainingLabel.setText("");
      this.cycleLabel.setBorder(this.loweredBorder);
      this.cycleLabel.setPreferredSize(new Dimension(8, 21));
      this.cycleLabel.setText("");
      this.errorsLabel.setBorder(this.loweredBorder);
      this.errorsLabel.setPreferredSize(new Dimension(8, 21));
      this.errorsLabel.setText("");
      this.cycleTitleLabel.setText(labelTexts[7]);
      // Captions sit in column 0, anchored WEST (17) or NORTHWEST (18); values sit in column 1
      // with HORIZONTAL fill (2) in rows 1 to 8. Only errorsLabel has weightx 1.0, so column 1
      // takes the spare width. Only cycleLabel has a nonzero weighty, so spare height goes below
      // the last row and the rows stay at the top.
      this.add(this.progressTitleLabel, new GridBagConstraints(0, 1, 1, 1, 0.0D, 0.0D, 17, 0, new Insets(0, 0, 0, 5), 0, 0));
      this.add(this.progressBar, new GridBagConstraints(1, 1, 1, 1, 0.0D, 0.0D, 10, 2, new Insets(5, 0, 0, 0), 0, 0));
      this.add(this.operationTitleLabel, new GridBagConstraints(0, 2, 1, 1, 0.0D, 0.0D, 18, 0, new Insets(5, 0, 0, 5), 0, 0));
      this.add(this.itemsTitleLabel, new GridBagConstraints(0, 3, 1, 1, 0.0D, 0.0D, 18, 0, new Insets(5, 0, 0, 5), 0, 0));
      this.add(this.itemsLabel, new GridBagConstraints(1, 3, 1, 1, 0.0D, 0.0D, 10, 2, new Insets(5, 0, 0, 0), 0, 0));
      this.add(this.operationLabel, new GridBagConstraints(1, 2, 1, 1, 0.0D, 0.0D, 10, 2, new Insets(5, 0, 0, 0), 0, 0));
      this.add(this.speedTitleLabel, new GridBagConstraints(0, 4, 1, 1, 0.0D, 0.0D, 18, 0, new Insets(5, 0, 0, 5), 0, 0));
      this.add(this.elapsedTitleLabel, new GridBagConstraints(0, 5, 1, 1, 0.0D, 0.0D, 18, 0, new Insets(5, 0, 0, 5), 0, 0));
      this.add(this.remainingTitleLabel, new GridBagConstraints(0, 6, 1, 1, 0.0D, 0.0D, 18, 0, new Insets(5, 0, 0, 5), 0, 0));
      this.add(this.errorsTitleLabel, new GridBagConstraints(0, 7, 1, 1, 0.0D, 0.0D, 18, 0, new Insets(5, 0, 0, 5), 0, 0));
      this.add(this.speedLabel, new GridBagConstraints(1, 4, 1, 1, 0.0D, 0.0D, 10, 2, new Insets(5, 0, 0, 0), 0, 0));
      this.add(this.elapsedLabel, new GridBagConstraints(1, 5, 1, 1, 0.0D, 0.0D, 10, 2, new Insets(5, 0, 0, 0), 0, 0));
      this.add(this.remainingLabel, new GridBagConstraints(1, 6, 1, 1, 0.0D, 0.0D, 10, 2, new Insets(5, 0, 0, 0), 0, 0));
      this.add(this.errorsLabel, new GridBagConstraints(1, 7, 1, 1, 1.0D, 0.0D, 18, 2, new Insets(5, 0, 0, 0), 0, 0));
      this.add(this.cycleTitleLabel, new GridBagConstraints(0, 8, 1, 1, 0.0D, 0.0D, 18, 0, new Insets(5, 0, 0, 5), 0, 0));
      this.add(this.cycleLabel, new GridBagConstraints(1, 8, 1, 1, 0.0D, 0.01D, 18, 2, new Insets(5, 0, 0, 0), 0, 0));
   }

   public void updateProgress(JobProcessor jobObj) {
      boolean bypass = WizardDocument.bypassChecks;
      // A ControlFlags processor normally just clears the labels; with bypassChecks set it also
      // falls through to the refresh below.
      if (jobObj instanceof ControlFlags) {
         this.clearLabels(jobObj);
         if (!bypass) {
            return;
         }
      }

      // Statistics run before the status lookup; neither depends on the other's result.
      this.updateStatistics(jobObj);
      this.updateStatusLabel(jobObj);
   }

   // The status text and icon are selected here but not applied to any label.
   private void updateStatusLabel(JobProcessor jobObj) {
      boolean bypass = WizardDocument.bypassChecks;
      int status = jobObj.getStatus();
      String labelText = "";
      Icon icon = idleIcon;
      if (!bypass) {
         switch(status) {
         case 1:
            labelText = labelTexts[6];
            return;
         case 2:
            labelText = labelTexts[2];
            icon = doneIcon;
            return;
         case 3:
            labelText = labelTexts[3];
            icon = runningIcon;
            return;
         case 4:
            labelText = labelTexts[4];
            return;
         case 5:
            labelText = labelTexts[5];
            return;
         default:
            return;
         }
      }

      // With bypassChecks set the switch is skipped and these assignments run in sequence, so the
      // locals end as labelTexts[6] and doneIcon.
      labelText = labelTexts[3];
      icon = runningIcon;
      labelText = labelTexts[4];
      labelText = labelTexts[2];
      icon = doneIcon;
      labelText = labelTexts[6];
   }

   /**
    * Clears operation text and icon, remaining, errors, elapsed and items. Speed, cycle and the
    * progress bar keep their last values.
    */
   void clearLabels(JobProcessor jobObj) {
      this.operationLabel.setText("");
      this.operationLabel.setIcon(null);
      this.remainingLabel.setText("");
      this.errorsLabel.setText("");
      this.elapsedLabel.setText("");
      this.itemsLabel.setText("");
      this.errorsLabel.setText("");
   }

   /**
    * Increments before display, so the first call on a new panel shows 1.
    */
   private void incrementCycleCount() {
      ++this.cycleCount;
      this.cycleLabel.setText(this.cycleCount + "");
   }

   private void setLabelText(JLabel lbl, String text) {
      lbl.setText(text);
   }

   void updateStatistics(JobProcessor jobObj) {
      boolean bypass = WizardDocument.bypassChecks;
      int status = jobObj.getStatus();
      // Nothing is refreshed while bypassChecks is set. Otherwise the labels are filled only when
      // the processor reports a current operation, and are cleared when it reports none.
      if (!bypass) {
         if (jobObj.getCurrentOperation(null) != null) {
            // The NAME property and the operation are cast to String, so a value of another type
            // throws ClassCastException here.
            this.operationLabel.setText((String)jobObj.getProperty(JobProperties.NAME) + labelTexts[0] + (String)jobObj.getCurrentOperation(null));
            if (status != 2) {
               // Outside status 2 the TIME_ELLAPSED counter is used, clamped at 0. In status 2 the
               // elapsed time is now minus the start time, or 0 if no start time is set. For
               // example, a start 90,000 ms ago gives 90,000.
               this.elapsedDate.setTime(Math.max(0L, jobObj.getCounter(JobProcessor.TIME_ELLAPSED)));
            } else {
               long elapsed = jobObj.getStartTime();
               if (elapsed == 0L) {
                  this.elapsedDate.setTime(0L);
               } else {
                  this.elapsedDate.setTime(Math.max(0L, System.currentTimeMillis() - jobObj.getStartTime()));
               }
            }

            // The zero-offset zone makes the millisecond count format without any local offset, so
            // 90,000 ms renders as the instant 90 seconds past midnight UTC.
            String elapsed2 = elapsedFormat.format(this.elapsedDate);
            this.setLabelText(this.elapsedLabel, elapsed2);
            long playersAnalyzed = 0L;
            String speedText = "";
            String labelText2;
            // Speed appears only in status 2 with a positive SPEED counter; every other case
            // blanks the label.
            if (status == 2) {
               playersAnalyzed = jobObj.getCounter(JobProcessor.SPEED);
               if (playersAnalyzed > 0L) {
                  speedText = playersAnalyzed + labelTexts[1];
               } else {
                  speedText = "";
               }
            }

            this.setLabelText(this.speedLabel, speedText);
            // playersAnalyzed is reused for ITEMS_PROCESSED. A negative counter here and for
            // NUMBER_OF_ERRORS is shown as a blank label rather than a number.
            playersAnalyzed = jobObj.getCounter(JobProcessor.ITEMS_PROCESSED);
            if (playersAnalyzed < 0L) {
               labelText2 = "";
            } else {
               labelText2 = Long.toString(playersAnalyzed);
            }

            this.setLabelText(this.itemsLabel, labelText2);
            long numberOFErrors = jobObj.getCounter(JobProcessor.NUMBER_OF_ERRORS);
            if (numberOFErrors < 0L) {
               labelText2 = "";
            } else {
               labelText2 = Long.toString(numberOFErrors);
            }

            this.setLabelText(this.errorsLabel, labelText2);
            labelText2 = "";
            if (status == 2) {
               // TIME_REMAINING is taken as seconds and scaled to milliseconds, so 90 formats like
               // the elapsed example. Values below 1 leave the label blank. This overwrites
               // elapsedDate after the elapsed label has already been set.
               long timeRemaining = jobObj.getCounter(JobProcessor.TIME_REMAINING);
               if (timeRemaining >= 1L) {
                  this.elapsedDate.setTime(timeRemaining * 1000L);
                  labelText2 = elapsedFormat.format(this.elapsedDate);
               }
            }

            this.remainingLabel.setText(labelText2);
            if (status == 2) {
               int percentComplete = Math.max(0, jobObj.getPercentComplete());
               this.progressBar.setValue(percentComplete);
            }

            // The count rises on every event with status 4 or with any errors. Three events each
            // reporting 2 errors therefore raise it by 3, not by 6 or 1.
            if (status == 4) {
               this.incrementCycleCount();
            } else if (numberOFErrors > 0L) {
               this.incrementCycleCount();
            }

            // Status 3 forces the bar to 100. Any other status shows the reported percent, with
            // negatives clamped to 0.
            if (status == 3) {
               this.progressBar.setValue(100);
            } else {
               int percentComplete = Math.max(0, jobObj.getPercentComplete());
               this.progressBar.setValue(percentComplete);
            }
            return;
         }

         this.clearLabels(jobObj);
      }

   }

   /**
    * JobListener callback; each event triggers one full refresh for that event's processor.
    */
   public void jobChanged(JobEvent objEvent) {
      this.updateProgress(objEvent.getProcessor());
   }

   static {
      // Static initializers run in textual order, so this block must stay after the labelTexts
      // declaration; otherwise labelTexts would still be null here.
      elapsedFormat = new SimpleDateFormat(labelTexts[15]);
      // A zero offset keeps formatted durations free of the host's time zone offset.
      elapsedFormat.setTimeZone(new SimpleTimeZone(0, ""));
   }

   // First stage of the string constant decoding.
   private static char[] xorChars(String s) {
      char[] chars = s.toCharArray();
      if (chars.length < 2) {
         // Only arrays shorter than 2 are changed, by XOR-ing their first char with 61; longer
         // input passes through unchanged.
         chars[0] ^= 61;
      }

      return chars;
   }

   // Second stage of the string constant decoding.
   private static String decodeString(char[] chars) {
      int index = 0;
      int length = chars.length;

      while(length > index) {
         // Chars are XOR-ed in place with a key chosen by index modulo 5; for example index 7 uses
         // the key for position 2, which is 91.
         int keyIndex = index % 5;
         char current = chars[index];
         byte key;
         switch(keyIndex) {
         case 0:
            key = 28;
            break;
         case 1:
            key = 109;
            break;
         case 2:
            key = 91;
            break;
         case 3:
            key = 62;
            break;
         default:
            key = 61;
         }

         chars[index] = (char)(current ^ key);
         ++index;
      }

      // Interning makes equal decoded strings share one instance.
      return (new String(chars)).intern();
   }
}
