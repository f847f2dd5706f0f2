/*
 * Models the asset income/expense list: ListItem is one serializable entry with its amount, status
 * and order numbers, and Summary carries two aggregate totals. Readable type names come from
 * AssetInoutListType, looked up by transCode.
 */
package com.telvovan.zalbelor.model.bean;

import com.telvovan.zalbelor.model.dictionary.AssetInoutListType;

import java.io.Serializable;

/**
 * 资产收支列表-model
 *
 */
public class AssetInoutListBean {

    /**
     * 出入项清单对象
     */
    public static class ListItem implements Serializable {
        /**
         * Possible values of status.
         */
        public static final String STATUS_NEW = "NEW";  //等待处理
        public static final String STATUS_SUCCESS = "SUCCESS";
        public static final String STATUS_CANCEL = "CANCEL";
        public double amount;//出入项金额 正数
        public String transCode;
        public String memo;
        public String createdTime;//创建时间
        public String status;
        public String bizOrderNo;
        public String digest;//摘要
        public String finishedTime;
        public String transOrderNo;//交易单号

        /**
         * The result of getEnumByCode is used without a null check, so transCode must map to a
         * known type.
         */
        public String getTransTypeDesc() {
            return AssetInoutListType.getEnumByCode(transCode).getDesc();
        }

        /**
         * Returns every AssetInoutListType constant in declaration order.
         */
        public static AssetInoutListType[] getAllTransType() {
            return AssetInoutListType.values();
        }
    }

    /**
     * 总出入项信息
     */
    public static class Summary {
        public double flowSummary;
        public double historySummary;
    }

}
