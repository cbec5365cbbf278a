/*
 * Wires a NavigationDrawerActivity to its inflated view. Fifteen required views are stored in the
 * activity's fields, and six views get debouncing click listeners that call setMenuOpen,
 * setSearchLayout, SetRetry (two views), SetSearchBack and setSearchCancel. The home icon and the
 * search icon are both a field and a click target, so each is looked up once and then cast.
 * Clickable views are also kept privately so unbind can detach their listeners. A missing or
 * wrongly typed view throws during construction, and a second unbind throws IllegalStateException.
 */
package com.PelnoTra.EdSheeran.Activities;

import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.PelnoTra.EdSheeran.R;

/**
 * Binds the views and click handlers of NavigationDrawerActivity from source. Every lookup is
 * required; unbind() undoes this once.
 */
public class NavigationDrawerActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which marks the bindings as cleared.
   */
  private NavigationDrawerActivity target;

  private View backHomeView;

  private View searchIconView;

  private View retryTextView;

  private View retryIconView;

  private View searchBackView;

  private View searchCancelView;

  public NavigationDrawerActivity_ViewBinding(final NavigationDrawerActivity target, View source) {
    this.target = target;

    View view;
    target.ll_main = Utils.findRequiredViewAsType(source, R.id.ll_main, "field 'll_main'", LinearLayout.class);
    target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'drawerLayout'", DrawerLayout.class);
    target.tv_header_name = Utils.findRequiredViewAsType(source, R.id.tv_header_name, "field 'tv_header_name'", TextView.class);
    // Looked up once as a plain View so the same instance can be stored as a field and given a
    // listener.
    view = Utils.findRequiredView(source, R.id.iv_back_home, "field 'iv_back_home' and method 'setMenuOpen'");
    // castView checks that the found view really is an ImageView and throws otherwise; the
    // description string only feeds that error message.
    target.iv_back_home = Utils.castView(view, R.id.iv_back_home, "field 'iv_back_home'", ImageView.class);
    backHomeView = view;
    // Clicks within one dispatch are collapsed, so setMenuOpen runs once per tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setMenuOpen();
      }
    });
    target.navigationView = Utils.findRequiredViewAsType(source, R.id.nav_view, "field 'navigationView'", NavigationView.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.lv_movie_list, "field 'listView'", ListView.class);
    target.linearLayout = Utils.findRequiredViewAsType(source, R.id.linear_layout, "field 'linearLayout'", LinearLayout.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_movie_list, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.et_search = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'et_search'", EditText.class);
    target.ll_search = Utils.findRequiredViewAsType(source, R.id.ll_search, "field 'll_search'", LinearLayout.class);
    target.ll_no_internet = Utils.findRequiredViewAsType(source, R.id.ll_no_internet, "field 'll_no_internet'", LinearLayout.class);
    target.ll_no_record = Utils.findRequiredViewAsType(source, R.id.ll_no_record, "field 'll_no_record'", LinearLayout.class);
    target.ll_no_data = Utils.findRequiredViewAsType(source, R.id.ll_no_data, "field 'll_no_data'", LinearLayout.class);
    // Same pattern as the home icon: one lookup serves both the iv_search field and the
    // setSearchLayout handler.
    view = Utils.findRequiredView(source, R.id.iv_search, "field 'iv_search' and method 'setSearchLayout'");
    target.iv_search = Utils.castView(view, R.id.iv_search, "field 'iv_search'", ImageView.class);
    searchIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setSearchLayout();
      }
    });
    // Kept as a plain View with no type check, since the activity's field needs no more than View.
    target.dummy_swipe_view = Utils.findRequiredView(source, R.id.dummy_swipe_view, "field 'dummy_swipe_view'");
    // The retry text and retry icon both call SetRetry, so either can trigger a reload attempt.
    view = Utils.findRequiredView(source, R.id.tv_retry, "method 'SetRetry'");
    retryTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.SetRetry();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_retry, "method 'SetRetry'");
    retryIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.SetRetry();
      }
    });
    // Search back and search cancel are separate handlers, setSearchBack and setSearchCancel, even
    // though both sit in the search bar.
    view = Utils.findRequiredView(source, R.id.iv_search_back, "method 'SetSearchBack'");
    searchBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.SetSearchBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_search_cancel, "method 'setSearchCancel'");
    searchCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setSearchCancel();
      }
    });
  }

  @Override
  public void unbind() {
    NavigationDrawerActivity target = this.target;
    // Prevents a double unbind from silently running on cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so every later call fails at the guard.
    this.target = null;

    // Every field set in the constructor is nulled here, including the two that also carry
    // listeners.
    target.ll_main = null;
    target.drawerLayout = null;
    target.tv_header_name = null;
    target.iv_back_home = null;
    target.navigationView = null;
    target.listView = null;
    target.linearLayout = null;
    target.swipeRefreshLayout = null;
    target.et_search = null;
    target.ll_search = null;
    target.ll_no_internet = null;
    target.ll_no_record = null;
    target.ll_no_data = null;
    target.iv_search = null;
    target.dummy_swipe_view = null;

    // The listeners capture target, so removing them lets the activity be collected even if the
    // views outlive it.
    backHomeView.setOnClickListener(null);
    backHomeView = null;
    searchIconView.setOnClickListener(null);
    searchIconView = null;
    retryTextView.setOnClickListener(null);
    retryTextView = null;
    retryIconView.setOnClickListener(null);
    retryIconView = null;
    searchBackView.setOnClickListener(null);
    searchBackView = null;
    searchCancelView.setOnClickListener(null);
    searchCancelView = null;
  }
}
