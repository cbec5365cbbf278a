/*
 * Looks up tv_actor_name inside a row view and stores it as the ViewHolder's textView, throwing if
 * the id is absent; unbind clears it and throws on a second call.
 */
package com.PelnoTra.EdSheeran.Adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.PelnoTra.EdSheeran.R;

public class ActorName_smallAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ActorName_smallAdapter.ViewHolder target;

  public ActorName_smallAdapter$ViewHolder_ViewBinding(ActorName_smallAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // The quoted text is used only in the exception message when the id is missing.
    target.textView = Utils.findRequiredViewAsType(source, R.id.tv_actor_name, "field 'textView'", TextView.class);
  }

  @Override
  public void unbind() {
    ActorName_smallAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textView = null;
  }
}
