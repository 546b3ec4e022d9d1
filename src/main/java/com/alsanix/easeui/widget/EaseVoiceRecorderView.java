/*
 * Presents a press-and-hold voice recording control: onVoiceTouch turns touch events into start,
 * cancel and send calls on an EaseVoiceRecorder, which posts animation messages back to the
 * handler built in init. Each handler message advances a tick counter that drives the microphone
 * frame, the elapsed-seconds label, the input menu's progress and the last-ten-seconds countdown
 * dialog. hintState is shared between the touch path and the handler, so the handler repaints the
 * title from whatever hint the latest move event chose. setInputMenu must be called before any
 * touch, because resetState and the handler call inputMenu without a null check.
 */
package com.alsanix.easeui.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alsanix.easeui.model.EaseVoiceRecorder;
import com.alsanix.easeui.utils.EaseCommonUtils;
import com.alsanix.skymonkey.doctor.R;
import com.alsanix.skymonkey.doctor.base.MyApp;
import com.alsanix.skymonkey.doctor.ease.main.manager.VoicePlayClickListener;
import com.alsanix.skymonkey.doctor.utils.ToastUtils;

/**
 * Recorder view
 */
public class EaseVoiceRecorderView extends RelativeLayout {

	private static final String HINT_MOVE_UP_TO_CANCEL = "上滑取消";
	private static final String HINT_RELEASE_TO_CANCEL = "松开取消";
	private static final String HINT_PRESS_TO_SPEAK = "按住说话";
	private static final String RED_COLOR_HEX = "#FE5757";
	private static final String BLUE_COLOR_HEX = "#5B98FF";
	/**
	 * Hard recording limit; the handler sends automatically once the recorder reports this many
	 * seconds, and showCountdown counts down toward it.
	 */
	public static final int MAX_RECORD_SECONDS = 60;

	protected LayoutInflater inflater;

	protected ImageView micImage;
	protected TextView recordingHint;

	protected Drawable[] micFrames;
	protected Handler handler;
	protected EaseVoiceRecorder voiceRecorder;

	protected PowerManager.WakeLock wakeLock;

	private TextView voiceTitle;
	private EaseVoiceRecorderCallback callback;
	private Dialog timeOverDialog;
	private TextView timeOverText;
	/**
	 * Derived from elapsedTicks in the handler, which treats each message as 100 ms.
	 */
	private int elapsedSeconds;
	private int elapsedTicks;
	/**
	 * Set once the handler has sent a recording at the time limit, so the later ACTION_UP skips a
	 * second send or cancel.
	 */
	private boolean timeLimitReached;
	private String hintState;
	/**
	 * -1 means the title colour has not been captured yet; resetState fills it in from voiceTitle
	 * the first time it runs.
	 */
	private int defaultTextColor = -1;
	private EaseChatInputMenu inputMenu;
	protected Context context;
	/**
	 * Static, so it is shared by every instance: true from ACTION_DOWN until ACTION_UP or any
	 * other action.
	 */
	public static boolean recordingActive;

