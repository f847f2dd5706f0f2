/*
 * Shows one holding-summary banner for one of three lend types, picked by an index from 0 to 2.
 * The index picks the title, the banner background, the arrow icon, the label background and which
 * amount field of the asset bean is shown. newInstance stores the index and bean in the arguments,
 * initVariables reads them back, and initViews binds the views, fills them through showAssetData
 * and posts an EventChagePosition carrying the index. A viewCreated flag records whether the views
 * exist, so outside callers can check it before touching them.
 */
package com.telvovan.zalbelor.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.telvovan.androidlib.utils.CommonUtils;
import com.telvovan.zalbelor.R;
import com.telvovan.zalbelor.base.AppBaseFragment;
import com.telvovan.zalbelor.contract.IPositionDetailContract;
import com.telvovan.zalbelor.model.bean.AssetBean;
import com.telvovan.zalbelor.model.bean.EventChagePosition;
import com.telvovan.zalbelor.model.presenter.PositionDetailPresenter;
import com.telvovan.zalbelor.ui.dialog.CustomDialog;
import com.telvovan.zalbelor.utils.RadioButtonUtils;

import org.greenrobot.eventbus.EventBus;

public class MarksTypeFragment extends AppBaseFragment implements IPositionDetailContract.IPositionDetailView {


    /**
     * Titles, banners and arrows are parallel arrays indexed by markType, so each must keep three
     * entries in the same order; an index outside 0 to 2 throws ArrayIndexOutOfBoundsException in
     * initViews.
     */
    private String[] titles = new String[]{
            "智能投标-单次出借 持仓",
            "智能投标-循环出借 持仓",
            "散标 持仓"
    };
    private Integer[] bannerIcons = new Integer[]{
            R.drawable.bg_position_detail_banner1,
            R.drawable.bg_position_detail_banner2,
            R.drawable.bg_position_detail_banner3
    };
    private Integer[] arrowIcons = new Integer[]{
            R.drawable.yx_jt1,
            R.drawable.yx_jt2,
            R.drawable.yx_jt3
    };
    private int markType;
    private AssetBean assetBean;
    private TextView titleText;
    private TextView markTypeText;
    private TextView amountText;
    private ImageView selectIcon;
    /**
     * Set true only at the end of initViews and reset in onDestroyView, so it is false before the
     * views are bound and after they are torn down.
     */
    private boolean viewCreated=false;

    /**
     * Both values travel in the arguments bundle, which Android restores when it re-creates the
     * fragment, so the bean is stored as a Serializable.
     */
    public static MarksTypeFragment newInstance(int type, AssetBean bean) {
        MarksTypeFragment fragment = new MarksTypeFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("mark_type", type);
        bundle.putSerializable("asset_bean", bean);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected Object createPresenter() {
        return newPresenter();
    }

    @Override
    protected void initVariables() {
        // getArguments is dereferenced directly, so the fragment has to be created through
        // newInstance or this line throws NullPointerException.
        markType = getArguments().getInt("mark_type");
        assetBean= (AssetBean) getArguments().getSerializable("asset_bean");
    }

    protected IPositionDetailContract.PositionDetailPresenter newPresenter() {
        return new PositionDetailPresenter(this);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_marks_type;
    }

    @Override
    protected void initViews(View rootView, Bundle savedInstanceState) {
        selectIcon=(ImageView) findViewFromLayout(rootView,R.id.iv_select);
        markTypeText = (TextView) findViewFromLayout(rootView, R.id.tv_mark_type);
        titleText = (TextView) findViewFromLayout(rootView, com.renrun.aphone.app.R.id.tv_title);
        amountText = (TextView) findViewFromLayout(rootView, com.renrun.aphone.app.R.id.tv_Amount);
        titleText.setText(titles[markType]);
        rootView.setBackground(getResources().getDrawable(bannerIcons[markType]));
        selectIcon.setImageDrawable(getResources().getDrawable(arrowIcons[markType]));
        // The label background comes from the position_bg_color array resource, resolved to
        // resource ids and then indexed by markType, so that array needs at least three entries.
        markTypeText.setBackground(getResources().getDrawable(RadioButtonUtils.getResourceIds(mContext, R.array.position_bg_color)[markType]));
        // Fills the amount from the bean passed in the arguments, before any presenter request has
        // run.
        showAssetData(assetBean);
        titleText.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                // VdsAgent calls report the click to the GrowingIO tracking agent alongside the
                // normal handling.
                VdsAgent.onClick(this, v);
                // A new dialog is built on every tap, and its message depends on markType: 0 shows
                // the single-lend tips, 1 the cycle-lend tips, and any other value the bid tips.
                final CustomDialog dialog = new CustomDialog();
                dialog.setMessageGravity(Gravity.LEFT);
                if (markType == 0) {
                    dialog.setMessage(getActivity().getResources().getString(R.string.position_lend_single_tips));
                } else if (markType == 1) {
                    dialog.setMessage(getActivity().getResources().getString(R.string.position_lend_cycle_tips));
                } else {
                    dialog.setMessage(getActivity().getResources().getString(R.string.position_lend_bid_tips));
                }
                dialog.setRightButtonListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        dialog.dismiss();
                    }
                });
                dialog.setRightButtonText("好的");
                FragmentManager childFragmentManager = getChildFragmentManager();
                String simpleName = dialog.getClass().getSimpleName();
                // Shown in the child fragment manager, tagged with the dialog class's simple name.
                dialog.show(childFragmentManager, simpleName);
                VdsAgent.showDialogFragment(dialog, childFragmentManager, simpleName);
            }
        });
        //初始化界面
        EventBus.getDefault().post(new EventChagePosition(markType));
        // Set last, so isViewCreated turns true only once every view field above is assigned.
        viewCreated=true;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        viewCreated=false;
    }

    /**
     * Both icon helpers dereference selectIcon, which stays null until initViews runs, so callers
     * should check isViewCreated first.
     */
    public void showSelectIcon(){
        selectIcon.setVisibility(View.VISIBLE);
    }

    public void hideSelectIcon(){
        selectIcon.setVisibility(View.GONE);
    }

    public boolean isViewCreated() {
        return viewCreated;
    }

    /**
     * The cast holds because createPresenter returns a PositionDetailPresenter built with this
     * fragment as its view.
     */
    public void requestPositionDetail2(){
        ((IPositionDetailContract.PositionDetailPresenter)getPresenter()).requestPositionDetail();
    }

    @Override
    public void showAssetData(AssetBean assetBean) {
        if (markType == 0) {
            amountText.setText(CommonUtils.formatGroupedTwoDecimals(Double.parseDouble(assetBean.packageAssets)));
            showSelectIcon();
        } else {
            hideSelectIcon();
        }
        if (markType == 1) {
            amountText.setText(CommonUtils.formatGroupedTwoDecimals(Double.parseDouble(assetBean.xplanAssets)));
            markTypeText.setText("X智投");
        }
        if (markType == 2) {
            amountText.setText(CommonUtils.formatGroupedTwoDecimals(Double.parseDouble(assetBean.bidAssets)));
            markTypeText.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(markTypeText, View.GONE);
        }
    }

    /**
     * Errors leave the banner as it is.
     */
    @Override
    public void showErrorView() {

    }
}
