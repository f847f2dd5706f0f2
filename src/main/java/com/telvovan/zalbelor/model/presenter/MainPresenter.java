/*
 * Presenter for the main screen: each method calls mServerApi and subscribes a BaseObjectObserver
 * bound to the attached view, then turns the response into view calls for update prompts, tab
 * resources, bank-deposit guidance dialogs and home-page popups. Three popup requests (noob
 * dialog, home advertisement and directional ads) write into the shared adDialogBean and set their
 * own loaded flag, and showAdsIfReady shows anything only once all three flags are true. Popup
 * rate limits and chat credentials are kept in AppPreferences. forceUpdateApp downloads an APK on
 * an IO thread and shows its percentage progress in a dialog on the main thread, then starts the
 * package installer and finishes the activity.
 */
package com.telvovan.zalbelor.model.presenter;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.hyphenate.chat.ChatClient;
import com.hyphenate.helpdesk.callback.Callback;
import com.telvovan.zalbelor.R;
import com.telvovan.zalbelor.base.BaseBankDepositPresenter;
import com.telvovan.zalbelor.base.BaseObjectBean;
import com.telvovan.zalbelor.base.BaseObjectObserver;
import com.telvovan.zalbelor.contract.IMainContract;
import com.telvovan.zalbelor.model.bean.BannerResBean;
import com.telvovan.zalbelor.model.bean.DirectionalADBean;
import com.telvovan.zalbelor.model.bean.HXLoginBean;
import com.telvovan.zalbelor.model.bean.HomeAdDialogBean;
import com.telvovan.zalbelor.model.bean.HomeAdvertisementBean;
import com.telvovan.zalbelor.model.bean.NewHomeAdDialogBean;
import com.telvovan.zalbelor.model.bean.NoobDialogBean;
import com.telvovan.zalbelor.model.bean.UpdateBean;
import com.telvovan.zalbelor.model.dictionary.BankDepositAccountStatusCode;
import com.telvovan.zalbelor.model.dictionary.BankDepositBankCardStatusCode;
import com.telvovan.zalbelor.preferences.AppPreferences;
import com.telvovan.zalbelor.ui.dialog.HomeAdvertisementDialog;
import com.telvovan.zalbelor.utils.LogUtils;
import com.telvovan.zalbelor.utils.StorageUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * The view passed in must stay attached for the presenter's lifetime, because every callback below
 * reaches it again through getView().
 */
