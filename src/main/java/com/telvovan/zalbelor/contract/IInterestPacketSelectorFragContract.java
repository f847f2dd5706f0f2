/*
 * Interest-packet selector contract: the presenter checks for unclaimed packets and loads packets,
 * both keyed by the same useInterestPacket String. The view shows an unclaimed count and receives
 * a list of packets to add.
 */
package com.telvovan.zalbelor.contract;

import com.telvovan.zalbelor.base.IBaseView;
import com.telvovan.zalbelor.model.bean.InterestPacketBean;

import java.util.List;

public interface IInterestPacketSelectorFragContract {

    interface IInterestPacketSelectorView extends IBaseView{
        void showUngetPacketView(int ungetCount);
        void addInterestPacket(List<InterestPacketBean> dataList);
    }

    interface IInterestPacketSelectorPresenter{
        void hasUngetInterestPacket(String useInterestPacket);
        void getInterestPacket(String useInterestPacket);
    }
}
