/*
 * Parses a getCombatSurfaceShipList reply into surfacelist; _totalcount comes from its own key,
 * apart from the list's size.
 */
package com.rensavo.pojo;

import java.util.ArrayList;
import java.util.List;

public final class SurfaceShipListResponse {

    int _resultflag=0;
    String message="";
    int _totalcount=0;
    List<SurfaceShipItem> surfacelist = new ArrayList<>();


    public final List<SurfaceShipItem> getSurfaceList(){
        return surfacelist;
    }

    public final int getResultFlag() {
        return _resultflag;
    }
    public final int getTotalCount() {
        return _totalcount;
    }

    public final class SurfaceShipItem {

        public final String getTitle() {
            return title;
        }
        public final String getId() {
            return id;
        }
        /**
         * Unlike the outer fields, title and id have no initializer, so they are null when the
         * server omits them.
         */
        String title,id;
    }

}
