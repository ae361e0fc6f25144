/*
 * Finds gaps in the bill numbers printed today and tracks print messages that never led to a
 * printout. Each write appends a bill number to a per-day file whose first line is the print head
 * plus lb. Reading sorts the numbers and lists those missing between neighbours, packed into lines
 * of about 60 characters. Separately, messages and printed bills collect in shared static lists,
 * and checkUseHAmsg matches them, sending a print only when a message is still unmatched on a
 * second check.
 */
package fenbenia.print.biz;

import fenbenia.bean.InvMain;
import fenbenia.bean.ParamBean;
import fenbenia.print.xls.ExcelPrinter;
import fenbenia.print.xls.XlsPrintServer;
import fenbenia.util.DateHandler;
import fenbenia.util.FileHandler;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

import tloa.msg.Msg;

public class MissPrintHint {
    private static Logger logger = Logger.getLogger(MissPrintHint.class);
    private static ParamBean myparam = ParamBean.getParam();
    /**
     * Messages received but not yet matched to a printed bill; checkUseHAmsg clears them once
     * nothing is outstanding.
     */
    private static List<Msg> listHAmsg=new ArrayList();
    /**
     * Printed bills that messages are matched against; cut to the latest 10 once nothing is
     * outstanding.
     */
    private static List<InvMain> listHAmain=new ArrayList();
    /**
     * Holds getHAMissKey keys of messages found unmatched once. The value is only a marker: a
     * key's presence means the next unmatched check triggers printing.
     */
    private static Map<String,String> mapHAmiss=new HashMap();
    /**
     * Numbers strictly between the two, e.g. 100 and 104 give 101, 102 and 103; null when they are
     * adjacent, equal or out of order.
     */
    private static List<String> getMissList(int billnoPre, int billno) {
        List<String> list = null;
        if ((billno - billnoPre) > 1) {
            list = new ArrayList();
            for (int i = billnoPre + 1; i < billno; i++) {
                list.add(String.valueOf(i));
            }
        }
        return list;
    }
    /**
     * Records billno in today's file for this epid, head and lb, creating the file with its header
     * first. The number is written only when the current date ends with billOptime, so bills dated
     * another day leave no trace.
     */
    public static void write(String epid, String printhead, String lb, int billno, String billOptime) {
        init(epid, printhead, lb);
        String curDate=DateHandler.getCurDate();
        if(StringUtils.endsWithIgnoreCase(curDate, billOptime)){
            List<String> list = new ArrayList();
            list.add(String.valueOf(billno));
            if (!list.isEmpty()) {
                String f = getFile(epid, printhead, lb);
                FileHandler.appendLines(f,list);
            }
        }
    }
    public static void init(String epid, String printhead, String lb) {
        String f = getFile( epid, printhead, lb);
        File file=new File(f);
        if(!file.exists()){
            String content = printhead + lb + FileHandler.getLineSeparator();
            FileHandler.writeContent(f, content);
            logger.debug("f="+f+" content="+content);
        }
    }
    /**
     * One file per epid, head plus lb, and day; the file name carries the hash of printhead+lb,
     * while the text itself is the header line.
     */
    public static String getFile(String epid, String printhead, String lb) {
        String dir = getDir();
        String date = DateHandler.getCurDate();
        return dir + "/printed-" + epid + "-" + (printhead + lb).hashCode() + "-" + date + ".txt";
    }
    /**
     * The print port is part of the folder name, so instances on different ports keep separate
     * records; the folder is created on every call.
     */
    public static String getDir() {
        String dir = ExcelPrinter.getDestDir()+"/missPrintHint"+myparam.print1_port;
        FileHandler.createDir(dir);
        return dir;
    }
    /**
     * For each of today's files that TodayFileFilter accepts, adds the header followed by packed
     * lines of missing numbers; files without gaps add nothing.
     */
    public static List<String> getTodayMissLines() {
        List<String> list = new ArrayList();
        File dir=new File(getDir());
        logger.info("getDir = "+getDir());
        File[] todayFiles = dir.listFiles(new TodayFileFilter());
        for(int i=0;i<todayFiles.length;i++){
            File todayFile=todayFiles[i];
            logger.info("todayFile = "+todayFile.getName());
            List<String> missLines=getMissLines(todayFile);
            if(missLines!=null && !missLines.isEmpty()){
                list.addAll(missLines);
            }
        }
        return list;
    }
    /**
     * Returns the keys of messages currently flagged as unmatched, in HashMap order.
     */
    public static List<String> getHAMissLines() {
        List<String> list = new ArrayList();
        for (Iterator iter = mapHAmiss.keySet().iterator(); iter.hasNext();) {
            String line = (String)iter.next();
            list.add(line);
        }
        return list;
    }
    static List<String> getMissLines(File todayFile) {
        List<String> lines = FileHandler.readLines(todayFile);
        List<Integer> intLines = new ArrayList();
        for(int i=1;i<lines.size();i++){
            String line=lines.get(i);
            if(line!=null && line.trim().length()>0){
                intLines.add(new Integer(line));
            }
        }
        List<String> allMissList = new ArrayList();
        // Sorting is needed because numbers are appended in print order, not number order.
        Collections.sort(intLines,new IntComparator()); //重上到下排列 
        for (int i = 1; i < intLines.size(); i++) {
            Integer billnoPre = intLines.get(i-1);
            Integer billno = intLines.get(i);
            List<String> missList = getMissList(billnoPre.intValue(), billno.intValue());
            if (missList != null && !missList.isEmpty()) {
                allMissList.addAll(missList);
            }
        }
        List<String> missLines = getMultiBillnoLines(allMissList);
        List<String> ret=null;
        if(missLines!=null && !missLines.isEmpty()){
            ret=new ArrayList();
            ret.add(lines.get(0));
            ret.addAll(missLines);
        }
        return ret;
    }
    /**
     * Unlike getTodayMissLines, this packs every line of each file, header included, so the header
     * shares the first packed line with the first numbers.
     */
    public static List<String> getTodayLines() {
        List<String> list = new ArrayList();
        File dir=new File(getDir());
        File[] todayFiles = dir.listFiles(new TodayFileFilter());
        for(int i=0;i<todayFiles.length;i++){
            File todayFile=todayFiles[i];
            List<String> lines=FileHandler.readLines(todayFile);
            List<String> multiLines = getMultiBillnoLines(lines);
            if(multiLines!=null && !multiLines.isEmpty()){
                list.addAll(multiLines);
            }
        }
        return list;
    }
    /**
     * Joins items, each followed by a space, and starts a new line once the current one reaches 60
     * characters; 6-digit numbers take 7 characters each, so nine fit per line (63). A shorter
     * remainder becomes the last line, and null or empty input gives null.
     */
    static List<String> getMultiBillnoLines(List<String> lines){
        List<String> result = null;
        if (lines != null && !lines.isEmpty()) {
            result = new ArrayList();
            String s1 = "";
            for (int i=0;i<lines.size(); i++) {
                String line = lines.get(i);
                s1+=line+" ";
                if (s1.length() >= 60) {
                    result.add(s1);
                    s1 = "";
                } 
            }
            if (s1.length() > 0) {
                result.add(s1);
            }
            logger.debug(" list1=" + result);
            return result;
        }
        return result;
    }
    public static void addListHAmsg(Msg msg){
        listHAmsg.add(msg);
    }
    public static void addListHAmain(InvMain main){
        listHAmain.add(main);
    }
    /**
     * A miss takes two calls to flag. The first unmatched check records the key and the second
     * sets needPrint, while a message matched in between drops its key. E.g. message M with no
     * printed bill is keyed on call 1, then printed and cleared on call 2. Messages are dropped
     * and bills cut only when no key remains, so unmatched ones are rechecked next call.
     */
    public static void checkUseHAmsg(){
        logger.debug("listHAmsg=" + listHAmsg+",listHAmain.size=" + listHAmain.size()+",mapHAmiss="+mapHAmiss);
        boolean needPrint=false;
        for(Iterator<Msg> iter=listHAmsg.iterator();iter.hasNext();){
            Msg msg=iter.next();
            String key=getHAMissKey(msg);
            if(isInListHAmain(msg)){
                mapHAmiss.remove(key);
            }else{
                String val=mapHAmiss.get(key);
                if(val!=null){ //漏打印了，第二次检测时才设置需要物理打印
                    needPrint=true;
                }else{
                    mapHAmiss.put(key,"1");
                }
            }
        }
        if(needPrint){
            new XlsPrintServer("missPrintHintHA").printContent();
            mapHAmiss.clear();
        }
        if(mapHAmiss.isEmpty()){
            listHAmsg.clear();
            int size1=listHAmain.size();
            if(size1>10){
                List<InvMain> list=new ArrayList();
                for(int i=(size1-10);i<size1;i++){
                     list.add(listHAmain.get(i));
                }
                // Keeps the 10 most recent bills, e.g. 15 entries keep indexes 5 to 14.
                listHAmain=list;
            }
        }
    }
    static boolean isInListHAmain(Msg msg){
        boolean ret=false;
        for(Iterator<InvMain> iter=listHAmain.iterator();iter.hasNext();){
            InvMain main=iter.next();
            if(isEqual(msg, main)){
                ret=true;
                break;
            }
        }
        return ret;
    }
    /**
     * All five fields must agree: id, op time, epid, type (compared as text) and print head.
     */
    static boolean isEqual(Msg msg,InvMain main){
        return isEqual(msg.getDetVal("main_id"),main.getId())&&
               isEqual(msg.getDetVal("main_optime"),main.getOptime())&&
               isEqual(msg.getDetVal("main_epid"),main.getEpid())&&
               isEqual(msg.getDetVal("main_type"),String.valueOf(main.getType()))&&
               isEqual(msg.getDetVal("main_printhead"),main.getPrinthead());
    }
    /**
     * A null s1 counts as equal to anything, so a field missing from the message does not block a
     * match; a non-null s1 against a null s2 is unequal.
     */
    static boolean isEqual(String s1,String s2){
        boolean ret=true;
        if(s1!=null && !s1.equals(s2)){
            ret=false;
        }
        return ret;
    }
    /**
     * Builds the key from print head, bill date and batch id; getHAMissLines returns this same
     * text as its lines.
     */
    static String getHAMissKey(Msg msg){
        return msg.getDetVal("main_printhead")
               +" 开单日期:"+msg.getDetVal("main_optime")
               +" 批次:"+msg.getDetVal("main_id");
    }
    static void testWrite(){
        String epid="123";
        String printhead="门店A";
        int billnoPre=100;
        int billno=104;
        billnoPre=104;
        billno=114;
        billnoPre=105;
        billno=104;
        printhead="门店b";
        billnoPre=100;
        billno=104;
    }
    /**
     * Manual checks that print their results; main runs only the missing-number check.
     */
    static void testGetTodayLines(){
        List<String> list=getTodayLines();
        System.out.println(list);
    }
    static void testGetTodayMissLines(){
        List<String> list=getTodayMissLines();
        System.out.println(list);
    }
    public static void main(String[] args) {
        testGetTodayMissLines();
    }
}
