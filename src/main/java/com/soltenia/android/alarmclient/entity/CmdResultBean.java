/*
 * A command id with its execution time, kept as a string exactly as received and never parsed into
 * a date.
 */
package com.soltenia.android.alarmclient.entity;

public class CmdResultBean {

    private String commandId;
    private String execTime;

    public String getCommandId() {
        return commandId;
    }

    public String getExecTime() {
        return execTime;
    }
}
