/*
 * Turns one bill's XML into one or more filled Excel files and then post-processes each file on
 * disk. The public entry point is setContentXml, which calls xmlToMap to parse the bill into the
 * shared field main. xmlToMap then regroups, sorts and totals the detail lines and builds the bean
 * map that the template expects. Optional fixed-lines paging splits that map into pages. Each page
 * goes through template transformation, picture and QR stamping, column-width repair, cell merging
 * and negative-number formatting, in that order. Instance fields carry state between these steps,
 * so each step depends on main and isSizehead having been set by the earlier ones.
 */
package fenbenia.print.xls;

import fenbenia.bean.DetSortByBrand;
import fenbenia.bean.DetSortByCode;
import fenbenia.bean.DetSortByLocation;
import fenbenia.bean.InvDet;
import fenbenia.bean.InvDetGroup;
import fenbenia.bean.InvMain;
import fenbenia.bean.ParamBean;
import fenbenia.print.biz.ClientSig;
import fenbenia.print.biz.MissPrintHint;
import fenbenia.print.gp.QRCodeUtils;
import fenbenia.util.AppUtil;
import fenbenia.util.ArithUtil;
import fenbenia.util.DateHandler;
import fenbenia.util.FileHandler;
import fenbenia.util.HttpUtil;
import fenbenia.util.PropUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.sf.jxls.transformer.XLSTransformer;

import org.apache.log4j.Logger;
import org.json.JSONObject;

/**
 * Each instance handles one bill; main, isSizehead, printnum and xlsFileNames are filled while
 * setContentXml runs and are read back afterwards through the getters.
 */
public class ExcelPrinter {
	public final static Logger logger = Logger.getLogger(ExcelPrinter.class);
	
	/**
	 * Static, so every instance writes into the same directory; setDestDir can replace it for all
	 * of them.
	 */
	static String destDir = AppUtil.getTempDir();
	private final static long remainSeconds = 2592000L;
	/**
	 * Parameters are captured when the instance is built; later changes to the shared ParamBean
	 * are seen only through this reference.
	 */
	ParamBean myparam = ParamBean.getParam();
	List<String> xlsFileNames;
	/**
	 * Stays 1 unless the bill carries a non-empty print count.
	 */
	int printnum = 1;
	/**
	 * 410 matches no case in getTemplate's switch, so by default no template-name suffix is added.
	 */
	int paperId = 410;
	boolean isSizehead = false;
	InvMain main;
	/**
	 * Set only near the end of xmlToMap's main try block; if an earlier step throws, it stays null
	 * and convertXLS does no grouping.
	 */
	String[] groupCollections;
	
	static{
		// Runs once, when the class is loaded, against the initial destDir value; a later
		// setDestDir call does not trigger another clean-up.
		ExcelPrinter.delExpiredFiles();
	}
	
	public void setContentXml(String contentXml) {
		// A null result means the bean map could not be built, and nothing is written.
		Map beanParams = xmlToMap(contentXml);
		if(beanParams == null){
			logger.error("业务xml没能成功转bean，直接返回");
			return;
		}
		List<Map> list = new ArrayList<Map>();
		String fix_lines = PropUtils.getProperty("config.properties","fix_lines");
		// The property is parsed as a double and truncated, so a value such as "10.0" is accepted
		// as 10.
		int fixLines = (int)Double.parseDouble(fix_lines);
		// Runs after xmlToMap, so returns are moved ahead of deliveries before the details are
		// split into pages.
		thjhDetAdjust();	
		if(fixLines > 0){
			// Each page becomes its own map in list, and each map produces its own file.
			setFixLinesList(beanParams, fixLines, list);
		}else{
			list.add(beanParams);
		}
		int i = 0;
		for (Map params : list) {
			i++;
			// The page counter i is part of the name, which keeps files from the same call
			// distinct even when they share a millisecond.
			String destFileName = getDestFileName(main.getId(),i);
			convertXLS(params, destFileName);
			printClientSig(destFileName);
			// Receives the unpaged beanParams because only that map holds the merged size header
			// under "cmb".
			fixSizeheadBug(beanParams,destFileName);
			mergeRegion(destFileName);
			formatThNum(destFileName);
		}	
	}
	
	public void setPaperId(int paperId){
		this.paperId = paperId;
	}
	
	public Map xmlToMap(String contentXml){
		Map beanParams = null;
		try {
			// If conversion throws, main keeps its previous value, which is null on a fresh
			// instance.
			main = AppUtil.convertBean(contentXml);
			MissPrintHint.addListHAmain(main);
		} catch (Exception e) {
			logger.error(e.getMessage(),e);
		}
		
		setIsSizehead(contentXml);
		// Placed outside the try blocks, so its RuntimeException propagates out of setContentXml
		// instead of being logged.
		checkPaperId();

		try {
			convertPrintfooterCR();
			// A blank or missing print count leaves printnum at its current value.
			if(null != main.getPrintnum() && main.getPrintnum().length() > 0){
				printnum = Integer.parseInt(main.getPrintnum().trim());
			}		
			beanParams = new HashMap();	
			if(isSizehead){
				// Fills "cmb", "cmhj" and "detList" in beanParams; these keys exist only for
				// size-header templates.
				sizehead(contentXml, beanParams);			
			}
			// The colour grouping and size grouping read main.getDetails() before detSort reorders
			// it, so their lists follow the original line order.
			colorGroupNum();
			sizeGroupNum();
			// Must run while main holds the current bill id, because it compares that id with the
			// one stored on disk.
			setMissHint();
			detSort();
			beanParams.put("z",main);
			// These collection paths are grouped by XLSTransformer in the transform. They must
			// name properties reachable from the "z" bean.
			groupCollections = new String[]{"z.mx","z.zh","z.hx","z.fkmx"};
		} catch (Exception e) {
			// Any failure here is only logged, so the returned map can lack "z" or the size-header
			// keys.
			logger.error(e.getMessage(),e);
		}	
		int notCheckTotal = ParamBean.getParam().not_check_total;
		return beanParams;
	}
	
