/*
 * Common base for activities. It sets the window layout, keeps a shared list and a current pointer
 * of live activities, owns the Rx subscriptions of the activity's lifetime, and offers exit,
 * fade-finish and swipe-back helpers. onCreate registers the activity in activityStack and
 * onDestroy removes it, so exitApp() can finish every registered activity before killing the
 * process. evaluateArgb() blends two packed ARGB colours channel by channel.
 */
package com.alsanix.skymonkey.doctor.base;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Process;
import android.view.VelocityTracker;
import android.view.View;
import android.view.Window;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.alsanix.skymonkey.doctor.R;
import com.alsanix.skymonkey.doctor.interfaces.LifeSubscription;

import java.util.LinkedList;
import java.util.List;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public abstract class MvpBaseActivity extends AppCompatActivity
        implements LifeSubscription {
    /**
     * Set in onResume and cleared in onPause, so it is non-null only while some activity is in the
     * foreground.
     */
    public static MvpBaseActivity currentActivity;
    /**
     * Shared by all instances. Every read and write below holds its monitor.
     */
    public static final List<AppCompatActivity> activityStack = new LinkedList<>();
    private VelocityTracker velocityTracker;
    private int touchStartX;
    private int touchStartY;
    private int touchLastX;
    private int touchLastY;
    private int touchSlop;
    private int minFlingVelocity;
    private View decorView;
    private boolean swipeBackEnabled = true;

    private CompositeSubscription subscriptions;

    /*activity的layoutId*/
    protected abstract int getLayoutId2();

    @Override
    protected void onResume() {
        super.onResume();
        currentActivity = this;
    }

    @Override
    protected void onPause() {
        super.onPause();
        currentActivity = null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature has to be requested before setContentView on the next line, because
        // window features must be set before content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(getLayoutId2());
        velocityTracker = VelocityTracker.obtain();
        decorView = getWindow().getDecorView();
        synchronized (activityStack) {
            activityStack.add(this);
        }
    }

    protected void initToolbar(Toolbar toolbar, String title) {
        toolbar.setTitle(title);
        setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(Color.WHITE);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void addSubscription(Subscription s) {
        // The composite is created on the first add, so activities that never subscribe allocate
        // none.
        if (this.subscriptions == null) {
            this.subscriptions = new CompositeSubscription();
        }

        this.subscriptions.add(s);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        synchronized (activityStack) {
            activityStack.remove(this);
        }
        // Every subscription still held is unsubscribed, so Rx callbacks do not reach a destroyed
        // activity.
        if (this.subscriptions != null) {
            if (this.subscriptions.hasSubscriptions()) {
                this.subscriptions.unsubscribe();
            }
        }
    }

    /**
     * 退出整个应用程序
     */
    public void exitApp() {
        List<AppCompatActivity> list;
        synchronized (activityStack) {
            // The finish loop walks a snapshot outside the lock, so removals made by onDestroy
            // cannot change the list being iterated.
            list = new LinkedList<>(activityStack);
        }
        for (AppCompatActivity activity : list) {
            activity.finish();
        }
        // Finishing is asynchronous, so the process is killed right after the activities are asked
        // to finish.
        Process.killProcess(Process.myPid());

    }

    /**
     * 带有淡出效果的结束当前activity
     */
    public void finishWithAlphaAnim() {
        // super.finish() is used, and the fade transition is applied right after it so that it
        // replaces the default animation.
        super.finish();
        overridePendingTransition(R.anim.alpha_enter, R.anim.alpha_exit);
    }

    public void animateSwipeBack(int velocityX) {
        if (swipeBackEnabled) {
            // The animation scrolls the whole decor view right from velocityX to the window width
            // over 300 ms. For example, with a start of 200 and a width of 1080, the scrollX goes
            // from -200 to -1080.
            ValueAnimator valueAnimator = ValueAnimator.ofInt(velocityX, decorView.getWidth());
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    int curValue = (Integer) valueAnimator.getAnimatedValue();
                    decorView.scrollTo(-curValue, 0);
                }
            });
            valueAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {
                }

                @Override
                public void onAnimationEnd(Animator animator) {

                    // The flag is checked again at the end, so the activity finishes only if
                    // swipe-back is still enabled.
                    if (swipeBackEnabled) {
                        finishWithAlphaAnim();
                    }
                }

                @Override
                public void onAnimationCancel(Animator animator) {
                }

                @Override
                public void onAnimationRepeat(Animator animator) {
                }
            });
            valueAnimator.setDuration(300);
            valueAnimator.start();
        } else {
            // With swipe-back off, the view is animated from velocityX back to 0, so it returns to
            // place without finishing.
            ValueAnimator valueAnimator = ValueAnimator.ofInt(velocityX, 0);
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    int curValue = (int) valueAnimator.getAnimatedValue();
                    decorView.scrollTo(-curValue, 0);
                }
            });
            valueAnimator.setDuration(300);
            valueAnimator.start();
        }
    }

    public Object evaluateArgb(float fraction, Object startValue, Object endValue) {
        int startInt = (Integer) startValue;
        int startA = (startInt >> 24) & 0xff;
        int startR = (startInt >> 16) & 0xff;
        int startG = (startInt >> 8) & 0xff;
        int startB = startInt & 0xff;

        int endInt = (Integer) endValue;
        int endA = (endInt >> 24) & 0xff;
        int endR = (endInt >> 16) & 0xff;
        int endG = (endInt >> 8) & 0xff;
        int endB = endInt & 0xff;

        // Each channel is start + (int)(fraction * (end - start)), shifted back into place. For
        // example, fraction 0.5 from 0xFF000000 to 0xFFFFFFFF gives 0xFF7F7F7F.
        return (int) ((startA + (int) (fraction * (endA - startA))) << 24) |
                (int) ((startR + (int) (fraction * (endR - startR))) << 16) |
                (int) ((startG + (int) (fraction * (endG - startG))) << 8) |
                (int) ((startB + (int) (fraction * (endB - startB))));
    }


}
