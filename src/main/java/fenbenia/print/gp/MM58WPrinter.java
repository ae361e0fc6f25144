/*
 * Draws a sales or transfer slip, described by an XML string, onto 58 mm roll paper through Java
 * printing. setContentXml stores the XML, and setPageFormat and setPrinterProps size the paper.
 * The printing system then calls print twice per page, with checkflag switching between a probing
 * call and a drawing call. Each drawing call parses the XML again, merges detail lines, and writes
 * the slip row by row: a header, the item table, totals, payments and balances, verification
 * entries, shop and account details, then the footer. printnum, which the draw parses, decides
 * which pages the next probing call reports.
 */
package fenbenia.print.gp;

import fenbenia.util.DateHandler;
import fenbenia.util.StringUtils;

import java.awt.BasicStroke;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.Printable;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.print.attribute.DocAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.attribute.Size2DSyntax;

import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

/**
 * Holds per-job state (checkflag, printnum, content) between calls, so one instance should serve
 * one print job at a time.
 */
public class MM58WPrinter implements IPrinter {
	private static float dpi = 72;
	/**
	 * Java printing measures in 1/72 inch, and 1 mm is about 0.0394 inch, so unit is about 2.837
	 * points per mm; 58 mm gives about 164.5 points, the width the 164-unit rule lines fill.
	 */
	private static float unit = 0.0394f * dpi;
	private static int paperwidth = 58;
	/**
	 * 1000 mm, about 2837 points, gives one long page on which the whole slip fits.
	 */
	private static int paperheight = 1000;
	private boolean checkflag = false;

	private int printpage = 0;
	private int printnum = -1;// 总共需要打印几份
	private String content = null;// 打印内容，一般为xml形式

	public MM58WPrinter() {
	}

