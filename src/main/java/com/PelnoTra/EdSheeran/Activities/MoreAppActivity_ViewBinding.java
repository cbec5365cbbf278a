/*
 * Wires a MoreAppActivity to its inflated view. Nine required views are looked up in source and
 * stored in the activity's fields, and four views get debouncing click listeners: the back icon
 * and back text call setHomeBack, and the retry text and retry icon call setRetry. Views that
 * carry listeners are also kept in private fields so unbind can detach them. A missing or wrongly
 * typed view makes the constructor throw, and a second unbind throws IllegalStateException.
 */
package com.PelnoTra.EdSheeran.Activities;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.PelnoTra.EdSheeran.R;

/**
 * Binds the views and click handlers of MoreAppActivity from source. Every lookup is required;
 * unbind() undoes this once.
 */
public class MoreAppActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a repeated unbind is detected.
   */
  private MoreAppActivity target;

  private View backIconView;

  private View backTextView;

  private View retryTextView;

  private View retryIconView;

  public MoreAppActivity_ViewBinding(final MoreAppActivity target, View source) {
    this.target = target;

    // Reused for each clickable view so its listener can be attached right after the lookup.
    View view;
    target.linearLayout = Utils.findRequiredViewAsType(source, R.id.ll_more_app, "field 'linearLayout'", LinearLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_more_app, "field 'recyclerView'", RecyclerView.class);
    target.tv_header_name = Utils.findRequiredViewAsType(source, R.id.tv_header_name, "field 'tv_header_name'", TextView.class);
    target.iv_search = Utils.findRequiredViewAsType(source, R.id.iv_search, "field 'iv_search'", ImageView.class);
    target.ll_no_data = Utils.findRequiredViewAsType(source, R.id.ll_no_data, "field 'll_no_data'", LinearLayout.class);
    target.ll_no_record = Utils.findRequiredViewAsType(source, R.id.ll_no_record, "field 'll_no_record'", LinearLayout.class);
    target.ll_no_internet = Utils.findRequiredViewAsType(source, R.id.ll_no_internet, "field 'll_no_internet'", LinearLayout.class);
    target.viewStub = Utils.findRequiredViewAsType(source, R.id.view_stub, "field 'viewStub'", ViewStub.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'setHomeBack'");
    backIconView = view;
    // The debouncing listener ignores further clicks until the current one has finished
    // dispatching, so a fast double tap calls setHomeBack once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setHomeBack();
      }
    });
    // The back text shares the icon's handler, so either view calls the same target method.
    view = Utils.findRequiredView(source, R.id.tv_back, "method 'setHomeBack'");
    backTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setHomeBack();
      }
    });
    // Retry text and retry icon both route to setRetry.
    view = Utils.findRequiredView(source, R.id.tv_retry, "method 'setRetry'");
    retryTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setRetry();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_retry, "method 'setRetry'");
    retryIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setRetry();
      }
    });
  }

  @Override
  public void unbind() {
    MoreAppActivity target = this.target;
    // Guards against clearing the bindings twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before anything else so any later call hits the guard above.
    this.target = null;

    // Nulling the activity's fields stops it from holding views after the layout is gone.
    target.linearLayout = null;
    target.recyclerView = null;
    target.tv_header_name = null;
    target.iv_search = null;
    target.ll_no_data = null;
    target.ll_no_record = null;
    target.ll_no_internet = null;
    target.viewStub = null;
    target.swipeRefreshLayout = null;

    // The anonymous listeners capture target, so they are removed from the views before the
    // references are dropped; otherwise the views would keep the activity reachable.
    backIconView.setOnClickListener(null);
    backIconView = null;
    backTextView.setOnClickListener(null);
    backTextView = null;
    retryTextView.setOnClickListener(null);
    retryTextView = null;
    retryIconView.setOnClickListener(null);
    retryIconView = null;
  }
}
