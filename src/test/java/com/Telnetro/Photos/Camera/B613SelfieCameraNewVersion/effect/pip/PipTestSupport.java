package com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.effect.pip;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.grid.CollegeApplication;
import com.nostra13.universalimageloader.core.ImageLoader;


/** Test plumbing: an image loader bound to this test's app. */
class PipTestSupport {

	/** UIL is a process-wide singleton: bind it to this test's app and an empty disk cache. */
	static void freshImageLoader() {
		Context app = RuntimeEnvironment.getApplication();
		ImageLoader.getInstance().destroy();
		CollegeApplication.configureImageLoader(app);
		ImageLoader.getInstance().clearDiskCache();
	}
}