	void sizehead(String contentXml,Map beanParams) throws Exception{
		// Builds a cross-tab where each row is a style and colour and each column is a size
		// position shared across size groups.
		List<InvDet> detList = AppUtil.getDetList(main);
		List<String> list_sizenames = new ArrayList<String>();		//尺码名称,原始的，如22-28
		Map<String,Integer> map_sizeorder = new HashMap<String,Integer>();
		AppUtil.setList_sizenames(contentXml,list_sizenames,main);		//给list_sizenames赋值
		// Also fills map_sizeorder, which maps "groupId-sizename" to a column index; mergeDetList
		// uses it to place quantities.
		List<String> cmbList = cmb(detList,main.getMaxsize(),list_sizenames,map_sizeorder);
		beanParams.put("cmb", cmbList);
		
		logger.info("map_sizeorder="+map_sizeorder);
		// For sales size-header bills the rows are not merged and keep their existing size arrays.
		if(! main.isSalesSizehead()){
			mergeDetList(detList,main.getMaxsize(),map_sizeorder);	//合并相同款颜色项
		}	
		List<InvDet> detList2 = main.getDetails();
		beanParams.put("detList",detList2);
		// Must come after merging, because it turns each row's numeric size array into the display
		// strings and computes the column totals.
		cmhj(detList2);
		beanParams.put("cmhj",main.getSizeNumList());
		
		if(main.isSizeheadGroup()){
			sizeheadGroup(detList2);
		}
		
		// Can overwrite the "cmb", "cmhj" and "detList" entries set just above, once empty size
		// columns are dropped.
		sizeheadNumGt0(cmbList,detList2,beanParams);
		
		setYscmgs(cmbList,detList2);
	}
	
	void setYscmgs(List<String> cmbList, List<InvDet> detList){
		// Counts every non-empty size cell across all rows. For example, two rows with cells
		// ["2","","1"] and ["","","4"] give 3.
		int yscmgs = 0;
		for (InvDet det : detList) {
			String color = det.getColor();
			List<String> sizeNumList = det.getSizeNumList();
			for (String sizeNum : sizeNumList) {
				if(! "".equals(sizeNum)){
					yscmgs ++;
				}
			}
		}
		logger.info("yscmgs="+yscmgs);
		main.setYscmgs(yscmgs);
	}
	
	void sizeheadGroup(List<InvDet> detList) throws Exception{
		// Groups are filled one row at a time and only then finalised, so handleGroupList sees the
		// complete membership.
		for (InvDet det : detList) {
			main.addDetToGroup(det);
		}
		main.handleGroupList();
		logger.debug("group_main2="+main);
	}
	
	void sizeheadNumGt0(List<String> cmbList,List<InvDet> detList2,Map beanParams){
		// Column pruning is on unless the parameter is exactly "no", case-insensitive.
		if("no".equalsIgnoreCase(myparam.sizehead_numgt0)){
			logger.debug("sizehead_numgt0=no,return now");
			return;
		}
		List<String> sizeNumList = main.getSizeNumList();
		List<String> cmb = new ArrayList<String>();
		List<String> cmhj = new ArrayList<String>();
		for (InvDet det : detList2) {
			// Each row's display list is rebuilt from scratch below so that it lines up with the
			// kept columns only.
			det.setSizeNumList(new ArrayList<String>());
		}
		for (int i = 0; i < sizeNumList.size(); i++) {
			String sizeNum = sizeNumList.get(i);
			// A column is dropped when its total string is empty. For example, totals ["3","","5"]
			// keep columns 0 and 2, and each row gets just those two cells.
			if("".equals(sizeNum)){
				continue;
			}
			cmhj.add(sizeNum);
			cmb.add(cmbList.get(i));
			for (InvDet det : detList2) {
				Double[] sizeNums = det.getSizeNums();
				Double d = null;
				// A missing array or a short array is treated as an empty cell instead of being
				// indexed.
				if(sizeNums != null && i < sizeNums.length){
					d = sizeNums[i];
				}
				if(d == null || d == 0){
					det.addSizeNum("");
				}else{
					det.addSizeNum(DateHandler.df.format(d));
				}
			}
			
			if(main.isSizeheadGroup()){
				for (InvDetGroup detGroup : main.getGroupList()) {
					// Each group copies its header entry for kept column i into a temporary list;
					// setCmbWithTemp later swaps that list in.
					detGroup.copyCmbToTemp(i);
				}
			}
		}
		// When no column survives, one placeholder column titled "尺码" (size) with blank cells is
		// added so the template still has a column to fill.
		if(cmhj.isEmpty() && cmb.isEmpty()){
			cmb.add("尺码");
			cmhj.add("");
			for (InvDet det : detList2) {
				det.addSizeNum("");
			}
			if(main.isSizeheadGroup()){
				for (InvDetGroup detGroup : main.getGroupList()) {
					detGroup.initTemp1emptyString();
				}
			}
		}
		main.setSizeNumList(cmhj);
		if(main.isSizeheadGroup()){
			for (InvDetGroup detGroup : main.getGroupList()) {
				detGroup.setCmbWithTemp();
			}
		}
		beanParams.put("cmb", cmb);
		beanParams.put("cmhj", cmhj);
		beanParams.put("detList",detList2);
		
	}
	
