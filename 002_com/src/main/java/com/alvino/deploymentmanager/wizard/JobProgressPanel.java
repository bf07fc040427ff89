/*
 * Shows live figures for a deployment job in a grid of caption and value labels beside a progress
 * bar. As a JobListener it receives each jobChanged event and passes the processor to
 * updateDisplay, which either blanks the fields or calls refreshProgress to fill in the operation,
 * elapsed time, speed, item and error counts, remaining time and percent. The static time format,
 * set to a zero-offset zone, turns millisecond durations into clock fields, and one shared Date is
 * reused for both elapsed and remaining values. A tick counter, restarted by reset, counts updates
 * in which the job had failed or reported errors.
 */
package com.alvino.deploymentmanager.wizard;

import com.alvino.deploymentmanager.ControlFlags;
import com.alvino.deploymentmanager.DeploymentJob;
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
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;

public class JobProgressPanel extends JPanel implements JobListener {
  JLabel titleLabel = new JLabel();
  JProgressBar progressBar = new JProgressBar();
  JLabel operationLabel = new JLabel();
  GridBagLayout layout = new GridBagLayout();
  JLabel itemsCaption = new JLabel();
  JLabel itemsLabel = new JLabel();
  JLabel operationValue = new JLabel();
  JLabel speedCaption = new JLabel();
  JLabel elapsedCaption = new JLabel();
  JLabel remainingCaption = new JLabel();
  JLabel errorsCaption = new JLabel();

  JLabel speedValue = new JLabel();
  JLabel elapsedValue = new JLabel();
  JLabel remainingValue = new JLabel();
  JLabel errorsValue = new JLabel();

  private static final Icon idleIcon = IconLoader
      .getIcon(decodeString(""));

  private static final Icon runningIcon = IconLoader
      .getIcon(decodeString(""));

  private static final Icon doneIcon = IconLoader
      .getIcon(decodeString(""));

  /**
   * Holds a duration, not a moment: refreshProgress sets it to the elapsed milliseconds and later,
   * while processing, to the remaining time, formatting after each set.
   */
  private Date elapsedTime = new Date();

  Border sunkenBorder = ServerStudioUtils.createLoweredBevelBorder();

  private static final DateFormat timeFormat = new SimpleDateFormat(decodeString(""));
  Border loweredBorder;
  JLabel tickCaption = new JLabel();
  JLabel tickValue = new JLabel();

  /**
   * Shown in tickValue; refreshProgress raises it once per update while the job is failed or has
   * errors.
   */
  private int tickCount = 0;

  static {
    // A zero-offset zone keeps the local offset out of the formatted fields, so a Date of 90000 ms
    // reads as hour 0, minute 1, second 30.
    timeFormat.setTimeZone(new SimpleTimeZone(0, ""));
  }

  public void reset() {
    // Starting from -1 lets tick both zero the count and repaint its label.
    this.tickCount = -1;
    tick();
  }