	public EaseVoiceRecorderView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public EaseVoiceRecorderView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public EaseVoiceRecorderView(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		this.context = context;
		LayoutInflater.from(context).inflate(R.layout.ease_widget_voice_recorder, this);
		micImage = (ImageView) findViewById(R.id.mic_image);
		recordingHint = (TextView) findViewById(R.id.recording_hint);
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// msg.what is used directly as the frame index, so the recorder must post values
				// from 0 to 13 to match the 14 frames.
				micImage.setImageDrawable(micFrames[msg.what]);
				elapsedTicks++;
				if (voiceRecorder != null) {
					// For example, 25 ticks gives 2500 / 1000 = 2 seconds with integer division,
					// and the progress set below is 2500.
					elapsedSeconds = elapsedTicks * 100 / 1000;
					showCountdown(elapsedSeconds);
					inputMenu.setVoiceProgress(elapsedTicks * 100);
					// The limit is checked against the recorder's own clock rather than the tick
					// count, and the flag makes sure the automatic send happens only once per
					// recording.
					if (voiceRecorder.getElapsedSeconds() >= MAX_RECORD_SECONDS && !timeLimitReached) {
						timeLimitReached = true;
						sendVoice();
						resetState();
					}
					// The title is repainted on every tick so the seconds shown after the hint
					// stay current while the finger is held.
					if (inputMenu.getPrimaryMenu() instanceof EaseChatPrimaryMenu) {
						if(voiceTitle!=null) {
							switch (hintState) {
								case HINT_PRESS_TO_SPEAK:
									voiceTitle.setText(hintState);
									voiceTitle.setTextColor(defaultTextColor);
									break;
								case HINT_MOVE_UP_TO_CANCEL:
									voiceTitle.setTextColor(Color.parseColor(BLUE_COLOR_HEX));
									voiceTitle.setText(String.format("%s [%d\"]", hintState,
											elapsedSeconds));
									inputMenu.setVoiceUpToCancelState();
									break;
								case HINT_RELEASE_TO_CANCEL:
									voiceTitle.setTextColor(Color.parseColor(RED_COLOR_HEX));
									voiceTitle.setText(String.format("%s [%d\"]", hintState,
											elapsedSeconds));
									inputMenu.setVoiceReleaseToCancelState();
									break;
								default:
									break;
							}
						}
					}
				}
			}
		};
		voiceRecorder = new EaseVoiceRecorder(handler);
		micFrames = new Drawable[] {
				getResources().getDrawable(R.drawable.ease_record_animate_01),
				getResources().getDrawable(R.drawable.ease_record_animate_02),
				getResources().getDrawable(R.drawable.ease_record_animate_03),
				getResources().getDrawable(R.drawable.ease_record_animate_04),
				getResources().getDrawable(R.drawable.ease_record_animate_05),
				getResources().getDrawable(R.drawable.ease_record_animate_06),
				getResources().getDrawable(R.drawable.ease_record_animate_07),
				getResources().getDrawable(R.drawable.ease_record_animate_08),
				getResources().getDrawable(R.drawable.ease_record_animate_09),
				getResources().getDrawable(R.drawable.ease_record_animate_10),
				getResources().getDrawable(R.drawable.ease_record_animate_11),
				getResources().getDrawable(R.drawable.ease_record_animate_12),
				getResources().getDrawable(R.drawable.ease_record_animate_13),
				getResources().getDrawable(R.drawable.ease_record_animate_14),
				};
		// Dims but keeps the screen on while recording; it is acquired in startRecording and
		// released on stop, cancel or start failure.
		wakeLock = ((PowerManager) context.getSystemService(Context.POWER_SERVICE)).newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "demo");

	}

	/**
	 * Returning true for down, move and up keeps the gesture stream arriving here; any other
	 * action, such as a cancel, discards the recording and returns false.
	 */
	public boolean onVoiceTouch(View v, MotionEvent event, EaseVoiceRecorderCallback callback) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				recordingActive = true;
				this.callback = callback;
				timeLimitReached = false;
				try {
                    // Stops any voice message that is playing so playback and recording do not
                    // overlap.
                    if (VoicePlayClickListener.isPlaying){
                        VoicePlayClickListener.currentListener.stopPlayback();
                    }
					v.setPressed(true);
					startRecording();
				} catch (Exception e) {
					v.setPressed(false);
					resetState();
				}
				return true;
			case MotionEvent.ACTION_MOVE:
				// A negative y means the finger has moved above the top edge of the touched view,
				// which selects the release-to-cancel hint.
				if (event.getY() < 0) {
					setReleaseToCancelHint();
				} else {
					setMoveUpToCancelHint();
				}
				return true;
			case MotionEvent.ACTION_UP:
				recordingActive = false;
				dismissTimeOverDialog();
				v.setPressed(false);
				if (!timeLimitReached) {
					if (event.getY() < 0) {
						cancelRecording();
					} else {
						sendVoice();

					}
					resetState();
				}
				return true;
			default:
				recordingActive = false;
				cancelRecording();
				return false;
		}
	}

	/**
	 * send voice message
	 */
	private synchronized void sendVoice() {
		dismissTimeOverDialog();
		try {
			final int sendResult = stopRecording();
			// A positive result is passed to the callback as the voice length; 401 is handled as
			// the permission-denied code, and zero or a negative result shows the too-short toast.
			if (sendResult > 0 && sendResult != 401) {
				if (callback != null) {
					callback.onRecordFinished(getVoiceFilePath(), sendResult);
				}
			} else if (sendResult == 401) {
				Toast.makeText(context, R.string.Recording_without_permission, Toast.LENGTH_SHORT).show();
			} else {
				ToastUtils.showImageToast(MyApp.mContext, R.drawable.iv_toast_speaking_time_short);
			}
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(context, R.string.send_failure_please, Toast.LENGTH_SHORT).show();
		}
	}

	public void setInputMenu(EaseChatInputMenu inputMenu) {
		this.inputMenu = inputMenu;
		if (inputMenu.getPrimaryMenu() instanceof EaseChatPrimaryMenu) {
			voiceTitle = ((EaseChatPrimaryMenu) inputMenu.getPrimaryMenu()).getVoiceTitle();
		}
	}

	/**
	 * Returns the counters, the hint and the menu to the idle press-to-speak state; it runs before
	 * each start and after every send or cancel.
	 */
	private void resetState() {
		hintState = HINT_PRESS_TO_SPEAK;
		elapsedTicks = 0;
		elapsedSeconds = 0;
		inputMenu.setVoiceNormalState();
		if(voiceTitle!=null) {
			if (defaultTextColor == -1) {
				defaultTextColor = voiceTitle.getCurrentTextColor();
			}
			voiceTitle.setText(hintState);
			voiceTitle.setTextColor(defaultTextColor);
		}
	}

	public void startRecording() {
		resetState();
		// Recording needs external storage, so without it the method returns before the wake lock
		// is taken.
		if (!EaseCommonUtils.isSdcardExist()) {
			Toast.makeText(context, R.string.Send_voice_need_sdcard_support, Toast.LENGTH_SHORT).show();
			return;
		}
		try {
			wakeLock.acquire();
			setVisibility(View.GONE);
			recordingHint.setText(context.getString(R.string.move_up_to_cancel));
			recordingHint.setBackgroundColor(Color.TRANSPARENT);
			voiceRecorder.startRecording(context);
			// Restarts the tick count after the recorder starts so the first handler message of
			// this recording counts as tick one.
			elapsedTicks = 0;
			hintState = HINT_MOVE_UP_TO_CANCEL;
		} catch (Exception e) {
			e.printStackTrace();
			// Undoes the partial start: frees the wake lock and discards anything already recorded
			// before returning to the idle state.
			if (wakeLock.isHeld())
				wakeLock.release();
			if (voiceRecorder != null)
				voiceRecorder.discardRecording();
			setVisibility(View.GONE);
			Toast.makeText(context, R.string.recoding_fail, Toast.LENGTH_SHORT).show();
			resetState();
		}
	}

	public void setReleaseToCancelHint() {
		hintState = HINT_RELEASE_TO_CANCEL;
		recordingHint.setText(context.getString(R.string.release_to_cancel));
		recordingHint.setBackgroundResource(R.drawable.ease_recording_text_hint_bg);
	}

	public void setMoveUpToCancelHint() {
		hintState = HINT_MOVE_UP_TO_CANCEL;
		recordingHint.setText(context.getString(R.string.move_up_to_cancel));
		recordingHint.setBackgroundColor(Color.TRANSPARENT);
	}

	public void cancelRecording() {
		dismissTimeOverDialog();
		resetState();
		if (wakeLock.isHeld())
			wakeLock.release();
		// Errors while discarding are ignored so that a cancel always finishes after the state
		// reset and wake lock release above.
		try {
			if (voiceRecorder.isRecording()) {
				voiceRecorder.discardRecording();
				setVisibility(View.GONE);
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Returns the recorder's result unchanged; sendVoice reads it as either a length or a status
	 * code.
	 */
	public int stopRecording() {
		setVisibility(View.GONE);
		if (wakeLock.isHeld())
			wakeLock.release();
		return voiceRecorder.stopRecording();
	}

	public String getVoiceFilePath() {
		return voiceRecorder.getVoiceFilePath();
	}

	public String getVoiceFileName() {
		return voiceRecorder.getVoiceFileName();
	}

	public boolean isVoiceRecording() {
		return voiceRecorder.isRecording();
	}

	public interface EaseVoiceRecorderCallback {
		void onRecordFinished(String voiceFilePath, int voiceTimeLength);
	}

	public void showCountdown(int time) {
		// The dialog appears only in the last ten seconds: at 52 elapsed seconds this gives 8,
		// while at 49 it gives 11 and the method returns.
		int mycount = MAX_RECORD_SECONDS - time;
		if (mycount > 10) {
			return;
		}
		if (timeOverDialog == null || timeOverText == null) {
			// The dialog and its text view are built once and reused; later calls only update the
			// number and reshow it if it was dismissed.
			View contentView = LayoutInflater.from(context).inflate(R.layout.toast_im_voice_time_over, null);
			timeOverText = (TextView) contentView.findViewById(R.id.tv_time);
			timeOverText.setText("" + mycount);
			// The dialog is attached to the current activity from the app's stack rather than to
			// this view's context.
			timeOverDialog = new Dialog(MyApp.stackInstance().getCurrentActivity(), R.style.MyDialogStyle);
			timeOverDialog.setCancelable(true);
			timeOverDialog.setCanceledOnTouchOutside(false);
			timeOverDialog.setContentView(contentView);
			Window window = timeOverDialog.getWindow();
			window.setDimAmount(0);
			timeOverDialog.show();
		} else {
			// 最后一秒去除提示框
			if (mycount == 0) {
				dismissTimeOverDialog();
				return;
			}
			timeOverText.setText("" + mycount);
			if (!timeOverDialog.isShowing()) {
				timeOverDialog.show();
			}
		}
	}

	public void dismissTimeOverDialog() {
		// Safe to call when no dialog exists or it is already hidden; dismiss errors are caught
		// and only logged.
		if (timeOverDialog != null && timeOverDialog.isShowing()) {
			try {
				timeOverDialog.dismiss();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
