package com.alvino.ifxstudio.util;

import javax.swing.JLabel;

/**
 * The label the studio's status labels build on.
 */
public class BaseLabel extends JLabel {
}
