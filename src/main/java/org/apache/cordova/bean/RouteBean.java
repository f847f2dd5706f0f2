/*
 * Serializable route data: a flag for hiding the navigation bar, which starts as false, and an
 * optional nested ExtendObject that carries an integer id.
 */
package org.apache.cordova.bean;

import java.io.Serializable;

public class RouteBean implements Serializable {

    private ExtendObject extendObject;

    private boolean hideNavBar = false;

    public void setExtendObject(ExtendObject extendObject) {
        this.extendObject = extendObject;
    }

    public ExtendObject getExtendObject() {
        return this.extendObject;
    }

    /**
     * 判断当前页面是否需要隐藏导航栏
     * @return true:隐藏，否则显示
     */
    public boolean isHideNavBar() {
        return hideNavBar;
    }

    public void setHideNavBar(boolean hideNavBar) {
        this.hideNavBar = hideNavBar;
    }

    /**
     * Static nested, so serializing it never pulls in an enclosing RouteBean; it must stay
     * Serializable because RouteBean holds it as a field.
     */
    public static final class ExtendObject implements Serializable {
        private int id;

        public void setId(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }
    }
}
