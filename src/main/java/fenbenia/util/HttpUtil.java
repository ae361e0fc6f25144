/*
 * Static HTTP helpers: fetching a URL as a string or a stream, downloading to a file, copying a
 * URL to a file through commons-io, form URL encoding, and form POST through commons-httpclient
 * with a fresh client per call. Loading the class registers the BouncyCastle security provider.
 * Failures are logged and returned as a value instead of thrown: an empty string from
 * getHttpString, null from the stream, content and POST helpers, and false from copyURLToFile.
 */
package fenbenia.util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.Security;
import java.security.cert.X509Certificate;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.NameValuePair;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.params.HttpMethodParams;
import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.apache.log4j.Logger;
import org.bouncycastle.jce.provider.BouncyCastleProvider;

public class HttpUtil {
	private static Logger logger = Logger.getLogger(HttpUtil.class);
	/** 连接超时时间 */
	private final static int CONN_TIMEOUT_MS = 20000; 
	/** 读取数据超时(毫秒) */
	private final static int READ_TIMEOUT_MS = 60000;
	/**
	 * Socket read timeout in seconds; getHttpClient multiplies it by 1000, giving 30000 ms, half
	 * of READ_TIMEOUT_MS.
	 */
	private static final int CONST_SO_TIMEOUT_SECOND = 30;

