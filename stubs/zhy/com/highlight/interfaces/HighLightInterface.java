/* Stand-in for HighLight (zhy.com.highlight): the guide layer's callbacks. */
package zhy.com.highlight.interfaces;

public interface HighLightInterface {
    /** The anchor has been laid out: highlights can be added and shown now. */
    interface OnLayoutCallback {
        void onLayouted();
    }

    /** The guide layer was tapped. */
    interface OnClickCallback {
        void onClick();
    }
}
