/*
 * Holds the home page's top product, a list of further Recommend entries, and a new-user flag.
 */
package com.telvovan.zalbelor.model.bean;

import java.util.List;

/**
 *
 * 投资理财首页顶部产品信息
 */

public class ProjectInfoAtHome {

    /** 是否可以新人标 */
    public boolean canInvestNewer;
    /** 首页strong展示 */
    public Recommend top;
    public List<Recommend> recommend;
}
