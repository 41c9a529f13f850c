/*
 * Shows a draggable floating reward button in its own window, with a progress ring and two Lottie
 * animations. init must run first: it inflates the layout, sizes the ring, adds the window through
 * initWindow and starts an orientation listener that counter-rotates the button. Dragging moves
 * the window, and snapToEdge then slides it to a side on a worker thread, saving the spot in lastX
 * and lastY for later windows. onTaskCompleted sets taskDone, which lets onClick forward taps to
 * the TaskActionListener. The fetch callbacks set taskDone and todayDone, and showRewardDialog
 * links the dialog to the ad presenters.
 */
package unnamed;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import com.airbnb.lottie.LottieAnimationView;
import com.garrilix.ad.msdk.presenter.BestInterFullRewardAdPresenter;
import com.garrilix.ad.msdk.presenter.InterAdPresenter;
import com.garrilix.common.bean.walk.DpRewardData;
import com.garrilix.walk.R;
import com.garrilix.walk.dialog.DpRewardDialogFragment;
import com.garrilix.walk.widget.CustomCircleProgressBar;

public class DpRewardView implements TaskStateListener, View.OnClickListener{
    private Context context;
    private FragmentActivity activity;
    private WindowManager windowManager;
    private WindowManager.LayoutParams layoutParams;
    private View rootView;
    private int screenWidth;
    private int lastX;
    private int lastY;
    /**
     * Pixels the snap loop adds to the window x on each tick: -80 moves toward the left edge and
     * 80 toward the right.
     */
    private int snapDirection;
    /**
     * Last orientation bucket applied (0, 90, 180 or 270). It starts at 0, so an upright reading
     * before any turn starts no animation.
     */
    private int rotation;
    /**
     * Loop flag for the snap thread. snapToEdge sets it, and reaching an edge, hideView or
     * removeView clears it.
     */
    private boolean snapping;
    /**
     * True once the progress ring completes or a fetch reports the task finished. onClick ignores
     * taps while it is false, and initWindow replays the animations when it is true.
     */
    private boolean taskDone;
    /**
     * Set from a successful fetch. While it is true, showView does nothing and taps only show the
     * finished toast.
     */
    private boolean todayDone;
    /**
     * downX/downY hold where the press began and touchX/touchY the latest point; their distance
     * decides drag versus tap.
     */
    private float downX, downY, touchX, touchY;
    private String gold;
    private String redAmount;
    private LottieAnimationView rewardAnimView;
    private LottieAnimationView guideAnimView;
    private CustomCircleProgressBar progressBar;
    private ImageView redPacketImg;
    private ObjectAnimator rotationAnimator;
    private Runnable snapRunnable;
    private DpRewardDialogFragment rewardDialog;
    private OrientationEventListener orientationListener;
    private TaskActionListener taskListener;

    public DpRewardView(Context context, DpRewardConfig config){
        this.context = context;
        if (context instanceof FragmentActivity) activity = (FragmentActivity) context;

    }

