/*
 * Registers the pages reachable under the host "app". Each path string is tied to an Activity
 * class in routeMapper. Each class that reads query values also gets a paramsMapper entry that
 * names those values with an integer code. Both maps are inherited and are filled only in initMap,
 * after the base class's own setup. The codes have the shape of the Map<String, Integer> that
 * UriUtils.setBundleValue matches against Type ordinals, where an unmatched code falls back to a
 * String.
 */
package com.luojilab.gen.router;

import com.luojilab.component.componentlib.router.ui.BaseCompRouter;
import com.telvovan.zalbelor.ui.activity.AccountSafetyActivity;
import com.telvovan.zalbelor.ui.activity.AllAssetNewActivity;
import com.telvovan.zalbelor.ui.activity.AllEvaluationActivity;
import com.telvovan.zalbelor.ui.activity.AssetInoutListActivity;
import com.telvovan.zalbelor.ui.activity.AutoTenderActivity;
import com.telvovan.zalbelor.ui.activity.AutoTenderToBeReceivedListActivity;
import com.telvovan.zalbelor.ui.activity.ChestActivity;
import com.telvovan.zalbelor.ui.activity.CompanyRegFlowActivity;
import com.telvovan.zalbelor.ui.activity.CompatriotRegFlowActivity;
import com.telvovan.zalbelor.ui.activity.CustomerEvaluationActivity;
import com.telvovan.zalbelor.ui.activity.CustomerLeaveMsgActivity;
import com.telvovan.zalbelor.ui.activity.CustomerServiceActivity;
import com.telvovan.zalbelor.ui.activity.DepositBalanceActivity;
import com.telvovan.zalbelor.ui.activity.FeedbackActivity;
import com.telvovan.zalbelor.ui.activity.HelpAndFeedbackActivity;
import com.telvovan.zalbelor.ui.activity.IdAuthBankDepositAct;
import com.telvovan.zalbelor.ui.activity.InvestHistoryActivity;
import com.telvovan.zalbelor.ui.activity.InvestHistoryDetailActivity;
import com.telvovan.zalbelor.ui.activity.LoginConfirmActivity;
import com.telvovan.zalbelor.ui.activity.MainActivity;
import com.telvovan.zalbelor.ui.activity.MessageCenterActivity;
import com.telvovan.zalbelor.ui.activity.MessageDetailListActivity;
import com.telvovan.zalbelor.ui.activity.MessageSwitchActivity;
import com.telvovan.zalbelor.ui.activity.MyBalanceActivity;
import com.telvovan.zalbelor.ui.activity.NewToBeReceivedDetailActivity;
import com.telvovan.zalbelor.ui.activity.NewXplanAccountHoldingListDetailActivity;
import com.telvovan.zalbelor.ui.activity.PositionByMyselfAcivity;
import com.telvovan.zalbelor.ui.activity.PositionDetailActivity;
import com.telvovan.zalbelor.ui.activity.ProjectBuyActivity;
import com.telvovan.zalbelor.ui.activity.ProjectDetailActivity;
import com.telvovan.zalbelor.ui.activity.RechargeFlowActivity;
import com.telvovan.zalbelor.ui.activity.RecordsRechargeWithdrawAct;
import com.telvovan.zalbelor.ui.activity.RedPacketListActivity;
import com.telvovan.zalbelor.ui.activity.RepaymentDataActivity;
import com.telvovan.zalbelor.ui.activity.SettingsActivity;
import com.telvovan.zalbelor.ui.activity.SmartServiceLendActivity;
import com.telvovan.zalbelor.ui.activity.TransferInDetailActivity;
import com.telvovan.zalbelor.ui.activity.TransferOutListActivity;
import com.telvovan.zalbelor.ui.activity.WebActivity;
import com.telvovan.zalbelor.ui.activity.WithdrawFlowActivity;
import com.telvovan.zalbelor.ui.activity.XplanProjectBuyActivity;
import com.telvovan.zalbelor.ui.activity.YesterdayEarningActivity;

import java.util.HashMap;

/**
 * Each path here is unique and each Activity class appears under exactly one path. Because
 * parameter maps are keyed by class, no two routes share one.
 */
