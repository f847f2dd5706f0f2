/*
 * Static resource configuration: a version string plus a list of key/value options, each with a
 * description.
 */
package com.telvovan.zalbelor.model.bean;

import java.util.List;

/**
 * 用来描述所有模块资源静态配置
 */

public class StaticConfigBean {

    public static class Option{
        /** key */
        public String key;
        /** value */
        public String value;
        /** description */
        public String desc;

    }

    /** 版本号 */
    public String resVersion;

    /** 静态配置选项列表 */
    public List<Option> resOptions;

}
