package com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion;

/**
 * The collage editor's name for the shared editor state: it declares nothing, so every
 * CollageState field MainActivity writes is the EditorState field its panels read.
 */
public final class CollageState extends EditorState {
    private CollageState() {
    }
}
