/*
 * Displays one image file. newInstance stores the File in the arguments, onCreate reads it back
 * into file, and onCreateView finds the ImageView and calls loadPhoto, which decodes the file
 * through Glide into a bitmap set on that view. loadPhoto needs both file and photoView, so it
 * works only after onCreate and onCreateView have run.
 */
package com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.view;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.signature.ObjectKey;

import java.io.File;

public class PhotoFragment extends Fragment {
  protected File file;
  protected ImageView photoView;

  /**
   * Create the fragment through this factory, since onCreate reads the "INTENT_FILE" argument it
   * sets, and the argument bundle is restored when the fragment is recreated.
   */
  public static Fragment newInstance(File photoFile) {
    final Fragment fragment = new PhotoFragment();
    final Bundle args = new Bundle();
    args.putSerializable("INTENT_FILE", photoFile);
    fragment.setArguments(args);
    return fragment;
  }
  public void loadPhoto(){
    // The absolute path is turned into a file URI string for Glide, and the request is tied to
    // this fragment's context.
    Glide.with(getContext()).asBitmap().load("file://" + file.getAbsolutePath())
      // Keyed by the modification time, so a photo edited in place is not served from the cache.
      .signature(new ObjectKey(file.lastModified())).into(new CustomTarget<Bitmap>() {
      @Override public void onLoadCleared(Drawable placeholder) {
      }

      // Receives the decoded bitmap and shows it directly, with no transition.
      @Override public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
        photoView.setImageBitmap(resource);
      }
    });
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The cast holds because newInstance stored a File under this key.
    file = (File) getArguments().getSerializable("INTENT_FILE");
    Log.d("file1234", "file " + file);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // attachToRoot is false because the container adds the returned view itself.
    final View rootView = inflater.inflate(R.layout.fragment_photo, container, false);
    photoView = (ImageView) rootView.findViewById(R.id.photo_iv);
    loadPhoto();
    return rootView;
  }
}
