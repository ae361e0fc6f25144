/*
 * Lays out a bill on a narrow roll through the IPrinter calls. setContentXml stores the raw
 * content, and print turns it into an InvMain on its first drawing call. print then writes the
 * title, header pairs, item table, totals, financial lines, verification rows, remarks, contacts,
 * accounts and footer in order. Each text baseline is ystart + ystep * row, and a running row
 * counter advances after each block. setPageFormat and setPrinterProps describe a 112 by 500 mm
 * sheet.
 */
package fenbenia.print.gp;

import fenbenia.bean.InvDet;
import fenbenia.bean.InvMain;
import fenbenia.bean.VerifyDet;
import fenbenia.util.AppUtil;
import fenbenia.util.DateHandler;
import fenbenia.util.StringUtils;

import java.awt.BasicStroke;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.Printable;
import java.util.Date;

import javax.print.attribute.DocAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.attribute.Size2DSyntax;

public class ZQ340Printer implements IPrinter{
	
	private static float dpi=72;
	/**
	 * Turns millimetres into page units, e.g. 112 mm × 2.8368 ≈ 317.7.
	 */
	private static float unit = 2.8368f;//每毫米是多少unit
	
	private static int paperwidth = 112;//打印纸宽度,以毫米为单位
	private static int paperheight = 500;//打印纸长度,以毫米为单位
	
	/**
	 * Switches print between its non-drawing call and its drawing call; true means the next call
	 * draws.
	 */
	private boolean checkflag=false;
	private String content;
	
	private int printnum = 1;
	
	// 边距设置
	private int xstart = 15;
	/**
	 * With ystart 20 and ystep 15, row 3 sits at 20 + 15 × 3 = 65. xstep1 offsets the right-hand
	 * entry of each header pair.
	 */
	private int ystart = 20;
	private int ystep = 15;
	private int xstep1 = 155;
	
	/**
	 * Filled from content on the first drawing call and reused on every later call.
	 */
	private InvMain main;