	public int print(Graphics gp, PageFormat pf, int page) throws Exception {

		// The first call for each page only reports whether the page exists and draws nothing;
		// the second call draws. printnum is -1 until a draw has parsed the XML, so before that
		// every page is reported as existing.
		if (!checkflag) {
			checkflag = true;
			// Page indexes start at 0, so with printnum 2, pages 0 and 1 exist and page 2 ends the
			// job.
			if (printnum >= 0 && page >= printnum) {
				return Printable.NO_SUCH_PAGE;
			} else {
				return Printable.PAGE_EXISTS;
			}

		}

		Graphics2D g2 = (Graphics2D) gp;
		float[] dash = { 2.0f, 2.0f };
		// Every drawLine below uses this stroke: 1 unit wide, dashed 2 on and 2 off.
		BasicStroke bs = new BasicStroke(1, BasicStroke.CAP_BUTT,
				BasicStroke.JOIN_MITER, 10, dash, 0f);
		g2.setStroke(bs);

		// 解析时不加载外部实体
		SAXReader reader = new SAXReader();
		reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
		reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		Document doc = reader.read(new StringReader(content)); // 将字符串转化成dom
		Element main = doc.getRootElement();

		// Updated on every draw and read by the next probing call; a missing attribute makes
		// parseInt throw NumberFormatException.
		printnum = Integer.parseInt(main.attributeValue("printnum"));

		// type picks the title suffix and the sections drawn: 21 gets the totals and payment
		// block, and rows are filled only for 21 and 25.
		int type = Integer.parseInt(main.attributeValue("type"));

		String protype = main.attributeValue("protype");

		// The TreeMap only finds lines to merge; list_det keeps first-seen order for drawing. The
		// key uses raw attribute text, so code A1 at price "50" keys as "A1$$50", and "50" and
		// "50.0" never merge.
		Map<String, HashMap<String, Object>> map_det = new TreeMap<String, HashMap<String, Object>>();
		List<HashMap<String, Object>> list_det = new ArrayList<HashMap<String, Object>>();
		double totalnum = 0;
		double totalsum = 0;
		for (Iterator<Element> i_det = main.elementIterator("det"); i_det
				.hasNext();) {
			Element det = i_det.next();
			String key = det.attributeValue("code") + "$$"
					+ det.attributeValue("price");
			// kidcloth bills never merge, so each det becomes its own row even when the key
			// repeats.
			if (!"kidcloth".equals(protype) && map_det.containsKey(key)) {
				HashMap<String, Object> invdet = map_det.get(key);
				// A merged line adds its quantity and amount to the line and to the 合计 row.
				invdet.put("num", (Double) invdet.get("num")
						+ Double.parseDouble(det.attributeValue("num")));
				totalnum += Double.parseDouble(det.attributeValue("num"));
				// Example: A1 at 50 with num 2, then num 3, gives num 5 and total 100+150=250. If
				// the first line had no price, total is absent and only quantity accumulates.
				if (invdet.get("total") != null) {
					double total = (Double) invdet.get("price")
							* Double.parseDouble(det.attributeValue("num"));
					invdet.put("total", (Double) invdet.get("total") + total);
					totalsum += total;
				}
			} else {
				HashMap<String, Object> invdet = new HashMap<String, Object>();
				invdet.put("code", det.attributeValue("code"));
				invdet.put("matname", det.attributeValue("name"));
				invdet.put("groupnum", det.attributeValue("groupnum"));
				invdet.put("num", Double.parseDouble(det.attributeValue("num")));
				totalnum += Double.parseDouble(det.attributeValue("num"));
				// An empty or missing price leaves both price and total out of the line.
				if (det.attributeValue("price") != null
						&& det.attributeValue("price").length() > 0) {
					invdet.put("price",
							Double.parseDouble(det.attributeValue("price")));
					double total = Double.parseDouble(det
							.attributeValue("price"))
							* Double.parseDouble(det.attributeValue("num"));
					invdet.put("total", total);
					totalsum += total;
				}
				if (det.attributeValue("stdprice1") != null
						&& det.attributeValue("stdprice1").length() > 0) {
					invdet.put("stdprice1",
							Double.parseDouble(det.attributeValue("stdprice1")));
				}
				if (det.attributeValue("flag") != null
						&& det.attributeValue("flag").length() > 0) {
					invdet.put("flag", Integer.parseInt(det.attributeValue("flag")));
				}
				if (det.attributeValue("stdpricetype") != null
						&& det.attributeValue("stdpricetype").length() > 0) {
					invdet.put("stdpricetype", Integer.parseInt(det.attributeValue("stdpricetype")));
				}
				map_det.put(key, invdet);
				list_det.add(invdet);
			}
		}

		List<HashMap<String, Object>> list_verifydet = new ArrayList<HashMap<String, Object>>();
		for (Iterator<Element> i_det = main.elementIterator("verifydet"); i_det
				.hasNext();) {
			Element det = i_det.next();
			double balance_verify = Double.parseDouble(det.attributeValue("balance"));
			String type_verify = "";
			// A zero balance falls to 欠款 and prints as 0; negative balances are stored as their
			// absolute value.
			if (balance_verify > 0) {
				type_verify = "余额";
			} else {
				type_verify = "欠款";
				balance_verify=-balance_verify;
			}
			HashMap<String, Object> verifyobj = new HashMap<String, Object>();
			verifyobj.put("id", det.attributeValue("id"));
			verifyobj.put("prodate", det.attributeValue("prodate"));
			verifyobj.put("type", type_verify);
			verifyobj.put("balance", balance_verify);
			list_verifydet.add(verifyobj);
		}

		String titlesuffix = "";
		if (type == 21) {
			titlesuffix = "销售单";
		} else if (type == 25) {
			titlesuffix = "调拨单";
		}

		// Layout origin and spacing: xstep1 is the x offset of the right-hand field in two-field
		// rows.
		int xstart = 15;
		int ystart = 20;
		int ystep = 15;
		int xstep1 = 60;

		// 打印标题
		StringBuilder title = new StringBuilder(
				main.attributeValue("printhead") + titlesuffix);
		Font font = new Font("黑体", Font.PLAIN, 11);
		g2.setFont(font);		
		// Example: if StringUtils.length returns 10, title_start is (140-70)/2 = 35, and the title
		// is drawn at x 50.
		int title_start = (140 - (StringUtils.length(title.toString()) * 7)) / 2;
		g2.drawString(title.toString(), xstart + title_start, ystart);
		font = new Font("宋体", Font.PLAIN, 8);
		g2.setFont(font);

		int row = 0;
		// From here on, each text row sits at y = 40 + 15*row. Every drawn line must be followed
		// by row++, or the next line overprints it.
		ystart += 20;
		String billno = "批次: " + main.attributeValue("id");
		if ("1".equals(main.attributeValue("invalidflag"))) {
			billno = billno + "(作废)";
		}
		g2.drawString(billno, xstart, ystart + ystep * row);
		// substring(0,10) throws StringIndexOutOfBoundsException when optime has fewer than 10
		// characters.
		g2.drawString("日期: " + main.attributeValue("optime").substring(0, 10),
				xstart + xstep1, ystart + ystep * row);
		row++;
		if (type == 21) {
			g2.drawString(
					"客户: "
							+ StringUtils.substring(
									main.attributeValue("clientname"), 8),
					xstart, ystart + ystep * row);
			g2.drawString(
					"营业员: "
							+ StringUtils.substring(
									main.attributeValue("sellername"), 8),
					xstart + xstep1, ystart + ystep * row);
		} else {
			// Transfer slips put origin and destination where sales slips put client and seller,
			// in the same widths (调出地 is one character longer than 客户).
			g2.drawString("调出地: " + StringUtils.substring(main.attributeValue("invfrom"), 6),
					xstart, ystart + ystep * row);
			g2.drawString("目的地: " + StringUtils.substring(main.attributeValue("invto"), 8),
					xstart + xstep1, ystart + ystep * row);
		}
		row++;

		// Rule lines run from x 15 to x 179.
		g2.drawLine(xstart, ystart + ystep * row, xstart + 164, ystart + ystep
				* row);
		row++;

		int[] xstep_det;
		String[] header_det;
		if ("kidcloth".equals(protype)) {
			// These are x offsets for each column: the 600-unit kidcloth layout of the wide bills
			// scaled to the 164-unit rule lines.
			xstep_det = new int[] { 0, 33, 77, 96, 115, 131, 150 };
			header_det = new String[] { "款号", "名称", "组数", "件数", "单价", "小计" };
		} else {
			xstep_det = new int[] { 0, 75, 100 };
			header_det = new String[] { "名称", "数量", "金额" };
		}

		// Header labels use the same offsets as the detail cells below, so editing a column means
		// editing both arrays together.
		for (int i = 0; i < header_det.length; i++) {
			g2.drawString(header_det[i], xstart + xstep_det[i], ystart + ystep
					* row);
		}
		row++;

		for (HashMap<String, Object> det : list_det) {
			// Rows of types other than 21 and 25 are not drawn, but row still advances, so they
			// leave blank space.
			if (type == 21 || type == 25) {
				// totalnum still counts lines whose quantity is blanked by flag 2.
				String priceinfo = DateHandler.getSimpleShow(((Double) det.get("price")));
				String numinfo = DateHandler.getSimpleShow(((Double) det.get("num")));
				// Price is read without a null check, so a det missing "price" throws a
				// NullPointerException during unboxing. A det without "flag" prints as flag 0. A
				// flag of 2 blanks the quantity and price but still prints the total.
				if (Integer.valueOf(2).equals(det.get("flag"))) {
					priceinfo = "";
					numinfo = "";
				}
				String[] arr_det;
				if ("kidcloth".equals(protype)) {					
					arr_det = new String[] { (String) det.get("code"),
							(String) det.get("matname"),
							(String) det.get("groupnum"), numinfo,
							priceinfo, DateHandler.getSimpleShow(((Double) det.get("total"))) };
				} else {					
					String matname=(String) det.get("matname");
					int len=lenLetter(matname);
					// lenLetter counts GBK bytes, where a Chinese character is 2 and ASCII is 1.
					// A longer name is cut to its first 16 bytes. For example, 10 Chinese
					// characters = 20 bytes, giving 8 characters (16 bytes).
					if(len>16){						
						matname=StringUtils.substring(matname, 16);						
					}
					arr_det = new String[] { matname, numinfo,
							DateHandler.getSimpleShow(((Double) det.get("total"))) };
				}
				for (int j = 0; j < arr_det.length; j++) {
					g2.drawString(arr_det[j], xstart + xstep_det[j], ystart
							+ ystep * row);
				}
			}
			row++;
		}

		// row advances below even when 合计 is not drawn, so type 25 leaves a blank row here.
		if (type == 21) {
			g2.drawString("合计", xstart, ystart + ystep * row);
			if ("kidcloth".equals(protype)) {
				// Totals sit under 件数 and 小计 for kidcloth, and under 数量 and 金额 otherwise.
				g2.drawString(DateHandler.getSimpleShow((totalnum)), xstart + xstep_det[3], ystart
						+ ystep * row);
				g2.drawString(DateHandler.getSimpleShow((totalsum)), xstart + xstep_det[5], ystart
						+ ystep * row);
			} else {
				g2.drawString(DateHandler.getSimpleShow((totalnum)), xstart + xstep_det[1], ystart
						+ ystep * row);
				g2.drawString(DateHandler.getSimpleShow(totalsum), xstart + xstep_det[2], ystart
						+ ystep * row);
			}
		}
		row++;

		g2.drawLine(xstart, ystart + ystep * row, xstart + 164, ystart + ystep
				* row);
		row++;

		// 按种类(现金、刷卡、汇款)打印
		if (type == 21) {
			String fininfo = "";
			double cash = 0;
			if (main.attributeValue("cash") != null
					&& main.attributeValue("cash").length() > 0) {
				cash = Double.parseDouble(main.attributeValue("cash"));
			}
			double card = 0;
			if (main.attributeValue("card") != null
					&& main.attributeValue("card").length() > 0) {
				card = Double.parseDouble(main.attributeValue("card"));
			}
			double remit = 0;
			if (main.attributeValue("remit") != null
					&& main.attributeValue("remit").length() > 0) {
				remit = Double.parseDouble(main.attributeValue("remit"));
			}
			// The test is on the sum, so cash 50 with card -50 prints no payment line. Cash 100
			// with remit 50 prints the 现金 and 汇款 parts, each followed by a space.
			if ((cash + card + remit) != 0) {
				String printinfo = "";
				if (cash != 0) {
					printinfo += "现金:" + DateHandler.getSimpleShow(cash) + " ";
				}
				if (card != 0) {
					printinfo += "刷卡:" + DateHandler.getSimpleShow(card) + " ";
				}
				if (remit != 0) {
					printinfo += "汇款:" + DateHandler.getSimpleShow(remit) + " ";
				}
				g2.drawString(printinfo, xstart, ystart + ystep * row);
				row++;
			}

			double verifysum = 0;
			if (main.attributeValue("verifysum") != null
					&& main.attributeValue("verifysum").length() > 0) {
				verifysum = Double.parseDouble(main.attributeValue("verifysum"));
			}
			if (verifysum != 0) {
				String verifyinfo = "";
				// The sign picks the wording, and the amount always prints as positive.
				if (verifysum > 0) {
					verifyinfo = "本次抵扣："
							+ DateHandler.getSimpleShow((verifysum)) + "元";
				} else {
					verifyinfo = "本次还款："
							+ DateHandler.getSimpleShow((-verifysum)) + "元";
				}
				g2.drawString(verifyinfo, xstart, ystart + ystep * row);
				row++;
			}

			double balance = 0;
			if (main.attributeValue("balance") != null
					&& main.attributeValue("balance").length() > 0) {
				balance = Double.parseDouble(main.attributeValue("balance"));
			}
			// Same pattern as verifysum: positive is 结余 and negative is 欠款, printed as positive.
			if (balance != 0) {
				String balanceinfo = "";
				if (balance > 0) {
					balanceinfo = "本次结余："
							+ DateHandler.getSimpleShow((balance)) + "元";
				} else {
					balanceinfo = "本次欠款："
							+ DateHandler.getSimpleShow((-balance)) + "元";
				}
				g2.drawString(balanceinfo, xstart, ystart + ystep * row);
				row++;
			}
			g2.drawLine(xstart, ystart + ystep * row, xstart + 164, ystart
					+ ystep * row);
			row++;
		}

		// Drawn for any type whenever the XML has verifydet elements.
		if (list_verifydet.size() > 0) {
			int[] xstep_verify = { 0, 45, 90, 120 };
			String[] header_verify = { "核销批次", "发生日期", "类型", "金额" };

			for (int i = 0; i < header_verify.length; i++) {
				g2.drawString(header_verify[i], xstart + xstep_verify[i],
						ystart + ystep * row);
			}
			row++;

			for (HashMap<String, Object> det : list_verifydet) {
				// 金额已取绝对值，类型沿用解析时的结果
				Double balance_verify=(Double) det.get("balance");
				String type_verify=(String) det.get("type");
				
				String[] det_verify = { (String) det.get("id"),
						(String) det.get("prodate"), type_verify,
						DateHandler.getSimpleShow((balance_verify)) };

				for (int i = 0; i < det_verify.length; i++) {
					g2.drawString(det_verify[i], xstart + xstep_verify[i],
							ystart + ystep * row);
				}
				row++;
			}

			g2.drawLine(xstart, ystart + ystep * row, xstart + 164, ystart
					+ ystep * row);
			row++;
		}

		
		
		// String concatenation turns a missing dwaddr into "地址: null"; phone and mobile are
		// skipped when empty.
		g2.drawString("地址: " + main.attributeValue("dwaddr"), xstart, ystart
				+ ystep * row);
		row++;
		if (main.attributeValue("dwphone") != null
				&& main.attributeValue("dwphone").length() > 0) {
			g2.drawString("电话: " + main.attributeValue("dwphone"), xstart,
					ystart + ystep * row);
			row++;
		}
		if (main.attributeValue("dwmobile") != null
				&& main.attributeValue("dwmobile").length() > 0) {
			g2.drawString("手机: " + main.attributeValue("dwmobile"), xstart,
					ystart + ystep * row);
			row++;
		}
		// These account attributes are read without a null check, so a missing one throws
		// NullPointerException. Each name and number is tested on its own, so a name can print
		// without its number.
		if (main.attributeValue("accountname").length() > 0) {
			g2.drawString("户名: " + main.attributeValue("accountname"), xstart,
					ystart + ystep * row);
			row++;
		}
		if (main.attributeValue("accountno").length() > 0) {
			g2.drawString("账号: " + main.attributeValue("accountno"), xstart,
					ystart + ystep * row);
			row++;
		}
		
		if (main.attributeValue("accountname2").length() > 0) {
			g2.drawString("户名: " + main.attributeValue("accountname2"), xstart,
				     ystart + ystep * row);
				row++;
				}
				if (main.attributeValue("accountno2").length() > 0) {
					g2.drawString("账号: " + main.attributeValue("accountno2"), xstart,
				     ystart + ystep * row);
				row++;
		}			
		
		if (main.attributeValue("accountname3").length() > 0) {
			g2.drawString("户名: " + main.attributeValue("accountname3"), xstart,
				     ystart + ystep * row);
				row++;
				}
				if (main.attributeValue("accountno3").length() > 0) {
					g2.drawString("账号: " + main.attributeValue("accountno3"), xstart,
				     ystart + ystep * row);
				row++;
		}
		
		if (main.attributeValue("accountname4").length() > 0) {
			g2.drawString("户名: " + main.attributeValue("accountname4"), xstart,
				     ystart + ystep * row);
				row++;
				}
				if (main.attributeValue("accountno4").length() > 0) {
					g2.drawString("账号: " + main.attributeValue("accountno4"), xstart,
				     ystart + ystep * row);
				row++;
				}
		
	
		// Wraps by character count, not drawn width. Example: "注:" plus 30 characters is 32, so
		// ceil(32/16) = 2 rows; with 33 characters there are 3 rows, and the last holds 1. A
		// missing printfooter prints as "注:null".
		int cnnumperrow=16;
		String printfooter = "注:"+main.attributeValue("printfooter");
		double rows_printfooter = new Double(Math.ceil(new Double(printfooter.length()).doubleValue()/cnnumperrow)).intValue();
		for(int i=0;i<rows_printfooter;i++){
			String ele_printfooter="";
			if(i==rows_printfooter-1d){
				// The last row takes the remainder with a one-argument substring, which avoids an
				// end index past the string.
				ele_printfooter=printfooter.substring(i*cnnumperrow);
			}else{				
				ele_printfooter=printfooter.substring(i*cnnumperrow,(i+1)*cnnumperrow);
			}
			g2.drawString(ele_printfooter, xstart, ystart+ystep*row);
			row++;
		}

		g2.drawString("商陆花苹果iPad版 V" + main.attributeValue("version"),
				xstart, ystart + ystep * row);
		row++;
		// Stamps the time of printing, not the bill's optime.
		g2.drawString((DateHandler.sdf).format(new Date()), xstart, ystart
				+ ystep * row);

		// Resetting makes the call for the next page a probe again.
		checkflag = false;
		return Printable.PAGE_EXISTS;

	}

