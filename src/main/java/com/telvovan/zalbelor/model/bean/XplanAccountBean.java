/*
 * Holds an account's capital, interest, coupon, reward and fee figures as doubles, mostly private
 * behind getters and setters. Four fields carry Gson @SerializedName annotations, and three of
 * them bind to JSON keys that differ from their Java names. The two add-interest fields are public
 * and have no accessors. With the listed values, recoverCapital 20000.00 plus correctAmount 150.00
 * matches totalCapital 20150.00, but nothing here computes or enforces that.
 */
package com.telvovan.zalbelor.model.bean;

import com.google.gson.annotations.SerializedName;

public class XplanAccountBean {


    /**
     * correctAmount : 150.00
     * exitingAmount : 0.00
     * freezonAmount : 0.00
     * otherFee : 0.00
     * receivedInterest : 0.00
     * recoverCapital : 20000.00
     * recoverInterest : 1110.00
     * totalCapital : 20150.00
     * rewardAmount : 0.00
     * serviceFee : 0.00
     */

    /**
     * recoveredCouponAndRedpacket : 0.00
     * recoveredContinuedInvestReward : 0.00
     * recoverCouponAndRedpacket : 0.00
     * recoverContinuedInvestReward : 0.00
     * totalReceivedInterest : 0.00  累计已收利息+奖励+优惠券+红包
     */
    private double recoveredRedpacket;
    /**
     * Has no annotation, so Gson matches it by its own field name.
     */
    private double recoveredCouponAndRedpacket;
    private double recoveredContinuedInvestReward;
    private double recoverContinuedInvestReward;
    /**
     * Stores the server's total as received; the class never adds up the parts itself.
     */
    private double totalReceivedInterest;
    private double correctAmount;
    private double exitingAmount;
    private double freezonAmount;
    private double otherFee;
    /**
     * Gson binds this field to the JSON key receivedBaseInterest; renaming the field keeps that
     * binding, but changing the annotation breaks it.
     */
    @SerializedName("receivedBaseInterest")
    private double receivedInterest;
    private double recoverCapital;
    /**
     * Bound to the key recoverBaseInterest instead of its own name.
     */
    @SerializedName("recoverBaseInterest")
    private double recoverInterest;
    private double totalCapital;
    private double rewardAmount;
    private double serviceFee;
    /**
     * Bound to the key recoverCoupon, so JSON never fills it through a key with the field's own
     * name.
     */
    @SerializedName("recoverCoupon")
    private double recoverCouponAndRedpacket;//也作为剩余优惠券加息
    /**
     * The annotation repeats the field name, so renaming the Java field does not change its JSON
     * key.
     */
    @SerializedName("recoveredCoupon")
    private double recoveredCoupon;//也作为已收优惠券加息
    /**
     * 剩余固定加息
     */
    public double recoverAddInterest;

    /**
     * 已收活动加息
     */
    public double receivedAddInterest;

    /**
     * Kept apart from recoveredCouponAndRedpacket; the two values can differ.
     */
    public double getRecoveredCoupon() {
        return recoveredCoupon;
    }

    public void setRecoveredCoupon(double recoveredCoupon) {
        this.recoveredCoupon = recoveredCoupon;
    }

    /**
     * Reads 0.0 when the key is absent, because a primitive cannot hold null; a missing value and
     * a real zero look the same.
     */
    public double getRecoveredRedpacket() {
        return recoveredRedpacket;
    }

    public void setRecoveredRedpacket(double recoveredRedpacket) {
        this.recoveredRedpacket = recoveredRedpacket;
    }

    /**
     * Its value comes from the JSON key recoverCoupon.
     */
    public double getRecoverCouponAndRedpacket() {
        return recoverCouponAndRedpacket;
    }

    public void setRecoverCouponAndRedpacket(double recoverCouponAndRedpacket) {
        this.recoverCouponAndRedpacket = recoverCouponAndRedpacket;
    }

    public double getRecoverContinuedInvestReward() {
        return recoverContinuedInvestReward;
    }

    public void setRecoverContinuedInvestReward(double recoverContinuedInvestReward) {
        this.recoverContinuedInvestReward = recoverContinuedInvestReward;
    }

    public double getRecoveredCouponAndRedpacket() {
        return recoveredCouponAndRedpacket;
    }

    public void setRecoveredCouponAndRedpacket(double recoveredCouponAndRedpacket) {
        this.recoveredCouponAndRedpacket = recoveredCouponAndRedpacket;
    }

    public double getRecoveredContinuedInvestReward() {
        return recoveredContinuedInvestReward;
    }

    public void setRecoveredContinuedInvestReward(double recoveredContinuedInvestReward) {
        this.recoveredContinuedInvestReward = recoveredContinuedInvestReward;
    }

    /**
     * Returns the stored total unchanged; it is not derived from the other received fields.
     */
    public double getTotalReceivedInterest() {
        return totalReceivedInterest;
    }

    public void setTotalReceivedInterest(double totalReceivedInterest) {
        this.totalReceivedInterest = totalReceivedInterest;
    }

    public void setCorrectAmount(double correctAmount) {
        this.correctAmount = correctAmount;
    }

    public double getCorrectAmount() {
        return correctAmount;
    }

    public void setExitingAmount(double exitingAmount) {
        this.exitingAmount = exitingAmount;
    }

    public double getExitingAmount() {
        return exitingAmount;
    }

    public void setFreezonAmount(double freezonAmount) {
        this.freezonAmount = freezonAmount;
    }

    public double getFreezonAmount() {
        return freezonAmount;
    }

    public void setOtherFee(double otherFee) {
        this.otherFee = otherFee;
    }

    public double getOtherFee() {
        return otherFee;
    }

    /**
     * Changes what Gson writes under receivedBaseInterest, not under receivedInterest.
     */
    public void setReceivedInterest(double receivedInterest) {
        this.receivedInterest = receivedInterest;
    }

    public double getReceivedInterest() {
        return receivedInterest;
    }

    public void setRecoverCapital(double recoverCapital) {
        this.recoverCapital = recoverCapital;
    }

    public double getRecoverCapital() {
        return recoverCapital;
    }

    /**
     * Changes what Gson writes under recoverBaseInterest.
     */
    public void setRecoverInterest(double recoverInterest) {
        this.recoverInterest = recoverInterest;
    }

    public double getRecoverInterest() {
        return recoverInterest;
    }

    public void setRewardAmount(double rewardAmount) {
        this.rewardAmount = rewardAmount;
    }

    public double getRewardAmount() {
        return rewardAmount;
    }

    public void setServiceFee(double serviceFee) {
        this.serviceFee = serviceFee;
    }

    public double getServiceFee() {
        return serviceFee;
    }

    /**
     * Not recomputed from recoverCapital and correctAmount, so changing those fields leaves this
     * one as it was.
     */
    public void setTotalCapital(double totalCapital) {
        this.totalCapital = totalCapital;
    }

    public double getTotalCapital() {
        return totalCapital;
    }
}
