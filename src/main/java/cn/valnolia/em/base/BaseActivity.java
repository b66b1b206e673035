/*
 * Base for the app's activities: each instance is pushed onto the application's activity stack in
 * onCreate and popped in onDestroy, and its theme is picked from a saved font-size setting. It
 * owns one reusable progress dialog whose closing is posted through a handler that holds the
 * activity weakly. Message codes 0 to 10 are kept for that handler, and subclasses send codes
 * above 10 and receive them in handleMessage. Fields of the concrete subclass marked with
 * SavedInstanceState are copied into and out of the state Bundle by reflection.
 */
package cn.valnolia.em.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.util.Log;
import android.view.KeyEvent;

import androidx.appcompat.app.AppCompatActivity;

import cn.valnolia.em.MyApplication;
import cn.valnolia.em.utils.PhoneUtil;
import cn.valnolia.em.utils.SPUtils;
import cn.valnolia.em.utils.ToastUtil;
import cn.valnolia.em.utils.UIHelper;

import com.valnolia.lm.R;

import java.io.Serializable;
import java.lang.annotation.Annotation;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;

/**
 * 所有Activity的Base基类
 *
 */
@SuppressLint("InlinedApi")
public class BaseActivity extends AppCompatActivity {
	/**
	 * SPUtils file name and key under which the font-size choice is stored.
	 */
	protected static final String SETTING = "setting";
	protected static final String FONT_SIZE = "font_size";
	/**
	 * Stored font-size values; any other stored number leaves the theme unchanged.
	 */
	private static final int FONT_SMALL = 0;
	private static final int FONT_MEDIUM = 1;
	private static final int FONT_LARGE = 2;
	protected MyApplication mApplication;
	protected Bundle _bundle;
	protected Context mContext;
	protected Activity mActivity;
	/**
	 * Created on the first showLoadingDialog call and reused for the activity's lifetime.
	 */
	private ProgressDialog mProgressDialog;
	/**
	 * Created in onCreate, so the send methods need onCreate to have run first.
	 */
	protected MyHandler mHandler = null;
	
