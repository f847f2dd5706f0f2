/*
 * Base class for project listings: it holds string code constants for status, category, type,
 * duration unit and repayment style, and the listing fields shared by subclasses. Callers compare
 * the string fields against these constants, so a code the constants do not cover simply matches
 * none of them.
 */
package com.telvovan.zalbelor.model.bean;

import java.util.List;

/**
 * 项目bean 基类
 *
 */

public class BaseProjectBean {


    /**
     * Possible values of status.
     */
    public static final String BID_STATUS_OPENED = "OPENED";
    public static final String BID_STATUS_APPROVING = "APPROVING";
    public static final String BID_STATUS_END = "END";
    public static final String BID_STATUS_OUT_OF_STOCK = "OUT_OF_STOCK";
    public static final String BID_STATUS_CLOSED = "CLOSED";

    /**
     * Category codes: some are words and some are numeric strings, so comparisons must use the
     * exact string.
     */
    public static final String BID_CATEGORY_XPLAN = "XPLAN";
    public static final String BID_CATEGORY_NORMAL = "BIDDING";
    public static final String BID_CATEGORY_TRANSFER = "TRANSFER";
    public static final String BID_CATEGORY_CAR = "100";
    public static final String BID_CATEGORY_HOUSE = "200";
    public static final String BID_CATEGORY_CREDIT = "300";
    public static final String BID_CATEGORY_ASSET = "PACKAGE";

    /**
     * Type codes, kept as numeric strings.
     */
    public static final String BID_TYPE_ROOKIE = "1";
    public static final String BID_TYPE_DIRECTION = "2";
    public static final String BID_TYPE_PHONE = "3";
    public static final String BID_TYPE_TIMING = "4";
    /**
     * Possible values of durationTimeUnit, the unit in which duration is counted.
     */
    public static final String DURATION_TIME_UNIT_MONTH = "MONTH";
    public static final String DURATION_TIME_UNIT_DAY = "DAY";

    /**
     * 标题下面，还款方式处标签
     */
    public List<String> tags;

    public String goodsId;
    public String bid;//借款ID (包含标的号和债转的包含ID)
    public String goodsName;//商品名称
    public String iconUrl;
    public String bizCategoryName;//业务分类名称
    public String bizCategoryCode;//业务分类code
    public String repaymentStyle;//还款方式
    public String repaymentStyleCode;//还款方式code
    public String status;//状态：进行中(OPENED)/审核中(APPROVING)/售罄(END)短期才显示其他4种情况统一显示"已满标"
    public String bizType;//业务类型(表示投标按钮的显示)
    public String durationTimeUnitStr;

    public String loanPurpose;
    public String durationTimeUnit;
    public String openTime;
    public String closeTime;
    public int duration;
    public int periods;
    public List<String> activityTags;

    public static final String AVERAGE = "1";           //按月等额本息
    public static final String ONCE_REPLAYMENT = "4";   //一次性还本付息
    public static final String MONTH_REPLAYMENT = "0";  //按月分期付息
}
