/*
 * Carries the four strings of a share, title, content, picture and url, each with its own getter
 * and setter and no default beyond null.
 */
package com.dranevex.xzbx.bean;

import java.io.Serializable;

public class ShareBean implements Serializable {

    private String shareTitle;
    private String shareContent;
    private String sharePic;
    /**
     * Nothing here checks that the url or picture value is well formed; both are stored as given.
     */
    private String shareUrl;

    public String getShareTitle() {
        return shareTitle;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public String getShareContent() {
        return shareContent;
    }

    public void setShareContent(String shareContent) {
        this.shareContent = shareContent;
    }

    public String getSharePic() {
        return sharePic;
    }

    public void setSharePic(String sharePic) {
        this.sharePic = sharePic;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }
}
