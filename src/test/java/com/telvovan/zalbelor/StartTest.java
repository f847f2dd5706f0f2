package com.telvovan.zalbelor;

import android.app.Activity;
import android.support.v4.view.ViewPager;

import com.telvovan.zalbelor.ui.activity.FirstActivity;
import com.telvovan.zalbelor.ui.activity.MainActivity;
import com.telvovan.zalbelor.ui.fragment.DiscoveryFragment;
import com.telvovan.zalbelor.ui.fragment.HomeFragment;
import com.telvovan.zalbelor.ui.fragment.ProjectsFragment;
import com.telvovan.zalbelor.ui.fragment.UserCenterFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** The start: launcher, guide on first use, main screen with its four tabs; later starts skip the guide. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void firstUseGoesThroughTheGuideToTheFourMainTabs() {
        List<String> path = new ArrayList<>();
        Activity main = AppStart.toMainScreen(path);
        assertEquals(Arrays.asList("FirstActivity", "GuideActivity", "MainActivity"), path);

        ViewPager tabs = main.findViewById(R.id.vp_FragmentContainer);
        assertEquals(4, tabs.getAdapter().getCount());
        List<Class<?>> pages = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            tabs.setCurrentItem(i, false);
            pages.add(((android.support.v4.app.FragmentPagerAdapter) tabs.getAdapter()).getItem(i).getClass());
        }
        assertEquals(Arrays.<Class<?>>asList(HomeFragment.class, ProjectsFragment.class,
                DiscoveryFragment.class, UserCenterFragment.class), pages);
    }

    @Test
    public void aSecondStartGoesStraightToTheMainScreen() {
        AppStart.toMainScreen(new ArrayList<String>());
        Activity again = Robolectric.buildActivity(FirstActivity.class).setup().get();
        assertEquals(MainActivity.class.getName(),
                AppStart.nextScreen(again, 10).getComponent().getClassName());
    }
}
