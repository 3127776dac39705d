package com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.view;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.n;
import androidx.fragment.app.s;

public class TemplatePagerAdapter extends s {
  public TemplatePagerAdapter(n fm) {
    super(fm);
  }

  /**
   * Returns 2, one for each position handled in u.
   */
  @Override public int d() {
    return 2;
  }

  @Override public Fragment u(int position) {
    final Fragment frag = new TemplateFragment();
    final Bundle bundle = new Bundle();
    switch (position) {
      case 0:
        // Position 0 maps to template type 2 and position 1 to type 1. Any other position gets no
        // key, so TemplateFragment reads 0 and shows an empty grid.
        bundle.putInt("INTENT_TEMPLATE_TYPE", 2);
        break;

      case 1:
        bundle.putInt("INTENT_TEMPLATE_TYPE", 1);
        break;
    }
    frag.setArguments(bundle);
    return frag;
  }
}