	//合并尺码组的尺码名称
	List<String> cmb(List<InvDet> detList,int maxsize,List<String> list_sizenames,Map<String,Integer> map_sizeorder){
		// Builds one header string per column by joining the size names from every group with line
		// breaks. For example, groups "S,M,L" and "28,30" with maxsize 3 give "S\n28", "M\n30" and
		// "L\n".
		List<String> list_size_concat = new ArrayList<String>();
		List<InvDetGroup> groupList = main.getGroupList();
		for (InvDetGroup detGroup : groupList) {
			String groupId = detGroup.getGroupId();
			list_sizenames = detGroup.getCmb();
			String sizenames = detGroup.getSizenames();
			// A group with an empty size list adds no column and no order entries.
			if(sizenames.length() > 0){
				String[] arr_sizename = sizenames.split(",");
				for (int i = 0; i < maxsize; i++) {
					String sizename = "";
					// Positions past a group's own size count add an empty line, which keeps every
					// column aligned across groups.
					if(i >= arr_sizename.length){
						sizename = "";
					}else{
						sizename = arr_sizename[i];
						map_sizeorder.put(groupId + "-" + sizename, i);
					}
					if(list_size_concat.size() > i){
						list_size_concat.set(i, list_size_concat.get(i) + "\n" + sizename);
					}else{
						list_size_concat.add(sizename);
					}
				}
			}
		}
		
		// Resets the bill's column totals to maxsize empty slots before cmhj adds to them.
		main.setSizeNums(new Double[maxsize]);
		return list_size_concat;
	}
	
	//按款号+名称+颜色合并数量
	void mergeDetList(List<InvDet> detList,int maxsize,Map<String,Integer> map_sizeorder) throws Exception{
		// Lines with the same style, name and colour collapse into one row that holds one quantity
		// per size column; idx numbers the merged rows from 1 in first-seen order.
		Map<String,InvDet> mergeMap = new HashMap<String,InvDet>();
		List<InvDet> detList2 = new ArrayList<InvDet>();
		Integer order1 = 0;
		for (int i = 0; i < detList.size(); i++) {
			InvDet det = detList.get(i);
			if(det.getDiscount() == 0){
				// A zero discount is read as 1, both to avoid dividing by zero on the next line
				// and to mean no discount.
				det.setDiscount(1);
			}
			if(det.getStdprice1() == 0){
				// Derives the list price from the sold price. For example, price 80 at discount
				// 0.8 gives 100.
				det.setStdprice1(det.getPrice() / det.getDiscount());
			}
			InvDet det2 = mergeMap.get(det.getCodeNameColor());
			if(det2 == null){
				// The first line of a key is cloned, and the clone's total and size array are
				// reset so that every line, including the first, is added through the same path
				// below.
				det2 = (InvDet)det.clone();
				det2.setTotal(0);
				det2.setIdx(++order1);
				det2.setSizeNums(new Double[maxsize]);
				detList2.add(det2);
				mergeMap.put(det.getCodeNameColor(), det2);
			}else{
				det2.setNum(det2.getNum() + det.getNum());
			}	
			det2.mergeRem(det);
			updateTotalForSizehead(det2,det);
			// Looks up the column for this line's size within its own size group, using the keys
			// that cmb built.
			Integer order = map_sizeorder.get(det.getSizegid() + "-" + det.getSize());
			det2.addSizeNums(order, det.getNum());
		}
		main.setDetails(detList2);
		// Merging replaced the detail list, so the return/delivery order is applied again to the
		// merged rows.
		thjhDetAdjust();
	}
	
	void updateTotalForSizehead(InvDet det2,InvDet det){
		// Each source line's amount is added to the merged row's total, and totalsmall is kept
		// equal to it.
		double det2Totalsum = det2.getTotal();
		double detTotalsum = 0;
		// Uses price times quantity when the line has no stored amount or when the version check
		// applies, and gift rows then add 0. Otherwise the stored amount is used. For example,
		// price 50 and quantity 2 add 100.
		if(det.getTotalsmall() == 0 || AppUtil.isVer84583(main)){
			if(! det2.isGifts()){
				detTotalsum = ArithUtil.mul(det.getPrice(),det.getNum());
			}
		}else{
			detTotalsum = det.getTotalsmall();
		}
		det2.setTotal(ArithUtil.add(det2Totalsum, detTotalsum));
		det2.setTotalsmall(det2.getTotal());
	}
	
	void cmhj(List<InvDet> detList) throws Exception{
		boolean hasTotalsmall = false;
		double totalsum = 0;
		for (InvDet det : detList) {
			Double[] sizeNums = det.getSizeNums();
			for (int i = 0; i < sizeNums.length; i++) {
				Double d = sizeNums[i];
				// Values within 1e-6 of zero count as empty, so floating leftovers such as 1e-9
				// print as blank cells and are not added to column totals.
				if(d == null || Math.abs(d) < 1e-6){
					det.addSizeNum("");
				}else{
					det.addSizeNum(DateHandler.df.format(d));
					main.addSizeNums(i,d);
				}
			}
			// For sales size-header bills the stored line amount replaces the computed total,
			// unless the version check applies.
			if(main.isSalesSizehead() && ! AppUtil.isVer84583(main)){
				det.setTotal(det.getTotalsmall());
			}
			totalsum = totalsum + det.getTotal();	
			if(det.getTotalsmall() != 0 && ! AppUtil.isVer84583(main)){
				hasTotalsmall = true;
			}
		}
		
		main.setTotalsum(totalsum);
		// The whole-order discount is applied only when it is not 0 or 1 and no line carries its
		// own stored amount. For example, a sum of 1000 at 0.9 becomes 900.
		if(main.getMaindiscount() != 0 && main.getMaindiscount() != 1 && ! hasTotalsmall){
			main.setTotalsum(ArithUtil.mul(totalsum, main.getMaindiscount()));
		}
		
		List<String> fininfoList = main.getFininfoList();
		if(fininfoList != null && fininfoList.size() > 0){
			// The first financial info line is replaced with the size-header total.
			fininfoList.set(0, "本单额:" + main.getTotalsumForSizehead() + "元");
		}
		
		Double[] sizeNums = main.getSizeNums();
		for (int i = 0; i < sizeNums.length; i++) {
			Double d = sizeNums[i];
			// Only a null column total prints blank; a zero that was added prints as a number.
			if(d == null){
				main.addSizeNum("");
			}else{
				main.addSizeNum(DateHandler.df.format(d));
			}
		}
		int expectLength = sizeNums.length;
		for (InvDet det : detList) {
			List<String> sizeNumList = det.getSizeNumList();
			// Pads every row's display list to the column count so that all rows have the same
			// number of cells.
			int needAdd = expectLength - sizeNumList.size();
			for (int i = 0; i < needAdd; i++) {
				det.addSizeNum("");						
			}
		}
	}
	
