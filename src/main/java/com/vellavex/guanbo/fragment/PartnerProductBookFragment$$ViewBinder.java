/*
 * Binds the single recycler view of a PartnerProductBookFragment and returns an Unbinder that
 * nulls that field again. No listeners are attached, so InnerUnbinder keeps only the target. Its
 * unbind throws if called a second time, because the target is cleared after the first call.
 */
package com.vellavex.guanbo.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.vellavex.guanbo.R;

public class PartnerProductBookFragment$$ViewBinder<T extends com.vellavex.guanbo.fragment.PartnerProductBookFragment>
    implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    InnerUnbinder unbinder = createUnbinder(target);
    View view;
    // The lookup throws with this description if the layout lacks the id or the view cannot be
    // cast to RecyclerView.
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recycler_view, "field 'recyclerView'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder(target);
  }

  protected static class InnerUnbinder<T extends com.vellavex.guanbo.fragment.PartnerProductBookFragment> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.recyclerView = null;
    }
  }
}
