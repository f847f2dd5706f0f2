/*
 * Works with the interest packets available to the stored user for a given bid type.
 * hasUngetInterestPacket asks whether unclaimed packets exist and, if the receivable amount is
 * positive, shows a prompt carrying the member level. getInterestPacket fetches the packets, marks
 * each one as new and hands the list to the view. Both requests read the uid from preferences at
 * call time.
 */
package com.telvovan.zalbelor.model.presenter;

import com.telvovan.zalbelor.base.BaseObjectObserver;
import com.telvovan.zalbelor.base.BasePresenter;
import com.telvovan.zalbelor.contract.IInterestPacketSelectorFragContract;
import com.telvovan.zalbelor.model.bean.InterestPacketBean;
import com.telvovan.zalbelor.model.bean.UngetInterestPacketBean;
import com.telvovan.zalbelor.preferences.AppPreferences;

import java.util.List;

public class InterestPacketSelectorPresenter extends BasePresenter<IInterestPacketSelectorFragContract.IInterestPacketSelectorView>
        implements IInterestPacketSelectorFragContract.IInterestPacketSelectorPresenter {
    /**
     * Taken from the view's context in the constructor and used only for the uid in both requests.
     */
    private AppPreferences preferences;

    public InterestPacketSelectorPresenter(IInterestPacketSelectorFragContract.IInterestPacketSelectorView view) {
        attachView(view);
        preferences = AppPreferences.getInstance(view.getContext());
    }

    @Override
    public void hasUngetInterestPacket(String bidType) {
        mServerApi.hasUngetInterestPacket(preferences.getUid(), bidType).subscribe(new BaseObjectObserver<UngetInterestPacketBean>(getView()) {
            @Override
            public void onSuccess(UngetInterestPacketBean bean) {
                super.onSuccess(bean);
                // A receivable amount of zero or less shows nothing; for example, 0 leaves the
                // view unchanged and 3 shows the prompt.
                if (bean.receivableAmount > 0) {
                    getView().showUngetPacketView(bean.memberLevel);
                }
            }

            @Override
            public void onWrong(int resultCode, String resultMsg) {
                // The base handler gets an empty message instead of the server's, and the view is
                // not changed on failure.
                super.onWrong(resultCode, "");
            }
        });
    }

    @Override
    public void getInterestPacket(String bidType) {
        mServerApi.getInterestPacket(preferences.getUid(), bidType)
                .subscribe(new BaseObjectObserver<InterestPacketBean>(getView()) {
                    @Override
                    public void onSuccess(List<InterestPacketBean> list, int resultCode) {
                        super.onSuccess(list, resultCode);
                        // An empty result adds nothing, so the view's current list stays as it is.
                        if (!list.isEmpty()) {
                            //表明以下的加息券都是用户这次能够获取到的
                            for (InterestPacketBean bean : list) {
                                // The flag is set on the beans themselves before they reach the
                                // view, so the view can tell these packets apart from ones it
                                // already holds.
                                bean.isNew = true;
                            }
                            getView().addInterestPacket(list);
                        }
                    }
                });
    }
}