public class MainPresenter extends BaseBankDepositPresenter<IMainContract.IMainView>
        implements IMainContract.IMainPresenter {

	/**
	 * Shared accumulator filled by the three popup requests. It is read only by showAdsIfReady,
	 * after all requests have reported back.
	 */
	private HomeAdDialogBean		adDialogBean			= new HomeAdDialogBean();
	/**
	 * The three loaded flags together gate showAdsIfReady. getHomeDirectionalAd,
	 * getHomeAdvertisement and getHomeAdvertisementNoLogin reset their flag before a new request,
	 * but getNoobDialog does not, so noobDialogLoaded stays true once any noob response has
	 * arrived.
	 */
	private boolean					directionalAdLoaded		= false;
	private boolean					homeAdLoaded			= false;
	private boolean					noobDialogLoaded		= false;
	private AppPreferences			preferences;

	/**
	 * The view is attached first so its context is available for the AppPreferences instance that
	 * the frequency checks and chat login use later.
	 */
	public MainPresenter(IMainContract.IMainView view) {
		super.attachView(view);
		preferences = AppPreferences.getInstance(view.getContext());
	}

	@Override
	public Subscription checkUpdate(String versionName, String user_name) {
		// The returned Subscription lets the caller cancel the request. The other methods here do
		// not return one.
		checkViewAttached();
		return mServerApi
				.update(versionName, user_name)
				.subscribe(new BaseObjectObserver<UpdateBean.Response>(getView()) {
					@Override
					public void onSuccess(UpdateBean.Response response) {
						super.onSuccess(response);
						// The flag is compared as a string: "1" is an optional upgrade, "2" is a
						// forced upgrade, and any other value, including "0", shows nothing.
						switch (response.getUpgradeFlag()) {//0，不需要升级
						case "1":// 1，app有新版本需要升级
							// Only the optional upgrade honours the recent-check flag. A forced
							// upgrade is shown on every call, whatever flagIgnoreUpdateTime has
							// saved.
							if (AppPreferences.getInstance(MainPresenter.this.getView().getContext()).
									isCheckUpdateRecent()) {//近期已经检测过
								break;
							}
							MainPresenter.this.getView().showUpdateDialog(
									response.getVersionCode(),
									response.getUpgradeContent(),
									response.downloadUrl,
									response.defaultDownloadUrl);
							break;
						case "2":// 2，app需要强制升级
							MainPresenter.this.getView().showForceUpdateDialog(
									response.getVersionCode(),
									response.getUpgradeContent(),
									response.downloadUrl,
									response.defaultDownloadUrl);
							break;
						default:
							break;
						}
					}

					@Override
					public void onWrong(int errorCode, String msg) {
						// The server message is replaced with an empty string before the base
						// observer handles the error. The same pattern is repeated in every
						// observer in this class.
						super.onWrong(errorCode, "");
					}
				});
	}

	@Override
	public void uploadIdfa() {
		mServerApi.uploadIdfa().subscribe(new BaseObjectObserver<BaseObjectBean>(getView()) {
			@Override
			public void onSuccess(BaseObjectBean response) {
				super.onSuccess(response);
				// The preference flag records whether the upload still has to be done, so a failed
				// upload (below) leaves it set to true and a later caller can try again.
				AppPreferences.getInstance(MainPresenter.this.getView().getContext()).setNeedUploadIdfa(false);// 上传成功，无需上传了
			}

			@Override
			public void onWrong(int errorCode, String msg) {
				super.onWrong(errorCode, "");
				AppPreferences.getInstance(MainPresenter.this.getView().getContext()).setNeedUploadIdfa(true);// 上传失败
			}
		});
	}

	@Override
	public void handleBankDepositAccountException(String accountStatus, String bankCardStatus) {
		BankDepositAccountStatusCode accountResultEnum =
				BankDepositAccountStatusCode.getEnumByKey(accountStatus);
		BankDepositBankCardStatusCode bankCardStatusCode =
				BankDepositBankCardStatusCode.getEnumByKey(bankCardStatus);
		// The bank card status is checked only when the account is in neither of the two states
		// named here. An account that is not yet active gets the registration dialog instead.
		switch (accountResultEnum) {
		// Nothing is shown here, because the not-open case is already covered by the home page
		// popup.
		case DEPOSIT_STATUS_NOT_OPEN: {//首页弹窗已经生效，这里不需要再弹窗
			break;
		}
		case DEPOSIT_STATUS_NOT_ACTIVE: {
			showRegBankDepositDialog();
			break;
		}
		default: {
			//存管账户正常再处理银行卡异常逻辑
			switch (bankCardStatusCode) {
			case BANK_CARD_NOT_EXIST: {
				showGuideBindBandCardDialog();
				break;
			}
			case BANK_CARD_EXCEPTION: {
				showBankCardInfoErrorDialog();
				break;
			}
			}
			break;
		}
		}
	}

	@Override
	public void getNoobDialog() {
		mServerApi.getNoobDialog().subscribe(new BaseObjectObserver<NoobDialogBean>(getView()) {
			@Override
			public void onSuccess(NoobDialogBean response) {
				super.onSuccess(response);
				// A noob dialog is stored only when it has an image URL. An empty one is dropped,
				// so showAdsIfReady skips it.
				if (response != null && !TextUtils.isEmpty(response.getImg())) {
					adDialogBean.setHomeNoobDialogBean(response);
				}
				// The flag is set on both success and failure, so one failed request never keeps
				// the other popups from showing.
				noobDialogLoaded = true;
				showAdsIfReady();
			}

			@Override
			public void onWrong(int errorCode, String msg) {
				super.onWrong(errorCode, "");
				noobDialogLoaded = true;
				showAdsIfReady();
			}
		});
	}

	@Override
	public void getHomeAdvertisement() {
		// This clears the HomeAdvertisementBean slot but stores its result in NewHomeAdDialogBean.
		// On failure, whatever NewHomeAdDialogBean an earlier call stored is left in place.
		adDialogBean.setHomeAdvertisementBean(null);
		homeAdLoaded = false;
		mServerApi.getHomeADOrChestDialog().subscribe(
				new BaseObjectObserver<NewHomeAdDialogBean>(getView()) {
			@Override
			public void onSuccess(NewHomeAdDialogBean response) {
				super.onSuccess(response);
				homeAdLoaded = true;
				adDialogBean.setNewHomeAdDialogBean(response);
				showAdsIfReady();
			}

			@Override
			public void onWrong(int errorCode, String msg) {
				super.onWrong(errorCode, "");
				homeAdLoaded = true;
				showAdsIfReady();
			}
		});
	}

	@Override
	public void getHomeAdvertisementNoLogin() {
		adDialogBean.setHomeAdvertisementBean(null);
		// This shares homeAdLoaded with getHomeAdvertisement, so whichever of the two is called
		// fills the single home-ad slot that showAdsIfReady waits for.
		homeAdLoaded = false;
		mServerApi.getHomeAdvertisementNoLogin().subscribe(
				new BaseObjectObserver<HomeAdvertisementBean>(getView()) {
					@Override
					public void onSuccess(HomeAdvertisementBean response) {
						super.onSuccess(response);
						homeAdLoaded = true;
						adDialogBean.setHomeAdvertisementBean(response);
						showAdsIfReady();
					}

					@Override
					public void onWrong(int errorCode, String msg) {
						super.onWrong(errorCode, "");
						homeAdLoaded = true;
						showAdsIfReady();
					}
				});
	}

	@Override
	public void getHomeDirectionalAd() {
		adDialogBean.setDirectionalADBeanList(null);
		// The list is cleared and the flag reset before the request, so a stale list from an
		// earlier call cannot be shown while this one is pending.
		directionalAdLoaded = false;
		mServerApi.getDirectionalAd(20).subscribe(
				new BaseObjectObserver<List<DirectionalADBean>>(getView()) {
					@Override
					public void onSuccess(List<DirectionalADBean> response) {
						super.onSuccess(response);
						directionalAdLoaded = true;
						adDialogBean.setDirectionalADBeanList(response);
						showAdsIfReady();
					}

					@Override
					public void onWrong(int errorCode, String msg) {
						super.onWrong(errorCode, "");
						directionalAdLoaded = true;
						showAdsIfReady();
					}
				});
	}

	/**
	 * 显示广告
	 */
	private void showAdsIfReady() {
		// 等到请求都完成再弹出对话框
		if (!(homeAdLoaded && directionalAdLoaded && noobDialogLoaded)) {
			// Each callback calls this, and only the last of the three to finish gets past this
			// check. For example, if the directional and noob responses arrive first, both return
			// here, and the home-ad response then shows everything.
			return;
		}
		// The order of the view calls fixes the popup order: directional ads, the old-style
		// banner, the new normal/red-packet popup, and the noob dialog last. A non-null but empty
		// list is still passed to the view.
		if (adDialogBean.getDirectionalADBeanList() != null) {
			getView().showDirectionalAdDialog(adDialogBean.getDirectionalADBeanList());
		}
		if (adDialogBean.getHomeAdvertisementBean() != null &&
				adDialogBean.getHomeAdvertisementBean().getEnable()) {
			String redIconUrl = adDialogBean.getHomeAdvertisementBean().getIconUrl();
			String detailUrl = adDialogBean.getHomeAdvertisementBean().getDetailUrl();
			if (!TextUtils.isEmpty(redIconUrl) && !TextUtils.isEmpty(detailUrl)) {
				getView().showBannerDialog(redIconUrl, detailUrl);
			}
		}
		if (adDialogBean.getNewHomeAdDialogBean() != null) {
			NewHomeAdDialogBean.FrontPopVO normalPopVO = null;
			NewHomeAdDialogBean.FrontPopVO redPopVO = null;
			boolean normalDialogValid = false;
			boolean redPacketDialogValid = false;
			NewHomeAdDialogBean bean = adDialogBean.getNewHomeAdDialogBean();
			normalPopVO = bean.getNormalPop();
			redPopVO = bean.getRedPop();
			// When both popups are present, both frequency checks run before priorities are
			// compared. Each check can store a new frequency and show time, even for the popup
			// that loses.
			if (normalPopVO!=null&&redPopVO!=null) {
				int normalPopPriority = normalPopVO.getPriority();
				int redPopPriority = redPopVO.getPriority();
				redPacketDialogValid = checkRedPopFrequency(redPopVO.getFrequency());
				normalDialogValid = checkNormalPopFrequency(normalPopVO.getFrequency());
				//红包弹窗和普通弹窗都存在时 显示优先级高的
				if (normalDialogValid&&redPacketDialogValid) {
					// The comparison is strict, so a tie goes to the red packet. For example,
					// normal priority 3 and red priority 3 shows the red packet, while 4 against 3
					// shows the normal banner.
					if (normalPopPriority > redPopPriority) {
						String redIconUrl = normalPopVO.getPicture();
						String detailUrl = normalPopVO.getAddressUrl();
						// With no picture URL, the normal popup is skipped without saving a show
						// time.
						if (!TextUtils.isEmpty(redIconUrl)) {
							// 记录上次弹窗时间
							preferences.saveNormalDialogShowTime();
							getView().showBannerDialog(redIconUrl, detailUrl);
						}
					}else {
						// The show time is saved before the dialog is handed to the view. That
						// saved time is what shouldShowRedPacket later checks against.
						preferences.saveRedPacketShowTime();
						getView().showHomeRedPacketDialog(
								HomeAdvertisementDialog.newInstance(
										adDialogBean.getNewHomeAdDialogBean().getRedPop(), true));
					}

				}else if (!normalDialogValid&&redPacketDialogValid) {
					// The normal popup is rate-limited at this point, so the red packet is shown
					// even if its priority is lower.
					preferences.saveRedPacketShowTime();
					getView().showHomeRedPacketDialog(
							HomeAdvertisementDialog.newInstance(
									adDialogBean.getNewHomeAdDialogBean().getRedPop(), true));
				}else if (normalDialogValid) {
					String redIconUrl = normalPopVO.getPicture();
					String detailUrl = normalPopVO.getAddressUrl();
					if (!TextUtils.isEmpty(redIconUrl)) {
						// 记录上次弹窗时间
						preferences.saveNormalDialogShowTime();
						getView().showBannerDialog(redIconUrl, detailUrl);
					}
				}
			}else if (normalPopVO!=null&&redPopVO==null) {
				// With only a normal popup present, only its frequency is checked, so the stored
				// red-packet settings are left untouched.
				if (checkNormalPopFrequency(normalPopVO.getFrequency())) {
					String redIconUrl = normalPopVO.getPicture();
					String detailUrl = normalPopVO.getAddressUrl();
					if (!TextUtils.isEmpty(redIconUrl)) {
						// 记录上次弹窗时间
						preferences.saveNormalDialogShowTime();
						getView().showBannerDialog(redIconUrl, detailUrl);
					}
				}

			}else if (normalPopVO==null&&redPopVO!=null) {
				// With only a red packet present, it needs no picture check. It is built directly
				// from the red pop data.
				if (checkRedPopFrequency(redPopVO.getFrequency())) {
					preferences.saveRedPacketShowTime();
					getView().showHomeRedPacketDialog(
							HomeAdvertisementDialog.newInstance(
									adDialogBean.getNewHomeAdDialogBean().getRedPop(), true));
				}
			}

		}
		// The noob dialog is always offered last, and it does not depend on the other popups
		// having been shown.
		if (adDialogBean.getHomeNoobDialogBean() != null) {
			//优先级放在最后
			getView().showBannerDialog(adDialogBean.getHomeNoobDialogBean().getImg(),
					adDialogBean.getHomeNoobDialogBean().getRedirect());
		}
	}

	/**
	 * A frequency that differs from the stored one counts as a new rule: it is stored along with a
	 * fresh show time, and the popup is allowed at once. For example, stored 1 and server 2 gives
	 * true. If both are 2, the answer comes from shouldShowRedPacket.
	 */
	private boolean checkRedPopFrequency(int frequency) {
		boolean redPacketDialogValid;
		if (frequency != preferences.getRedPacketFrequency()) {// 频率发生改变 显示弹窗
			redPacketDialogValid = true;
			preferences.setRedPacketFrequency(frequency);// 重置频率
			preferences.saveRedPacketShowTime();// 新的弹窗时间
		} else {// 频率未改变 根据频率规则判断是否需要显示弹窗
			redPacketDialogValid =
					preferences
							.shouldShowRedPacket();
		}
		return redPacketDialogValid;
	}
	/**
	 * Same rule as checkRedPopFrequency, but it uses the normal-popup frequency and show time,
	 * which are stored separately, so the two popups are limited independently.
	 */
	private boolean checkNormalPopFrequency(int frequency){
		boolean normalDialogValid;
		if (frequency != preferences.getNormalFrequency()) {// 频率发生改变 显示弹窗
			normalDialogValid = true;
			preferences.setNormalFrequency(frequency);// 重置频率
			preferences.saveNormalDialogShowTime();// 新的弹窗时间
		} else {// 频率未改变 根据频率规则判断是否需要显示弹窗
			normalDialogValid =
					preferences
							.shouldShowNormalDialog();
		}
		return normalDialogValid;
	}

	/**
	 * 更新底部tab颜色和相关url
	 */
	@Override
	public void getTabResource() {
		mServerApi.getBottomBanner().subscribe(new BaseObjectObserver<BannerResBean>(getView()) {
			@Override
			public void onSuccess(BannerResBean response) {
				super.onSuccess(response);
				// Each tab gets an unselected and a selected URL, plus one pair of font colours
				// shared by all four tabs.
				MainPresenter.this.getView().setupTabUrl(response.getIdxPageUrl(), response.getIdxPageOnUrl(),
						response.getBidListUrl(), response.getBidListOnUrl(),
						response.getFindUrl(), response.getFindOnUrl(),
						response.getMineUrl(), response.getMineOnUrl(),
						response.getFontColor(), response.getFontColorOn());
			}

			@Override
			public void onWrong(int errorCode, String msg) {
				super.onWrong(errorCode, "");
			}
		});
	}

	@Override
	public void registerIMChat() {
		// Chat credentials come from the server on every call, but loginIM uses them only if the
		// chat client has no earlier login.
		mServerApi.loginHXIM().subscribe(new BaseObjectObserver<HXLoginBean>(getView()) {
			@Override
			public void onSuccess(HXLoginBean response) {
				super.onSuccess(response);
				loginIM(response.getUsername(), response.getPassword());
			}

			@Override
			public void onWrong(int errorCode, String msg) {
				super.onWrong(errorCode, "");
			}
		});

	}

	private void loginIM(final String hx_user_name, final String hx_password) {
		// The username and password are written to preferences only when a login is actually
		// attempted. The callback only logs, so a failed login is not reported to the view.
		if (!ChatClient.getInstance().isLoggedInBefore()) {
			preferences.setHxUserName(hx_user_name);
			preferences.setHxPsd(hx_password);
			ChatClient.getInstance().login(hx_user_name, hx_password, new Callback() {
				@Override
				public void onSuccess() {
					LogUtils.logDebug("hx login success");
				}

				@Override
				public void onError(int i, String s) {
					LogUtils.logDebug("hx login error:" + i);
				}

				@Override
				public void onProgress(int i, String s) {
					LogUtils.logDebug("hx login :" + i + ":" + s);
				}
			});
		}
	}

	@Override
	public void logoutIMChat() {
		// Logout is attempted only after an earlier login, and its result is only logged.
		if (ChatClient.getInstance().isLoggedInBefore()) {
			ChatClient.getInstance().logout(false, new Callback() {
				@Override
				public void onSuccess() {
					LogUtils.logDebug("hx logout success");
				}

				@Override
				public void onError(int i, String s) {
					LogUtils.logDebug("hx logout error");
				}

				@Override
				public void onProgress(int i, String s) {

				}
			});
		}
	}

	@Override
	public void getThemeSkin(int typeFlag) {
		//更新图标资源id和字体颜色id
		int iconResHomeUnselect = R.drawable.bg_main_tabbar_home_unselected_level_0;
		int iconResHomeSelect = R.drawable.bg_main_tabbar_home_selected_level_0;
		int iconResBidUnselect = R.drawable.bg_main_tabbar_projects_unselected_level_0;
		int iconResBidSelect = R.drawable.bg_main_tabbar_projects_selected_level_0;
		int iconResFindUnselect = R.drawable.bg_main_tabbar_find_unselected_level_0;
		int iconResFindSelect = R.drawable.bg_main_tabbar_find_selected_level_0;
		int iconResMyUnSelect = R.drawable.bg_main_tabbar_user_unselected_level_0;
		int iconResMySelect = R.drawable.bg_main_tabbar_user_selected_level_0;
		int fontColorUnSelect = R.color.textColorHintLevel0;
		int fontColorSelect = R.color.textColorLevel0;
		// A logged-out user always gets level 0. A typeFlag outside 1 to 7 hits the default branch
		// and keeps the level-0 resources set above.
		int level = AppPreferences.getInstance(getView().getContext()).isLoggedIn() ? typeFlag : 0;
		switch (level) {//通过typeFlag确定主题等级 非登录态为0
		case 0: {
			break;
		}

		case 1: {
			iconResHomeUnselect = R.drawable.bg_main_tabbar_home_unselected_level_1;
			iconResHomeSelect = R.drawable.bg_main_tabbar_home_selected_level_1;
			iconResBidUnselect = R.drawable.bg_main_tabbar_projects_unselected_level_1;
			iconResBidSelect = R.drawable.bg_main_tabbar_projects_selected_level_1;
			iconResFindUnselect = R.drawable.bg_main_tabbar_find_unselected_level_1;
			iconResFindSelect = R.drawable.bg_main_tabbar_find_selected_level_1;
			iconResMyUnSelect = R.drawable.bg_main_tabbar_user_unselected_level_1;
			iconResMySelect = R.drawable.bg_main_tabbar_user_selected_level_1;
			fontColorUnSelect = R.color.textColorHintLevel1;
			fontColorSelect = R.color.textColorLevel1;
			break;
		}
		case 2: {
			iconResHomeUnselect = R.drawable.bg_main_tabbar_home_unselected_level_2;
			iconResHomeSelect = R.drawable.bg_main_tabbar_home_selected_level_2;
			iconResBidUnselect = R.drawable.bg_main_tabbar_projects_unselected_level_2;
			iconResBidSelect = R.drawable.bg_main_tabbar_projects_selected_level_2;
			iconResFindUnselect = R.drawable.bg_main_tabbar_find_unselected_level_2;
			iconResFindSelect = R.drawable.bg_main_tabbar_find_selected_level_2;
			iconResMyUnSelect = R.drawable.bg_main_tabbar_user_unselected_level_2;
			iconResMySelect = R.drawable.bg_main_tabbar_user_selected_level_2;
			fontColorUnSelect = R.color.textColorHintLevel2;
			fontColorSelect = R.color.textColorLevel2;
			break;
		}
		case 3: {
			iconResHomeUnselect = R.drawable.bg_main_tabbar_home_unselected_level_3;
			iconResHomeSelect = R.drawable.bg_main_tabbar_home_selected_level_3;
			iconResBidUnselect = R.drawable.bg_main_tabbar_projects_unselected_level_3;
			iconResBidSelect = R.drawable.bg_main_tabbar_projects_selected_level_3;
			iconResFindUnselect = R.drawable.bg_main_tabbar_find_unselected_level_3;
			iconResFindSelect = R.drawable.bg_main_tabbar_find_selected_level_3;
			iconResMyUnSelect = R.drawable.bg_main_tabbar_user_unselected_level_3;
			iconResMySelect = R.drawable.bg_main_tabbar_user_selected_level_3;
			fontColorUnSelect = R.color.textColorHintLevel3;
			fontColorSelect = R.color.textColorLevel3;
			break;
		}
		case 4: {
			iconResHomeUnselect = R.drawable.bg_main_tabbar_home_unselected_level_4;
			iconResHomeSelect = R.drawable.bg_main_tabbar_home_selected_level_4;
			iconResBidUnselect = R.drawable.bg_main_tabbar_projects_unselected_level_4;
			iconResBidSelect = R.drawable.bg_main_tabbar_projects_selected_level_4;
			iconResFindUnselect = R.drawable.bg_main_tabbar_find_unselected_level_4;
			iconResFindSelect = R.drawable.bg_main_tabbar_find_selected_level_4;
			iconResMyUnSelect = R.drawable.bg_main_tabbar_user_unselected_level_4;
			iconResMySelect = R.drawable.bg_main_tabbar_user_selected_level_4;
			fontColorUnSelect = R.color.textColorHintLevel4;
			fontColorSelect = R.color.textColorLevel4;
			break;
		}
		case 5: {
			iconResHomeUnselect = R.drawable.bg_main_tabbar_home_unselected_level_5;
			iconResHomeSelect = R.drawable.bg_main_tabbar_home_selected_level_5;
			iconResBidUnselect = R.drawable.bg_main_tabbar_projects_unselected_level_5;
			iconResBidSelect = R.drawable.bg_main_tabbar_projects_selected_level_5;
			iconResFindUnselect = R.drawable.bg_main_tabbar_find_unselected_level_5;
			iconResFindSelect = R.drawable.bg_main_tabbar_find_selected_level_5;
			iconResMyUnSelect = R.drawable.bg_main_tabbar_user_unselected_level_5;
			iconResMySelect = R.drawable.bg_main_tabbar_user_selected_level_5;
			fontColorUnSelect = R.color.textColorHintLevel5;
			fontColorSelect = R.color.textColorLevel5;
			break;
		}
		case 6: {
			iconResHomeUnselect = R.drawable.bg_main_tabbar_home_unselected_level_6;
			iconResHomeSelect = R.drawable.bg_main_tabbar_home_selected_level_6;
			iconResBidUnselect = R.drawable.bg_main_tabbar_projects_unselected_level_6;
			iconResBidSelect = R.drawable.bg_main_tabbar_projects_selected_level_6;
			iconResFindUnselect = R.drawable.bg_main_tabbar_find_unselected_level_6;
			iconResFindSelect = R.drawable.bg_main_tabbar_find_selected_level_6;
			iconResMyUnSelect = R.drawable.bg_main_tabbar_user_unselected_level_6;
			iconResMySelect = R.drawable.bg_main_tabbar_user_selected_level_6;
			fontColorUnSelect = R.color.textColorHintLevel6;
			fontColorSelect = R.color.textColorLevel6;
			break;
		}
		case 7: {
			iconResHomeUnselect = R.drawable.bg_main_tabbar_home_unselected_level_7;
			iconResHomeSelect = R.drawable.bg_main_tabbar_home_selected_level_7;
			iconResBidUnselect = R.drawable.bg_main_tabbar_projects_unselected_level_7;
			iconResBidSelect = R.drawable.bg_main_tabbar_projects_selected_level_7;
			iconResFindUnselect = R.drawable.bg_main_tabbar_find_unselected_level_7;
			iconResFindSelect = R.drawable.bg_main_tabbar_find_selected_level_7;
			iconResMyUnSelect = R.drawable.bg_main_tabbar_user_unselected_level_7;
			iconResMySelect = R.drawable.bg_main_tabbar_user_selected_level_7;
			fontColorUnSelect = R.color.textColorHintLevel7;
			fontColorSelect = R.color.textColorLevel7;
			break;
		}
		default:
			break;
		}
		getView().setupTabRes(iconResHomeUnselect, iconResHomeSelect,
				iconResBidUnselect, iconResBidSelect,
				iconResFindUnselect, iconResFindSelect,
				iconResMyUnSelect, iconResMySelect,
				fontColorUnSelect, fontColorSelect);
	}

	/**
	 * 保存忽略版本更新时间
	 */
	@Override
	public void flagIgnoreUpdateTime() {
		// This stores the time the user declined an update, in the same AppPreferences that
		// checkUpdate reads when deciding on an optional prompt.
		AppPreferences.getInstance(getView().getContext()).saveCheckUpdateTime();
	}

	@Override
	public void forceUpdateApp(final String downloadUrl, final String defaultBackUrl) {
		// The loading layout supplies the text view and progress bar that onNext updates during
		// the download.
		View dialogView = LayoutInflater.from(getView().getContext()).inflate(R.layout.dialog_loading_apk, null);
		final TextView progressTV = (TextView) dialogView.findViewById(R.id.tv_DownloadPregress);
		final ProgressBar progressBar = (ProgressBar) dialogView.findViewById(R.id.pb_DownloadPregress);

		final AlertDialog.Builder builder = new AlertDialog.Builder(getView().getContext())
				.setView(dialogView)
				.setCancelable(false);
		// The dialog cannot be cancelled, so it stays until onCompleted or onError dismisses it.
		final AlertDialog dialog = builder.show();
		VdsAgent.showAlertDialogBuilder(builder, dialog);

		// downloadApk runs on an IO thread and pushes percentages. onBackpressureDrop drops
		// progress values the main thread cannot keep up with, and observeOn delivers the rest on
		// the main thread so views can be updated.
		Observable.create(new Observable.OnSubscribe<Integer>() {
			@Override
			public void call(Subscriber<? super Integer> subscriber) {
				downloadApk(subscriber,downloadUrl, defaultBackUrl);
			}
		})
				.subscribeOn(rx.schedulers.Schedulers.io())
				.onBackpressureDrop()
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Observer<Integer>() {
					@Override
					public void onCompleted() {
						progressTV.setText("下载完成");
						// This resolves to the same cache path that downloadApk just wrote.
						File apkFile = getApkFile();
						try {
							// Mode 644 makes the downloaded file world-readable for the installer.
							// The chmod process is started but not waited for.
							String[] command = {"chmod", "644", apkFile.getPath()};
							ProcessBuilder builder = new ProcessBuilder(command);
							builder.start();
							Intent intent = new Intent(Intent.ACTION_VIEW);
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							Uri contentUri;
							// From Android N, a file URI passed in an intent is rejected, so a
							// FileProvider content URI with a read grant is used. The authority
							// string must match a provider declared in the manifest.
							if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
								intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
								//包名、provider名称
								contentUri = FileProvider.getUriForFile(getView().getContext(), "com.renrun.aphone.app.provider", apkFile);
							} else {
								contentUri = Uri.fromFile(apkFile);
							}
							intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
							getView().getContext().startActivity(intent);
							// The dialog is dismissed and the activity finished once the installer
							// intent has been sent.
							dialog.dismiss();
							getView().getContext().finish();
						} catch (IOException e) {
							ThrowableExtension.printStackTrace(e);
						}
					}

					@Override
					public void onError(Throwable e) {
						ThrowableExtension.printStackTrace(e);
						// The exception message is shown with a retry hint, and the dialog is
						// closed so the user is not left on a screen that cannot be cancelled.
						getView().showToast(e.getMessage()+"\n下载出错，请重试");
						dialog.dismiss();
					}

					@Override
					public void onNext(Integer integer) {
						progressBar.setProgress(integer);
						progressTV.setText("正在下载(" + integer + "%),请耐心等待");
					}
				});
	}

	/**
	 * Any earlier file is deleted first, then the primary URL is tried, with a fallback URL if
	 * that fails. The file is copied in 10 KB chunks, and a new percentage is emitted only when
	 * the whole number changes. For example, with a length of 1,000,000, after two chunks total is
	 * 20480 and 20480*100/1000000 gives 2.
	 */
	private void downloadApk(Subscriber<? super Integer> subscriber, String mDownloadUrl, String defaultDownloadUrl) {
		StreamInfo streamInfo;
		InputStream is = null;
		FileOutputStream fos = null;
		int mProgress = 0;
		long total = 0;
		File apkFile = getApkFile();
		if (apkFile.exists()) {
			apkFile.delete();
		}
		try {
			streamInfo = openStream(mDownloadUrl);
			// openStream swallows its IOException and leaves stream null, which is the only signal
			// that triggers the fallback URL.
			if (streamInfo.stream == null) {
				streamInfo = openStream(defaultDownloadUrl);
			}
			// The length comes from the response's content length and is the denominator for every
			// progress value below.
			long length = streamInfo.contentLength;
			is = streamInfo.stream;
			fos = new FileOutputStream(apkFile);
			byte[] buf = new byte[10240];
			int len;
			int oldProgress = mProgress;
			while ((len = is.read(buf)) != -1) {
				total += len;
				fos.write(buf, 0, len);
				// total is a long, so total*100 does not overflow int for large files. The integer
				// division rounds down.
				mProgress = (int) (total * 100 / length);
				if (mProgress != oldProgress) {
					subscriber.onNext(mProgress);
				}
				oldProgress = mProgress;
			}
			// Completion is signalled only after the whole stream has been read and written, and
			// the streams are closed afterwards in finally.
			subscriber.onCompleted();
		} catch (FileNotFoundException e) {
			subscriber.onError(e);
		} catch (IOException e) {
			subscriber.onError(e);
			LogUtils.logWarn("下载错误" + e.getMessage());
		} finally {
			// Both streams are closed whatever the outcome. An IOException from closing is
			// ignored, because onCompleted or onError has already been sent.
			try {
				if (is != null) {
					is.close();
				}
				if (fos != null) {
					fos.close();
				}
			} catch (IOException e) {
			}
		}
	}
	/**
	 * This opens a GET connection with 10-second connect and read timeouts. Any IOException
	 * returns a StreamInfo with a null stream, and contentLength is set only if the connection
	 * succeeded.
	 */
	private StreamInfo openStream(String downloadUrl) {
		URL url;
		HttpURLConnection connection;
		StreamInfo streamInfo = new StreamInfo();
		try {
			url = new URL(downloadUrl);
			connection = (HttpURLConnection) url.openConnection();
			connection.setRequestMethod("GET");
			connection.setDoOutput(false);
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(10000);
			connection.setRequestProperty("Connection", "Keep-Alive");
			connection.setRequestProperty("Charset", "UTF-8");
			connection.setRequestProperty("Accept-Encoding", "gzip, deflate");
			connection.connect();
			streamInfo.contentLength = connection.getContentLength();
			streamInfo.stream = connection.getInputStream();
		} catch (IOException e) {
		}
		return streamInfo;
	}

	/**
	 * A fixed file name in the cache directory ties the download and the install step to the same
	 * file, and each new download replaces it.
	 */
	private File getApkFile() {
		File apkFolder = StorageUtils.getCacheDirectory(getView().getContext());
		return new File(apkFolder, "zalbelor_new_version");
	}

	/**
	 * Holder that lets openStream return the stream together with its content length.
	 */
	private static class StreamInfo {
		public InputStream		stream;
		public long				contentLength;
	}
}
