package com.telvovan.zalbelor.model.bean;

/**
 * 帮助中心分类列表
 */
public class HelpBean {
    /**
     * 类型ID
     */
    public String typeId;
    /**
     * 类型名称
     */
    public String typeName;
}
