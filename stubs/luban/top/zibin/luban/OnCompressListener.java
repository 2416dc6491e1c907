// Stand-in for Luban (top.zibin.luban, not served): OnCompressListener.
package top.zibin.luban;

import java.io.File;

/** Called on the main thread for each image: onStart, then onSuccess or onError. */
public interface OnCompressListener {
    void onStart();

    void onSuccess(File file);

    void onError(Throwable e);
}
