/*
 * Holds one push message's type, id and text as mutable strings, each starting empty so the
 * getters never return null unless a setter stores null.
 */
package com.rensavo.pojo;

//push notification type, id and text
public final class PushNotification {

    String type = "";
    String id = "";
    String pntext = "";

    public final String getId() {
        return id;
    }

    public final String getPntext() {
        return pntext;
    }

    public final String getType() {
        return type;
    }

    public final void setId(String id) {
        this.id = id;
    }

    public final void setPntext(String pntext) {
        this.pntext = pntext;
    }

    public final void setType(String type) {
        this.type = type;
    }
}
