/* Stand-in for Umeng share (com.umeng.socialize.shareboard.ShareBoardConfig): how the share board looks; the
   stand-in's board is a plain list dialog that shows the title. */
package com.umeng.socialize.shareboard;

/**
 * Only the title is kept, and the other setters ignore their argument, where Umeng uses them to
 * style the board.
 */
public class ShareBoardConfig {
    public static final int BG_SHAPE_NONE = 0;

    private String titleText;

    public ShareBoardConfig setTitleText(String titleText) {
        this.titleText = titleText;
        return this;
    }

    public String getTitleText() {
        return titleText;
    }

    public ShareBoardConfig setMenuItemBackgroundShape(int shape) {
        return this;
    }

    public ShareBoardConfig setIndicatorVisibility(boolean visible) {
        return this;
    }

    public ShareBoardConfig setShareboardBackgroundColor(int color) {
        return this;
    }
}
