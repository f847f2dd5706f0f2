/*
 * Drives the to-be-received detail screen: each public method sends one server request and maps
 * the result onto view setters or adapters through BaseObjectObserver callbacks. getRepayDetail
 * fills the goods status, the trade records, the repayment plan and the goods info. The other
 * methods load the contract URL, the transfer-record visibility and the evaluation state. The only
 * shared state is itemCount, written by getRepayDetail and read back through getItemCount. The
 * view is attached in the constructor, and every callback reaches it through getView().
 */
package com.telvovan.zalbelor.model.presenter;

import com.telvovan.zalbelor.base.BaseObjectObserver;
import com.telvovan.zalbelor.base.BasePresenter;
import com.telvovan.zalbelor.contract.IToBeReceivedDetailContract;
import com.telvovan.zalbelor.model.bean.ContractBean;
import com.telvovan.zalbelor.model.bean.EvaluationInfoBean;
import com.telvovan.zalbelor.model.bean.ReplyPlanGoodsDetailBean;
import com.telvovan.zalbelor.model.bean.TransferRecordBean;
import com.telvovan.zalbelor.ui.activity.NewToBeReceivedDetailActivity;
import com.telvovan.zalbelor.utils.UrlUtils;

import java.util.List;

/**
 * 待收中待收详情
 */
public class ToBeReceivedDetailPresenter extends BasePresenter<IToBeReceivedDetailContract.IToBeReceivedDetailView> implements IToBeReceivedDetailContract.ToBeReceivedDetailPresenter {
    /**
     * Number of items in the single repayment plan. It starts at 0 and changes only in
     * getRepayDetail's one-plan branch.
     */
    private int itemCount = 0;


    public ToBeReceivedDetailPresenter(IToBeReceivedDetailContract.IToBeReceivedDetailView view) {
        attachView(view);
    }

    /**
     * Holds the value left by the latest one-plan response, so it is only meaningful after
     * getRepayDetail has succeeded at least once with exactly one plan.
     */
    public int getItemCount() {
        return itemCount;
    }


    @Override
    public void getContractInfo(final String assetsNo, final String orderNo, final String type) {
        mServerApi.getContractList(assetsNo, orderNo, type)
                .subscribe(new BaseObjectObserver<ContractBean>(getView()) {
                    @Override
                    public void onWrong(int errcode, String errmsg) {
                        // On failure an empty message goes to the base observer instead of errmsg,
                        // and the contract URL in the view is cleared.
                        super.onWrong(errcode, "");
                        getView().setupContractUrl("");
                    }

                    @Override
                    public void onSuccess(List<ContractBean> data, int total) {
                        super.onSuccess(data, total);
                        // Exactly one contract is required: a null list, an empty list or two or
                        // more contracts all leave the URL empty.
                        if (data == null || data.size() != 1) {
                            getView().setupContractUrl("");
                            return;
                        }
                        ContractBean contractDownloadBean = data.get(0);
                        // The URL is built from the assetsNo argument and the orderNo of the
                        // returned contract, not from the orderNo argument.
                        String downloadUrl = UrlUtils.getContractUrl(getView().getContext(), assetsNo, contractDownloadBean.getOrderNo());
                        getView().setupContractUrl(downloadUrl);
                    }
                });
    }

    @Override
    public void getTransferRecordInfo(String orderNo, String assetsNo, String type) {
        mServerApi.getTransferRecordList(assetsNo, orderNo, type).subscribe(new BaseObjectObserver<TransferRecordBean>(getView()) {
            @Override
            public void onWrong(int errcode, String errmsg) {
                super.onWrong(errcode, "");
                // On failure the transfer record section is shown. On success it is shown only
                // when at least one record came back.
                getView().setupTransferRecordVisible(true);
            }

            @Override
            public void onSuccess(List<TransferRecordBean> data, int total) {
                super.onSuccess(data, total);
                if (data != null && data.size() > 0) {
                    getView().setupTransferRecordVisible(true);
                } else {
                    getView().setupTransferRecordVisible(false);
                }
            }
        });
    }

