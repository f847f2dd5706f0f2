/*
 * Shows the theme skin screen: a default theme tile plus a three-column grid of VIP themes, each
 * of which opens a preview screen. The selected skin is read from AppPreferences, where 0 marks
 * the default theme and shows the in-use badge on the default tile. currentTheme caches the value
 * last seen. onResume compares it with the stored value, so a choice made on the preview screen
 * redraws the grid and badge when the user returns. No presenter is used.
 */
package com.telvovan.zalbelor.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.telvovan.zalbelor.R;
import com.telvovan.zalbelor.base.AppBaseActivity;
import com.telvovan.zalbelor.preferences.AppPreferences;
import com.telvovan.zalbelor.ui.ActivityNavigator;
import com.telvovan.zalbelor.ui.adapter.VipThemeAdapter;

/**
 * 主题换肤Activity
 */

public class ThemeSkinActivity extends AppBaseActivity<Object> {

    private ImageView themeDefaultView;
    private ImageView defaultUsingView;
    private RecyclerView vipThemeList;

    private VipThemeAdapter vipThemeAdapter;
    private int currentTheme;

    private boolean enabled = true;

    @Override
    protected Object createPresenter() {
        // No presenter here; the screen reads only from AppPreferences and opens other screens
        // through ActivityNavigator.
        return null;
    }

    @Override
    protected void initVariables() {

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_theme_skin;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        TextView titleNameView = (TextView) findViewFromLayout(com.renrun.aphone.app.R.id.tv_TitleName);
        titleNameView.setText("主题换肤");
        ImageView backView = (ImageView) findViewFromLayout(com.renrun.aphone.app.R.id.iv_Left);
        themeDefaultView = (ImageView) findViewFromLayout(R.id.iv_theme_default);
        defaultUsingView = (ImageView) findViewFromLayout(R.id.iv_default_using);
        vipThemeList = (RecyclerView) findViewFromLayout(R.id.rc_vip_theme);

        // The badge is visible only when the stored skin is 0, the default theme.
        if (AppPreferences.getInstance(mContext).getUserThemeSkin() == 0) {
            defaultUsingView.setVisibility(View.VISIBLE);
        } else {
            defaultUsingView.setVisibility(View.GONE);
        }
        // Cached for the comparison in onResume.
        currentTheme = AppPreferences.getInstance(mContext).getUserThemeSkin();
        initRecyclerView();


        // One listener serves both the default tile and the back arrow. It branches on the clicked
        // view's id, and any other id does nothing.
        View.OnClickListener listener = createThemeClickListener();
        themeDefaultView.setOnClickListener(listener);
        backView.setOnClickListener(listener);
    }

    private View.OnClickListener createThemeClickListener() {
        return new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                switch (view.getId()) {
                    case R.id.iv_theme_default:

                        // The default theme is opened as unlocked and at position 0.
                        ActivityNavigator.openThemeSkinPreview(ThemeSkinActivity.this, false, 0);
                        break;
                    case com.renrun.aphone.app.R.id.iv_Left:
                        finish();
                        break;
                }
            }
        };
    }

    private void initRecyclerView() {
        // Three themes per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 3);
        vipThemeAdapter = new VipThemeAdapter(mContext);
        vipThemeList.setLayoutManager(gridLayoutManager);
        vipThemeList.setAdapter(vipThemeAdapter);
        vipThemeAdapter.setItemClickListener(new VipThemeAdapter.IItemClickListener() {
            @Override
            public void onItemClick(int position) {
                int vipLevel = AppPreferences.getInstance(mContext).getVipLevel();
                // A theme is locked when its position is above the user's VIP level. With level 2,
                // position 2 is open and position 3 is locked. The preview opens either way; only
                // the flag differs.
                boolean isLocked = vipLevel < position;
                ActivityNavigator.openThemeSkinPreview(ThemeSkinActivity.this, isLocked, position);
            }
        });
        vipThemeList.setNestedScrollingEnabled(false);
        vipThemeList.setHasFixedSize(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read again on every resume. When it equals currentTheme, nothing is redrawn.
        int userThemeSkin = AppPreferences.getInstance(mContext).getUserThemeSkin();
        if (userThemeSkin != currentTheme) {
            // Redraws the grid so its items reflect the newly stored skin, then updates the
            // default badge with the same 0 rule as initViews.
            vipThemeAdapter.notifyDataSetChanged();
            if (userThemeSkin == 0) {
                defaultUsingView.setVisibility(View.VISIBLE);
            } else {
                defaultUsingView.setVisibility(View.GONE);
            }
            currentTheme = userThemeSkin;
        }
    }
}
