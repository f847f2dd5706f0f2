/*
 * Feeds a pinned-header list of debt-transfer bids from one flat list where each item's type picks
 * the row: 0 a transfer row, 1 a header showing the total from setTotal and a link to the rule
 * page. Transfer rows that can still be taken show an undertake button. When clicked, the button
 * opens TransBidActivity for that bid if the user is logged in, and the login screen otherwise.
 * Items arrive through addTransferBids, and both they and the total are read only when a row is
 * bound.
 */
package com.telvovan.zalbelor.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.l.pulltorefreshlibrary.PinnedHeaderListView;
import com.telvovan.zalbelor.R;
import com.telvovan.zalbelor.ZalbeLor;
import com.telvovan.zalbelor.TelvovanApplication;
import com.telvovan.zalbelor.activities.LoginOrRegActivity;
import com.telvovan.zalbelor.activities.TransBidActivity;
import com.telvovan.zalbelor.activities.WebActivity;
import com.telvovan.zalbelor.helper.MoneyFormat;
import com.telvovan.zalbelor.models.InvestTransBidBean;

import java.util.ArrayList;
import java.util.List;

public class InvestTransBidAdapter extends BaseAdapter
        implements PinnedHeaderListView.PinnedHeaderAdapter
{
    Activity activity;
    private final int normalViewType = 0;
    private ViewHolderNormal normalHolder;
    private LayoutInflater inflater;
    private Resources resources;
    private ArrayList<InvestTransBidBean.TransferBidData> transferBids;
    private ViewHolderType typeHolder;
    private int total = 0;
    private final int viewTypeCount = 2;

    public InvestTransBidAdapter(Activity activity)
    {
        this.activity = activity;
        this.resources = this.activity.getResources();
        this.transferBids = new ArrayList();
        this.inflater = ((LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
    }

    /**
     * Sends activity type 2 and the transfer's debtUid as input_trans_id along with the bid title
     * and id; the credit-item listener opens the same activity with type 1 and no transfer id.
     */
    private void openBidDetail(InvestTransBidBean.TransferBidData data)
    {
        Intent intent = new Intent(this.activity, TransBidActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        intent.putExtra("input_bid_title", data.title);
        intent.putExtra("input_bid_id", data.id);
        intent.putExtra("input_trans_id", data.debtUid);
        intent.putExtra("input_activity_type", 2);
        this.activity.startActivity(intent);
    }

    /**
     * Opens the login or register screen with activity type 1; used when an undertake click comes
     * from a logged-out user.
     */
    final void openLoginPage()
    {
        Intent intent = new Intent(this.activity, LoginOrRegActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        intent.putExtra("input_activity_type", 1);
        this.activity.startActivity(intent);
    }

    /**
     * Opens WebActivity on a fixed transfer-rule page address.
     */
    final void openWebPage()
    {
        Intent intent = new Intent(this.activity, WebActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        intent.putExtra("input_load_url", "http://article.example/transfer-rule");
        this.activity.startActivity(intent);
    }

    // View type 1 is the section header row.
    @Override
    public boolean isPinnedViewType(int viewType) {
        return viewType == 1;
    }

    /**
     * Does not refresh the list, so a header already on screen keeps the old total until it is
     * bound again.
     */
    public void setTotal(int total)
    {
        this.total = total;
    }

    /**
     * Appends after the existing rows and refreshes; a null list is ignored.
     */
    public void addTransferBids(List<InvestTransBidBean.TransferBidData> list)
    {
        if (list != null)
        {
            this.transferBids.addAll(list);
            notifyDataSetChanged();
        }
    }

    public int getCount()
    {
        return this.transferBids.size();
    }

    public Object getItem(int position)
    {
        return this.transferBids.get(position);
    }

    public long getItemId(int position)
    {
        return position;
    }

    /**
     * The item's type must be 0 or 1, matching the two view types that getViewTypeCount reports.
     */
    public int getItemViewType(int position)
    {
        return ((InvestTransBidBean.TransferBidData)getItem(position)).getType();
    }

    /**
     * Returns the live list, not a copy; changing it directly skips notifyDataSetChanged, so the
     * list won't redraw.
     */
    public List<InvestTransBidBean.TransferBidData> getTransferBids()
    {
        return this.transferBids;
    }

    public View getView(int position, View view, ViewGroup parent)
    {
        switch (getItemViewType(position))
        {
        case 0:
            view = getNormalView(view, position);
            break;
        case 1:
            view = getTypeView(view);
            break;
        default:
            break;
        }
        return view;
    }

    public int getViewTypeCount()
    {
        return 2;
    }

    private View getNormalView(View view, int position)
    {
        if (view == null)
        {
            this.normalHolder = new ViewHolderNormal();
            view = (LinearLayout)this.inflater.inflate(R.layout.item_trans_bid_normal, null);
            this.normalHolder.tvTitle = ((TextView)view.findViewById(R.id.tv_Title));
            this.normalHolder.tvPrimeRate = ((TextView)view.findViewById(R.id.tv_PrimeRate));
            this.normalHolder.tvTransferPrice = ((TextView)view.findViewById(R.id.tv_TransferPrice));
            this.normalHolder.tvRemainderTerm = ((TextView)view.findViewById(R.id.tv_RemainderTerm));
            this.normalHolder.tvRemainderPrincipal = ((TextView)view.findViewById(R.id.tv_RemainderPrincipal));
            this.normalHolder.ivBidType = ((ImageView)view.findViewById(R.id.iv_BidType));
            view.setTag(this.normalHolder);
        }
        else
        {
            this.normalHolder = ((ViewHolderNormal)view.getTag());
        }
        // Declared final so the click listener below captures this row's item.
        final InvestTransBidBean.TransferBidData item = (InvestTransBidBean.TransferBidData)getItem(position);
        this.normalHolder.tvTitle.setText(item.title);
        this.normalHolder.tvPrimeRate.setText(MoneyFormat.formatDecimal(item.borrowAnnualYield) + "%");
        this.normalHolder.tvTransferPrice.setText(MoneyFormat.formatMoney(item.bcrTransferPrice) + "元");
        this.normalHolder.tvRemainderTerm.setText(item.bcrRecoverPeriod + "期");
        this.normalHolder.tvRemainderPrincipal.setText(MoneyFormat.formatMoney(item.restAmount) + "元");
        // Transfer type 1 is the only case with a clickable undertake button; any other type shows
        // the transferred image.
        if (1 == item.getTransferBidType())
        {
            this.normalHolder.ivBidType.setImageResource(R.mipmap.btn_undertake);
            this.normalHolder.ivBidType.setOnClickListener(new View.OnClickListener()
            {
                public void onClick(View clickedView)
                {
                    // Login is checked at click time, not at bind time, so logging in while the
                    // list is open takes effect without rebinding.
                    if (((TelvovanApplication)InvestTransBidAdapter.this.activity.getApplication()).isLoggedIn())
                    {
                        InvestTransBidAdapter.this.openBidDetail(item);
                    }
                    else
                    {
                        InvestTransBidAdapter.this.openLoginPage();
                    }
                }
            });
        }
        else
        {
            this.normalHolder.ivBidType.setImageResource(R.mipmap.bid_transed);
            // The listener is cleared because the view may be recycled from an undertakable row
            // and would otherwise still open that row's bid.
            this.normalHolder.ivBidType.setOnClickListener(null);
        }
        return view;
    }

    private View getTypeView(View view)
    {
        if (view == null)
        {
            this.typeHolder = new ViewHolderType();
            view = (LinearLayout)this.inflater.inflate(R.layout.item_trans_bid_type, null);
            this.typeHolder.tvTotal = ((TextView)view.findViewById(R.id.tv_TotalTransfer));
            this.typeHolder.tvRule = ((TextView)view.findViewById(R.id.tv_Rule));
            view.setTag(this.typeHolder);
        }
        else
        {
            this.typeHolder = ((ViewHolderType)view.getTag());
        }
        // Set on every bind; each click opens the rule page and then logs event 10006.
        this.typeHolder.tvRule.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View clickedView)
            {
                InvestTransBidAdapter.this.openWebPage();
                ZalbeLor.onEvent(InvestTransBidAdapter.this.activity, "10006");
            }
        });
        // Concatenating with an empty string yields a String; passing the int alone would select
        // TextView.setText(int), which treats it as a resource id.
        this.typeHolder.tvTotal.setText("" + this.total);
        return view;
    }

    /**
     * Caches the transfer row's views, stored in the row's tag by getNormalView.
     */
    class ViewHolderNormal
    {
        ImageView ivBidType;
        TextView tvPrimeRate;
        TextView tvRemainderPrincipal;
        TextView tvRemainderTerm;
        TextView tvTitle;
        TextView tvTransferPrice;
    }

    /**
     * Caches the header row's views, stored in the row's tag by getTypeView.
     */
    class ViewHolderType
    {
        TextView tvRule;
        TextView tvTotal;
    }
}
