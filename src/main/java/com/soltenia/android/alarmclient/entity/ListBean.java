/*
 * A list of items of type T with a ReportBean alongside it; getTasks returns the list itself, not
 * a copy, so changes to it show in this bean.
 */
package com.soltenia.android.alarmclient.entity;

import java.util.ArrayList;

public class ListBean<T> {

    private ArrayList<T> tasks;
    private ReportBean report;

    public ArrayList<T> getTasks() {
        return tasks;
    }

    public ReportBean getReport() {
        return report;
    }
}
