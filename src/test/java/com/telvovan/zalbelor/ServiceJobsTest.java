package com.telvovan.zalbelor;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.hyphenate.chat.ChatClient;
import com.hyphenate.chat.EMClient;
import com.telvovan.zalbelor.model.bean.ChatMsgBean;
import com.telvovan.zalbelor.ui.ActivityNavigator;
import com.telvovan.zalbelor.ui.activity.AllEvaluationActivity;
import com.telvovan.zalbelor.ui.activity.ChatActivity;
import com.telvovan.zalbelor.ui.activity.CustomerLeaveMsgActivity;
import com.telvovan.zalbelor.ui.activity.EvaluationActivity;
import com.telvovan.zalbelor.ui.activity.ExclusiveInterestActivity;
import com.telvovan.zalbelor.ui.activity.FeedbackActivity;
import com.telvovan.zalbelor.ui.activity.GuessQAActivity;
import com.telvovan.zalbelor.ui.activity.LoginConfirmActivity;
import com.telvovan.zalbelor.ui.activity.MessageCenterActivity;
import com.telvovan.zalbelor.ui.activity.MessageDetailListActivity;
import com.telvovan.zalbelor.ui.activity.MessageSwitchActivity;
import com.telvovan.zalbelor.ui.activity.MyEvaluationActivity;
import com.telvovan.zalbelor.ui.activity.PicGalleryActivity;
import com.telvovan.zalbelor.ui.activity.TelephoneBookingActivity;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Engagement and service: the mine tab, the message centre, customer service and its
 * chat, the exclusive advisor, help and feedback, borrower evaluations, discovery and the borrow
 * hand-off, each reached from the start as a user does, with the server stand-in answering.
 */
@RunWith(RobolectricTestRunner.class)
public class ServiceJobsTest {

    /** One server for the class: the app's Retrofit keeps the first host it was given. */
    @ClassRule
    public static final AppStart.Server server = new AppStart.Server();
    private final List<String> path = new ArrayList<>();

    /**
     * The stored preferences outlive a test (AppPreferences keeps them), and so does the chat's
     * login, so each starts clean.
     */
    @Before
    public void pointTheAppAtTheServer() {
        AppStart.prefs().clearAll();
        EMClient.getInstance().logout(true);
        server.host();
    }

    /**
     * A guest's mine tab offers borrowing and lending beside its menu; after logging in it
     * shows the account and the VIP upgrade pop-up, which opens the member centre and, put away for
     * good, stays away; the 我要借钱 entry opens the borrow page.
     */
    @Test
    public void theMineTabShowsTheLoggedInAccountAndItsVipPopUp() {
        Activity guestMain = AppStart.mainScreen();
        Fragment guest = tab(guestMain, 3);
        assertTrue(AppStart.texts(guest.getView()).containsAll(Arrays.asList("我要借款", "我要出借", "账户设置", "消息中心",
                "客服中心", "问卷调查", "专属权益", "充值提现记录")));
        guest.getView().findViewById(R.id.btn_lend).performClick();
        assertEquals(LoginConfirmActivity.class.getName(), AppStart.nextScreen(guestMain, 0).getComponent().getClassName());

        Activity main = loggedInMainScreen();
        Fragment mine = tab(main, 3);
        AppStart.waitFor(() -> AppStart.texts(mine.getView()).contains("1,200.50")
                && mine.getChildFragmentManager().findFragmentByTag("VipLevelUpgradeDlg") != null);
        assertTrue(AppStart.texts(mine.getView()).containsAll(Arrays.asList("1,200.50", "资产持仓", "3天后有回款")));
        assertTrue(dialogTexts(mine.getChildFragmentManager(), "VipLevelUpgradeDlg").contains("查看VIP奖励"));
        AppStart.forgetStartedScreens();
        Dialog vip = ((DialogFragment) mine.getChildFragmentManager().findFragmentByTag("VipLevelUpgradeDlg")).getDialog();
        ((CheckBox) vip.findViewById(R.id.cb_NoShowDialog)).setChecked(true);
        vip.findViewById(R.id.btn_LookVipAward).performClick();
        assertEquals("https://mobile.lender.example/h5/vip?container=1", AppStart.nextScreen(main, 0).getStringExtra("requestURL"));

        tapText(mine.getView().findViewById(R.id.rv_asset_manage), "我要借钱");
        assertEquals("https://mobile.lender.example/h5/borrow?container=1", AppStart.nextScreen(main, 0).getStringExtra("requestURL"));

        AppStart.settle(10);
        tab(main, 0);
        tab(main, 3);
        AppStart.settle(20);
        assertNull(mine.getChildFragmentManager().findFragmentByTag("VipLevelUpgradeDlg"));
    }

