package com.PelnoTra.EdSheeran.Adapters;

import android.widget.TextView;

import butterknife.BindView;

import com.PelnoTra.EdSheeran.R;

class ActorName_smallAdapter$ViewHolder {
  /**
   * Set by the generated binding. It stays null until binding runs.
   */
  @BindView(R.id.tv_actor_name) TextView textView;
}
