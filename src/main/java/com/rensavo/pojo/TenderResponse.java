/*
 * Holds a page of tenders with a result flag, a message and a total count. Each tender has a
 * title, details, start and end dates kept as strings, and a list of attached files with a
 * filename and URL. All of these types are Serializable.
 */
package com.rensavo.pojo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

//list of tenders
public final class TenderResponse implements Serializable {
    int _resultflag = 0;
    String message = "";
    int _totalcount = 0;
    /**
     * Starts as an empty list, but the per-item pdf list below has no initializer.
     */
    List<TenderItem> tenderlist = new ArrayList<>();

    public final List<TenderItem> getTenderlist() {
        return tenderlist;
    }

    public final int getResultflag() {
        return _resultflag;
    }

    public final int getTotalcount() {
        return _totalcount;
    }

    /**
     * One attached file. The fid field has no getter here, so callers work with the filename and
     * URL.
     */
    public final class TenderFile implements Serializable {
        String fid, filename, url;

        public final String getFilename() {
            return filename;
        }

        public final String getUrl() {
            return url;
        }
    }

    public final class TenderItem implements Serializable {
        String details, enddate, id, startdate, title;
        /**
         * Not initialized, so getPdf returns null for an item that never received a file list.
         * Callers should check for null before looping over it.
         */
        List<TenderFile> pdf;

        public final String getDetails() {
            return details;
        }

        /**
         * The start and end dates are unparsed text, and nothing here checks that the start comes
         * before the end.
         */
        public final String getEnddate() {
            return enddate;
        }

        public final String getId() {
            return id;
        }

        public final List<TenderFile> getPdf() {
            return pdf;
        }

        public final String getStartdate() {
            return startdate;
        }

        public final String getTitle() {
            return title;
        }
    }
}
