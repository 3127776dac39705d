package com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.collage.model.effects;

/** Pencil: grey shading with diagonal hatching that fades out in the light parts. */
public class SketchEffect extends Effect {
    public SketchEffect() {
        super("Sketch");
    }

    @Override
    protected String getEffectBody() {
        return " float lum = dot(color, vec3(0.299, 0.587, 0.114));\n"
                + " float hatch = step(0.5, fract((textureCoordinate.x + textureCoordinate.y) * 120.0));\n"
                + " float shade = smoothstep(0.15, 0.75, lum);\n"
                + " return vec3(mix(shade, 1.0, hatch * shade * 0.6));\n";
    }
}
