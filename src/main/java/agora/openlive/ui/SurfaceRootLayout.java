/*
 * Lays out the video of up to three call participants inside one RelativeLayout: one in a
 * full-size area and two in small tiles, each showing either a renderer SurfaceView or an avatar.
 * The usersByRole map, keyed by the three slot constants, holds the slot assignment. addUser,
 * removeUser, swapUserWithFull, setAllAudioOnly and the EventBus handler updateUserData change it
 * and then call clearContainers followed by normalizeUsers, which compacts the slots, positions
 * the containers in arrangeViews and rebuilds the renderer views in layoutSurfaces.
 * animateToSmallLayout and animateToFullLayout slide and scale the containers between a
 * full-screen layout and a row of three tiles, covering the live view with cacheView and gating
 * touch through isTransitioning, canDragSmall and isInteractive. onFinishInflate must run first,
 * since it looks up the child views, registers with EventBus and computes tile sizes; release
 * undoes that.
 */
package agora.openlive.ui;

import agora.openlive.model.VideoStatusData;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alsanix.skymonkey.doctor.R;
import com.alsanix.skymonkey.doctor.base.BaseManagerStackActivity;
import com.alsanix.skymonkey.doctor.base.MyApp;
import com.alsanix.skymonkey.doctor.bean.SimpleUser;
import com.alsanix.skymonkey.doctor.interfaces.AccessTokenInterface;
import com.alsanix.skymonkey.doctor.manager.JkUsersCacheHelper;
import com.alsanix.skymonkey.doctor.socket.SocketLogger;
import com.alsanix.skymonkey.doctor.ui.view.MyRoundImageView;
import com.alsanix.skymonkey.doctor.ui.view.video.VideoMenuRoot;
import com.alsanix.skymonkey.doctor.utils.Logger;
import com.alsanix.skymonkey.doctor.utils.UiUtils;
import com.alsanix.skymonkey.doctor.utils.avatar.AvatarLoadUtil;

import io.agora.rtc.RtcEngine;
import io.agora.rtc.video.VideoCanvas;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Registers itself as the touch listener of fullVideoRoot and both small tiles, so onTouch below
 * handles dragging and double taps; getBindTokenStatu at the end satisfies AccessTokenInterface by
 * always answering true.
 */
public class SurfaceRootLayout extends RelativeLayout implements View.OnTouchListener, AccessTokenInterface {
    //图标
    private ImageView fullRoleIcon;
    /**
     * Role badges drawn over the full area and the two tiles; updateRoleIcons chooses their
     * drawable from each user's role and mediaType, and the animations hide and show fullRoleIcon.
     */
    private ImageView topRoleIcon;
    private ImageView bottomRoleIcon;
    /**
     * Keys of usersByRole for the full area, the top tile and the bottom tile. Several methods
     * compare keys with == rather than equals; that matches because every key put into the map is
     * one of these three constant instances, so any key added later must also be one of them.
     */
    public static final String BIG_USER_KEY = ("big_user");
    public static final String STOP_USER_KEY = ("stop_user");
    public static final String SBOTTOM_USER_KEY = ("sbottom_user");


    /**
     * Image shown over the full area while an animation runs: showFullCacheSnapshot fills it from
     * fullAvatar's drawable, the size animators resize it, and the end or cancel listeners clear
     * and hide it.
     */
    private ImageView cacheView;

    //全屏取景区域
    public RelativeLayout fullVideoRoot;
    //全屏取景区域背景
    private FrameLayout fullBgRoot;
    //全屏取景区域头像
    private MyRoundImageView fullAvatar;
    //小窗被打开情况下的预览图
    private ImageView windowAvatarView;


    //上取景区域
    private RelativeLayout smallTopRoot;
    //上取景区域头像
    private MyRoundImageView topAvatar;
    //下取景区域
    private RelativeLayout smallBottomRoot;
    //下取景区域头像
    private MyRoundImageView bottomAvatar;
    //取景区域统一父布局
    private FrameLayout smallVideoRoot;


    private boolean isFirstLayoutDone;
    private boolean isLayoutReady;

    /**
     * Cleared by animateToSmallLayout and set again when the grow in animateToFullLayout ends or
     * is cancelled. While false, onTouch records no drag, layoutSurfaces would size a video big
     * user as a centered tile, and updateRoleIcons keeps fullRoleIcon visible.
     */
    public boolean canDragSmall = true;

    /**
     * Time of the previous ACTION_DOWN on each tile, compared against DOUBLE_TAP_INTERVAL in
     * onTouch to detect a double tap; each tile keeps its own value so taps on different tiles
     * never pair up.
     */
    private long lastTapTimeTop;  // 上小视图上次点击时间
    private long lastTapTimeBottom; // 下小视图上次点击时间


    /**
     * addUser drops a new user when the caller's SurfaceViews map holds more than this many
     * entries; the layout itself has three slots.
     */
    public static final int MAX_USER_COUNT = 3;
    public static final int DOUBLE_TAP_INTERVAL = 500; // 双击判定时间间隔(毫秒)


    //全屏取景区域加载成功的尺寸
    public static final int AVATAR_WIDTH = UiUtils.dpToPx(85);
    /**
     * Size given to windowAvatarView in initSizes, converted from dp once when the class is
     * loaded.
     */
    public static final int AVATAR_HEIGHT = UiUtils.dpToPx(150);

    //小竖向取景的坐标
    private int[] topSlotPosition = new int[2]; //上取景区域的Margin值
    /**
     * Margins of the three tile slots in the row layout, filled by initSizes: every slot sits
     * SMALL_VIEW_GAP from the top and the x values step by one width plus one gap. The top tile
     * uses the first slot, fullVideoRoot moves to the second while in the row layout, and the
     * bottom tile uses the third.
     */
    private int[] secondSlotPosition = new int[2]; //中取景区域的Margin值
    private int[] thirdSlotPosition = new int[2];//下取景区域的Margin值


    //小竖向取景的坐标
    private int[] topScreenLocation = new int[2];//上取景区域Location值
    private int[] unusedScreenLocation = new int[2];//中取景区域Location值
    /**
     * topScreenLocation and this array hold the on-screen positions of the two tiles as captured
     * by captureSmallRootLocations; the slide animations use them as one end of their range, and
     * updateAnimationDuration measures travel distance from them.
     */
    private int[] bottomScreenLocation = new int[2];//下取景区域Location值

    //小竖向取景的尺寸
    public static int SMALL_VIEW_WIDTH = 110;//初始化默认值，不要改
    /**
     * Static and rewritten by initSizes from the screen width, so every instance shares the value
     * and any code reading it before initSizes sees the starting value 110.
     */
    public static int SMALL_VIEW_HEIGHT = 110;
    /**
     * Spacing at the screen edges and between tiles; initSizes subtracts four of these from the
     * width so three tiles fit in one row.
     */
    public static final int SMALL_VIEW_GAP = UiUtils.dpToPx(10);


    /**
     * Overwritten by updateAnimationDuration before animateToSmallLayout builds its set;
     * animateToFullLayout reuses whatever value the last shrink left.
     */
    public int animationDuration = 100;

    //动画
    private AnimatorSet animatorSet;

    // 是否可交互
    private boolean isInteractive = true;
    /**
     * Raw screen coordinates of the previous touch event on a tile; each ACTION_MOVE adds the
     * difference to the tile's margins and then stores the new position.
     */
    private int lastRawX = 0;
    private int lastRawY = 0;
    /**
     * Starts true, so until disableWindowMode runs, updateVisibility keeps the tiles hidden and
     * onTouch ignores every touch.
     */
    public boolean isWindowMode = true;

    //缓存视图是否正在执行动画
    private boolean isTransitioning;

    /**
     * Added to every renderer view in createSurfaceFor; only surfaceChanged does any work, and the
     * create and destroy callbacks are empty.
     */
    SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() {

        @Override
        public void surfaceChanged(SurfaceHolder SurfaceHolder, int format, int width, int height) {
            if (VideoServiceConnectHelper.isDestroyed) return;
            // Skipped after destruction; otherwise the surface buffer is fixed at the width and
            // height this callback reports.
            SurfaceHolder.setFixedSize(width, height);
        }

        @Override
        public void surfaceCreated(SurfaceHolder SurfaceHolder) {

        }

        @Override
        public void surfaceDestroyed(SurfaceHolder SurfaceHolder) {

        }
    };

    // 各取景位置对应的用户
    private HashMap<String, VideoStatusData> usersByRole = new HashMap<>();

    /**
     * Both shorter constructors chain to the three-argument one, which only calls super; child
     * views are looked up later in onFinishInflate, so this layout works only when inflated from
     * XML that contains the referenced ids.
     */
    public SurfaceRootLayout(Context context) {
        this(context, null);
    }

