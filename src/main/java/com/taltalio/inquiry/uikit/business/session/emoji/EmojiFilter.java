/*
 * Rebuilds the inserted range one code point at a time and drops those in the listed ranges. It
 * returns null when nothing was dropped, so the input is taken as typed.
 */
package com.taltalio.inquiry.uikit.business.session.emoji;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * 输入过滤：去掉表情符号
 */
public class EmojiFilter implements InputFilter {

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        StringBuilder kept = new StringBuilder();
        boolean dropped = false;
        int i = start;
        while (i < end) {
            int codePoint = Character.codePointAt(source, i);
            // Steps by charCount, so a two-char surrogate pair such as U+1F600 is tested and
            // dropped whole: a, U+1F600, b becomes ab.
            int count = Character.charCount(codePoint);
            if (isEmoji(codePoint)) {
                dropped = true;
            } else {
                kept.append(source, i, i + count);
            }
            i += count;
        }
        // null 表示原样接受
        return dropped ? kept.toString() : null;
    }

    private static boolean isEmoji(int codePoint) {
        return (codePoint >= 0x1F000 && codePoint <= 0x1FAFF)
                || (codePoint >= 0x2600 && codePoint <= 0x27BF)
                || (codePoint >= 0x2B00 && codePoint <= 0x2BFF)
                || codePoint == 0x200D || codePoint == 0xFE0F || codePoint == 0x20E3
                || (codePoint >= 0xE0000 && codePoint <= 0xE007F);
    }
}
