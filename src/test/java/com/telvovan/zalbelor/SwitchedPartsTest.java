/*
 * Each test signs the seed user in on a fresh main screen, then reaches one part that the server's
 * switches turn on, using tab changes and taps the way a user would. Server data arrives
 * asynchronously, so checks poll with AppStart.waitFor or let the looper run with AppStart.settle
 * before they read texts. View lookup by text (find, rowOf, tapAsset, dialogOf, listed) comes from
 * the other job tests. Coupon lists are RecyclerViews, which only bind rows near the visible
 * range, so the helpers scroll row by row before they search or collect texts.
 */
package com.telvovan.zalbelor;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.telvovan.zalbelor.ui.activity.AssetInoutListActivity;
import com.telvovan.zalbelor.ui.activity.ChestActivity;
import com.telvovan.zalbelor.ui.activity.CouponMatchProjectActivity;
import com.telvovan.zalbelor.ui.fragment.SmartServiceFragment;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.telvovan.zalbelor.HoldingsJobsTest.assertShows;
import static com.telvovan.zalbelor.HoldingsJobsTest.dialogOf;
import static com.telvovan.zalbelor.HoldingsJobsTest.find;
import static com.telvovan.zalbelor.HoldingsJobsTest.rowOf;
import static com.telvovan.zalbelor.HoldingsJobsTest.tapAsset;
import static com.telvovan.zalbelor.MoneyJobsTest.listed;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The parts the server's switches show (seed.json's complianceConfig): the chest entrance of the
 * account tab (sgimp), the chest of the smart-service tab (sgilp) and the compensation type of the
 * fund flow (scf), each reached from the start by the signed-in seed user.
 */
@RunWith(RobolectricTestRunner.class)
public class SwitchedPartsTest {

    /** One stand-in for the class: the app builds its Retrofit once, with the host it then has. */
    @ClassRule
    public static final AppStart.Server server = new AppStart.Server();
    /**
     * The signed-in main screen built in signedIn; each test's taps start from it.
     */
    private Activity main;

    @Before
    public void signedIn() {
        // Clearing the preferences drops an earlier test's sign-in; host() follows because the
        // host is itself one of the app's preferences (mm_host) and clearAll removes it too.
        AppStart.prefs().clearAll();
        server.host();
        main = AppStart.mainScreen();
        AppStart.signIn(main);
        // the login screen closed: the main screen comes back to the front
        ShadowInstrumentation.getInstrumentation().callActivityOnPause(main);
        ShadowInstrumentation.getInstrumentation().callActivityOnResume(main);
        // settle lets the work started by the resume finish; forgetStartedScreens then drops the
        // screens recorded so far, so the screen a test next looks for is one that its own taps
        // start.
        AppStart.settle(10);
        AppStart.forgetStartedScreens();
    }

    /**
     * sgimp: the account tab's chest counts the stored usable coupons; it lists them, and a
     * coupon's 去使用 lists the goods on sale whose term it fits.
     */
    @Test
    public void chestEntranceListsTheCouponsAndTheGoodsOneFits() {
        // Position 3 is the UserCenterFragment page, the account tab.
        tab(3);
        RecyclerView grid = main.findViewById(R.id.rv_asset_manage);
        // The "4张可用" count comes from server data, so the test polls for it instead of reading it
        // once.
        assertTrue(AppStart.waitFor(() -> AppStart.texts(grid).contains("4张可用")));
        Activity chest = tapAsset(main, "百宝箱");
        assertEquals(ChestActivity.class, chest.getClass());
        AppStart.waitFor(chest, "出借抵扣券");
        List<String> coupons = chestTexts(chest);
        // The texts collected are given as the failure message, so a failing run shows what the
        // chest actually listed.
        assertTrue(coupons.toString(), coupons.containsAll(Arrays.asList("出借抵扣券", "年末抵扣券", "加息券")));
        assertFalse(coupons.contains("夏日抵扣券"));

        // tv_item_use is the row's 去使用 action; chestRow scrolls first so that the row is bound
        // before it is searched.
        chestRow(chest, "年末抵扣券").findViewById(R.id.tv_item_use).performClick();
        Activity goods = AppStart.next(chest);
        assertEquals(CouponMatchProjectActivity.class, goods.getClass());
        // The goods list must show the 90-day service and leave out the 30-day one, so only goods
        // whose term the coupon fits are listed.
        assertShows(goods, "智投工具服务", "智选服务90天");
        assertFalse(AppStart.texts(goods).contains("智选服务30天"));
    }