    /** The mine tab's message icon opens the centre, its system notices and its settings. */
    @Test
    public void theMessageCentreShowsEachCategorysNewestMessageAndOpensItsList() {
        Activity main = loggedInMainScreen();
        tab(main, 3).getView().findViewById(R.id.iv_MessageCenter).performClick();
        Activity centre = AppStart.open(AppStart.nextScreen(main, 0), path);
        assertTrue(centre instanceof MessageCenterActivity);
        AppStart.waitFor(centre, "系统升级公告");
        assertTrue(AppStart.texts(centre).containsAll(Arrays.asList("消息中心", "系统公告", "系统升级公告",
                "我的消息", "回款到账", "精选活动", "年末出借季", "平台动态", "11月运营报告")));

        centre.findViewById(R.id.rl_SystemNotice).performClick();
        Activity notices = AppStart.open(AppStart.nextScreen(centre, 0), path);
        assertTrue(notices instanceof MessageDetailListActivity);
        AppStart.waitFor(notices, "元旦假期安排");
        assertTrue(AppStart.texts(notices).containsAll(Arrays.asList("系统升级公告", "元旦假期安排")));

        centre.findViewById(R.id.rl_Title).findViewById(R.id.iv_Right).performClick();
        Activity settings = AppStart.open(AppStart.nextScreen(centre, 0), path);
        assertTrue(settings instanceof MessageSwitchActivity);
        AppStart.waitFor(settings, "实时通知");
        assertEquals(Arrays.asList("消息设置提醒", "回款通知", "实时通知", "定时通知"), AppStart.texts(settings));
    }

    /** A category's unread marker goes once its list has been read. */
    @Test
    public void readingTheSystemNoticesClearsTheirUnreadMarker() {
        Activity main = AppStart.mainScreen();
        Activity centre = AppStart.route(main, "telvovan://app/messageCenter", path);
        View marker = centre.findViewById(R.id.rl_SystemNotice).findViewById(R.id.tv_MessageCount);
        AppStart.waitFor(centre, "系统升级公告");
        assertEquals(View.VISIBLE, marker.getVisibility());

        centre.findViewById(R.id.rl_SystemNotice).performClick();
        Activity notices = AppStart.open(AppStart.nextScreen(centre, 0), path);
        AppStart.waitFor(notices, "元旦假期安排");

        Activity again = AppStart.route(main, "telvovan://app/messageCenter", path);
        AppStart.waitFor(again, "系统升级公告");
        assertEquals(View.INVISIBLE, again.findViewById(R.id.rl_SystemNotice).findViewById(R.id.tv_MessageCount).getVisibility());
    }

