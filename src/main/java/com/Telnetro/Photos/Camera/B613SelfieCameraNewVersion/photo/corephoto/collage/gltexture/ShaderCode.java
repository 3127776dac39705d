package com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.collage.gltexture;

/**
 * GLSL ES 1.00 sources and the markers the overlays and BlendOptions are assembled at. GlOverlay
 * puts every option's footer at FOOTER_PLACEHOLDER and every option's code at CODE_PLACEHOLDER.
 * An effect footer defines vec3 effect(vec3) and HAS_EFFECT; without one, effect() is the identity.
 */
public final class ShaderCode {
    private ShaderCode() {
    }

    public static final String FOOTER_PLACEHOLDER = "\n//@FOOTER@\n";
    public static final String CODE_PLACEHOLDER = "\n//@CODE@\n";
    public static final String TYPE_PLACEHOLDER = "\n//@TYPE@\n";
    public static final String coordPlaceholder = "\n//@COORDS@\n";
    public static final String blendCode = CODE_PLACEHOLDER;

    /** The quad spans -1..1; textureCoordinate runs 0..1 with t = 0 at the top, so bitmaps show upright. */
    public static final String VERTEX_SHADER = "attribute vec4 vPosition;\n"
            + "uniform mat4 uMVPMatrix;\n"
            + "varying vec2 textureCoordinate;\n"
            + "void main() {\n"
            + "  textureCoordinate = vec2((vPosition.x + 1.0) * 0.5, (1.0 - vPosition.y) * 0.5);\n"
            + "  gl_Position = uMVPMatrix * vPosition;\n"
            + "}\n";

    /** Identity effect() unless a footer already defined one. */
    public static final String DEFAULT_EFFECT = "\n#ifndef HAS_EFFECT\nvec3 effect(vec3 color){return color;}\n#endif\n";

    public static final String commonUniforms = " uniform float sX;\n uniform float sY;\n uniform float fW;\n uniform float fH;\n"
            + " uniform sampler2D inputImageTexture1;\n uniform sampler2D inputImageTexture2;\n"
            + " uniform sampler2D inputImageTexture3;\n uniform sampler2D inputImageTexture4;\n"
            + " uniform sampler2D inputImageTexture5;\n uniform sampler2D inputImageTexture6;\n"
            + " uniform sampler2D inputImageTexture7;\n";

    public static final String commonVariables = " vec3 texel;\n float alpha;\n" + FOOTER_PLACEHOLDER + DEFAULT_EFFECT;

    /** Uniforms sX, sY, fW, fH, samplers 1..7, texel and alpha (the footer goes after it). */
    public static final String COMMON_DECLS = commonUniforms + " vec3 texel;\n float alpha;\n";

    public static final String DEFAULT_FRAGMENT = "precision mediump float;\n"
            + " varying vec2 textureCoordinate;\n"
            + " uniform sampler2D inputImageTexture;\n"
            + COMMON_DECLS
            + FOOTER_PLACEHOLDER
            + DEFAULT_EFFECT
            + "void main() {\n"
            + " float coordX = sX + textureCoordinate.s * fW;\n"
            + " float coordY = sY + textureCoordinate.t * fH;\n"
            + " texel = texture2D(inputImageTexture, vec2(coordX, coordY)).rgb;\n"
            + " alpha = texture2D(inputImageTexture, vec2(coordX, coordY)).a;\n"
            + CODE_PLACEHOLDER
            + " gl_FragColor = vec4(texel, alpha);\n"
            + "}\n";

    /**
     * For content drawn into frame buffers, whose rows come back bottom-up when the buffer is shown.
     * MirroredOverlay turns its quad half a turn; sampling s mirrored makes that a vertical flip,
     * so the picture ends up upright on screen.
     */
    public static final String MIRRORED_FRAGMENT = DEFAULT_FRAGMENT.replace(
            " float coordX = sX + textureCoordinate.s * fW;", " float coordX = sX + (1.0 - textureCoordinate.s) * fW;");

