/*
 * A title bar that inflates a header layout with a left button frame, a centred title and a right
 * frame holding an icon or text. Every constructor inflates the layout and then calls init(),
 * which looks up the views and sends taps on the left and right frames to an Action callback. That
 * callback stays null until an init overload or setAction supplies one. The init overloads make
 * the frames visible when given an icon or text, and the remaining setters adjust the right side
 * afterwards.
 */
package cn.valnolia.em.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.valnolia.em.MyApplication;
import cn.valnolia.em.utils.CommonUtils;

import com.valnolia.lm.R;

/**
 * 自定义标题栏
 */
public class Myheader extends RelativeLayout {

	private Context context;
	private TextView tv_common_topbar_title;
	private ImageView iv_common_topbar_icon;
	private FrameLayout fl_common_topbar_click;
	private FrameLayout fl_common_topbar_sure;
	/**
	 * Tap callback. While it is null, clicks on either frame do nothing.
	 */
	private Action mAction;
	private ImageView iv_common_topbar_right;
	private TextView tv_topbar_right_action;
	private FrameLayout fl_header_parent;
	public Myheader(Context context) {
		super(context);
		this.context = context;
		LayoutInflater.from(context).inflate(R.layout.view_header, this);
		init();
	}

	public Myheader(Context context,AttributeSet attrs) {
		super(context,attrs);
		this.context = context;
		LayoutInflater.from(context).inflate(R.layout.view_header, this);
		init();
	}

	public Myheader(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs,defStyleAttr);
		this.context = context;
		LayoutInflater.from(context).inflate(R.layout.view_header, this);
		init();
	}


	/**
	 * 初始化控件和左右按钮的点击事件
	 */
	private void init() {
		fl_common_topbar_click = findViewById(R.id.fl_common_topbar_click);
		fl_header_parent=findViewById(R.id.fl_header_parent);
		fl_common_topbar_sure = findViewById(R.id.fl_common_topbar_sure);
		iv_common_topbar_icon = findViewById(R.id.iv_common_topbar_icon);
		iv_common_topbar_right=findViewById(R.id.iv_common_topbar_right);
		tv_common_topbar_title = findViewById(R.id.tv_common_topbar_title);
		tv_topbar_right_action=findViewById(R.id.tv_topbar_right_action);
		fl_common_topbar_click.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mAction != null) {
					mAction.leftActio();
				}
			}
		});
		fl_common_topbar_sure.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mAction != null) {
					mAction.rightActio();
				}
			}
		});

		// On devices the application reports as tablets, the title is enlarged to 20 (sp, the
		// default unit of setTextSize).
		if (MyApplication.getInstance().isTablet(context)){
			tv_common_topbar_title.setTextSize(20);
		}

	}

	/**
	 * 中间标题
	 * @param  title
	 */
	public void setNavTitle(String title){
		tv_common_topbar_title.setText(title);

	}

	/**
	 * 获取中间TextView
	 */
	public TextView getCenterTv(){
		return tv_common_topbar_title;
	}
	public ImageView getRightImage(){
		return iv_common_topbar_right;
	}
	public FrameLayout getParentLay(){
		return fl_header_parent;
	}


	/**
	 * 创建布局方法
	 * @param iconBack 左边动态button显示的图标 (为打到布局透明效果，有0表示不设置)
	 * @param iconRight 右边动态button显示的图标 (为打到布局透明效果，有0表示不设置)
	 * @param title 中间的题目
	 * @param mAction 回调
	 */
	public void init(int iconBack,int iconRight,String title,Action mAction){
		// The Action is replaced even with null, which turns both frames' taps into no-ops.
		this.mAction=mAction;
		// A zero resource id leaves that side as the layout defines it; nothing is hidden here.
		if(iconBack!=0){
			fl_common_topbar_click.setVisibility(View.VISIBLE);
			iv_common_topbar_icon.setImageDrawable(context.getResources().getDrawable(iconBack));
		}
		if(iconRight!=0){
			// The icon variant shows both the right image and its frame; the text variant below
			// shows the frame and the text view instead.
			iv_common_topbar_right.setVisibility(View.VISIBLE);
			fl_common_topbar_sure.setVisibility(View.VISIBLE);
			iv_common_topbar_right.setImageDrawable(context.getResources().getDrawable(iconRight));
		}
		tv_common_topbar_title.setText(title);
	}

	/**
	 * 创建布局方法--只填标题
	 * @param title
	 */
	public void init(String title){
		// Only the title changes; the Action, icons and visibility are left as they were.
		tv_common_topbar_title.setText(title);

	}

	/**
	 * 创建布局方法
	 * @param iconBack 左边动态button显示的图标 (为打到布局透明效果，有0表示不设置)
	 * @param RightText 右边显示文字
	 * @param title 中间的题目
	 * @param mAction 回调
	 */
	public void init(int iconBack,String RightText,String title,Action mAction){
		this.mAction=mAction;
		if(iconBack!=0){
			fl_common_topbar_click.setVisibility(View.VISIBLE);
			iv_common_topbar_icon.setImageResource(iconBack);
		}
		// Null or empty text leaves the right side unchanged.
		if(!TextUtils.isEmpty(RightText)){
			fl_common_topbar_sure.setVisibility(View.VISIBLE);
			tv_topbar_right_action.setVisibility(View.VISIBLE);
			tv_topbar_right_action.setText(RightText);
		}
		tv_common_topbar_title.setText(title);
	}


	/**
	 * 设置右按钮是否能点
	 * @param enabled
	 */
	public void initRightActionEnable(boolean enabled){
		// This also forces the right frame visible. Enabled uses white text and disabled uses the
		// main colour.
		fl_common_topbar_sure.setEnabled(enabled);
		fl_common_topbar_sure.setVisibility(View.VISIBLE);
		if(enabled){
			tv_topbar_right_action.setTextColor(context.getResources().getColor(R.color.white));
		}else{
			tv_topbar_right_action.setTextColor(context.getResources().getColor(R.color.color_main));
		}
	}
	public void setRightTextColor(int id){
		// id is a colour resource id, resolved through the context's resources.
		tv_topbar_right_action.setTextColor(context.getResources().getColor(id));
	}

	public void setRightText(int text_id){
		tv_topbar_right_action.setText(text_id);
	}
	public void setRightPadding(int right){
		// Only right padding is set; left, top and bottom padding become 0.
		fl_common_topbar_sure.setPadding(0,0,right,0);
	}

	public void setRightText(String rightText){
		tv_topbar_right_action.setText(rightText);
	}

	/**
	 * 重新设置padding让居中
	 */
	public void setRightPadding(){
		//给本身加上Padding为14dp   居中效果
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) tv_common_topbar_title.getLayoutParams();
		// The cast requires the title's parent to be a FrameLayout. The right text view gets 14dp
		// of right padding and is then given the title's own layout params object, so both views
		// share that one instance.
		tv_topbar_right_action.setPadding(0,0, CommonUtils.dp2Px(getContext(),14),0);
		tv_topbar_right_action.setLayoutParams(params);
	}

	/**
	 * Callbacks for taps on the left and right frames, called from the frames' click listeners.
	 */
	public interface Action{
        void leftActio();
		void rightActio();
	}
	/**
	 * Sets only the callback, without touching icons, text or visibility.
	 */
	public void setAction(Action mAction){
		this.mAction=mAction;
	}
}
