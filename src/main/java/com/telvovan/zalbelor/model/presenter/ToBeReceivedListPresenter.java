/*
 * Backs a receivables screen with two tabs: one group of methods serves records still to be
 * received, sending "0" as the status argument, and the other serves received records, sending
 * "1". Summary requests forward a single string to the view. List requests page through the server
 * with a page size of 15 and rebuild, per tab, a flat list of header and detail rows kept in
 * presenter fields. Page 1 resets that tab's list and its last-date marker, and later pages append
 * to it, so pages must be requested in order starting at 1. Both tabs render through the adapter
 * returned by getToBeReceivedListAdapter.
 */
package com.telvovan.zalbelor.model.presenter;

import android.text.TextUtils;

import com.telvovan.zalbelor.base.BaseObjectObserver;
import com.telvovan.zalbelor.base.BasePresenter;
import com.telvovan.zalbelor.contract.IToBeReceivedListContract;
import com.telvovan.zalbelor.model.bean.ReceivableListBean;
import com.telvovan.zalbelor.ui.adapter.ReceivableListAdapter2.ReceivableItem;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;

public class ToBeReceivedListPresenter extends BasePresenter<IToBeReceivedListContract.IToBeReceivedListView> implements IToBeReceivedListContract.ToBeReceivedListPresenter {

    /**
     * Flattened rows for the to-be-received tab: date headers (itemType 0), detail rows (itemType
     * 1) and an optional extend-rate row (itemType 3). The list grows across pages and is handed
     * whole to the adapter.
     */
    private List<ReceivableItem> toBeReceivedItems;
    /**
     * Rows for the received tab, with the same layout but no extend-rate row.
     */
    private List<ReceivableItem> receivedItems;
    private String toBeReceivedLastDate;    //待收列表的最后一条记录日期
    /**
     * The dateDesc of the last group on the latest received page, used to merge a date group that
     * is split across two pages.
     */
    private String receivedLastDate;
    /**
     * Sent to the server as the page size, and also compared with a page's detail-item count to
     * compute loadFinish.
     */
    private int pageSize = 15;


    public ToBeReceivedListPresenter(IToBeReceivedListContract.IToBeReceivedListView view) {
        toBeReceivedItems = new ArrayList<>();
        receivedItems = new ArrayList<>();
        // An empty marker means no previous page, so the first group of the next page always gets
        // its own header.
        toBeReceivedLastDate = "";
        receivedLastDate = "";
        attachView(view);
    }

    //获取待收累计收益
    @Override
    public void getTobeReceivedTotalSummary() {
        checkViewAttached();
        // The first two arguments choose a total ("TOTAL") or monthly ("MONTH") summary. The last
        // argument is "0" for the to-be-received tab here and "1" for the received tab further
        // down.
        mServerApi.getReceivableSummary("TOTAL", "", "", "0")
                .subscribe(new BaseObjectObserver<String>(getView()) {
                    @Override
                    public void onSuccess(String data) {
                        // onSuccess does not call super itself. handleSummary does, and because it
                        // is declared inside the anonymous observer, its super.onSuccess reaches
                        // BaseObjectObserver.
                        handleSummary(data);
                    }

                    @Override
                    public void onWrong(int errcode, String errmsg) {
                        super.onWrong(errcode, errmsg);
                    }

                    public void handleSummary(String data) {
                        super.onSuccess(data);
                        getView().setupTotalSummary(data);
                    }
                });
    }

    @Override
    public void getTobeReceivedMonthSummary() {
        checkViewAttached();
        mServerApi.getReceivableSummary("", "MONTH", "", "0")
                .subscribe(new BaseObjectObserver<String>(getView()) {
                    @Override
                    public void onSuccess(String data) {
                        handleSummary(data);
                    }

                    @Override
                    public void onWrong(int errcode, String errmsg) {
                        super.onWrong(errcode, errmsg);
                    }

                    public void handleSummary(String data) {
                        super.onSuccess(data);
                        getView().setupMonthSummary(data);
                    }
                });
    }


    @Override
    public void getReceivedTotalSummary() {
        checkViewAttached();
        // Same flow as the to-be-received total summary; only the last argument differs.
        mServerApi.getReceivableSummary("TOTAL", "", "", "1")
                .subscribe(new BaseObjectObserver<String>(getView()) {
                    @Override
                    public void onSuccess(String data) {
                        handleSummary(data);
                    }

                    @Override
                    public void onWrong(int errcode, String errmsg) {
                        super.onWrong(errcode, errmsg);
                    }

                    public void handleSummary(String data) {
                        super.onSuccess(data);
                        getView().setupTotalSummary(data);
                    }
                });
    }

