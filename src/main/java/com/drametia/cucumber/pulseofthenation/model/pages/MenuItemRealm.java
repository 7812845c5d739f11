/*
 * A menu entry stored by Realm that pairs a display title with a page URL; Realm builds it through
 * the implicit no-argument constructor.
 */
package com.drametia.cucumber.pulseofthenation.model.pages;

import io.realm.RealmObject;

public class MenuItemRealm extends RealmObject{
    private String title;
    private String pageUrl;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPageUrl() {
        return pageUrl;
    }

    public void setPageUrl(String pageUrl) {
        this.pageUrl = pageUrl;
    }
}
