// Stand-in for Matisse (com.zhihu.matisse, not served): MimeType.
package com.zhihu.matisse;

import java.util.Collections;
import java.util.EnumSet;
import java.util.Set;

/**
 * Only JPEG and PNG here, whereas Matisse's enum has more image and video types.
 */
public enum MimeType {
    JPEG("image/jpeg"),
    PNG("image/png");

    private final String mimeTypeName;

    MimeType(String mimeTypeName) {
        this.mimeTypeName = mimeTypeName;
    }

    @Override
    public String toString() {
        return mimeTypeName;
    }

    public static Set<MimeType> of(MimeType type, MimeType... rest) {
        Set<MimeType> types = EnumSet.of(type);
        Collections.addAll(types, rest);
        return types;
    }
}
