/*
 * Turns a bill's XML text into an InvMain ready for printing and offers helpers that the printing
 * side calls afterwards. convertBean parses the XML, fills beans from attributes by reflection
 * through setBean, and adjusts each detail's price in fixPrice. It then totals, classifies and
 * merges the detail lines and builds the summary line and the list of financial text lines, with
 * setFinPay supplying the payment lines. getDetList expects a bean that convertBean produced,
 * since it edits that financial list by position, and the size-head helpers read size name lists
 * and groups from bill XML passed in. Settings come from ParamBean, with one copy cached at class
 * load, and rootPath and getTempDir resolve folders on disk.
 */
package fenbenia.util;

import fenbenia.bean.FinAcct;
import fenbenia.bean.InvDet;
import fenbenia.bean.InvDetGroup;
import fenbenia.bean.InvMain;
import fenbenia.bean.ParamBean;
import fenbenia.bean.PayWay;
import fenbenia.bean.QrImage;
import fenbenia.bean.UndeliverMat;
import fenbenia.bean.VerifyDet;
import fenbenia.print.PrintContext;
import fenbenia.print.PrinterInfo;

import java.io.File;
import java.io.StringReader;
import java.lang.reflect.Field;
import java.net.JarURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.log4j.Logger;
import org.apache.log4j.PropertyConfigurator;
import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

/**
 * Computed once at class load. Run from a jar, it is the folder holding the jar; otherwise it is
 * three levels above the "/fenbenia" class folder. If the lookup throws, the error is logged and
 * rootPath stays null.
 */
public class AppUtil {
	static Logger logger = Logger.getLogger(AppUtil.class);
	
