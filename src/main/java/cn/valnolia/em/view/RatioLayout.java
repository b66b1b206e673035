/*
 * A FrameLayout that derives one dimension from the other. By default the height follows the width
 * times ratio; with BASE_HEIGHT the width follows the height times ratio. initAttrs reads the
 * ratio and base from layout attributes, or setRatio and setBaseRatio set them later. onMeasure
 * rewrites the dependent measure spec before FrameLayout measures.
 */
package cn.valnolia.em.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.AttrRes;
import androidx.annotation.IntDef;
import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;

import cn.jiguang.demo.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import lombok.NonNull;

/**
 * 能设置宽高比例的FrameLayout
 */
public class RatioLayout extends FrameLayout {
    /**
     * 宽度为基准
     */
    public static final int BASE_WIDTH = 1;

    /**
     * 高度为基准
     */
    public static final int BASE_HEIGHT = 2;

    /**
     * 基准，默认选择宽度BASE_WIDTH
     */
    protected int baseRatio = BASE_WIDTH;

    /**
     * 比例，默认1：1
     */
    protected float ratio = 1.0f;
    /**
     * No attributes are read here, so ratio stays 1.0 and the base stays BASE_WIDTH.
     */
    public RatioLayout(Context context) {
        super(context);
    }

    public RatioLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        if (context == null) {
            throw new NullPointerException("context");
        }
        initAttrs(attrs, 0);
    }

    public RatioLayout(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (context == null) {
            throw new NullPointerException("context");
        }
        initAttrs(attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public RatioLayout(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr, @StyleRes int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        if (context == null) {
            throw new NullPointerException("context");
        }
        // defStyleRes goes only to super; initAttrs always reads with a default style resource of
        // 0.
        initAttrs(attrs, defStyleAttr);
    }

    public float getRatio() {
        return ratio;
    }

    /**
     * Neither this setter nor setBaseRatio calls requestLayout, so a new value takes effect at the
     * next measure pass.
     */
    public void setRatio(float ratio) {
        this.ratio = ratio;
    }

    private void initAttrs(AttributeSet attrs, int defStyleAttr) {
        // Absent attributes fall back to 1.0 and BASE_WIDTH. The TypedArray is recycled once both
        // values have been read.
        TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.RatioLayout, defStyleAttr, 0);
        // 下标1为比例，下标0为基准
        ratio = array.getFloat(1, 1.0f);
        baseRatio = array.getInt(0, BASE_WIDTH);
        array.recycle();
    }

    public void setBaseRatio(@BaseRatio int baseRatio) {
        this.baseRatio = baseRatio;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Any base other than BASE_WIDTH, including unknown ints, takes the height branch.
        if (baseRatio == BASE_WIDTH) {
            // With a minimum of 0, getDefaultSize yields the spec size for AT_MOST and EXACTLY and
            // 0 for UNSPECIFIED, so an unbounded width skips the adjustment.
            final int width = getDefaultSize(0, widthMeasureSpec);
            if (width != 0) {
                // Width 400 with ratio 0.75 gives an exact height of 300. The cast truncates, so
                // ratio 0.749 gives 299.
                heightMeasureSpec = MeasureSpec.makeMeasureSpec((int) (width * ratio), MeasureSpec.EXACTLY);
            }
        } else {
            final int height = getDefaultSize(0, heightMeasureSpec);
            if (height != 0) {
                widthMeasureSpec = MeasureSpec.makeMeasureSpec((int) (height * ratio), MeasureSpec.EXACTLY);
            }
        }

        // FrameLayout then measures its children against the rewritten spec.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * 基准
     *
     * @hide
     */
    @IntDef({BASE_WIDTH, BASE_HEIGHT})
    @Retention(RetentionPolicy.SOURCE)
    public @interface BaseRatio {
    }
}
