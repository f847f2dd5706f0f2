/*
 * Carries one asset's distributed share in public fields, with no methods.
 */
package com.telvovan.zalbelor.model.bean;

/**
 * Info:享e计划回款分配bean
 */

public class XplanInvestedProjectBean {
	public String assetId;
	public double distributeShare;
	public String assetName;
	public String agreementId;
}