    /**
     * Customer service lists quick and guessed questions and the common (hot) questions,
     * each of which shows its answer; its chat's AI answers one and takes the user's vote on it.
     */
    @Test
    public void customerServiceOpensTheAiChatWhichAnswersAQuestion() {
        Activity service = AppStart.route(AppStart.mainScreen(), "telvovan://app/customer", path);
        AppStart.waitFor(service, "如何提现");
        assertTrue(AppStart.texts(service).containsAll(Arrays.asList("客服中心", "充值提现", "提现手续费是多少",
                "转人工", "客服热线")));
        tapText(service.findViewById(R.id.rv_quick_questions), "常见问题");
        Activity common = AppStart.open(AppStart.nextScreen(service, 0), path);
        AppStart.waitFor(common, "3. 忘记登录密码怎么办");
        assertEquals(Arrays.asList("1. 提现手续费是多少", "2. 可以提前退出吗", "3. 忘记登录密码怎么办"), AppStart.texts(common));
        tapText(common.findViewById(R.id.rv_questions), "2. 可以提前退出吗");
        Activity answer = AppStart.open(AppStart.nextScreen(common, 0), path);
        assertTrue(answer instanceof GuessQAActivity);
        AppStart.waitFor(answer, "持有满30天的项目可以申请债权转让。");
        assertTrue(AppStart.texts(answer).contains("可以提前退出吗"));

        service.findViewById(R.id.ll_question).performClick();
        Activity chat = AppStart.open(AppStart.nextScreen(service, 0), path);
        // the chat record is read on another thread before the AI agent greets
        AppStart.waitFor(chat, "您好，我是智能客服，请问有什么可以帮您？");
        assertTrue(AppStart.texts(chat).contains("智能客服"));
        ask(chat, "提现手续费是多少");
        AppStart.waitFor(chat, "每月前3笔提现免手续费，之后每笔2元。");
        assertTrue(AppStart.texts(chat).containsAll(Arrays.asList("每月前3笔提现免手续费，之后每笔2元。", "有帮助", "没帮助")));
        RecyclerView messages = chat.findViewById(R.id.rv_content);
        messages.getChildAt(messages.getChildCount() - 1).findViewById(R.id.tv_praise).performClick();
        AppStart.waitFor(() -> "感谢您的评价".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("感谢您的评价", ShadowToast.getTextOfLatestToast());

        // a picture in the chat opens in the gallery, which tells when it cannot be loaded
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ActivityNavigator.openPicGallery(chat, "/sdcard/none.jpg");
        Activity gallery = AppStart.open(AppStart.nextScreen(chat, 0), path);
        assertTrue(gallery instanceof PicGalleryActivity);
        AppStart.waitFor(gallery, "图片加载失败");
        assertEquals(Arrays.asList("图片加载失败"), AppStart.texts(gallery));
    }

    /**
     * The start logs the chat in with the visitor account the server hands out; 转人工, with no
     * agent at work, offers to leave a message, and the chat keeps its messages for the next visit.
     */
    @Test
    public void theChatLogsInTheVisitorAndOffersToLeaveAMessageWhenNoAgentIsAtWork() {
        Activity[] main = new Activity[1];
        String printed = printed(() -> {
            main[0] = AppStart.mainScreen();
            AppStart.waitFor(ChatClient.getInstance()::isLoggedInBefore);
        });
        String visitor = AppStart.prefs().getString("hx_user_name", "");
        assertTrue(visitor.startsWith("imvisitor"));
        assertTrue(printed, printed.contains("[chat] logged in " + visitor + "\n"));

        Activity service = AppStart.route(main[0], "telvovan://app/customer", path);
        AppStart.waitFor(service, "转人工");
        tapText(service.findViewById(R.id.rv_quick_questions), "转人工");
        Activity chat = AppStart.open(AppStart.nextScreen(service, 0), path);
        AppStart.waitFor(chat, "当前为非工作时间，您可以留言，我们会尽快回复。");
        tapView(chat.findViewById(R.id.rv_content), "我要留言");
        assertEquals(CustomerLeaveMsgActivity.class.getName(), AppStart.nextScreen(chat, 0).getComponent().getClassName());

        ActivityNavigator.openChat(main[0], "", "0");
        ChatActivity again = (ChatActivity) AppStart.open(AppStart.nextScreen(main[0], 0), path);
        List<String> kept = new ArrayList<>();
        for (ChatMsgBean message : again.getChatData()) {
            kept.add(message.getMessage());
        }
        assertTrue(kept.contains("当前为非工作时间，您可以留言，我们会尽快回复。"));
    }

    /** A guest's start registers the visitor's chat; logging in then registers the user's own. */
    @Test
    public void loggingInAfterAGuestsStartRegistersTheUsersChatAccount() {
        Activity main = AppStart.mainScreen();
        AppStart.waitFor(ChatClient.getInstance()::isLoggedInBefore);
        String printed = printed(() -> {
            AppStart.signIn(main);
            AppStart.settle(10);
        });
        assertTrue(printed, printed.contains("\"username\":\"im10001\""));
    }

    /** Closing the login page the chat opened, without logging in, leaves the chat with its AI agent. */
    @Test
    public void closingTheChatsLoginPageWithoutLoggingInAsksForNoAgent() {
        Activity main = AppStart.mainScreen();
        AppStart.waitFor(ChatClient.getInstance()::isLoggedInBefore);
        ActivityNavigator.openChat(main, "", "0");
        Activity chat = AppStart.open(AppStart.nextScreen(main, 0), path);
        AppStart.waitFor(chat, "您好，我是智能客服，请问有什么可以帮您？");
        ActivityNavigator.openLoginConfirm(chat, 1001);
        Intent login = AppStart.nextScreen(chat, 0);
        Activity page = AppStart.open(login, path);
        page.findViewById(R.id.iv_close).performClick();
        shadowOf(chat).receiveResult(login, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
        AppStart.settle(10);
        assertFalse(AppStart.texts(chat).toString(), AppStart.texts(chat).contains("当前为非工作时间，您可以留言，我们会尽快回复。"));
    }

    /**
     * A message left is kept by the chat service as a ticket and shows its status, an empty one is
     * refused; rating an agent asks for words first.
     */
    @Test
    public void aLeftMessageIsKeptAndShowsItsStatusAndARatingNeedsText() {
        Activity main = AppStart.mainScreen();
        Activity leave = AppStart.route(main, "telvovan://app/leaveMsg", path);
        leave.findViewById(R.id.btn_leave_msg).performClick();
        assertEquals("留言不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) leave.findViewById(R.id.et_leave_msg)).setText("请回电");
        String printed = printed(() -> {
            leave.findViewById(R.id.btn_leave_msg).performClick();
            ShadowLooper.idleMainLooper();
        });
        assertTrue(printed, printed.contains(" kept {\"content\":\"请回电\""));
        assertTrue(AppStart.texts(leave).containsAll(Arrays.asList("留言成功", "我们将尽快与您沟通，请您耐心等待")));

        Activity rate = AppStart.route(main, "telvovan://app/customerEvaluation?msgId=m1", path);
        rate.findViewById(R.id.tv_submit).performClick();
        assertEquals("请先输入内容", ShadowToast.getTextOfLatestToast());
    }

    /**
     * The mine tab's advisor entry shows the user's advisor, who gets the user's stars once;
     * its phone button books a call, once a callback number is given.
     */
    @Test
    public void theExclusiveAdvisorSheetShowsTheAdvisorAndBooksACall() {
        Activity main = loggedInMainScreen();
        Fragment mine = tab(main, 3);
        mine.getView().findViewById(R.id.tv_exclusive_interest).performClick();
        Activity advisor = AppStart.open(AppStart.nextScreen(main, 0), path);
        assertTrue(advisor instanceof ExclusiveInterestActivity);
        AppStart.waitFor(advisor, "李顾问");
        assertTrue(AppStart.texts(advisor).toString(), AppStart.texts(advisor).containsAll(Arrays.asList("李顾问",
                "张先生您好!", "用心服务每一位出借人", "电话预约", "投诉")));
        ((RatingBar) advisor.findViewById(R.id.rb_score)).setRating(4);
        advisor.findViewById(R.id.tv_submit_star).performClick();
        AppStart.waitFor(() -> "亮星成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("亮星成功", ShadowToast.getTextOfLatestToast());

        advisor.findViewById(R.id.tv_call_customer_service).performClick();
        Activity booking = AppStart.open(AppStart.nextScreen(advisor, 0), path);
        assertTrue(booking instanceof TelephoneBookingActivity);
        assertTrue(AppStart.texts(booking).containsAll(Arrays.asList("电话预约", "13800000001", "09:00-11:00", "提交")));
        EditText phone = booking.findViewById(R.id.et_callback_phone);
        phone.setText("");
        booking.findViewById(R.id.tv_submit).performClick();
        assertEquals("请填写回访电话", ShadowToast.getTextOfLatestToast());
        phone.setText("13912345678");
        Spinner days = booking.findViewById(R.id.sp_date);
        AppStart.waitFor(() -> days.getCount() > 2);
        days.setSelection(2);
        ((Spinner) booking.findViewById(R.id.sp_time)).setSelection(3);
        ShadowLooper.idleMainLooper();
        booking.findViewById(R.id.tv_submit).performClick();
        AppStart.waitFor(() -> "预约成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("预约成功", ShadowToast.getTextOfLatestToast());

        // the stars are kept: the sheet, opened again, shows them and takes no more
        mine.getView().findViewById(R.id.tv_exclusive_interest).performClick();
        Activity again = AppStart.open(AppStart.nextScreen(main, 0), path);
        AppStart.waitFor(again, "李顾问");
        assertEquals(4f, ((RatingBar) again.findViewById(R.id.rb_score)).getRating(), 0f);
        assertEquals(View.GONE, again.findViewById(R.id.tv_submit_star).getVisibility());
    }

    /**
     * The help centre lists its topics and leads to the feedback form, which takes a
     * description of 10 characters or more.
     */
    @Test
    public void theHelpCentreListsItsTopicsAndLeadsToFeedback() {
        Activity help = AppStart.route(AppStart.mainScreen(), "telvovan://app/helpList", path);
        AppStart.waitFor(help, "账户安全");
        assertTrue(AppStart.texts(help).containsAll(Arrays.asList("帮助反馈中心", "我要反馈", "注册登录", "充值提现",
                "出借回款", "账户安全", "联系我们")));
        help.findViewById(R.id.tv_Right).performClick();
        Activity feedback = AppStart.open(AppStart.nextScreen(help, 0), path);
        assertTrue(feedback instanceof FeedbackActivity);
        assertEquals(Arrays.asList("我要反馈", "提交"), AppStart.texts(feedback));
        EditText description = feedback.findViewById(R.id.et_Feedback);
        description.setText("提现太慢");
        feedback.findViewById(R.id.tv_Commit).performClick();
        assertEquals("为更快更准确地解决您的问题，描述字数建议10个字以上", ShadowToast.getTextOfLatestToast());
        description.setText("提现到账时间能否再提前一些，周末也能到账");
        ((EditText) feedback.findViewById(R.id.et_ContactInfo)).setText("13912345678");
        feedback.findViewById(R.id.tv_Commit).performClick();
        AppStart.waitFor(feedback, "感谢您的反馈!");
        assertTrue(AppStart.texts(feedback).contains("我们已收到您描述的问题及建议,并将及时给予您答复。谢谢您!"));
    }

    /** All evaluations, newest first, then the screens to write one and to see one's own. */
    @Test
    public void theEvaluationsAreListedAndCanBeWritten() {
        Activity main = AppStart.mainScreen();
        Activity all = AppStart.route(main, "telvovan://app/allEvaluation", path);
        assertTrue(all instanceof AllEvaluationActivity);
        AppStart.waitFor(all, "提现到账比预想的快一天。");
        List<String> shown = AppStart.texts(all);
        assertTrue(shown.contains("用户评价"));
        assertTrue(shown.indexOf("回款准时，客服回复也快。") < shown.indexOf("提现到账比预想的快一天。"));
        ActivityNavigator.openEvaluation(main, 5, "G1");
        Activity write = AppStart.open(AppStart.nextScreen(main, 0), path);
        assertTrue(write instanceof EvaluationActivity);
        assertTrue(AppStart.texts(write).contains("回款成功，我要评价"));
        ActivityNavigator.openMyEvaluation(main, 5, "G1");
        Activity mine = AppStart.open(AppStart.nextScreen(main, 0), path);
        assertTrue(mine instanceof MyEvaluationActivity);
        assertTrue(AppStart.texts(mine).contains("查看全部评价"));
    }

    /** The discovery tab shows a guest the community's topics and posts, and its links open their pages. */
    @Test
    public void theDiscoveryTabShowsTheCommunity() {
        Activity main = AppStart.mainScreen();
        Fragment discovery = tab(main, 2);
        AppStart.waitFor(() -> AppStart.texts(discovery.getView()).contains("我的分散出借策略"));
        assertTrue(AppStart.texts(discovery.getView()).containsAll(Arrays.asList("发现", "#出借心得#", "#新手问答#", "最热", "最新",
                "我的分散出借策略")));
        AppStart.forgetStartedScreens();
        discovery.getView().findViewById(R.id.tv_more_mission).performClick();
        assertEquals("https://mobile.lender.example/h5/task?container=1", AppStart.nextScreen(main, 0).getStringExtra("requestURL"));
    }

    /** The mine tab's borrow button hands over to the loan app in the app market. */
    @Test
    public void borrowingHandsOverToTheLoanAppInTheMarket() {
        Activity main = AppStart.mainScreen();
        Fragment mine = tab(main, 3);
        assertTrue(mine.getView().findViewById(R.id.btn_borrow).isShown());
        mine.getView().findViewById(R.id.btn_borrow).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList("借款服务请前往借款应用办理。", "取消", "马上借款"),
                dialogTexts(mine.getChildFragmentManager(), "borrowConfirmDialog"));
        DialogFragment dialog = (DialogFragment) mine.getChildFragmentManager().findFragmentByTag("borrowConfirmDialog");
        dialog.getDialog().findViewById(R.id.btn_Right).performClick();
        Intent market = AppStart.nextScreen(main, 0);
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=example.lender.loan", market.getDataString());
    }

    // ---- helpers ----

    /** The main screen of a start after logging in as the stand-in's seeded lender. */
    private Activity loggedInMainScreen() {
        AppStart.signIn(AppStart.mainScreen());
        return AppStart.mainScreen();
    }

    private static Fragment tab(Activity main, int index) {
        ViewPager tabs = main.findViewById(R.id.vp_FragmentContainer);
        tabs.setCurrentItem(index, false);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return ((FragmentActivity) main).getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.vp_FragmentContainer + ":" + index);
    }

    /** Taps the item of a list that shows the text. */
    private static void tapText(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (AppStart.texts(list.getChildAt(i)).contains(text)) {
                list.getChildAt(i).performClick();
            }
        }
    }

    /** Taps the view inside root that shows the text (a link in a chat message). */
    private static void tapView(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            root.performClick();
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                tapView(((ViewGroup) root).getChildAt(i), text);
            }
        }
    }

    /** What is printed while the steps run (the chat replacement prints what it keeps). */
    static String printed(Runnable steps) {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true, StandardCharsets.UTF_8));
        try {
            steps.run();
        } finally {
            System.setOut(out);
        }
        return printed.toString(StandardCharsets.UTF_8);
    }

    private static void ask(Activity chat, String question) {
        ((EditText) chat.findViewById(R.id.et_question)).setText(question);
        chat.findViewById(R.id.iv_msg_send).performClick();
    }

    private static List<String> dialogTexts(FragmentManager manager, String tag) {
        return AppStart.texts(((DialogFragment) manager.findFragmentByTag(tag)).getDialog().getWindow().getDecorView());
    }
}
