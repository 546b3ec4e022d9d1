package agora.openlive.ui;

import com.alsanix.skymonkey.doctor.base.BaseManagerStackActivity;

/**
 * Base of the video room screen: the app's activity base (stack, user fields, handler, the video
 * engine) with the room's own setup steps.
 */
public abstract class BaseActivity extends BaseManagerStackActivity {

    /**
     * builds the room's views and hooks them to the video helper
     */
    protected abstract void initUiAndEvent();

    /**
     * lays out the video menu again
     */
    protected abstract void refreshMenu();
}
