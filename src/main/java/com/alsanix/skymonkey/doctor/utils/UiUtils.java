/*
 * Static Android UI helpers, most of which read resources through the application context in
 * MyApp.mContext rather than a caller's context. They convert dp to pixels, read screen and status
 * bar sizes, build tag and button views with drawables made in code, and adjust TabLayout tabs and
 * TextView drawables after the first layout pass. They also make a view draggable with its
 * position kept in SharedPreferences, show a bottom dialog, and mask, shorten, highlight or
 * transliterate text. The only shared static state is the drag preferences and screen size written
 * by setupDraggableView, plus the density cached by dpToPxCached.
 */
package com.alsanix.skymonkey.doctor.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.ActionMode;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.DimenRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.tabs.TabLayout;
import com.alsanix.skymonkey.doctor.R;
import com.alsanix.skymonkey.doctor.base.BaseManagerStackActivity;
import com.alsanix.skymonkey.doctor.base.MyApp;
import com.alsanix.skymonkey.doctor.bean.VideoRunTimeEntity;
import com.alsanix.skymonkey.doctor.cache.sp.SharePreferencesFactory;
import com.alsanix.skymonkey.doctor.utils.toast.ToastUtil;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public class UiUtils {

	private static final String TAG = "UiUtils";
	/**
	 * Set by setupDraggableView and used by its touch listener on ACTION_UP to save the drag
	 * position, so it is null until that method has run once.
	 */
	protected static SharedPreferences preferences;
	/**
	 * Screen bounds in pixels, captured by setupDraggableView; the drag listener refuses any move
	 * that would push the view past them.
	 */
	protected static int screenHeight, screenWidth;
	/**
	 * Display density cached by dpToPxCached; zero means it has not been read yet.
	 */
	private static float density;

	/**
	 * Keeps the first character and replaces every later one with an asterisk, so "abcd" becomes
	 * "a***"; an empty string gives an empty string.
	 */
	public static String mask(String string) {
		StringBuffer mmid = new StringBuffer();
		for (int i = 0; i < string.length(); i++) {
			if (i == 0) {
				mmid.append(string.substring(0, 1));
			} else {
				mmid.append("*");
			}
		}
		return mmid.toString();
	}

	@Deprecated
	public static void showToast(CharSequence content) {
		ToastUtil.showToast(content);
	}

	public static int dpToPx(int dp) {
		Resources res = MyApp.mContext.getResources();
		float density = res.getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds to the nearest pixel: at density 2.75, 3 dp gives
		// 8.25 + 0.5 = 8.75, so 8 px.
		int px = (int) (dp * density + 0.5f);
		return px;
	}

	public static int getDimenPixelSize(@DimenRes int resId) {
		Resources res = MyApp.mContext.getResources();
		return res.getDimensionPixelSize(resId);
	}

	public static int getStatusBarHeight() {
		Resources res = MyApp.mContext.getResources();
		// Looks up the framework's status_bar_height dimen by name; when the identifier is not
		// found, getIdentifier returns 0 and the height stays 0.
		int statusBarId = res.getIdentifier("status_bar_height", "dimen",
				"android");
		int height = 0;
		if (statusBarId > 0) {
			height = res.getDimensionPixelSize(statusBarId);
		}
		return height;
	}

	public static TextView createTagView(final String labelName) {
		final TextView tagView = new TextView(MyApp.mContext);
		// Labels longer than five characters are cut to five plus two dots and get a smaller right
		// padding in raw pixels, so "abcdefg" shows as "abcde..". A click toasts the displayed
		// text, which may be the shortened form.
		if (labelName.length() > 5) {
			tagView.setText(labelName.substring(0, 5) + "..");
			tagView.setPadding(16, 8, 6, 8);
		} else {
			tagView.setText(labelName);
			tagView.setPadding(16, 8, 16, 8);
		}
		tagView.setTextColor(Color.parseColor("#5B98FF"));
		tagView.setTextSize(10);

		tagView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ToastUtil.showToast(tagView.getText());
			}
		});
		tagView.setBackgroundDrawable(createTagBackground(labelName.length()));
		return tagView;
	}

	private static Drawable createTagBackground(int length) {
		// Builds a rounded outline with a 3 dp corner and a 1 px stroke in the same color as the
		// tag text.
		GradientDrawable drawable = new GradientDrawable();
		drawable.setShape(GradientDrawable.RECTANGLE);
		drawable.setCornerRadius(dpToPx(3));
		drawable.setStroke(1, Color.parseColor("#5B98FF"));
		return drawable;
	}

	/**
	 * 获取随机颜色值
	 */
	public static int randomColor() {
		Random random = new Random();
		int red = random.nextInt(150) + 50;// 取值50-199
		int green = random.nextInt(150) + 50;
		int blue = random.nextInt(150) + 50;
		return Color.rgb(red, green, blue);
	}

	/**
	 * 创建按钮，使用静态选择器
	 */
	public static TextView createButtonView() {
		// The button text starts empty for the caller to fill in; a click toasts whatever text it
		// holds at that moment.
		final TextView button = new TextView(MyApp.mContext);
		button.setTextColor(Color.WHITE);
		button.setPadding(dpToPx(6), dpToPx(6), dpToPx(6), dpToPx(6));
		button.setGravity(Gravity.CENTER);

		button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ToastUtil.showToast(button.getText());
			}
		});
		button.setBackgroundDrawable(createStateDrawable());
		return button;
	}

	/**
	 * 利用状态选择器创建背景drawable
	 */
	private static Drawable createStateDrawable() {
		StateListDrawable drawable = new StateListDrawable();
		// Each state gets its own solid drawable, and each one calls randomColor, so the pressed
		// fill usually differs from the normal one.
		GradientDrawable normalDrawble = createSolidDrawable();
		GradientDrawable pressedDrawble = createSolidDrawable();

		// 设置点击状态时的
		drawable.addState(new int[] { android.R.attr.state_pressed,
				android.R.attr.state_enabled }, pressedDrawble);
		// 默认状态下的selector图
		drawable.addState(new int[] {}, normalDrawble);
		return drawable;
	}

	private static GradientDrawable createSolidDrawable() {
		GradientDrawable drawable = new GradientDrawable();
		drawable.setShape(GradientDrawable.RECTANGLE);
		drawable.setCornerRadius(dpToPx(6));
		drawable.setColor(randomColor());
		return drawable;
	}

	/**
	 * 修复tablelayout indicator width bug
	 * 
	 * @param tablelayout
	 *            需要修复的TAB
	 */
	public static void fixTabLayoutIndicator(final TabLayout tablelayout) {

		// Runs once after the next layout pass, when tab widths are known; the listener removes
		// itself first so later layouts do not apply the margins again.
		tablelayout.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {

					@Override
					public void onGlobalLayout() {
						tablelayout.getViewTreeObserver()
								.removeOnGlobalLayoutListener(this);
						Class<?> tabLayout = tablelayout.getClass();
						Field tabStrip;
						try {
							// Reads TabLayout's declared field mTabStrip by reflection to reach
							// the LinearLayout that holds the tab views.
							tabStrip = tabLayout.getDeclaredField("mTabStrip");
						} catch (NoSuchFieldException e) {
							tabStrip = null;
							e.printStackTrace();
						}
						tabStrip.setAccessible(true);
						LinearLayout ll_tab = null;
						try {
							ll_tab = (LinearLayout) tabStrip.get(tablelayout);
						} catch (IllegalAccessException e) {
							e.printStackTrace();
						}
						int count = ll_tab.getChildCount();
						int maxLength = 0;
						int maxTextLength = 0;
						// Clears each tab's padding and gathers the longest text length and
						// largest text size from inner TextViews; margins are set inside the same
						// loop, so each tab uses the maximums found so far.
						for (int i = 0; i < count; i++) {

							View child = ll_tab.getChildAt(i);
							child.setPadding(0, 0, 0, 0);
							if (child instanceof ViewGroup) {

								View nchild;
								ViewGroup group = (ViewGroup) child;
								for (int j = 0; j < ll_tab.getChildCount(); j++) {
									nchild = group.getChildAt(j);

									if (nchild instanceof TextView) {
										TextView tv = (TextView) nchild;
										int length = tv.getText().length();
										int size = (int) tv.getTextSize();
										if (size > maxTextLength) {
											maxTextLength = size;
										}
										if (length > maxLength) {
											maxLength = length;
										}
									}
								}

							}

							int outWidth = tablelayout.getWidth();
							int tabwidth = outWidth / count;

							// Estimates text width as characters times (text size + 2 dp); for
							// example, 4 characters at 42 px with 2 dp = 6 px give 4 × 48 = 192
							// px.
							int textWidth = maxLength * (UiUtils.dpToPx(2) + maxTextLength);

							// Splits the spare tab width into equal side margins, less 2 dp: a
							// 1080 px TabLayout with 3 tabs gives tabwidth 360, so (360 − 192) / 2
							// − 6 = 78 px per side.
							int left = (int) ((tabwidth - textWidth) / 2)
									- UiUtils.dpToPx(2);

							// Width 0 with weight 1 shares the strip equally among tabs, and the
							// margins then narrow each tab to about its text width.
							LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
									0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
							params.leftMargin = left;
							params.rightMargin = left;
							child.setLayoutParams(params);
							child.invalidate();
						}
					}
				});
	}

	public static int getScreenHeight() {
		Resources res = MyApp.mContext.getResources();
		// Uses the resources' display metrics, whose height may leave out system bars, unlike the
		// real height read by getVirtualKeyboardHeight.
		DisplayMetrics metrics = res.getDisplayMetrics();
		return metrics.heightPixels;
	}

	/**
	 * 返回屏幕真实高度
	 */
	public static int getVirtualKeyboardHeight() {
		// Returns the full physical display height from Display.getRealMetrics, called by
		// reflection, for the activity given by the app's activity stack; it returns 0 when there
		// is no current activity or the reflective call fails.
		BaseManagerStackActivity activity = MyApp.stackInstance().getCurrentActivity();
		if (activity == null) return 0;
		Display display = MyApp.stackInstance().getCurrentActivity().getWindowManager().getDefaultDisplay();
		DisplayMetrics canMetrics = new DisplayMetrics();
		int keyBoardHeight = 0;
		try {
			Method mGetRawH = Class.forName("android.view.Display").getMethod("getRealMetrics", DisplayMetrics.class);
			mGetRawH.invoke(display, canMetrics);
			int screenRealHeight = canMetrics.heightPixels;
			keyBoardHeight = screenRealHeight;
			Logger.logError(TAG, " 虚拟按键高度dpi = " + screenRealHeight);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return keyBoardHeight;
	}


	/**
	 *
	 * 是否是数字？
	 *
	 * @param str
	 *            校验的字符串
	 * @return boolean
	 */
	public static boolean isNumeric(String str) {
		// Scans from the last character down; an empty string has nothing to reject and counts as
		// numeric, and Character.isDigit also accepts non-ASCII digits such as full-width ones.
		for (int i = str.length(); --i >= 0;) {
			if (!Character.isDigit(str.charAt(i))) {
				return false;
			}
		}

		return true;
	}

	public static int dipToPx(Context context, float dpValue) {
		// Unlike dpToPx, this takes the caller's Context and a fractional dp, and rounds the
		// applyDimension result by adding 0.5.
		return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue,
				context.getResources().getDisplayMetrics()) + 0.5f);
	}


	/**
	 * 获得屏幕宽度
	 *
	 * @return 手机屏幕宽度
	 */
	public static int getScreenWidth() {
		WindowManager wm = (WindowManager) MyApp.mContext
				.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics outMetrics = new DisplayMetrics();
		// Reads the default display's metrics through the window service, which, like
		// getScreenHeight, may leave out system decoration.
		wm.getDefaultDisplay().getMetrics(outMetrics);
		return outMetrics.widthPixels;
	}


	public static void setupDraggableView(final Context context,final View target) {

		// 获取屏幕的宽高
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		// Screen size goes into the shared static fields so the touch listener can bound moves.
		screenWidth = wm.getDefaultDisplay().getWidth();
		screenHeight = wm.getDefaultDisplay().getHeight();

		// Restores the saved position from the "config" preferences; on first use both values are
		// 0 and the view sits at the parent's top-left.
		preferences = context.getSharedPreferences("config", Context.MODE_PRIVATE);
		int lastX = preferences.getInt("lastx", 0);
		int lastY = preferences.getInt("lasty", 0);

		// 把图片显示到手机上一次拖拽停靠的位置
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) target
				.getLayoutParams();
		lp.leftMargin = lastX;
		lp.topMargin = lastY;
		target.setLayoutParams(lp);

		target.setOnTouchListener(new View.OnTouchListener() {

			// Raw screen point that the drag offset is measured from; it is reset after each
			// accepted move so offsets stay incremental.
			int downX, downY;
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						// 开始拖拽
						downX = (int) event.getRawX();
						downY = (int) event.getRawY();
						break;
					case MotionEvent.ACTION_MOVE:
						int moveX = (int) event.getRawX();
						int moveY = (int) event.getRawY();

						int offsetX = moveX - downX;
						int offsetY = moveY - downY;

						// 获取当前图片的位置
						int left = target.getLeft();
						int right = target.getRight();
						int top = target.getTop();
						int bottom = target.getBottom();

						top += offsetY;
						bottom += offsetY;
						left += offsetX;
						right += offsetX;

						// A move is applied only if all four edges stay on screen: a view at left
						// 10 dragged by −15 px would reach −5 and is refused. downX and downY then
						// stay put, so the next move is measured from the last accepted point.
						if (left >= 0 && top >= 0 && right <= screenWidth
								&& bottom <= screenHeight) {// 上下左右来准备判断的。
							target.layout(left, top, right, bottom);
							downX = (int) event.getRawX();
							downY = (int) event.getRawY();

						}

						break;
					case MotionEvent.ACTION_UP:
						// 把拖拽后的位置记录到sp中
						int lastX = target.getLeft();
						int lastY = target.getTop();

						// commit() writes synchronously; the saved left and top are read back as
						// margins by the next setupDraggableView call.
						SharedPreferences.Editor editor = preferences.edit();
						editor.putInt("lastx", lastX);
						editor.putInt("lasty", lastY);
						editor.commit();
						break;
				}
				// Returning true consumes every event, so the view gets the whole gesture and its
				// own click handling does not run.
				return true;
			}
		});
	}

	public static void showBottomPopUp(Activity activity, @ColorRes int choosePhotoColor,
																		 @Nullable  String takePhotoText,
																		 @Nullable  String choosePhotoText, @Nullable String cancleTxt,
																		 final DialogHelpBottomListener listener) {
		// Builds a full-width dialog anchored to the bottom with a 0.3 dim that outside touches do
		// not cancel; it is shown first and gets its content view at the end.
		final Dialog dialog = new Dialog(activity, R.style.style_dialog_bottom_pop_up);
		dialog.setCanceledOnTouchOutside(false);
		Window window = dialog.getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.getDecorView().setPadding(0, 0, 0, 0);
		WindowManager.LayoutParams windowParams = window.getAttributes();
		windowParams.gravity = Gravity.BOTTOM;
		windowParams.dimAmount = 0.3f;
		windowParams.width = WindowManager.LayoutParams.MATCH_PARENT;
		windowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		window.setAttributes(windowParams);
		dialog.show();

		View view = LayoutInflater.from(activity).inflate(R.layout.dialog_bottom_pop_up, null);
		TextView takePhoto = (TextView) view.findViewById(R.id.takePhoto);

		// An empty or null first label hides that row.
		if (TextUtils.isEmpty(takePhotoText)) {
			takePhoto.setVisibility(View.GONE);
		}

		// Labels longer than eight characters, for example nine, get 13 sp text in defTextGray999;
		// shorter ones use defTextGray333.
		if (takePhotoText != null && takePhotoText.length() > 8) {
			takePhoto.setTextSize(13);
			takePhoto.setTextColor(activity.getResources().getColor(R.color.defTextGray999));
		} else {
			takePhoto.setTextColor(activity.getResources().getColor(R.color.defTextGray333));
		}

		takePhoto.setText(takePhotoText);
		takePhoto.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The listener is called before the dialog is dismissed and must not be null.
				listener.onTakePhoto();
				dialog.dismiss();
			}
		});
		TextView choosePhoto = (TextView) view.findViewById(R.id.choosePhoto);
		choosePhoto.setText(choosePhotoText);
		choosePhoto.setTextColor(activity.getResources().getColor(choosePhotoColor));

		choosePhoto.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onChoosePhoto();
				dialog.dismiss();
			}
		});
		TextView choosePhotoCancle = (TextView) view.findViewById(R.id.choose_photo_cancle);
		// Cancel only dismisses the dialog and calls no listener method.
		choosePhotoCancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		// The content view is set on the window after show(), replacing the dialog's content.
		window.setContentView(view);
	}


	/**
	 * Callbacks for the two action rows of showBottomPopUp; the cancel row has no callback.
	 */
	public interface DialogHelpBottomListener {
		void onTakePhoto();

		void onChoosePhoto();
	}

	/**
	 * 使用缓存，减少多次获取时的性能开销
	 */
	public static int dpToPxCached(float dp,Context mContext){
		// The first call's context fixes the density for the rest of the process. The result
		// truncates rather than rounds, so 1.5 dp at density 3 gives 4, and 0.3 dp gives 0.
		if(density == 0){
			density = mContext.getResources().getDisplayMetrics().density;
		}
		return (int) (dp * density);
	}


	/**
	 * solve TextView drawable can't be shown well
	 */
	public static void resizeCompoundDrawables(final TextView textView){
		if (textView == null) return;
		textView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				// After the first layout, every compound drawable gets square bounds the size of
				// the text, so 42 px text gives 42×42. setCompoundDrawables is used because it
				// keeps bounds as set, and null slots stay empty.
				textView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
				int size = (int) textView.getTextSize();
				Drawable[] compoundDrawables = textView.getCompoundDrawables();
				Drawable[] drawables = new Drawable[4];
				for (int i = 0; i < compoundDrawables.length; i++) {
					if(compoundDrawables[i] != null){
						compoundDrawables[i].setBounds(0,0,size, size);
						drawables[i] = compoundDrawables[i];
					}
				}
				textView.setCompoundDrawables(drawables[0],drawables[1],drawables[2],drawables[3]);
			}
		});
	}

	/**
	 * 汉字转拼音
	 */
	public static String toPinyin(String chineseLanguage){
		HanyuPinyinOutputFormat pinyinFormat = new HanyuPinyinOutputFormat();
		String pinyin = "";
		// Output is lowercase, without tones, and writes ü as v.
		pinyinFormat.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		pinyinFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		pinyinFormat.setVCharType(HanyuPinyinVCharType.WITH_V);
		chineseLanguage=chineseLanguage.trim();
		int strLength=chineseLanguage.length();
		StringBuffer testStr=new StringBuffer("");
		// Adds an apostrophe after every character except the last and except an apostrophe
		// itself, so "中文" becomes "中'文" and finally "zhong'wen"; the apostrophes stay in the
		// result as separators.
		for (int i = 0; i < strLength; i++) {
			String strTemp = chineseLanguage.substring(i, i + 1);
			if (strTemp.equals("'")||strLength-1==i) {
				testStr.append(strTemp);
			}else{
				testStr.append(strTemp+"'");
			}
		}
		try {
			char[] arr = testStr.toString().toCharArray();
			for (char curr : arr) {
				// Only characters from U+4E00 to U+9FA5 are converted, and a character with
				// several readings takes the first one returned; everything else, the separators
				// included, is copied unchanged.
				if (Character.toString(curr).matches("[\\u4E00-\\u9FA5]+")) { // 匹配中文
					String[] temp = PinyinHelper.toHanyuPinyinStringArray(curr, pinyinFormat);
					pinyin += temp[0];
				} else {
					pinyin += Character.toString(curr);
				}
			}

		} catch (BadHanyuPinyinOutputFormatCombination e) {
			e.printStackTrace();
		}
		return pinyin;
	}


	/**
	 * 获取键盘高度
	 */
	public static int getKeyboardHeight(){
		// Reads the value stored under key_board_hight in the default preference store, with 0 if
		// unset; the cast expects the store to return an Integer.
		int keyboardHeight = (Integer) SharePreferencesFactory.getDefault()
				.getValue("key_board_hight",0);
		return keyboardHeight;
	}

	/**
	 * 禁用EditText的
	 * 文本弹框 剪切复制
	 */
	public static void disableActionMode(EditText view) {
		// Turns off fullscreen extract mode. Returning false from onCreateActionMode stops the
		// cut/copy/paste bar from ever starting.
		view.setImeOptions(android.view.inputmethod.EditorInfo.IME_FLAG_NO_EXTRACT_UI); // no fullscreen extract UI
		view.setCustomSelectionActionModeCallback(new ActionMode.Callback() {
			public boolean onCreateActionMode(ActionMode mode, Menu menu) {
				return false;
			}

			public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
				return false;
			}

			public void onDestroyActionMode(ActionMode mode) {
			}

			public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
				return false;
			}
		});
	}

	/**
	 * Removes all invalid XML characters from a string.
	 *
	 * @param in Input string.
	 * @return String without invalid XML characters.
	 */
	public static String removeInvalidChars(String in) {
		// Returns the same instance when isInvalidXmlChar rejects nothing. Otherwise it copies
		// only accepted characters into a builder created on first need, and returns "" when every
		// character was rejected.
		if (!containsInvalidChar(in)) {
			return in;
		}
		StringBuilder out = null; // Used to hold the output.
		char current; // Used to reference the current character.

		int end = in.length();
		for (int i = 0; i < end; i++) {
			current = in.charAt(i);
			if (!UiUtils.isInvalidXmlChar(current)) {
				if (out == null) {
					// Lazy initialization
					out = new StringBuilder(in.length());
				}
				out.append(current);
			}
		}
		if (out == null) {
			return "";
		} else if (out.length() == end) {
			return in;
		} else {
			return out.toString();
		}
	}

	public static boolean containsInvalidChar(String in) {
		char current; // Used to reference the current character.
		for (int i = 0, end = in.length(); i < end; i++) {
			current = in.charAt(i);
			if (UiUtils.isInvalidXmlChar(current))
				return true;
		}
		return false;
	}

	public static boolean isInvalidXmlChar(char c) {
		// Flags chars outside the XML character ranges, but 0x0 is not flagged: 0x1F and 0xFFFE
		// are invalid, while tab, line feed, carriage return and 0x20 are valid.
		return c != 0x0 && c != 0x9 && c != 0xA && c != 0xD
				&& (c < 0x20 || c > 0xD7FF)
				&& (c < 0xE000 || c > 0xFFFD)
				&& (c < 0x10000 || c > 0x10FFFF);
	}

	public static boolean isValidXmlChar(char c) {
		// Mirrors isInvalidXmlChar except at 0x0, which this method reports as not valid.
		return c == 0x9 || c == 0xA || c == 0xD || (c >= 0x20 && c <= 0xD7FF)
				|| (c >= 0xE000 && c <= 0xFFFD)
				|| (c >= 0x10000 && c <= 0x10FFFF);
	}

    /**
     * 改变指定文本的颜色
     */
    public static void highlightMatchesInView(@NonNull TextView textView,CharSequence text, String matchString, @ColorRes int colorRes) {
        if (!TextUtils.isEmpty(text) && !TextUtils.isEmpty(matchString)) {
            SpannableString spannableString = new SpannableString(text);
            // Each single character of matchString is matched on its own rather than the whole
            // string, so matchString "ab" colors every "a" and every "b".
            for (int i = 0; i < matchString.length(); i++) {
                String string = matchString.substring(i, i + 1);
                Pattern p = null;
                Matcher m = null;
                try {
                    // Each character is compiled as a regex, so "." matches any character, and one
                    // that fails to compile, such as "(", is skipped.
                    p = Pattern.compile(string);
                    m = p.matcher(text);
                } catch (Exception e) {
                    e.printStackTrace();
                    continue;
                }
                while (m.find()) {
                    int start = m.start();
                    int end = m.end();
                    spannableString.setSpan(new ForegroundColorSpan(MyApp.mContext.getResources().getColor(colorRes)), start, end,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            // The TextView is left unchanged when text or matchString is empty.
            textView.setText(spannableString);
        }
    }



	/**
	 * 改变指定文本的颜色
	 */
	public static CharSequence highlightMatches(CharSequence text, String matchString, @ColorRes int colorRes) {
		if (!TextUtils.isEmpty(text) && !TextUtils.isEmpty(matchString)) {
			SpannableString spannableString = new SpannableString(text);
			Pattern p = null;
			Matcher m = null;
			try {
				// The whole matchString is one regex. The original text object comes back when it
				// fails to compile, finds nothing, or either input is empty, so callers get a
				// SpannableString only when a span was added.
				p = Pattern.compile(matchString);
				m = p.matcher(text);
			} catch (Exception e) {
				e.printStackTrace();
				return text;
			}
			boolean isFinded = false;
			while (m.find()) {
				isFinded = true;
				int start = m.start();
				int end = m.end();
				spannableString.setSpan(
						new ForegroundColorSpan(MyApp.mContext.getResources().getColor(colorRes)),
						start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

			}
			if (isFinded) {
				return spannableString;
			} else {
				return text;
			}
		}
		return text;
	}

	/**
	 * 缩写字符串
	 */
	public static String abbreviate(String source) {
		// Strings of up to four characters are returned as they are, null included; longer ones
		// keep three characters plus "...", so "abcde" becomes "abc...".
		if (TextUtils.isEmpty(source) || source.length() <= 4) {
			return source;
		}
		return source.substring(0, 3) + "...";
	}

	/**
	 * 缩写字符串
	 */
	public static void abbreviateText(TextView view){
		if (view == null) return;
		view.setText(abbreviate(view.getText().toString()));
	}

	public static VideoRunTimeEntity formatRunTimeMs(int second){
		// Minutes here are total minutes, not wrapped at 60: 3725 seconds gives min 62, ss 5 and
		// hour 1, and run_time_ms is formatted from min and ss.
		int min = second / 60;
		int hour = min / 60;
		int ss = second % 60;
		String timeFormat = String.format(MyApp.mContext.getResources().getString(R.string.run_time_ms), min, ss);
		return new VideoRunTimeEntity(hour,min,ss,second,timeFormat);
	}
	public static VideoRunTimeEntity formatRunTimeHms(int second){
		int min = second / 60;
		int hour = min / 60;
		int ss = second % 60;
		// Minutes are wrapped only for display: 3725 seconds formats as 1, 2 and 5, while the
		// entity still gets min 62.
		String timeFormat = String.format(MyApp.mContext.getResources().getString(R.string.run_time_hms),hour, min % 60, ss);
		return new VideoRunTimeEntity(hour,min,ss,second,timeFormat);
	}

	/**
	 * 隐藏中间几位
	 */
	public static String maskMiddle(String cardNumber) {
		// Keeps the first six and last four characters around eight asterisks whatever the length,
		// so 16 characters become 18. The input needs at least six characters for substring to
		// succeed.
		String preNo = cardNumber.substring(0, 6);
		String appNo = cardNumber.substring(cardNumber.length() - 4);
		StringBuffer noBuffer = new StringBuffer(preNo);
		noBuffer.append("********");
		noBuffer.append(appNo);
		return noBuffer.toString();
	}

	public static void setTextColorFromRes(Context mContext,TextView mTextView,int colorId){
		try {
			// A color state list resource keeps a selector's per-state colors; a missing id is
			// logged and the color stays unchanged.
			ColorStateList colors = mContext.getResources().getColorStateList(colorId);
			if(colors != null){
				mTextView.setTextColor(colors);
			}
		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 字符串截取
	 * @param source
	 * @param remain 保留字数
	 */
	public static String ellipsize(String source, int remain) {
		if (!TextUtils.isEmpty(source) ) {
			// Non-empty input longer than remain − 1 keeps remain − 1 characters plus "...",
			// unless its length equals remain exactly. With remain 5, "abcdef" gives "abcd..." and
			// "abcde" stays whole; null or empty gives "".
			String ellipsized = source.length()>(remain-1)?(source.substring(0, remain-1)+"..."):source;
			if(source.length()!=remain) source = ellipsized;
		} else {
			source = "";
		}

		return source;
	}



}
