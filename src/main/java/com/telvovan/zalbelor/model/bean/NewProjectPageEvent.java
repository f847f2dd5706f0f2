/*
 * Event that carries whether the new or the old project page is used, fixed when the event is
 * constructed.
 */
package com.telvovan.zalbelor.model.bean;

/**
 * 新版还是旧版项目页面
 */

public class NewProjectPageEvent {
    private boolean isNewProject;

    public NewProjectPageEvent(boolean isNewProject) {
        this.isNewProject = isNewProject;
    }


    public boolean isNewProject() {
        return isNewProject;
    }

}
