/*
 * Fills a local folder per epid with signature images. Two SQL queries, one for clients and one
 * for staff, are sent to the server, and each returned XML row's fileid is fetched with a readFile
 * request and saved under its name plus .jpg. The folder's existence counts as a complete cache,
 * so later calls do nothing until clearCache deletes the whole base folder.
 */
package fenbenia.print.biz;

import fenbenia.util.FileHandler;
import fenbenia.util.HttpPostUtil;
import fenbenia.util.HttpUtil;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URLEncoder;
import java.util.Iterator;

import org.apache.log4j.Logger;
import org.dom4j.Attribute;
import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

/**
 * 客户签名
 * <br>从服务器下载客户及员工的签名图片到本地缓存目录.
 *
 */
public class ClientSig {
	private static Logger logger = Logger.getLogger(ClientSig.class);
	// 基准目录
	public static final String LOCALCACHE_BASEDIR = "c:/temp/clientsig";
	public static final String PIC_EXT = ".jpg";// 统一保存成jpg
	
	/**
	 * 向服务器申请此企业所有用户的签名
	 * @param serverUrl 形如 127.0.0.1:8080
	 * @param epid 企业识别号，用于区分企业用户
	 * @throws Exception
	 */
	public static void downloadCache(String serverUrl,String epid) throws Exception{
		if ( serverUrl==null || epid==null)
			return;
		
		String cacheDir = LOCALCACHE_BASEDIR+"/"+epid;
		// This is checked before any request, so a partly filled folder left by a failed run also
		// blocks new downloads.
		if (new File(cacheDir).exists()){
			logger.info("本地缓存目录"+cacheDir+"已存在,如果需要更新，请先清理本地！");
			return;
		}
		// 转义单引号，防止拼入SQL
		String safeEpid = epid.replace("'", "''");
		//关联客户客户签名
		String sql="SELECT A.clientsig AS fileid, a.name as name FROM sc_dwxx A  WHERE A.epid="
				+"'"+safeEpid+"'"
				+" and length(A.clientsig)>0";
		// The epid goes into the SQL literal with each single quote doubled, e.g. a'b becomes
		// a''b, so it stays one string.
		downloadCache( serverUrl, epid, sql);
		//关联员工电子签名
		sql="SELECT A.fileid AS fileid,CONCAT(NAME,'(',A.code,')') AS NAME FROM hr_staff A WHERE A.epid="
				+"'"+safeEpid+"'"
				+" AND LENGTH(A.fileid)>0";
		downloadCache( serverUrl, epid, sql);
	}
	
	private static void downloadCache(String serverUrl,String epid,String sql) throws Exception{
		String xml = getXmlBySql(serverUrl,epid,sql);
		// A reply shorter than an XML declaration is treated as having no rows, and no folder is
		// created for it.
		if (xml==null || xml.length()<"<?xml version=\"1.0\" encoding=\"UTF-8\"?>".length())
			return;
		
		String cacheDir= LOCALCACHE_BASEDIR+"/"+epid;
		FileHandler.createDir(cacheDir);
		
		//解析xml，{"fileid", "name" }
		Document doc = DocumentHelper.parseText(xml);
		Element root = doc.getRootElement();
		Iterator<Element> iter = root.elementIterator("row");
		while(iter.hasNext()){
			Element row = iter.next();
			// attribute returns null when the attribute is absent, so a row without fileid or name
			// throws and the remaining rows are not downloaded.
			Attribute fileidAttr = row.attribute("fileid");
			String clientsigFileid =  fileidAttr.getValue();
			
			Attribute nameAttr = row.attribute("name");
			String name = nameAttr.getValue();
			downloadFile( serverUrl, epid, cacheDir, clientsigFileid, name);
		}
	}
	

	
	/**
	 * 清理本地缓存目录
	 */
	public static void clearCache() throws Exception{
		FileHandler.delFolder(LOCALCACHE_BASEDIR);
		logger.info("本地缓存目录"+LOCALCACHE_BASEDIR+"已清理！");
	}
	

	
	private static String getXmlBySql(String serverUrl,String epid,String sql) throws Exception{
		String url ="http://"+serverUrl+"/slh/andr?svc=getDataByAndr&nosession=1&epid="+epid+"&sql=";
		url +=URLEncoder.encode(sql,"UTF-8");
		
		return HttpUtil.getHttpString(url);
	}
	/**
	 * 从服务器下文件到客户签名缓存本地目录，本地已存在则跳过
	 * @param serverUrl
	 * @param epid
	 * @param cacheDir 本地缓存目录
	 * @param fileid
	 * @param name 保存的文件名
	 * @throws Exception
	 */
	private static void downloadFile(String serverUrl,String epid,String cacheDir,String fileid,String name) throws Exception{
		String f = cacheDir+"/"+name+PIC_EXT;
		File file = new File(f);
		String basePath = new File(cacheDir).getCanonicalPath() + File.separator;
		// The trailing separator also rejects sibling folders that share the prefix; e.g. in
		// folder e1 the name ../e2/a resolves outside e1 and is skipped.
		if (!file.getCanonicalPath().startsWith(basePath)) {
			logger.warn("文件名不在缓存目录内，跳过：" + name);
			return;
		}
		// Existing files are never fetched again, even if the server copy changed.
		if (file.exists()) {
			return;
		}

		String url =
				"http://"+serverUrl+"/slh/andr?svc=readFile&nosession=1&epid="+epid+"&fileid="+fileid;
		HttpPostUtil post = new HttpPostUtil(url);
		byte[] result = post.send();		
		InputStream inputStream = new ByteArrayInputStream(result);
		// The whole POST reply is written as the image file's content.
		FileHandler.createFile(f,inputStream);
	}
}