    /**
     * Camera coordinates: the sensor image is landscape, so s drives coordY and t drives coordX.
     * The front camera mirrors both axes, the back camera only coordY. OverlayBlendFilter puts its
     * own formula at coordFormulaPlaceholder; left in place, the marker is this default.
     */
    public static final String coordFormulaPlaceholder = "#ifdef FRONT_CAMERA\n"
            + " float coordY = 1.0 - sX - (textureCoordinate.s + diffH) * fW;\n"
            + " float coordX = 1.0 - sY - (textureCoordinate.t + diffV) * fH;\n"
            + "#else\n"
            + " float coordY = 1.0 - sX - (textureCoordinate.s + diffH) * fW;\n"
            + " float coordX = sY + (textureCoordinate.t + diffV) * fH;\n"
            + "#endif\n";
    public static final String frontCameraCoords = "\n#define FRONT_CAMERA\n float diffH = 0.0;\n float diffV = 0.0;\n" + coordFormulaPlaceholder;
    public static final String backCameraCoords = "\n float diffH = 0.0;\n float diffV = 0.0;\n" + coordFormulaPlaceholder;
    /** Replacements of TYPE_PLACEHOLDER, chosen by Preferences.getSettings().getMode() == 1 (front). */
    public static final String OES_TYPE = frontCameraCoords;
    public static final String SAMPLER2D_TYPE = backCameraCoords;

    /** blurPixel(): a 5x5 weighted blur of the camera texture around the current coordX/coordY. */
    public static final String blurFunctions = "vec3 blurAt(float cx, float cy) {\n"
            + " kernel[0] = 0.0625; kernel[1] = 0.25; kernel[2] = 0.375; kernel[3] = 0.25; kernel[4] = 0.0625;\n"
            + " vec3 sum = vec3(0.0);\n"
            + " for (int i = 0; i < 5; i++) {\n"
            + "  for (int j = 0; j < 5; j++) {\n"
            + "   vec2 c = vec2(cx + float(i - 2) * deltaV, cy + float(j - 2) * deltaH);\n"
            + "   sum += kernel[i] * kernel[j] * texture2D(inputImageTexture, c).rgb;\n"
            + "  }\n"
            + " }\n"
            + " return sum;\n"
            + "}\n"
            + "#define blurPixel() blurAt(coordX, coordY)\n";

    /** External camera texture with time; effects and frames land at the markers. */
    public static final String timeShader = "#extension GL_OES_EGL_image_external : require\n"
            + "precision mediump float;\n"
            + " varying vec2 textureCoordinate;\n"
            + " uniform samplerExternalOES inputImageTexture;\n"
            + " uniform float iGlobalTime;\n"
            + COMMON_DECLS
            + FOOTER_PLACEHOLDER
            + DEFAULT_EFFECT
            + "void main() {\n"
            + coordPlaceholder
            + " texel = texture2D(inputImageTexture, vec2(coordX, coordY)).rgb;\n"
            + " alpha = texture2D(inputImageTexture, vec2(coordX, coordY)).a;\n"
            + CODE_PLACEHOLDER
            + " gl_FragColor = vec4(texel, alpha);\n"
            + "}\n";

    /** brightness adds, saturation mixes with luminance, contrast scales around 0.5. */
    public static final String contrastSaturationBrightnessFunction =
            "vec3 doContrastSaturationBrightness(vec3 color, float brightness, float saturation, float contrast) {\n"
            + " vec3 brtColor = color * brightness;\n"
            + " float lum = dot(brtColor, vec3(0.2125, 0.7154, 0.0721));\n"
            + " vec3 satColor = mix(vec3(lum), brtColor, saturation);\n"
            + " return clamp(mix(vec3(0.5), satColor, contrast), 0.0, 1.0);\n"
            + "}\n";

    public static final String colorBalanceFunction =
            "vec3 doColorBalance(vec3 color, float r, float g, float b) {\n"
            + " return clamp(color + vec3(r, g, b), 0.0, 1.0);\n"
            + "}\n";

    /** Darkens towards the corners by amount (0 = none); needs textureCoordinate. */
    public static final String vignetteFunction =
            "vec3 doVignette(vec3 color, float amount) {\n"
            + " float d = distance(textureCoordinate, vec2(0.5));\n"
            + " return color * (1.0 - amount * smoothstep(0.3, 0.75, d));\n"
            + "}\n";

    /** For the sticker and text sprites. */
    public static final String commonDeclarations = " uniform float sX;\n uniform float sY;\n uniform float fW;\n uniform float fH;\n";
    public static final String commonFunctions = " vec3 texel;\n float alpha;\n";

    /** For AlphaMask. */
    public static final String uniformDeclarations = commonDeclarations;
    public static final String functionDeclarations = commonFunctions;
    public static final String texelAdjustment = "";
}