	void convertPrintfooterCR(){
		// Replaces each full-width semicolon in the footer with a line feed (char 10). For
		// example, "a；b；c" becomes "a\nb\nc".
		char LF = 10;
		if(main != null){
			String printFooter = main.getPrintfooter();
			if(printFooter != null){
				String[] parts = printFooter.split("；");
				StringBuilder sb = new StringBuilder(parts[0]);
				for (int i = 1; i < parts.length; i++) {
					sb.append(LF);
					sb.append(parts[i]);
				}
				printFooter = sb.toString();
				logger.info(printFooter);
				main.setPrintfooter(printFooter);
			}
		}
	}
	
	//自定义模板
	String getTemplate(int type){
		// The suffix depends on the paper id, where each 4xx id and its 7xx counterpart map to the
		// same name, and on whether the size-header layout is used.
		String subDir = PropUtils.getProperty("config.properties","custom_modefile");
		//按纸张类型确定模板名后缀：折扣、尺码表头、童装等
		String f2 = "";
		switch(paperId){
		case 420:
		case 720:
			f2 = "(折扣)";
			break;
		case 430:	
		case 730:	
			f2 = isSizehead ? "(尺码表头)" : "(颜色尺码)";
			break;
		case 440:	
		case 740:	
			f2 = isSizehead ? "(尺码表头折扣)" : "(颜色尺码折扣)";
			break;	
		case 450:
		case 750:
			f2 = isSizehead ? "(童装尺码表头)" : "(童装)";
			break;
		case 455:
		case 755:
			f2 = isSizehead ? "(童装折扣尺码表头)" : "(童装折扣)";
			break;
		case 460:
		case 760:
			f2 = "(整单折扣)";
			break;			
		case 465:
		case 765:
			f2 = isSizehead ? "(尺码表头整单折扣)" : "(颜色尺码整单折扣)";
			break;
		case 470:	
		case 770:	
			f2 = isSizehead ? "(童装整单折扣尺码表头)" : "(童装整单折扣)";
			break;	
		}
		// Type 25 uses only the plain colour-size or size-header suffix, and only for colour-size
		// paper ids; every other paper id gets no suffix.
		if(type == 25){
			switch(paperId){
			case 430:
	        case 440:
	        case 450:	
	        case 465:
	        case 470:
	        case 730:
	        case 740:	
	        case 750:
	        case 765:	
	        case 770:	
	        	f2 = isSizehead ? "(尺码表头)" : "(颜色尺码)";
				break;		
			default:
				f2 = "";
			}
		}
		if(type == 55){
			f2 = "";
		}
		
		String template = null;
		// Search order is: custom folder with the bill category name, custom folder with the
		// generic sales-bill name, then the same two names in the "common" folder. The first file
		// that exists wins, and null is returned if none exists.
		boolean distinctTypeName = true;
		String tpl = getTemplate(subDir,f2,type,distinctTypeName);
		if(fileExists(tpl)){
			template = tpl;
		}else{
			distinctTypeName = false;
			tpl = getTemplate(subDir,f2,type,distinctTypeName);
			if(fileExists(tpl)){
				template = tpl;
			}else{
				subDir = "common";
				distinctTypeName = true;
				tpl = getTemplate(subDir,f2,type,distinctTypeName);
				if(fileExists(tpl)){
					template = tpl;
				}else{
					distinctTypeName = false;
					tpl = getTemplate(subDir,f2,type,distinctTypeName);
					if(fileExists(tpl)){
						template = tpl;
					}else{
						logger.error("在xls/" + PropUtils.getProperty("config.properties","custom_modefile") + ", xls/common 目录中均未找到模板，请创建相应模板");
					}
				}
			}
		}
		logger.info("自定义模板=" + template);
		return template;
	}
	
	private String getTemplate(String subDir,String f2,int type,boolean distinctTypeName){
		String f = null;
		// Types 25, 51 and 1197 have fixed names, and 51 and 1197 ignore the suffix; for all three
		// distinctTypeName has no effect, so both lookups in a folder try the same path.
		switch(type){
		case 25:
			f = "调拨单" + f2;
			break;
		case 51:
			f = "充值单";
			break;
		case 1197:
			f = "交班表";
			break;
		default:	
			// Other types use the bill category name from main, or the generic sales-bill name
			// "销售单", followed by the suffix.
			f = distinctTypeName ? (main.getLb() + f2) : ("销售单" + f2); 
		}
		
		String template = AppUtil.rootPath + "/xls/" + subDir + "/" + f + ".xls";	
		logger.debug("template=" + template);
		return template;
	}
	
	private boolean fileExists(String f){
		File file = new File(f);
		return file.exists();
	}
	
	String getDestFileName(String id,int i){
		// The millisecond time keeps file names from repeated calls apart, and the bill id is
		// embedded for tracing.
		long nowTime = new Date().getTime();
		return destDir + "/" + i + "-" + nowTime + "id" + id + ".xls";
	}
	
	static void delExpiredFiles(){
		try{
			long nowTime = new Date().getTime();
			//删除过期文件
			File dd = new File(destDir);
			if(dd.exists()){
				File[] files = dd.listFiles();
				// Only plain files are checked; subdirectories are neither deleted nor entered.
				for (File f : files) {
					if(f.isFile()){
						long last = f.lastModified();
						// Age is measured from the last-modified time, in milliseconds.
						if(nowTime - last > 2592000000L){
							f.delete();
						}
					}						
				}
			}else{
				// When the directory does not exist it is created here; mkdir creates only the
				// last level, so the parent must already exist.
				dd.mkdir();	
			}
			long nowTime2 = new Date().getTime();
			logger.info("success in " + (nowTime2 - nowTime) + " ms");
		}catch(Exception e){
			logger.error(e.getMessage(),e);
		}		
	}
	
