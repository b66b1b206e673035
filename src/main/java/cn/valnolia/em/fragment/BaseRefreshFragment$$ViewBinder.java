/*
 * Binds and unbinds the refresh fragment's list view. bind looks up the required view with ID
 * rl_base_content, casts it to XRecyclerView and stores it in mRecyclerView; unbind sets that
 * field back to null.
 */
package cn.valnolia.em.fragment;

import android.view.View;

import butterknife.ButterKnife;

import cn.valnolia.em.view.xrecyclerview.XRecyclerView;

import com.valnolia.lm.R;

public class BaseRefreshFragment$$ViewBinder<T extends BaseRefreshFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rl_base_content, "field 'mRecyclerView'");
    target.mRecyclerView = (XRecyclerView) finder.castView(view, R.id.rl_base_content, "field 'mRecyclerView'");
  }

  @Override
  public void unbind(T target) {
    target.mRecyclerView = null;
  }
}
