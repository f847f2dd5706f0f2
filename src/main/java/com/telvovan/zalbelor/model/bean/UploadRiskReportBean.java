/*
 * Wraps the array of chosen options; the constructor keeps the caller's array itself, not a copy.
 */
package com.telvovan.zalbelor.model.bean;

/**
 * 问卷答案
 */

public class UploadRiskReportBean {

    public String []options;

    public UploadRiskReportBean(String[] options) {
        this.options = options;
    }


}