	static void setDestDir(){
		// A non-empty temp_dir parameter replaces the static directory for all instances;
		// otherwise the directory is unchanged.
		String temp_dir = ParamBean.getParam().temp_dir;
		logger.debug("temp_dir=" + temp_dir);
		if(temp_dir != null && temp_dir.length() > 0){
			logger.info("新临时目录=" + temp_dir);
			destDir = temp_dir;
		}
		logger.debug("destDir=" + destDir);	
	}
	
	void convertXLS(Map beanParams,String destFileName){ 
		int type = 0;
		// With no parsed bill, type 0 falls to the default template naming.
		if(main != null){
			type = main.getType();
		}
		String template = this.getTemplate(type);
		try{		
	        XLSTransformer transformer = new XLSTransformer();
	        if(groupCollections != null){
	        	for(int i=0;i<groupCollections.length;i++){
	    			// Each listed collection path is grouped during the transform, as noted where
	    			// the paths are set.
	    			transformer.groupCollection(groupCollections[i]);
	        	}
	        }
	        transformer.transformXLS(template, beanParams, destFileName);
	        // The file is recorded only when the transform does not throw, so callers see only
	        // files that were produced.
	        addXlsFileNames(destFileName);
		}catch(Exception e){
			logger.error("convertXLS:" + e.getMessage(),e);
		}
	}
	
	public void addXlsFileNames(String xlsFileName){
		// Created on first use, so getXlsFileNames returns null if no file was produced.
		if(xlsFileNames == null){
			xlsFileNames = new ArrayList<String>();
		}
		xlsFileNames.add(xlsFileName);
	}
	
	public List<String> getXlsFileNames() {
		return xlsFileNames;
	}	
	
	public int getPrintnum() {
		return printnum;
	}
	
	/** 
	* 行数固定
	* @param beanParams
	* @param fixLines
	* @param list    
	*/ 
	private void setFixLinesList(Map beanParams,int fixLines,List<Map> list){
		// Splits the detail rows into pages of fixLines rows, padding the last page with blank
		// rows. Each page gets its own cloned bill with page number dhym and page count dhyz. For
		// example, 7 rows with fixLines 3 give pages [0,3), [3,6) and [6,7) plus 2 blanks, all
		// with dhyz 3.
		if(beanParams == null || fixLines == 0 || list == null){
			logger.error("非法输入,直接返回 beanParams=" + beanParams + " fixLines=" + fixLines + " list=" + list);
			return;
		}		
		InvMain invMain = (InvMain)beanParams.get("z");
		int lines = invMain.getDetails().size();
		// The loop runs lines/fixLines + 1 times, so when lines is an exact multiple the last pass
		// finds no rows and is skipped by the check below (see main at the end).
		for(int i = 0; i <= lines/fixLines; i++){
			List<InvDet> newDets = new ArrayList<InvDet>();
			List<InvDet> dets = invMain.getDetails();
			int max = lines > (i + 1) * fixLines ? ((i + 1) * fixLines) : lines;
			int sizeNumsLength = 0;
			for(int j = i * fixLines; j < max; j++){
				InvDet invDet = dets.get(j);
				if(sizeNumsLength == 0 && invDet.getSizeNums() != null){
					sizeNumsLength = invDet.getSizeNums().length;
				}
				newDets.add(invDet);
			}
			// In size-header mode, blank rows take the bill's column count so their cells line up
			// with the header.
			if(isSizehead && invMain.getSizeNums() != null){
				sizeNumsLength = invMain.getSizeNums().length;
			}
			// A bill with no rows still yields one page of fixLines blank rows; its page count
			// computes to 0.
			if(newDets.size() > 0 || (newDets.size() == 0 && lines == 0)){
				for (int k = newDets.size(); k < fixLines; k++) {
					InvDet invDet = new InvDet();
					if(isSizehead){
						invDet.initSizeNums(sizeNumsLength);
					}
					newDets.add(invDet);
				}
				InvMain invMain2 = (InvMain)invMain.clone();
				if(invMain2 != null){
					invMain2.setDetails(newDets);
					invMain2.setDhym(i+1);
					invMain2.setDhyz((int)Math.ceil(lines * 1.0 / fixLines));	
					logger.debug("lines=" + lines + ",fixLines=" + fixLines + ",dhyz=" + invMain2.getDhyz());
					Map params = new HashMap();
					params.put("z", invMain2);	
					if(isSizehead){
						//拷贝表头数据
						params.put("cmb",beanParams.get("cmb"));	//尺码名称
						params.put("cmhj",beanParams.get("cmhj"));	//尺码总计
						params.put("detList",invMain2.getDetails());
					}
					list.add(params);					
				}else{
					logger.error("预期外错误：invMain2 = null");
				}
			}
		}
	}
	
