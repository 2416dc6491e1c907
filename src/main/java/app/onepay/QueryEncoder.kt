/*
 * Builds a key=value&key=value string from a map, URL-encoding each value as UTF-8 and leaving
 * keys as given. encode walks the keys in the map's iteration order and joins all but the last
 * with &. The last pair is appended without a trailing separator.
 */
package app.onepay

import java.io.UnsupportedEncodingException
import java.net.URLEncoder

class QueryEncoder {
    companion object {
        private fun encodePair(key: String, value: String?, isEncode: Boolean): String {
            val sb = StringBuilder()
            sb.append(key)
            sb.append("=")
            if (isEncode) {
                try {
                    sb.append(URLEncoder.encode(value, "UTF-8"))
                } catch (e: UnsupportedEncodingException) {
                    // If UTF-8 is reported as unsupported, the raw value is appended instead.
                    sb.append(value)
                }
            } else {
                sb.append(value)
            }
            return sb.toString()
        }

        /**
         * 将参数拼接成 key=value&key=value 形式的字符串，值做 URL 编码
         *
         * @param map
         * @return
         */
        fun encode(map: Map<String, String>): String {
            val keys = ArrayList(map.keys)
            var key: String? = null
            val sb = StringBuilder()
            val keysLen = keys.size
            // The loop covers every key but the last, which is appended after it, so the map must
            // be non-empty; {a: "x y", b: "1"} gives a=x+y&b=1.
            for (i in 0 until keysLen - 1) {
                key = keys.get(i)
                sb.append(encodePair(key, map.get(key), true))
                sb.append("&")
            }
            key = keys.get(keys.size - 1)
            sb.append(encodePair(key, map.get(key), true))
            return sb.toString()
        }
    }
}
