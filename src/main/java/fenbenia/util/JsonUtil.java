/*
 * Reads values out of JSON text or a JSONObject so that a missing key, a wrong type or bad JSON is
 * logged and turned into a default instead of an exception.
 */
package fenbenia.util;

import org.apache.log4j.Logger;
import org.json.JSONObject;

public class JsonUtil {
	private static Logger logger=Logger.getLogger(JsonUtil.class);
	
	/**
	 * 解析服务器返回的添加记录时的返回内容，拿到id.
	 * @param content
	 * @return
	 */
	public static int getInt(String content){
		// Returns the "ok" value only when it is an Integer: {"ok":12} gives 12, {"error":"x"}
		// logs x and gives -1, and a non-integer ok or bad JSON also gives -1.
		int id=-1;
		try{
			JSONObject json=new JSONObject(content);
			Integer ok=(Integer)json.opt("ok");
			if(ok!=null){
				id=ok;
			}else{
				String error=(String)json.get("error");
				logger.error(error);
			}
		}catch(Exception e){
			logger.error("content="+content,e);
		}
		return id;
	}
	/**
	 * 获取ok或者error信息
	 * @param content
	 * @return
	 */
	public static String getSuccessOrError(String content){
		String ret=null;
		try{
			JSONObject json=new JSONObject(content);
			 // With a null default, optString returns null only when "ok" is absent; then the
			 // "error" string is returned, or null if that key is missing too.
			 ret=json.optString("ok", null);
			if(ret==null){
				ret=(String)json.get("error");
				logger.error(ret);
			}
		}catch(Exception e){
			logger.error(" ret="+ret,e);
		}
		return ret;
		
	}
	public static String getString(JSONObject json,String key){
		String ret=null;
		try{
			ret=json.getString(key);
		}catch(Exception e){
			logger.warn("json="+json+",key="+key+",e="+e.getMessage());
		}
		return ret;
	}
	public static Integer getInteger(JSONObject json,String key){
		Integer ret=null;
		try{
			ret=json.getInt(key);
		}catch(Exception e){
			logger.warn("json="+json+",key="+key+",e="+e.getMessage());
		}
		return ret;
	}
	public static Boolean getBoolean(JSONObject json,String key){
		Boolean ret=null;
		try{
			ret=json.getBoolean(key);
		}catch(Exception e){
			logger.warn("json="+json+",key="+key+",e="+e.getMessage());
		}
		return ret;
	}
	public static JSONObject getJSONObject(String content){
		if(content==null){
			return null;
		}
JSONObject json=null;
		try{
			json=new JSONObject(content);
		}catch(Exception e){
			logger.warn("content="+content+",e="+e.getMessage());
		}
		return json;
	}
	/**
	 * A missing or non-numeric value gives 0, the same result as a stored 0.
	 */
	public static double getDouble(JSONObject json,String key){
		double ret=0;
		try{
			ret=json.getDouble(key);
		}catch(Exception e){
			logger.warn("json="+json+",key="+key+",e="+e.getMessage());
		}
		return ret;
	}

}
