/*
 * Describes one guide view as three int picture IDs plus a flag for showing a go button. The
 * four-argument constructor fills every field in one call. The no-argument constructor leaves the
 * IDs at 0 and the flag false for the setters to fill later.
 */
package com.dranevex.xzbx.bean;

import java.io.Serializable;

public class GuideViewInfoBean implements Serializable {
    /**
     * Plain ints with no check, so a 0 left by the no-argument constructor cannot be told apart
     * from a real ID of 0.
     */
    private int titlePictureId;

    private int centerPictureId;

    private int bottomPictureId;

    private boolean goButtonIsShow;

    public GuideViewInfoBean() {

    }

    public GuideViewInfoBean(int titlePictureId, int centerPictureId, int bottomPictureId,
                             boolean goButtonIsShow) {
        this.titlePictureId = titlePictureId;
        this.centerPictureId = centerPictureId;
        this.bottomPictureId = bottomPictureId;
        this.goButtonIsShow = goButtonIsShow;
    }

    public int getTitlePictureId() {
        return titlePictureId;
    }

    public void setTitlePictureId(int titlePictureId) {
        this.titlePictureId = titlePictureId;
    }

    public int getCenterPictureId() {
        return centerPictureId;
    }

    public void setCenterPictureId(int centerPictureId) {
        this.centerPictureId = centerPictureId;
    }

    public int getBottomPictureId() {
        return bottomPictureId;
    }

    public void setBottomPictureId(int bottomPictureId) {
        this.bottomPictureId = bottomPictureId;
    }

    /**
     * Named is plus the capitalised field, so bean introspection pairs it with setGoButtonIsShow
     * as the property goButtonIsShow.
     */
    public boolean isGoButtonIsShow() {
        return goButtonIsShow;
    }

    public void setGoButtonIsShow(boolean goButtonIsShow) {
        this.goButtonIsShow = goButtonIsShow;
    }
}