    @Override
    public void getReceivedMonthSummary() {
        checkViewAttached();
        mServerApi.getReceivableSummary("", "MONTH", "", "1")
                .subscribe(new BaseObjectObserver<String>(getView()) {
                    @Override
                    public void onSuccess(String data) {
                        handleSummary(data);
                    }

                    @Override
                    public void onWrong(int errcode, String errmsg) {
                        super.onWrong(errcode, errmsg);
                    }

                    public void handleSummary(String data) {
                        super.onSuccess(data);
                        getView().setupMonthSummary(data);
                    }
                });
    }

    @Override
    public void getDefaultSelectedTab(String goodsNo) {
        checkViewAttached();
        mServerApi.getReceivedDefaultTab(goodsNo)
                .subscribe(new BaseObjectObserver<String>(getView()) {
                    @Override
                    public void onSuccess(String data) {
                        handleDefaultTab(data);
                    }

                    @Override
                    public void onWrong(int errcode, String errmsg) {
                        // On failure the loading dialog is hidden and tab 0 is selected, the same
                        // fallback used for unknown values.
                        super.onWrong(errcode, "");
                        getView().hideLongLoadingDialog();
                        getView().setupDefaultSelectedTab(0);
                    }

                    public void handleDefaultTab(String data) {
                        super.onSuccess(data);
                        // The mapping is PACKAGE to 0, XPLAN to 1 and BIDDING to 2. Null or any
                        // other string gives 0.
                        if ("PACKAGE".equals(data)) {
                            getView().setupDefaultSelectedTab(0);
                        } else if ("XPLAN".equals(data)) {
                            getView().setupDefaultSelectedTab(1);
                        } else if ("BIDDING".equals(data)) {
                            getView().setupDefaultSelectedTab(2);
                        } else {
                            getView().setupDefaultSelectedTab(0);
                        }
                    }
                });
    }

    @Override
    public Subscription getToBeReceivedList(final String lendType, final int page) {
        checkViewAttached();
        return mServerApi.getReceivableList(lendType, "0", page, pageSize)
                .subscribe(new BaseObjectObserver<ReceivableListBean>(getView()) {
                    @Override
                    public void onSuccess(ReceivableListBean data) {
                        handleReceivableList(data);
                    }

                    @Override
                    public void onWrong(int errcode, String errmsg) {
                        super.onWrong(errcode, errmsg);
                        // On failure the adapter is cleared, but toBeReceivedItems and
                        // toBeReceivedLastDate are left as they were.
                        getView().onLoadMoreFailed();
                        getView().getToBeReceivedListAdapter().clearItems();
                    }

                    public void handleReceivableList(ReceivableListBean data) {
                        super.onSuccess(data);
                        getView().hideLongLoadingDialog();
                        // The lend type is set before the rows are appended, so the adapter
                        // already holds it when setItems runs.
                        getView().getToBeReceivedListAdapter().setLendType(lendType);
                        // The continued goods number and rate from the response feed the
                        // extend-rate row, which only page 1 can add.
                        appendToBeReceivedRecords(data.repayments, data.xplanContinuedGoodsNo, data.xplanContinuedRate, page);
                        getView().onLoadMoreSuccess();
                    }
                });
    }

    @Override
    public Subscription getReceivedList(final String lendType, final int page) {
        checkViewAttached();
        return mServerApi.getReceivableList(lendType, "1", page, pageSize)
                .subscribe(new BaseObjectObserver<ReceivableListBean>(getView()) {
                    @Override
                    public void onSuccess(ReceivableListBean data) {
                        handleReceivableList(data);
                    }

                    @Override
                    public void onWrong(int errcode, String errmsg) {
                        super.onWrong(errcode, errmsg);
                        getView().onLoadMoreFailed();
                        // The received tab's failure clears the same adapter that the
                        // to-be-received tab uses.
                        getView().getToBeReceivedListAdapter().clearItems();
                    }

                    public void handleReceivableList(ReceivableListBean data) {
                        super.onSuccess(data);
                        getView().hideLongLoadingDialog();

                        getView().getToBeReceivedListAdapter().setLendType(lendType);
                        appendReceivedRecords(data.repayments, page);
                        getView().onLoadMoreSuccess();
                    }
                });
    }