    @Override
    public void getRepayDetail(String goodsNo, String assetsNo, String holdNo, String status) {
        mServerApi.getRepayPlanGoodsDetail(goodsNo, assetsNo, holdNo, status)
                .subscribe(new BaseObjectObserver<ReplyPlanGoodsDetailBean>(getView()) {
                    @Override
                    public void onSuccess(ReplyPlanGoodsDetailBean data) {
                        super.onSuccess(data);
                        //隐藏loading
                        getView().hideLongLoadingDialog();
                        //设置债权状态
                        getView().setupGoodsStatus(data.holdStatusDesc);
                        //出借记录多于一条时显示出借记录，否则不显示
                        if (data.tradeInfos != null && data.tradeInfos.size() > 1) {
                            getView().setupRepayingBidListVisible(true);
                            //设置出借记录
                            getView().getRepayingBidListAdapter().addDatas(data.tradeInfos);
                        }else {
                            getView().setupRepayingBidListVisible(false);
                        }
                        // When repaymentPlans is null or empty, no plan view is set up at all and
                        // itemCount keeps its old value.
                        if (data.repaymentPlans != null && !data.repaymentPlans.isEmpty()) {
                            // With several plans, all of them go to the plan-list adapter. With
                            // one plan, its items go to getRepayingPlanAdapter together with its
                            // subtitle and footer totals.
                            if (data.repaymentPlans.size() > 1) {
                                //显示回款计划的列表
                                getView().setupRepayingListType(false);
                                getView().getRepayingPlanListAdapter().addDatas(data.repaymentPlans);
                            } else {
                                getView().setupRepayingListType(true);
                                //设置子标题
                                getView().setupRepayPlanSubTitle(data.repaymentPlans.get(0).title);
                                // For example, a single plan with 8 items sets itemCount to 8. A
                                // response with several plans leaves itemCount unchanged.
                                itemCount = data.repaymentPlans.get(0).items.size();
                                //设置列表尾
                                getView().setupListFooterData(data.repaymentPlans.get(0).totalRecoverAmount,
                                        data.repaymentPlans.get(0).totalRecoveredAmount,
                                        data.repaymentPlans.get(0).recoveredInterestManagementFee);
                                getView().getRepayingPlanAdapter().addDatas(data.repaymentPlans.get(0).items);
                                // This code only ever hides the expand toggle. A plan with
                                // items.size() equal to collapsedCount hides it, while one item
                                // more leaves it as the view set it.
                                if (data.repaymentPlans.get(0).items.size() <= NewToBeReceivedDetailActivity.collapsedCount) {
                                    //隐藏展开工具条
                                    getView().setupListFooterSwitch(false);
                                }
                            }
                        }
                        //设置债权的信息
                        getView().setupGoodsInfo(data);
                    }

                    @Override
                    public void onWrong(int errcode, String errmsg) {
                        super.onWrong(errcode, errmsg);
                    }
                });

    }

    @Override
    public void checkEvaluationPop() {
        mServerApi.checkEvaluationPop().subscribe(new BaseObjectObserver<String>(getView()) {
            @Override
            public void onSuccess(String data) {
                super.onSuccess(data);
                // Only the exact string "0" opens the evaluation screen; null or any other value
                // does nothing.
                if ("0".equals(data)) {//0-弹出
                    getView().showEvaluationActivity();
                }
            }

            @Override
            public void onWrong(int errcode, String errmsg) {
                super.onWrong(errcode, "");
            }
        });
    }


    @Override
    public void updateEvaluationPopStatus() {
        // Success is not handled here. On failure an empty message goes to the base observer.
        mServerApi.updateEvaluationPopStatus().subscribe(new BaseObjectObserver<Object>(getView()) {
            @Override
            public void onWrong(int errcode, String errmsg) {
                super.onWrong(errcode, "");
            }
        });
    }

    @Override
    public void checkMyEvaluationStatus(String holdNo) {
        mServerApi.getReceivableEvaluationByCode(holdNo).subscribe(new BaseObjectObserver<List<EvaluationInfoBean>>(getView()) {
            @Override
            public void onSuccess(List<EvaluationInfoBean> data) {
                super.onSuccess(data);
                // The status is true when at least one evaluation exists for the holdNo. An empty
                // or null list gives false.
                if (data != null && data.size() > 0) {
                    getView().setupEvaluationStatus(true);
                } else {
                    getView().setupEvaluationStatus(false);
                }
            }

            @Override
            public void onWrong(int errcode, String errmsg) {
                super.onWrong(errcode, "");
                // A failed request also reports false, the same as having no evaluations.
                getView().setupEvaluationStatus(false);
            }
        });
    }
}
