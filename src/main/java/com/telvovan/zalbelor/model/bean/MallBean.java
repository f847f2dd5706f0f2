package com.telvovan.zalbelor.model.bean;

/**
 * 商城数据
 */

public class MallBean {
    /**
     * Homepage mall entry; every field is a display string from the server.
     */
    public String title;//标题 7月盛夏专属，高端性能手机

    public String desc;//描述 7月8日-10日 上新

    public String pic;//图片 美图7s

    public String url;//链接 https://www.so.com
}