	//打印客户签名，扫码入库码	
	void printClientSig(String xlsIn){
		// Stamping runs only when the parameter is exactly "1".
		String printClientSig =  myparam.print_clientsig;
		if(! "1".equals(printClientSig)){
			logger.info("如果需要打印客户签名等，请修改 高级设置-->客户签名及二维码参数 是否打印：是");
			return;
		}
	
		// Pictures are written back into the same file that was generated.
		String xlsOut = xlsIn;
		String serverurl = main.getServerurl();
		String epid = main.getEpid();
		List<ExcelPicTag> tags = new ArrayList<ExcelPicTag>();
		try{	
			// Signature and seller pictures need a server URL; if that block fails, the error is
			// logged and the QR and fixed-picture tags below are still added.
			if(serverurl != null && ! serverurl.isEmpty()){
				ClientSig.downloadCache(serverurl,epid);
				// Downloaded pictures are looked up under a fixed per-epid folder, with the
				// signature named after the client.
				String picDir = "c:/temp/clientsig/" + epid + "/";
				String pic = picDir + main.getClientname() + ".jpg";
				addTag(tags,"客户签名",pic);				

				pic = getSellerPic(picDir);
				addTag(tags,"商家二维码",pic);
			}else{
				logger.info("serverurl=" + serverurl);
			}			
		}catch(Exception e){
			logger.error("打印客户签名出错，serverurl=" + serverurl + " epid=" + epid,e);
		}		
		
		try{	
			// A fixed QR image tag is always added, with a relative file name.
			addTag(tags,"商陆宝二维码","slb-qrcode.png");
			//扫码入库二维码
			String pic = getQRCodeInPic();	
			addTag(tags,"扫码入库",pic);
			//跟包二维码
			String packageQrCode = getPackageCodeInPic();								
			addTag(tags,"跟包码",packageQrCode);

			this.addPicTags(tags);

			ExcelPic excelPic = new ExcelPic(tags,xlsIn,xlsOut);
			excelPic.replace(true);		
		}catch(Exception e){
			logger.error("扫码入库出错，epid=" + epid,e);
		}		
	}
	
	/**
	 * Optional pictures from the program's pic folder are added only when a file named after the
	 * tag exists.
	 */
	void addPicTags(List<ExcelPicTag> tags){
		String[] tagNames = {"图一","图二","图三","pic1","pic2","pic3"};
		for(int i=0;i<tagNames.length;i++){
			String picDir = AppUtil.rootPath + "/pic/";
			String pic = picDir + tagNames[i] + ".jpg";
			if(fileExists(pic)){
				addTag(tags,tagNames[i],pic);
			}
		}	
	}
		
	private String getSellerPic(String picDir){
		String staffcode = myparam.uni2dcode_staffcode;
		String picFlag = "(" + staffcode + ")";
		String pic = picDir;
		// With a staff code, the first file whose name contains that code in parentheses is used.
		// If no name matches, the returned path is the folder itself.
		if(staffcode != null && staffcode.length() > 0){
			File dir = new File(picDir);
			String[] names = dir.list();
			for(int i = 0; i < names.length; i++) {
			      String f = names[i];
			      if(f.indexOf(picFlag) != -1){
			    	  pic = pic + f; 
			    	  break;
			      }
			}	
		}else{
			pic = pic + main.getSellername() + ".jpg";
		}		
		logger.info("商家二维码=" + pic);
		return pic;
	}
	
	private String getQRCodeInPic(){
		// The timestamp in the file name gives each generated QR image its own file in the temp
		// directory.
		String pic = AppUtil.getTempDir() + "/QRCodeIn" + System.currentTimeMillis() + ".jpg";
		String qrcodeStr = "";
		
		String link2ticket = PropUtils.getProperty("config.properties","bill_qrcode_link2ticket");
		if("1".equals(link2ticket)){
	        String baseUrl = PropUtils.getProperty("config.properties","bill_qrcode_baseurl");
	        // "STATE" in the configured URL is replaced with sn, epid and bill id joined by
	        // underscores.
	        baseUrl = baseUrl.replace("STATE",main.getSn() + "_" + main.getEpid() + "_" + main.getMainid());
	        
	        Map<String,String> params = new HashMap<String,String>();
	        params.put("orgUrl", baseUrl);
	
	        //生成短链接
	        String apiUrl = "https://shorturl.example/bzh/api.do?apiKey=ec-su-genShortUrl";
	        // The long URL is posted to a URL-shortening service, and the short link is read from
	        // data.val in the JSON reply; a request or parse failure propagates to printClientSig.
	        String retData = HttpUtil.doPost(apiUrl,params);
	        JSONObject json = new JSONObject(retData);
	        JSONObject data = json.getJSONObject("data");
	        baseUrl = data.getString("val");
	        qrcodeStr = qrcodeStr + baseUrl + "?";
		}
        
        // Without the short link the QR text is only the query part. For example, sn S1, epid E
        // and bill 9 give "sn=S1&epid=E&billid=9".
        qrcodeStr = qrcodeStr + "sn=" + main.getSn() + "&epid=" + main.getEpid() + "&billid=" + main.getMainid();
        logger.info("扫码入库 qrcodeStr=" + qrcodeStr + ",pic=" + pic);
        try {
            QRCodeUtils.qrCodeEncode(qrcodeStr,new File(pic));
        } catch (IOException ex) {
            // Encoding failure is only logged, and the path is returned even if no image was
            // written.
            logger.error("error create qrcode pic",ex);
        }
        return pic;
	}
	
	private String getPackageCodeInPic(){
		String pic = AppUtil.getTempDir() + "/QRCodePackage" + System.currentTimeMillis() + ".jpg";
		String qrcodeStr = PropUtils.getProperty("config.properties", "package_qrcode_template");
		// Every "BILLID" in the configured template is replaced with the bill id.
		qrcodeStr = qrcodeStr.replaceAll("BILLID",main.getMainid()); 
		logger.info("扫码入库 qrcodeStr=" + qrcodeStr + ",pic=" + pic);
		try {
		    QRCodeUtils.qrCodeEncode(qrcodeStr,new File(pic));
		} catch (IOException ex) {
		    logger.error("error create qrcode pic",ex);
		}
		return pic;
	}
	
	private void addTag(List<ExcelPicTag> tags,String tagName,String picName){
		ExcelPicTag tag = new ExcelPicTag(tagName);
		tag.setPic(picName);
		tags.add(tag);
	}
	
