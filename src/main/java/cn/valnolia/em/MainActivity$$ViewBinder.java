/*
 * Fills the five view fields of a MainActivity from its layout and clears them again. bind looks
 * up each view by resource ID through the ButterKnife finder and casts it to the field's type.
 * unbind sets the same five fields back to null, so the activity must not use these views after
 * unbind.
 */
package cn.valnolia.em;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;

import com.google.android.material.tabs.TabLayout;
import com.valnolia.lm.R;

public class MainActivity$$ViewBinder<T extends MainActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tabLayout, "field 'tabLayout'");
    target.tabLayout = finder.castView(view, R.id.tabLayout, "field 'tabLayout'");
    // The layout ID managePointLayout fills the field manageLayout; the quoted description names
    // the field, not the ID.
    view = finder.findRequiredView(source, R.id.managePointLayout, "field 'manageLayout'");
    target.manageLayout = finder.castView(view, R.id.managePointLayout, "field 'manageLayout'");
    view = finder.findRequiredView(source, R.id.managePointTv, "field 'managePointTv'");
    target.managePointTv = finder.castView(view, R.id.managePointTv, "field 'managePointTv'");
    view = finder.findRequiredView(source, R.id.selectManagePLayout, "field 'selectManagePLayout'");
    target.selectManagePLayout = finder.castView(view, R.id.selectManagePLayout, "field 'selectManagePLayout'");
    view = finder.findRequiredView(source, R.id.viewPager, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.viewPager, "field 'viewPager'");
  }

  @Override public void unbind(T target) {
    target.tabLayout = null;
    target.manageLayout = null;
    target.managePointTv = null;
    target.selectManagePLayout = null;
    target.viewPager = null;
  }
}
