/*
 * Extends the shared project-list contract, adding a skin fetch keyed by assetTagType and a view
 * setter that takes a skin and four colour ints.
 */
package com.telvovan.zalbelor.contract;

public interface IAssetPacketListContract extends IProjectListBaseContract{
    interface AssetPacketListView extends ProjectListBaseView{
        void setThemeSkin(int skin, int heartColor, int bkColor, int refreshColor, int refreshUpColor);

    }

    interface AssetPacketListPresenter extends ProjectListBasePresenter{
        void getThemeSkin(int assetTagType);
    }
}