	private void fixSizeheadBug(Map beanParams,String xlsIn){
		if(! isSizehead){
			return;
		}
		try {		
			//获取默认宽度
			String template = this.getTemplate(main.getType());
			// Reads the default widths of the template's size-column cells, counted from an offset
			// of 3.
			String tag = "sizeNumList";
			int colOffset = 3;
			Map map = PoiUtil.getColWidths(template,tag,colOffset);
			//新的列宽
			ArrayList cmbList = (ArrayList)beanParams.get("cmb");
			// The second offset is the header column count minus 3. For example, 8 header columns
			// give 5.
			colOffset = cmbList.size() - 3;
			PoiUtil.colsSetWidthAndDelEmpty(xlsIn,map,colOffset);
		}catch(Exception e){
			logger.error(e.getMessage(),e);
		}
	}
	
	String getBillnoFile(String epid,String printhead){
		// One marker file per epid and print header; the header's hash code keeps the file name
		// short, and a negative hash puts a second "-" in the name.
		return destDir + "/" + epid + "-" + printhead.hashCode() + ".txt";
	}
	
	int getBillnoPre(String epid,String printhead){
		// Returns 0 when the file is missing, empty or unreadable as an integer, and an unreadable
		// file is deleted.
		int billnoPre = 0;
		String f = getBillnoFile(epid,printhead);
		File file = new File(f);
		if(file.exists()){
			String s = FileHandler.readContent(f);
			if(! "".equals(s)){
				try{
					billnoPre = Integer.parseInt(s);
				}catch(Exception e){
					logger.error("s=" + s + ",error conv to integer,delete file=" + f);
					file.delete();
				}
			}
		}	
		return billnoPre;
	}
	
	void writeBillno(String epid,String printhead,String billno){
		String f = getBillnoFile(epid,printhead);
		FileHandler.writeContent(f,billno);
	}

	void setMissHint(){
		String epid = main.getEpid();
		String printhead = main.getPrinthead();
		int type = main.getType();
		String lb = main.getLb();
		String mainId = main.getId();
		// Bills without an id skip both the check and the update of the stored id.
		if(mainId == null || mainId.length() == 0){
			return;
		}
		String billOptime = main.getOptime();
		int billnoPre = getBillnoPre(epid,printhead);
		// The id must be an integer; otherwise the exception ends xmlToMap's remaining steps.
		int billno = Integer.parseInt(mainId);
		// A hint is set only when ids skip forward by more than one. For example, 100 then 103
		// warns, 100 then 101 does not, and a lower id never warns.
		if(billnoPre > 0 && billno - billnoPre > 1){
			String hint = "本次打印批次号为" + billno + ",上次为" + billnoPre + ",请确认是否有漏打!";
			main.setMissPrintHint(hint);
		}
		MissPrintHint.write(epid,printhead,lb,billno,billOptime);
		// The current id is stored after the check, so the next print compares against this bill.
		writeBillno(epid,printhead,mainId);
		
		logger.debug("billno=" + billno + " billnoPre=" + billnoPre + " 漏打提示=" + main.getMissPrintHint());
	}

	void colorGroupNum(){
		Map<String,InvDet> detMap = new LinkedHashMap<String,InvDet>();
		for (InvDet det : main.getDetails()) {
			// Rows are grouped by style and price; when the return/delivery split is on, negative
			// rows get their own "-th" key so returns stay separate.
			String key = det.getCode() + det.getPrice();
			if("yes".equalsIgnoreCase(myparam.thjh)){
				if(det.getNum() < 0){
					key = key + "-th";
				}
			}

			InvDet det2 = detMap.get(key);
			if(det2 == null){
				det2 = (InvDet)det.clone();			
			}else{
				det2.setNum(det2.getNum() + det.getNum());
				det2.setGroupnum(det2.getGroupnum() + det.getGroupnum());
				// The total is recomputed from the summed quantity and price, not by adding the
				// line totals.
				det2.setTotal(ArithUtil.mul(det2.getNum(),det2.getPrice()));
				det2.mergeRem(det);
			}
			// Flag-2 lines count toward quantity and total but are left out of the per-colour and
			// per-colour-size maps.
			if(det.getFlag() != 2){
				det2.addColorToMap(det.getColor(),det.getNum());
				det2.addColorSizeToMap(det.getColor() + det.getSize(),det.getNum());			
				det2.addColorGroupnum(det.getColor(),det.getGroupnum());
			}
			detMap.put(key, det2);
		}
		// The LinkedHashMap keeps groups in the order their first line appeared.
		Iterator<Map.Entry<String, InvDet>> iter = detMap.entrySet().iterator();
		while (iter.hasNext()) {
			Map.Entry<String, InvDet> entry = iter.next();
			InvDet det2 = entry.getValue();
			main.addKhjgDet(det2);
		}
	}

	void sizeGroupNum(){
		Map<String,InvDet> detMap = new LinkedHashMap<String,InvDet>();
		for (InvDet det : main.getDetails()) {
			// Same merging as colorGroupNum, keyed by style, colour and price and split by size,
			// without the return key.
			String key = det.getCode() + det.getColor() + det.getPrice();
			InvDet det2 = detMap.get(key);
			if(det2 == null){
				det2 = (InvDet)det.clone();			
			}else{
				det2.setNum(det2.getNum() + det.getNum());
				det2.setGroupnum(det2.getGroupnum() + det.getGroupnum());
				det2.setTotal(ArithUtil.mul(det2.getNum(),det2.getPrice()));
				det2.mergeRem(det);
			}
			if(det.getFlag() != 2){
				det2.addSizeToMap(det.getSize(),det.getNum());
				det2.addSizeGroupnum(det.getSize(),det.getGroupnum());
			}
			detMap.put(key, det2);
		}
		Iterator<Map.Entry<String, InvDet>> iter = detMap.entrySet().iterator();
		while (iter.hasNext()) {
			Map.Entry<String, InvDet> entry = iter.next();
			InvDet det2 = entry.getValue();
			main.addKsjDet(det2);
		}
		String subDir = PropUtils.getProperty("config.properties","custom_modefile");
		// With fixed lines on and the "sizegroup" template folder, the grouped rows replace the
		// details, so paging and the template use them.
		if(myparam.fix_lines > 0 && "sizegroup".equalsIgnoreCase(subDir)){
			main.setDetails(main.getKsjDets());
		}
	}

