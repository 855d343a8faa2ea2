package com.mivorio.dev623844.app781614;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;

public class GlideConfiguration implements com.bumptech.glide.d.a {
    @Override
    public final void a(GlideBuilder builder) {
        // Photos decode as full 32-bit ARGB rather than a smaller format.
        builder.g = DecodeFormat.PREFER_ARGB_8888;
    }
}