	public static String rootPath;
	static {
		try {
			URL url = AppUtil.class.getResource("/fenbenia");
			if (url.getProtocol().equals("jar")) {
				// toURI().getPath() decodes percent escapes in the jar location, so a folder name
				// with spaces still gives a usable file path; getParent then drops the jar's own
				// file name.
				rootPath = new File(
						((JarURLConnection) url.openConnection()).getJarFileURL().toURI().getPath()).getParent();
			}else{
				// Example: a class folder at /work/app/target/classes/fenbenia yields /work/app,
				// stepping up to classes, then target, then app.
				rootPath = new File(url.toURI().getPath()).getParentFile().getParentFile().getParent();
			}
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
	}
	/**
	 * Read once when the class initializes, after rootPath's block. det_merge_ignorecolorsize
	 * comes from this copy, whereas det_merge and print_lastbalance0 are fetched through a fresh
	 * ParamBean.getParam() call on each conversion.
	 */
	private static ParamBean myparam = ParamBean.getParam();

	/**
	 * Configures log4j from log4j.properties at the classpath root, found through this class's
	 * loader.
	 */
	public static void setLog4jConfig(){
		URL log4jURL = AppUtil.class.getResource("/log4j.properties");
		PropertyConfigurator.configure(log4jURL);
	
	}
	
	/**
	 * Detail lines are price-fixed, totalled, counted as returns or other cost, and merged by key.
	 * Pay ways, fin accounts, images, verify details and undelivered goods are then attached and
	 * the text lines built. The finished bean goes to PrinterInfo and PrintContext before it is
	 * returned. Parse and reflection failures propagate as exceptions.
	 */
	public static InvMain convertBean(String xml) throws Exception{
		Document doc = parseXml(xml);
		Element root = doc.getRootElement();
		
		InvMain main = new InvMain();
		main.setContentXml(xml);
		logger.debug("main.getContentXml()="+main.getContentXml());
		// Only root attributes whose names match a public field of InvMain are copied; any other
		// attribute is ignored.
		setBean(main, root);
		//保存原始金额
		main.setTotalsumOrig(main.getTotalsum());
		// Return quantity accumulates here as a positive number: a line with num -2 subtracts -2
		// and leaves backnum at 2.
		main.setBacknum(0);
		// Running sum of detail totals, return lines and flag 2 lines included; it feeds only
		// totalsum1 and the discounted summary text, while main's own totalsum stays as parsed.
		double totalsum = 0;
		double backsum = 0;
		// Insertion-ordered map from merge key to the first detail seen with that key; later
		// details with the same key are folded into that entry.
		Map<String, InvDet> map_det = new LinkedHashMap<String, InvDet>();
		int idx = 0;
		for (Iterator i = root.elementIterator("det"); i.hasNext();) {
			Element ele_det = (Element) i.next();
			InvDet det = new InvDet();
			setBean(det, ele_det);
			Element eExtend = ele_det.element("extend");
			// The detail's extend comes from the child element's text rather than from an
			// attribute.
			if (eExtend!=null) det.setExtend(eExtend.getText());
			
			det.setSpecpricestyle(ele_det.attributeValue("specpricestyle"));
			
			//折扣通用修正处理
			fixPrice(det, main);
			
			det.setRemOrig(det.getRem());
			//总额、小计、合计
			if (det.getNum() == 0 && !main.isSalesSizehead() ) continue;
			
			// Zero discount counts as no discount. Quantity-zero lines were skipped just above
			// unless main.isSalesSizehead() is true, and a skipped line adds nothing to the totals
			// or to the detail list.
			if (det.getDiscount()==0) det.setDiscount(1);
			//total=0时, total取totalsmall或价格*数量
			if (det.getTotal()==0 && !det.isGifts()){
				// Example: price 300 and num 30 give 9000. This product is used when totalsmall is
				// 0 or the version is exactly 8.4583; otherwise totalsmall wins. Gift lines keep a
				// total of 0.
				double total = ArithUtil.mul(det.getPrice(), det.getNum());
				//如果明细中有totalsmall字段并且不等于0，则取totalsmall字段作总额
				if(det.getTotalsmall()!=0 && !AppUtil.isVer84583(main))   det.setTotal(det.getTotalsmall());
				else det.setTotal(total);
			}

			// Every kept line counts toward totalsum, including flag 2 lines that are moved into
			// other cost below.
			totalsum = ArithUtil.add(totalsum, det.getTotal());
			// Flag 2 lines are never treated as returns, even with a negative num, because their
			// num is forced to 0 before the key is built, so they never get the backflag suffix
			// either.
			if (det.getFlag() != 2) {
				//退货
				if(det.getNum() < 0 ){
					main.setBacknum(ArithUtil.sub(main.getBacknum(), det.getNum()));
					// backsum ends up positive for returns: a line total of -600 raises it from 0
					// to 600.
					backsum = ArithUtil.sub(backsum, det.getTotal());
				}
			} else {
				//flag=2 的明细计入其它费用
				det.setNum(0);
				// With num now 0, the line still enters the detail list; for types 21, 22 and 99,
				// getDetList later moves it into the financial lines.
				main.setOthercost(ArithUtil.add(main.getOthercost(), det.getTotal()));
			}
				
			//合并明细用的键,含颜色/尺码
			String key = det.getCode() + "$$" + det.getPrice();
			// Key shape is code$$price, then $$backflag for returns, $$rem when a remark exists,
			// and $$color$$size when color counts, so each of these keeps lines apart that would
			// otherwise merge.
			if (det.getNum() < 0) key +="$$backflag";	//退货明细单独合并
			if (det.getRem() != null && det.getRem().length()>0) key += "$$"+det.getRem();
			// Unless det_merge_ignorecolorsize is yes, a colored line adds color and size to the
			// key and marks the bill to print color and size. With yes, lines that differ only in
			// color or size merge.
			if (!"yes".equalsIgnoreCase(myparam.det_merge_ignorecolorsize) && det.getColor() != null && det.getColor().length() > 0) {
				main.setPrintcolorsize(1);
				key += "$$" + det.getColor() + "$$" + det.getSize();
			}
			//是否合并明细
			String det_merge = ParamBean.getParam().det_merge;
			if(main.isSalesSizehead())det_merge = "0";
			if (!"1".equals(det_merge)) key +=det.hashCode();
			//补单加上(补)标记
			if (det.getSecondsale() == 1){
				// The prefix is added after the key is built, so it does not affect merging, but
				// it shows on the printed code of a line that is kept as its own row.
				det.setCode("(补)"+det.getCode());
			}
			//童装不合并
			if (!"kidcloth".equals(main.getProtype()) && map_det.containsKey(key)) {
				InvDet invdet = map_det.get(key);
				invdet.setNum(ArithUtil.add(invdet.getNum(), det.getNum()));
				invdet.setTotal(ArithUtil.add(invdet.getTotal(), det.getTotal()));
				invdet.setTotalsmall(ArithUtil.add(invdet.getTotalsmall(), det.getTotalsmall()));
			} else {
				idx ++;
				det.setIdx(idx);
				main.getDetails().add(det);
				map_det.put(key, det);
			}
		}
		//退货合计
		main.setBacksum(backsum);

		// Pay ways, fin accounts and images sit under optional wrapper elements; each child is
		// filled only from its attributes by setBean and appended in document order.
		Element elePaylist = root.element("paylist");
		if (elePaylist != null) {
			for (Iterator i = elePaylist.elementIterator("payway"); i.hasNext();) {
				Element ele_det = (Element) i.next();
				PayWay way = new PayWay();
				setBean(way, ele_det);
				main.getPaylist().add(way);
			}
		}
		Element eleFinAccts = root.element("finAccts");
		if (eleFinAccts != null) {
			for (Iterator i = eleFinAccts.elementIterator("finAcct"); i.hasNext();) {
				Element ele_det = (Element) i.next();
				FinAcct finAcct = new FinAcct();
				setBean(finAcct, ele_det);
				main.getFinAccts().add(finAcct);
			}
		}
		Element eleImages = root.element("images");
		if (eleImages != null) {
			for (Iterator i = eleImages.elementIterator("image"); i.hasNext();) {
				Element ele_det = (Element) i.next();
				QrImage image = new QrImage();
				setBean(image, ele_det);
				main.getImages().add(image);
			}
		}
		//打印线汇总金额
		String sumdesc = "";
		// Summary pieces are formatted with DateHandler.showdf_simple, and 手数 appears only for
		// kid-cloth bills.
		if ("kidcloth".equals(main.getProtype()))
		sumdesc += " 手数:" + DateHandler.showdf_simple.format(main.getTotalgroupnum());
		sumdesc +=" 销数:" + DateHandler.showdf_simple.format(main.getTotalnum() + main.getBacknum());
		// The return count shows only when some kept line had a negative quantity.
		if (main.getBacknum() > 0) sumdesc += " 退数:" + DateHandler.showdf_simple.format(main.getBacknum());
		// A main discount that is positive and not 1 switches to gross/discount/net wording.
		// Example: details summing 1000 at discount 0.8 with a parsed totalsum of 800 print 总额
		// 1000, 折扣 0.8 and 折后额 800.
		if (main.getMaindiscount()>0 && main.getMaindiscount() !=1){
			main.setTotalsum1(totalsum);
			sumdesc += " 总额:" + DateHandler.showdf_simple.format(totalsum);
			sumdesc += " 折扣:" + DateHandler.showdf_simple.format(main.getMaindiscount());
			sumdesc += " 折后额:" + DateHandler.showdf_simple.format(main.getTotalsum());
		} else{
			// 销额 adds the positive backsum back onto the bill total: totalsum 400 with backsum 600
			// prints 销额 1000, 退额 600 and 总额 400.
			sumdesc += " 销额:" + DateHandler.showdf_simple.format(main.getTotalsum() + main.getBacksum());
			sumdesc += " 退额:" + DateHandler.showdf_simple.format(main.getBacksum());
			sumdesc += " 总额:" + DateHandler.showdf_simple.format(main.getTotalsum());
		}
		// For type 22, every 销 in the text becomes 进, including the ones inside 销数 and 销额.
		if(main.getType() == 22) sumdesc = sumdesc.replaceAll("销", "进");	//把销改成进
		main.setSumdesc(sumdesc);
		//核销明细
		idx = 0;
		// Verify details are numbered from 1 in document order. A positive balance labels the line
		// 退货(余额); zero or negative labels it 欠款.
		for (Iterator i = root.elementIterator("verifydet"); i.hasNext();) {
			idx ++;
			Element ele_det = (Element) i.next();
			VerifyDet det = new VerifyDet();
			setBean(det, ele_det);
			if (det.getBalance() > 0) det.setType("退货(余额)");
			else det.setType("欠款");
			det.setIdx(idx);
			main.getVerifydetails().add(det);
		}
		
		
		//cash/card
		//需要带核销
		if (main.getType() == 21 || main.getType() == 22 || main.getType() == 99) {
			List<String> fininfo = new ArrayList<String>();
			// At this point index 0 holds the bill total; getDetList relies on that position,
			// rewriting index 0 and inserting flag 2 lines at index 1.
			fininfo.add("本单额:" + main.getTotalsumFormated() + "元");
			//核销欠款
			if (main.getVerifysum_1() != 0) {
				// The value is negated for display, so a verifysum_1 of -300 is shown as 300.
				String verifyinfo = "核销欠款:" + DateHandler.getSimpleShow(-main.getVerifysum_1()) + "元";
				fininfo.add(verifyinfo);
			}
			//核销余款
			if (main.getVerifysum1() != 0) {
				String verifyinfo = "核销余款:" + DateHandler.getSimpleShow(main.getVerifysum1()) + "元";
				fininfo.add(verifyinfo);
			}
			

			// Payment lines follow the verify lines in the list.
			setFinPay(main, fininfo);
			
			
			// The balance lines below all need a non-empty client name.
			if(main.getClientname()!=null && main.getClientname().length()>0){
				logger.debug("Productcode="+main.getProductcode());
				// Retail products and a zero balance get no line here. A negative balance is shown
				// as a positive amount, labelled 代收款 when balancetype is 2 and 本单欠 otherwise.
				if(main.getBalance()!=0 && !"retail".equals(main.getProductcode())   ){
					String balanceinfo="";
					if(main.getBalance()> 0)
						balanceinfo ="本单余:" + DateHandler.getSimpleShow(main.getBalance()) + "元" ;
					else{
							if( main.getBalancetype()==2 )
								balanceinfo="代收款:" + DateHandler.getSimpleShow(-main.getBalance()) + "元";
							else 
								balanceinfo = "本单欠:" + DateHandler.getSimpleShow(-main.getBalance()) + "元";
					}
					fininfo.add(balanceinfo);
				}
				
				
				// When this is yes, a zero previous or running balance still prints a 0 line
				// instead of an empty one.
				boolean printLastbalance0 = "yes".equalsIgnoreCase(ParamBean.getParam().print_lastbalance0);
				
				//上次余欠(单据合计要减去付款和找零)
				if( root.attribute("lastbalance")!=null && StringUtils.isNum(root.attributeValue("lastbalance")) &&
						( main.getType() == 21 || main.getType() == 22)){
					String lastbalanceinfo="";

					// balance is what this bill leaves unpaid: the total minus every payment kind,
					// plus change given back. This block needs lastbalance to pass
					// StringUtils.isNum and the type to be 21 or 22.
					double balance = main.getTotalsum() - main.getCash() - main.getCard() - main.getRemit() - main.getDaishou() - main.getFinpayAlipay() - main.getFinpayWeixinpay() - main.getMobilePay()  - main.getDeposit()  + main.getCashchange();
					// Example: lastbalance -500, totalsum 1000 and cash 700 give balance 300 and
					// balance1 -200, printed as 上次欠 200.
					double balance1 = main.getLastbalance() + balance;
					if(balance1>0) lastbalanceinfo = "上次余:" + DateHandler.getSimpleShow(balance1) + "元";
					if(balance1<0) lastbalanceinfo = "上次欠:" + DateHandler.getSimpleShow(Math.abs(balance1)) + "元";
					if (balance1 == 0 && printLastbalance0) lastbalanceinfo = "上次欠:" + 0 + "元";
					
					// When balance1 is 0 and print_lastbalance0 is not yes, an empty string is
					// still appended.
					fininfo.add(lastbalanceinfo);
				}
				
				//累计余额
				String balanceinfo="";
				// Unlike the previous block, only the attribute's presence is checked here, not
				// whether it is numeric; the running balance shown is lastbalance itself.
				if(root.attribute("lastbalance")!=null && ( main.getType() == 21 || main.getType() == 22)){
					if(main.getLastbalance()> 0)
						balanceinfo ="累计余:" + DateHandler.getSimpleShow(main.getLastbalance()) + "元" ;
					if(main.getLastbalance()< 0)
						balanceinfo ="累计欠:" + DateHandler.getSimpleShow(Math.abs(main.getLastbalance())) + "元" ;
					
					if (main.getLastbalance() == 0 && printLastbalance0)
						balanceinfo ="累计欠:" + 0 + "元" ;
					
					fininfo.add(balanceinfo);
				}
			}
			main.setFininfoList(fininfo);
		}
		Element eExtend = root.element("extend");
		if (eExtend != null) main.setExtend(eExtend.getText());
		
		//缺货货品明细
			Element eleUndelivermat = root.element("undelivermat");
			// Undelivered goods come from mat children of an optional undelivermat element and are
			// added through main.addMatDet.
			if (eleUndelivermat!=null){
				for (Iterator i = eleUndelivermat.elementIterator("mat"); i.hasNext();) {
					Element ele_det = (Element)i.next();
					UndeliverMat mat = new UndeliverMat();
					setBean(mat, ele_det);
					main.addMatDet(mat);
				}
			}
		
		// Type 55 replaces the whole financial list, and a temp bill then replaces it again with
		// its single line, so a temp bill ends with only that line whatever its type.
		if(main.getType() == 55)setFininfoList55(main);
		if(main.istempbill()) setFininfoListTemp(main);
		//保存打印相关参数
	    PrinterInfo.save(main);
	    // Both save calls receive the bean only after every field, list and text line above is
	    // filled.
	    PrintContext.saveInvMain(main);
		checkSN(main);
		return main;
	}
	static void testTotalsum(){
		double totalsum1 = ArithUtil.div(2500, 0.5);
		System.out.println(totalsum1);
	}
	
	/**
	 * Adds one line for each nonzero payment kind in a fixed order: cash, card, remit, daishou,
	 * Alipay, WeChat, scan pay and deposit. Each pay way then follows, with change last. Pay-way
	 * lines are added even at zero, and their money is printed as stored, without
	 * DateHandler.getSimpleShow.
	 */
	private static void setFinPay(InvMain main, List<String> fininfo) {
			if (main.getCash()!=0) fininfo.add("现金:" + DateHandler.getSimpleShow(main.getCash()) + "元");
			String cardname = "";
			if(main.getCardname()!=null && main.getCardname().length()>0) cardname = "("+main.getCardname()+")";
			if (main.getCard()!=0) fininfo.add("刷卡" + cardname + ":" + DateHandler.getSimpleShow(main.getCard()) + "元");
			
			// Remit reuses the card label, such as (银), when no remit name is given.
			String remitname = cardname;
			if(main.getRemitname()!=null && main.getRemitname().length()>0) remitname = "("+main.getRemitname()+")";
			if (main.getRemit()!=0) fininfo.add("汇款" + remitname + ":" + DateHandler.getSimpleShow(main.getRemit()) + "元");
			
			if (main.getDaishou()!=0) fininfo.add("代收:" + DateHandler.getSimpleShow(main.getDaishou()) + "元");
			if (main.getFinpayAlipay()!=0) fininfo.add("支付宝:" + DateHandler.getSimpleShow(main.getFinpayAlipay()) + "元");
			if (main.getFinpayWeixinpay()!=0) fininfo.add("微信支付:" + DateHandler.getSimpleShow(main.getFinpayWeixinpay()) + "元");
			if (main.getMobilePay()!=0) fininfo.add("扫码付:" + DateHandler.getSimpleShow(main.getMobilePay()) + "元");
			if (main.getDeposit()!=0) fininfo.add("订单预付:" + DateHandler.getSimpleShow(main.getDeposit()) + "元");
			
			for(Iterator<PayWay> iter = main.getPaylist().iterator(); iter.hasNext();){
				PayWay way = iter.next();
				fininfo.add(way.getPaytype() + ":" + way.getMoney() + "元");
			}
			if (main.getCashchange()!=0) fininfo.add("找零:" + DateHandler.getSimpleShow(main.getCashchange()) + "元");
	}
	/**
	 * Builds a fresh list for type 55: the verify subtotal, one name:total line per detail, the
	 * amount due, then the payment lines from setFinPay. A negative flag 2 total prints as
	 * positive, so -50 shows as 50.
	 */
	private static void setFininfoList55(InvMain main){
			List<String> fininfo = new ArrayList<String>();
			String verify = "代收小计:" + DateHandler.getSimpleShow(main.getVerifysum1()) + "元"; 
			fininfo.add(verify);
			for(InvDet det:main.getDetails()){
				double d1 = det.getTotal();
				if(det.getFlag() == 2 && d1<0) d1 *= -1;
				String s1 = det.getName()+":"+DateHandler.getSimpleShow(d1) + "元"; 
				fininfo.add(s1);
			}
			String s1 = "应收:"+ DateHandler.getSimpleShow(main.getTotalsum()) + "元"; 
			fininfo.add(s1);
			setFinPay(main, fininfo);
			main.setFininfoList(fininfo);
	}
	/**
	 * The list holds only the temp-bill notice, with no amounts.
	 */
	private static void setFininfoListTemp(InvMain main){
		List<String> fininfo = new ArrayList<String>();
		fininfo.add("此为挂单打印");
		main.setFininfoList(fininfo);
	}
	/**
	 * Adjusts a detail's price, based on the bill version read as a number and on the main
	 * discount. A version that does not parse as a double, such as 4.3.0 or null, is logged and
	 * leaves the detail untouched. Only versions strictly above 7.25 trigger the conversions,
	 * while the priceafterdiscount and pricebeforediscount overrides apply to any version that
	 * parses.
	 */
	private static void fixPrice(InvDet det, InvMain main){
		// 按数字版本号处理
		String version = main.getVersion();
		double d = -1;
		try {
			d = Double.parseDouble(version);
		} catch (Exception e) {
			String msg = "获取数字版本号出错，version=" + version;
			logger.error(msg);
			PrintContext.appendLogLine(msg);
		}
		if (d < 0)
			return;

		//折扣：
		if (main.getMaindiscount() == 0 || main.getMaindiscount() == 1) {
			// With no main discount, a bill whose salessizehead is not 0 or whose product type is
			// kid cloth, in discountedpricemode 0, rebuilds the price from the tag price: stdprice
			// 300 at discount 0.8 gives 240.
			boolean isOrig1 = (d > 7.25 && !"0".equals(main.getSalessizehead()) && "0".equalsIgnoreCase(main.getDiscountedpricemode()));
			boolean isOrig2 = (d > 7.25 && "kidcloth".equalsIgnoreCase(main.getProtype()) && "0".equalsIgnoreCase(main.getDiscountedpricemode()));
			boolean origToPrice = isOrig1 || isOrig2;
			if (origToPrice) {
				//吊牌价为0时取原价
				det.setStdpriceIf0(det.getPrice());
				//吊牌价*折扣
				det.setPrice(ArithUtil.mul(det.getStdprice(), det.getDiscount()));
			}
			// A nonzero priceafterdiscount overrides whatever price was computed above.
			if (det.getPriceafterdiscount() != 0) {
				det.setPrice(det.getPriceafterdiscount());
			}
		} else {
			//折后价转折前价
			boolean isDiscount  =   ( (d > 7.25  && !"0".equalsIgnoreCase(main.getDiscountedpricemode())));
			if (isDiscount) {
				det.setPrice(ArithUtil.div(det.getPrice(), det.getDiscount()));
				det.setStdpriceIf0(det.getPrice());
			}
			// pricebeforediscount is read directly as a field; when nonzero it wins over the
			// division result.
			if (det.pricebeforediscount != 0) {
				det.setPrice(det.pricebeforediscount);
			}
		}
	}
	
	/**
	 * Every XML read in this class goes through here. dom4j's SAX reader runs with external
	 * general entities, external parameter entities and external DTD loading switched off, and any
	 * entity the parser still requests resolves to empty text.
	 */
	private static Document parseXml(String text) throws Exception {
		SAXReader reader = new SAXReader();
		reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
		reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		reader.setEntityResolver(new EntityResolver() {
			public InputSource resolveEntity(String publicId, String systemId) {
				return new InputSource(new StringReader(""));
			}
		});
		return reader.read(new InputSource(new StringReader(text)));
	}
	
	/**
	 * Matches each public field name of the bean's class, inherited ones included, to an attribute
	 * of the same name, and BeanUtils.setProperty converts the text to the property type. An
	 * absent attribute leaves the property as it was, so defaults set before the call survive.
	 */
	private static void setBean(Object obj, Element ele) throws Exception{
		// 按公共字段名从属性取值
		Field[] fields = obj.getClass().getFields();
		for (int i = 0; i < fields.length; i++) {
			Field f = fields[i];
			String val = ele.attributeValue(f.getName());
			if (val != null) BeanUtils.setProperty(obj, f.getName(), val);
		}
	}
	
	/**
	 * For types 21, 22 and 99, pulls flag 2 lines out of the list main.getDetails() returns and
	 * turns them into financial text lines; other types get the list back as is. The financial
	 * list needs at least one entry, since insertion is at index 1.
	 */
	public static List<InvDet> getDetList(InvMain main) {
		List<InvDet> list_1 = main.getDetails();
		//需要带核销
		if (main.getType() == 21 || main.getType() == 22|| main.getType() == 99) {
			int idx = 1;
			// Walking backward keeps indices valid while removing, and inserting each line at
			// index 1 leaves the moved lines in their original order. Example: with flag 2 lines A
			// then B, B goes in first, then A pushes it to index 2.
			for (int j = list_1.size() - 1; j >= 0; j--) {
				InvDet det = list_1.get(j);
				if (det.getFlag() == 2) {
					//flag=2 的明细移到fininfo中
					main.getFininfoList().add(idx, det.getName() + ":" + DateHandler.getSimpleShow(det.getTotal()) + "元");
					list_1.remove(j);	
				}
			}

			// If ordinary lines remain, index 0 is set to the bill total, replacing what was
			// there, or added when the list is empty.
			if (list_1.size() > 0) {
				String s1 = "本单额:" + main.getTotalsumFormated() + "元";
				if (main.getFininfoList().size() > 0) {
					main.getFininfoList().set(0,s1);
				} else {
					main.getFininfoList().add(s1);
				}
			}
		}
		return list_1;
	}
	/**
	 * The layout is chosen by a raw text search: the exact substring <sizehead><row, with no
	 * whitespace, selects the row layout. Row layout turns on groups when sizegid appears anywhere
	 * and takes maxsize from the group rows; the older layout needs both parentid and sizepid and
	 * keeps its list maxsize.
	 */
	public static void setList_sizenames(String contentXml, List<String> list_sizenames, InvMain main) throws Exception{
		int maxsize = 0;
		if (contentXml.indexOf("<sizehead><row") != -1) {//salessizehead新版
			maxsize = setListSizenamesSalessizehead(contentXml,  list_sizenames);
			if (contentXml.indexOf("sizegid") != -1){
				main.setSizeheadGroup(true);
				maxsize = setGroupSizenames(contentXml, main);
			}
		} else {//salessizehead
			maxsize = setListSizenames(contentXml,  list_sizenames);
			if (contentXml.indexOf("parentid") != -1 && contentXml.indexOf("sizepid") != -1){
				main.setSizeheadGroup(true);
				setGroupSizenames2(contentXml, main);
			}
		}
		main.setMaxsize(maxsize);
	}
	/**
	 * Adds each top-level sizehead's name to the list and returns the largest count of
	 * comma-separated sizes; the two heads in the sample give 6 and 5, so 6. Every sizehead needs
	 * a name attribute, and trailing empty entries are not counted because String.split drops
	 * them.
	 */
	public static int setListSizenames(String contentXml, List<String> list_sizenames) throws Exception{
		int maxsize = 0;
		//<sizehead name="35,36,37,38,39,40"></sizehead><sizehead name="215/110,220/116,225/122,230/128,235/134" rule="auto"></sizehead>
		Document doc = parseXml(contentXml);
		Element root = doc.getRootElement();
		for (Iterator i = root.elementIterator("sizehead"); i.hasNext();) {
			Element ele_sizehead = (Element) i.next();
			String sizenames = ele_sizehead.attributeValue("name");
			if (sizenames.split(",").length > maxsize) maxsize = sizenames.split(",").length;
			list_sizenames.add(sizenames);
		}
		return maxsize;
	}
	
	/**
	 * Makes one InvDetGroup per top-level sizehead, keyed by its parentid and holding the full
	 * name string and its split sizes. It returns no maximum, so the caller keeps the one from
	 * setListSizenames.
	 */
	public static void setGroupSizenames2(String contentXml, InvMain main) throws Exception{
		//<sizehead parentid="1" name="M,L,XL"></sizehead>
		//<sizehead parentid="2" name="XL,2XL,3XL"></sizehead>
		Document doc = parseXml(contentXml);
		Element root = doc.getRootElement();
		for (Iterator i = root.elementIterator("sizehead"); i.hasNext();) {
			Element ele_sizehead = (Element) i.next();
			String sizenames = ele_sizehead.attributeValue("name");
			String[] names = sizenames.split(",");
			String sizegid = ele_sizehead.attributeValue("parentid");
			InvDetGroup g = new InvDetGroup(main);
			g.setSizenames(sizenames);
			g.setGroupId(sizegid);
			g.setCmb(names);
			main.addGroupList(g);
		}
	}
	/**
	 * Does the same grouping over the row children of the first sizehead element, keyed by
	 * sizegid, and also returns the largest row size count. The root must contain a sizehead
	 * element.
	 */
	public static int setGroupSizenames(String contentXml, InvMain main) throws Exception{
		int maxsize = 0;
		// salessizehead表结构：<sizehead  desc="" rem="">     <row sizegid="" sizepid="" name="M,L,XL,2XL"></row>		<row sizegid="" sizepid="" name="M,L,XL,2XL"></row>  </sizehead>		
		Document doc = parseXml(contentXml);
		Element root = doc.getRootElement();
		Element eleSizehead = root.element("sizehead");
		for (Iterator i = eleSizehead.elementIterator("row"); i.hasNext();) {
			Element ele_sizehead = (Element) i.next();
			String sizenames = ele_sizehead.attributeValue("name");
			String[] names = sizenames.split(",");
			if (names.length > maxsize) maxsize = names.length;
			String sizegid = ele_sizehead.attributeValue("sizegid");
			InvDetGroup g = new InvDetGroup(main);
			g.setSizenames(sizenames);
			g.setGroupId(sizegid);
			g.setCmb(names);
			main.addGroupList(g);
		}
		return maxsize;
	}
	
	
	/**
	 * Reads the row names under the first sizehead into the list; the sample rows hold 4 and 4
	 * sizes, so it returns 4.
	 */
	public static int setListSizenamesSalessizehead(String contentXml, List<String> list_sizenames) throws Exception{
		int maxsize = 0;
		// 多尺码报文
		// <sizehead><row name="M,L,XL,2XL"/><row name="66,68,70,72"/></sizehead>			
		Document doc = parseXml(contentXml);
		Element root = doc.getRootElement();
		Element eleSizehead = root.element("sizehead");
		for (Iterator i = eleSizehead.elementIterator("row"); i.hasNext();) {
			Element ele_sizehead = (Element) i.next();
			String sizenames = ele_sizehead.attributeValue("name");
			if (sizenames.split(",").length > maxsize) maxsize = sizenames.split(",").length;
			list_sizenames.add(sizenames);
		}
		return maxsize;
		
	}
	 
	private static void checkTotal(InvMain main, int notCheckTotal){
		logger.debug("notCheckTotal="+notCheckTotal);
		if(main==null)return ;
		if(main.getType()!= 21 && main.getType()!=22 && main.getType()!= 25)return ;
		double totalnum = main.getDetailsNum();
		double totalsum = main.getDetailsSum();
		if(main.getGprotype() == 5){
			main.setTotalnum(totalnum);//用明细合计赋值
			return ;
		}
		logger.error("整单数量=" + main.getTotalnum() + " 明细数量合计=" + totalnum);
		if(Math.abs(totalnum - main.getTotalnum()) >0.5) {
			String msg = "整单数量和明细数量合计不一致";
			logger.error(msg);
			PrintContext.appendLogLine(msg);
			throw new RuntimeException(msg);
		}
		//促销金额
		double promotionMoney = 0;
		if(main.getActMoney()>0) promotionMoney = ArithUtil.add(promotionMoney, main.getActMoney());
		if(main.getCoupMoney()>0) promotionMoney = ArithUtil.add(promotionMoney, main.getCoupMoney());
		logger.info("整单金额=" + main.getTotalsum() + " 明细金额合计=" + totalsum + " 促销金额=" + promotionMoney);
		if(notCheckTotal!=1 && Math.abs(totalsum - promotionMoney - main.getTotalsum()) > 10){//允许的最大金额差
			String msg = "整单金额和明细金额合计不一致";
			logger.error(msg);
			PrintContext.appendLogLine(msg);
			
			throw new RuntimeException(msg);
		}
		
	}
	//存放实际打印机端口名的临时目录
	public static String getTempDir(){
		return getTempDir(false);
	}
	/**
	 * Starts from java.io.tmpdir, replaced by temp_dir from config.properties when that is set.
	 * Unless common is true, a subfolder named after print1_port is appended, and the folder is
	 * created if missing. Example: with temp_dir unset, tmpdir /tmp and print1_port P1, the result
	 * is /tmp/P1.
	 */
	public static String getTempDir(boolean common){
		String tempDir = System.getProperty("java.io.tmpdir");
		String temp_dir = PropUtils.getProperty("config.properties", "temp_dir");
		if(temp_dir!=null && temp_dir.length()>0) tempDir = temp_dir;
		if(!common)tempDir += File.separator + PropUtils.getProperty("config.properties", "print1_port") ;
		logger.info("tempDir="+tempDir);
		File dd = new File(tempDir);
		if(!dd.exists()){
			logger.info("tempDir=创建");
			dd.mkdirs(); 
		}
		return 	tempDir;
	}
	
	static void checkSN(InvMain main){
	}
	//version=8.4583时，舍去明细的totalsmall
	static void fixTotalSmall(InvMain main, InvDet det){
		// A null main or detail is written to both logs and ignored; otherwise only a version
		// string of exactly 8.4583, compared without case, clears totalsmall.
		if(det == null || main == null){
			logger.error("det or main is null,return now");
			PrintContext.appendLogLine("det or main is null,return now");
			return;
		}
		if("8.4583".equalsIgnoreCase(main.getVersion())) det.setTotalsmall(0);
	}
	/**
	 * 是否为8.4583版本
	 * @return
	 */
	public static boolean isVer84583(InvMain main) {
		// Compares the raw version string, so 8.45830 or a null version does not match.
		return "8.4583".equalsIgnoreCase(main.getVersion());
	}
	
	/**
	 * Runs convertBean once on an inline type 21 sample and prints a marker. The sample's version
	 * 4.3.0 does not parse as a number, so fixPrice logs and skips every line; its nine det rows
	 * share one code and price but differ in color and size.
	 */
	public static void main(String[] args){
		try {
			convertBean("<?xml version='1.0' encoding='UTF-8'?><main typeName='销售单' xmlVersion='4.37.146' mac='5380431' urgentmode='0' currency='$' taxRate='22%' PECCode='86797977' clientcity='hdsbb d' clientCountry='美国' postcode='73673' email='buyer@mail.example' VATNumber='96797649976' companyTFN='86496494797' paywayname='微信;积分抵现;' sn='1688609010024' mainid='10030340617' samemat_diffprice='0' epid='56233' version='4.3.0' invfrom='默认店' type='21' optime='2023-07-06' invalidflag='0' oper='管理员' https='0' serverurl='203.0.113.10:9006' printtagprice='1' invid='166905' discountedpricemode='0' smalltotalneedroundoff='0' id='12' clientname='国外' clientaddr='' clientid='29946017' sellername='管理员(000)' sellername2='' printnum='1' salessizehead='0' rem='' printhead='样例adev6' dwaddr='' dwaddr2='' dwphone='00000000000' dwmobile='' printfooter='提醒：钱款、件数请当面点清，离店概不负责' accountname='' accountno='' accountname2='' accountno2='' accountname3='' accountno3='' accountname4='' accountno4='' accountname5='' accountno5='' accountname6='' accountno6='' balancetype='' istempbill='0' printcolorsize='1' printhiddenzerobysizehead='0' gprotype='30' protype='cloth' cash='0' cashchange='0' card='0' lastbalance='0' balance='0' daishou='0' remit='0' finpayAlipay='0' finpayWeixinpay='72000' deposit='0' mobilePay='0' cardname='银' remitname='银' totalnum='240' favorMoney='0' otherCost='0' showPrice='1' verifysum='0' totalsum='72000' paymethod='1' vipcode='' printdetrem='0' printmatname='1' logisdwname='' dlProductType='样例' devicetype='' deliverInvName='' discountmode='0' logisContact='' undelivermat_showcolorsize='1' scPrintQrcode='1' srcType='1' compRem='' logisNo='' logisNameNew='' logisDesc='' actMoney='' coupMoney='0' giveSum='0'><det code='A10500' name='2023年夏季女士短袖' num='30' nummunit='3.0 件' groupnum='0' flag='0' discount='1' stdprice='300' pricebeforediscount='300' priceafterdiscount='300' price='300' stdpricetype='1' stdprice1='300' stdprice2='600' stdprice3='0' stdprice4='0' stdprice5='0' tagprice='0' totalsmall='9000' total='9000' color='紫色' size='27' colorCode='12' sizeCode='11' secondsale='0' specpricestyle='0' rem='' barcode='' origin='' brand='' spec='' singlePkgPrice='0' location='默认' unit='包' capability='' sizepid='3' orgcode=''/><det code='A10500' name='2023年夏季女士短袖' num='30' nummunit='3.0 件' groupnum='0' flag='0' discount='1' stdprice='300' pricebeforediscount='300' priceafterdiscount='300' price='300' stdpricetype='1' stdprice1='300' stdprice2='600' stdprice3='0' stdprice4='0' stdprice5='0' tagprice='0' totalsmall='9000' total='9000' color='紫色' size='26' colorCode='12' sizeCode='10' secondsale='0' specpricestyle='0' rem='' barcode='' origin='' brand='' spec='' singlePkgPrice='0' location='默认' unit='包' capability='' sizepid='3' orgcode=''/><det code='A10500' name='2023年夏季女士短袖' num='30' nummunit='3.0 件' groupnum='0' flag='0' discount='1' stdprice='300' pricebeforediscount='300' priceafterdiscount='300' price='300' stdpricetype='1' stdprice1='300' stdprice2='600' stdprice3='0' stdprice4='0' stdprice5='0' tagprice='0' totalsmall='9000' total='9000' color='紫色' size='25' colorCode='12' sizeCode='09' secondsale='0' specpricestyle='0' rem='' barcode='' origin='' brand='' spec='' singlePkgPrice='0' location='默认' unit='包' capability='' sizepid='3' orgcode=''/><det code='A10500' name='2023年夏季女士短袖' num='20' nummunit='2.0 件' groupnum='0' flag='0' discount='1' stdprice='300' pricebeforediscount='300' priceafterdiscount='300' price='300' stdpricetype='1' stdprice1='300' stdprice2='600' stdprice3='0' stdprice4='0' stdprice5='0' tagprice='0' totalsmall='6000' total='6000' color='深蓝' size='27' colorCode='40' sizeCode='11' secondsale='0' specpricestyle='0' rem='' barcode='' origin='' brand='' spec='' singlePkgPrice='0' location='默认' unit='包' capability='' sizepid='3' orgcode=''/><det code='A10500' name='2023年夏季女士短袖' num='20' nummunit='2.0 件' groupnum='0' flag='0' discount='1' stdprice='300' pricebeforediscount='300' priceafterdiscount='300' price='300' stdpricetype='1' stdprice1='300' stdprice2='600' stdprice3='0' stdprice4='0' stdprice5='0' tagprice='0' totalsmall='6000' total='6000' color='深蓝' size='26' colorCode='40' sizeCode='10' secondsale='0' specpricestyle='0' rem='' barcode='' origin='' brand='' spec='' singlePkgPrice='0' location='默认' unit='包' capability='' sizepid='3' orgcode=''/><det code='A10500' name='2023年夏季女士短袖' num='20' nummunit='2.0 件' groupnum='0' flag='0' discount='1' stdprice='300' pricebeforediscount='300' priceafterdiscount='300' price='300' stdpricetype='1' stdprice1='300' stdprice2='600' stdprice3='0' stdprice4='0' stdprice5='0' tagprice='0' totalsmall='6000' total='6000' color='深蓝' size='25' colorCode='40' sizeCode='09' secondsale='0' specpricestyle='0' rem='' barcode='' origin='' brand='' spec='' singlePkgPrice='0' location='默认' unit='包' capability='' sizepid='3' orgcode=''/><det code='A10500' name='2023年夏季女士短袖' num='30' nummunit='3.0 件' groupnum='0' flag='0' discount='1' stdprice='300' pricebeforediscount='300' priceafterdiscount='300' price='300' stdpricetype='1' stdprice1='300' stdprice2='600' stdprice3='0' stdprice4='0' stdprice5='0' tagprice='0' totalsmall='9000' total='9000' color='棕色' size='27' colorCode='13' sizeCode='11' secondsale='0' specpricestyle='0' rem='' barcode='' origin='' brand='' spec='' singlePkgPrice='0' location='默认' unit='包' capability='' sizepid='3' orgcode=''/><det code='A10500' name='2023年夏季女士短袖' num='30' nummunit='3.0 件' groupnum='0' flag='0' discount='1' stdprice='300' pricebeforediscount='300' priceafterdiscount='300' price='300' stdpricetype='1' stdprice1='300' stdprice2='600' stdprice3='0' stdprice4='0' stdprice5='0' tagprice='0' totalsmall='9000' total='9000' color='棕色' size='26' colorCode='13' sizeCode='10' secondsale='0' specpricestyle='0' rem='' barcode='' origin='' brand='' spec='' singlePkgPrice='0' location='默认' unit='包' capability='' sizepid='3' orgcode=''/><det code='A10500' name='2023年夏季女士短袖' num='30' nummunit='3.0 件' groupnum='0' flag='0' discount='1' stdprice='300' pricebeforediscount='300' priceafterdiscount='300' price='300' stdpricetype='1' stdprice1='300' stdprice2='600' stdprice3='0' stdprice4='0' stdprice5='0' tagprice='0' totalsmall='9000' total='9000' color='棕色' size='25' colorCode='13' sizeCode='09' secondsale='0' specpricestyle='0' rem='' barcode='' origin='' brand='' spec='' singlePkgPrice='0' location='默认' unit='包' capability='' sizepid='3' orgcode=''/> </main>");
			System.out.printf("123");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