	public static String getDestDir() {
		return destDir;
	}
	
	private void checkPaperId() {
		if(main == null) return;
		// A whole-order discount of 0 or 1 means none, and then any paper id is allowed.
		if(main.getMaindiscount() == 0 || main.getMaindiscount() == 1){
			return;
		}
		// Bills with a real whole-order discount must use one of these whole-order-discount paper
		// ids; any other id aborts processing.
		if( paperId == 460 || 
		    paperId == 465 ||
		    paperId == 470 ||
		    paperId == 760 ||
		    paperId == 765 ||
		    paperId == 770){
			return;
		}
		String msg = "整单折扣数据只能选整单折扣模板";
		logger.error(msg + " paperId=" + paperId + " 整单折扣=" + main.getMaindiscount());
		throw new RuntimeException(msg);	
	}
	
	public void setIsSizehead(String contentXml){
		boolean hasSizeheadData = contentXml.indexOf("<sizehead") != -1;
		String custom_crosstab = PropUtils.getProperty("config.properties","custom_crosstab");
		boolean hasDet = false;
		if(main != null && main.getDetails() != null && ! main.getDetails().isEmpty()){
			hasDet = true;
		}
		// The size-header layout is used only when the option is "1" and the XML has a sizehead
		// element or the bill has no details; this method only ever sets the flag to true.
		if("1".equals(custom_crosstab) && (hasSizeheadData || ! hasDet)){
			isSizehead = true;
		}
		logger.info("数据中有尺码表头=" + hasSizeheadData + " 开启尺码表头参数(1是0否)=" + custom_crosstab  + " 有明细数据=" + hasDet + " 选尺码表头模板=" + isSizehead);
	}
	
	public void mergeRegion(String f){
		String mergeCols = myparam.merge_cols;
		try{
			// Merge errors are logged and leave the generated file as it was.
			PoiUtil.mergeRegion(f,mergeCols);
		}catch(Exception e){
			logger.error("f=" + f + ",mergeCols=" + mergeCols + ",合并单元格里出错",e);
		}
	}
	
	public void formatThNum(String f){
		String thNumFormat = myparam.th_num_format;
		try{
			// Applies the configured format to negative values in the column titled "数量"
			// (quantity).
			PoiUtil.formatNegative(f,"数量",thNumFormat);
		}catch(Exception e){
			logger.error("f=" + f + ",thNumFormat=" + thNumFormat + ",退货数量格式化出错",e);
		}
	}
	
	//退货交货明细调整（退货项全部放在前面，交货明细放在后面）
	void thjhDetAdjust(){
		// Returns come first and deliveries after, and idx is renumbered from 1 over the combined
		// list.
		if("yes".equalsIgnoreCase(myparam.thjh)){			
			List<InvDet> thmx = main.getThmx();
			List<InvDet> jhmx = main.getJhmx();
			List<InvDet> newDetList = new ArrayList<InvDet>();
			newDetList.addAll(thmx);
			newDetList.addAll(jhmx);
			main.setDetails(newDetList);
			for (int i = 0; i < newDetList.size(); i++) {
				InvDet det = newDetList.get(i);
				det.setIdx(i + 1);
			}
		}
	}
	
	void detSort(){
		boolean sorted = false;
		List<InvDet> detList = main.getDetails();
		// Brand and location sorting are checked separately; code sorting, when on, runs last and
		// decides the final order.
		if("brand".equalsIgnoreCase(myparam.det_sort)){
			Collections.sort(detList,new DetSortByBrand());
			sorted = true;
		}
		if("Location".equalsIgnoreCase(myparam.det_sort)){
			Collections.sort(detList,new DetSortByLocation());
			sorted = true;
		}
		if("yes".equalsIgnoreCase(myparam.code_subtotal)){
			Collections.sort(detList,new DetSortByCode());
			setCodeSubTotal(detList);
			sorted = true;
		}
		// Rows are renumbered only when a sort ran, so unsorted bills keep their original idx
		// values.
		if(sorted){
			 for (int i = 0; i < detList.size(); i++) {
				 InvDet det = detList.get(i);
				 det.setIdx(i + 1);
			 }
		}
	}
	
	void setCodeSubTotal(List<InvDet> detList){
		// First pass sums quantities per style and price; the second pass writes the sum and the
		// sum times price onto every row of that key. For example, style A at price 10 with
		// quantities 2 and 3 gives 5 and 50 on both rows.
		Map<String,Double> codeNumMap = new HashMap<String,Double>();
		for (InvDet det : detList) {
			String key = det.getCode() + det.getPrice();
			Double num = codeNumMap.get(key);
			if(num == null){
				num = det.getNum();
			}else{
				num = ArithUtil.add(num, det.getNum());
			}
			codeNumMap.put(key, num);
		}
		for (InvDet det : detList) {
			String key = det.getCode() + det.getPrice();
			Double num = codeNumMap.get(key);
			det.setCodeSubTotalNum(num);
			double sum = ArithUtil.mul(det.getPrice(), num);
			det.setCodeSubTotalSum(sum);
		}
	}
	
	public static void main(String[] args) throws Exception{
		// Runs the paging loop alone. With 3 rows and 3 per page, i=0 covers rows 0 to 2, and i=1
		// has max 3 and prints no rows.
		int lines = 3;
		int fixLines = 3;
		System.out.println("lines / fixLines=" + (lines / fixLines));
		for(int i = 0; i <= lines/fixLines; i++){
			int max = lines > (i + 1) * fixLines ? ((i + 1) * fixLines) : lines;
			System.out.println("max=" + max);
			for(int j = i * fixLines; j < max; j++){
				System.out.println("i=" + i + " j=" + j);	
			}
		}		
	}
}
