/*
 * Loads interest packets for one packet id into the view's adapter: either the list that can be
 * combined with it or the packets it is made of. Both requests use the uid from preferences and
 * add only non-empty results. Only the combine list also asks the view to recompute the total
 * denomination afterwards.
 */
package com.telvovan.zalbelor.model.presenter;

import com.telvovan.zalbelor.base.BaseObjectObserver;
import com.telvovan.zalbelor.base.BasePresenter;
import com.telvovan.zalbelor.contract.ICombineRedPacketContract;
import com.telvovan.zalbelor.model.bean.InterestPacketBean;
import com.telvovan.zalbelor.preferences.AppPreferences;

import java.util.List;

public class CombineRedPacketPresenter extends BasePresenter<ICombineRedPacketContract.ICombineRedPacketView> implements ICombineRedPacketContract.ICombineRedPacketPresenter{

    private AppPreferences prefs;
    public CombineRedPacketPresenter(ICombineRedPacketContract.ICombineRedPacketView view) {
        attachView(view);
        prefs = AppPreferences.getInstance(view.getContext());
    }

    @Override
    public void getCombineList(String packetId) {
        mServerApi.getCombineList(prefs.getUid(), packetId)
                .subscribe(new BaseObjectObserver<InterestPacketBean>(getView()){
                    @Override
                    public void onSuccess(List<InterestPacketBean> data, int serverCount) {
                        super.onSuccess(data, serverCount);

                        // An empty result adds nothing, but the total is still updated.
                        if(!data.isEmpty()){
                            getView().getAdapter().addPackets(data);
                        }

                        getView().updateTotalDenomination();
                    }

                    @Override
                    public void onWrong(int code, String msg) {
                        // Errors are left entirely to the base observer.
                        super.onWrong(code, msg);
                    }
                });
    }

    @Override
    public void getRedPacketComponent(String packetId) {
        mServerApi.getRedPacketComponent(prefs.getUid(), packetId)
                .subscribe(new BaseObjectObserver<InterestPacketBean>(getView()){
                    @Override
                    public void onSuccess(List<InterestPacketBean> data, int serverCount) {
                        super.onSuccess(data, serverCount);
                        // Unlike getCombineList, no total update follows, so the view's total
                        // stays as it was.
                        if(!data.isEmpty()){
                            getView().getAdapter().addPackets(data);
                        }
                    }

                    @Override
                    public void onWrong(int code, String msg) {
                        // Errors are left entirely to the base observer.
                        super.onWrong(code, msg);
                    }
                });
    }
}
