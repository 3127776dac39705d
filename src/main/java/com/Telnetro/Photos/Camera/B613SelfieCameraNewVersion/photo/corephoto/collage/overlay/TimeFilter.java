package com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.collage.overlay;

import android.opengl.GLES20;
import android.os.SystemClock;

import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.collage.gltexture.ShaderCode;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.menu.Preferences;

/**
 * A filter class which passes time into the shader
 */

public class TimeFilter extends GlOverlay {
    private float time;
    private final long startTime = SystemClock.uptimeMillis();

    /**
     * Pattern, frame and sticker handling is off, so only the time shader runs.
     */
    public TimeFilter() {
        super("", 2, 0, 0);
        this.patternEnabled = false;
        this.frameEnabled=false;
        this.stickerEnabled=false;
    }

    /**
     * This must be implemented to get the shader code for your custom filter.
     *
     * @return shader code
     */
    @Override
    protected String getFragmentShader() {

        String baseShader =  ShaderCode.timeShader;

        // Camera facing is read each time the shader is fetched: 1 uses front-camera coordinates,
        // and any other value uses back-camera coordinates.
        if(Preferences.getInstance().getCameraFacing()==1)baseShader = baseShader.replace(ShaderCode.coordPlaceholder,
                ShaderCode.frontCameraCoords);
        else
            baseShader = baseShader.replace(ShaderCode.coordPlaceholder,
                ShaderCode.backCameraCoords);
        return baseShader;
    }

    /**
     * Empty because this filter owns no textures of its own to load or delete.
     */
    @Override
    public void loadTexture() {
    }

    @Override
    public void deleteTextures() {

    }

    @Override
    protected void bindUniforms(){
        super.bindUniforms();
        // Seconds since the filter was made, so the shader sees time pass from frame to frame.
        time = (SystemClock.uptimeMillis() - startTime) / 1000f;
        // The uniform name must match the one declared in ShaderCode.timeShader.
        GLES20.glUniform1f(GLES20.glGetUniformLocation(programId, "iGlobalTime"), time);
    }

}
