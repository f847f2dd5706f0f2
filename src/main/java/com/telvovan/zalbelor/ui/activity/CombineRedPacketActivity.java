/*
 * Hosts a two-step red packet combining flow in a single fragment container. The packet bean
 * arrives as the "input_bean" intent extra and is handed on to both fragments. The combine
 * fragment is placed first. showConfirmFragment swaps in the confirm fragment on the back stack
 * and changes the title bar. When that step is popped, the back stack listener finds the combine
 * fragment visible again and restores its title through updateTitle.
 */
package com.telvovan.zalbelor.ui.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvovan.zalbelor.R;
import com.telvovan.zalbelor.base.AppBaseActivity;
import com.telvovan.zalbelor.model.bean.InterestPacketBean;
import com.telvovan.zalbelor.ui.ActivityNavigator;
import com.telvovan.zalbelor.ui.FragmentNavigator;
import com.telvovan.zalbelor.ui.fragment.CombineRedPacketFragment;
import com.telvovan.zalbelor.ui.fragment.ConfirmCombineRedOacketFragment;

import java.io.Serializable;
import java.util.List;

public class CombineRedPacketActivity extends AppBaseActivity {

    private InterestPacketBean interestPacket;

    private TextView titleName;
    private TextView titleRight;

    private FragmentManager fragmentManager;

    @Override
    protected void initVariables() {
        interestPacket = (InterestPacketBean)getIntent().getSerializableExtra("input_bean");
        fragmentManager = getSupportFragmentManager();
        // Registered here, ahead of initViews, so the pop back from the confirm step is observed.
        fragmentManager.addOnBackStackChangedListener(createBackStackListener());
    }

    @Override
    protected Object createPresenter() {
        return null;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_combine_red_packet;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // initTitleBar must run first: showCombineFragment calls updateTitle, which writes to
        // titleName and titleRight.
        initTitleBar();

        showCombineFragment();
    }

    private void initTitleBar() {
        titleName = findViewFromLayout(R.id.tv_TitleName);

        ImageView back = findViewFromLayout(R.id.iv_Left);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes through onBackPressed like the system back key, so both take the same path,
                // including popping the confirm step off the back stack.
                onBackPressed();
            }
        });

        titleRight = findViewFromLayout(R.id.tv_Right);
        titleRight.setText("合成说明");
        titleRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityNavigator.openWebPage(mContext,"https://mobile.example/" + mRes.getString(R.string.web_redpacket_instructions));
            }
        });
    }

    private void showCombineFragment() {
        Bundle bundle = new Bundle();
        bundle.putSerializable("input_bean",interestPacket);

        // The title is set before the fragment is placed, since the back stack listener only fires
        // on later back stack changes.
        updateTitle();
        // Uses replaceFragment, whereas the confirm step uses the back-stack variant, which is
        // what lets back return here.
        FragmentNavigator.replaceFragment(fragmentManager,CombineRedPacketFragment.class,R.id.fl_FragmentContainer,bundle);
    }

    /**
     * Switches to the confirm step with the chosen total rate and packet ids; the title changes
     * made here are undone by the back stack listener when this step is popped.
     */
    public void showConfirmFragment(double totalRate,List<String> ids) {
        titleName.setText("合并确定");
        titleRight.setVisibility(View.GONE);

        Bundle bundle = new Bundle();
        bundle.putSerializable("input_bean",interestPacket);
        bundle.putSerializable("input_rate",totalRate);
        // The cast succeeds only when the given list's class implements Serializable, such as
        // ArrayList; otherwise it throws ClassCastException.
        bundle.putSerializable("input_ids",(Serializable)ids);

        FragmentNavigator.replaceFragmentWithBackStackAndReturn(fragmentManager,ConfirmCombineRedOacketFragment.class,R.id.fl_FragmentContainer,bundle);
    }

    private void updateTitle() {
        // An already combined packet shows a detail title with the instructions link hidden;
        // otherwise the link is shown, which also reverses the hiding done by showConfirmFragment.
        if (interestPacket.composited) {
            titleName.setText("合并活动券详情");
            titleRight.setVisibility(View.GONE);
        } else {
            titleName.setText("合并活动券");
            titleRight.setVisibility(View.VISIBLE);
        }
    }

    private FragmentManager.OnBackStackChangedListener createBackStackListener() {
        return new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                // Finds the combine fragment by its simple class name, so it is found only if it
                // was added under that tag; the visibility check skips the change caused by
                // pushing the confirm step, when the combine fragment is no longer shown.
                CombineRedPacketFragment packetFragment = (CombineRedPacketFragment)fragmentManager.findFragmentByTag(CombineRedPacketFragment.class.getSimpleName());
                if (packetFragment != null) {
                    if (titleName != null && packetFragment.isVisible()) {
                        updateTitle();
                    }
                }
            }
        };
    }

}
