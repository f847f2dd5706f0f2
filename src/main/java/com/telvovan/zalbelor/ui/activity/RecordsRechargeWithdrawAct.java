/*
 * Shows recharge and withdraw records as two ViewPager pages under a tab strip. The page to open
 * comes from an intent extra and defaults to recharge. The screen has no presenter, and all work
 * is done in initViews. A single click listener covers both the back arrow and a question icon;
 * the icon opens an explanatory dialog.
 */
package com.telvovan.zalbelor.ui.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.androidkun.xtablayout.XTabLayout;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.luojilab.router.facade.annotation.RouteNode;
import com.telvovan.zalbelor.R;
import com.telvovan.zalbelor.base.AppBaseActivity;
import com.telvovan.zalbelor.base.BasePresenter;
import com.telvovan.zalbelor.ui.adapter.RecordsPagerAdapter;
import com.telvovan.zalbelor.ui.dialog.WithdrawProgressIntroduceDlg;

/**
 * 展示充值提现记录
 */
@RouteNode(path="/mine/RechargeWithdrawRecord", desc = "充值提现记录")
public class RecordsRechargeWithdrawAct extends AppBaseActivity {


	/**
	 * Page indices passed to setCurrentItem, matching the tab order the records adapter produces.
	 */
	public static final int CURRENT_FRAG_RECHARGE = 0;
	public static final int CURRENT_FRAG_WITHDRAW = 1;
	public static final String INPUT_CURRENT_FRAGMENT = "input_current_fragment";

	private RelativeLayout rlTitle;
	private ViewPager vpFragmentContainer;
	private ImageView ivRecordQuestion;
	private int mCurrentFrag;

	@Override
	protected BasePresenter createPresenter() {
		// Returning null means the screen has no presenter, so nothing here may call getPresenter.
		return null;
	}

	@Override
	protected void initVariables() {
		// Read before initViews runs, so the page index is ready when the pager is set up.
		mCurrentFrag = getIntent().getIntExtra(INPUT_CURRENT_FRAGMENT,CURRENT_FRAG_RECHARGE);
	}

	@Override
	protected int getContentViewLayoutID() {
		return R.layout.activity_record_recharge_withdraw;
	}

	@Override
	protected void initViews(Bundle savedInstanceState) {

		ImageView ivGoBack = (ImageView) findViewById(R.id.iv_GoBack);

		vpFragmentContainer = findViewFromLayout(com.renrun.aphone.app.R.id.vp_FragmentContainer);
		rlTitle = findViewFromLayout(R.id.rl_Title);
		ivRecordQuestion = (ImageView) findViewById(R.id.iv_RecordQuestion);
		XTabLayout tabLayout = (XTabLayout) findViewById(com.renrun.aphone.app.R.id.tl_FragmentsGuide);
		tabLayout.setIndicatorRes(R.drawable.ic_indicator_blue);

		RecordsPagerAdapter mAdapter = new RecordsPagerAdapter(getSupportFragmentManager());
		vpFragmentContainer.setAdapter(mAdapter);
		// An offscreen limit equal to the page count keeps both record pages alive while switching
		// tabs.
		vpFragmentContainer.setOffscreenPageLimit(mAdapter.getCount());

		tabLayout.setupWithViewPager(vpFragmentContainer);
		View.OnClickListener clickListener = createClickListener();
		ivGoBack.setOnClickListener(clickListener);
		ivRecordQuestion.setOnClickListener(clickListener);
		// Selected last, after the adapter and tabs exist. An out-of-range extra is handled by
		// ViewPager, which clamps the value into the valid page range.
		vpFragmentContainer.setCurrentItem(mCurrentFrag);
	}


	/**
	 * One listener serves both buttons and dispatches on the clicked view's id. Any other id is
	 * ignored.
	 */
	private View.OnClickListener createClickListener() {
		return new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				switch (v.getId()) {
					case R.id.iv_GoBack:
						finish();
						break;
					case R.id.iv_RecordQuestion:
						WithdrawProgressIntroduceDlg dlg = WithdrawProgressIntroduceDlg.newInstance();
						FragmentManager fragmentManager = getViewFragmentManager();
						// The simple class name is used as the fragment tag, so each show call
						// uses the same tag.
						String tag = dlg.getClass().getSimpleName();
						dlg.show(fragmentManager, tag);
						// Tells the GrowingIO agent about the dialog right after it is shown.
						VdsAgent.showDialogFragment(dlg, fragmentManager, tag);
						break;
					default:
						break;
				}
			}
		};
	}

}
