// Stand-in for Matisse (com.zhihu.matisse, not served): CaptureStrategy.
package com.zhihu.matisse.internal.entity;

/**
 * Where a photo taken from the picker goes: the public Pictures folder or the app's own, shared
 * with the camera through the FileProvider of this authority (the app declares it).
 */
public class CaptureStrategy {
    public final boolean isPublic;
    public final String authority;

    public CaptureStrategy(boolean isPublic, String authority) {
        this.isPublic = isPublic;
        this.authority = authority;
    }
}
