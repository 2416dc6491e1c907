/*
 * Wraps HttpURLConnection for four blocking HTTP calls: a GET that returns text, a GET that
 * returns bytes, a JSON POST, and a multipart file upload that reports through a LoadCallback.
 * Every method opens its own connection and disconnects it in finally, so calls share no state.
 * The two GET helpers catch all errors and return null, and postRequest rethrows IOExceptions to
 * its caller. uploadFile never throws; it turns each outcome into onProgress, onSuccess or onError
 * calls. Each call blocks its thread until the response is read or a timeout fires.
 */
package com.taltalio.inquiry.net;

import android.accounts.NetworkErrorException;

import com.taltalio.inquiry.bean.XBaseResponse;
import com.taltalio.inquiry.constant.UrlConstant;
import com.taltalio.inquiry.utils.InquiryLogs;
import com.taltalio.inquiry.utils.StringUtil;

import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class NetUtils {

    /**
     * Returns the body as text only for HTTP 200. Any other status becomes a NetworkErrorException
     * that the catch below prints, so callers get null for both a non-200 response and an I/O
     * failure and cannot tell the two apart.
     */
    public static String get(String requestUrl) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(requestUrl).openConnection();
            conn.setRequestMethod("GET");
            // Read and connect timeouts are 30 seconds each, three times those used by getByte.
            conn.setReadTimeout(30000);
            conn.setConnectTimeout(30000);
            int responseCode = conn.getResponseCode();
            if (responseCode == HttpURLConnection.HTTP_OK) {
                InputStream in = conn.getInputStream();
                return getStringFromInputStream(in);
            } else {
                throw new NetworkErrorException("response status is " + responseCode);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        return null;
    }

    /**
     * Follows the same flow as get, but with 10 second timeouts, and hands the stream to
     * InputStreamUtils.InputStreamTOByte; null again means either a non-200 status or an
     * exception.
     */
    public static byte[] getByte(String requestUrl) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(requestUrl).openConnection();
            conn.setRequestMethod("GET");
            conn.setReadTimeout(10000);
            conn.setConnectTimeout(10000);
            int responseCode = conn.getResponseCode();
            if (responseCode == HttpURLConnection.HTTP_OK) {
                InputStream in = conn.getInputStream();
                return InputStreamUtils.InputStreamTOByte(in);
            } else {
                throw new NetworkErrorException("response status is " + responseCode);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        return null;
    }

    /**
     * Copies the stream into memory in 1024-byte chunks and closes the input. It then decodes the
     * bytes with ByteArrayOutputStream.toString(), which uses the platform default charset rather
     * than any charset the response declares.
     */
    private static String getStringFromInputStream(InputStream is) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len;
        while ((len = is.read(buffer)) != -1) {
            bos.write(buffer, 0, len);
        }
        is.close();
        String state = bos.toString();
        bos.close();
        return state;
    }

    /**
     * Posts userParam as a UTF-8 JSON body and returns the response text. A status of 400 or above
     * does not throw; its error body is returned instead, so callers must inspect the content.
     * IOExceptions from connecting, writing or reading are printed and rethrown, and an invalid
     * URL fails at new URL before the try block.
     */
    public static String postRequest(String requestUrl, String userParam) throws Exception {
        String jsonString = "";
        URL url = new URL(requestUrl);
        HttpURLConnection httpConn = null;
        OutputStream out = null;
        try {
            httpConn = (HttpURLConnection) url.openConnection();
            // Allows 60 seconds to connect and 90 seconds per read, longer than either GET helper.
            httpConn.setConnectTimeout(60000);
            httpConn.setReadTimeout(90000);
            httpConn.setUseCaches(false);
            httpConn.setRequestProperty("Content-Type", "application/json");
            httpConn.setRequestMethod("POST");
            httpConn.setDoOutput(true);
            httpConn.setDoInput(true);
            out = httpConn.getOutputStream();
            out.write(userParam.getBytes("UTF-8"));
            // getResponseCode completes the request, so the whole body must be written before this
            // call.
            int code = httpConn.getResponseCode();
            InquiryLogs.d("返 回 码:" + code);
            BufferedReader reader;
            // For statuses of 400 and above, HttpURLConnection gives the body only through
            // getErrorStream, because getInputStream throws for them.
            if (httpConn.getResponseCode() >= 400) {
                reader = new BufferedReader(new InputStreamReader(httpConn.getErrorStream()));
            } else {
                reader = new BufferedReader(new InputStreamReader(httpConn.getInputStream()));
            }
            StringBuilder sb = new StringBuilder();
            String line;
            // readLine strips line terminators and they are not added back, so a multi-line body
            // comes back joined into one line; uploadFile, by contrast, appends a newline after
            // each line.
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
            jsonString = sb.toString();
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            // A failure while closing the output stream is only printed and does not replace the
            // returned text or an exception already being rethrown.
            if (httpConn != null) {
                httpConn.disconnect();
            }
            try {
                if (out != null) {
                    out.flush();
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return jsonString;
    }

    /**
     * 上传文件
     *
     * @param requestUrl url路径
     * @param filePath   文件路径
     */
    public static void uploadFile(String requestUrl, String filePath, LoadCallback loadCallback) {
        // 定义数据分隔线
        String boundary = "******";
        // 定义数据分隔线
        String divider = "\r\n--" + boundary + "--\r\n";
        HttpURLConnection http = null;
        DataInputStream inputStream = null;
        try {
            // A relative path is joined to UrlConstant.BASE_URL by plain concatenation with no
            // separator inserted, so "upload" becomes BASE_URL + "upload". Anything starting with
            // "http", including "https", is used as given.
            if (!requestUrl.startsWith("http")) {
                requestUrl = UrlConstant.BASE_URL + requestUrl;
            }
            URL url = new URL(requestUrl);
            http = (HttpURLConnection) url.openConnection();
            // 设置连接超时为5秒
            http.setConnectTimeout(5000);
            http.setReadTimeout(30000);
            // 允许输出流
            http.setDoOutput(true);
            // 允许输入流
            http.setDoInput(true);
            // 不允许使用缓存
            http.setUseCaches(false);
            // 请求方式
            http.setRequestMethod("POST");
            http.setRequestProperty("Accept", "*/*");
            http.setRequestProperty("Connection", "keep-alive");
            // 设置内容类型
            http.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            OutputStream ops = new DataOutputStream(http.getOutputStream());
            File file = new File(filePath);
            StringBuffer head = new StringBuffer();
            // The part opens with the boundary line; divider, with its trailing "--", closes the body.
            head.append("--" + boundary + "\r\n");
            // The form field is named file and the filename is the last segment of filePath; the
            // part is always labelled image/jpeg, whatever the file holds.
            head.append("Content-Disposition: form-data; name=\"file\"; filename=\"" + file.getName() + "\"\r\n");
            head.append("Content-Type: image/jpeg" + "\r\n\r\n");
            // getBytes() without a charset uses the platform default, which decides how a
            // non-ASCII file name is encoded.
            ops.write(head.toString().getBytes());
            // 读取文件流
            inputStream = new DataInputStream(new FileInputStream(file));
            // available() is taken as the total size for progress, and onProgress runs on this
            // thread once per chunk. For a 2500-byte file the callback sees 1024/2500, 2048/2500,
            // then 2500/2500.
            int size = inputStream.available();
            byte[] bufferOut = new byte[1024];
            int readCount = 0;
            int total = 0;
            while ((readCount = inputStream.read(bufferOut)) != -1) {
                ops.write(bufferOut, 0, readCount);
                total += readCount;
                InquiryLogs.d("上传进度:" + total + "/" + size);
                loadCallback.onProgress(total, size);
            }
            inputStream.close();
            // The closing delimiter has to follow the file bytes before the stream is closed;
            // otherwise the server receives an unterminated multipart body.
            ops.write(divider.getBytes());
            ops.flush();
            ops.close();
            StringBuffer buffer = new StringBuffer();
            BufferedReader br;
            // Closing the output stream finishes the request body; getResponseCode then waits for
            // the server's reply, up to the 30 second read timeout.
            int code = http.getResponseCode();
            InquiryLogs.d("返 回 码:" + code);
            if (code >= 400) {
                // 返回码大于等于400表示请求失败
                br = new BufferedReader(new InputStreamReader(http.getErrorStream()));
            } else {
                br = new BufferedReader(new InputStreamReader(http.getInputStream()));
            }
            String line;
            while ((line = br.readLine()) != null) {
                buffer.append(line);
                buffer.append("\n");
            }
            br.close();
            InquiryLogs.d("上传文件结果：" + buffer.toString());
            // A final onProgress(size, size) is reported once the response is read, whatever the
            // status, before onSuccess or onError is chosen below.
            loadCallback.onProgress(size, size);
            String msg = "上传图片出错";
            // Success needs both HTTP 200 and a parsed body whose respCode equals "000000". For
            // any other respCode, a non-empty respMsg goes to onError, and otherwise the generic
            // message does. An empty body makes Gson return null, which also takes the generic
            // error path.
            if (code == HttpURLConnection.HTTP_OK) {
                XBaseResponse result = new Gson().fromJson(buffer.toString(), XBaseResponse.class);
                if (result != null) {
                    if ("000000".equals(result.getRespCode())) {
                        loadCallback.onSuccess(result);
                    } else {
                        loadCallback.onError(!StringUtil.isEmpty(result.getRespMsg()) ? result.getRespMsg() : msg);
                    }
                } else {
                    loadCallback.onError(msg);
                }
            } else {
                loadCallback.onError(msg);
            }
        } catch (Exception e) {
            // Every exception reaches onError with the exception text appended, including
            // malformed JSON from Gson and failures before any progress was reported.
            e.printStackTrace();
            loadCallback.onError("上传图片出错:" + e.toString());
        } finally {
            if (http != null) {
                http.disconnect();
            }
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

}
