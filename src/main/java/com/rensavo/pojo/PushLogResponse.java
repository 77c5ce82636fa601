/*
 * Holds a notification log reply: a list of log entries, a timestamp, an unread count, a total
 * count, a result flag and a message. Each entry keeps its read state as a string flag that
 * markRead overwrites in place.
 */
package com.rensavo.pojo;

import java.util.ArrayList;
import java.util.List;

//Notification List
public final class PushLogResponse {
    int _resultflag = 0;
    /**
     * Taken as received. markRead on an item does not change this number, so getUnreadCount keeps
     * reporting the original figure.
     */
    int _unread_count = 0;
    int _totalcount = 0;
    String message = "";
    String timestamp = "";
    List<PushLogItem> pnlog = new ArrayList<>();

    public final class PushLogItem {
        /**
         * flagread is text rather than a boolean, and after markRead it reads "1". Before that it
         * holds whatever value was received, or null if none arrived.
         */
        String flagread, id, link, log_id, title, type;

        public final String getFlagread() {
            return flagread;
        }

        public final String getId() {
            return id;
        }

        public final String getLink() {
            return link;
        }

        public final String getLogId() {
            return log_id;
        }

        public final String getTitle() {
            return title;
        }

        public final String getType() {
            return type;
        }

        /**
         * Changes only this item's flag. Other items and the response's counters stay as they are.
         */
        public final void markRead() {
            this.flagread = "1";
        }
    }

    public final List<PushLogItem> getPnlog() {
        return pnlog;
    }

    public final String getTimestamp() {
        return timestamp;
    }

    public final int getResultflag() {
        return _resultflag;
    }

    public final int getTotalcount() {
        return _totalcount;
    }

    public final int getUnreadCount() {
        return _unread_count;
    }
}
