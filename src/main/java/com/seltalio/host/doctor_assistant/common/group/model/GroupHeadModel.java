package com.seltalio.host.doctor_assistant.common.group.model;

/**
 * Header of one group: the text drawn at the left and at the right of the group's title bar.
 */
public abstract class GroupHeadModel {

    /**
     * Null leaves the left side of the bar empty.
     */
    public abstract String getLeftTxt();

    public abstract String getRitTxt();
}
