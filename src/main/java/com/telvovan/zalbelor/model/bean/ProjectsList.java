package com.telvovan.zalbelor.model.bean;

import java.util.ArrayList;

/**
 * 产品列表
 */

public class ProjectsList{
    /** 总数 */
    public int c;
    /** 产品列表 */
    public ArrayList<ProjectBean> dl;
}
