/*
 * Base fragment that gives subclasses a shared loading dialog, a message handler and
 * reflection-driven saving of annotated fields. The dialog is shown directly but closed through a
 * delayed MSG_PROGRESS message on MyHandler, and any new show cancels a pending close. MyHandler
 * holds the fragment weakly; it is created in onViewCreated or lazily by the send methods.
 * onDestroyView dismisses the dialog and clears the handler's reference. Fields marked
 * SavedInstanceState are written to the Bundle under their field names in onSaveInstanceState and
 * read back by declared type in onViewStateRestored.
 */
package cn.valnolia.em.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import cn.valnolia.em.utils.LogUtil;
import cn.valnolia.em.utils.PhoneUtil;

import com.valnolia.lm.R;

import java.io.Serializable;
import java.lang.annotation.Annotation;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.ref.WeakReference;
import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Field;

public class BaseFragment extends Fragment {
    /**
     * The "what" value 0 marks the delayed dialog close; the send methods reject 0 to 10 so
     * subclass messages never collide with it.
     */
    public final static int MSG_PROGRESS = 0x0;

    protected Activity _aActivity; // 当前fragment所在的activity
    /**
     * Holds the same object as _aActivity; both are assigned together in onCreate.
     */
    protected Context _context;
    /**
     * Null until onViewCreated or the first send call, and replaced by a fresh handler each time a
     * view is created.
     */
    protected MyHandler mHandler = null;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        _aActivity = getActivity();
        _context = getActivity();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Each view gets a fresh handler. The previous handler was cleared in onDestroyView, so
        // messages still queued on it reach no fragment.
        mHandler = new MyHandler(this);
    }


    // 获取状态栏高度
    public static int getStatusBarHeight(Context context) {
        int result = 0;
        // getIdentifier returns 0 when the platform has no such dimension; in that case this
        // method returns 0 instead of failing.
        int resourceId = context.getResources().getIdentifier("status_bar_height",
                "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    private ProgressDialog mProgressDialog;

    /**
     * When PhoneUtil reports no network, shows a short toast and returns false without showing the
     * dialog. Otherwise reuses the single dialog, replaces its message and returns true.
     */
    public boolean showLoadingDialog(String msg) {
        if (!PhoneUtil.isNetworkAvailable(_aActivity)) {
            Toast.makeText(_aActivity, "网络异常，请检查网络!", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(_aActivity);
        }
        mProgressDialog.setMessage(msg);
        // A close still pending from dismissLoadingDialog would close this new load's dialog.
        if (mHandler != null)
            mHandler.removeMessages(MSG_PROGRESS);
        mProgressDialog.show();
        LogUtil.e("显示", mProgressDialog + "");
        return true;
    }

    /**
     * Differs from the message variant in two ways: it shows no toast when offline, and it applies
     * the default loading text and outside-touch cancel only when this call creates the dialog.
     * Example: if showLoadingDialog("Saving") ran first, a later call here still shows "Saving".
     */
    public boolean showLoadingDialog() {
        if (!PhoneUtil.isNetworkAvailable(_aActivity)) {
            return false;
        }
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(_aActivity);
            mProgressDialog.setMessage(getString(R.string.common_loading));
            mProgressDialog.setCanceledOnTouchOutside(true);
        }
        if (mHandler != null)
            mHandler.removeMessages(MSG_PROGRESS);
        mProgressDialog.show();
        return true;
    }

    /**
     * Closes the dialog 100 ms later through MSG_PROGRESS rather than at once, so a show within
     * that window removes the pending close. For example, a dismiss at t=0 followed by a show at
     * t=50 ms leaves the dialog open.
     */
    public void dismissLoadingDialog() {
        LogUtil.e("取消刷新", mProgressDialog + "");
        try {
            // Before onViewCreated, mHandler is null; the resulting exception is caught below and
            // no close is scheduled.
            mHandler.sendEmptyMessageDelayed(MSG_PROGRESS, 100);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroyView() {
        // Dismissing here keeps the dialog from outliving its window. Setting the field to null
        // makes the next show build a new dialog for the new view.
        if (null != mProgressDialog) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
        // Clearing the weak reference turns any MSG_PROGRESS still queued into a no-op. mHandler
        // itself stays non-null, so initHandler will not replace it before the next onViewCreated.
        if (mHandler != null)
            mHandler.clear();
        super.onDestroyView();
    }

    /**
     * Takes effect only after a show call has created the dialog. It also turns off outside-touch
     * cancel, overriding the setting made by the no-argument show.
     */
    public void setProgressListener(
            DialogInterface.OnKeyListener pDialogInterface) {
        if (mProgressDialog != null) {
            mProgressDialog.setOnKeyListener(pDialogInterface);
            mProgressDialog.setCanceledOnTouchOutside(false);
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        }
    }

    /**
     * Handler's no-argument constructor binds to the calling thread's Looper, so the send methods
     * must run on a thread that has one, normally the main thread.
     */
    private void initHandler() {
        if (mHandler == null) {
            mHandler = new MyHandler(this);
        }
    }

    /**
     * Receives every message MyHandler gets except MSG_PROGRESS, which MyHandler consumes itself.
     */
    public void handleMessage(Message message) {
    }

    public void sendMessage(Message message) {
        initHandler();
        // Negative values also fail this check; 11 is the smallest accepted value, and 10 throws.
        if (message.what <= 10) {
            throw new RuntimeException("what show be more than 10,because 0~10 have been used by the base.");
        }
        mHandler.sendMessage(message);
    }

    public void sendMessageDelayed(Message message, long delayMillis) {
        initHandler();
        if (message.what <= 10) {
            throw new RuntimeException("what show be more than 10,because 0~10 have been used by the base.");
        }
        mHandler.sendMessageDelayed(message, delayMillis);
    }

    public void sendEmptyMessage(int what) {
        initHandler();
        if (what <= 10) {
            throw new RuntimeException("what show be more than 10,because 0~10 have been used by the base.");
        }
        mHandler.sendEmptyMessage(what);
    }

    public void sendEmptyMessageDelayed(int what, long delayMillis) {
        initHandler();
        if (what <= 10) {
            throw new RuntimeException("what show be more than 10,because 0~10 have been used by the base.");
        }
        mHandler.sendEmptyMessageDelayed(what, delayMillis);
    }

    /**
     * Declared static so it keeps no implicit reference to the fragment. The weak reference lets a
     * fragment with queued messages be collected, after which those messages are dropped.
     */
    static class MyHandler extends Handler {
        private WeakReference<BaseFragment> weakReference;

        public MyHandler(BaseFragment fragment) {
            weakReference = new WeakReference<>(fragment);
        }

        public void clear() {
            weakReference.clear();
        }

        @Override
        public void handleMessage(Message msg) {
            BaseFragment fragment = weakReference.get();
            if (fragment != null) {
                // A close that arrives after onDestroyView finds either the reference cleared or
                // mProgressDialog null, so it does nothing.
                if (msg.what == MSG_PROGRESS) {
                    if (fragment.mProgressDialog != null)
                        fragment.mProgressDialog.dismiss();
                } else {
                    fragment.handleMessage(msg);
                }
            }
            // Handler's default handleMessage is empty, so this call adds no behaviour.
            super.handleMessage(msg);
        }
    }

    /***********************************
     * 自动的保存与恢复机制
     ****************************************/
    @Retention(RetentionPolicy.RUNTIME)
    @Target({ElementType.FIELD})
    public @interface SavedInstanceState {

    }

    /**
     * Empty by default; nothing in this class calls it.
     */
    public void refreshByState(int state) {

    }
    @Override
    public void onSaveInstanceState(Bundle outState) {
        /*
         * 自动的保存机制 通过反射存储带注解字段的实例状态
         */
        Class<?> clz = this.getClass();
        // getDeclaredFields covers only the runtime class, so annotated fields declared in an
        // intermediate superclass are not saved.
        Field[] fields = clz.getDeclaredFields();
        // Opens access on all fields at once so private annotated fields can be read.
        AccessibleObject.setAccessible(fields, true);
        for (Field field : fields) {
            Annotation[] annotations = field.getDeclaredAnnotations();
            for (Annotation annotation : annotations) {
                if (annotation instanceof SavedInstanceState) {
                    try {
                        // Primitive fields come back boxed, so an int field reaches the Integer
                        // branch.
                        Object object = field.get(this);
                        // Null values are skipped, so no key is written and restoring falls back
                        // to the Bundle default for that type.
                        if (object != null) {
                            String fieldName = field.getName();
                            // Order matters: String is tested before CharSequence, and Parcelable
                            // before Serializable, so an object that implements both is stored as
                            // a Parcelable.
                            if (object instanceof Integer) {
                                outState.putInt(fieldName, (Integer) object);
                            } else if (object instanceof String) {
                                outState.putString(fieldName, (String) field.get(this));
                            } else if (object instanceof Long) {
                                outState.putLong(fieldName, (Long) object);
                            } else if (object instanceof Short) {
                                outState.putShort(fieldName, (Short) object);
                            } else if (object instanceof Boolean) {
                                outState.putBoolean(fieldName, (Boolean) object);
                            } else if (object instanceof Byte) {
                                outState.putByte(fieldName, (Byte) object);
                            } else if (object instanceof Character) {
                                outState.putChar(fieldName, (Character) object);
                            } else if (object instanceof CharSequence) {
                                outState.putCharSequence(fieldName,
                                        (CharSequence) field.get(this));
                            } else if (object instanceof Float) {
                                outState.putFloat(fieldName, (Float) object);
                            } else if (object instanceof Double) {
                                outState.putDouble(fieldName, (Double) object);
                            } else if (object instanceof String[]) {
                                outState.putStringArray(fieldName,
                                        (String[]) field.get(this));
                            } else if (object instanceof Parcelable) {
                                outState.putParcelable(fieldName,
                                        (Parcelable) field.get(this));
                            } else if (object instanceof Serializable) {
                                outState.putSerializable(fieldName,
                                        (Serializable) field.get(this));
                            } else if (object instanceof Bundle) {
                                outState.putBundle(fieldName, (Bundle) field.get(this));
                            }
                        }
                    } catch (Exception e) {
                        // A failure on one field is printed, and the loop continues with the next
                        // field.
                        e.printStackTrace();
                    }
                }
            }
        }
        // The annotated fields are added before the superclass writes its own state.
        super.onSaveInstanceState(outState);
    }


    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);

        /*
         * 自动重建部分 根据名字，反射进行重建
         */
        Class<?> clz = this.getClass();
        // Uses the same runtime-class field set as onSaveInstanceState, so fields declared in
        // superclasses are skipped here too.
        Field[] fields = clz.getDeclaredFields();
        AccessibleObject.setAccessible(fields, true);
        for (Field field : fields) {
            Annotation[] annotations = field.getDeclaredAnnotations();
            for (Annotation annotation : annotations) {
                if (annotation instanceof SavedInstanceState) {
                    // On first creation savedInstanceState is null, so the first getter throws
                    // inside this try. The catch below swallows it without logging, and every
                    // annotated field keeps its initial value.
                    try {
                        String fieldName = field.getName();
                        // Branches go by declared type, not by the saved value. Boxed types other
                        // than Integer, String[] and any Serializable class take the
                        // getSerializable branch, which still returns the object that a typed put
                        // stored.
                        Class<?> fieldType = field.getType();
                        if (fieldType == int.class || fieldType == Integer.class) {
                            // A missing key yields the getter's default: for example, an Integer
                            // field that was null when saved restores as 0, not null.
                            field.set(this, savedInstanceState.getInt(fieldName));
                        } else if (String.class.isAssignableFrom(fieldType)) {
                            field.set(this, savedInstanceState.getString(fieldName));
                        } else if (Serializable.class.isAssignableFrom(fieldType)) {
                            field.set(this,
                                    savedInstanceState.getSerializable(fieldName));
                        } else if (fieldType == long.class
                                || fieldType == Long.class) {
                            field.setLong(this, savedInstanceState.getLong(fieldName));
                        } else if (fieldType == short.class
                                || fieldType == Short.class) {
                            field.setShort(this, savedInstanceState.getShort(fieldName));
                        } else if (fieldType == boolean.class
                                || fieldType == Boolean.class) {
                            field.setBoolean(this,
                                    savedInstanceState.getBoolean(fieldName));
                        } else if (fieldType == byte.class
                                || fieldType == Byte.class) {
                            field.setByte(this, savedInstanceState.getByte(fieldName));
                        } else if (fieldType == char.class
                                || fieldType == Character.class) {
                            field.setChar(this, savedInstanceState.getChar(fieldName));
                        } else if (CharSequence.class.isAssignableFrom(fieldType)) {
                            field.set(this,
                                    savedInstanceState.getCharSequence(fieldName));
                        } else if (fieldType == float.class
                                || fieldType == Float.class) {
                            field.setFloat(this,
                                    savedInstanceState.getFloat(fieldName));
                        } else if (fieldType == double.class
                                || fieldType == Double.class) {
                            field.setDouble(this,
                                    savedInstanceState.getDouble(fieldName));
                        } else if (String[].class.isAssignableFrom(fieldType)) {
                            field.set(this,
                                    savedInstanceState.getStringArray(fieldName));
                        } else if (Parcelable.class.isAssignableFrom(fieldType)) {
                            field.set(this,
                                    savedInstanceState.getParcelable(fieldName));
                        } else if (Bundle.class.isAssignableFrom(fieldType)) {
                            field.set(this, savedInstanceState.getBundle(fieldName));
                        }
                    } catch (Exception e) {

                    }
                }
            }
        }
    }

}
