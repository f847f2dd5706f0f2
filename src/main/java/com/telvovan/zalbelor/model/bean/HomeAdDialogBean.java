package com.telvovan.zalbelor.model.bean;

import java.util.List;

/**
 * A container for the beans behind home-page dialogs: an advertisement bean, a list of directional
 * ad beans, a noob dialog bean and a new home ad dialog bean. It only stores and returns
 * references, with no logic of its own. Each field stays null until its setter is called.
 */
public class HomeAdDialogBean {

    private HomeAdvertisementBean homeAdvertisementBean;
    /**
     * The list is stored by reference, and the getter hands back that same list.
     */
    private List<DirectionalADBean> directionalADBeanList;
    private NoobDialogBean homeNoobDialogBean;
    private NewHomeAdDialogBean newHomeAdDialogBean;

    public NewHomeAdDialogBean getNewHomeAdDialogBean() {
        return newHomeAdDialogBean;
    }

    public void setNewHomeAdDialogBean(NewHomeAdDialogBean newHomeAdDialogBean) {
        this.newHomeAdDialogBean = newHomeAdDialogBean;
    }

    public HomeAdvertisementBean getHomeAdvertisementBean() {
        return homeAdvertisementBean;
    }

    public void setHomeAdvertisementBean(HomeAdvertisementBean homeAdvertisementBean) {
        this.homeAdvertisementBean = homeAdvertisementBean;
    }

    public List<DirectionalADBean> getDirectionalADBeanList() {
        return directionalADBeanList;
    }

    public void setDirectionalADBeanList(List<DirectionalADBean> directionalADBeanList) {
        this.directionalADBeanList = directionalADBeanList;
    }

    public NoobDialogBean getHomeNoobDialogBean() {
        return homeNoobDialogBean;
    }

    public void setHomeNoobDialogBean(NoobDialogBean homeNoobDialogBean) {
        this.homeNoobDialogBean = homeNoobDialogBean;
    }
}