	/**
	 * Each page is called twice. The first call only answers PAGE_EXISTS without drawing, and the
	 * second call draws.
	 */
	@Override
	public int print(Graphics gp, PageFormat pf, int page) throws Exception {
		// 首次调用不绘制,直接返回
		if(!checkflag)
		{
			checkflag = true;
			return Printable.PAGE_EXISTS;
		}

		Graphics2D g2=(Graphics2D)gp;
		float dash[] = { 2.0f, 2.0f }; 
	    // Dashed one-unit stroke, 2 on and 2 off, used by the separator lines; drawString is not
	    // affected by it.
	    BasicStroke bs = new BasicStroke(1.0f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10.0f, dash, 0.0f); 
	    g2.setStroke(bs); 
		
		if(main==null){
			// The content is read only while main is null, so later calls keep the first
			// conversion even if setContentXml supplies new content.
			main = AppUtil.convertBean(content);
		}
		int row=0;
		int type = main.getType();
		// The copy count comes from the bill's string value, not the printnum field. A non-numeric
		// value makes parseInt throw out of print.
		int printnum = Integer.parseInt(main.getPrintnum());
		String titlesuffix="";
		// Type codes 21, 22, 25 and 99 select a title suffix; any other type leaves it empty.
		if (type==21){
			titlesuffix="销售单";
		} else if (type==22){
			titlesuffix="进货单";
		} else if (type==25){
			titlesuffix="调拨单";
		} else if (type==99){
			titlesuffix="销售订货单";
		}
		StringBuilder title = new StringBuilder(main.getPrinthead()+titlesuffix);
		Font font = new Font("黑体",Font.PLAIN,15);
		g2.setFont(font);
		// Centres the title at about 5 mm per character on a 100 mm line. For 8 characters, (100 -
		// 40) / 2 = 30 mm, and 30 × 2.8368 gives 85 units. The halving uses integer division, and
		// a title over 20 characters gets a negative offset.
		int title_start = new Double((100-title.length()*5)/2*2.8368).intValue();
		g2.drawString(title.toString(), xstart+title_start, ystart+ystep*row);
		
		font = new Font("宋体",Font.PLAIN,9);
		g2.setFont(font);
		row+=2;
		String billno = "批次: " + main.getId();
		if(main.getInvalidflag()==1){
			billno+="(作废)";
		}
		g2.drawString(billno, xstart, ystart+ystep*row);
		g2.drawString("日期: " + main.getOptime(), xstart+xstep1, ystart+ystep*row);
		row++;
		// Customer and seller labels apply to types 21 and 99, and supplier and handler to type
		// 22. Every other type, unknown codes included, prints the transfer source and target.
		if (type==21||type==99){
			g2.drawString("客户: " + main.getClientname(), xstart, ystart+ystep*row);
			g2.drawString("营业员: " + main.getSellername(), xstart+xstep1, ystart+ystep*row);
		} else if (type==22){
			g2.drawString("供应商: " + main.getClientname(), xstart, ystart+ystep*row);
			g2.drawString("经办人: " + main.getSellername(), xstart+xstep1, ystart+ystep*row);
		} else {
			g2.drawString("调出地: " + main.getInvfrom(), xstart, ystart+ystep*row);
			g2.drawString("目的地: " + main.getInvto(), xstart+xstep1, ystart+ystep*row);
		}
		row++;
		// 虚线
		g2.drawLine(xstart, ystart+ystep*row, xstart+540, ystart+ystep*row);
		row++;
		
		int[] xstep_det;
		String[] header_det;
		// Offsets are measured from xstart and must cover every header and every cell of a detail
		// row. The kidcloth and colour-size layouts use seven offsets, and the plain layout uses
		// five.
		if("kidcloth".equals(main.getProtype())){
			xstep_det = new int[]{0, 60, 140, 170, 200, 225, 250};
			header_det = new String[]{"款号", "名称", "组数", "件数", "单价", "小计"};
			
		} else {
			if(main.getPrintcolorsize()==1){
				xstep_det = new int[]{0, 60, 140, 170, 200, 225, 250};
				header_det = new String[]{"款号", "名称", "颜色", "尺码", "数量", "单价", "小计"};
				
			} else {
				xstep_det = new int[]{0, 65, 175, 205, 250};
				header_det = new String[]{"款号", "名称", "数量", "单价", "小计"};
			}
		}
		for(int i=0;i<header_det.length;i++){
			g2.drawString(header_det[i], xstart+xstep_det[i], ystart+ystep*row);
		}
		row++;
		
		for(InvDet det:main.getDetails()){
			// Only the four known types draw cells, but row advances for every detail, so other
			// types leave blank rows.
			if(type==21||type==22||type==25||type==99){
				String priceinfo = DateHandler.getSimpleShow(det.getPrice());
				String numinfo = DateHandler.getSimpleShow(det.getNum());
				// Flag 2 blanks the price and quantity but still shows the line total.
				if(det.getFlag()==2){
					priceinfo = "";
					numinfo = "";
				}
				String[] arr_det;
				if("kidcloth".equals(main.getProtype())){
					arr_det = new String[]{det.getCode(),
							det.getName(),
							String.valueOf(det.getGroupnum()),
							numinfo,
							priceinfo,
							DateHandler.getSimpleShow(det.getTotal())};
					
				} else {
					String matname = det.getName();
					// Name and code go through StringUtils.substring with 18 and 10 before
					// drawing; kidcloth rows skip this step.
					matname = StringUtils.substring(matname, 18);
					String code = det.getCode();
					code = StringUtils.substring(code, 10);
					if(main.getPrintcolorsize()==1){
						arr_det = new String[]{code,
								matname,
								det.getColor(),
								det.getSize(),
								numinfo,
								priceinfo,
								DateHandler.getSimpleShow(det.getTotal())};
					} else {
						arr_det = new String[]{code,
								matname,
								numinfo,
								priceinfo,
								DateHandler.getSimpleShow(det.getTotal())};
					}
				}
				for(int j=0;j<arr_det.length;j++){
					g2.drawString(arr_det[j], xstart+xstep_det[j], ystart+ystep*row);
				}
			}
			row++;
		}
		
		// 尾
		if(type==21||type==22||type==99){
			if("kidcloth".equals(main.getProtype())){
				g2.drawString(DateHandler.getSimpleShow(main.getTotalnum()), xstart+xstep_det[3], ystart+ystep*row);
				g2.drawString(DateHandler.getSimpleShow(main.getTotalsum()), xstart+xstep_det[5], ystart+ystep*row);
				
			} else {
				// A non-zero discount builds a single summary line. Sales is totalnum + backnum,
				// and the undiscounted total is totalsum / discount; e.g. totalsum 900 with
				// discount 0.9 shows 1000. The zero check keeps that division from running on 0.
				if(main.getMaindiscount()!=0){
					String suminfo = "合计";
					suminfo += "  销售："+DateHandler.showdf0.format(main.getTotalnum()+main.getBacknum());
					suminfo += "  退货："+DateHandler.showdf0.format(main.getBacknum());
					suminfo += "  总额："+DateHandler.showdf0.format(main.getTotalsum()/main.getMaindiscount());
					suminfo += "  折扣："+DateHandler.showdf2.format(main.getMaindiscount());
					suminfo += "  折后："+DateHandler.showdf0.format(main.getTotalsum());
					g2.drawString(suminfo, xstart, ystart+ystep*row);
					
				} else {
					g2.drawString("合计", xstart, ystart+ystep*row);
					if(main.getPrintcolorsize()==1){
						// When returns exist, the total count is labelled 进数 for type 22 and 销数
						// otherwise, with the return count beside it. Otherwise only the bare
						// total count is shown.
						if(main.getBacknum()>0){
							String label = "销数";
							if(type==22) label="进数";
							g2.drawString(label+":"+DateHandler.getSimpleShow(main.getTotalnum()), xstart+xstep_det[2], ystart+ystep*row);
							g2.drawString("退数:"+DateHandler.getSimpleShow(main.getBacknum()), xstart+xstep_det[4], ystart+ystep*row);
							
						} else {
							g2.drawString(DateHandler.getSimpleShow(main.getTotalnum()), xstart+xstep_det[4], ystart+ystep*row);
						}
						g2.drawString(DateHandler.getSimpleShow(main.getTotalsum()), xstart+xstep_det[6], ystart+ystep*row);
						
					} else {
						if(main.getBacknum()>0){
							String label = "销数";
							if(type==22) label="进数";
							g2.drawString(label+":"+DateHandler.getSimpleShow(main.getTotalnum()), xstart+xstep_det[1], ystart+ystep*row);
							g2.drawString("退数:"+DateHandler.getSimpleShow(main.getBacknum()), xstart+xstep_det[2], ystart+ystep*row);
							
						} else {
							g2.drawString(DateHandler.getSimpleShow(main.getTotalnum()), xstart+xstep_det[2], ystart+ystep*row);
						}
						g2.drawString(DateHandler.getSimpleShow(main.getTotalsum()), xstart+xstep_det[4], ystart+ystep*row);
					}
				}
			}
		}
		
		row++;
		// 虚线
		g2.drawLine(xstart, ystart+ystep*row, xstart+540, ystart+ystep*row);
		row++;
		
		// 财务信息
		if(type==21||type==22||type==99){
			String printinfo1 = "";
			String printinfo2 = "";
			// The first four financial entries share one line and any further entries share a
			// second. An empty line takes no row.
			for(int i=0;i<main.getFininfoList().size();i++){
				if(i<4)
					printinfo1 += main.getFininfoList().get(i)+" ";
				else
					printinfo2 += main.getFininfoList().get(i)+" ";
			}
			if(printinfo1.length()>0){
				g2.drawString(printinfo1, xstart, ystart+ystep*row);
				row++;
			}
			if(printinfo2.length()>0){
				g2.drawString(printinfo2, xstart, ystart+ystep*row);
				row++;
				
			}
			
			g2.drawLine(xstart, ystart+ystep*row, xstart+540, ystart+ystep*row);
			row++;
		}
		
		// 核销批次明细
		if(main.getVerifydetails().size()>0){
			
			int[] xstep_verify = {0, 85, 170, 225};
			String[] header_verify = {"核销批次", "发生日期", "类型", "金额"};
			for(int i=0;i<header_verify.length;i++){
				g2.drawString(header_verify[i], xstart+xstep_verify[i], ystart+ystep*row);
			}
			row++;
			
			for(VerifyDet det:main.getVerifydetails()){
				String[] det_verify = {det.getId(), det.getProdate(),det.getType(),DateHandler.getSimpleShow(det.getBalance())};
				for(int i=0;i<det_verify.length;i++){
					g2.drawString(det_verify[i], xstart+xstep_verify[i], ystart+ystep*row);
				}
				row++;
			}
			
			// 虚线
			g2.drawLine(xstart, ystart+ystep*row, xstart+540, ystart+ystep*row);
			row++;
			
		}
		
		if(main.getRem()!=null&&main.getRem().length()>0){
			// printLine returns the number of rows it used, so row moves past the whole wrapped
			// remark.
			int rownum = printLine(g2, "备注: "+main.getRem(), row, 32);
			row+=rownum;
		}
		
		g2.drawString("地址: "+main.getDwaddr(), xstart, ystart+ystep*row);
		row++;
		
		g2.drawString("电话: "+main.getDwphone(), xstart, ystart+ystep*row);
		row++;
		
		if(main.getDwmobile().length()>0){
			g2.drawString("手机: "+main.getDwmobile(), xstart, ystart+ystep*row);
			row++;
		}
		
		if (type==21||type==99){
			int xstep2 = 70;
			String accountname = main.getAccountname();
			String accountno = main.getAccountno();
			// An account line appears only when both the name and the number are non-empty.
			if (accountname.length()>0&&accountno.length()>0){
				g2.drawString("户名: "+accountname, xstart, ystart+ystep*row);
				g2.drawString("账号: "+accountno, xstart+xstep2, ystart+ystep*row);
				row++;
			}
			
			String accountname2= main.getAccountname2();
			String accountno2 = main.getAccountno2();
			if (accountname2!=null&&accountno2!=null&&accountname2.length()>0&&accountno2.length()>0){
				g2.drawString("户名: "+accountname2, xstart, ystart+ystep*row);
				g2.drawString("账号: "+accountno2, xstart+xstep2, ystart+ystep*row);
				row++;
			}
			
			String accountname3= main.getAccountname3();
			String accountno3 = main.getAccountno3();
			if (accountname3!=null&&accountno3!=null&&accountname3.length()>0&&accountno3.length()>0){
				g2.drawString("户名: "+accountname3, xstart, ystart+ystep*row);
				g2.drawString("账号: "+accountno3, xstart+xstep2, ystart+ystep*row);
				row++;
			}
			
			String accountname4= main.getAccountname4();
			String accountno4 = main.getAccountno4();
			if (accountname4!=null&&accountno4!=null&&accountname4.length()>0&&accountno4.length()>0){
				g2.drawString("户名: "+accountname4, xstart, ystart+ystep*row);
				g2.drawString("账号: "+accountno4, xstart+xstep2, ystart+ystep*row);
				row++;
			}
			
			// The footer is wrapped at 32 characters per row in the same way as the remark.
			int rownum = printLine(g2,main.getPrintfooter(),row,32);
			row += rownum;
			
			
			g2.drawString("商陆花苹果iPad版 V"+main.getVersion()+"      "+DateHandler.sdf.format(new Date()), xstart, ystart+ystep*row);
			row++;
			// Three rows holding only a space end the slip.
			g2.drawString(" ", xstart, ystart+ystep*row);
			row++;
			g2.drawString(" ", xstart, ystart+ystep*row);
			row++;
			g2.drawString(" ", xstart, ystart+ystep*row);
		}
		
		// Once the page index reaches printnum - 1 this returns NO_SUCH_PAGE. Otherwise the flag is
		// reset so the next call repeats the skip-then-draw cycle.
		if(page>=printnum-1){
			return Printable.NO_SUCH_PAGE;
		}else{
			checkflag = false;
			return Printable.PAGE_EXISTS;
		}
	}
	