    /**
     * Turns one page of date groups into rows appended to toBeReceivedItems, hands the whole list
     * to the adapter and reports the empty and finished flags to the view.
     */
    private void appendToBeReceivedRecords(List<ReceivableListBean.RepaymentVO> records, String goodsNo, String extendRate, int page) {
        int size = 0;
        // Page 1 drops the previous rows, clears the adapter and resets the date marker, so a
        // refresh never merges into old data.
        if (page == 1) {
            toBeReceivedLastDate = "";

            getView().getToBeReceivedListAdapter().clearItems();
            toBeReceivedItems.clear();
        }
        for (int i = 0; i < records.size(); i++) {
            // When page 2 starts with the same dateDesc that ended page 1, its items go under the
            // existing header and no duplicate header is added. Only the first group of a page can
            // merge this way.
            if (i == 0 && !TextUtils.isEmpty(toBeReceivedLastDate) && toBeReceivedLastDate.equals(records.get(i).dateDesc)) {
                addToBeReceivedItems(records.get(i).items);
            } else {
                ReceivableItem dateItem = new ReceivableItem();
                dateItem.itemType = 0;
                dateItem.dateText = records.get(i).dateDesc;
                dateItem.amountText = records.get(i).totalEarnings;
                toBeReceivedItems.add(dateItem);
                // On page 1 the marker was just reset, so the first group always takes this
                // branch. The extend-rate row therefore sits right after the first date header.
                if (page == 1 && i == 0) {
                    addExtendRateItem(goodsNo, extendRate);
                }
                addToBeReceivedItems(records.get(i).items);
            }
            // Counts the detail items of every group on this page, merged or not. Headers and the
            // extend-rate row are not counted.
            size += records.get(i).items.size();
        }
        if (records.size() > 0) {
            // Remembers the last group's date for the merge check on the next page. An empty page
            // leaves the marker unchanged.
            toBeReceivedLastDate = records.get(records.size() - 1).dateDesc;
        }
        if (!toBeReceivedItems.isEmpty()) {
            // When nothing has been accumulated, setItems is skipped, so after a page-1 reset with
            // no records the adapter stays cleared.
            getView().getToBeReceivedListAdapter().setItems(toBeReceivedItems);
        }
        //false表示继续加载，true表示加载结束
        boolean loadFinish = size >= pageSize;
        //false表示数据有数据，true表示空页面
        boolean isEmpty = !(records.size() != 0 || toBeReceivedItems.size() != 0);
        getView().setupLoadMoreFinish(isEmpty, loadFinish);
    }

    /**
     * Same paging, merging and flag rules as appendToBeReceivedRecords, applied to receivedItems
     * and receivedLastDate, without an extend-rate row.
     */
    private void appendReceivedRecords(List<ReceivableListBean.RepaymentVO> records, int page) {
        int size = 0;
        if (page == 1) {
            receivedLastDate = "";

            getView().getToBeReceivedListAdapter().clearItems();
            receivedItems.clear();
        }
        for (int i = 0; i < records.size(); i++) {
            if (i == 0 && !TextUtils.isEmpty(receivedLastDate) && receivedLastDate.equals(records.get(i).dateDesc)) {
                addReceivedItems(records.get(i).items);
            } else {
                ReceivableItem dateItem = new ReceivableItem();
                dateItem.itemType = 0;
                dateItem.dateText = records.get(i).dateDesc;
                dateItem.amountText = records.get(i).totalEarnings;
                receivedItems.add(dateItem);

                addReceivedItems(records.get(i).items);
            }
            size += records.get(i).items.size();
        }
        if (records.size() > 0) {
            receivedLastDate = records.get(records.size() - 1).dateDesc;
        }

        if (!receivedItems.isEmpty()) {
            getView().getToBeReceivedListAdapter().setItems(receivedItems);
        }
        //false表示继续加载，true表示加载结束
        boolean loadFinish = size >= pageSize;
        //false表示数据有数据，true表示空页面
        boolean isEmpty = !(records.size() != 0 || receivedItems.size() != 0);
        getView().setupLoadMoreFinish(isEmpty, loadFinish);
    }

    /**
     * Wraps each detail in a row of itemType 1, keeping the server's order.
     */
    private void addToBeReceivedItems(List<ReceivableListBean.RepaymentItemVO> items) {
        for (int i = 0; i < items.size(); i++) {
            ReceivableItem item = new ReceivableItem();
            item.itemType = 1;
            item.detail = items.get(i);
            toBeReceivedItems.add(item);
        }
    }

    private void addReceivedItems(List<ReceivableListBean.RepaymentItemVO> items) {
        for (int i = 0; i < items.size(); i++) {
            ReceivableItem item = new ReceivableItem();
            item.itemType = 1;
            item.detail = items.get(i);
            receivedItems.add(item);
        }
    }

    private void addExtendRateItem(String goodsNo, String extendRate) {
        // The extend-rate row is added only when both the goods number and the rate are non-empty.
        if (TextUtils.isEmpty(goodsNo) || TextUtils.isEmpty(extendRate))
            return;
        ReceivableListBean.RepaymentItemVO detail = new ReceivableListBean.RepaymentItemVO();
        detail.goodsNo = goodsNo;
        detail.extendRateStr = extendRate;

        ReceivableItem item = new ReceivableItem();
        item.itemType = 3;
        item.detail = detail;
        toBeReceivedItems.add(item);
    }
}