    /**
     * Guard used before any ad or dialog work, since that work needs a live activity. It is true
     * until the constructor (given an activity) or showView has supplied one.
     */
    private boolean isActivityInvalid() {
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private boolean isViewAttached() {
        // updateViewLayout needs a view already added to the window manager, so callers use this
        // check to re-add the view first.
        if (rootView == null) return false;
        return rootView.isAttachedToWindow();
    }

    /**
     * Counter-rotates the button against the device turn so it stays upright: bucket 90 animates
     * to -90°, 270 to 90°, 180 to 180° and anything else back to 0°, each over 300 ms. Readings of
     * 100 then 110 both fall in bucket 90, so only the first one starts an animation.
     */
    private void animateRotation(int angle) {
        if (rootView == null) return;
        if(rotation != angle){
            rotation = angle;
            if (rotation == 90) {
                rotationAnimator = ObjectAnimator.ofFloat(rootView, "rotation", -90f);
                rotationAnimator.setDuration(300);
                rotationAnimator.start();
            } else if (rotation == 180) {
                rotationAnimator = ObjectAnimator.ofFloat(rootView, "rotation", 180f);
                rotationAnimator.setDuration(300);
                rotationAnimator.start();
            } else if (rotation == 270) {
                rotationAnimator = ObjectAnimator.ofFloat(rootView, "rotation", 90f);
                rotationAnimator.setDuration(300);
                rotationAnimator.start();
            } else {
                rotationAnimator = ObjectAnimator.ofFloat(rootView, "rotation", 0f);
                rotationAnimator.setDuration(300);
                rotationAnimator.start();
            }
        }
    }

    /**
     * Loads a reward-video ad for the current activity. The request is tagged with the
     * reward-video event and has no listener of its own. The shared presenter receives the built
     * request together with an AdCallback wrapping the same request.
     */
    private void loadRewardAd() {
        if(isActivityInvalid()) return;
        if(context instanceof Activity){
            BestInterFullRewardAdPresenter adPresenter = BestInterFullRewardAdPresenter.INSTANCE.getInstance((Activity) context);
            AdRequest request = new AdRequest((Activity) context, 16000);
            request.setEvent(com.garrilix.common.event.AdEventCodes.REWARD_VIDEO,"","");
            request.setListener(null);
            adPresenter.loadAd((Activity) context, request.build(),new AdCallback(request));

        }
    }

    /**
     * Loops the reward animation. While it plays, the red-packet image is hidden. When it ends,
     * the image returns, the animation view hides and the progress ring goes back to 0.
     */
    private void playDpRewardAnimation() {
        if (rewardAnimView == null) return;
        rewardAnimView.setVisibility(View.VISIBLE);
        rewardAnimView.loop(true);
        rewardAnimView.setImageAssetsFolder("dpreward");
        rewardAnimView.setAnimation("dp_reward.json");
        rewardAnimView.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                if(redPacketImg != null) {
                    redPacketImg.setVisibility(View.GONE);
                }

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if(redPacketImg != null) {
                    redPacketImg.setVisibility(View.VISIBLE);
                }
                if(rewardAnimView != null) {
                    rewardAnimView.setVisibility(View.GONE);
                }
                if(progressBar != null) {
                    progressBar.setProgress(0);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        rewardAnimView.playAnimation();
    }

    /**
     * Loops the guide animation from the rewardguide asset folder; its listener takes no action on
     * any event.
     */
    private void playGuideAnimation() {
        if (guideAnimView == null) return;
        guideAnimView.setVisibility(View.VISIBLE);
        guideAnimView.loop(true);
        guideAnimView.setImageAssetsFolder("rewardguide");
        guideAnimView.setAnimation("reward_guide.json");
        guideAnimView.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        guideAnimView.playAnimation();
    }

    /**
     * Picks the nearer side from the finger's x, then moves the window 80 px per tick on a new
     * thread until it clamps at 0 or screenWidth. With screenWidth 1080 and x 400 (below 540), a
     * window at x 400 steps to 320, 240, 160, 80, 0 and stops after five ticks.
     */
    private void snapToEdge(final int x) {
        if (x < (screenWidth / 2)) {
            snapDirection = -80;
        } else {
            snapDirection = 80;
        }
        snapping = true;
        // The runnable is built once and reused; each call starts a fresh thread with it.
        if (snapRunnable == null) {
            snapRunnable = new Runnable() {
                @Override
                public void run() {
                    while (snapping) {
                        layoutParams.x = layoutParams.x + snapDirection;
                        if (layoutParams.x <= 0) {
                            layoutParams.x = 0;
                            snapping = false;
                        } else if (layoutParams.x >= screenWidth) {
                            layoutParams.x = screenWidth;
                            snapping = false;
                        }
                        // Window work is posted to the view's thread rather than made from this
                        // worker thread, and skipped there once hideView or removeView has released
                        // the view or window manager. The loop also stops on that release.
                        if ((rootView != null) && (windowManager != null)) {
                            rootView.post(new Runnable() {
                                @Override
                                public void run() {
                                    if ((rootView == null) || (windowManager == null)) return;
                                    if (!isViewAttached()) {
                                        windowManager.addView(rootView, layoutParams);
                                    }
                                    windowManager.updateViewLayout(rootView, layoutParams);
                                }
                            });
                        } else {
                            break;
                        }
                        // Saving the position lets initWindow place a re-created window where it
                        // was left.
                        lastX = layoutParams.x;
                        lastY = layoutParams.y;
                        try {
                            Thread.sleep(10);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            };
        }
        (new Thread(snapRunnable)).start();
    }

    /**
     * Creates the window only when none exists, so calls after hideView add it again and later
     * calls do nothing. It needs init to have inflated rootView. An activity context uses that
     * activity's window manager and an application window. Any other context uses the system
     * service with an overlay type picked by API level.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void initWindow() {
        if (windowManager != null) return;
        screenWidth = ScreenUtils.getScreenWidth(context);
        layoutParams = new WindowManager.LayoutParams();
        if (context instanceof Activity) {
            windowManager = ((Activity) context).getWindowManager();
            layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        } else {
            windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                layoutParams.type = WindowManager.LayoutParams.TYPE_TOAST;
            } else {
                layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
            }
        }
        layoutParams.format = PixelFormat.RGBA_8888;
        layoutParams.flags = WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
        // Defaults apply until a positive position has been saved. With a 1080×1920 screen the
        // default is x 36 (1080/30) and y 1280 (two thirds of 1920).
        layoutParams.x = lastX <= 0 ? screenWidth / 30 : lastX;
        layoutParams.y = lastY <= 0 ? (ScreenUtils.getScreenHeight(context) * 2) / 3 : lastY;
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

        // Measuring with unspecified specs fills in getMeasuredWidth and getMeasuredHeight before
        // layout, and the touch handler uses them to center the window on the finger.
        rootView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        try {
            Log.e("DpRewardView", "initView addView mRootLay mContext = " + context);
            windowManager.addView(rootView, layoutParams);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("DpRewardView", "initView addView Exception  e = " + e.getMessage());
        }

        rootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                float xp = event.getRawX();
                float yp = event.getRawY();
                // Centers the window under the finger, 25 px higher. The position is computed for
                // every event, but it only reaches the window on a move beyond the threshold or
                // through a later snap.
                layoutParams.x = (int) event.getRawX() - rootView.getMeasuredWidth() / 2;
                layoutParams.y = (int) event.getRawY() - rootView.getMeasuredHeight() / 2 - 25;
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        touchX = xp;
                        touchY = yp;
                        downX = xp;
                        downY = yp;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        touchX = xp;
                        touchY = yp;
                        // A move has to pass 20 px on either axis before the window follows, so
                        // small jitter during a tap does not move it.
                        if ((Math.abs(touchX - downX) > 20F) || (Math.abs(touchY - downY) > 20F)) {
                            if (!isViewAttached()) {
                                windowManager.addView(rootView, layoutParams);
                            }
                            windowManager.updateViewLayout(rootView, layoutParams);
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        // When there were no move events, touchX and touchY still equal the down
                        // point from ACTION_DOWN, so the lift counts as a tap.
                        if ((Math.abs(touchX - downX) < 20F) && (Math.abs(touchY - downY) < 20F)) {
                            // 位移过小，视为点击
                        } else {
                            snapToEdge((int)xp);
                            // The view follows the finger, so the click listener would take the
                            // drag for a tap; the lift that ends a drag is consumed here.
                            return true;
                        }
                        break;
                }
                // Returning false leaves the event to the view's own handling, so a tap reaches
                // onClick.
                return false;
            }
        });

        rootView.setOnClickListener(this);
        // A window rebuilt after the task finished resumes the completion animations.
        if(taskDone) {
            playDpRewardAnimation();
            playGuideAnimation();
        }

    }

    /**
     * Shows an interstitial through the shared presenter, using the current activity.
     */
    private void showInterstitialAd() {
        if(isActivityInvalid()) return;
        if(context instanceof Activity){
            InterAdPresenter.getInstance((Activity) context).showAd((Activity) context, 1050);
        }
    }

    /**
     * The ring's maximum is six times the required count: 5 gives 30, and 0 or less falls back to
     * 6. Each new maximum starts a task, so taskDone is cleared.
     */
    private void updateProgressMax() {
        if(progressBar == null) return;
        int progressMax = AdConfig.INSTANCE.getRed_need_news_num()*6;
        Logger.info("DpRewardView","maxProgress = " + progressMax);
        if(progressMax <= 0) {
            progressMax = 6;
        }
        taskDone = false;
        progressBar.setMaxProgress(progressMax);
    }

    /**
     * A finished day only shows a toast. Before completion, taps do nothing. After completion, the
     * tap goes to the task listener.
     */
    @Override
    public void onClick(View v) {
        Logger.info("DpRewardView","isTaskDone = " + taskDone + " isTodayDone = " + todayDone);
        if(todayDone) {
            ToastUtils.showShortToast("今天的奖励任务已完成！");
            return;
        }

        if(!taskDone) return;
        if(taskListener != null) {
            taskListener.onTaskClick();
        }
    }

    /**
     * Releases the view as well as the window manager, so only a new init can show the button
     * again. The rootView check also ends a running snap loop.
     */
    public void removeView() {
        snapping = false;
        if ((windowManager != null) && (rootView != null)) {
            windowManager.removeViewImmediate(rootView);
            rootView = null;
            windowManager = null;
        }
    }

    /**
     * Called through the progress ring, which init registers with setRewardListener. Setting
     * taskDone lets the next tap reach the task listener.
     */
    @Override
    public void onTaskCompleted() {
        Logger.info("DpRewardView"," isTaskDone = " + taskDone);
        taskDone = true;
        playGuideAnimation();
        playDpRewardAnimation();
    }

    /**
     * Removes the window but keeps rootView, so showView can add the same view again through
     * initWindow. Errors during removal are logged and swallowed.
     */
    public void hideView(){
        try {
            Log.e("DpRewardView", "hideView  mWindowManager = " + windowManager + " mRootView = " + rootView);
            snapping = false;
            if ((windowManager != null) && (rootView != null)) {
                windowManager.removeViewImmediate(rootView);
                windowManager = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("DpRewardView", "hideView Exception = " + e.getMessage());
        }
    }

    /**
     * The order matters: updateProgressMax needs progressBar, and initWindow needs rootView. It
     * returns early without a context.
     */
    public void init(Bundle savedInstanceState) {
        if(context == null) return;
        rootView = LayoutInflater.from(context).inflate(R.layout.game_add_gold_view, null);
        redPacketImg = rootView.findViewById(R.id.red_packet_img);
        rewardAnimView = rootView.findViewById(R.id.animation_view);
        guideAnimView = rootView.findViewById(R.id.animation_guide);
        progressBar = rootView.findViewById(R.id.progressbar);
        updateProgressMax();

        progressBar.setRewardListener(this);
        taskDone = false;
        initWindow();

        // A listener left from an earlier init is released before the new one replaces it.
        if (orientationListener != null) {
            orientationListener.disable();
        }
        orientationListener = new OrientationEventListener(context, SensorManager.SENSOR_DELAY_NORMAL) {
            @Override
            public void onOrientationChanged(int orientation) {
                // An unknown reading, as when the device lies flat, is treated as upright.
                if (orientation == OrientationEventListener.ORIENTATION_UNKNOWN){
                    orientation = 0;
                }

                int angle = 0;

                // Readings of exactly 45, 135, 225 or 315 match no branch and keep angle 0.
                if ((orientation > 315) || (orientation < 45)) {
                    angle = 0;
                } else if ((orientation > 45) && (orientation < 135)) {
                    angle = 90;
                } else if ((orientation > 135) && (orientation < 225)) {
                    angle = 180;
                } else if ((orientation > 225) && (orientation < 315)) {
                    angle = 270;
                }
                animateRotation(angle);
            }
        };
        // The listener is enabled only when the device has a sensor able to report orientation.
        if (orientationListener.canDetectOrientation()) {
            Logger.debug("DpRewardView", "canDetectOrientation");
            orientationListener.enable();
        } else {
            Logger.debug("DpRewardView", "Cannot detect orientation");
            orientationListener.disable();
        }
    }

    /**
     * Returns the button to its state before completion: red packet shown, ring at 0, both
     * animations hidden and cancelled. Looping is switched off before cancelling.
     */
    public void resetState() {
        taskDone = false;
        if(redPacketImg != null) {
            redPacketImg.setVisibility(View.VISIBLE);
        }
        if(progressBar != null) {
            progressBar.setProgress(0);
        }
        if(rewardAnimView != null) {
            rewardAnimView.setVisibility(View.GONE);
            rewardAnimView.loop(false);
            rewardAnimView.cancelAnimation();
        }
        if(guideAnimView != null) {
            guideAnimView.setVisibility(View.GONE);
            guideAnimView.loop(false);
            guideAnimView.cancelAnimation();
        }

    }

    /**
     * Moves the button to a new activity: the window is removed from the old one and context is
     * switched, so initWindow uses the new activity's window manager. For the same activity,
     * initWindow does nothing while the window exists. A null preActivity throws at equals, and
     * the exception is caught and printed.
     */
    public void showView(FragmentActivity preActivity) {
        Log.d("DpRewardView","showView isTodayDone = " + todayDone + " activity = "+ preActivity + " mPreActivity = " + activity);
        if(todayDone) return;
        try {
            if(!preActivity.equals(activity)){
                hideView();
                activity = preActivity;
                context = preActivity;
            }
            initWindow();
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only the "done" message changes state: it hides the button, marks the task done and stores
     * the profile under KEY_DP_REWARD. Every other message is just logged.
     */
    public void onFetchFail(String msg) {
        if(isActivityInvalid()) return;
        if("done".equals(msg)) {
            // 今天的任务已完成
            if(rootView != null) {
                rootView.setVisibility(View.GONE);
            }
            taskDone = true;
            Preferences.INSTANCE.put("KEY_DP_REWARD", ProfileHelper.getProfile());
            ToastUtils.showShortToast("今天的奖励任务已完成！");
        }
        Log.e("DpRewardView","onFetchFail " + msg);
    }

    /**
     * The required count goes into AdConfig before updateProgressMax reads it, so a count of 4
     * gives a maximum of 24. updateProgressMax clears taskDone, which is why the finished branch
     * sets it again afterwards and then removes the window.
     */
    public void onFetchSuccess(DpRewardData data, String ctr) {
        if(isActivityInvalid()) return;
        if(data == null) return;
        gold = data.getGold();
        redAmount = data.getRedAmount();
        taskDone = false;
        Preferences.INSTANCE.putBoolean("KEY_VIDEO_RED_JIANG_LI_FINISH", true);
        int need_num = data.getRedNeedNewsNum();
        AdConfig.INSTANCE.setRed_need_news_num(need_num);
        updateProgressMax();
        if(data.isFinish()) {
            taskDone = true;
            todayDone = true;
            ToastUtils.showShortToast("今天的奖励任务已完成！");
            removeView();
        }else{
            todayDone = false;
        }
        Log.e("DpRewardView","onFetchSuccess money = " + redAmount + " msg = " + gold
                + " isTodayDone = "+ todayDone + " data.getRedNeedNewsNum() = " + need_num);
    }

    /**
     * Does nothing without a live activity or network. The dialog is created once and reused, and
     * it is shown only when not already showing. Each call replaces the action listener.
     */
    public void showRewardDialog(String de) {
        if(isActivityInvalid()) return;
        if (NetworkUtils.isNetworkAvailable()) {
            if (rewardDialog == null) {
                rewardDialog = DpRewardDialogFragment.newInstance();
                rewardDialog.showDialog(activity.getSupportFragmentManager(), "RewardDialog", de);
            } else {
                if (!rewardDialog.isShowing()) {
                    rewardDialog.showDialog(activity.getSupportFragmentManager(), "RewardDialog", de);
                }
            }
            rewardDialog.setActionListener(new DialogActionListener() {
                @Override
                public void onDismiss() {
                    // After the dialog closes, the button is reset and the ring maximum re-read
                    // before the task listener hears that the task is complete.
                    resetState();
                    updateProgressMax();
                    if(taskListener != null) {
                        taskListener.onTaskCompleted();
                    }
                }

                @Override
                public void onShowInterstitial() {
                    showInterstitialAd();
                }

                @Override
                public void onShowRewardAd() {
                    loadRewardAd();
                }
            });
        }
    }

    /**
     * Stops the orientation sensor and any rotation animation, then removes the window. Failures
     * from the removal are printed, not thrown.
     */
    public void onDestroy() {
        if(orientationListener != null) {
            orientationListener.disable();
            orientationListener = null;
        }

        if (rotationAnimator != null) {
            rotationAnimator.cancel();
            rotationAnimator = null;
        }

        try {
            removeView();
            Logger.info("DpRewardView","onDestroy removeView mRootLay ");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The listener gets onTaskClick when a finished task is tapped and onTaskCompleted when the
     * reward dialog is dismissed.
     */
    public void setTaskListener(TaskActionListener listener) {
        this.taskListener = listener;
    }
}