public class AppUiRouter extends BaseCompRouter {
	@Override
	public String getHost() {
		return "app";
	}
	@Override
	public void initMap() {
		// Base setup runs first, and every put below comes after it.
		super.initMap();

		// Both desposit registration flows declare a single mIsRegisted name with the same code,
		// so its query value is converted the same way on either route.
		routeMapper.put("/mine/desposit/enterprise", CompanyRegFlowActivity.class);
		// Double-brace initialization: an anonymous HashMap subclass whose instance initializer
		// does the puts. As an inner class, it holds a reference to this router instance.
		paramsMapper.put(CompanyRegFlowActivity.class, new HashMap<String, Integer>(){
			{
				put("mIsRegisted", 0);
			}
		});
		routeMapper.put("/mine/desposit/nonMainland", CompatriotRegFlowActivity.class);
		paramsMapper.put(CompatriotRegFlowActivity.class, new HashMap<String, Integer>(){
			{
				put("mIsRegisted", 0);
			}
		});
		// position carries this same code on several other routes, so a value such as "2" is
		// converted by one rule on all of them.
		routeMapper.put("/recharge", RechargeFlowActivity.class);
		paramsMapper.put(RechargeFlowActivity.class, new HashMap<String, Integer>(){
			{
				put("position", 3);
			}
		});
		routeMapper.put("/mine/insurance", AccountSafetyActivity.class);
		paramsMapper.put(AccountSafetyActivity.class, new HashMap<String, Integer>(){
			{
				put("type", 8);
			}
		});
		// Four names for one page: three share code 8, while mIsEditable uses code 0, so two
		// different conversions apply within one query.
		routeMapper.put("/mine/desposit", IdAuthBankDepositAct.class);
		paramsMapper.put(IdAuthBankDepositAct.class, new HashMap<String, Integer>(){
			{
				put("mBankCardNo", 8);
				put("mIdNumber", 8);
				put("mIsEditable", 0);
				put("mUserName", 8);
			}
		});
		routeMapper.put("/mine/balance", MyBalanceActivity.class);
		paramsMapper.put(MyBalanceActivity.class, new HashMap<String, Integer>(){
			{
				put("isShowGuidance", 3);
			}
		});
		// AutoTenderActivity, HelpAndFeedbackActivity and PositionByMyselfAcivity get no
		// paramsMapper entry, so nothing here declares query names for them. If the missing map is
		// passed to UriUtils.setBundleValue as null, it returns without adding anything.
		routeMapper.put("/mine/autoBIdSetting", AutoTenderActivity.class);
		routeMapper.put("/helpList", HelpAndFeedbackActivity.class);
		routeMapper.put("/xplanProjectBuy", XplanProjectBuyActivity.class);
		paramsMapper.put(XplanProjectBuyActivity.class, new HashMap<String, Integer>(){
			{
				put("amount", 8);
				put("during", 8);
			}
		});
		routeMapper.put("/mine/redpacket", RedPacketListActivity.class);
		paramsMapper.put(RedPacketListActivity.class, new HashMap<String, Integer>(){
			{
				put("position", 3);
			}
		});
		routeMapper.put("/mine/position", PositionByMyselfAcivity.class);
		// goodsId and goodsType are declared again with the same codes for ProjectDetailActivity
		// and TransferInDetailActivity. The three maps are separate objects, so editing one leaves
		// the others unchanged.
		routeMapper.put("/projectBuy", ProjectBuyActivity.class);
		paramsMapper.put(ProjectBuyActivity.class, new HashMap<String, Integer>(){
			{
				put("goodsId", 8);
				put("goodsType", 8);
			}
		});
		routeMapper.put("/mine/yesterdayEarning", YesterdayEarningActivity.class);
		routeMapper.put("/withdraw", WithdrawFlowActivity.class);
		// MainActivity gives type one code, while MessageDetailListActivity gives type another.
		// Codes are per class, so the same name can be converted differently on different routes.
		routeMapper.put("/main", MainActivity.class);
		paramsMapper.put(MainActivity.class, new HashMap<String, Integer>(){
			{
				put("page", 8);
				put("position", 3);
				put("type", 8);
			}
		});
		routeMapper.put("/mine/RechargeWithdrawRecord", RecordsRechargeWithdrawAct.class);
		routeMapper.put("/itemDetails", ProjectDetailActivity.class);
		paramsMapper.put(ProjectDetailActivity.class, new HashMap<String, Integer>(){
			{
				put("goodsId", 8);
				put("goodsType", 8);
			}
		});
		routeMapper.put("/mine/moneyRunningWater", AssetInoutListActivity.class);
		paramsMapper.put(AssetInoutListActivity.class, new HashMap<String, Integer>(){
			{
				put("position", 3);
			}
		});
		// When read with UriUtils.parseParams, requestURL comes from Uri.getQueryParameter, which
		// returns it decoded.
		routeMapper.put("/webview", WebActivity.class);
		paramsMapper.put(WebActivity.class, new HashMap<String, Integer>(){
			{
				put("requestURL", 8);
			}
		});
		// Three names with two codes: model uses one, while position and tableIndex share the
		// other.
		routeMapper.put("/mine/duein", RepaymentDataActivity.class);
		paramsMapper.put(RepaymentDataActivity.class, new HashMap<String, Integer>(){
			{
				put("model", 8);
				put("position", 3);
				put("tableIndex", 3);
			}
		});
		routeMapper.put("/mine/autoBIdManager", AutoTenderToBeReceivedListActivity.class);
		routeMapper.put("/mine/debentureTransfer", TransferOutListActivity.class);
		paramsMapper.put(TransferOutListActivity.class, new HashMap<String, Integer>(){
			{
				put("position", 3);
			}
		});
		// Same name as MainActivity's type but with the code that position uses elsewhere.
		routeMapper.put("/message", MessageDetailListActivity.class);
		paramsMapper.put(MessageDetailListActivity.class, new HashMap<String, Integer>(){
			{
				put("type", 3);
			}
		});
		routeMapper.put("/mine/investmentRecord", InvestHistoryActivity.class);
		paramsMapper.put(InvestHistoryActivity.class, new HashMap<String, Integer>(){
			{
				put("position", 3);
			}
		});
		routeMapper.put("/transferDetails", TransferInDetailActivity.class);
		paramsMapper.put(TransferInDetailActivity.class, new HashMap<String, Integer>(){
			{
				put("goodsId", 8);
				put("goodsType", 8);
			}
		});
		// Mixes codes: goodsNo and orderNo share one, while agreementId uses the code given to
		// position on other routes.
		routeMapper.put("/mine/investHistoryDetail", InvestHistoryDetailActivity.class);
		paramsMapper.put(InvestHistoryDetailActivity.class, new HashMap<String, Integer>(){
			{
				put("goodsNo", 8);
				put("orderNo", 8);
				put("agreementId", 3);
			}
		});
		// MessageSwitchActivity and FeedbackActivity declare no parameters, but
		// PositionDetailActivity declares one, markType.
		routeMapper.put("/mine/setMessageRemind", MessageSwitchActivity.class);
		routeMapper.put("/feedBack", FeedbackActivity.class);
		routeMapper.put("/mine/positionDetail", PositionDetailActivity.class);
		paramsMapper.put(PositionDetailActivity.class, new HashMap<String, Integer>(){
			{
				put("markType", 3);
			}
		});
		routeMapper.put("/messageCenter", MessageCenterActivity.class);
		routeMapper.put("/mine/setting", SettingsActivity.class);
		routeMapper.put("/mine/bankDepositBalance", DepositBalanceActivity.class);
		routeMapper.put("/customerEvaluation", CustomerEvaluationActivity.class);
		paramsMapper.put(CustomerEvaluationActivity.class, new HashMap<String, Integer>(){
			{
				put("msgId", 8);
			}
		});
		routeMapper.put("/customer", CustomerServiceActivity.class);
		routeMapper.put("/mine/assetsAndEarning", AllAssetNewActivity.class);
		paramsMapper.put(AllAssetNewActivity.class, new HashMap<String, Integer>(){
			{
				put("position", 3);
			}
		});
		// Four names, all with the same code as goodsId on the detail routes.
		routeMapper.put("/tobeReceivedDetail", NewToBeReceivedDetailActivity.class);
		paramsMapper.put(NewToBeReceivedDetailActivity.class, new HashMap<String, Integer>(){
			{
				put("goodsNo", 8);
				put("assetsNo", 8);
				put("bizOrderNo", 8);
				put("goodsType", 8);
			}
		});
		routeMapper.put("/treasureBox", ChestActivity.class);
		routeMapper.put("/xplanToBeReceiveDetail", NewXplanAccountHoldingListDetailActivity.class);
		paramsMapper.put(NewXplanAccountHoldingListDetailActivity.class, new HashMap<String, Integer>(){
			{
				put("goodsNo", 8);
			}
		});
		// Six names using three codes; lendRate has code 7, which no other route here uses.
		routeMapper.put("/smartServiceLend", SmartServiceLendActivity.class);
		paramsMapper.put(SmartServiceLendActivity.class, new HashMap<String, Integer>(){
			{
				put("goodsNo", 8);
				put("lendGoodsType", 8);
				put("lendMoney", 8);
				put("lendRate", 7);
				put("lendTime", 3);
				put("lendTimeUnit", 8);
			}
		});
		// CustomerLeaveMsgActivity and LoginConfirmActivity declare no parameters.
		routeMapper.put("/leaveMsg", CustomerLeaveMsgActivity.class);
		routeMapper.put("/login", LoginConfirmActivity.class);
		routeMapper.put("/allEvaluation", AllEvaluationActivity.class);
		// evaluationType shares the code of position, while showRightBtn and showEvaluationDialog
		// share code 0 with mIsRegisted and mIsEditable.
		paramsMapper.put(AllEvaluationActivity.class, new HashMap<String, Integer>(){
			{
				put("evaluationType", 3);
				put("showRightBtn", 0);
				put("showEvaluationDialog", 0);
			}
		});
	}
}
