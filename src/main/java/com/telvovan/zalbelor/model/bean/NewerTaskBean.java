/*
 * Newbie task state. stage holds one of the STAGE constants, from registered to invested; tabState
 * holds a SHOW constant that chooses between one task and a list; noobTaskList holds the tasks
 * with their display colors and links.
 */
package com.telvovan.zalbelor.model.bean;

import java.util.List;

/**
 * 新手任务
 */

public class NewerTaskBean {

    // 新手任务状态
    public static final int STAGE_REGISTERED            = 1;    // 已注册
    public static final int STAGE_OPENED_BANK_DEPOSITE  = 2;    // 已开通银行存管
    public static final int STAGE_RECHAREED             = 3;    // 已充值
    public static final int STAGE_INVESTED              = 4;    // 已投资


    // tabState 新手任务状态栏的展现方式
    public static final int SHOW_STATUS                 = 1;    // 显示单条任务
    public static final int SHOW_TASKS                  = 2;    // 显示任务列表


    /**
     * Both are plain ints, so a value outside the constants is stored as received.
     */
    public int stage;
    public int tabState;

    public String moreUrl;

    public List<NoobTaskList> noobTaskList;

    public static class NoobTaskList {
        public String taskType;         //任务类型
        public String title;            //任务标题
        public String subTitle;         //副标题
        public String titleColor;       //标题颜色
        public String imageUrl;         //图片链接
        public String subBackground;    //右侧按钮 背景色
        public String subTitleColor;    //右侧按钮 字体色
        public String taskUrl;          //跳转链接
    }
}
