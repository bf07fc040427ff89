package ags.config;

import com.cyvevel.xml.AxmlNode;

/**
 * A task that the shut-down task runner hands to the helper run after the
 * application has ended: a key, a value and an optional comment.
 */
class ShutDownTask {

    private String key;
    private String value;
    private String comment;

    void setKey(String key) {
        this.key = key;
    }

    void setValue(String value) {
        this.value = value;
    }

    void setComment(String comment) {
        this.comment = comment;
    }

    /**
     * Adds this task to the tasks document below the given root.
     */
    void createXML(AxmlNode root) {
        AxmlNode node = root.addEmptyNode();
        node.setAttribute(ShutDownTaskRunner.TASK_KEY, key);
        node.setAttribute(ShutDownTaskRunner.TASK_VALUE, value);
        if (comment != null) {
            node.setAttribute(ShutDownTaskRunner.TASK_COMMENT, comment);
        }
    }
}