	static{
		// Runs once when the class loads; Security.addProvider appends the provider to the end of
		// the list and does nothing if one with the same name is already installed.
		Security.addProvider(new BouncyCastleProvider()); 
		logger.info("ret启用字节");
	}
	private static void disableSslVerification() {  
	    try  
	    {  
	      TrustManager[] trustAllCerts = new TrustManager[] {new X509TrustManager() {  
	          public X509Certificate[] getAcceptedIssuers() {  
	            return null;  
	          }  
	          public void checkClientTrusted(X509Certificate[] certs, String authType) {  
	          }  
	          public void checkServerTrusted(X509Certificate[] certs, String authType) {  
	          }  
	        }  
	      };  
	      SSLContext sc = SSLContext.getInstance("SSL");  
	      sc.init(null, trustAllCerts, new java.security.SecureRandom());   
	      HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());  
	      HostnameVerifier allHostsValid = new HostnameVerifier() {  
	        public boolean verify(String hostname, SSLSession session)  
	        {  
	          return true;  
	        }  
	      }  
	;      
	      HttpsURLConnection.setDefaultHostnameVerifier(allHostsValid);  
	    }  
	    catch (NoSuchAlgorithmException e)  
	    {  
	      e.printStackTrace();  
	    } catch (KeyManagementException e) {  
	      e.printStackTrace();  
	    }  
	} 
	/**
	 * Only a 200 response yields a body, read to the end and decoded as UTF-8; any other status or
	 * any exception leaves ret empty, so callers get "" and never null. Both the URL and the whole
	 * body are logged.
	 */
	public static String getHttpString(String s_url){
	 	logger.info("url="+s_url);
	 	String ret="";
		try {
			URL url=new URL(s_url);
			HttpURLConnection con=(HttpURLConnection)url.openConnection();
			//设置超时时间
			con.setConnectTimeout(CONN_TIMEOUT_MS);
			con.setReadTimeout(READ_TIMEOUT_MS);
			con.setDoInput(true);
			con.setDoOutput(true);
			con.setUseCaches(false);
			con.connect();
			int code=con.getResponseCode();
			logger.info("code="+code);
			StringBuilder sb=new StringBuilder();
			if(code==200){
				InputStream in=con.getInputStream();
				//读到服务器发完为止
				sb.append(IOUtils.toString(in,"UTF-8"));
				in.close();
				ret=sb.toString();
			}else{
				logger.error("连接服务器失败,code="+code);
			}
		} catch (Exception e) {
			logger.error("error@"+s_url,e);
		}
		
		logger.info("ret="+ret);
	   	return ret;
	}
	/**
	 * 读https数据，一次成功
	 * @param s_url
	 * @return
	 */
	public static InputStream readHttpInputStream(String s_url){
		// Opens the connection with default timeouts; a non-200 status is thrown inside the try,
		// so it is logged like any other failure and null is returned. On success the caller owns
		// the returned stream and must close it.
		try{
			URL url=new URL(s_url);
			HttpURLConnection con=(HttpURLConnection)url.openConnection();
			con.setDoInput(true);
			con.setDoOutput(true);
			int code=con.getResponseCode();
			if(code!=200){
				throw new RuntimeException("连接服务器失败");
			}
			return con.getInputStream();
		}catch(Exception e){
			logger.error("error:",e);
			
		}
		return null;
	}
	/**
	 * 从网上下载文件到本地
	 * @param srcUrl
	 * @param destFile
	 */
	public static void download(String srcUrl,String destFile){
		try{
		InputStream is=readHttpInputStream(srcUrl);
		FileHandler.createFile(destFile, is);
		is.close();
		}catch(Exception e){
			logger.error(e.getMessage(),e);
		}
	}
	/**
	 * 获取https的内容
	 * @param url
	 * @return
	 */
	public static String getCotent(String url) {
		// Reads the stream one byte at a time into memory; ByteArrayOutputStream.toString()
		// decodes with the platform default charset, unlike getHttpString. Returns null when
		// reading fails, and the finally block closes the stream whenever one was opened.
		String content = null;
		InputStream is = null;
		try {
			is = readHttpInputStream(url);
			ByteArrayOutputStream baos=new ByteArrayOutputStream();
			int i=-1;
			while((i=is.read())!=-1){
				baos.write(i);
			}
			content=baos.toString();
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		} finally {
			try {
				if (is != null) {
					is.close();
				}
			} catch (Exception e) {
				logger.error(e.getMessage(), e);
			}
		}
		return content;
	}
	/**
	 * 复制url的内容到本地
	 * @param src
	 * @param dest
	 * @return
	 */
	public static boolean copyURLToFile(String src,String dest){
		// Passes the same connect and read timeouts as getHttpString to FileUtils.copyURLToFile,
		// which creates the file if absent and overwrites an existing one; any failure flips ok to
		// false.
		logger.info("src="+src+",dest="+dest);
		boolean ok=true;
		File destination=new File(dest);
		URL source;
		try {
			source = new URL(src);
			FileUtils.copyURLToFile(source, destination, CONN_TIMEOUT_MS, READ_TIMEOUT_MS);
		} catch (Exception e) {
			ok=false;
			logger.error("src="+src+",dest="+dest, e);
		}
		return ok;
	}
	/**
	 * 表单提交时防止乱码
	 * @param s1
	 * @return
	 */
	public static String encodeUTF8(String s1){
		// Form encoding turns spaces into plus signs, so "a b&c" becomes "a+b%26c"; if encoding
		// throws, the input is returned unchanged.
		String ret=s1;
		try {
			ret=URLEncoder.encode(s1,"UTF-8");
		} catch (Exception e) {
			logger.error("s1="+s1,e);
		}
		return ret;
	}
	/**
	 * 提交post的方法，返回服务器发回的内容，可为Json.参数名值对形式
	 * @param s_url
	 * @param params
	 * @return
	 */
	public static String doPost(String s_url,Map<String,String> params){
		// The body is read only on status 200; on any other status or any exception null is
		// returned, and null params send the POST with no body. releaseConnection runs in finally,
		// so the connection is freed on every path.
		String ret=null;
		PostMethod postmethod=null;
		try{
		  HttpClient httpclient = getHttpClient();
		  postmethod= new PostMethod(s_url);
		
		  if(params!=null){
			  NameValuePair[] pairs=getNameValuePair(params);
		      postmethod.setRequestBody(pairs);
		  }
		  int code=httpclient.executeMethod(postmethod); 
		  if(code==200){
		     ret=postmethod.getResponseBodyAsString();
		  }
		  
		}catch(Exception e){
			logger.error("s_url="+s_url+",params="+params,e);
		}finally{
            if(postmethod!=null){
    		   postmethod.releaseConnection();
			}
		}
		return ret;
	}
	
	/**
	 * Each call builds a new HttpClient with 20 s to connect, a 30 s socket timeout, and utf-8 as
	 * the charset for request content such as the form pairs.
	 */
	static HttpClient getHttpClient(){
	  HttpClient httpclient = new HttpClient();
	  httpclient.getHttpConnectionManager().getParams().setConnectionTimeout(CONN_TIMEOUT_MS);
	  httpclient.getHttpConnectionManager().getParams().setSoTimeout(CONST_SO_TIMEOUT_SECOND*1000);
	  httpclient.getParams().setParameter(HttpMethodParams.HTTP_CONTENT_CHARSET, "utf-8");
	  return httpclient;
	}
	static TrustManager[] trustAllCerts;
	
	static HostnameVerifier hv = new HostnameVerifier(){     
        @Override 
        public boolean verify(String urlHostName, SSLSession session) {     
            return true;     
        }     
    }; 
	/**
	 * 将map转成NamValuePair[]对象
	 */
	public static NameValuePair[] getNameValuePair(Map<String,String> params){
		// Copies the keys into an array sized to the map, then makes one pair per key in the map's
		// iteration order; {a=1, b=2} gives two pairs, and a null value is passed through as is.
		NameValuePair[] pairs=new NameValuePair[params.size()];
		String[] keys=new String[params.size()];
		params.keySet().toArray(keys);
		for(int i=0;i<keys.length;i++){
			String key=keys[i];
			pairs[i]=new NameValuePair(key,params.get(key));
		}
		return pairs;
	}
	static{
		trustAllCerts = new TrustManager[] {new TrustAllTrustManager() };
	}
}
