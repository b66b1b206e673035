package cn.valnolia.em.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import butterknife.ButterKnife;

/**
 * The view is built in initFragment, which calls setContentView with its layout. The layout's
 * views are bound with ButterKnife before initFragment continues.
 */
public abstract class BaseViewFragment extends BaseFragment {
    private LayoutInflater mInflater;
    private ViewGroup mContainer;
    private View mContentView;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mInflater = inflater;
        mContainer = container;
        initFragment();
        return mContentView;
    }

    public abstract void initFragment();

    protected void setContentView(@LayoutRes int layoutResId) {
        mContentView = mInflater.inflate(layoutResId, mContainer, false);
        ButterKnife.bind(this, mContentView);
    }
}
