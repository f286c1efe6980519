/*
 * Sends form-encoded POST requests for the GPS client over one lazily built HttpClient shared by
 * the whole process. getHttpClient creates that client on first use, with HTTP/1.1, fixed timeouts
 * and a thread-safe pooled connection manager, and returns the same instance afterwards. postData
 * and doRequest both check connectivity first, post the optional parameters and wrap each failure
 * in EZGPSException; postData returns the body as a String, while doRequest hands back the open
 * content stream.
 */
package com.galvovex.ezlbs.ezgps;

import android.content.Context;

import com.galvovex.location.util.NetUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;

/**
 * 
 * <br><b>功能：</b>Http会话管理<br>
 */
public class HttpUtil {
	//连接超时时间
	private static final int CONNECTION_TIMEOUT = 5 * 1000;
	//数据传输超时时间
    private static final int SO_TIMEOUT = 3 * 1000;
    //Http Client Session
    private static HttpClient httpClient;
    //http请求管理器超时时间
    private static final long CONN_MANAGER_TIMEOUT = 3000L;
    
    /**
     * <b>功能：</b>取得在同一会话中的http请求client（同一个请求内的传输使用的都是同一个http的session,
     * 已经设定了默认的连接及超时参数）<br>
     * @return 共享的HttpClient
     */
    public static synchronized HttpClient getHttpClient() {
        //初始化HttpClient
    	if (httpClient == null) {
            // Runs only once: the method is synchronized on the class, so two threads calling
            // together cannot both see null and build two clients.
            HttpParams params = new BasicHttpParams();
            //协议版本
            HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
            // Default content charset for the client; the form bodies below are encoded with the
            // encode argument instead.
            HttpProtocolParams.setContentCharset(params, "ISO-8859-1");
            // With expect-continue on, a request carrying a body first sends an Expect:
            // 100-continue header and waits for the server before sending the body.
            HttpProtocolParams.setUseExpectContinue(params, true);
            HttpProtocolParams.setUserAgent(params,
                    "Mozilla/5.0 (Linux; U; Android 2.2.1; en-us; Nexus One Build/FRG83) "
                    + "AppleWebKit/533.1(KHTML, like Gecko) Version/4.0 Mobile Safari/533.1");
            //超时设置
            //从连接池中取连接的超时时间
            ConnManagerParams.setTimeout(params, CONN_MANAGER_TIMEOUT);
            //连接超时
            HttpConnectionParams.setConnectionTimeout(params, CONNECTION_TIMEOUT);
            //请求超时
            HttpConnectionParams.setSoTimeout(params, SO_TIMEOUT);
            //设置我们的HttpClient支持HTTP和HTTPS两种模式
            SchemeRegistry schReg = new SchemeRegistry();
            // Plain sockets on port 80 and the default SSL socket factory on port 443 are used
            // when a URL gives no port.
            schReg.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
            schReg.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
            //加入httpclient管理器，具备管理多个客户端的请求
            ClientConnectionManager conMgr = new ThreadSafeClientConnManager(params, schReg);
            // The thread-safe manager lets concurrent postData and doRequest calls share this
            // single client; a pooled connection is waited for at most 3000 ms, connecting takes
            // at most 5000 ms and each read at most 3000 ms, and exceeding any of these raises an
            // IOException.
            httpClient = new DefaultHttpClient(conMgr, params);
        }
        return httpClient;
    }
    
	/**
	 * 请求数据
	 * @param context 上下文
	 * @param serverUrl 请求地址
	 * @param encode 参数编码
	 * @param mParams 请求参数
	 * @return 响应内容
	 */
    public static String postData(Context context,
  		  String serverUrl,String encode,List<NameValuePair> mParams) throws EZGPSException{
  	  // Fails fast with EZGPSException, before any network call, when NetUtil reports no
  	  // connection.
  	  if (!NetUtil.isNetAvaliable(context)) {
  		 throw new EZGPSException("网络未连接");
         }
  	  try {  
  		 HttpClient client = HttpUtil.getHttpClient();
  		 HttpPost post = new HttpPost(serverUrl);
  		 // A null parameter list sends a POST with no body; an unknown encode name raises
  		 // UnsupportedEncodingException, which is wrapped below.
  		 if(mParams != null){
  			 post.setEntity(new UrlEncodedFormEntity(mParams, encode));
  		 }
  		 HttpResponse response = client.execute(post);
  		 // The whole body is read into a String whatever the HTTP status, so a server error page
  		 // comes back as an ordinary result; reading it fully also frees the pooled connection.
  		 return EntityUtils.toString(response.getEntity());
  	  } catch (UnsupportedEncodingException e) {
  		throw new EZGPSException(e);
  	  } catch (ClientProtocolException e) {
  		throw new EZGPSException(e);
  	  } catch (IOException e) {
  		throw new EZGPSException(e);
  	  }
    }
    
    /**
     * 请求数据
     * @param context 上下文
     * @param serverUrl 请求地址
     * @param encode 参数编码
     * @param mParams 请求参数
     * @return 响应内容的输入流
     * @throws EZGPSException 网络未连接或请求失败
     */
    public static InputStream  doRequest(Context context,
    		  String serverUrl,String encode,List<NameValuePair> mParams) throws EZGPSException{
  	  if (!NetUtil.isNetAvaliable(context)) {
  		 throw new EZGPSException("网络未连接");
         }
  	  try {  
  		 HttpClient client = HttpUtil.getHttpClient();
  		 HttpPost post = new HttpPost(serverUrl);
  		 if(mParams != null){
  			 post.setEntity(new UrlEncodedFormEntity(mParams, encode));
  		 }
  		  HttpResponse response = client.execute(post);
  		 // The caller owns this stream and must read or close it, because the pooled connection
  		 // stays taken until the content is consumed.
  		 return response.getEntity().getContent();
  	  } catch (UnsupportedEncodingException e) {
  		throw new EZGPSException(e);
  	  } catch (ClientProtocolException e) {
  		throw new EZGPSException(e);
  	  } catch (IOException e) {
  		throw new EZGPSException(e);
  	  }
    }
}
