package com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.collage.gltexture;

import android.graphics.Bitmap;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.util.log.Logger;

/**
 * Texture and shader helpers on the current GL context (GL thread only).
 */
public final class GlTextureUtils {
    private static final String TAG = "GlTextureUtils";

    private GlTextureUtils() {
    }

    private static void setParams(int target) {
        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
    }

    /**
     * Uploads the bitmap (ARGB_8888, RGB_565 or ALPHA_8) to a new texture on the given unit
     * (GL_TEXTURE0 + n). Returns the texture id, or -1 for a null bitmap or a GL failure.
     */
    public static int loadBitmapTexture(int glTextureUnitEnum, Bitmap bitmap) {
        if (bitmap == null || bitmap.isRecycled()) {
            return -1;
        }
        int[] ids = new int[1];
        GLES20.glActiveTexture(glTextureUnitEnum);
        GLES20.glGenTextures(1, ids, 0);
        if (ids[0] == 0) {
            return -1;
        }
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, ids[0]);
        setParams(GLES20.GL_TEXTURE_2D);
        GLES20.glPixelStorei(GLES20.GL_UNPACK_ALIGNMENT, 1);
        try {
            GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
        } catch (RuntimeException e) {
            Logger.logError(e);
            GLES20.glDeleteTextures(1, ids, 0);
            return -1;
        }
        return ids[0];
    }

    /** Compiles one shader; a compile error is logged and 0 returned. */
    public static int compileShader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        int[] status = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, status, 0);
        if (status[0] == 0) {
            Logger.log(TAG, "Shader compile error: " + GLES20.glGetShaderInfoLog(shader) + "\n" + source);
            GLES20.glDeleteShader(shader);
            return 0;
        }
        return shader;
    }

    /** An empty texture of w x h on the active unit; glFormat is GL_RGBA or GL_ALPHA. */
    public static int createEmptyTexture(int w, int h, int glFormat) {
        int[] ids = new int[1];
        GLES20.glGenTextures(1, ids, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, ids[0]);
        setParams(GLES20.GL_TEXTURE_2D);
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, glFormat, w, h, 0, glFormat, GLES20.GL_UNSIGNED_BYTE, null);
        return ids[0];
    }

    /** One texture bound to GL_TEXTURE_EXTERNAL_OES, for a camera SurfaceTexture. */
    public static int[] createExternalTexture() {
        int[] ids = new int[1];
        GLES20.glGenTextures(1, ids, 0);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, ids[0]);
        setParams(GLES11Ext.GL_TEXTURE_EXTERNAL_OES);
        return ids;
    }

    /** Logs every pending GL error; never throws. */
    public static void checkGlError(String op) {
        int error;
        while ((error = GLES20.glGetError()) != GLES20.GL_NO_ERROR) {
            Logger.log(TAG, op + ": glError " + error);
        }
    }
}