    public SurfaceRootLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

    }

    public SurfaceRootLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // When the helper is already destroyed, the views are never looked up and EventBus
        // registration is skipped, so the fields stay null for this instance.
        if (VideoServiceConnectHelper.isDestroyed) return;
        // fullAvatar doubles as the already-initialized flag, so a second call neither looks the
        // views up again nor registers with EventBus twice.
        if (fullAvatar == null) {
            fullBgRoot = (FrameLayout) findViewById(R.id.fl_full_bg);
            fullVideoRoot = (RelativeLayout) findViewById(R.id.full_video_root);
            // The full area and both tiles route touches to onTouch, but only the tiles act on
            // them.
            fullVideoRoot.setOnTouchListener(this);
            smallVideoRoot = (FrameLayout) findViewById(R.id.small_video_root);

            smallTopRoot = (RelativeLayout) findViewById(R.id.small_top_root);
            smallTopRoot.setOnTouchListener(this);
            smallBottomRoot = (RelativeLayout) findViewById(R.id.small_bootom_root);
            smallBottomRoot.setOnTouchListener(this);


            fullAvatar = (MyRoundImageView) findViewById(R.id.iv_full_av);
            topAvatar = (MyRoundImageView) findViewById(R.id.iv_top_av);
            bottomAvatar = (MyRoundImageView) findViewById(R.id.iv_bootom_av);
            fullRoleIcon = (ImageView) findViewById(R.id.full_role_iv);
            topRoleIcon = (ImageView) findViewById(R.id.top_role_iv);
            bottomRoleIcon = (ImageView) findViewById(R.id.bottom_role_iv);
            cacheView = (ImageView) findViewById(R.id.iv_cache);
            windowAvatarView = (ImageView) findViewById(R.id.window_full_av);
            windowAvatarView.setImageResource(R.drawable.icon_def_avatar_doctor);


            // Needed for the @Subscribe method updateUserData to receive VideoStatusData events;
            // release unregisters.
            EventBus.getDefault().register(this);
            // Must follow the findViewById calls, because initSizes sets layout params on the
            // views found above.
            initSizes();

        }
    }


    private void initSizes() {
        // Width left after four gaps. Example: a 1080 px screen with a 30 px gap leaves 1080 - 120
        // = 960, giving tiles of 960 / 3 = 320 px.
        int residueSpace = UiUtils.getScreenWidth() - (SMALL_VIEW_GAP * 4);
        SMALL_VIEW_WIDTH = residueSpace / 3;

        // Leftover pixels after three whole tiles. Example: 959 px of space gives tiles of 319 and
        // a leftover of 959 - 957 = 2; 2 / 3 in integer arithmetic is 0, so the width stays 319.
        residueSpace = residueSpace - (SMALL_VIEW_WIDTH * 3);
        if (residueSpace > 0)
            SMALL_VIEW_WIDTH = SMALL_VIEW_WIDTH + residueSpace / 3;
        else {
            int averageReduce = (int) ((Math.abs(residueSpace) / 3 + 0.5f));
            SMALL_VIEW_WIDTH = SMALL_VIEW_WIDTH - averageReduce;
        }
        // Tiles are square, so every later use of the height equals the width.
        SMALL_VIEW_HEIGHT = SMALL_VIEW_WIDTH;
        // X margins of the three slots: with a gap of 30 and a width of 320 they are 30, 30*2 +
        // 320 = 380 and 30*3 + 640 = 730.
        topSlotPosition[0] = SMALL_VIEW_GAP;
        secondSlotPosition[0] = SMALL_VIEW_GAP * 2 + SMALL_VIEW_WIDTH;
        thirdSlotPosition[0] = SMALL_VIEW_GAP * 3 + SMALL_VIEW_WIDTH * 2;

        // All three slots share one top margin, forming a single row along the top edge.
        topSlotPosition[1] = SMALL_VIEW_GAP;
        secondSlotPosition[1] = SMALL_VIEW_GAP;
        thirdSlotPosition[1] = SMALL_VIEW_GAP;

        // The avatars, including the full one, are sized as tiles; the full avatar is shown inside
        // a tile-sized, centered fullVideoRoot when the big user has no video.
        applySmallSize(topAvatar);
        applySmallSize(bottomAvatar);
        applySmallSize(fullAvatar);

        ViewGroup.MarginLayoutParams topLl = (ViewGroup.MarginLayoutParams) smallTopRoot.getLayoutParams();
        topLl.width = SMALL_VIEW_WIDTH;
        topLl.height = SMALL_VIEW_HEIGHT;
        smallTopRoot.setLayoutParams(topLl);


        ViewGroup.MarginLayoutParams bottomLl = (ViewGroup.MarginLayoutParams) smallBottomRoot.getLayoutParams();
        bottomLl.width = SMALL_VIEW_WIDTH;
        bottomLl.height = SMALL_VIEW_HEIGHT;
        smallBottomRoot.setLayoutParams(bottomLl);

        // The window-mode avatar uses the fixed AVATAR_WIDTH by AVATAR_HEIGHT size rather than the
        // tile size.
        ViewGroup.LayoutParams windowParam = windowAvatarView.getLayoutParams();
        windowParam.height = AVATAR_HEIGHT;
        windowParam.width = AVATAR_WIDTH;
        windowAvatarView.setLayoutParams(windowParam);

        // Tiles start hidden; arrangeViews and updateVisibility show them once users fill the
        // small slots.
        smallTopRoot.setVisibility(View.GONE);
        smallBottomRoot.setVisibility(View.GONE);
        smallVideoRoot.setVisibility(GONE);
    }

    /*
    设置数据大小
     */
    private void applySmallSize(ImageView view) {
        // Sets a view to the square tile size computed in initSizes; the params are changed in
        // place and then reapplied so the new size takes effect.
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = SMALL_VIEW_WIDTH;
        params.height = SMALL_VIEW_HEIGHT;
        view.setLayoutParams(params);
    }

    /**
     * 在动画声明前调用，获取小容器的位置屏幕位置
     */
    public void captureSmallRootLocations() {
        // Re-finds the tiles and records their current on-screen position. Called before each
        // shrink animation and on every touch of a tile. The captured values then feed the slide
        // animations as margins, and animateToFullLayout slides the tiles back to whatever was
        // captured last.
        smallTopRoot = (RelativeLayout) findViewById(R.id.small_top_root);
        smallBottomRoot = (RelativeLayout) findViewById(R.id.small_bootom_root);
        smallTopRoot.getLocationOnScreen(topScreenLocation);
        smallBottomRoot.getLocationOnScreen(bottomScreenLocation);
    }

    /**
     * Picks a duration from the longer vertical distance the tiles must travel. Example: a tile
     * captured at y = 1530 with a slot at 30 travels 1500 px, giving 1500 / 2.5 = 600 ms. Short or
     * negative distances fall back to the 200 ms floor.
     */
    private void updateAnimationDuration() {
        int topDelta = topScreenLocation[1] - topSlotPosition[1];
        int bottomDelta = bottomScreenLocation[1] - thirdSlotPosition[1];
        int maxDelta = topDelta > bottomDelta ? topDelta : bottomDelta;
        animationDuration = (int) (maxDelta / 2.5);

        if (animationDuration < 200) {
            animationDuration = 200;
        }
    }

    /**
     * 动画前准备工作（填充ImageView)
     */
    public void showFullCacheSnapshot() {
        // Only acts while the big user's surface is attached to a parent. The cache takes
        // fullAvatar's current drawable, not a frame of the video, and the live surface and avatar
        // are hidden while the animation resizes the containers.
        if (getFullSurfaceView() != null && getFullSurfaceView().getParent() != null) {
            cacheView.setImageDrawable(fullAvatar.getDrawable());
            cacheView.setVisibility(View.VISIBLE);
            fullAvatar.setVisibility(View.GONE);
            getFullSurfaceView().setVisibility(View.GONE);
        }
    }

    /**
     * 开始小竖向取景动画
     */
    public void animateToSmallLayout() {
        // Entering the row layout blocks dragging and touch handling, and marks a transition that
        // stays in effect until animateToFullLayout finishes, so arrangeViews, layoutSurfaces,
        // updateUserData and resetToFullSize leave fullVideoRoot's size alone in the meantime.
        isTransitioning = true;
        canDragSmall = false;
        isInteractive = false;
        fullRoleIcon.setVisibility(View.GONE);
        fullAvatar.setVisibility(View.GONE);
        fullVideoRoot.setVisibility(GONE);

        // Positions must be captured before the duration is derived from them and before the
        // animators below read them.
        captureSmallRootLocations();
        updateAnimationDuration();

        //开启位移动画
        final ValueAnimator topXAnim = ValueAnimator.ofInt(topScreenLocation[0], topSlotPosition[0]);
        // The tiles slide from their captured screen positions into the first and third slots.
        final ValueAnimator topYAnim = ValueAnimator.ofInt(topScreenLocation[1], topSlotPosition[1]);
        final ValueAnimator bottomXAnim = ValueAnimator.ofInt(bottomScreenLocation[0], thirdSlotPosition[0]);
        final ValueAnimator bottomYAnim = ValueAnimator.ofInt(bottomScreenLocation[1], thirdSlotPosition[1]);

        // One listener on the last animator updates both tiles from all four animators; this works
        // because the set plays them together with the same duration and interpolator, so their
        // values stay in step.
        bottomYAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (VideoServiceConnectHelper.isDestroyed) return;
                int topCurrentX = (int) topXAnim.getAnimatedValue();
                int topCurrentY = (int) topYAnim.getAnimatedValue();
                ViewGroup.MarginLayoutParams topParams = (ViewGroup.MarginLayoutParams) smallTopRoot.getLayoutParams();
                topParams.setMargins(topCurrentX, topCurrentY, 0, 0);
                smallTopRoot.setLayoutParams(topParams);

                int bottomCurrentX = (int) bottomXAnim.getAnimatedValue();
                int bottomCurrentY = (int) bottomYAnim.getAnimatedValue();
                ViewGroup.MarginLayoutParams bottomParams = (ViewGroup.MarginLayoutParams) smallBottomRoot.getLayoutParams();
                bottomParams.setMargins(bottomCurrentX, bottomCurrentY, 0, 0);
                smallBottomRoot.setLayoutParams(bottomParams);

            }
        });

        //开启大小取景区域缩放
        final ValueAnimator widthAnimator = ValueAnimator.ofInt(UiUtils.getScreenWidth(), SMALL_VIEW_WIDTH);
        // The full area shrinks from screen size to tile size; the listener on heightAnimator
        // applies both dimensions to the big surface, the cache image and fullVideoRoot.
        final ValueAnimator heightAnimator = ValueAnimator.ofInt(UiUtils.getScreenHeight(), SMALL_VIEW_HEIGHT);

        heightAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (VideoServiceConnectHelper.isDestroyed) return;
                int newWidth = (int) widthAnimator.getAnimatedValue();
                int newHeight = (int) heightAnimator.getAnimatedValue();

                // getFullSurfaceView returns null for an empty big slot or a cleared soft
                // reference, so the surface resize is optional while the container is always
                // resized.
                if (getFullSurfaceView() != null) {
                    ViewGroup.LayoutParams params = getFullSurfaceView().getLayoutParams();
                    if (params != null) {
                        params.width = newWidth;
                        params.height = newHeight;
                        getFullSurfaceView().setLayoutParams(params);
                    }
                }

                cacheView.getLayoutParams().width = newWidth;
                cacheView.getLayoutParams().height = newHeight;

                ViewGroup.LayoutParams params = fullVideoRoot.getLayoutParams();
                params.width = newWidth;
                params.height = newHeight;
                fullVideoRoot.setLayoutParams(params);
            }
        });

        // At the start the live view is swapped for the cache; at the end the cache is cleared,
        // the surface and container are set to the exact tile size, and the full root and badge
        // are shown again.
        heightAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (VideoServiceConnectHelper.isDestroyed) return;
                showFullCacheSnapshot();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (VideoServiceConnectHelper.isDestroyed) return;
                fullRoleIcon.setVisibility(View.VISIBLE);
                // Reads the big user without a null check, so a big-slot user must exist when the
                // animation ends; a video user keeps the avatar hidden.
                fullAvatar.setVisibility(usersByRole.get(BIG_USER_KEY).mediaType == 1 ? GONE : VISIBLE);
                fullVideoRoot.setVisibility(VISIBLE);

                // The cache image is released before the surface is shown again at tile size.
                cacheView.setImageBitmap(null);
                if (getFullSurfaceView() != null) {
                    ViewGroup.LayoutParams params = getFullSurfaceView().getLayoutParams();
                    if (params != null) {
                        params.width = SMALL_VIEW_WIDTH;
                        params.height = SMALL_VIEW_HEIGHT;
                        getFullSurfaceView().setLayoutParams(params);
                    }
                    getFullSurfaceView().setVisibility(View.VISIBLE);
                }

                cacheView.setVisibility(View.GONE);


                ViewGroup.LayoutParams params = fullVideoRoot.getLayoutParams();
                params.width = SMALL_VIEW_WIDTH;
                params.height = SMALL_VIEW_HEIGHT;
                fullVideoRoot.setLayoutParams(params);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                // A cancelled shrink only removes the cache image; the flags set at the start stay
                // as they are.
                if (VideoServiceConnectHelper.isDestroyed) return;
                cacheView.setImageBitmap(null);
                cacheView.setVisibility(GONE);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });

        //开启格子取景之间互调动画
        final ValueAnimator fullXAnim = ValueAnimator.ofInt(0, secondSlotPosition[0]);
        // fullVideoRoot moves from the top-left corner to the middle slot, so in the row layout
        // the big user sits between the two tiles.
        final ValueAnimator fullYAnim = ValueAnimator.ofInt(0, secondSlotPosition[1]);

        fullYAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (VideoServiceConnectHelper.isDestroyed) return;
                int currentX = (int) fullXAnim.getAnimatedValue();
                int currentY = (int) fullYAnim.getAnimatedValue();
                ViewGroup.MarginLayoutParams topParams = (ViewGroup.MarginLayoutParams) fullVideoRoot.getLayoutParams();
                topParams.setMargins(currentX, currentY, 0, 0);
                fullVideoRoot.setLayoutParams(topParams);

            }
        });

        fullYAnim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Pins the exact middle-slot margins, then rebuilds the renderer views at their
                // new sizes. Because isTransitioning is still true here, layoutSurfaces skips
                // resizing fullVideoRoot and leaves it as a tile in the middle slot.
                if (VideoServiceConnectHelper.isDestroyed) return;
                ViewGroup.MarginLayoutParams topParams = (ViewGroup.MarginLayoutParams) fullVideoRoot.getLayoutParams();
                topParams.setMargins(secondSlotPosition[0], secondSlotPosition[1], 0, 0);
                fullVideoRoot.setLayoutParams(topParams);

                clearContainers();
                layoutSurfaces();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });

        //动画集合初始化
        animatorSet = new AnimatorSet();
        // All eight animators share the duration and decelerating interpolator set below, which is
        // what keeps the paired update listeners consistent.
        animatorSet.playTogether(
                topXAnim, topYAnim,
                bottomXAnim, bottomYAnim,
                widthAnimator, heightAnimator,
                fullXAnim, fullYAnim);

        animatorSet.setDuration(animationDuration);
        animatorSet.setInterpolator(new DecelerateInterpolator());
        animatorSet.start();
    }

    /**
     * Reverse of animateToSmallLayout. It does not recapture tile positions, so the tiles slide
     * back to the screen positions captured most recently, either by the shrink or by the last
     * touch on a tile.
     */
    public void animateToFullLayout() {
        // The avatar drawable is saved and cleared so the full avatar stays blank during the grow;
        // it is put back 200 ms after the slide ends.
        final Drawable fullAvatarDrawable = fullAvatar.getDrawable();
        fullAvatar.setImageDrawable(null);
        fullRoleIcon.setVisibility(View.GONE);
        fullAvatar.setVisibility(View.GONE);
        fullVideoRoot.setVisibility(GONE);
        //开启位移动画
        final ValueAnimator topXAnim = ValueAnimator.ofInt(topSlotPosition[0], topScreenLocation[0]);
        // The tiles slide from the first and third slots back to the captured screen positions.
        final ValueAnimator topYAnim = ValueAnimator.ofInt(topSlotPosition[1], topScreenLocation[1]);
        final ValueAnimator bottomXAnim = ValueAnimator.ofInt(thirdSlotPosition[0], bottomScreenLocation[0]);
        final ValueAnimator bottomYAnim = ValueAnimator.ofInt(thirdSlotPosition[1], bottomScreenLocation[1]);

        bottomYAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (VideoServiceConnectHelper.isDestroyed) return;
                int topCurrentX = (int) topXAnim.getAnimatedValue();
                int topCurrentY = (int) topYAnim.getAnimatedValue();
                ViewGroup.MarginLayoutParams topParams = (ViewGroup.MarginLayoutParams) smallTopRoot.getLayoutParams();
                topParams.setMargins(topCurrentX, topCurrentY, 0, 0);
                smallTopRoot.setLayoutParams(topParams);

                int bottomCurrentX = (int) bottomXAnim.getAnimatedValue();
                int bottomCurrentY = (int) bottomYAnim.getAnimatedValue();
                ViewGroup.MarginLayoutParams bottomParams = (ViewGroup.MarginLayoutParams) smallBottomRoot.getLayoutParams();
                bottomParams.setMargins(bottomCurrentX, bottomCurrentY, 0, 0);
                smallBottomRoot.setLayoutParams(bottomParams);

            }
        });

        //开启大小取景区域缩放
        final ValueAnimator widthAnimator = ValueAnimator.ofInt(SMALL_VIEW_WIDTH, UiUtils.getScreenWidth());
        // Grows the big area from tile size to the full screen; the listener applies both values
        // to the surface, the cache and the container.
        final ValueAnimator heightAnimator = ValueAnimator.ofInt(SMALL_VIEW_HEIGHT, UiUtils.getScreenHeight());

        heightAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (VideoServiceConnectHelper.isDestroyed) return;
                int newWidth = (int) widthAnimator.getAnimatedValue();
                int newHeight = (int) heightAnimator.getAnimatedValue();

                if (getFullSurfaceView() != null) {
                    ViewGroup.LayoutParams params = getFullSurfaceView().getLayoutParams();
                    if (params != null) {
                        params.width = newWidth;
                        params.height = newHeight;
                        getFullSurfaceView().setLayoutParams(params);
                    }
                }


                cacheView.getLayoutParams().width = newWidth;
                cacheView.getLayoutParams().height = newHeight;

                ViewGroup.LayoutParams params = fullVideoRoot.getLayoutParams();
                params.width = newWidth;
                params.height = newHeight;
                fullVideoRoot.setLayoutParams(params);
            }
        });

        heightAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (VideoServiceConnectHelper.isDestroyed) return;
                showFullCacheSnapshot();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (VideoServiceConnectHelper.isDestroyed) return;
                // Only the end or cancel of the grow clears isTransitioning and re-enables
                // dragging and touch handling.
                canDragSmall = true;
                isInteractive = true;
                isTransitioning = false;
                // The surface is restored 100 ms later, set to MATCH_PARENT (-1) and shown, and
                // only then is the cache hidden, so the cache image stays visible during that
                // delay.
                postDelayed(new Runnable() {
                    public void run() {
                        if (VideoServiceConnectHelper.isDestroyed) return;
                        cacheView.setImageBitmap(null);
                        if (getFullSurfaceView() != null) {
                            ViewGroup.LayoutParams params = getFullSurfaceView().getLayoutParams();
                            if (params != null) {
                                params.width = -1;
                                params.height = -1;
                                getFullSurfaceView().setLayoutParams(params);
                            }
                            getFullSurfaceView().setVisibility(View.VISIBLE);
                        }
                        cacheView.setVisibility(View.GONE);
                    }
                }, 100);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                // Cancel restores the same flags as a normal end but skips the delayed surface
                // restore.
                if (VideoServiceConnectHelper.isDestroyed) return;
                canDragSmall = true;
                isInteractive = true;
                isTransitioning = false;

                cacheView.setImageBitmap(null);
                cacheView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });

        //开启格子取景之间互调动画
        final ValueAnimator fullXAnim = ValueAnimator.ofInt(secondSlotPosition[0], 0);
        // fullVideoRoot returns from the middle slot to the top-left corner.
        final ValueAnimator fullYAnim = ValueAnimator.ofInt(secondSlotPosition[1], 0);

        fullYAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (VideoServiceConnectHelper.isDestroyed) return;
                int fullCurrentX = (int) fullXAnim.getAnimatedValue();
                int fullCurrentY = (int) fullYAnim.getAnimatedValue();
                ViewGroup.MarginLayoutParams fullParams = (ViewGroup.MarginLayoutParams) fullVideoRoot.getLayoutParams();
                fullParams.setMargins(fullCurrentX, fullCurrentY, 0, 0);
                fullVideoRoot.setLayoutParams(fullParams);

            }
        });

        fullYAnim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (VideoServiceConnectHelper.isDestroyed) return;
                // A video big user gets the whole screen; otherwise fullVideoRoot becomes a tile
                // centered on screen. Example: on a 1080 x 1920 screen with 320 px tiles, the
                // margins are 540 - 160 = 380 and 960 - 160 = 800.
                if (usersByRole.get(BIG_USER_KEY).mediaType == 1) {
                    ViewGroup.LayoutParams params = fullVideoRoot.getLayoutParams();
                    params.width = -1;
                    params.height = -1;
                    ((ViewGroup.MarginLayoutParams) params).setMargins(0, 0, 0, 0);
                    fullVideoRoot.setLayoutParams(params);
                } else {
                    ViewGroup.LayoutParams params = fullVideoRoot.getLayoutParams();
                    params.width = SMALL_VIEW_WIDTH;
                    params.height = SMALL_VIEW_HEIGHT;
                    ((ViewGroup.MarginLayoutParams) params).setMargins(UiUtils.getScreenWidth() / 2 - SMALL_VIEW_WIDTH / 2,
                            UiUtils.getScreenHeight() / 2 - SMALL_VIEW_HEIGHT / 2, 0, 0);
                    fullVideoRoot.setLayoutParams(params);
                }

                // Renderer views are rebuilt for the full layout, and fullVideoRoot is made
                // visible again after being hidden at the start.
                clearContainers();
                layoutSurfaces();
                fullVideoRoot.setVisibility(VISIBLE);
                // After 200 ms the avatar and role icon are shown for a voice-only big user and
                // the saved drawable is restored, reading the big slot again at that time.
                postDelayed(new Runnable() {
                    public void run() {
                        if (VideoServiceConnectHelper.isDestroyed) return;
                        fullAvatar.setVisibility(usersByRole.get(BIG_USER_KEY).mediaType == 1 ? GONE : VISIBLE);
                        fullRoleIcon.setVisibility(usersByRole.get(BIG_USER_KEY).mediaType == 1 ? GONE : VISIBLE);
                        if (fullAvatarDrawable != null)
                            fullAvatar.setImageDrawable(fullAvatarDrawable);
                    }
                }, 200);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });

        //动画集合初始化
        animatorSet = new AnimatorSet();
        animatorSet.playTogether(
                topXAnim, topYAnim,
                bottomXAnim, bottomYAnim,
                widthAnimator, heightAnimator,
                fullXAnim, fullYAnim);

        animatorSet.setDuration(animationDuration);
        animatorSet.setInterpolator(new DecelerateInterpolator());
        animatorSet.start();
    }

    /**
     * Cancels a running animation, queues removal of the attached surfaces, detaches this layout
     * from its parent, forgets every user and unregisters from EventBus. A failure while detaching
     * is printed and does not stop the remaining steps.
     */
    public void release() {
        if (animatorSet != null && animatorSet.isRunning()) {
            // Cancelling fires the animators' cancel listeners, which clear the cache and, for the
            // grow, reset the touch flags.
            animatorSet.cancel();
        }
        clearContainers();
        try {
            ViewGroup vg = (ViewGroup) getParent();
            if (vg != null)
                vg.removeView(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // With the map cleared, the uid accessors return -1 and the surface accessors return null.
        usersByRole.clear();

        EventBus.getDefault().unregister(this);
    }


    /**
     * Shows and positions the tiles by user count. normalizeUsers runs first, so one user is
     * always in the big slot, two fill big and top, and three fill all slots.
     */
    private synchronized void arrangeViews() {
        // Visibility is read before any change, so a tile that was already visible keeps its
        // current, possibly dragged, margins, and only a newly shown tile is placed in its slot.
        boolean isShowLeftSmall = smallTopRoot.getVisibility() == VISIBLE;
        boolean isShowRightSmall = smallBottomRoot.getVisibility() == VISIBLE;

        // With one user, both tiles and their parent are hidden.
        if (usersByRole.size() == 1) {
            smallVideoRoot.setVisibility(GONE);
            if (smallTopRoot != null)
                smallTopRoot.setVisibility(View.GONE);
            if (smallBottomRoot != null)
                smallBottomRoot.setVisibility(View.GONE);

            //动态调整全屏区域的尺寸
            if (!isTransitioning) {
                // A voice-only big user (mediaType 2) gets fullVideoRoot as a centered tile for
                // the avatar; otherwise it fills the screen. This is skipped during a transition
                // so the animation's sizes are not overwritten.
                if (usersByRole.get(BIG_USER_KEY).mediaType == 2) {
                    ViewGroup.LayoutParams params = fullVideoRoot.getLayoutParams();
                    params.width = SMALL_VIEW_WIDTH;
                    params.height = SMALL_VIEW_HEIGHT;
                    ((ViewGroup.MarginLayoutParams) params).setMargins(UiUtils.getScreenWidth() / 2 - SMALL_VIEW_WIDTH / 2,
                            UiUtils.getScreenHeight() / 2 - SMALL_VIEW_HEIGHT / 2, 0, 0);
                    fullVideoRoot.setLayoutParams(params);
                } else {
                    ViewGroup.LayoutParams params = fullVideoRoot.getLayoutParams();
                    params.width = -1;
                    params.height = -1;
                    ((ViewGroup.MarginLayoutParams) params).setMargins(0, 0, 0, 0);
                    fullVideoRoot.setLayoutParams(params);
                }
            }


            return;
        }
        // Two or more users need the tile parent visible.
        smallVideoRoot.setVisibility(VISIBLE);

        // With two users the bottom tile is hidden and the top tile shown; with three the bottom
        // tile is shown and the top tile keeps whatever state it already had.
        if (usersByRole.size() == 2) {
            if (smallBottomRoot != null)
                smallBottomRoot.setVisibility(View.GONE);
            smallTopRoot.setVisibility(VISIBLE);
            ViewGroup.MarginLayoutParams leftParams = (ViewGroup.MarginLayoutParams) smallTopRoot.getLayoutParams();
            if (!isShowLeftSmall) {
                leftParams.leftMargin = topSlotPosition[0];
                leftParams.topMargin = topSlotPosition[1];
            }

            smallTopRoot.setLayoutParams(leftParams);
        } else if (usersByRole.size() == 3) {

            smallBottomRoot.setVisibility(View.VISIBLE);
            ViewGroup.MarginLayoutParams rightParams = (ViewGroup.MarginLayoutParams) smallBottomRoot.getLayoutParams();
            if (!isShowRightSmall) {
                rightParams.leftMargin = thirdSlotPosition[0];
                rightParams.topMargin = thirdSlotPosition[1];
            }
            smallBottomRoot.setLayoutParams(rightParams);
        }


    }

    /**
     * 添加用户（有可能是本地用户）
     *
     * @param uid
     * @param SurfaceViews
     * @param isInLive
     * @param isReset      是否重置全屏取景
     */
    public synchronized void addUser(int uid, HashMap<Integer, SoftReference<SurfaceView>> SurfaceViews, boolean isInLive, boolean isReset, int role) {

        // Logs the call first, even when the map is null and nothing else happens.
        logUserEvent("addUser", uid, isInLive, role);

        if (SurfaceViews == null) {
            return;
        }

        // A known user is updated in place. An entry still holding uid 0 is first given the real
        // uid when that uid is the local one; then a matching entry takes the new mediaType and
        // surface, the layout is rebuilt, and the method returns. Example: a user added with uid 0
        // and added again with the local uid updates that entry instead of taking a second slot.
        for(Map.Entry<String, VideoStatusData> entry : usersByRole.entrySet()){
            boolean isSameUid = (entry.getValue().uid == 0 && getLocalUid() == uid);
            if (isSameUid) {
                SocketLogger.logVideoInfo("VideoServiceConnectHelper","本地uid重置ok  mUid = 0  ->> " + uid);
                // Rewrites the stored uid so later lookups by the real uid find this entry.
                entry.getValue().uid = uid;
            }
            if(entry.getValue().uid == uid){
                // isInLive maps to mediaType 1 and otherwise to 2; layoutSurfaces attaches a
                // surface for 1 and shows the avatar for 2.
                entry.getValue().mediaType = isInLive ? 1 : 2;
                entry.getValue().surfaceRef = SurfaceViews.get(uid);
                clearContainers();
                normalizeUsers();
                return;
            }
        }

        // The cap is checked against the caller's map of views, not against usersByRole.
        if (SurfaceViews.size() > MAX_USER_COUNT) {
            return;
        }

        // isReset puts the new user in the big slot, moving any current big user to the first
        // empty tile, top before bottom. When both tiles are taken, the put below replaces the
        // current big entry.
        if (isReset) {
            // 大画面已有用户则移到空闲的小窗
            if(usersByRole.get(BIG_USER_KEY)!=null){
                if(usersByRole.get(STOP_USER_KEY)==null){
                    // remove returns the old big entry, so it moves to the tile rather than
                    // staying in both slots.
                    usersByRole.put(STOP_USER_KEY,usersByRole.remove(BIG_USER_KEY));
                }else if(usersByRole.get(SBOTTOM_USER_KEY)==null){
                    usersByRole.put(SBOTTOM_USER_KEY,usersByRole.remove(BIG_USER_KEY));
                }
            }
            // 将该视图放进大画面
            usersByRole.put(BIG_USER_KEY, new VideoStatusData(uid,"" , SurfaceViews.get(uid), isInLive ? 1 : 2, 0,role));
        } else {
            // Otherwise the user takes the first empty tile; when both are taken the user is not
            // added, though the layout is still rebuilt.
            if (usersByRole.get(STOP_USER_KEY) == null) {
                usersByRole.put(STOP_USER_KEY,new VideoStatusData(uid, "", SurfaceViews.get(uid), isInLive ? 1 : 2, 0,role));
            } else if (usersByRole.get(SBOTTOM_USER_KEY) == null) {
                usersByRole.put(SBOTTOM_USER_KEY,new VideoStatusData(uid, "", SurfaceViews.get(uid), isInLive ? 1 : 2, 0,role));
            }
        }

        // Removal of the old surfaces is queued before normalizeUsers queues the new attachments,
        // and the main thread runs posted work in order.
        clearContainers();
        normalizeUsers();
    }


    /**
     * 将视图从父布局中移除
     *
     * @param SurfaceView
     */
    public synchronized void removeFromParent(SurfaceView SurfaceView) {
        // Null is ignored, and a view without a parent is left as it is.
        if (SurfaceView == null) {
            return;
        }
        // Any ViewGroup parent is accepted, whether one of this layout's containers or another.
        if (SurfaceView.getParent() != null)
            ((ViewGroup) SurfaceView.getParent()).removeView(SurfaceView);
    }

    /**
     * Queues, on the UI thread, the removal of the first child of each container when that child
     * is a SurfaceView. This matches layoutSurfaces and updateUserData, which add renderer views
     * at index 0. Because the removal is queued, it runs before any attachment that layoutSurfaces
     * queues afterwards.
     */
    public synchronized void clearContainers() {
        if (fullVideoRoot != null)
            post(new Runnable() {
                public void run() {
                    if (VideoServiceConnectHelper.isDestroyed) return;
                    // Only a SurfaceView at index 0 is removed; avatars, icons and other children
                    // of the containers stay.
                    if (fullVideoRoot.getChildAt(0) instanceof SurfaceView)
                        fullVideoRoot.removeViewAt(0);
                }
            });
        if (smallTopRoot != null)
            post(new Runnable() {
                public void run() {
                    if (VideoServiceConnectHelper.isDestroyed) return;
                    if (smallTopRoot.getChildAt(0) instanceof SurfaceView)

                        smallTopRoot.removeViewAt(0);
                }
            });
        if (smallBottomRoot != null)
            post(new Runnable() {
                public void run() {
                    if (VideoServiceConnectHelper.isDestroyed) return;
                    if (smallBottomRoot.getChildAt(0) instanceof SurfaceView)
                        smallBottomRoot.removeViewAt(0);
                }
            });
    }

    /**
     * Clears the three avatars, then redraws each user's avatar from the user cache; users missing
     * from the cache keep a blank avatar. An entry with an empty image field has it filled from
     * the cache (the literal "null" when the cached image is empty too), and the method restarts
     * from the top with that field set.
     */
    private void refreshAvatars() {
        fullAvatar.setImageDrawable(null);
        topAvatar.setImageDrawable(null);
        bottomAvatar.setImageDrawable(null);

        for(Map.Entry<String, VideoStatusData> entry : usersByRole.entrySet()){
            VideoStatusData statusData = entry.getValue();
            String uidStr = statusData.uid + "";

            // Users are looked up in JkUsersCacheHelper by the uid converted to a string.
            SimpleUser userInfo = JkUsersCacheHelper.getInstance().getUser(uidStr);
            if (userInfo == null) {
                continue;
            }
            if (TextUtils.isEmpty(statusData.image)) {
                statusData.image = TextUtils.isEmpty(userInfo.image)?"null":userInfo.image;
                refreshAvatars();
                continue;
            }
            // The slot key alone decides which avatar view is drawn; a video user's avatar is
            // hidden instead of drawn.
            if(entry.getKey() == BIG_USER_KEY){
                if (statusData.mediaType == 1) {
                    fullAvatar.setVisibility(View.GONE);
                }else{
                    fullAvatar.setVisibility(View.VISIBLE);
                    // A user whose type is "00" gets the showAvatar variant that also takes name
                    // and sex; others are drawn from the image alone.
                    if ("00".equals(userInfo.type)) {
                        AvatarLoadUtil.showAvatar(userInfo.name, userInfo.sex, fullAvatar,userInfo.image,4);
                    } else {
                        AvatarLoadUtil.showAvatar(fullAvatar,userInfo.image,4);
                    }
                }
            }if(entry.getKey() == STOP_USER_KEY){
                if (statusData.mediaType == 1) {
                    topAvatar.setVisibility(View.GONE);
                }else{
                    topAvatar.setVisibility(View.VISIBLE);
                    if ("00".equals(userInfo.type)) {
                        AvatarLoadUtil.showAvatar(userInfo.name, userInfo.sex, topAvatar,userInfo.image,4);
                    } else {
                        AvatarLoadUtil.showAvatar(topAvatar,userInfo.image,4);
                    }
                }
            }if(entry.getKey() == SBOTTOM_USER_KEY){
                if (statusData.mediaType == 1) {
                    bottomAvatar.setVisibility(View.GONE);
                }else{
                    bottomAvatar.setVisibility(View.VISIBLE);
                    if ("00".equals(userInfo.type)) {
                        AvatarLoadUtil.showAvatar(userInfo.name, userInfo.sex, bottomAvatar,userInfo.image,4);
                    } else {
                        AvatarLoadUtil.showAvatar(bottomAvatar,userInfo.image,4);
                    }
                }
            }
        }

        // In window mode the patient's cached avatar fills windowAvatarView, and the view is shown
        // even when that user is not cached.
        if (isWindowMode) {
            SimpleUser u = JkUsersCacheHelper.getInstance().getUser(VideoServiceConnectHelper.getInstance().getPatientUid());
            if (u != null) {
                AvatarLoadUtil.showAvatar(u.name, u.sex, windowAvatarView,u.image);
            }
            windowAvatarView.setVisibility(View.VISIBLE);
        } else {
            windowAvatarView.setBackground(null);
            windowAvatarView.setVisibility(View.GONE);
        }
        // Badges are refreshed after every avatar pass.
        updateRoleIcons();
    }

    /**
     * 删除已经离开的用户
     *
     * @param uid
     */
    public void removeUser(int uid) {
        // Finds the slot holding the uid; an unknown uid leaves the map unchanged but still
        // triggers a rebuild.
        String removeKay = null;
        for(Map.Entry<String, VideoStatusData> entry : usersByRole.entrySet()){
            if(entry.getValue().uid == uid){
               removeKay = entry.getKey();
            }
        }

        // A departing user is removed by overwriting its key with the promoted user's entry, or
        // by dropping the key when no user can be promoted. For the big slot, bottom is promoted
        // before top. For the top slot, bottom is promoted.
        if(removeKay!= null && usersByRole.get(removeKay)!=null){
            if(removeKay == BIG_USER_KEY){
                if (usersByRole.get(SBOTTOM_USER_KEY) != null) {
                    usersByRole.put(BIG_USER_KEY, usersByRole.remove(SBOTTOM_USER_KEY));
                } else if (usersByRole.get(STOP_USER_KEY) != null) {
                    usersByRole.put(BIG_USER_KEY, usersByRole.remove(STOP_USER_KEY));
                } else {
                    usersByRole.remove(BIG_USER_KEY);
                }
            }if(removeKay == STOP_USER_KEY) {
                if (usersByRole.get(SBOTTOM_USER_KEY) != null) {
                    usersByRole.put(STOP_USER_KEY, usersByRole.remove(SBOTTOM_USER_KEY));
                } else {
                    usersByRole.remove(STOP_USER_KEY);
                }
            }if(removeKay == SBOTTOM_USER_KEY) {
                usersByRole.remove(SBOTTOM_USER_KEY);
            }
        }
        // normalizeUsers then compacts what is left. Example: A big, B top, C bottom; removing A
        // moves C to big and leaves B on top, while removing B instead moves C to top.
        clearContainers();
        normalizeUsers();
    }

    /**
     * Sets each occupied slot's badge. The big badge is hidden for a video user while dragging is
     * allowed, and the tile badges are always shown. Role 0 always maps to the patient_*
     * drawables.
     */
    private void updateRoleIcons() {
        for(Map.Entry<String, VideoStatusData> entry : usersByRole.entrySet()){
            VideoStatusData statusData = entry.getValue();
            ImageView target = null;
            if(entry.getKey() == BIG_USER_KEY){
                target = fullRoleIcon;
                target.setVisibility(canDragSmall && statusData.mediaType == 1 ? GONE : VISIBLE);
            }
            if(entry.getKey() == STOP_USER_KEY){
                target = topRoleIcon;
                target.setVisibility(View.VISIBLE);
            }
            if(entry.getKey() == SBOTTOM_USER_KEY){
                target = bottomRoleIcon;
                target.setVisibility(View.VISIBLE);
            }
            if(target != null){
                if (statusData.role == 0) {
                    target.setImageResource(statusData.mediaType==1?R.drawable.patient_video_small:R.drawable.patient_sound_small);
                } else {
                    // When isOtherDoctor() is true, role 1 gets the expert_* and role 2 the my_*
                    // drawables; otherwise role 1 gets my_* and role 2 doctor_*. Any other role
                    // leaves the previous image in place.
                    if(VideoServiceConnectHelper.getInstance().isOtherDoctor()){
                        if(statusData.role == 1){
                            target.setImageResource(statusData.mediaType==1? R.drawable.expert_video_small:R.drawable.expert_sound_small);
                        }else if(statusData.role == 2){
                            target.setImageResource(statusData.mediaType==1?R.drawable.my_video_small:R.drawable.my_sound_small);
                        }
                    }else{
                        if (statusData.role == 1) {
                            target.setImageResource(statusData.mediaType == 1 ? R.drawable.my_video_small : R.drawable.my_sound_small);
                        } else if (statusData.role == 2) {
                            target.setImageResource(statusData.mediaType == 1 ? R.drawable.doctor_video_small : R.drawable.doctor_sound_small);
                        }
                    }
                }
            }
        }
    }

    /**
     * 切换到全屏取景
     *
     * @param uid
     */
    public synchronized void swapUserWithFull(int uid) {
        // Trades slots between the big user and the user holding uid, then rebuilds. Example: A
        // big and B top; swapping B gives B big and A top. Only STOP_USER_KEY selects the top
        // tile, and any other found key selects the bottom tile.
        String key = null;
        for(Map.Entry<String, VideoStatusData> entry : usersByRole.entrySet()){
            if(entry.getValue().uid == uid){
                key = entry.getKey();
            }
        }
        if(key!= null && usersByRole.get(key) !=null){
            // Both entries are removed before either is put back, so neither put overwrites the
            // other.
            VideoStatusData tmpUser = usersByRole.remove(BIG_USER_KEY);
            VideoStatusData shadowUser = usersByRole.remove(STOP_USER_KEY.equals(key)?STOP_USER_KEY:SBOTTOM_USER_KEY);
            usersByRole.put(BIG_USER_KEY,shadowUser);
            usersByRole.put(STOP_USER_KEY.equals(key)?STOP_USER_KEY:SBOTTOM_USER_KEY,tmpUser);
            clearContainers();
            normalizeUsers();
        }

    }

    /**
     * Compacts the slots so users fill big, then top, then bottom. An empty big slot takes the
     * bottom user before the top one, and an empty top slot then takes the bottom user. Example:
     * with only top and bottom filled, bottom becomes big and top stays.
     */
    public synchronized void normalizeUsers() {
        // 大画面无人时从小窗补位
        if (usersByRole.get(BIG_USER_KEY) == null) {
            if (usersByRole.get(SBOTTOM_USER_KEY) != null) {
                usersByRole.put(BIG_USER_KEY, usersByRole.remove(SBOTTOM_USER_KEY));
            } else if (usersByRole.get(STOP_USER_KEY) != null) {
                usersByRole.put(BIG_USER_KEY, usersByRole.remove(STOP_USER_KEY));
            }
        }

        // 上小窗无人时从下小窗补位
        if (usersByRole.get(STOP_USER_KEY) == null) {
            if (usersByRole.get(SBOTTOM_USER_KEY) != null) {
                usersByRole.put(STOP_USER_KEY, usersByRole.remove(SBOTTOM_USER_KEY));
            }
        }

        // Logs the user count through Logger.logError.
        Logger.logError(this, "mUsers.size() " + usersByRole.size());
        // Containers are shown and positioned before layoutSurfaces sizes them and rebuilds the
        // renderer views.
        arrangeViews();
        layoutSurfaces();
    }

    /**
     * Sets a tile surface to tile size 100 ms after it was added; updateUserData uses this when a
     * tile user turns video on.
     */
    private void resetSurfaceSizeDelayed(final SurfaceView SurfaceView) {
        postDelayed(new Runnable() {
            public void run() {
                if (VideoServiceConnectHelper.isDestroyed) return;
                // Skipped when the view has no layout params, which is the case for a view that
                // was never added to a parent.
                ViewGroup.LayoutParams params = SurfaceView.getLayoutParams();
                if (params != null) {
                    params.width = SMALL_VIEW_WIDTH;
                    params.height = SMALL_VIEW_HEIGHT;
                    SurfaceView.setLayoutParams(params);
                }
            }
        }, 100);
    }

    /**
     * 布局视图层次
     */
    private synchronized void layoutSurfaces() {

        // For each slot, sizes its container, detaches the old surface, creates a fresh renderer
        // view bound to the user's uid and queues its attachment on the UI thread; visibility and
        // avatars are handled after the loop.
        for(final Map.Entry<String, VideoStatusData> entry : usersByRole.entrySet()){
            final VideoStatusData statusData = entry.getValue();
            // A big video user outside the row layout fills the screen; otherwise the big
            // container is a centered tile.
            boolean isOff = (statusData.mediaType == 1) && canDragSmall;

            // 更新渲染视图大小，位置
            ViewGroup container = entry.getKey().equals(BIG_USER_KEY) && !isTransitioning ? fullVideoRoot : null;
            container = entry.getKey().equals(STOP_USER_KEY) ? smallTopRoot : container;
            container = entry.getKey().equals(SBOTTOM_USER_KEY) ? smallBottomRoot : container;
            if (container != null) {
                ViewGroup.LayoutParams params = container.getLayoutParams();
                if (params != null) {
                    if (entry.getKey().equals(BIG_USER_KEY)) {
                        if (isOff) {
                            params.width = -1;
                            params.height = -1;
                            ((ViewGroup.MarginLayoutParams) params).setMargins(0, 0, 0, 0);
                        } else {
                            params.width = SMALL_VIEW_WIDTH;
                            params.height = SMALL_VIEW_HEIGHT;
                            ((ViewGroup.MarginLayoutParams) params).setMargins(UiUtils.getScreenWidth() / 2 - SMALL_VIEW_WIDTH / 2,
                                    UiUtils.getScreenHeight() / 2 - SMALL_VIEW_HEIGHT / 2, 0, 0);
                        }
                    } else {
                        params.width = SMALL_VIEW_WIDTH;
                        params.height = SMALL_VIEW_HEIGHT;
                    }
                    container.setLayoutParams(params);
                }
            }

            // 重置渲染区域
            SurfaceView surface = statusData.surfaceRef == null ? null : statusData.surfaceRef.get();
            // The old view is detached before createSurfaceFor replaces the soft reference with a
            // new one.
            if (surface != null)
                removeFromParent(surface);

            // 根据渲染区域类别重新创建对象
            final SoftReference<SurfaceView> SurfaceViewSR = createSurfaceFor(entry.getValue());
            // A new renderer view is made on every pass, even when a user's slot and state did not
            // change.
            final SurfaceView surfaceView = SurfaceViewSR.get();

            // 多人时大画面在底层，小窗置顶
            surfaceView.setZOrderOnTop(usersByRole.size() == 1 || !(entry.getKey() == BIG_USER_KEY));
            // A lone user's view is also placed on top, even though it sits in the big slot.
            surfaceView.setZOrderMediaOverlay(usersByRole.size() == 1 || !(entry.getKey() == BIG_USER_KEY));

            // 大
            if (entry.getKey() == BIG_USER_KEY) {
                // Queued so it runs after the removals queued by clearContainers. A voice-only big
                // user shows the avatar and gets no surface; a video user's surface is added at
                // index 0, where clearContainers looks for it.
                post(new Runnable() {
                    public void run() {
                        if (VideoServiceConnectHelper.isDestroyed) return;
                        if (statusData.mediaType == 2) {
                            fullAvatar.setVisibility(View.VISIBLE);
                        } else {
                            fullAvatar.setVisibility(View.GONE);

                            // 尚未挂载时加入全屏取景区域
                            if (surfaceView.getParent() == null) {
                                // Added only when it has no parent yet, since adding a view that
                                // already has a parent throws.
                                fullVideoRoot.addView(surfaceView, 0);
                            }
                        }
                    }
                });
            }


            // 左小
            if (entry.getKey() == STOP_USER_KEY) {
                post(new Runnable() {
                    public void run() {
                        if (VideoServiceConnectHelper.isDestroyed) return;
                        // For tiles, a voice-only user's new view is explicitly detached and the
                        // avatar shown; a video user's view is added at index 0 if nothing
                        // attached it yet.
                        if (statusData.mediaType == 2) {
                            removeFromParent(surfaceView);
                            topAvatar.setVisibility(View.VISIBLE);
                        } else {
                            topAvatar.setVisibility(View.GONE);

                            if (surfaceView.getParent() == null)
                                smallTopRoot.addView(surfaceView, 0);
                        }
                    }
                });
            }
            // 右小
            if (entry.getKey() == SBOTTOM_USER_KEY) {
                post(new Runnable() {
                    public void run() {
                        if (VideoServiceConnectHelper.isDestroyed) return;
                        if (statusData.mediaType == 2) {
                            removeFromParent(surfaceView);
                            bottomAvatar.setVisibility(View.VISIBLE);
                        } else {
                            bottomAvatar.setVisibility(View.GONE);
                            if (surfaceView.getParent() == null)
                                smallBottomRoot.addView(surfaceView, 0);
                        }
                    }
                });
            }
        }

        // Visibility and avatars are updated right away, before the queued attachments above run.
        refreshDisplay();
        refreshAvatars();

        // The helper is asked to update remote stream types after every rebuild.
        VideoServiceConnectHelper.getInstance().updateRemoteStreamTypes();
    }

    public SoftReference<SurfaceView> createSurfaceFor(VideoStatusData status) {
        // Creates a renderer view with the application context and binds it through the RTC
        // engine: setupLocalVideo when the status uid equals the engine's configured uid,
        // setupRemoteVideo otherwise, in RENDER_MODE_HIDDEN so the video fills the view and any
        // overflow is cropped. The status's surfaceRef is replaced by a SoftReference to the new
        // view, which is also returned.
        SurfaceView view = RtcEngine.CreateRendererView(MyApp.mContext);
        status.surfaceRef = new SoftReference<>(view);
        if (getLocalUid() == status.uid) {
            VideoServiceConnectHelper.getInstance().getRtcEngine().setupLocalVideo(new VideoCanvas(view, VideoCanvas.RENDER_MODE_HIDDEN, status.uid));
        } else {
            VideoServiceConnectHelper.getInstance().getRtcEngine().setupRemoteVideo(new VideoCanvas(view, VideoCanvas.RENDER_MODE_HIDDEN, status.uid));
        }
        view.getHolder().addCallback(surfaceCallback);
        return status.surfaceRef;
    }

    /**
     * 更新用户的视频/语音状态
     *
     * @param status
     */
    @Subscribe
    public synchronized void updateUserData(final VideoStatusData status) {
        // Receives VideoStatusData events from EventBus and is also called directly by
        // enableLocalVideo. It only logs on the calling thread; the map is read and changed in the
        // posted runnable on the UI thread. When the user's mediaType did not change, the runnable
        // returns at once and skips the avatar refresh. Unlike addUser, it changes one slot in
        // place without normalizeUsers.
        logUserEvent("updateUserData", status.uid, status.mediaType == 1, status.role);
        post(new Runnable() {
            @Override
            public void run() {
                if (VideoServiceConnectHelper.isDestroyed) return;
                    for(final Map.Entry<String, VideoStatusData> entry : usersByRole.entrySet()){
                        if(entry.getValue().uid == status.uid){
                            if(entry.getValue().mediaType == status.mediaType )return;
                            entry.getValue().mediaType = status.mediaType;
                            if(entry.getKey() == BIG_USER_KEY){
                                // A big user turning video on gets its old view detached and a new
                                // one created; fullVideoRoot fills the screen unless a transition
                                // owns its size, and the view is added at index 0.
                                if(status.mediaType == 1){
                                    fullAvatar.setVisibility(GONE);
                                    removeFromParent(entry.getValue().surfaceRef.get());
                                    final SurfaceView newBigView = createSurfaceFor(entry.getValue()).get();
                                    // Not on top, matching the choice layoutSurfaces makes for the
                                    // big slot when several users are present.
                                    newBigView.setZOrderOnTop(false);
                                    newBigView.setZOrderMediaOverlay(false);
                                    // 不在动画中时全屏取景区域铺满
                                    if(!isTransitioning){
                                        ViewGroup.LayoutParams params = fullVideoRoot.getLayoutParams();
                                        params.width = -1;
                                        params.height = -1;
                                        ((ViewGroup.MarginLayoutParams) params).setMargins(0, 0, 0, 0);
                                        fullVideoRoot.setLayoutParams(params);
                                    }
                                    fullVideoRoot.addView((View) newBigView, 0 );
                                }else{
                                    // A big user turning video off has its surface detached at
                                    // once; 50 ms later fullVideoRoot becomes a centered tile
                                    // (outside transitions) and the avatar is shown.
                                    removeFromParent(entry.getValue().surfaceRef.get());
                                    postDelayed(new Runnable() {
                                        public void run() {
                                            if (VideoServiceConnectHelper.isDestroyed) return;
                                            if(!isTransitioning){
                                                ViewGroup.LayoutParams params = fullVideoRoot.getLayoutParams();
                                                params.width = SMALL_VIEW_WIDTH;
                                                params.height = SMALL_VIEW_HEIGHT;
                                                ((ViewGroup.MarginLayoutParams) params).setMargins(UiUtils.getScreenWidth() / 2 - SMALL_VIEW_WIDTH / 2,
                                                        UiUtils.getScreenHeight() / 2 - SMALL_VIEW_HEIGHT / 2, 0, 0);
                                                fullVideoRoot.setLayoutParams(params);
                                            }
                                            fullAvatar.setVisibility(View.VISIBLE);
                                        }
                                    }, 50);
                                }
                            }if(entry.getKey() == STOP_USER_KEY){
                                // Tile users follow the same pattern with their own container; new
                                // tile views are kept on top and reset to tile size 100 ms later.
                                if(status.mediaType == 1){
                                    topAvatar.setVisibility(View.GONE);
                                    removeFromParent(entry.getValue().surfaceRef.get());
                                    // createSurfaceFor replaces surfaceRef, so the following get()
                                    // calls return the new view.
                                    createSurfaceFor(entry.getValue());
                                    entry.getValue().surfaceRef.get().setZOrderOnTop(true);
                                    entry.getValue().surfaceRef.get().setZOrderMediaOverlay(true);
                                    smallTopRoot.addView((View) entry.getValue().surfaceRef.get(), 0);
                                    resetSurfaceSizeDelayed(entry.getValue().surfaceRef.get());
                                }else{
                                    topAvatar.setVisibility(View.VISIBLE);
                                    removeFromParent(entry.getValue().surfaceRef.get());
                                }
                            }if(entry.getKey() == SBOTTOM_USER_KEY){
                                if(status.mediaType == 1){
                                    bottomAvatar.setVisibility(View.GONE);
                                    removeFromParent(entry.getValue().surfaceRef.get());
                                    createSurfaceFor(entry.getValue());
                                    entry.getValue().surfaceRef.get().setZOrderOnTop(true);
                                    entry.getValue().surfaceRef.get().setZOrderMediaOverlay(true);
                                    smallBottomRoot.addView((View) entry.getValue().surfaceRef.get(), 0);
                                    resetSurfaceSizeDelayed(entry.getValue().surfaceRef.get());
                                }else{
                                    bottomAvatar.setVisibility(View.VISIBLE);
                                    removeFromParent(entry.getValue().surfaceRef.get());
                                }
                            }
                        }
                }
                // Avatars and badges are redrawn once a slot has changed.
                refreshAvatars();
            }
        });
    }

    /**
     * The local uid is the uid in the engine configuration; createSurfaceFor and addUser compare
     * against it.
     */
    public int getLocalUid() {
        return VideoServiceConnectHelper.getInstance().getEngineConfig().uid;
    }

    /**
     * Returns -1 when the big slot is empty.
     */
    public int getFullUid() {
        return usersByRole.get(BIG_USER_KEY) == null ? -1 : usersByRole.get(BIG_USER_KEY).uid;
    }

    /**
     * Returns null for an empty big slot, and also when the soft reference to its view has been
     * cleared.
     */
    public SurfaceView getFullSurfaceView() {
        return usersByRole.get(BIG_USER_KEY) == null ? null : usersByRole.get(BIG_USER_KEY).surfaceRef.get();
    }

    /**
     * The Left accessors read the top slot and the Right accessors the bottom slot, each returning
     * -1 or null when the slot is empty.
     */
    public int getLeftUid() {
        return usersByRole.get(STOP_USER_KEY) == null ? -1 : usersByRole.get(STOP_USER_KEY).uid;
    }

    public SurfaceView getLeftSurfaceView() {
        return usersByRole.get(STOP_USER_KEY) == null ? null : usersByRole.get(STOP_USER_KEY).surfaceRef.get();
    }

    public int getRightUid() {
        return usersByRole.get(SBOTTOM_USER_KEY) == null ? -1 : usersByRole.get(SBOTTOM_USER_KEY).uid;
    }

    public SurfaceView getRightSurfaceView() {
        return usersByRole.get(SBOTTOM_USER_KEY) == null ? null : usersByRole.get(SBOTTOM_USER_KEY).surfaceRef.get();
    }

    /**
     * The map only ever holds the three slot keys, so this scans at most three entries.
     */
    public boolean containsUid(int uid) {
        for(Map.Entry<String, VideoStatusData> entry : usersByRole.entrySet()){
            if(entry.getValue().uid == uid){
                return true;
            }
        }
        return false;
    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // After destruction and in window mode, returns false and leaves the event unhandled.
        if (VideoServiceConnectHelper.isDestroyed) return false;

        if (isWindowMode) return false;


        // During an animation a touch closes the chat when the current activity is a
        // LiveRoomActivity, and the touch is not consumed.
        if (!isInteractive) {
            BaseManagerStackActivity ls = MyApp.stackInstance().getCurrentActivity();
            if (ls instanceof LiveRoomActivity)
                ((LiveRoomActivity) ls).hideChat();
            return false;
        }

        if (v == smallTopRoot) {
            //更新视频位置
            captureSmallRootLocations();

            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) smallTopRoot.getLayoutParams();

            // Example: downs at 1000 ms and 1400 ms differ by 400, under the 500 ms interval, so
            // the top user is swapped into the big slot; the time is then stored, so the next down
            // is measured from 1400.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    long currentTimeNew = System.currentTimeMillis();
                    if (currentTimeNew - lastTapTimeTop < DOUBLE_TAP_INTERVAL) {
                        // 双击事件跟踪
                        lastTapTimeTop = 0;

                        if (usersByRole.get(STOP_USER_KEY) != null) {
                            swapUserWithFull(usersByRole.get(STOP_USER_KEY).uid);
                        }
                    }
                    lastTapTimeTop = currentTimeNew;

                    // The drag origin is recorded only when dragging is allowed.
                    if (canDragSmall) {
                        // 单击事件跟踪
                        lastRawX = (int) event.getRawX();
                        lastRawY = (int) event.getRawY();
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (canDragSmall) {
                        // Adds the finger's movement since the last event to the margins; for
                        // example, moving from raw x 500 to 520 shifts the tile 20 px right, then
                        // moveSmallView clamps the result.
                        int dx = (int) (event.getRawX() - lastRawX);
                        int dy = (int) (event.getRawY() - lastRawY);
                        params.leftMargin += dx;
                        params.topMargin += dy;
                        moveSmallView(smallTopRoot, params.leftMargin, params.topMargin);

                        lastRawX = (int) event.getRawX();
                        lastRawY = (int) event.getRawY();
                    }
                    break;
            }
            // Consuming the down event is what lets this view receive the following move events.
            return true;
        }

        // The bottom tile gets the same handling with its own double-tap timer.
        if (v == smallBottomRoot) {
            //更新视频位置
            captureSmallRootLocations();

            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) smallBottomRoot.getLayoutParams();

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    long currentTimeNew = System.currentTimeMillis();
                    if (currentTimeNew - lastTapTimeBottom < DOUBLE_TAP_INTERVAL) {
                        // 双击事件跟踪
                        lastTapTimeBottom = 0;

                        if (usersByRole.get(SBOTTOM_USER_KEY) != null) {
                            swapUserWithFull(usersByRole.get(SBOTTOM_USER_KEY).uid);
                        }
                    }
                    lastTapTimeBottom = currentTimeNew;

                    if (canDragSmall) {
                        // 单击事件跟踪
                        lastRawX = (int) event.getRawX();
                        lastRawY = (int) event.getRawY();
                    }
                    break;
                case MotionEvent.ACTION_MOVE: {
                    if (canDragSmall) {
                        int dx = (int) (event.getRawX() - lastRawX);
                        int dy = (int) (event.getRawY() - lastRawY);
                        params.leftMargin += dx;
                        params.topMargin += dy;
                        moveSmallView(smallBottomRoot, params.leftMargin, params.topMargin);

                        lastRawX = (int) event.getRawX();
                        lastRawY = (int) event.getRawY();
                    }
                }
                break;
            }
            return true;
        }

        // Touches on fullVideoRoot are not consumed.
        return false;
    }


    /**
     * 被拖动的小容器
     *
     * @param leftMargin
     * @param topMargin
     */
    private void moveSmallView(View vg, int leftMargin, int topMargin) {

        // Keeps a dragged tile on screen using the display's pixel size. Example: a 1080 px width
        // with a 320 px tile allows left margins from 0 to 760. The bottom bound also leaves room
        // for the video menu's allowed height when the helper has a menu.
        WindowManager wWidth = (WindowManager) MyApp.mContext.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wWidth.getDefaultDisplay().getMetrics(dm);
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) vg.getLayoutParams();
        params.leftMargin = leftMargin;
        params.topMargin = topMargin;

        if (params.leftMargin < 0) {
            params.leftMargin = 0;
        }

        if (params.topMargin < 0) {
            params.topMargin = 0;
        }

        // The left, top and right edges are clamped here; the bottom bound follows.
        if (params.leftMargin > dm.widthPixels - vg.getLayoutParams().width) {
            params.leftMargin = dm.widthPixels - vg.getLayoutParams().width;
        }

        VideoMenuRoot rl_toolbar = VideoServiceConnectHelper.getInstance().getVideoMenuRoot();
        if (rl_toolbar != null) {
            if (params.topMargin > dm.heightPixels - vg.getLayoutParams().height - rl_toolbar.getAllowHeight()) {
                params.topMargin = dm.heightPixels - vg.getLayoutParams().height - rl_toolbar.getAllowHeight();
            }
        } else {
            if (params.topMargin > dm.heightPixels - vg.getLayoutParams().height) {
                params.topMargin = dm.heightPixels - vg.getLayoutParams().height;
            }
        }

        vg.setLayoutParams(params);
    }


    /**
     * 重置视图尺寸
     *
     * @param fullView
     */
    public void resetToFullSize(SurfaceView fullView) {
        // Sets the surface, if any, and fullVideoRoot to MATCH_PARENT; margins are not touched,
        // and the container is skipped during a transition.
        if (fullView != null) {
            ViewGroup.LayoutParams params = fullView.getLayoutParams();
            if (params != null) {
                params.height = -1;
                params.width = -1;
                fullView.setLayoutParams(params);
            }
        }
        if (!isTransitioning) {
            ViewGroup.LayoutParams params = fullVideoRoot.getLayoutParams();
            params.height = -1;
            params.width = -1;
            fullVideoRoot.setLayoutParams(params);
        }
    }

    /**
     * Only stores the flag; unlike enableWindowMode and disableWindowMode, it triggers no refresh.
     */
    public void setWindowModel(boolean isWindowModel) {
        isWindowMode = isWindowModel;
    }

    /**
     * 开启窗口模式
     */
    public SurfaceRootLayout enableWindowMode() {

        // Returns this so calls can be chained; the background color is applied after the refresh
        // is queued.
        isWindowMode = true;
        refreshWindowState();
        fullBgRoot.setBackgroundColor(Color.parseColor("#00FFFFFF"));
        return this;
    }

    /**
     * 关闭窗口模式
     */
    public SurfaceRootLayout disableWindowMode() {
        // The window avatar is hidden before the refresh, so it is gone even before the delayed
        // rebuild.
        isWindowMode = false;
        windowAvatarView.setBackground(null);
        windowAvatarView.setVisibility(View.GONE);
        refreshWindowState();
        fullBgRoot.setBackgroundColor(Color.parseColor("#1F2125"));
        return this;
    }

    /**
     * 刷新当前窗口状态
     */
    private void refreshWindowState() {
        // In window mode the patient must end up in the big slot. When already there or absent,
        // visibility is updated now and normalizeUsers rebuilds 100 ms later; otherwise the
        // patient is swapped in, and the swap's rebuild reaches updateVisibility through
        // layoutSurfaces. The patient uid string must parse as an int, or parseInt throws.
        if (isWindowMode) {
            int uid = Integer.parseInt(VideoServiceConnectHelper.getInstance().getPatientUid());
            if (getFullUid() == uid || (!containsUid(uid))) {

                updateVisibility();
                postDelayed(new Runnable() {
                    public void run() {
                        if (VideoServiceConnectHelper.isDestroyed) return;
                        normalizeUsers();
                    }
                }, 100);

            } else {
                swapUserWithFull(uid);
            }
        } else {
            updateVisibility();
            postDelayed(new Runnable() {
                public void run() {
                    if (VideoServiceConnectHelper.isDestroyed) return;
                    normalizeUsers();
                }
            }, 100);
        }
    }


    /**
     * 刷新显示
     */
    private void refreshDisplay() {
        // Only delegates to updateVisibility.
        updateVisibility();
    }

    /**
     * 处理左右小窗口情况
     */
    public void updateVisibility() {
        // Window mode hides both tiles and their surfaces. Outside it, a tile is shown only when
        // its slot has a user; tiles of empty slots are not hidden here, which is left to
        // arrangeViews.
        if (isWindowMode) {
            if (smallTopRoot != null) {
                smallTopRoot.setVisibility(View.GONE);
                if (getLeftSurfaceView() != null)
                    getLeftSurfaceView().setVisibility(GONE);
            }

            if (smallBottomRoot != null) {
                smallBottomRoot.setVisibility(View.GONE);
                if (getRightSurfaceView() != null)
                    getRightSurfaceView().setVisibility(GONE);
            }


            // In window mode a voice-only big user hides the full root, leaving the window avatar
            // image to show. An empty big slot hides the full root as well.
            if (usersByRole.get(BIG_USER_KEY) == null || usersByRole.get(BIG_USER_KEY).mediaType == 2) {
                fullVideoRoot.setVisibility(View.GONE);
            } else {
                fullVideoRoot.setVisibility(VISIBLE);
            }
        } else {
            if (smallTopRoot != null && getLeftUid() != -1) {
                smallTopRoot.setVisibility(View.VISIBLE);
                if (getLeftSurfaceView() != null)
                    getLeftSurfaceView().setVisibility(View.VISIBLE);
                Logger.logError(this, "handleScale smallLeftRoot.setVisibility(VISIBLE)");
            }

            if (smallBottomRoot != null && getRightUid() != -1) {
                smallBottomRoot.setVisibility(View.VISIBLE);
                if (getRightSurfaceView() != null)
                    getRightSurfaceView().setVisibility(View.VISIBLE);
                Logger.logError(this, "handleScale smallLeftRoot.setVisibility(VISIBLE)");
            }

            fullVideoRoot.setVisibility(VISIBLE);
        }
    }


    /**
     * 所有人全部设置成语音
     */
    public void setAllAudioOnly() {
        // Marks every user voice-only and rebuilds; layoutSurfaces then shows avatars and attaches
        // no surfaces.
        for(Map.Entry<String, VideoStatusData> entry : usersByRole.entrySet()){
            entry.getValue().mediaType = 2;
        }
        clearContainers();
        normalizeUsers();
    }


    /**
     * 打开本地摄像头
     */
    public void enableLocalVideo() {
        // Picks the first slot, in HashMap iteration order, whose uid is 0 or the patient uid.
        // After 200 ms it passes updateUserData a copy with mediaType 1, which turns that slot's
        // surface on. The loop stops after the first match.
        for(final Map.Entry<String, VideoStatusData> entry : usersByRole.entrySet()){
            boolean enableLoalFlag = entry.getValue().uid == 0
                    ||entry.getValue().uid == Integer.parseInt(VideoServiceConnectHelper.getInstance().getPatientUid());
            if(enableLoalFlag){
                postDelayed(new Runnable() {
                    public void run() {
                        if (VideoServiceConnectHelper.isDestroyed) return;
                        updateUserData(new VideoStatusData(
                                entry.getValue().uid,
                                entry.getValue().image,
                                entry.getValue().surfaceRef,
                                1,
                                0,
                                entry.getValue().role
                        ));
                    }
                }, 200);
                break;
            }
        }

    }


    /**
     * 记录当前页面传入用户的事件具体是属于那一位
     *
     * @param functionName
     * @param uid
     * @param isVideo
     * @param role
     */
    private void logUserEvent(String functionName, int uid, boolean isVideo, int role) {
        // Classifies the uid by comparing its text with the patient, order-doctor and
        // part-in-doctor uids from the helper, in that order, then uid 0; maps role 0, 1 or 2 to a
        // label; and sends one formatted block to SocketLogger. An exception is printed and
        // swallowed, so logging does not interrupt addUser or updateUserData.
        try {
            String patientUID = VideoServiceConnectHelper.getInstance().getPatientUid();
            String userUID = VideoServiceConnectHelper.getInstance().getOrderDoctorUid();
            String currentUID = VideoServiceConnectHelper.getInstance().getPartInDoctorUid();

            // 首先判断是否是患者
            String uidType = "";
            if (TextUtils.equals(uid+"",patientUID)) {
                uidType = "获取token时属于患者的uid";
            } else if (TextUtils.equals(uid+"",userUID)) {
                uidType = "获取token时属于专家的uid";
            } else if (TextUtils.equals(uid+"",currentUID)) {
                uidType = "获取token时属于会诊的uid";
            }else if (uid == 0) {
                uidType = "属于预览初始化的uid 0";
            }

            String roleType = "";
            if (role == 1) {
                roleType = "专家";
            } else if (role == 2) {
                roleType = "会诊";
            } else if (role == 0) {
                roleType = "患者";
            } else {
                roleType = "未知";
            }

            // The block starts and ends with a newline, so each entry stands apart in the log.
            final String logInfo = String.format("\n=========[%s]=========\n[用户] %d\n%s\n[视频/语音] %s\n[角色] %s\n===================\n",
                    functionName, uid, uidType, isVideo ? "视频" : "语音", roleType);
            SocketLogger.logVideoInfo("VideoServiceConnectHelper", logInfo);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * True unless some user other than the part-in doctor uid has mediaType 1. The helper's uid
     * string is parsed on every iteration and must be numeric.
     */
    public boolean isNoRemoteVideo() {
        boolean isNoRemoteVideo = true;
        for(Map.Entry<String, VideoStatusData> entry : usersByRole.entrySet()){
            boolean isRemoteVideo = entry.getValue().uid != Integer.parseInt(VideoServiceConnectHelper.getInstance().getPartInDoctorUid())
            &&entry.getValue().mediaType==1;
            if(isRemoteVideo){
                isNoRemoteVideo = false;
                break;
            }
        }
        return isNoRemoteVideo;
    }

    /**
     * True when the uid occupies a slot with mediaType 1.
     */
    public boolean isUidVideoOn(int uid) {
        for(Map.Entry<String, VideoStatusData> entry : usersByRole.entrySet()){
            boolean success = entry.getValue().uid == uid
                    && entry.getValue().mediaType == 1;
            if(success){
                return true;
            }
        }
        return false;
    }

    /**
     * Always reports true to AccessTokenInterface.
     */
    @Override
    public boolean getBindTokenStatu() {
        return true;
    }
}
