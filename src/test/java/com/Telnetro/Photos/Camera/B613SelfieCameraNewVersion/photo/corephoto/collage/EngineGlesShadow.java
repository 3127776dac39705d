package com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.collage;

import android.opengl.GLES20;

import java.nio.Buffer;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Test shadow of GLES20: hands out object ids, reports compile/link success and records every
 * shader source the engine builds, so the tests can check them offline.
 */
@Implements(GLES20.class)
public class EngineGlesShadow {
    public static final List<String> fragmentSources = new ArrayList<>();
    public static final List<String> vertexSources = new ArrayList<>();
    private static final List<Integer> types = new ArrayList<>();
    private static int ids;
    /** What glReadPixels returns: RGBA bytes per pixel, rows from the bottom (as ints read on a little-endian device). */
    public static int[] framebuffer = new int[0];

    public static void reset() {
        fragmentSources.clear();
        vertexSources.clear();
    }

    public static String lastFragment() {
        return fragmentSources.get(fragmentSources.size() - 1);
    }

    @Implementation
    protected static int glCreateShader(int type) {
        types.add(type);
        return types.size();
    }

    @Implementation
    protected static void glShaderSource(int shader, String source) {
        (types.get(shader - 1) == GLES20.GL_VERTEX_SHADER ? vertexSources : fragmentSources).add(source);
    }

    @Implementation
    protected static void glGetShaderiv(int shader, int pname, int[] params, int offset) {
        params[offset] = 1;
    }

    @Implementation
    protected static int glCreateProgram() {
        return ++ids;
    }

    @Implementation
    protected static void glGetProgramiv(int program, int pname, int[] params, int offset) {
        params[offset] = 1;
    }

    /** What the engine deleted, in order: "texture 3", "shader 2", "program 5". Tests clear it. */
    public static final List<String> deleted = new ArrayList<>();
    /** The last values set per uniform name, whatever the program. Tests clear it. */
    public static final java.util.Map<String, float[]> uniforms = new java.util.HashMap<>();
    private static final List<String> uniformNames = new ArrayList<>();

    @Implementation
    protected static void glDeleteTextures(int n, int[] textures, int offset) {
        if (offset + n > textures.length) throw new IllegalArgumentException("length - offset < n"); // as on a device
        for (int i = 0; i < n; i++) deleted.add("texture " + textures[offset + i]);
    }

    @Implementation
    protected static void glDeleteShader(int shader) {
        deleted.add("shader " + shader);
    }

    @Implementation
    protected static void glDeleteProgram(int program) {
        deleted.add("program " + program);
    }

    @Implementation
    protected static int glGetUniformLocation(int program, String name) {
        if (!uniformNames.contains(name)) uniformNames.add(name);
        return uniformNames.indexOf(name);
    }

    @Implementation
    protected static void glUniform1f(int location, float x) {
        if (location >= 0 && location < uniformNames.size()) uniforms.put(uniformNames.get(location), new float[]{x});
    }

    @Implementation
    protected static void glUniform3f(int location, float x, float y, float z) {
        if (location >= 0 && location < uniformNames.size()) uniforms.put(uniformNames.get(location), new float[]{x, y, z});
    }

    @Implementation
    protected static void glReadPixels(int x, int y, int width, int height, int format, int type, Buffer pixels) {
        ((IntBuffer) pixels).put(framebuffer, 0, width * height);
    }

    @Implementation
    protected static void glGenTextures(int n, int[] textures, int offset) {
        for (int i = 0; i < n; i++) {
            textures[offset + i] = ++ids;
        }
    }
}
