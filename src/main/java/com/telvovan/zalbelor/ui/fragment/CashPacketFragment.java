/*
 * Cash-coupon list page built on InterestPacketFragment. It reuses the parent's list, refresh,
 * load-more and footer fields, but plugs in CashPacketAdapter, its own empty and error views, and
 * a summary bar. The bar shows the total and a one-tap exchange button. When first visible, it
 * asks the presenter for the summary and page 1. The presenter calls back showCashCount, which
 * stores the count and total used by the exchange confirmation. After an exchange,
 * onCashExchangeSuccess refreshes the list and opens a success dialog. The presenter must
 * implement RedPacketListPresenter, because every request casts getPresenter() to it.
 */
package com.telvovan.zalbelor.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.telvovan.zalbelor.R;
import com.telvovan.zalbelor.contract.IRedPacketListContract;
import com.telvovan.zalbelor.ui.ActivityNavigator;
import com.telvovan.zalbelor.ui.adapter.CashPacketAdapter;
import com.telvovan.zalbelor.ui.dialog.CustomDialog;
import com.telvovan.zalbelor.ui.views.StatusLayout;

import org.greenrobot.eventbus.EventBus;

public class CashPacketFragment extends InterestPacketFragment {

    private TextView exchangeButton;

    /**
     * Both dialogs are created the first time they are needed and reused afterwards.
     */
    private CustomDialog exchangeDialog;
    private CustomDialog successDialog;

    /**
     * Both stay null until showCashCount is called. Exchange taps are ignored while either one is
     * null.
     */
    private String cashCount;
    private String cashTotal;

