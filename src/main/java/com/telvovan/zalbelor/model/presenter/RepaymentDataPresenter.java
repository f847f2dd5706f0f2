/*
 * Feeds a repayment calendar screen: the calendar's date range, the marked days, the day and month
 * summary for a date, and a paged list of receivable items. Each request hands its result to the
 * view. The list request pages with a fixed size of 15 and merges results into the view's adapter
 * through updateSellingList.
 */
package com.telvovan.zalbelor.model.presenter;

import com.telvovan.zalbelor.base.BaseObjectObserver;
import com.telvovan.zalbelor.base.BasePresenter;
import com.telvovan.zalbelor.contract.IRepaymentDataContract;
import com.telvovan.zalbelor.model.bean.CalendarPeriodBean;
import com.telvovan.zalbelor.model.bean.CalendarPointBean;
import com.telvovan.zalbelor.model.bean.ReceivableListBean;
import com.telvovan.zalbelor.model.bean.ToBeReceivedSummary;
import com.telvovan.zalbelor.preferences.AppPreferences;

import java.util.List;

/**
 * 回款数据
 */

public class RepaymentDataPresenter extends BasePresenter<IRepaymentDataContract.IRepaymentDataView> implements IRepaymentDataContract.IRepaymentDataPresenter {
    /**
     * Page size sent with each list request and compared against each page's size to decide
     * whether more pages exist.
     */
    private int mPageSize = 15;

    public RepaymentDataPresenter(IRepaymentDataContract.IRepaymentDataView view) {
        attachView(view);
    }

    @Override
    public void getCalendarData() {
        // The date range request uses the uid stored in preferences.
        mServerApi.getCalendarData(AppPreferences.getInstance(getView().getContext()).getUid())
                .subscribe(new BaseObjectObserver<CalendarPeriodBean>(getView()) {
                    @Override
                    public void onSuccess(CalendarPeriodBean bean) {
                        super.onSuccess(bean);
                        getView().setupDuringdate(bean.getStartDate(),bean.getEndDate());
                    }
                });
    }

    @Override
    public void getCalendarPoint(String date) {
        mServerApi.getCalenderTag(date).subscribe(new BaseObjectObserver<CalendarPointBean>(getView()) {
            @Override
            public void onSuccess(List<CalendarPointBean> bean, int count) {
                super.onSuccess(bean, count);
                getView().setupPointData(bean);
            }
        });
    }

    @Override
    public void getCalendarSummary(String date,String goodType) {
        // Empty strings fill the first and fourth arguments; only date and goods type vary.
        mServerApi.getCalenderSummary("",date,goodType,"").subscribe(new BaseObjectObserver<ToBeReceivedSummary>(getView()) {
            @Override
            public void onSuccess(ToBeReceivedSummary bean) {
                super.onSuccess(bean);
                // Maps the server's goods type to a tab index: PACKAGE gives 0, XPLAN gives 1,
                // BIDDING gives 2. Any other value, or null, keeps the default 0, the same as
                // PACKAGE.
                int type = 0;
                if ("PACKAGE".equals(bean.stayTabGoodsType)){
                    type = 0;
                }else if ("XPLAN".equals(bean.stayTabGoodsType)){
                    type = 1;
                }else if ("BIDDING".equals(bean.stayTabGoodsType)){
                    type = 2;
                }
                getView().setupSummaryData(bean.dayRecoverEarnings,bean.monthRecoverEarnings,bean.dayRecoveredEarnings,bean.monthRecoveredEarnings,type);
            }

            @Override
            public void onWrong(int errorCode, String error) {
                super.onWrong(errorCode, error);
                // On failure the view falls back to its default summary.
                getView().setupDefaultSummaryData();
            }
        });
    }

    @Override
    public void getCalendarList(String date,final String type,final int page) {
        mServerApi.getDailyReceivableList(type,date,page,mPageSize).subscribe(new BaseObjectObserver<ReceivableListBean.RepaymentItemVO>(getView()) {
            @Override
            public void onWrong(int errorCode, String error) {
                // Any failure empties the whole list and shows the empty hint, even when a later
                // page was being loaded.
                super.onWrong(errorCode, error);
                getView().getAdapter().clearData();
                getView().getAdapter().setEmptyList(true);
            }

            @Override
            public void onSuccess(List<ReceivableListBean.RepaymentItemVO> list, int count) {
                super.onSuccess(list, count);
                getView().hideLongLoadingDialog();
                // page also serves as the load type: page 1 replaces the list and later pages
                // append.
                updateSellingList(list, count, page);
                getView().onListLoadMoreSuccess();
            }
        });
    }

    private void updateSellingList(List<ReceivableListBean.RepaymentItemVO> list, int total,
                                   int loadType) {
        // For example, page 1 returning 15 items clears and refills the list, and hasMore is true.
        // A following page 2 returning 4 items appends them, and hasMore is false.
        if (loadType == 1) {
            getView().getAdapter().clearData();
        }
        getView().getAdapter().addDatas(list);
        // 设置加载更多是否显示
        boolean hasMore = list.size() >= mPageSize;
        // 设置空提示是否显示
        boolean empty = list.size() == 0 && getView().getAdapter().getDatas().size() == 0;
        // empty needs both this page and the adapter to be empty, so a short or empty later page
        // never shows the empty hint.
        getView().getAdapter().setEmptyList(empty);
        getView().setupLoadMoreFinish(empty, hasMore);
    }
}