	// 要打印的纸的尺寸，含宽度和长度
	private static MyMediaSize mediasize = null;
	static {
		// Built once for all instances: 58 by 1000 mm.
		mediasize = new MyMediaSize(paperwidth, paperheight, Size2DSyntax.MM,
				new MyMediaSizeName(101));
	}

	public void setPrinterProps(PrintRequestAttributeSet pras,
			DocAttributeSet das) throws Exception {

		// Requests that media size from the print service.
		pras.add(mediasize.getMediaSizeName());

	}

	public void setPageFormat(PageFormat pf) throws Exception {

		Paper paper = new Paper();
		// In points this is about 164.5 by 2837.
		paper.setSize(paperwidth * unit, paperheight * unit); // width打印纸的宽度,height打印纸的高度(足够长);
		int outside = 0; // outside非打印区边框尺寸(可不设)
		// With outside at 0, the printable area is the whole sheet, so drawing coordinates begin
		// at the paper corner.
		paper.setImageableArea(outside,
				outside, // outsideX,outsideY左上角坐标
				paper.getWidth() - outside, // insideWidth, 非打印区右边框坐标,
				paper.getHeight() - outside); // insideHeight,非打印区下边框坐标
		pf.setPaper(paper);

	}

	public void setContentXml(String contentXml) {
		// Must be set before the first drawing call; print reads it again on every draw.
		content = contentXml;

	}
	
	/** 
	 * 功能:根据字符串求出字符串占用的字节长度 
	 * @param s 
	 * @return 字节长度 
	 * @throws UnsupportedEncodingException 
	 */  
	private int lenLetter(String s)  
	throws UnsupportedEncodingException {  
	// 新建一个字符串   
	String s1 = new String(s.getBytes("GBK"), "ISO8859_1"); 
	return s1.length();
	}  

}