    @Override
    protected void initViews(View rootView, Bundle savedInstanceState) {
        // EventBus throws if the same subscriber registers twice, so this guard matters when the
        // views are rebuilt.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The footer is built first, and createFooterView sets its text from the current
        // redPacketEnabled.
        footerView = createFooterView();
        initListView(rootView);
        initRefreshLayout(rootView);
        initLoadMore(rootView);

        appreciationLayout = (LinearLayout) rootView.findViewById(R.id.ll_appreciation_list);
        appreciationCountView = (TextView) rootView.findViewById(R.id.tv_appreciation_count);
        appreciationCountView.setTextColor(getResources().getColor(R.color.textDefaultRedColor));

        TextView leftTextView = (TextView) findViewFromLayout(rootView, R.id.tv_left);
        leftTextView.setText("总金额");

        TextView rightTextView = (TextView) findViewFromLayout(rootView, R.id.tv_right);
        rightTextView.setText("元");

        exchangeButton = (TextView) rootView.findViewById(R.id.tv_add);
        ImageView exchangeIcon = (ImageView) findViewFromLayout(rootView, R.id.iv_add);
        // The layout's add slot, a text and an icon, is turned into the exchange button. Both
        // views share one listener.
        exchangeButton.setText("一键兑换");
        exchangeButton.setTextColor(getResources().getColor(R.color.textDefaultBlackColor));
        exchangeIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_exchange));
        // The summary bar starts out visible. setupLoadMoreFinish later hides or shows it.
        appreciationLayout.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(appreciationLayout, View.VISIBLE);

        View.OnClickListener usedClickListener = createUsedClickListener();
        exchangeButton.setOnClickListener(usedClickListener);
        exchangeIcon.setOnClickListener(usedClickListener);
    }

    private View.OnClickListener createUsedClickListener() {
        return new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                switch (v.getId()) {
                    case R.id.iv_add:
                    case R.id.tv_add:
                        // The dialog is built on the first tap only. Its message is set from the
                        // latest count and total each time it is shown.
                        if (cashCount == null || cashTotal == null) {
                            // Returns without building a dialog when there is no summary yet.
                            break;
                        }
                        if (exchangeDialog == null) {
                            exchangeDialog = new CustomDialog();
                            exchangeDialog.setRightButtonText("兑换");
                            exchangeDialog.setRightButtonListener(new View.OnClickListener() {
                                @Override
                                @Instrumented
                                public void onClick(View v) {
                                    VdsAgent.onClick(this, v);
                                    showLoadingDialog(null);
                                    ((IRedPacketListContract.RedPacketListPresenter) getPresenter()).exchangeCashPacket();
                                    if (exchangeDialog.isVisible()) {
                                        exchangeDialog.dismiss();
                                    }
                                }
                            });
                            exchangeDialog.setLeftButtonText("取消");
                            exchangeDialog.setLeftButtonListener(new View.OnClickListener() {
                                @Override
                                @Instrumented
                                public void onClick(View v) {
                                    VdsAgent.onClick(this, v);
                                    if (exchangeDialog.isVisible()) {
                                        exchangeDialog.dismiss();
                                    }
                                }
                            });
                        }

                        if (!exchangeDialog.isVisible() && !exchangeDialog.isAdded()) {
                            // For example, a count of "3" and a total of "150.00" give
                            // "本次兑换3个现金券，总金额为150.00元".
                            exchangeDialog.setMessage("本次兑换" + cashCount + "个现金券，总金额为" + cashTotal + "元");
                            FragmentManager exchangeFm = getChildFragmentManager();
                            exchangeDialog.show(exchangeFm, "onconfirm");
                            VdsAgent.showDialogFragment(exchangeDialog, exchangeFm, "onconfirm");
                        }
                        break;
                    default:
                        break;
                }
            }
        };
    }

    @Override
    protected void initListView(View rootView) {
        redPacketListView = (ListView) findViewFromLayout(rootView, R.id.lv_RedPacketList);
        // Adding a header before setAdapter makes ListView wrap the adapter in a
        // HeaderViewListAdapter. getRedPacketListAdapter unwraps it again.
        redPacketListView.addHeaderView(new View(mContext));
        CashPacketAdapter cashPacketAdapter = new CashPacketAdapter(mContext);
        redPacketListView.setAdapter(cashPacketAdapter);
        // Saves the list's divider height into the inherited dividerHeight field.
        dividerHeight = redPacketListView.getDividerHeight();

        // Wraps the list so that the empty and error layouts can take its place.
        statusLayout = StatusLayout.wrap(redPacketListView);
        statusLayout.setEmptyLayout(R.layout.redpacket_view_empty_msg);
        statusLayout.setErrorLayout(R.layout.redpacket_view_error_msg);
        statusLayout.setEmptyText("暂无可用优惠");
        // The first listener opens openRedPacketUsedList and the second opens
        // openRedPacketUsedListFiltered, both with the same arguments the footer uses.
        final View.OnClickListener expiredListener = createExpiredClickListener();
        final View.OnClickListener lostListener = createExpiredListener();
        statusLayout.setOnEmptyInflateListener(new StatusLayout.OnInflateListener() {
            @Override
            public void onInflate(View inflatedView) {
                // Views are looked up only after the empty layout has been inflated. Each one is
                // null-checked before use.
                TextView checkView = (TextView) statusLayout.findViewInLayout(R.layout.redpacket_view_empty_msg, R.id.tv_Used);
                if (null != checkView) {
                    checkView.setOnClickListener(expiredListener);
                }

                TextView lostView = (TextView) statusLayout.findViewInLayout(R.layout.redpacket_view_empty_msg, R.id.tv_LostEffectiveness);
                if (null != lostView) {
                    lostView.setOnClickListener(lostListener);
                    // The filtered-list link and the divider are hidden in both the empty and the
                    // error layouts. Only the tv_Used link stays visible.
                    lostView.setVisibility(View.GONE);
                    VdsAgent.onSetViewVisibility(lostView, View.GONE);
                }

                ImageView dividerView = (ImageView) statusLayout.findViewInLayout(R.layout.redpacket_view_empty_msg, R.id.iv_divider);
                if (null != dividerView) {
                    dividerView.setVisibility(View.GONE);
                }

            }
        });
        statusLayout.setOnErrorInflateListener(new StatusLayout.OnInflateListener() {
            @Override
            public void onInflate(View inflatedView) {
                TextView checkView = (TextView) statusLayout.findViewInLayout(R.layout.redpacket_view_error_msg, R.id.tv_Used);
                if (null != checkView) {
                    checkView.setOnClickListener(expiredListener);
                }

                TextView lostView = (TextView) statusLayout.findViewInLayout(R.layout.redpacket_view_error_msg, R.id.tv_LostEffectiveness);
                if (null != lostView) {
                    lostView.setOnClickListener(lostListener);
                    lostView.setVisibility(View.GONE);
                    VdsAgent.onSetViewVisibility(lostView, View.GONE);
                }

                ImageView dividerView = (ImageView) statusLayout.findViewInLayout(R.layout.redpacket_view_error_msg, R.id.iv_divider);
                if (null != dividerView) {
                    dividerView.setVisibility(View.GONE);
                }
            }
        });
    }

    private View.OnClickListener createExpiredClickListener() {
        return new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                ActivityNavigator.openRedPacketUsedList(mContext, 2, false);
            }
        };
    }

    private View.OnClickListener createExpiredListener() {
        return new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                ActivityNavigator.openRedPacketUsedListFiltered(mContext, 2, false);
            }
        };
    }

    @Override
    protected View createFooterView() {
        // Inflated without a parent. The footer's three text views are stored in inherited fields.
        View footView = LayoutInflater.from(mContext).inflate(R.layout.item_list_red_packet_footer, null);
        switchRedPacketView = (TextView) footView.findViewById(R.id.tv_SwitchRedPacket);
        lostEffectivenessView = (TextView) footView.findViewById(R.id.tv_LostEffectiveness);
        noMoreHintView = (TextView) footView.findViewById(R.id.tv_NoMoreHint);
        updateFooterText(redPacketEnabled);

        // The footer's two links open the same screens as the empty and error views' links, with
        // the same arguments.
        switchRedPacketView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                ActivityNavigator.openRedPacketUsedList(mContext, 2, false);
            }
        });
        lostEffectivenessView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                ActivityNavigator.openRedPacketUsedListFiltered(mContext, 2, false);
            }
        });

        return footView;
    }

    @Override
    protected void onFirstUserVisible() {
        // The first visible load fetches the summary and page 1 together, behind one loading
        // dialog.
        showLoadingDialog(null);
        ((IRedPacketListContract.RedPacketListPresenter) getPresenter()).getUsableWithSummary();
        ((IRedPacketListContract.RedPacketListPresenter) getPresenter()).getUsableCashacketList(1);
    }

    @Override
    public BaseAdapter getRedPacketListAdapter() {
        ListAdapter listAdapter = redPacketListView.getAdapter();
        // Unwraps the HeaderViewListAdapter created by the header added in initListView. The inner
        // adapter is a CashPacketAdapter.
        if (listAdapter instanceof HeaderViewListAdapter) {
            return (CashPacketAdapter) (((HeaderViewListAdapter) listAdapter).getWrappedAdapter());
        }
        return (CashPacketAdapter) listAdapter;
    }

    @Override
    protected void loadRedPackets(boolean enabled) {
        // The enabled list reloads the summary along with the current page. The disabled list
        // fetches only its page and leaves the stored count and total unchanged.
        if (enabled) {
            ((IRedPacketListContract.RedPacketListPresenter) getPresenter()).getUsableWithSummary();
            ((IRedPacketListContract.RedPacketListPresenter) getPresenter()).getUsableCashacketList(pageIndex);
        } else {
            ((IRedPacketListContract.RedPacketListPresenter) getPresenter()).getDisableCashPacketList(pageIndex);
        }
    }

    @Override
    public void setupLoadMoreFinish(boolean noMoreData, boolean needResetCurrentPage) {
        super.setupLoadMoreFinish(noMoreData, needResetCurrentPage);
        // When the presenter reports no more data, the summary bar is hidden. Any other result
        // shows it.
        if (noMoreData) {
            appreciationLayout.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(appreciationLayout, View.GONE);
        } else {
            appreciationLayout.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(appreciationLayout, View.VISIBLE);
        }
    }

    @Override
    public void showCashCount(String cashCount, String cashTotal) {
        // Both values are kept for the exchange confirmation, but only the total is displayed.
        this.cashCount = cashCount;
        this.cashTotal = cashTotal;
        appreciationCountView.setText(cashTotal);
    }

    @Override
    public void onCashExchangeSuccess(String cashCount) {
        // Reloads the list through the refresh layout before the success dialog appears.
        refreshLayout.autoRefresh();
        // The dialog and its message are built only on the first success in this fragment's
        // lifetime.
        if (successDialog == null) {
            successDialog = new CustomDialog();
            successDialog.setMessage("恭喜您成功兑换" + cashCount + "现金券,可以在我的账户余额查看");
            successDialog.setLeftButtonText("取消");
            successDialog.setLeftButtonListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    if (successDialog.isVisible()) {
                        successDialog.dismiss();
                    }
                }
            });
            successDialog.setRightButtonText("去余额看看");
            successDialog.setRightButtonListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);

                    ActivityNavigator.openMyBalance(mContext);
                    if (successDialog.isVisible()) {
                        successDialog.dismiss();
                    }
                    // mContext is used as an Activity here. Its finish() closes this page after
                    // the balance screen is opened.
                    mContext.finish();
                }
            });
        }

        // Skips showing the success dialog if it is already added or visible, for the same reason
        // as the exchange dialog.
        if (!successDialog.isVisible() && !successDialog.isAdded()) {
            FragmentManager successFm = getChildFragmentManager();
            successDialog.show(successFm, "onexchangesuccess");
            VdsAgent.showDialogFragment(successDialog, successFm, "onexchangesuccess");
        }
    }

}
