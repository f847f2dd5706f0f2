/*
 * Backs the chest screen: it loads the chest's coupon list into the view and reads or saves
 * whether coupons are used as deductions by default. The server encodes that default as an
 * integer, 0 for deduction and any other value for not, and saveDefaultUseType writes the same
 * mapping back. Each result is pushed to the view only from the observer callbacks.
 */
package com.telvovan.zalbelor.model.presenter;

import com.telvovan.zalbelor.base.BaseObjectObserver;
import com.telvovan.zalbelor.base.BasePresenter;
import com.telvovan.zalbelor.contract.IChestContract;
import com.telvovan.zalbelor.model.bean.HomeAdOrChestBean;

/**
 * 打开宝箱
 */

public class ChestPresenter extends BasePresenter<IChestContract.IChestView> implements IChestContract.IChestPresenter {

    public ChestPresenter(IChestContract.IChestView view) {
        attachView(view);
    }

    @Override
    public void getChest() {

        mServerApi.getChestInfo()
                .subscribe(new BaseObjectObserver<HomeAdOrChestBean>(getView()) {
                    @Override
                    public void onSuccess(HomeAdOrChestBean data) {
                        super.onSuccess(data);

                        // The chest is shown first; the coupon-use controls are visible only when
                        // the list holds at least one coupon.
                        getView().showChest();
                       if (data.advCoupons.size()==0){
                           getView().setUseCouponsOperationVisible(false);
                       }else {
                           getView().setUseCouponsOperationVisible(true);
                       }
                        // The coupon list is handed to the adapter even when it is empty.
                        getView().getChestListAdapter().setData(data.advCoupons);

                    }

                    @Override
                    public void onWrong(int code, String msg) {
                        super.onWrong(code, msg);

                    }
                });
    }

    @Override
    public void checkDefaultUseType() {
        mServerApi.checkDefaultCouponsUseType()
                .subscribe(new BaseObjectObserver<Integer>(getView()) {
                    @Override
                    public void onSuccess(Integer data) {
                        super.onSuccess(data);
                        // For example 0 turns deduction on; 1 or any other value turns it off.
                        if (data==0){
                            getView().setDefaultUseDeduction(true);
                        }else {
                            getView().setDefaultUseDeduction(false);
                        }
                    }

                    @Override
                    public void onWrong(int code, String msg) {
                        // On failure the view falls back to deduction before the base handler runs
                        // with an empty message.
                        getView().setDefaultUseDeduction(true);
                        super.onWrong(code, "");

                    }
                });


    }

    @Override
    public void saveDefaultUseType(final boolean yesOrNo) {
        // true is sent as 0 and false as 1, matching how checkDefaultUseType reads the value.
        int check =yesOrNo?0:1;
        mServerApi.setDefaultCouponsUseType(check)
                .subscribe(new BaseObjectObserver<Object>(getView()) {
                    @Override
                    public void onSuccess(Object o) {
                        super.onSuccess(o);
                        getView().showToast("设置保存成功");
                        // The view changes only after the server accepts the value, so a failed
                        // save leaves the old setting shown.
                        getView().setDefaultUseDeduction(yesOrNo);

                    }
                });
    }
}