	/**
	 * Cuts str into pieces of cnnumperrow characters, draws each on its own row starting at
	 * row_start, and returns the piece count. For example, 70 characters at 32 per row gives
	 * ceil(70 / 32) = 3 rows of 32, 32 and 6. An empty string draws nothing and returns 0, and a
	 * null str throws NullPointerException.
	 */
	private int printLine(Graphics2D g2, String str, int row_start, int cnnumperrow){
		int rows_str = new Double(Math.ceil(new Double(str.length()).doubleValue()/cnnumperrow)).intValue();
		int row = row_start;
		for(int i=0;i<rows_str;i++){
			String ele_printfooter = "";
			if(i==rows_str-1){
				ele_printfooter = str.substring(i*cnnumperrow);
				
			} else {
				ele_printfooter = str.substring(i*cnnumperrow,(i+1)*cnnumperrow);
			}
			g2.drawString(ele_printfooter, xstart, ystart+ystep*row);
			row++;
		}
		return rows_str;
	}

	/**
	 * Built from paperwidth by paperheight in millimetres with media name id 1002. It is declared
	 * after those fields, so static initialisation sees their values rather than zero.
	 */
	private static MyMediaSize mediasize = new MyMediaSize(paperwidth,paperheight,Size2DSyntax.MM,new MyMediaSizeName(1002));
	
	/**
	 * Adds only the media name to the request attributes; das is left unchanged.
	 */
	@Override
	public void setPrinterProps(PrintRequestAttributeSet pras, DocAttributeSet das) throws Exception {
		pras.add(mediasize.getMediaSizeName());
	}

	/**
	 * Sets the paper to 112 × 500 mm in page units, about 317.7 × 1418.4, and with a zero margin
	 * the whole sheet is imageable.
	 */
	@Override
	public void setPageFormat(PageFormat pf) throws Exception {
		Paper paper = new Paper();
		paper.setSize(paperwidth * unit, paperheight * unit);
		int outside = 0;
		paper.setImageableArea(outside, outside,
				paper.getWidth() - outside,
				paper.getHeight() - outside);
		pf.setPaper(paper);
	}

	/**
	 * Only stores the content; print converts it when main is still null.
	 */
	@Override
	public void setContentXml(String contentXml) {
		this.content = contentXml;
	}
}
