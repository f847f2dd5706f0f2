/*
 * Declares a view exposing its ChestAdapter with deduction and coupon-visibility setters, and a
 * presenter that fetches, checks and saves a default use type.
 */
package com.telvovan.zalbelor.contract;

import com.telvovan.zalbelor.base.IBaseView;
import com.telvovan.zalbelor.ui.adapter.ChestAdapter;

public interface IChestContract {
    interface IChestView extends IBaseView{
        void showChest();
        void setDefaultUseDeduction(boolean defaultUseDeduction);
        void setUseCouponsOperationVisible(boolean visible);
        ChestAdapter getChestListAdapter();
    }
    interface IChestPresenter{
        void getChest();
        void checkDefaultUseType();
        void saveDefaultUseType(boolean isCoupons);
    }
}
