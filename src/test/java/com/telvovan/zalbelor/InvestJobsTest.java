package com.telvovan.zalbelor;

import android.app.Activity;
import android.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.telvovan.zalbelor.model.bean.XplanListBean;
import com.telvovan.zalbelor.preferences.AppPreferences;
import com.telvovan.zalbelor.ui.activity.AutoTenderActivity;
import com.telvovan.zalbelor.ui.activity.AutoTenderRecordActivity;
import com.telvovan.zalbelor.ui.activity.AutoTenderToBeReceivedListActivity;
import com.telvovan.zalbelor.ui.activity.InvestCallbackResultAct;
import com.telvovan.zalbelor.ui.activity.LoginOrRegFlowActivity;
import com.telvovan.zalbelor.ui.activity.ProjectBuyActivity;
import com.telvovan.zalbelor.ui.activity.ProjectDetailActivity;
import com.telvovan.zalbelor.ui.activity.SmartServiceLendActivity;
import com.telvovan.zalbelor.ui.activity.XplanProjectPayFlowActivity;
import com.telvovan.zalbelor.ui.fragment.GrowthTaskFragment;
import com.telvovan.zalbelor.ui.fragment.NewerTaskFragment;
import com.telvovan.zalbelor.ui.fragment.PopularEvaluationFragment;
import com.telvovan.zalbelor.ui.fragment.ProjectListFragment;
import com.telvovan.zalbelor.ui.fragment.SmartServiceFragment;
import com.telvovan.zalbelor.ui.fragment.TransferInListFragment;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Investing (jobs 21-26): home page, project lists and calculator, project detail, buy, smart
 * service, auto tender; each reached from the app's start with the server stand-in as its host.
 */
@RunWith(RobolectricTestRunner.class)
public class InvestJobsTest {

    /** One stand-in for the class: the app builds its Retrofit once, with the host it then has. */
    @ClassRule
    public static final AppStart.Server server = new AppStart.Server();
    private Activity main;

    @Before
    public void start() {
        // the preferences object outlives one test: start each as a guest, as after log out
        AppStart.prefs().clearAll();
        server.host();
        main = AppStart.mainScreen();
    }