  public JobProgressPanel() {
    try {
      // buildLayout declares Exception, so any failure here is printed and the panel is left as
      // far as it got.
      buildLayout();
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  private void buildLayout()
      throws Exception {
    this.loweredBorder = BorderFactory.createBevelBorder(BevelBorder.LOWERED, Color.white,
        Color.white, new Color(115, 114, 105), new Color(165, 163, 151));

    this.titleLabel.setText(decodeString(""));
    this.operationLabel.setText(decodeString(""));
    // 0 is SwingConstants.CENTER.
    this.operationLabel.setVerticalTextPosition(0);
    setLayout(this.layout);
    this.itemsCaption.setText(decodeString(""));
    this.speedCaption.setText(decodeString(""));
    this.elapsedCaption.setText(decodeString(""));
    this.remainingCaption.setText(decodeString(""));
    this.errorsCaption.setText(decodeString(""));

    this.operationValue.setBorder(this.sunkenBorder);
    this.operationValue.setPreferredSize(new Dimension(8, 21));
    this.operationValue.setText("");

    this.itemsLabel.setBorder(this.sunkenBorder);
    this.itemsLabel.setMinimumSize(new Dimension(8, 2));
    this.itemsLabel.setPreferredSize(new Dimension(8, 21));
    this.itemsLabel.setText("");

    this.speedValue.setBorder(this.sunkenBorder);
    this.speedValue.setMinimumSize(new Dimension(8, 21));
    this.speedValue.setPreferredSize(new Dimension(8, 21));
    this.speedValue.setText("");

    this.elapsedValue.setBorder(this.sunkenBorder);
    this.elapsedValue.setPreferredSize(new Dimension(8, 21));
    this.elapsedValue.setText("");

    this.remainingValue.setBorder(this.sunkenBorder);
    this.remainingValue.setPreferredSize(new Dimension(8, 21));
    this.remainingValue.setText("");

    this.tickValue.setBorder(this.sunkenBorder);
    this.tickValue.setPreferredSize(new Dimension(8, 21));
    this.tickValue.setText("");

    this.errorsValue.setBorder(this.sunkenBorder);
    this.errorsValue.setPreferredSize(new Dimension(8, 21));
    this.errorsValue.setText("");

    this.tickCaption.setText(decodeString(""));

    // Captions sit in column 0 and values in column 1, one figure per row from 1 to 8; anchor 17
    // is WEST, 18 NORTHWEST and 10 CENTER, while fill 2 is HORIZONTAL, so each value label
    // stretches across column 1.
    add(this.titleLabel, new GridBagConstraints(0, 1, 1, 1, 0.0D, 0.0D, 17, 0, new Insets(0, 0, 0, 5), 0, 0));
    add(this.progressBar, new GridBagConstraints(1, 1, 1, 1, 0.0D, 0.0D, 10, 2, new Insets(5, 0, 0, 0), 0, 0));
    add(this.operationLabel, new GridBagConstraints(0, 2, 1, 1, 0.0D, 0.0D, 18, 0, new Insets(5, 0, 0, 5), 0, 0));
    add(this.itemsCaption, new GridBagConstraints(0, 3, 1, 1, 0.0D, 0.0D, 18, 0, new Insets(5, 0, 0, 5), 0, 0));
    add(this.itemsLabel, new GridBagConstraints(1, 3, 1, 1, 0.0D, 0.0D, 10, 2, new Insets(5, 0, 0, 0), 0, 0));
    add(this.operationValue, new GridBagConstraints(1, 2, 1, 1, 0.0D, 0.0D, 10, 2, new Insets(5, 0, 0, 0), 0, 0));

    add(this.speedCaption, new GridBagConstraints(0, 4, 1, 1, 0.0D, 0.0D, 18, 0, new Insets(5, 0, 0, 5), 0, 0));
    add(this.elapsedCaption, new GridBagConstraints(0, 5, 1, 1, 0.0D, 0.0D, 18, 0, new Insets(5, 0, 0, 5), 0, 0));
    add(this.remainingCaption, new GridBagConstraints(0, 6, 1, 1, 0.0D, 0.0D, 18, 0, new Insets(5, 0, 0, 5), 0, 0));
    add(this.errorsCaption, new GridBagConstraints(0, 7, 1, 1, 0.0D, 0.0D, 18, 0, new Insets(5, 0, 0, 5), 0, 0));

    add(this.speedValue, new GridBagConstraints(1, 4, 1, 1, 0.0D, 0.0D, 10, 2, new Insets(5, 0, 0, 0), 0, 0));
    add(this.elapsedValue, new GridBagConstraints(1, 5, 1, 1, 0.0D, 0.0D, 10, 2, new Insets(5, 0, 0, 0), 0, 0));

    add(this.remainingValue, new GridBagConstraints(1, 6, 1, 1, 0.0D, 0.0D, 10, 2, new Insets(5, 0, 0, 0), 0, 0));
    // Only errorsValue has weightx 1.0, so column 1 takes all the spare width.
    add(this.errorsValue, new GridBagConstraints(1, 7, 1, 1, 1.0D, 0.0D, 18, 2, new Insets(5, 0, 0, 0), 0, 0));

    add(this.tickCaption, new GridBagConstraints(0, 8, 1, 1, 0.0D, 0.0D, 18, 0, new Insets(5, 0, 0, 5), 0, 0));
    // The small weighty gives the last row the spare height, which keeps the other rows packed at
    // the top.
    add(this.tickValue, new GridBagConstraints(1, 8, 1, 1, 0.0D, 0.01D, 18, 2, new Insets(5, 0, 0, 0), 0, 0));
  }

  public void updateDisplay(JobProcessor processor) {
    // A processor that is also ControlFlags is blanked, and unless debugFlag is set nothing
    // further is shown for it.
    if ((processor instanceof ControlFlags)) {
      clearFields(processor);
      if (!ObjectSelectionPage.debugFlag) {
        return;
      }
    }

    refreshProgress(processor);
    updateIcon(processor);
  }

  // Resolves the status text and icon for the job state; the results are not applied.
  private void updateIcon(JobProcessor processor) {
    boolean rw = ObjectSelectionPage.debugFlag;
    int status = processor.getStatus();
    String text = "";
    Icon icon = idleIcon;
    if (!rw) {
      switch (status) {
      case JobProcessor.QUEUED:
        text = decodeString("");
        return;
      case JobProcessor.PROCESSING:
        text = decodeString("");
        icon = doneIcon;
        return;
      case JobProcessor.COMPLETE:
        text = decodeString("");
        icon = runningIcon;
        return;
      case JobProcessor.FAILED:
        text = decodeString("");
        return;
      case JobProcessor.CANCELLED:
        text = decodeString("");
        return;
      default:
        return;
      }
    }
    text = decodeString("");
    icon = runningIcon;
    text = decodeString("");
    text = decodeString("");
    icon = doneIcon;
    text = decodeString("");
  }

  /**
   * Blanks the operation, remaining, errors, elapsed and item labels, and removes the operation
   * icon; speed, tick count and progress bar keep their values, and the processor argument is not
   * read.
   */
  void clearFields(JobProcessor processor) {
    this.operationValue.setText("");
    this.operationValue.setIcon(null);
    this.remainingValue.setText("");
    this.errorsValue.setText("");
    this.elapsedValue.setText("");
    this.itemsLabel.setText("");
    this.errorsValue.setText("");
  }

  private void tick() {
    this.tickCount += 1;
    this.tickValue.setText(String.valueOf(this.tickCount));
  }

  private void setLabelText(JLabel aLabel, String aStr) {
    aLabel.setText(aStr);
  }

  void refreshProgress(JobProcessor processor) {
    boolean rw = ObjectSelectionPage.debugFlag;
    int status = processor.getStatus();
    // With debugFlag set, the labels are left as they are.
    if (rw) {
      return;
    }
    // Without a current operation there is nothing to report, so the fields are blanked instead.
    if (processor.getCurrentOperation(null) == null) {
      clearFields(processor);
      return;
    }

    this.operationValue.setText((String) processor
        .getProperty(DeploymentJob.JOB_KEY) + decodeString("") +
        (String) processor.getCurrentOperation(null));

    // Outside processing, the job's own elapsed counter is shown, clamped at 0. While processing,
    // the time is measured live from the start time, so a start 1000 ms ago gives 1000. A start
    // time of 0 shows zero.
    if (status != JobProcessor.PROCESSING) {
      this.elapsedTime.setTime(Math.max(0L, processor.getCounter(JobProcessor.TIME_ELLAPSED)));
    } else if (processor.getStartTime() == 0L) {
      this.elapsedTime.setTime(0L);
    } else {
      this.elapsedTime.setTime(Math.max(0L, System
          .currentTimeMillis() - processor.getStartTime()));
    }

    String str = timeFormat.format(this.elapsedTime);
    setLabelText(this.elapsedValue, str);

    // Speed appears only while processing and only when positive, suffixed by a fixed unit text;
    // otherwise the label is blank.
    if (status == JobProcessor.PROCESSING) {
      long speed = processor.getCounter(JobProcessor.SPEED);
      if (speed > 0L) {
        str = String.valueOf(speed) + decodeString("");
      } else {
        str = "";
      }
    } else {
      str = "";
    }
    setLabelText(this.speedValue, str);

    long pos = processor.getCounter(JobProcessor.ITEMS_PROCESSED);
    // A negative counter is shown as an empty label rather than a number.
    setLabelText(this.itemsLabel, pos < 0L ? "" : Long.toString(pos));

    long errors = processor.getCounter(JobProcessor.NUMBER_OF_ERRORS);
    setLabelText(this.errorsValue, errors < 0L ? "" : Long.toString(errors));

    str = "";
    if (status == JobProcessor.PROCESSING) {
      // The counter is multiplied by 1000 before formatting, so it is taken in seconds: 125
      // becomes 125000 ms, which is 2 minutes 5 seconds. Values under 1 leave the label blank.
      long remaining = processor.getCounter(JobProcessor.TIME_REMAINING);
      if (remaining >= 1L) {
        // Overwriting elapsedTime here is harmless because the elapsed text was already formatted
        // and set above.
        this.elapsedTime.setTime(remaining * 1000L);
        str = timeFormat.format(this.elapsedTime);
      }
    }
    this.remainingValue.setText(str);

    if (status == JobProcessor.PROCESSING) {
      int remain = Math.max(0, processor.getPercentComplete());
      this.progressBar.setValue(remain);
    }

    // Either condition adds one tick per update, so a failed job keeps counting up with every
    // further event it fires.
    if (status == JobProcessor.FAILED) {
      tick();
    } else if (errors > 0L) {
      tick();
    }

    // A complete job forces the bar to 100 whatever percent it reports; any other status shows the
    // percent clamped at 0.
    if (status == JobProcessor.COMPLETE) {
      this.progressBar.setValue(100);
      return;
    }
    int percent = Math.max(0, processor.getPercentComplete());
    this.progressBar.setValue(percent);
  }

  public void jobChanged(JobEvent event) {
    // Each job event redraws the panel from that event's processor's current state.
    updateDisplay(event.getProcessor());
  }

  // Decodes an obfuscated string constant with a repeating five-character XOR key.
  private static String decodeString(String encoded) {
    // Each char is XORed with one of five constants chosen by its index modulo 5, so index 5
    // reuses the first constant; an empty input returns an empty string.
    char[] chars = encoded.toCharArray();
    int index = 0;
    while (index < chars.length) {
      switch (index % 5) {
      case 0:
        chars[index] = (char) (chars[index] ^ 0x68);
        break;
      case 1:
        chars[index] = (char) (chars[index] ^ 0x6A);
        break;
      case 2:
        chars[index] = (char) (chars[index] ^ 0x2E);
        break;
      case 3:
        chars[index] = (char) (chars[index] ^ 0x78);
        break;
      default:
        chars[index] = (char) (chars[index] ^ 0x54);
      }
      index++;
    }
    return new String(chars);
  }
}
