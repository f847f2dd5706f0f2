/*
 * Shows a holdings screen with two linked pagers. On first display the presenter is asked for
 * position data, and the result arrives in showAssetData or showErrorView. showAssetData fills an
 * upper pager with three MarksTypeFragment pages and a lower tabbed pager with three
 * MarksTypeListFragment pages. The upper page index is kept in markType and the lower one in
 * listPageIndex. The info banner is shown only while both are 0, and a 60dp bottom padding is
 * added to the lower pager while it is visible. EventBus events from elsewhere refresh fragments,
 * but the fragment fields stay null until showAssetData has run, so the page listener and event
 * handlers depend on that order.
 */
package com.telvovan.zalbelor.ui.activity;

import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.androidkun.xtablayout.XTabLayout;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.luojilab.router.facade.annotation.Autowired;
import com.luojilab.router.facade.annotation.RouteNode;
import com.telvovan.zalbelor.R;
import com.telvovan.zalbelor.base.AppBaseActivity;
import com.telvovan.zalbelor.contract.IPositionDetailContract;
import com.telvovan.zalbelor.model.bean.AssetBean;
import com.telvovan.zalbelor.model.bean.EventChageListPosition;
import com.telvovan.zalbelor.model.bean.EventChagePosition;
import com.telvovan.zalbelor.model.presenter.PositionDetailPresenter;
import com.telvovan.zalbelor.ui.adapter.CommonAdapter.TabFragmentPagerAdapter;
import com.telvovan.zalbelor.ui.fragment.MarksTypeFragment;
import com.telvovan.zalbelor.ui.fragment.MarksTypeListFragment;
import com.telvovan.zalbelor.ui.views.StatusLayout;
import com.telvovan.zalbelor.utils.RadioButtonUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@RouteNode(path = "/mine/positionDetail", desc = "持仓明细")
public class PositionDetailActivity extends AppBaseActivity
    implements IPositionDetailContract.IPositionDetailView {

  /**
   * Index of the upper pager page, 0 to 2. It indexes textColors and picks which fragment to
   * refresh, so values outside that range break the handlers below.
   */
  @Autowired
  public int markType;

  ViewPager marksPager;
  private ViewPager marksListPager;
  private XTabLayout tabLayout;
  private StatusLayout statusLayout;
  private ImageView closeInfoButton;
  private TextView positionInfoText;
  private RelativeLayout positionInfoLayout;
  /**
   * Colour resource ids read from R.array.position_text_color and indexed by upper page position,
   * so the array needs at least three entries.
   */
  private int[] textColors;
  /**
   * Current lower pager page, written by its page listener and combined with markType to decide
   * whether the banner is shown.
   */
  private int listPageIndex = 0;

  /**
   * Each of these stays null until showAssetData builds the pagers.
   */
  private MarksTypeFragment firstMarksFragment, secondMarksFragment;
  MarksTypeFragment thirdMarksFragment;
  private MarksTypeListFragment firstListFragment, secondListFragment, thirdListFragment;

  @Override protected Object createPresenter() {
    return newPresenter();
  }

  protected IPositionDetailContract.PositionDetailPresenter newPresenter() {
    return new PositionDetailPresenter(this);
  }

  @Override protected void initVariables() {
    // Falls back to 0 when the extra is missing, which selects the first page and shows the banner
    // in initViews.
    markType = getIntent().getIntExtra("markType", 0);
  }

  @Override protected int getContentViewLayoutID() {
    return R.layout.activity_position_detail;
  }

  @Override protected void onFirstVisible() {
    super.onFirstVisible();
    // The presenter answers through showAssetData on success or showErrorView on failure; either
    // way the loading dialog is shown first.
    showLoadingDialog("加载中...");
    ((IPositionDetailContract.PositionDetailPresenter) getPresenter()).requestPositionDetail();
  }

  @Override protected void initViews(Bundle savedInstanceState) {
    // Registration lets the two @Subscribe handlers receive events, and onDestroy unregisters the
    // activity.
    EventBus.getDefault().register(this);
    initTitleBar();
    marksPager = (ViewPager) findViewById(R.id.vp_marks);
    marksListPager = (ViewPager) findViewById(R.id.vp_marks_list);
    tabLayout = (XTabLayout) findViewById(R.id.tl_PositionType);
    positionInfoLayout = (RelativeLayout) findViewById(R.id.rl_position_info);
    closeInfoButton = (ImageView) findViewById(R.id.iv_close_position_info);
    positionInfoText = (TextView) findViewById(R.id.tv_position_info);
    textColors = RadioButtonUtils.getResourceIds(this, R.array.position_text_color);
    // Starts the indicator with the first page's colour; onPageSelected and onEventRefreshView
    // recolour it later.
    tabLayout.setSelectedTabIndicatorColor(getResources().getColor(textColors[0]));
    statusLayout =
        StatusLayout.attach((CoordinatorLayout) findViewFromLayout(R.id.cl_content));
    statusLayout.setIcon(R.drawable.icon_network_error);
    statusLayout.setMessage("网络连接异常,请点击刷新");
    statusLayout.setButtonText("刷新");
    // Retry repeats the same request as onFirstVisible, so a success after an error goes through
    // showAssetData again.
    statusLayout.setRetryListener(new View.OnClickListener() {
      @Override @Instrumented public void onClick(View v) {
        VdsAgent.onClick(this, v);
        showLoadingDialog("加载中...");
        ((IPositionDetailContract.PositionDetailPresenter) getPresenter()).requestPositionDetail();
      }
    });
    initInfoText();
    // The banner and its bottom padding are tied together: every place that shows the banner sets
    // the padding to _60dp, and every place that hides it sets the padding to 0.
    if (markType == 0) {
      positionInfoLayout.setVisibility(View.VISIBLE);
      VdsAgent.onSetViewVisibility(positionInfoLayout, View.VISIBLE);
      marksListPager.setPadding(0, 0, 0, getResources().getDimensionPixelOffset(R.dimen
          ._60dp));
    }
    else {
      positionInfoLayout.setVisibility(View.GONE);
      VdsAgent.onSetViewVisibility(positionInfoLayout, View.GONE);
      marksListPager.setPadding(0, 0, 0, 0);
    }
    // Closing hides the banner only until the next page change or list event, which can show it
    // again.
    closeInfoButton.setOnClickListener(new View.OnClickListener() {
      @Override @Instrumented public void onClick(View v) {
        VdsAgent.onClick(this, v);
        positionInfoLayout.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(positionInfoLayout, View.GONE);
        marksListPager.setPadding(0, 0, 0, 0);
      }
    });
  }

  /**
   * Called from showAssetData after the upper adapter is set, so the three fragment fields are
   * assigned before any page change can fire.
   */
  private void setupPageListener() {
    // A limit of 3 is more than the two neighbours any page has, so no page is destroyed while
    // swiping.
    marksPager.setOffscreenPageLimit(3);
    marksPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override
      public void onPageScrolled(int position1, float positionOffset, int positionOffsetPixels) {
      }

      // The selected page shows its icon and the other two pages hide theirs.
      @Override public void onPageSelected(int position1) {
        if (position1 == 0) {
          firstMarksFragment.showSelectIcon();
          secondMarksFragment.hideSelectIcon();
          thirdMarksFragment.hideSelectIcon();
        }
        else if (position1 == 1) {
          secondMarksFragment.showSelectIcon();
          firstMarksFragment.hideSelectIcon();
          thirdMarksFragment.hideSelectIcon();
        }
        else if (position1 == 2) {
          thirdMarksFragment.showSelectIcon();
          firstMarksFragment.hideSelectIcon();
          secondMarksFragment.hideSelectIcon();
        }
        // Kept in step with the upper pager so event handlers and the lower pager's listener see
        // the current type.
        markType = position1;
        // For example, lower page 0 with upper page 0 shows the banner, while lower page 0 with
        // upper page 1 hides it.
        if (listPageIndex == 0 && position1 == 0) {
          positionInfoLayout.setVisibility(View.VISIBLE);
          VdsAgent.onSetViewVisibility(positionInfoLayout, View.VISIBLE);
          marksListPager.setPadding(0, 0, 0, getResources().getDimensionPixelOffset(R.dimen
              ._60dp));
        }
        else {
          positionInfoLayout.setVisibility(View.GONE);
          VdsAgent.onSetViewVisibility(positionInfoLayout, View.GONE);
          marksListPager.setPadding(0, 0, 0, 0);
        }
        tabLayout.setSelectedTabIndicatorColor(getResources().getColor(textColors[position1]));
        // All three list fragments are told the new type, so each of them shows data for the
        // selected upper page.
        firstListFragment.selectTab(position1);
        secondListFragment.selectTab(position1);
        thirdListFragment.selectTab(position1);
      }

      @Override public void onPageScrollStateChanged(int state) {

      }
    });
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEventRefreshView(EventChagePosition event) {
    // Events for another type are ignored. For a matching type the pager is moved to that page and
    // only that fragment reloads; any markType other than 0 or 1 goes to the third fragment.
    if (event.getMarkType() == markType) {
      marksPager.setCurrentItem(markType);
      if (markType == 0) {
        firstMarksFragment.requestPositionDetail2();
      }
      else if (markType == 1) {
        secondMarksFragment.requestPositionDetail2();
      }
      else {
        thirdMarksFragment.requestPositionDetail2();
      }
      tabLayout.setSelectedTabIndicatorColor(getResources().getColor(textColors[markType]));
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEventRefreshListView(EventChageListPosition event) {
    // The banner is shown whenever markType is 0, without checking listPageIndex, unlike the page
    // listeners.
    if (markType == 0) {
      positionInfoLayout.setVisibility(View.VISIBLE);
      VdsAgent.onSetViewVisibility(positionInfoLayout, View.VISIBLE);
      marksListPager.setPadding(0, 0, 0, getResources().getDimensionPixelOffset(R.dimen
          ._60dp));
    }
    // The event's process type picks the list fragment, 0 or 1 directly and anything else the
    // third, and that fragment is told the current markType.
    if (event.getProcessType() == 0) {
      firstListFragment.selectTab(markType);
    }
    else if (event.getProcessType() == 1) {
      secondListFragment.selectTab(markType);
    }
    else {
      thirdListFragment.selectTab(markType);
    }
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    EventBus.getDefault().unregister(this);
  }

  private void initTitleBar() {
    // These view ids come from the R class of the com.renrun.aphone.app package, not this module's
    // R.
    TextView tvTitle = (TextView) findViewById(com.renrun.aphone.app.R.id.tv_TitleName);
    ImageView ivBack = (ImageView) findViewById(com.renrun.aphone.app.R.id.iv_Left);
    tvTitle.setText("持仓明细");
    ivBack.setOnClickListener(new View.OnClickListener() {
      @Override @Instrumented public void onClick(View v) {
        VdsAgent.onClick(this, v);
        onBackPressed();
      }
    });
  }

  /**
   * Builds the banner text as a plain prefix, a coloured tappable "散标持仓" link, then the suffix
   * "查看。".
   */
  private void initInfoText() {
    SpannableStringBuilder spannableString = new SpannableStringBuilder();
    String positionInfoString = "仅显示2018年6月12日之后购买的优选智投，之前购买的优选数据统计在散标持仓内，您可以点击";
    spannableString.append(positionInfoString);
    SpannableString linkString = new SpannableString("散标持仓");
    // Tapping the link switches the top pager to the third page once its fragment is ready
    LinkSpan linkSpan = new LinkSpan() {
      @Override @Instrumented public void onClick(View widget) {
        VdsAgent.onClick(this, widget);
        // Before showAssetData runs, or before the third page's view exists, the tap is ignored.
        if (thirdMarksFragment == null || !thirdMarksFragment.isViewCreated()) {
          return;
        }
        else {
          marksPager.setCurrentItem(2);
        }
      }
    };
    // Both spans cover the whole link text, the range 0 to 4 for the four characters of "散标持仓".
    linkString.setSpan(linkSpan, 0, "散标持仓".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    linkString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.blue_2096FE))
        , 0, "散标持仓".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    spannableString.append(linkString);
    spannableString.append("查看。");
    positionInfoText.setText(spannableString);
    // A ClickableSpan only receives taps when the TextView uses LinkMovementMethod.
    positionInfoText.setMovementMethod(LinkMovementMethod.getInstance());
    positionInfoText.setHighlightColor(ContextCompat.getColor(this, R.color
        .color_00000000));
  }

  /**
   * Each call makes new fragments and new adapters for both pagers and calls setupPageListener
   * again.
   */
  @Override public void showAssetData(AssetBean data) {
    hideLoadingDialog();
    statusLayout.showContent();
    TabFragmentPagerAdapter fragmentPagerAdapter =
        new TabFragmentPagerAdapter(getSupportFragmentManager());
    // Every upper fragment gets the same AssetBean; only the type index 0, 1 or 2 differs.
    firstMarksFragment = MarksTypeFragment.newInstance(0, data);
    secondMarksFragment = MarksTypeFragment.newInstance(1, data);
    thirdMarksFragment = MarksTypeFragment.newInstance(2, data);
    fragmentPagerAdapter.addFragment(firstMarksFragment);
    fragmentPagerAdapter.addFragment(secondMarksFragment);
    fragmentPagerAdapter.addFragment(thirdMarksFragment);
    marksPager.setAdapter(fragmentPagerAdapter);
    setupPageListener();

    // Tab titles for the three lower pages, matched by position to list fragment types 0, 1 and 2.
    String[] titles = new String[] { "持有中", "已结束", "申请中" };
    TabFragmentPagerAdapter fragmentPagerAdapter1 =
        new TabFragmentPagerAdapter(getSupportFragmentManager(), titles);
    firstListFragment = MarksTypeListFragment.newInstance(0);
    secondListFragment = MarksTypeListFragment.newInstance(1);
    thirdListFragment = MarksTypeListFragment.newInstance(2);
    fragmentPagerAdapter1.addFragment(firstListFragment);
    fragmentPagerAdapter1.addFragment(secondListFragment);
    fragmentPagerAdapter1.addFragment(thirdListFragment);
    marksListPager.setAdapter(fragmentPagerAdapter1);
    marksListPager.setOffscreenPageLimit(3);
    // The tabs take their titles and selection from the lower pager, so the tabs and the lower
    // pages stay in step.
    tabLayout.setupWithViewPager(marksListPager);
    marksListPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override public void onPageScrolled(int i, float v, int i1) {
      }

      // Same banner rule as the upper listener, seen from the lower side; listPageIndex is stored
      // after the check so the upper listener reads the latest page.
      @Override public void onPageSelected(int i) {
        if (i == 0 && markType == 0) {
          positionInfoLayout.setVisibility(View.VISIBLE);
          VdsAgent.onSetViewVisibility(positionInfoLayout, View.VISIBLE);
          marksListPager.setPadding(0, 0, 0, getResources().getDimensionPixelOffset(R.dimen
              ._60dp));
        }
        else {
          positionInfoLayout.setVisibility(View.GONE);
          VdsAgent.onSetViewVisibility(positionInfoLayout, View.GONE);
          marksListPager.setPadding(0, 0, 0, 0);
        }
        listPageIndex = i;
      }

      @Override public void onPageScrollStateChanged(int i) {
      }
    });
  }

  @Override public void showErrorView() {
    // Leaves the loading dialog alone; only showAssetData hides it.
    statusLayout.showError();
  }

  /**
   * Clickable span drawn in the paint's link colour without an underline; its own onClick only
   * calls VdsAgent, so the tap action comes from subclasses such as the one in initInfoText.
   */
  class LinkSpan extends ClickableSpan {

    public LinkSpan() {
    }

    @Override public void updateDrawState(TextPaint ds) {
      ds.setColor(ds.linkColor);
      ds.setUnderlineText(false);
    }

    @Override @Instrumented public void onClick(View widget) {
      VdsAgent.onClick(this, widget);
    }
  }
}
