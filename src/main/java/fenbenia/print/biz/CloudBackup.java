/*
 * Backs up and restores the print program's templates, config file and template folders through a
 * remote HTTP service. The service base address comes from a config property or from a numbered
 * entry point. The server assigns an id for each serial and shop, and every archive is named from
 * that id as a full or an incremental zip. A full backup copies the listed paths into a local
 * backup_full folder, zips that copy and uploads it, and the folder then serves as the baseline
 * that an incremental backup compares against. Restoring unpacks the full zip, then the
 * incremental zip when it is newer, over the program root.
 */
package fenbenia.print.biz;

import fenbenia.bean.ParamBean;
import fenbenia.util.AppUtil;
import fenbenia.util.DateHandler;
import fenbenia.util.FileHandler;
import fenbenia.util.HttpPostUtil;
import fenbenia.util.HttpUtil;
import fenbenia.util.JsonUtil;
import fenbenia.util.PropUtils;
import fenbenia.util.SystemTool;
import fenbenia.util.Zip;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONObject;

public class CloudBackup {
    private static Logger logger = Logger.getLogger(CloudBackup.class); 
    private static ParamBean myparam = ParamBean.getParam();
    private static final String FLAG_FULL="-full.zip";
    private static final String FLAG_INC="-inc.zip";
    /**
     * Entry points chosen by bak_entry_index; position 0 answers to index 1.
     */
    public static String[] getEntries(){
        return new String[]{"杭州","深圳","青岛","北京"};
    }
    /**
     * Maps each entry name to its server host; getEntryUrl looks up here the name it picked from
     * getEntries.
     */
    public static Map<String,String> getEntryIpMap(){
        Map<String,String> entryIpMap=new HashMap<String, String>();
        entryIpMap.put("测试", "203.0.113.1");
        entryIpMap.put("深圳", "203.0.113.2");
        entryIpMap.put("杭州", "203.0.113.3");
        entryIpMap.put("青岛", "203.0.113.4");
        entryIpMap.put("北京", "203.0.113.5");
        return entryIpMap;
    }
    /**
     * A non-empty bak_entry_url property wins; otherwise the base URL is built from the chosen
     * entry's host with a fixed port and path. Every request in this class appends its action name
     * to this value, so a configured value must end with a slash.
     */
    public static String getEntryUrl(){
        String bakEntryUrl=PropUtils.getProperty("config.properties","bak_entry_url");
        if(bakEntryUrl!=null && bakEntryUrl.length()>0){
            return bakEntryUrl;
        }
        // bak_entry_index counts from 1; zero or negative values fall back to the first entry,
        // e.g. index 0 gives -1, which is clamped to 0.
        int index=myparam.bak_entry_index-1;
        if(index<0){
            index=0;
        }
        String entry=getEntries()[index];
        String ip=getEntryIpMap().get(entry);
        logger.debug("index="+index+" entry="+entry+" ip="+ip);
        return "http://"+ip+":7080/mycrm/";
    }
    /**
     * Asks the server for this machine's backup id, sending serial, shop, host name and print
     * port. The id names every archive and selects the files in later calls, and JsonUtil.getInt
     * reads it out of the response.
     */
    public static int getPcPrintBakID(String sn,String shopname){
        String url=getEntryUrl()+"getPcPrintBakID.do?sn="+sn;
        // Shop and host names are UTF-8 encoded because they may hold non-ASCII text.
        url+="&shopname="+HttpUtil.encodeUTF8(shopname);
        url+="&pcname="+HttpUtil.encodeUTF8(SystemTool.getHostName());
        url+="&port="+myparam.print1_port;
        String content=HttpUtil.getHttpString(url);
        return JsonUtil.getInt(content);
    }
    /**
     * Returns the same relative layout under any base dir. backupFull calls it with the root and
     * with backup_full, and backupInc pairs entries by swapping the root prefix, so names and
     * order must match for both.
     */
    public static List<String> needBakList(String baseDir){
        List<String> list=new ArrayList<String>();
        list.add(baseDir+"/express_template.xml");
        list.add(baseDir+"/barcode_template.txt");
        list.add(baseDir+"/barcode_template.xls");
        list.add(baseDir+"/config.properties");
        list.add(baseDir+"/xls");
        list.add(baseDir+"/escpos");
        list.add(baseDir+"/barcode");
        list.add(baseDir+"/bartender");
        return list;
    }
    /**
     * Returns the upload result text from uploadPcPrintBakFile.
     */
    public static String backupFull(int id){
        String backupDir=getBackupFullDir();
        // Clearing first keeps files deleted from the root since the last full backup out of the
        // new baseline.
        FileHandler.delFolder(backupDir);
        FileHandler.createDir(backupDir);
        List<String> listFrom=needBakList(AppUtil.rootPath);
        for(int i=0;i<listFrom.size();i++){
            String from=listFrom.get(i);
            try{
                FileHandler.copyToDir(from,backupDir);
            }catch(Exception e){
                logger.error("from="+from+" to="+backupDir,e);
            }
        }
        // The zip is written to the root as <id>-full.zip, e.g. id 14 gives 14-full.zip, and
        // uploadPcPrintBakFile reads it from the same place by that name.
        String zipFileName = AppUtil.rootPath + "/" + getFullFileName(id);
        Zip zc=new Zip(zipFileName);
        // Zips the copies inside backup_full rather than the live files, so the archive matches
        // the baseline exactly.
        List<String> listTo=needBakList(backupDir);
        zc.compress(listTo);
        return uploadPcPrintBakFile(id,getFullFileName(id));
    }
    private static String getFullFileName(int id){
        return id+FLAG_FULL; 
    }
    private static String getIncFileName(int id){
        return id+FLAG_INC; 
    }
    private static String getBackupFullDir(){
        return AppUtil.rootPath + "/backup_full";
    }
    /**
     * Uploads only what differs from the local baseline. A missing full archive on the server or a
     * missing backup_full folder triggers a full backup instead.
     */
    public static void backupInc(int id){
        List<FileInfo> list=getPcPrintBakFiles(id);
        boolean hasFull=(getFileInfo(list,FLAG_FULL)!=null);
        String fullDirStr=getBackupFullDir();
        File fullDir=new File(fullDirStr);
        boolean exists=fullDir.exists();
        // Both are needed: without the server's full zip an increment could not be restored, and
        // without the local folder there is nothing to compare against.
        boolean canIncBackup=hasFull && exists;
        logger.info("hasFull="+hasFull+" exists="+exists+" canIncBackup="+canIncBackup);
        if (canIncBackup) {
            Collection<File> listInc = new ArrayList<File>();
            String rootDir = AppUtil.rootPath;
            List<String> bakList = needBakList(rootDir);
            Iterator<String> iter = bakList.iterator();
            while (iter.hasNext()) {
                String srcPath = iter.next();
                // Maps each root path to its twin in backup_full, e.g. root/xls becomes
                // root/backup_full/xls.
                String dstPath = srcPath.replace(rootDir, fullDirStr);
                // Whatever FileHandler.compare returns for each pair is gathered, and all of it
                // goes into one archive.
                Collection<File> listDiff = FileHandler.compare(srcPath, dstPath);
                listInc.addAll(listDiff);
            }
            // No differences means no zip and no upload. backup_full is not refreshed here, so
            // each increment holds every change since the last full backup.
            if (!listInc.isEmpty()) {
                String zipName = AppUtil.rootPath + "/" + getIncFileName(id);
                Zip zip = new Zip(zipName);
                // The root is the start dir, which is also the dir restore unpacks into.
                zip.setStartDir(AppUtil.rootPath);
                zip.compress(getList(listInc));
                uploadPcPrintBakFile(id, getIncFileName(id));
            }
        }else{
            backupFull(id);
        }
    }
    /**
     * Runs the backup on a new BackupThread and returns at once; nothing here waits for it or
     * reports its result.
     */
    public static void backupInc() {
        BackupThread t = new BackupThread();
        t.start();
    }
    private static List<String> getList(Collection<File> files) {
        List<String> list = new ArrayList<String>();
        for (File file : files) {
            list.add(file.getAbsolutePath());
        }
        return list;
    }
    /**
     * Returns the first entry whose name contains flag, e.g. "14-full.zip" for FLAG_FULL; returns
     * null for a null list or when nothing matches.
     */
    private static FileInfo getFileInfo(List<FileInfo> list,String flag){
            FileInfo ret=null;
            if(null!=list){
                for(Iterator it=list.iterator();it.hasNext();){
                    FileInfo fileInfo=(FileInfo)it.next();
                    if(fileInfo.getName().indexOf(flag)!=-1){
                        ret=fileInfo;
                        break;
                    }
                }
            }
            return ret;
        }
    /**
     * Lists the archives the server stores for this id. It expects a JSON object whose "ok" array
     * holds name, size and a lasttime parsed with DateHandler.sdf. Any network or parse failure is
     * logged and the entries read so far are returned, possibly none.
     */
    public static List<FileInfo> getPcPrintBakFiles(int id){
        List<FileInfo> list=new ArrayList();
        String url=getEntryUrl()+"getPcPrintBakFiles.do?id="+id;
        String content=HttpUtil.getHttpString(url);
        try{
            JSONObject json=new JSONObject(content);
            JSONArray jsonArray=json.getJSONArray("ok");
            if(jsonArray!=null){
                for(int i=0;i<jsonArray.length();i++){
                    JSONObject jsonObject=jsonArray.getJSONObject(i);
                    Date lasttime=DateHandler.sdf.parse(jsonObject.getString("lasttime"));
                    String name=jsonObject.getString("name");
                    int size=jsonObject.getInt("size");
                    FileInfo fileInfo=new FileInfo();
                    fileInfo.setLasttime(lasttime);
                    fileInfo.setName(name);
                    fileInfo.setSize(size);
                    list.add(fileInfo);
                }
            }else{
                // Reached when "ok" yields null; the server's "error" text is logged and an empty
                // list is returned.
                String error=json.getString("error");
                logger.error("error="+error);
            }
        }catch(Exception e){
            logger.error("content="+content,e);
        }
        return list;
    }
    /**
     * Posts root/<zipFileName> as the multipart field "file"; the id appears only in the log line.
     * Returns JsonUtil.getSuccessOrError of the response, or a message text carrying the exception
     * message when sending fails.
     */
    public static String uploadPcPrintBakFile(int id,String zipFileName){
        String ret=null;
        String url=getEntryUrl()+"uploadPcPrintBakFile.do";
        try{
            HttpPostUtil post=new HttpPostUtil(url);
            File file=new File(AppUtil.rootPath + "/" + zipFileName);
            post.addFileParameter("file", file);
            byte[] results=post.send();
            // The response bytes are decoded with the platform default charset.
            String result=new String(results);
            ret=JsonUtil.getSuccessOrError(result);
        }catch(Exception e){
            ret="出错了："+e.getMessage();
            logger.error(ret,e);
        }
        logger.info("id="+id+" zipFileName="+zipFileName+" ret="+ret);
        return ret;
    }
    /**
     * Fetches one archive of this id into root/down-<zipFileName>, which downloadAndUnzip then
     * opens; on failure it logs and returns false.
     */
    public static boolean downloadPcPrintBakFile(int id,String zipFileName){
        String url=getEntryUrl()+"downloadPcPrintBakFile.do?id="+id;
        url+="&filename="+zipFileName;
        String dest=getDownloadFileName(zipFileName);
        boolean ok=HttpUtil.copyURLToFile(url,dest);
        if(!ok){
            String errorMsg="下载出错，id="+id+",zipFileName"+zipFileName;
            logger.error(errorMsg);
        }
        return ok;
    }
    /**
     * The down- prefix stops a download from overwriting the same-named zip that a backup writes
     * to the root.
     */
    static String getDownloadFileName(String zipFileName){
        return AppUtil.rootPath+File.separator+"down-"+zipFileName;
    }
    /**
     * Unpacks the full archive over the root, then the increment on top only when the server holds
     * a newer one, so the increment's files win. Returns true only when every step succeeded.
     */
    public static boolean restore(int id){
        String zipFileName=getFullFileName(id);
        boolean ok=downloadAndUnzip(id,zipFileName);
        if(ok){
            if(needDownloadInc(id)){
                zipFileName=getIncFileName(id);
                ok=ok && downloadAndUnzip(id,zipFileName);
    }
        }
        // After a restore the live files no longer match the baseline, so backup_full is moved to
        // backup_full-old after any earlier copy there is deleted. The next backupInc then finds
        // no folder and makes a full backup.
        if(ok){
            String backupFullDir=getBackupFullDir();
            String backupFullDirOld=backupFullDir+"-old";
            FileHandler.delFolder(backupFullDirOld);
            FileHandler.moveDir(backupFullDir,backupFullDirOld);
        }
        return ok;
    }
    /**
     * Downloads the archive and unpacks it into the root. Unzipping is skipped when the download
     * fails, and the result is true only if both steps succeeded.
     */
    static boolean downloadAndUnzip(int id,String zipFileName){
        boolean ok=downloadPcPrintBakFile(id,zipFileName);
        if(ok){
            String downloadFileName=getDownloadFileName(zipFileName);
            Zip zip=new Zip(downloadFileName);
            String destDir=AppUtil.rootPath;
            boolean unzipOk=zip.uncompress(destDir,false);
            ok=ok && unzipOk;
        }
        return ok;
    }
    /**
     * Fetches the file list again and returns true only when both archives are listed and the
     * increment's time is strictly later. For example, a full backup at 10:00 and an increment at
     * 09:00 means the increment predates the current full backup and is left out.
     */
    static boolean needDownloadInc(int id){
        boolean need=false;
        List<FileInfo> fileInfoList=getPcPrintBakFiles(id);
        FileInfo fullFileInfo=getFileInfo(fileInfoList,FLAG_FULL);
        FileInfo incFileInfo=getFileInfo(fileInfoList,FLAG_INC);
        if(fullFileInfo!=null && incFileInfo!=null){
            Date incLasttime=incFileInfo.getLasttime();
            Date fullLasttime=fullFileInfo.getLasttime();
            if(incLasttime!=null && fullLasttime!=null){
                need=incLasttime.after(fullLasttime);
            }
        }
        logger.debug("id="+id+" needDownloadInc="+need);
        return need;
    }
    /**
     * Lists every backup stored for a serial as one PcPrintBak per id, with shop, PC name and
     * port; failures are handled as in getPcPrintBakFiles. An id from this list is what restore
     * takes.
     */
    public static List<PcPrintBak> getPcPrintBakList(String sn8){
        List<PcPrintBak> list=new ArrayList();
        String url=getEntryUrl()+"getPcPrintBakList.do?sn="+sn8;
        String content=HttpUtil.getHttpString(url);
        try{
            JSONObject json=new JSONObject(content);
            JSONArray jsonArray=json.getJSONArray("ok");
            if(jsonArray!=null){
                for(int i=0;i<jsonArray.length();i++){
                    JSONObject jsonObject=jsonArray.getJSONObject(i);
                    int id=jsonObject.getInt("id");
                    String sn=jsonObject.getString("sn");
                    String pcname=jsonObject.getString("pcname");
                    String shopname=jsonObject.getString("shopname");
                    String port=jsonObject.getString("port");
                    PcPrintBak pcPrintBak=new PcPrintBak();
                    pcPrintBak.setId(id);
                    pcPrintBak.setSn(sn);
                    pcPrintBak.setPcname(pcname);
                    pcPrintBak.setShopname(shopname);
                    pcPrintBak.setPort(port);
                    list.add(pcPrintBak);
                }
            }else{
                String error=json.getString("error");
                logger.error("error="+error);
            }
        }catch(Exception e){
            logger.error("content="+content,e);
        }
        return list;
    }
    /**
     * Manual checks against the live service that print their results and assert nothing; main
     * runs only the list check.
     */
    static void testGetPcPrintBakID() {
        String sn="26240466";
        String shopname="金的店";
        int id=getPcPrintBakID(sn,shopname);
        System.out.println("sn="+sn+" shopname="+shopname+"id="+id);
        shopname="新的店";
        id=getPcPrintBakID(sn,shopname);
        System.out.println("sn="+sn+" shopname="+shopname+"id="+id);
    }
    static void testGetPcPrintBakList() {
        String sn8="26240466";
        sn8="60603272";
        List<PcPrintBak> list=getPcPrintBakList(sn8);
        System.out.println("sn8="+sn8+" list="+list);
    }
    static void testBackupFull() {
        int id = 14;
        backupFull(id);
    }
    static void testBackupInc() {
        int id = 14;
        backupInc(id);
    }
    static void testGetPcPrintBakFiles() {
        int id = 14;
        List<FileInfo> list=getPcPrintBakFiles(id);
        System.out.println("list="+list);
    }
    static void testUploadPcPrintBakFile() {
        int id = 14;
        String zipFileName = getFullFileName(id);
        String ret=uploadPcPrintBakFile(id,zipFileName);
        System.out.println("uploadPcPrintBakFile="+ret);
    }
    static void testDownloadPcPrintBakFile() {
        int id = 14;
        String zipFileName = "14"+FLAG_FULL;
        boolean ok=downloadPcPrintBakFile(id,zipFileName);
        System.out.println("downloadPcPrintBakFile zipFileName="+zipFileName+",ok="+ok);
    }
    static void testRestore() {
        int id = 14;
        boolean ok=restore(id);
        System.out.println("id="+id+",ok="+ok);
    }
    public static void main(String[] args) {
        testGetPcPrintBakList();
    }
}
