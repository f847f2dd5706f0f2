/*
 * Holds two view and presenter pairs, each view extending IBaseView: one lists combinable red
 * packets for an asset packet and updates a total, and the other confirms combining a list of ids.
 */
package com.telvovan.zalbelor.contract;

import com.telvovan.zalbelor.base.IBaseView;
import com.telvovan.zalbelor.ui.adapter.InterestPacketAdapter2;

import java.util.List;

public interface ICombineRedPacketContract {
    interface ICombineRedPacketView extends IBaseView{
        void updateTotalDenomination();
        InterestPacketAdapter2 getAdapter();
    }

    interface ICombineRedPacketPresenter{
        void getCombineList(String assetPacketId);
        void getRedPacketComponent(String redPacketType);
    }

    interface IConfirmCombineRedPacketView extends IBaseView{
        void onCombineSuccess();
    }

    interface IConfirmCombineRedPacketPresenter{
        void combineRedPacket(String assetPacketId, List<String> idList);
    }

}
