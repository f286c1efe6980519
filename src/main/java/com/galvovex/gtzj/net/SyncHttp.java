/*
 * Sends blocking HTTP requests with HttpURLConnection and packs the outcome into a RequestResult.
 * On success the code is 0 and the content is the response text; on any caught failure the code is
 * 1 and the content is a fixed message for the user. doGet builds a query string from a
 * RequestParameter, while doPost writes a SimpleRequestParameter's data as a text/xml body. Both
 * read the response line by line and release the reader, streams and connection in finally through
 * closeQuietly. Each call blocks until the response is read or an exception ends it.
 */
package com.galvovex.gtzj.net;

import android.util.Log;

import com.galvovex.base.net.Parameter;

import java.io.BufferedReader;
import java.io.Closeable;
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
	/**
	 * http请求连接超时时间
	 */
	private static final int connectTimeout = 5000;
	
	/**
	 * 同步方式发送http请求（GET）
	 * @param parameter 请求参数
	 * @return 返回结果
	 */
	public RequestResult doGet(RequestParameter parameter){
		/**
		 * 定义需要的变量
		 */
		HttpURLConnection conn = null;
		InputStream is = null;
		BufferedReader reader = null;
		RequestResult requestResult = null;
		
		/**
		 * 参数合法性校验
		 */
		if(parameter.params == null){
			// A null parameter list returns null rather than a RequestResult, so callers must
			// check for null before reading code or content. A null parameter object throws
			// NullPointerException here.
			return requestResult;
		}
		
		/**
		 * 构造结果
		 */
		requestResult = new RequestResult();
		
		/**
		 * 构造请求参数
		 */
		StringBuilder paramBuilder = new StringBuilder();
		// Names are appended as given and values URL-encoded. For example a=1 and b=2 give
		// "a=1&b=2"; an empty list gives "".
		for(Parameter param: parameter.params){
			if(paramBuilder.length() != 0) paramBuilder.append("&");
			paramBuilder.append(param.name);
			paramBuilder.append("=");
			paramBuilder.append(URLEncoder.encode(param.value));
		}
		/**
		 * 构造URL
		 */
		StringBuilder urlBuilder = new StringBuilder(String.valueOf(parameter.url));
		urlBuilder.append("?");
		urlBuilder.append(paramBuilder.toString());
		String url = urlBuilder.toString();
		
		//连接URL接口取回数据
		try {
			//定义URL变量，并连接URL得到连接
			URL postUrl = new URL(url);
			conn = (HttpURLConnection) postUrl.openConnection();
			//设置连接超时时间
			conn.setConnectTimeout(connectTimeout);
			//设置请求方式，GET或POST
			conn.setRequestMethod("GET");
			// 不使用缓存
			conn.setUseCaches(false);
			// 设置编码格式
			conn.setRequestProperty("Charset", "UTF-8");
			//发起连接
			conn.connect();
			//打开输入流
			is = conn.getInputStream();
			//构造读取输入流的读取器
			reader = new BufferedReader(new InputStreamReader(is));
			// Lines are joined with no separator, so line breaks in the body are dropped; "a\nb"
			// becomes "ab".
			StringBuffer sb = new StringBuffer();
			String tempStr;
			while((tempStr = reader.readLine()) != null){
				sb.append(tempStr);
			}
			requestResult.code = 0;
			// The joined body is then URL-decoded, so "a%20b" and "a+b" both become "a b". A
			// malformed escape throws IllegalArgumentException, which the last catch turns into
			// code 1.
			requestResult.content = URLDecoder.decode(sb.toString(), "UTF-8");
			reader.close();
			//关闭连接
			conn.disconnect();
			return requestResult;
		}catch(MalformedURLException e){
			e.printStackTrace();
			requestResult.code = 1;
			requestResult.content = "创建URL失败。";
			return requestResult;
		}catch(IOException e){
			// Refused connections, timeouts and HTTP error statuses end up here with code 1,
			// because getInputStream throws IOException for 4xx and 5xx responses.
			e.printStackTrace();
			requestResult.code = 1;
			requestResult.content = "连接服务器失败,请检查网络设置！";
			return requestResult;
		}catch(Exception e){
			e.printStackTrace();
			requestResult.code = 1;
			requestResult.content = "连接服务器失败,请检查网络设置！";
			return requestResult;
		}finally{
			// finally runs after every return, including the success path, so resources are
			// released whichever branch returned.
			closeQuietly(reader);
			closeQuietly(is);
			if(conn != null) conn.disconnect();
		}
	}
	
	
	/**
	 * 同步方式发送Http请求（POST）
	 * @param parameter 请求参数
	 * @return 返回结果
	 */
	public RequestResult doPost(SimpleRequestParameter parameter){
		/**
		 * 定义需要的变量
		 */
		HttpURLConnection conn = null;
		InputStream is = null;
		OutputStream os = null;
		DataOutputStream dos = null;
		BufferedReader reader = null;
		// Unlike doGet, a non-null parameter always yields a RequestResult. A null parameter
		// throws at the log line, which sits outside the try.
		RequestResult requestResult = new RequestResult();
		
		/**
		 * 连接URL取回数据
		 */
		Log.i("F_GTZJ","url:"+parameter.url+", data:"+parameter.data);
		try{
			URL url = new URL(parameter.url);
			conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(connectTimeout);
			// 设置进行结果输入
			conn.setDoInput(true);
			// 设置允许输出
			conn.setDoOutput(true);
			// 设置请求方式
			conn.setRequestMethod("POST");
			// Post请求不能使用缓存
			conn.setUseCaches(false);
			// 设置本次连接是否自动处理重定向
			conn.setInstanceFollowRedirects(true);
			// 设置编码格式
			conn.setRequestProperty("Charset", "UTF-8");
			conn.setRequestProperty("Content-Type", "text/xml");
			// 连接
			conn.connect();

			// 输入数据流
			os = conn.getOutputStream();
			dos = new DataOutputStream(os);
			// writeBytes sends only the low eight bits of each char, so characters above U+00FF do
			// not reach the server intact. Null data throws NullPointerException, which the
			// generic catch reports with code 1.
			dos.writeBytes(parameter.data);
			dos.flush();
			dos.close();

			// 获得返回的输入流
			is = conn.getInputStream();
			reader = new BufferedReader(new InputStreamReader(is));
			StringBuffer sb = new StringBuffer();
			String tempStr;
			while((tempStr = reader.readLine()) != null){
				sb.append(tempStr);
			}
			requestResult.code = 0;
			// Unlike doGet, the POST response is stored as read, with no URL-decoding.
			requestResult.content = sb.toString();
			reader.close();
			//关闭连接
			conn.disconnect();
			Log.i("F_GTZJ","result:"+requestResult.content);
			return requestResult;
		}catch(MalformedURLException e){
			e.printStackTrace();
			requestResult.code = 1;
			requestResult.content = "创建URL失败。";
			return requestResult;
		}catch(IOException e){
			e.printStackTrace();
			requestResult.code = 1;
			requestResult.content = "连接服务器失败,请检查网络设置！";
			return requestResult;
		}catch(Exception e){
			e.printStackTrace();
			requestResult.code = 1;
			requestResult.content = "连接服务器失败,请检查网络设置！";
			return requestResult;
		}finally{
			closeQuietly(dos);
			closeQuietly(os);
			closeQuietly(reader);
			closeQuietly(is);
			if(conn != null) conn.disconnect();
		}
	}

	/**
	 * Prints an IOException rather than rethrowing it, so one failed close does not stop the
	 * remaining cleanup in finally. A null argument is skipped.
	 */
	private static void closeQuietly(Closeable c){
		if(c == null) return;
		try{
			c.close();
		}catch(IOException e){
			e.printStackTrace();
		}
	}
}
