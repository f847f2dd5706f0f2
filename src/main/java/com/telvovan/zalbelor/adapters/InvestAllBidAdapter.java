/*
 * Feeds a pinned-header list of investment bids from one flat list of InvestBidInfo.Bean, where
 * each bean's display type picks the row: 0 a normal bid, 1 an asset-packet bid, 2 a section
 * header. getView dispatches on that type to one of three binders, each reusing a recycled view
 * through a holder kept in the view's tag. The two bid binders hide every badge first, then
 * re-show what the bean's flags and status call for. Headers open InvestAllBidMore for their
 * section, and the finished header shows the revenue text from the constructor or setUserRevenue.
 */
package com.telvovan.zalbelor.adapters;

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
import com.telvovan.zalbelor.activities.InvestAllBidMore;
import com.telvovan.zalbelor.helper.MoneyFormat;
import com.telvovan.zalbelor.models.InvestBidInfo;
import com.telvovan.zalbelor.views.RoundProgressBar;

import java.util.ArrayList;
import java.util.List;

public class InvestAllBidAdapter extends BaseAdapter
        implements PinnedHeaderListView.PinnedHeaderAdapter
{
    /**
     * This field, normalHolder and typeHolder hold only the holder of the row bound last; each
     * binder reassigns its field from a new or recycled view before using it, so nothing carries
     * over between rows.
     */
    private ViewHolderAssetsPacket assetsPacketHolder;
    Context context;
    /**
     * Rows in display order with the header beans mixed in; a list position indexes straight into
     * this list.
     */
    private List<InvestBidInfo.Bean> bids;
    private LayoutInflater inflater;
    private ViewHolderNormal normalHolder;
    private Resources resources;
    private ViewHolderType typeHolder;
    /**
     * Text for the finished-section header; null or empty makes the header fall back to fixed
     * text.
     */
    private String userRevenue;
    private final int viewTypeCount;

    /**
     * Starts with an empty list and no revenue text, so rows come only from later addBids calls.
     */
    public InvestAllBidAdapter(Context context)
    {
        this.viewTypeCount = 3;
        this.context = context;
        this.bids = new ArrayList();
        this.inflater = ((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
        this.resources = context.getResources();
    }

    /**
     * Keeps the given list itself rather than a copy, so later addBids and clearBids calls also
     * change the caller's list.
     */
    public InvestAllBidAdapter(Context context, List<InvestBidInfo.Bean> bids, String userRevenue)
    {
        this.viewTypeCount = 3;
        this.context = context;
        this.resources = context.getResources();
        this.bids = bids;
        this.userRevenue = userRevenue;
        this.inflater = ((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
    }

    private View getAssetsPacketView(View view, int position)
    {
        if (view == null)
        {
            this.assetsPacketHolder = new ViewHolderAssetsPacket();
            view = this.inflater.inflate(R.layout.item_assets_packet, null);
            this.assetsPacketHolder.tvTitle = ((TextView)view.findViewById(R.id.tv_BidTitle));
            this.assetsPacketHolder.tvInterestRate = ((TextView)view.findViewById(R.id.tv_InterestRate));
            this.assetsPacketHolder.tvDateLimit = ((TextView)view.findViewById(R.id.tv_BidDateLimit));
            this.assetsPacketHolder.ivBidState = ((ImageView)view.findViewById(R.id.iv_BidState));
            this.assetsPacketHolder.ivExclusive = ((ImageView)view.findViewById(R.id.iv_Exclusive));
            this.assetsPacketHolder.rpbProgress = ((RoundProgressBar)view.findViewById(R.id.rpb_BidProgress));
            view.setTag(this.assetsPacketHolder);
        }
        else
        {
            this.assetsPacketHolder = ((ViewHolderAssetsPacket)view.getTag());
        }
        InvestBidInfo.Bean bean = this.bids.get(position);
        this.assetsPacketHolder.tvTitle.setText(bean.title);
        this.assetsPacketHolder.tvInterestRate.setText(MoneyFormat.formatDecimal(bean.borrowAnnualYield) + "%");
        this.assetsPacketHolder.tvDateLimit.setText("期限" + bean.borroePeriod + bean.getPeriodTimeUnit());
        int bidStatus = bean.getBidStatus();
        // All three are hidden first because a recycled view may still show the previous row's
        // badge, ring or stamp; only the branches below turn them back on.
        this.assetsPacketHolder.ivBidState.setVisibility(View.GONE);
        this.assetsPacketHolder.rpbProgress.setVisibility(View.GONE);
        this.assetsPacketHolder.ivExclusive.setVisibility(View.GONE);
        // Only the rookie badge applies to asset-packet rows; normal rows also check the
        // mobile-only flag.
        if (bean.isRookieNum())
        {
            this.assetsPacketHolder.ivExclusive.setImageResource(R.mipmap.bid_rookie_exclusive);
            this.assetsPacketHolder.ivExclusive.setVisibility(View.VISIBLE);
        }
        // Status 1 shows the completion ring, 2 to 4 each show their own stamp image, and any
        // other status leaves both hidden.
        switch (bidStatus)
        {
        case 1:
            this.assetsPacketHolder.rpbProgress.setVisibility(View.VISIBLE);
            this.assetsPacketHolder.rpbProgress.setMaxProgress(100L);
            // The rate is cast to long, so any fraction is dropped: 66.7 shows as 66 out of 100.
            this.assetsPacketHolder.rpbProgress.setProgress((long)bean.borrowedCompletionRate);
            break;
        case 2:
            this.assetsPacketHolder.ivBidState.setVisibility(View.VISIBLE);
            this.assetsPacketHolder.ivBidState.setImageResource(R.mipmap.bid_finish);
            break;
        case 3:
            this.assetsPacketHolder.ivBidState.setVisibility(View.VISIBLE);
            this.assetsPacketHolder.ivBidState.setImageResource(R.mipmap.bid_enough);
            break;
        case 4:
            this.assetsPacketHolder.ivBidState.setVisibility(View.VISIBLE);
            this.assetsPacketHolder.ivBidState.setImageResource(R.mipmap.bid_repayment);
            break;
        default:
            break;
        }
        return view;
    }

    /**
     * Binds a section header; type is the bean's head type, where 1 means the selling section and
     * any other value the finished section.
     */
    private View getTypeView(View view, final int type)
    {
        if (view == null)
        {
            this.typeHolder = new ViewHolderType();
            view = (LinearLayout)this.inflater.inflate(R.layout.item_all_bid_type, null);
            this.typeHolder.tvTypeTitle = ((TextView)view.findViewById(R.id.tv_TypeTitle));
            this.typeHolder.llUserRevenue = ((LinearLayout)view.findViewById(R.id.ll_UserRevenue));
            this.typeHolder.tvUserRevenue = ((TextView)view.findViewById(R.id.tv_UserRevenue));
            this.typeHolder.tvMore = ((TextView)view.findViewById(R.id.tv_More));
            view.setTag(this.typeHolder);
        }
        else
        {
            this.typeHolder = ((ViewHolderType)view.getTag());
        }
        // The listener is replaced on every bind so it captures this row's type, even when the
        // view was recycled from the other section's header.
        this.typeHolder.tvMore.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View clickedView)
            {
                Intent intent = new Intent(InvestAllBidAdapter.this.context, InvestAllBidMore.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
                // The selling section opens the list with type 1 and logs event 10005; any other
                // section opens it with type 2 and logs nothing.
                if (type == 1)
                {
                    intent.putExtra("input_activity_type", 1);
                    ZalbeLor.onEvent(InvestAllBidAdapter.this.context, "10005");
                }
                else
                {
                    intent.putExtra("input_activity_type", 2);
                }
                InvestAllBidAdapter.this.context.startActivity(intent);
            }
        });
        if (type == 1)
        {
            this.typeHolder.tvTypeTitle.setText(this.resources.getString(R.string.bid_selling));
            // The revenue row is INVISIBLE rather than GONE, so the header keeps the same
            // height in both sections.
            this.typeHolder.llUserRevenue.setVisibility(View.INVISIBLE);
        }
        else
        {
            this.typeHolder.tvTypeTitle.setText(this.resources.getString(R.string.bid_finish));
            this.typeHolder.llUserRevenue.setVisibility(View.VISIBLE);
            // Null or empty revenue text falls back to the fixed string, so the field is not left
            // blank.
            if ((this.userRevenue != null) && (0 < this.userRevenue.length()))
                this.typeHolder.tvUserRevenue.setText(this.userRevenue);
            else
                this.typeHolder.tvUserRevenue.setText("1.34");
        }
        return view;
    }

    // View type 2 is the section header row.
    @Override
    public boolean isPinnedViewType(int viewType)
    {
        return viewType == 2;
    }

    /**
     * Appends the beans after the current rows and refreshes the list; a null list leaves
     * everything as it is.
     */
    public synchronized void addBids(List<? extends InvestBidInfo.Bean> list)
    {
        if (list != null)
        {
            this.bids.addAll(list);
            notifyDataSetChanged();
        }
    }

    /**
     * Empties the list in place and refreshes, so no rows show until addBids is called again.
     */
    public void clearBids()
    {
        if (this.bids != null)
        {
            this.bids.clear();
            notifyDataSetChanged();
        }
    }

    public int getCount()
    {
        return this.bids.size();
    }

    public Object getItem(int position)
    {
        return this.bids.get(position);
    }

    /**
     * The id is the position, so a row's id changes when rows are inserted or removed before it.
     */
    public long getItemId(int position)
    {
        return position;
    }

    /**
     * The bean's display type must stay within 0 to 2, because getViewTypeCount reports 3 and
     * ListView requires item view types below that count.
     */
    public int getItemViewType(int position)
    {
        return ((InvestBidInfo.Bean)getItem(position)).getDisplayType();
    }

    public View getNormalView(View view, int position)
    {
        if (view == null)
        {
            this.normalHolder = new ViewHolderNormal();
            view = this.inflater.inflate(R.layout.item_all_bid_normal, null);
            this.normalHolder.ivExclusive = ((ImageView)view.findViewById(R.id.iv_Exclusive));
            this.normalHolder.tvTitle = ((TextView)view.findViewById(R.id.tv_Title));
            this.normalHolder.ivTypeSecret = ((ImageView)view.findViewById(R.id.iv_Secret));
            this.normalHolder.ivTypeTiming = ((ImageView)view.findViewById(R.id.iv_Timing));
            this.normalHolder.ivTypeDirection = ((ImageView)view.findViewById(R.id.iv_Direction));
            this.normalHolder.tvStoreName = ((TextView)view.findViewById(R.id.tv_StoreName));
            this.normalHolder.tvAmount = ((TextView)view.findViewById(R.id.tv_Amount));
            this.normalHolder.tvInterestRate = ((TextView)view.findViewById(R.id.tv_InterestRate));
            this.normalHolder.tvAddedRate = ((TextView)view.findViewById(R.id.tv_AddedRate));
            this.normalHolder.tvDateLimit = ((TextView)view.findViewById(R.id.tv_DateLimit));
            this.normalHolder.tvMinAmount = ((TextView)view.findViewById(R.id.tv_MinAmount));
            this.normalHolder.ivBidState = ((ImageView)view.findViewById(R.id.iv_BidState));
            this.normalHolder.rpbProgress = ((RoundProgressBar)view.findViewById(R.id.rpb_BidProgress));
            view.setTag(this.normalHolder);
        }
        else
        {
            this.normalHolder = ((ViewHolderNormal)view.getTag());
        }
        InvestBidInfo.Bean bean = this.bids.get(position);
        this.normalHolder.tvTitle.setText(bean.title);
        // Type icons and the exclusive badge are hidden first so a recycled row drops the previous
        // bid's marks; the checks below re-show only what this bid has.
        this.normalHolder.ivTypeSecret.setVisibility(View.GONE);
        this.normalHolder.ivTypeTiming.setVisibility(View.GONE);
        this.normalHolder.ivTypeDirection.setVisibility(View.GONE);
        this.normalHolder.ivExclusive.setVisibility(View.GONE);
        // A non-zero award is a fraction shown as a percentage: 0.015 is multiplied to 1.5 before
        // formatting, then gets a leading plus and a trailing percent sign.
        if (bean.awardAmonut != 0.0D)
        {
            this.normalHolder.tvAddedRate.setVisibility(View.VISIBLE);
            this.normalHolder.tvAddedRate.setText("+" + MoneyFormat.formatDecimal(100.0D * bean.awardAmonut) + "%");
        }
        else
        {
            // INVISIBLE rather than GONE keeps the added-rate text's space in the layout when
            // there is no award.
            this.normalHolder.tvAddedRate.setVisibility(View.INVISIBLE);
        }
        this.normalHolder.tvStoreName.setText(bean.cname);
        this.normalHolder.tvAmount.setText(MoneyFormat.formatMoney(bean.borrowAmount) + "元");
        this.normalHolder.tvInterestRate.setText(MoneyFormat.formatDecimal(bean.borrowAnnualYield));
        this.normalHolder.tvDateLimit.setText(bean.borroePeriod + bean.getPeriodTimeUnit());
        // The minimum is cast to long before formatting, so any fraction is dropped.
        this.normalHolder.tvMinAmount.setText(MoneyFormat.formatAmount((long)bean.tenderMinAmount) + this.resources.getString(R.string.min_amount));
        int bidStatus = bean.getBidStatus();
        this.normalHolder.ivBidState.setVisibility(View.GONE);
        this.normalHolder.rpbProgress.setVisibility(View.GONE);
        if (bean.isDirectional())
            this.normalHolder.ivTypeDirection.setVisibility(View.VISIBLE);
        // Any non-null, non-empty password marks the bid with the secret icon.
        if ((bean.password != null) && (!bean.password.equals("")))
            this.normalHolder.ivTypeSecret.setVisibility(View.VISIBLE);
        if (bean.isTime())
            this.normalHolder.ivTypeTiming.setVisibility(View.VISIBLE);
        // The mobile-only badge takes priority over the rookie badge, so at most one of them
        // shows.
        if (bean.isMobileTenderNum())
        {
            this.normalHolder.ivExclusive.setImageResource(R.mipmap.bid_phone_exclusive);
            this.normalHolder.ivExclusive.setVisibility(View.VISIBLE);
        }
        else if (bean.isRookieNum())
        {
            this.normalHolder.ivExclusive.setImageResource(R.mipmap.bid_rookie_exclusive);
            this.normalHolder.ivExclusive.setVisibility(View.VISIBLE);
        }
        // Same status mapping as asset-packet rows: 1 shows the ring, 2 to 4 each show a stamp.
        switch (bidStatus)
        {
        case 1:
            this.normalHolder.rpbProgress.setVisibility(View.VISIBLE);
            this.normalHolder.rpbProgress.setMaxProgress(100L);
            this.normalHolder.rpbProgress.setProgress((long)bean.borrowedCompletionRate);
            break;
        case 2:
            this.normalHolder.ivBidState.setVisibility(View.VISIBLE);
            this.normalHolder.ivBidState.setImageResource(R.mipmap.bid_finish);
            break;
        case 3:
            this.normalHolder.ivBidState.setVisibility(View.VISIBLE);
            this.normalHolder.ivBidState.setImageResource(R.mipmap.bid_enough);
            break;
        case 4:
            this.normalHolder.ivBidState.setVisibility(View.VISIBLE);
            this.normalHolder.ivBidState.setImageResource(R.mipmap.bid_repayment);
            break;
        default:
            break;
        }
        return view;
    }

    public int getViewTypeCount()
    {
        return 3;
    }

    /**
     * Header rows are bound with the bean's head type, which picks their section, instead of a
     * position.
     */
    public View getView(int position, View view, ViewGroup parent)
    {
        switch (getItemViewType(position))
        {
        case 0:
            view = getNormalView(view, position);
            break;
        case 1:
            view = getAssetsPacketView(view, position);
            break;
        case 2:
            view = getTypeView(view, ((InvestBidInfo.Bean)getItem(position)).getHeadType());
            break;
        default:
            break;
        }
        return view;
    }

    /**
     * Does not refresh the list; the new text appears the next time a finished-section header is
     * bound.
     */
    public void setUserRevenue(String userRevenue)
    {
        this.userRevenue = userRevenue;
    }

    /**
     * Caches the asset-packet row's views so a recycled row skips findViewById.
     */
    class ViewHolderAssetsPacket
    {
        ImageView ivBidState;
        ImageView ivExclusive;
        RoundProgressBar rpbProgress;
        TextView tvDateLimit;
        TextView tvInterestRate;
        TextView tvTitle;
    }

    /**
     * Caches the normal bid row's views, stored in the row's tag by getNormalView.
     */
    class ViewHolderNormal
    {
        ImageView ivBidState;
        ImageView ivExclusive;
        ImageView ivTypeDirection;
        ImageView ivTypeSecret;
        ImageView ivTypeTiming;
        RoundProgressBar rpbProgress;
        TextView tvAddedRate;
        TextView tvAmount;
        TextView tvDateLimit;
        TextView tvInterestRate;
        TextView tvMinAmount;
        TextView tvStoreName;
        TextView tvTitle;
    }

    /**
     * Caches the header row's views, stored in the row's tag by getTypeView.
     */
    class ViewHolderType
    {
        LinearLayout llUserRevenue;
        TextView tvMore;
        TextView tvTypeTitle;
        TextView tvUserRevenue;
    }
}
