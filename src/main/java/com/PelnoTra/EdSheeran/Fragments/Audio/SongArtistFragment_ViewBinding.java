/*
 * Binds the views of a SongArtistFragment. The constructor looks up four views in the inflated
 * layout, stores them in the fragment's fields, and routes clicks on the back icon to the
 * fragment's setBack. unbind undoes this once: it clears those fields and removes the click
 * listener.
 */
package com.PelnoTra.EdSheeran.Fragments.Audio;

import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.PelnoTra.EdSheeran.R;

public class SongArtistFragment_ViewBinding implements Unbinder {
  private SongArtistFragment target;

  /**
   * Kept only so unbind can remove the click listener set on it.
   */
  private View backView;

  public SongArtistFragment_ViewBinding(final SongArtistFragment target, View source) {
    this.target = target;

    View view;
    target.gridView = Utils.findRequiredViewAsType(source, R.id.gv_song_artist, "field 'gridView'", GridView.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.lv_song_list, "field 'listView'", ListView.class);
    target.ll_list = Utils.findRequiredViewAsType(source, R.id.ll_list, "field 'll_list'", LinearLayout.class);
    target.tv_song_header = Utils.findRequiredViewAsType(source, R.id.tv_song_header, "field 'tv_song_header'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'setBack'");
    backView = view;
    // The debouncing listener ignores repeat taps that arrive before the previous click has been
    // handled on the main thread, so a quick double tap calls setBack once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.setBack();
      }
    });
  }

  @Override
  public void unbind() {
    SongArtistFragment target = this.target;
    // A second unbind call fails here because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.gridView = null;
    target.listView = null;
    target.ll_list = null;
    target.tv_song_header = null;

    backView.setOnClickListener(null);
    backView = null;
  }
}