    /** sgilp: the smart-service tab's chest opens the chest; a coupon of the kind not put first is refused. */
    @Test
    public void smartServiceChestOpensTheChest() {
        // Position 1 is the ProjectsFragment page; the SmartServiceFragment is the first page of
        // its own inner pager.
        tab(1);
        ViewPager pages = main.findViewById(R.id.viewpager);
        Fragment smart = ((FragmentStatePagerAdapter) pages.getAdapter()).getItem(0);
        assertTrue(smart instanceof SmartServiceFragment);
        View icon = smart.getView().findViewById(R.id.iv_chest);
        // The chest icon becomes visible only once the server's switch has taken effect, so the
        // test waits for VISIBLE before it taps.
        assertTrue(AppStart.waitFor(() -> icon.getVisibility() == View.VISIBLE));
        icon.performClick();
        Activity chest = AppStart.next(main);
        assertEquals(ChestActivity.class, chest.getClass());
        // The chest opens with the 优先使用抵扣让利 option shown, which the next step relies on.
        assertShows(chest, "优先使用抵扣让利", "出借抵扣券");

        // With that option on, using a 加息券 must open a refusal dialog instead of using the coupon.
        chestRow(chest, "加息券").findViewById(R.id.tv_item_use).performClick();
        AppStart.settle(2);
        assertTrue(AppStart.texts(dialogOf(chest)).contains("您当前已开启优先使用抵扣让利，您可以调整本页面底部开关后使用本福利。"));
    }

    /** scf: the fund flow's filter offers 补偿金, and picking it lists the stored compensation alone. */
    @Test
    public void fundFlowListsTheCompensation() {
        tab(3);
        Activity flow = tapAsset(main, "资金流水");
        assertEquals(AssetInoutListActivity.class, flow.getClass());
        ListView list = flow.findViewById(R.id.lv_AssetInoutList);
        // Waiting for 充值 confirms that the unfiltered list has loaded, so its absence after
        // filtering shows that the filter took effect.
        assertTrue(AppStart.waitFor(() -> listed(list).contains("充值")));
        flow.findViewById(com.renrun.aphone.app.R.id.tv_Right).performClick();
        // Running the main looper lets the filter popup show, so getLatestPopupWindow returns it.
        ShadowLooper.idleMainLooper();
        PopupWindow filter = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View compensation = find(filter.getContentView(), "补偿金");
        // If 补偿金 is missing, the failure message lists the popup's texts.
        assertTrue(AppStart.texts(filter.getContentView()).toString(), compensation != null);
        compensation.performClick();
        assertTrue(AppStart.waitFor(() -> listed(list).contains("平台补偿金")));
        // The filtered list must show a 6.66 total and one +6.66 compensation row.
        assertTrue(listed(list).toString(), listed(list).containsAll(Arrays.asList("总计：", "6.66", "补偿金", "+6.66")));
        assertFalse(listed(list).contains("充值"));
    }

    // ---- a user's taps ----

    private void tab(int position) {
        ((ViewPager) main.findViewById(R.id.vp_FragmentContainer)).setCurrentItem(position, false);
        // A tab loads its data when it is selected, so settle lets that finish before the test
        // reads it.
        AppStart.settle(10);
    }

    /** Scrolls the chest's coupons until a row shows text; that row. */
    private static View chestRow(Activity chest, String text) {
        RecyclerView list = chest.findViewById(R.id.rl_chest);
        // Rows are scrolled into view one position at a time, because find only searches the rows
        // the list has bound.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            AppStart.settle(1);
            // rowOf returns the whole row holding the text, so that its own buttons can be tapped.
            if (find(list, text) != null) return rowOf(list, text);
        }
        // If no row shows the text after every position has been scrolled to, the test fails here.
        throw new AssertionError("no coupon shows " + text);
    }

    /** The texts of the chest's coupons, as the user scrolls through them. */
    private static List<String> chestTexts(Activity chest) {
        RecyclerView list = chest.findViewById(R.id.rl_chest);
        List<String> texts = new ArrayList<>();
        // Rows visible across several scroll steps are added more than once; the callers only
        // check containment, so repeated texts do no harm.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            AppStart.settle(1);
            texts.addAll(AppStart.texts(list));
        }
        return texts;
    }
}