    @Test
    public void job21HomeShowsTheRecommendedProjectNoticeAndTasks() {
        AppStart.waitFor(main, "新手专享7天");
        ViewPager tabs = main.findViewById(R.id.vp_FragmentContainer);
        Fragment home = ((FragmentPagerAdapter) tabs.getAdapter()).getItem(0);
        List<String> texts = AppStart.texts(home.getView());
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList(
                "12月20日凌晨2:00-4:00系统升级", "新手专享7天", "8.0 %", "每日签到", "去签到")));
        List<Class<?>> parts = new ArrayList<>();
        for (Fragment part : home.getChildFragmentManager().getFragments()) {
            parts.add(part.getClass());
        }
        assertTrue(parts.toString(), parts.containsAll(Arrays.asList(NewerTaskFragment.class,
                PopularEvaluationFragment.class, GrowthTaskFragment.class)));
    }

    @Test
    public void job22ProjectListsShowTheGoodsOnSaleAndTheCalculatorComputesInterest() {
        Activity projects = projectTab(1, "散标 A2026120501");
        assertTrue(page(projects, 1) instanceof ProjectListFragment);
        List<String> bids = AppStart.texts(page(projects, 1).getView());
        assertTrue(bids.toString(), bids.contains("9.0%") && bids.contains("散标 A2026120502")
                && !bids.contains("散标 A2026112803"));
        Activity transfers = projectTab(2, "债转 Z2026121001");
        assertTrue(page(transfers, 2) instanceof TransferInListFragment);

        projects.findViewById(R.id.iv_RateCumputer).performClick();
        AppStart.settle(5);
        View calculator = ((DialogFragment) projects.getFragmentManager().findFragmentByTag("1"))
                .getDialog().getWindow().getDecorView();
        ((EditText) calculator.findViewById(R.id.et_RateOfReturn)).setText("8");
        ((EditText) calculator.findViewById(R.id.et_ProjectDuration)).setText("12");
        ((EditText) calculator.findViewById(R.id.et_AmountOfMoney)).setText("10000");
        // 10,000 at 8 % a year for 12 months, interest monthly and the principal at the end
        assertEquals("800.0", ((TextView) calculator.findViewById(R.id.tv_ExpectedMoney)).getText().toString());
    }

    @Test
    public void job23TappingAListedBidOpensItsDetail() {
        Activity detail = tapFirstGoods(projectTab(1, "散标 A2026120501"), 1);
        assertEquals(ProjectDetailActivity.class, detail.getClass());
        AppStart.waitFor(detail, "散标 A2026120501");
        List<String> texts = AppStart.texts(detail);
        assertTrue(texts.toString(), texts.contains("项目详情") && texts.contains("9.0%")
                && texts.contains("等额本息"));
    }

    @Test
    public void job24BuyingFromTheBalanceEndsOnTheResultScreen() {
        logIn();
        Activity buy = AppStart.route(main, "telvovan://app/projectBuy?goodsId=B2001&goodsType=BIDDING",
                new ArrayList<String>());
        assertEquals(ProjectBuyActivity.class, buy.getClass());
        AppStart.waitFor(buy, "散标 A2026120501");
        AppStart.waitFor(buy, "可用余额 1,200.50元");
        ((EditText) buy.findViewById(com.renrun.aphone.app.R.id.et_BuyAmount)).setText("1000");
        buy.findViewById(com.renrun.aphone.app.R.id.btn_BuyRightnow).performClick();
        Activity pay = AppStart.next(buy);
        assertEquals(XplanProjectPayFlowActivity.class, pay.getClass());
        assertTrue(AppStart.texts(pay).contains("当前账户余额1,200.50元"));
        pay.findViewById(R.id.btn_ConfirmPay).performClick();
        Activity result = AppStart.next(pay);
        assertEquals(InvestCallbackResultAct.class, result.getClass());
        assertTrue(AppStart.texts(result).contains("出借成功"));
    }

    @Test
    public void buyAmountMustLeaveAtLeast500OrNothing() {
        logIn();
        Activity buy = AppStart.route(main, "telvovan://app/projectBuy?goodsId=B2002&goodsType=BIDDING",
                new ArrayList<String>());
        AppStart.waitFor(buy, "88,000.00");
        EditText amount = buy.findViewById(com.renrun.aphone.app.R.id.et_BuyAmount);
        View buyButton = buy.findViewById(com.renrun.aphone.app.R.id.btn_BuyRightnow);
        // 88,000 remain: leaving 200 is refused, as is buying nothing
        amount.setText("87800");
        buyButton.performClick();
        assertEquals("[剩余出借金额-输入金额]须大于等于500或等于0", ShadowToast.getTextOfLatestToast());
        amount.setText("0");
        buyButton.performClick();
        assertEquals("投标金额不能等于0", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void job25SmartServiceOffersLeadToTheLendScreen() {
        logIn();
        Activity projects = projectTab(0, "智能投标");
        Fragment smart = page(projects, 0);
        assertTrue(smart instanceof SmartServiceFragment);
        TextView firstRate = smart.getView().findViewById(R.id.tv_recommend_first_rate);
        AppStart.waitFor(() -> "8.0".equals(firstRate.getText().toString()));
        // the first offer is the stand-in's shortest X-plan goods: 7 days at 8.0 %
        assertEquals("8.0", firstRate.getText().toString());
        smart.getView().findViewById(R.id.rl_recommend_first).performClick();
        smart.getView().findViewById(R.id.tv_author).performClick();
        Activity lend = AppStart.next(projects);
        assertEquals(SmartServiceLendActivity.class, lend.getClass());
        assertEquals(7, lend.getIntent().getIntExtra("lendTime", 0));
        assertTrue(AppStart.texts(lend).contains("授权智能投标"));
    }

    @Test
    public void job26AutoTenderSettingRecordAndReminderOpen() {
        logIn();
        Activity setting = AppStart.route(main, "telvovan://app/mine/autoBIdSetting", new ArrayList<String>());
        assertEquals(AutoTenderActivity.class, setting.getClass());
        assertTrue(AppStart.texts(setting).contains("预约自动投标"));
        setting.findViewById(R.id.tv_operate_record).performClick();
        Activity record = AppStart.next(setting);
        assertEquals(AutoTenderRecordActivity.class, record.getClass());
        assertTrue(AppStart.texts(record).contains("投标开启和关闭记录"));
        Activity reminder = AppStart.route(main, "telvovan://app/mine/autoBIdManager", new ArrayList<String>());
        assertEquals(AutoTenderToBeReceivedListActivity.class, reminder.getClass());
        assertTrue(AppStart.texts(reminder).contains("自动投标"));
    }

    /** Logs the seeded lender in through the login flow's own presenter, as its password step does. */
    private void logIn() {
        LoginOrRegFlowActivity login = Robolectric.buildActivity(LoginOrRegFlowActivity.class).setup().get();
        login.getRegisterPresenter().login("13800000001", "Passw0rd1", "", true);
        AppStart.waitFor(() -> AppPreferences.getInstance(login).isLoggedIn());
        assertTrue(AppPreferences.getInstance(login).isLoggedIn());
    }

    /** The projects tab at a sub-tab, through the route a link or push opens it with. */
    private Activity projectTab(int position, String shown) {
        Activity screen = AppStart.route(main, "telvovan://app/main?page=project&position=" + position,
                new ArrayList<String>());
        AppStart.waitFor(screen, shown);
        return screen;
    }

    private static Fragment page(Activity screen, int position) {
        ViewPager pages = screen.findViewById(R.id.viewpager);
        return ((FragmentStatePagerAdapter) pages.getAdapter()).getItem(position);
    }

    /** Taps the first goods row of a list sub-tab and opens the screen it starts. */
    private static Activity tapFirstGoods(Activity screen, int position) {
        ListView list = page(screen, position).getView().findViewById(com.renrun.aphone.app.R.id.lv_ProjectsList);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i) instanceof XplanListBean) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, list.getAdapter().getItemId(i));
                break;
            }
        }
        return AppStart.next(screen);
    }
}
