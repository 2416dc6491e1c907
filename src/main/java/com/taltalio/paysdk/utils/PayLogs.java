/*
 * Writes Android log output, gated by the debug flag held in the TaltaLioTask singleton. Each
 * level method (v, d, i, w, e) checks getDebug and forwards to show with a level number and a tag;
 * the one-argument forms use the tag "TaltaLio". show trims the message, cuts it into
 * 3000-character pieces and writes each piece as its own log call at the chosen level. The
 * one-argument show(String) skips the debug check and always writes at info level.
 */
package com.taltalio.paysdk.utils;

import android.util.Log;

/**
 * 日志打印类
 */
public class PayLogs {
    public static void v(String tag, String message) {
        // The flag is read on every call, so a later setDebug change applies to the next message;
        // with debug off nothing is written.
        if (TaltaLioTask.getInstance().getDebug()) {
            show(0, tag, message);
        }

    }

    public static void d(String tag, String message) {
        if (TaltaLioTask.getInstance().getDebug()) {
            show(1, tag, message);
        }

    }

    public static void i(String tag, String message) {
        if (TaltaLioTask.getInstance().getDebug()) {
            show(2, tag, message);
        }

    }

    public static void w(String tag, String message) {
        if (TaltaLioTask.getInstance().getDebug()) {
            show(3, tag, message);
        }

    }

    /**
     * error 日志
     * **/
    public static void e(String tag, String message) {
        if (TaltaLioTask.getInstance().getDebug()) {
            show(4, tag, message);
        }

    }

    /**
     * This overload is not gated by the debug flag and always logs at info under the "TaltaLio"
     * tag. A 7000-character message (after trimming) gives three calls: characters 0 to 2999, 3000
     * to 5999 and 6000 to 6999. An empty or all-whitespace message gives none. The message must be
     * non-null because trim is called on it.
     */
    public static void show(String message) {
        int segmentLength = 3000;
        message = message.trim();
        int index = 0;

        while (index < message.length()) {
            String sub;
            int end = index + segmentLength;
            if (message.length() <= end) {
                sub = message.substring(index);
            } else {
                sub = message.substring(index, end);
            }

            // Each piece is trimmed again, so whitespace that falls at a 3000-character boundary
            // does not appear in the output.
            Log.i("TaltaLio", sub.trim());
            index += segmentLength;
        }
    }

    public static void d(String message) {
        if (TaltaLioTask.getInstance().getDebug()) {
            show(1, "TaltaLio", message);
        }
    }

    public static void e(String message) {
        if (TaltaLioTask.getInstance().getDebug()) {
            show(4, "TaltaLio", message);
        }
    }

    public static void i(String message) {
        if (TaltaLioTask.getInstance().getDebug()) {
            show(2, "TaltaLio", message);
        }
    }

    public static void v(String message) {
        if (TaltaLioTask.getInstance().getDebug()) {
            show(0, "TaltaLio", message);
        }
    }

    public static void w(String message) {
        if (TaltaLioTask.getInstance().getDebug()) {
            show(3, "TaltaLio", message);
        }
    }


    //将日志在console中分段打印
    public static void show(int type, String tag, String message) {
        //每一行的长度，可以进行调整
        int segmentLength = 3000;

        message = message.trim();
        int index = 0;

        // A type outside 0 to 4 matches no case, so the loop still walks the message but writes
        // nothing.
        while (index < message.length()) {
            String sub;


            // Once 3000 or fewer characters remain, this branch takes the rest. For example, a
            // 4500-character message at index 3000 takes characters 3000 to 4499, and then index
            // moves to 6000 and the loop ends.
            if (message.length() <= segmentLength + index) {
                sub = message.substring(index);
            } else if (segmentLength + index > message.length()) {
                sub = message.substring(index, message.length());
            } else {
                sub = message.substring(index, segmentLength + index);
            }

            // type: 0 verbose, 1 debug, 2 info, 3 warn, 4 error
            switch (type) {
                case 1:
                    Log.d(tag, sub.trim());
                    break;

                case 4:
                    Log.e(tag, sub.trim());
                    break;

                case 2:
                    Log.i(tag, sub.trim());
                    break;

                case 0:
                    Log.v(tag, sub.trim());
                    break;

                case 3:
                    Log.w(tag, sub.trim());
                    break;

            }


            // The index always moves by the full segment length, so every piece except possibly
            // the last is exactly 3000 characters before its own trim.
            index += segmentLength;
        }

    }


}
