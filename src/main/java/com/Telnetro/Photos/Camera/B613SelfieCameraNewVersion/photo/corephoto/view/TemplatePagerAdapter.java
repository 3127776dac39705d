/*
 * Pages a view through two TemplateFragments, each told by its argument which template set to
 * show: page 0 gets type 2 and page 1 gets type 1.
 */
package com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.view;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

public class TemplatePagerAdapter extends FragmentPagerAdapter {
  public TemplatePagerAdapter(FragmentManager fm) {
    super(fm);
  }

  /**
   * Returns 2, one for each position handled in getItem.
   */
  @Override public int getCount() {
    return 2;
  }

  /**
   * A new fragment is made each time, but FragmentPagerAdapter calls this only when the
   * FragmentManager holds no fragment for that position.
   */
  @Override public Fragment getItem(int position) {
    final Fragment frag = new TemplateFragment();
    final Bundle bundle = new Bundle();
    // Any other position leaves the bundle empty, so the fragment reads type 0 and shows no
    // templates.
    switch (position) {
      case 0:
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
