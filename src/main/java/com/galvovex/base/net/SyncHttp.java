/*
 * Runs blocking HTTP GET and POST calls and packs the outcome into a RequestResult. Its code is 0
 * on success and 1 on any failure. Its content holds either the URL-decoded response body or a
 * fixed user-facing error message. doGet builds a query string from a parameter list, while doPost
 * sends the request's data, URL-encoded, as the body. Both read the response line by line, then
 * close the reader and disconnect in finally, so cleanup also runs when an exception cuts the call
 * short.
 */
package com.galvovex.base.net;

import com.galvovex.gtzj.net.RequestParameter;
import com.galvovex.gtzj.net.RequestResult;
import com.galvovex.gtzj.net.SimpleRequestParameter;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;

public class SyncHttp {

    // 连接超时（毫秒）
    private static final int connectTimeout = 5000;

    /**
     * http-get
     * @return "result"返回码 0 : 表示成功  other : 表示失败
     *          content : result 大于0为 返回的错误信息；
     */
    public RequestResult doGet(RequestParameter params) {
        // A null parameter list gives null instead of a RequestResult, so callers must check for
        // null before reading code.
        if (params.params==null)
            return null;
        RequestResult requestResult = new RequestResult();
        StringBuilder sb = new StringBuilder();

        // 拼接参数
        for (Parameter parameter : params.params) {
            // The separator goes before every pair except the first, so pairs a=1 and b="x y"
            // become a=1&b=x+y.
            if (sb.length() != 0) {
                sb.append("&");
            }
            sb.append(parameter.name);
            sb.append("=");
            sb.append(URLEncoder.encode(parameter.value));
        }

        // The '?' is always appended, so an empty parameter list leaves the URL ending in a bare
        // '?'.
        String url = params.url + "?" + sb.toString();
        HttpURLConnection conn = null;
        BufferedReader reader = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(connectTimeout);
            conn.setRequestMethod("GET");
            conn.setUseCaches(false);
            conn.setRequestProperty("Charset", "UTF-8");
            conn.connect();
            InputStream in = conn.getInputStream();
            // No charset is passed, so the body is decoded with the platform default charset.
            reader = new BufferedReader(new InputStreamReader(in));
            StringBuffer buffer = new StringBuffer();
            String line;
            // readLine strips line terminators, so a multi-line body is joined without any
            // newlines.
            while ((line = reader.readLine()) != null) {
                buffer.append(line);
            }
            requestResult.code=0;
            // The whole body is URL-decoded, so a '+' in the response becomes a space. A '%' not
            // followed by two hex digits throws IllegalArgumentException, which the generic catch
            // below reports as a network failure.
            requestResult.content = URLDecoder.decode(buffer.toString(), "UTF-8");
            // The finally block closes these again, covering the paths where an exception skips
            // these two lines.
            reader.close();
            conn.disconnect();
        } catch (MalformedURLException e) {
            e.printStackTrace();
            requestResult.code=1;
            requestResult.content = "创建URL失败。";
        } catch (IOException e) {
            e.printStackTrace();
            requestResult.code=1;
            requestResult.content = "连接服务器失败,请检查网络设置！";
        } catch (Exception e) {
            e.printStackTrace();
            requestResult.code=1;
            requestResult.content = "连接服务器失败,请检查网络设置！";

        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException ignored) {
                }
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
        return requestResult;
    }


    /**
     * Unlike doGet there is no null check here; a null params.data throws inside URLEncoder.encode
     * and is reported as a network failure.
     */
    public RequestResult doPost(SimpleRequestParameter params){
        RequestResult requestResult = new RequestResult();
        HttpURLConnection conn = null;
        DataOutputStream dos = null;
        BufferedReader reader = null;
        try {
            conn = (HttpURLConnection) new URL(params.url).openConnection();
            // 设置连接超时
            conn.setConnectTimeout(connectTimeout);

            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setUseCaches(false);
            conn.setInstanceFollowRedirects(true);

            // 设置请求属性
            conn.setRequestProperty("Charset", "UTF-8");
            conn.setRequestProperty("Content-Type", "text/xml");
            // 连接
            conn.connect();

            // 提交请求
            OutputStream out = conn.getOutputStream();
            dos = new DataOutputStream(out);
            // The body is percent-encoded as UTF-8, which yields only ASCII, so writeBytes keeping
            // just the low byte of each char loses nothing.
            dos.writeBytes(URLEncoder.encode(params.data, "UTF-8"));
            dos.flush();
            // Closing the output before calling getInputStream finishes the request body; closing
            // it again in finally has no further effect.
            dos.close();

            // 接收服务器返回内容
            InputStream in = conn.getInputStream();
            reader = new BufferedReader(new InputStreamReader(in));
            StringBuffer buffer = new StringBuffer();
            String line;
            while ((line = reader.readLine()) != null) {
                buffer.append(line);
            }
            requestResult.code=0;
            requestResult.content = URLDecoder.decode(buffer.toString(), "UTF-8");
            reader.close();
            conn.disconnect();
        } catch (MalformedURLException e) {
            e.printStackTrace();
            requestResult.code=1;
            requestResult.content="创建URL失败。";
        } catch (IOException e) {
            e.printStackTrace();
            requestResult.code=1;
            requestResult.content="连接服务器失败,请检查网络设置！";
        } catch (Exception e) {
            e.printStackTrace();
            requestResult.code=1;
            requestResult.content="连接服务器失败,请检查网络设置！";
        } finally {
            // Each resource is closed in its own try, so a failure closing one does not skip the
            // others.
            if (dos != null) {
                try {
                    dos.close();
                } catch (IOException ignored) {
                }
            }
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException ignored) {
                }
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
        return requestResult;
    }
}
