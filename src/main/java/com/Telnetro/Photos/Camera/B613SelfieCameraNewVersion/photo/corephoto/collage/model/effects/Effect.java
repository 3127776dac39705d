package com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.collage.model.effects;

import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.filter.PlainBlendOption;

/**
 * A colour effect. Its footer defines vec3 effect(vec3) (and HAS_EFFECT, so the shaders' identity
 * default steps aside); its code applies it to the whole texel unless skipEffect is set. Blends and
 * mirror shaders call effect() themselves on their part of the picture.
 */
public abstract class Effect extends PlainBlendOption {
    private int id;
    private boolean skipEffect;

    protected Effect(String title) {
        super(null, title);
    }

    /** The body of effect(vec3 color), returning the new colour. */
    protected abstract String getEffectBody();

    public void setId(int id) {
        this.id = id;
    }

    public void setSkipEffect(boolean skipEffect) {
        this.skipEffect = skipEffect;
    }

    @Override
    public String getThumbPath() {
        return "thumbs/effects/" + getClass().getSimpleName().replace("Effect", "").toLowerCase() + ".jpg";
    }

    @Override
    public String getShaderCode() {
        return skipEffect ? "" : " texel = effect(texel);\n";
    }

    @Override
    public String getShaderFooter() {
        return "\n#define HAS_EFFECT\nvec3 effect(vec3 color) {\n" + getEffectBody() + "}\n";
    }
}