	/**用来标识那个标签被暂存SavedInstanceState*/
	@Retention(RetentionPolicy.RUNTIME)
	@Target(ElementType.FIELD)
	public @interface SavedInstanceState{}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mHandler = new MyHandler(this);
		mActivity = this;
		mContext = this;
		// _bundle stays null when the intent carries no extras.
		if(getIntent()!=null){
			_bundle = getIntent().getExtras();
		}
		mApplication = (MyApplication) getApplication();
		mApplication.pushActivity(this);
		// Defaults to FONT_MEDIUM when nothing is saved, which selects the normal-font theme.
		int fontSizePrefer = (Integer) SPUtils.get(
				SETTING, this, FONT_SIZE,
				FONT_MEDIUM);
		switch (fontSizePrefer) {
			case FONT_SMALL:
				setTheme(R.style.Theme_Small_Font);
				break;
			case FONT_MEDIUM:
				setTheme(R.style.Theme_Normal_Font);
				break;
			case FONT_LARGE:
				setTheme(R.style.Theme_Large_Font);
				break;
			default:
				break;
		}
		// When this activity is not its task's root and was started by the launcher's MAIN intent,
		// it finishes at once, so the screen already on the task stays in front.
		if (!isTaskRoot()) {
			Intent intent = getIntent();
			String action = intent.getAction();
			if (intent.hasCategory(Intent.CATEGORY_LAUNCHER)
					&& action.equals(Intent.ACTION_MAIN)) {
				finish();
			}
		}
	}

	@Override
	protected void onDestroy() {
		// The dialog is closed here directly because a close message posted through the handler is
		// dropped once the handler is cleared on the next line.
		if (mProgressDialog != null)
			mProgressDialog.dismiss();
		if(mHandler!=null)
			mHandler.clear();
		super.onDestroy();
		// Popped after super.onDestroy, mirroring the push in onCreate.
		MyApplication.getInstance().popActivity(this);
	}

	/**
	 * Any exception from showing the toast is caught and printed; the int overload below lets
	 * exceptions propagate.
	 */
	protected void makeToast(String info, int len) {
		try {
			ToastUtil.showToast(info, len);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected void makeToast(int id, int len) {
		ToastUtil.showToast(id, len);
	}

	/**
	 * 获取状态栏的高度的方法
	 */
	public static int getStatusBarHeight(Context context) {
		int result = 0;
		// Looks the system dimension up by name in the "android" package; when it is not found the
		// id is 0 and the method returns 0.
		int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
		if (resourceId > 0) {
			result = context.getResources().getDimensionPixelSize(resourceId);
		}
		return result;
	}

	public boolean showLoadingDialog(String message) {

		// Without a network the dialog is neither created nor shown, a short message appears
		// instead and false is returned.
		if (!PhoneUtil.isNetworkAvailable(mActivity)) {
			UIHelper.t(mActivity, R.string.loading);
			return false;
		}
		if (mProgressDialog == null) {
			mProgressDialog = new ProgressDialog(mActivity);
		}
		mProgressDialog.setMessage(message);
		// A reused dialog drops what showLoadingNotCancelable set, and a close still pending from
		// dismissLoadingDialog, so it shows as an ordinary, closable dialog.
		mProgressDialog.setOnKeyListener(null);
		mProgressDialog.setCanceledOnTouchOutside(true);
		mHandler.removeMessages(MSG_PROGRESS);
		mProgressDialog.show();
		return true;
	}

	public boolean showLoadingDialog() {
		return showLoadingDialog(getString(R.string.common_loading));
	}

	/**
	 * 停止窗口
	 */
	public void dismissLoadingDialog() {
		try {
			// Dismissal is posted with a 100 ms delay and carried out by MyHandler; nothing
			// happens if the dialog was never created.
			if (mProgressDialog != null )
				mHandler.sendEmptyMessageDelayed(MSG_PROGRESS, 100);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void showLoadingNotCancelable(String message) {
		showLoadingDialog(message);
		// Guards the case where showLoadingDialog returned early before the dialog ever existed.
		if (mProgressDialog == null)
			return;
		mProgressDialog.setCanceledOnTouchOutside(false);
		// Returning true consumes every key, Back included, so the dialog cannot be closed by keys
		// or by touches outside it.
		mProgressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
								 KeyEvent event) {
				return true;
			}
		});
	}

	public void showLoadingNotCancelable() {
		showLoadingNotCancelable(getString(R.string.common_process_hint));
	}

	/**
	 * The listener set here is cleared again by the next showLoadingDialog call.
	 */
	public void setProgressDialogListener(DialogInterface.OnKeyListener listener) {
		if (mProgressDialog != null)
			mProgressDialog.setOnKeyListener(listener);
	}

	/**
	 * 设置进度框是否可以点击外部消失
	 */
	public void setProgressDialogOutTouchable(boolean boo) {
		if (mProgressDialog != null)
			mProgressDialog.setCanceledOnTouchOutside(boo);
	}
	
	public void sendMessage(Message msg) {
		// Codes 0 to 10 belong to the base handler: what = 11 is accepted, while what = 10 throws
		// RuntimeException before anything is queued.
		if (msg.what <= 10) {
			throw new RuntimeException(
					"what show be more than 10,because 0~10 have been used by the base.");
		}
		mHandler.sendMessage(msg);
	}

	public void sendMessageDelayed(Message msg, long delayMillis) {
		if (msg.what <= 10) {
			throw new RuntimeException(
					"what show be more than 10,because 0~10 have been used by the base.");
		}
		mHandler.sendMessageDelayed(msg, delayMillis);
	}

	public void sendEmptyMessage(int what) {
		if (what <= 10) {
			throw new RuntimeException(
					"what show be more than 10,because 0~10 have been used by the base.");
		}
		mHandler.sendEmptyMessage(what);
	}

	public void sendEmptyMessageDelayed(int what, long delayMillis) {
		if (what <= 10) {
			throw new RuntimeException(
					"what show be more than 10,because 0~10 have been used by the base.");
		}
		mHandler.sendEmptyMessageDelayed(what, delayMillis);
	}

	/**
	 * Hook for subclasses; receives every code except MSG_PROGRESS on the thread that created the
	 * handler, which is the one running onCreate.
	 */
	public void handleMessage(Message msg) {
	}

	/**
	 * Handler code that closes the progress dialog.
	 */
	private static final int MSG_PROGRESS = 0;

	/**
	 * Holds the activity through a WeakReference so queued messages do not keep a destroyed
	 * activity in memory.
	 */
	static class MyHandler extends Handler {
		private WeakReference<BaseActivity> weakReference;
		public MyHandler(BaseActivity activity){
			//Handler release memory
			weakReference = new WeakReference<BaseActivity>(activity);
		}

		/**
		 * After clearing, get returns null, so every message still queued is dropped.
		 */
		public void clear(){
			weakReference.clear();
		}
		@Override
		public void handleMessage(Message msg) {
			BaseActivity activity = weakReference.get();
			if(activity!=null){
				switch (msg.what) {
					case MSG_PROGRESS:
						// A finishing activity is skipped here because onDestroy closes the dialog
						// itself.
						if (!activity.isFinishing())
							activity.mProgressDialog.dismiss();
						break;
					default:
						activity.handleMessage(msg);
						break;
				}
			}
			super.handleMessage(msg);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// getDeclaredFields returns only fields declared by the runtime class, so annotated fields
		// in intermediate base classes are not saved.
		Field[] fields = getClass().getDeclaredFields();
		Field.setAccessible(fields, true);
		for (Field field : fields) {
			Annotation[] annotations = field.getDeclaredAnnotations();
			for (Annotation annotation : annotations) {
				if(annotation instanceof SavedInstanceState){
					try {
						Object value = field.get(this);
						// Null values are not written, so on restore such a field gets the Bundle
						// getter's default, 0 for an int or Integer field and null for object
						// fields.
						if(value==null) continue;
						String name = field.getName();
						// The first matching branch wins, so String is caught before CharSequence
						// and Parcelable before Serializable.
						if(value instanceof Integer){
							outState.putInt(name, (Integer) value);
						}else if(value instanceof String){
							outState.putString(name, (String) field.get(this));
						}else if(value instanceof Long){
							outState.putLong(name, (Long) value);
						}else if(value instanceof Short){
							outState.putShort(name, (Short) value);
						}else if(value instanceof Boolean){
							outState.putBoolean(name, (Boolean) value);
						}else if(value instanceof Byte){
							outState.putByte(name, (Byte) value);
						}else if(value instanceof Character){
							outState.putChar(name, (Character) value);
						}else if(value instanceof CharSequence){
							outState.putCharSequence(name, (CharSequence) field.get(this));
						}else if(value instanceof Float){
							outState.putFloat(name, (Float) value);
						}else if(value instanceof Double){
							outState.putDouble(name, (Double) value);
						}else if(value instanceof String[]){
							outState.putStringArray(name, (String[]) field.get(this));
						}else if(value instanceof Parcelable){
							outState.putParcelable(name, (Parcelable) field.get(this));
						}else if(value instanceof Serializable){
							outState.putSerializable(name, (Serializable) field.get(this));
						}else if(value instanceof Bundle){
							outState.putBundle(name, (Bundle) field.get(this));
						}
					} catch (IllegalArgumentException e) {
						Log.e("BaseActivity",e.getMessage());
					} catch (IllegalAccessException e) {
						Log.e("BaseActivity",e.getMessage());
					} catch (Exception e) {
						Log.e("BaseActivity",e.getMessage());
					}
				}
			}
		}
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		// Runs first so the framework restores view state before the fields are set.
		super.onRestoreInstanceState(savedInstanceState);
		Field[] fields = getClass().getDeclaredFields();
		Field.setAccessible(fields, true);
		for (Field field : fields) {
			Annotation[] annotations = field.getDeclaredAnnotations();
			for (Annotation annotation : annotations) {
				if(annotation instanceof SavedInstanceState){
					try {
						String name = field.getName();
						Class<?> typeClass = field.getType();
						// Integer and String are tested first; boxed types such as Long or
						// Boolean, and String[], are Serializable and so restored through
						// getSerializable, while primitive fields reach the typed setters below.
						if(typeClass==int.class||typeClass==Integer.class){
							field.set(this, savedInstanceState.getInt(name));
						}else if(String.class.isAssignableFrom(typeClass)){
							field.set(this, savedInstanceState.getString(name));
						}else if(Serializable.class.isAssignableFrom(typeClass)){
							field.set(this, savedInstanceState.getSerializable(name));
						}else if(typeClass==long.class||typeClass==Long.class){
							field.setLong(this, savedInstanceState.getLong(name));
						}else if(typeClass==short.class||typeClass==Short.class){
							field.setShort(this, savedInstanceState.getShort(name));
						}else if(typeClass==boolean.class||typeClass==Boolean.class){
							field.setBoolean(this, savedInstanceState.getBoolean(name));
						}else if(typeClass==byte.class||typeClass==Byte.class){
							field.setByte(this, savedInstanceState.getByte(name));
						}else if(typeClass==char.class||typeClass==Character.class){
							field.setChar(this, savedInstanceState.getChar(name));
						}else if(CharSequence.class.isAssignableFrom(typeClass)){
							field.set(this, savedInstanceState.getCharSequence(name));
						}else if(typeClass==float.class||typeClass==Float.class){
							field.setFloat(this, savedInstanceState.getFloat(name));
						}else if(typeClass==double.class||typeClass==Double.class){
							field.setDouble(this, savedInstanceState.getDouble(name));
						}else if(String[].class.isAssignableFrom(typeClass)){
							field.set(this, savedInstanceState.getStringArray(name));
						}else if(Parcelable.class.isAssignableFrom(typeClass)){
							field.set(this, savedInstanceState.getParcelable(name));
						}else if(Bundle.class.isAssignableFrom(typeClass)){
							field.set(this, savedInstanceState.getBundle(name));
						}
					} catch (IllegalArgumentException e) {
						Log.e("BaseActivity",e.getMessage());
					} catch (IllegalAccessException e) {
						Log.e("BaseActivity",e.getMessage());
					} catch (Exception e) {
						Log.e("BaseActivity",e.getMessage());
					}
				}
			}
		}
	}
 }
