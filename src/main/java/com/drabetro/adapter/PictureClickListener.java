/*
 * Opens DrabeTroWeiboPics on click, passing the adapter's whole picture list as a serializable
 * extra under "listItem", whichever row was clicked.
 */
package com.drabetro.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.drabetro.android.DrabeTroWeiboPics;

class PictureClickListener implements View.OnClickListener {
  final PictureListAdapter adapter;
  
  PictureClickListener(PictureListAdapter adapter) {
    this.adapter = adapter;
  }
  
  @Override
  public void onClick(View v) {
    Intent intent = new Intent();
    intent.setClass(adapter.activity, DrabeTroWeiboPics.class);
    Bundle data = new Bundle();
    // The list is passed as a whole, so the clicked position is not sent.
    data.putSerializable("listItem" ,adapter.pictures);
    intent.putExtras(data);
    adapter.activity.startActivity(intent);
  }
}
