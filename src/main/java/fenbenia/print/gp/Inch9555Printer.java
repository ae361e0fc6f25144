/*
 * Lays out one bill (sale 21, purchase 22, transfer 25 or sales order 99, chosen by the parsed
 * bill's type) as a Java Printable on 9.5 by 5.5 inch paper, and spreads it over as many pages as
 * it needs. The bill is parsed lazily from the string given to setContentXml. Each print call then
 * draws a title and heading block, continues the detail table, and after the last detail works
 * through a fixed chain of footer sections. Progress lives in instance fields: the detail and
 * verification indices and one flag per footer section. Each call therefore resumes where the
 * previous page stopped, and one instance serves a single print run.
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

import org.apache.log4j.Logger;

public class Inch9555Printer implements IPrinter
{
	/**
	 * Points per inch in Java2D print coordinates, so setPageFormat sizes the paper at 9.5*72 =
	 * 684 by 5.5*72 = 396 points.
	 */
	private static double unit = 72;// 标准坐标尺寸
	private static float paperwidth = 9.5f ;// 英寸
	private static float paperheight = 5.5f;// 英寸
	private static Logger logger = Logger.getLogger(Inch9555Printer.class);// Logger
	/**
	 * Index of the next bill detail to draw. It carries across calls so a new page continues the
	 * table, and transfer layouts advance it by two per row.
	 */
	private int detidx = 0;
	/**
	 * Index of the next verification detail, kept across calls the same way as detidx.
	 */
	private int verifydetidx = 0;
	/**
	 * Rows per page. Rows start at y = 50 and step 15, so row 20 sits at y = 350, inside the
	 * 396-point paper height.
	 */
	private static final int pagerow = 21;
	/**
	 * These flags mark footer sections as already drawn so a page break inside the footer doesn't
	 * repeat them; nothing clears them.
	 */
	private boolean detsumprinted = false;
	private boolean finprinted = false;
	private boolean addrprinted = false;
	private boolean account12printed = false;
	private boolean footerprinted = false;
	private boolean lastlogoprinted = false;
	private boolean account34printed = false;
	private boolean remarkprinted = false;
	private boolean phoneprinted = false;
	/**
	 * Parsed bill; it stays null until the first drawing call converts content.
	 */
	private InvMain main;
	/**
	 * Highest page index seen so far; starting at -1 makes page 0 take the first-call branch.
	 */
	private int checkpage = -1;
	private String content;

	/**
	 * Draws one page. Every page repeats the title and heading rows, then continues from detidx.
	 * Any section that fills the page returns PAGE_EXISTS early, and the next page index picks up
	 * the remaining work.
	 */
	public int print(Graphics gp, PageFormat pf, int page) throws Exception
	{
		final Graphics2D g2 = (Graphics2D) gp; // 转换为Graphics2D
		
		// lastlogoprinted is set only after the version/date line, the last thing drawn, so once it
		// is true there are no more pages.
		if (lastlogoprinted) {
			return Printable.NO_SUCH_PAGE;
		}
		
		// The first call for a new page index draws only blanks and returns without touching any
		// progress state. A later call with the same index draws the content and advances detidx
		// and the flags.
		if(page > checkpage){
			g2.drawString("          ",0,0);
			checkpage = page;
			return Printable.PAGE_EXISTS;
		}
				
		// Dashed stroke, 5 points on and 5 off, used by every separator drawLine below.
		float[] dash = { 5f, 5f };
	    BasicStroke bs = new BasicStroke(1f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10, dash, 0);
		g2.setStroke(bs);
		// The parse happens once per instance, so setContentXml must be called before printing
		// starts.
		if(main == null)
		{
			main = AppUtil.convertBean(content);
		}
		
		int type = main.getType();
		int printcolorsize = main.getPrintcolorsize();
		
		String titlesuffix = "";
		// An unlisted type leaves the suffix empty, and the title is then just the print head.
		if(type == 21)
			titlesuffix = "销售单";
		else if(type == 22)
			titlesuffix = "进货单";
		else if(type == 25)
			titlesuffix = "调拨单";
		else if(type == 99)
			titlesuffix = "销售订货单";
		
		int xstart = 30;
		int ystart = 30;
		int ystep = 15;
		int xstep1 = 300;
		StringBuffer title = new StringBuffer(main.getPrinthead()+ titlesuffix);
		Font font = new Font("黑体",Font.PLAIN,22);
		g2.setFont(font);
		// Centres the title in a 590-point band at roughly 13 points per character. For a length
		// of 10 the offset is (590 - 130) / 2 = 230, so the title is drawn at x = 260.
		int title_start = (590 - StringUtils.length(title.toString())*13)/2;
		g2.drawString(title.toString(), xstart + title_start, ystart);
		
		font = new Font("宋体",Font.PLAIN,10);
		g2.setFont(font);
		
		int row = 0;
		// Heading rows start 20 points below the title, at y = 50.
		ystart = ystart + 20;
		String billno = "批次: " + main.getId();
		if(main.getInvalidflag() == 1)
		{
			billno = billno + "(作废)";
		}
		g2.drawString(billno, xstart, ystart + ystep*row);
		g2.drawString("日期: " + main.getOptime(), xstart + xstep1, ystart + ystep*row);
		row++;
		// Type 100 shares the supplier labels with 22. Every other non-sale type, such as 25, gets
		// the from/to locations.
		if(type == 21 || type == 99)
		{
			g2.drawString("客户: " + main.getClientname(), xstart, ystart + ystep*row);
			g2.drawString("营业员: " + main.getSellername(), xstart + xstep1, ystart + ystep*row);
		}
		else if(type == 22 || type == 100)
		{
			g2.drawString("供应商: " + main.getClientname(), xstart, ystart + ystep*row);
			g2.drawString("经办人: " + main.getSellername(), xstart + xstep1, ystart + ystep*row);
		}
		else
		{
			g2.drawString("调出地: " + main.getInvfrom(), xstart, ystart + ystep*row);
			g2.drawString("目的地: " + main.getInvto(), xstart + xstep1, ystart + ystep*row);
		}
		row++;
		
		g2.drawLine(xstart, ystart + ystep*row, xstart + 600, ystart + ystep*row);
		row++;
		
		// xstep_det holds x offsets for the columns. Each array must be at least
		// as long as its header and row arrays, and the sum row indexes it up to [6].
		int[] xstep_det;
		String[] header_det;
		// Sale, purchase and order bills put one detail per row. Every other type puts two details
		// side by side, which is why its header repeats.
		if(type == 21 || type == 22 || type == 99)
		{
			if("kidcloth".equals(main.getProtype())) //童装
			{
				xstep_det = new int[] {0,120,280,350,420,480,550};
				header_det = new String[] {"款号", "名称", "组数", "件数", "单价", "小计"};
			}
			else
			{
				if(printcolorsize == 1)
				{
					xstep_det = new int[] {0,100,250,310,370,430,490};
					header_det = new String[] {"款号", "名称", "颜色", "尺码", "数量", "单价", "小计"};
				}
				else
				{
					xstep_det = new int[] {0,120,300,380,460};
					header_det = new String[] {"款号", "名称", "数量", "单价", "小计"};
				}
			}
		}
		else
		{
			if(printcolorsize == 1)
			{
				xstep_det = new int[] {0,70,170,210,240,270,340,440,480,510};
				header_det = new String[] {"款号", "名称", "颜色", "尺码", "数量", "款号", "名称", "颜色", "尺码", "数量"};
			}
			else
			{
				xstep_det = new int[] {0,80,180,280,360,460};
				header_det = new String[] {"款号", "名称", "数量", "款号", "名称", "数量"}; 
			}
		}
		
		// The column header is drawn only while details remain, so pages that carry only footer
		// sections have none.
		if(detidx < main.getDetails().size())
		{
			for(int i = 0; i < header_det.length; i++)
			{
				g2.drawString(header_det[i], xstart + xstep_det[i], ystart + ystep*row);
			} 
			row++;
		}
		do
		{			
			String[] arr_det;
			if(detidx >= main.getDetails().size())			
			{
				if(!detsumprinted)
				{
					
					// The sum values sit under the quantity and subtotal columns of the matching
					// layout. When returns exist, the sold and returned counts take two adjacent
					// columns.
					if(type == 21 || type == 22 || type == 99)
					{
						g2.drawString("合计", xstart, ystart + ystep*row);
						if("kidcloth".equals(main.getProtype())) //童装
						{
							g2.drawString(DateHandler.getSimpleShow(main.getTotalnum()), xstart + xstep_det[3], ystart + ystep*row);
							g2.drawString(DateHandler.getSimpleShow(main.getTotalsum()), xstart + xstep_det[5], ystart + ystep*row);
						}
						else
						{
							if(printcolorsize == 1)
							{
								if(main.getBacknum() > 0)
								{
									g2.drawString("销数:" + DateHandler.getSimpleShow(main.getTotalnum()), xstart + xstep_det[4], ystart + ystep*row);
									g2.drawString("退数:" + DateHandler.getSimpleShow(main.getBacknum()), xstart + xstep_det[5], ystart + ystep*row);
								}
								else
								{
									g2.drawString(DateHandler.getSimpleShow(main.getTotalnum()), xstart + xstep_det[4], ystart + ystep*row);
								}
								g2.drawString(DateHandler.getSimpleShow(main.getTotalsum()), xstart + xstep_det[6], ystart + ystep*row);
							}
							else
							{
								if(main.getBacknum() > 0)
								{
									g2.drawString("销数:" + DateHandler.getSimpleShow(main.getTotalnum()), xstart + xstep_det[2], ystart + ystep*row);
									g2.drawString("退数:" + DateHandler.getSimpleShow(main.getBacknum()), xstart + xstep_det[3], ystart + ystep*row);
								}
								else
								{
									g2.drawString(DateHandler.getSimpleShow(main.getTotalnum()), xstart + xstep_det[2], ystart + ystep*row);
								}
								g2.drawString(DateHandler.getSimpleShow(main.getTotalsum()), xstart + xstep_det[4], ystart + ystep*row);
							}
						}
					}
					else
					{
						// This row++ plus the one after the if/else leaves a blank row below the
						// transfer total.
						g2.drawString("合计数：" + DateHandler.getSimpleShow(main.getTotalnum()), xstart, ystart + ystep*row);
						row++;
					}
					detsumprinted = true;
					row++;
					// The separator is drawn only if it still fits on the page. If the page is
					// full, the next call continues with the finance section.
					if(row < pagerow)
					{
						g2.drawLine(xstart, ystart + ystep*row, xstart + 600, ystart + ystep*row);
						row++;
					}
					if(row >= pagerow)
					{
						return Printable.PAGE_EXISTS;
					}
				}
				if(type == 21 || type == 22 || type == 99)
				{
					if(!finprinted)
					{
						String fininfo = ""; 
						// The payment line lists only the non-zero parts among cash, card, remit
						// and collection.
						if(main.getCash() + main.getCard() + main.getRemit() + main.getDaishou() != 0)
						{ 
							String printinfo = "";
							if(main.getCash() != 0)
							{
								printinfo = printinfo + "现金:" + DateHandler.getSimpleShow(main.getCash()) + " ";
							}
							if(main.getCard() != 0)
							{
								printinfo = printinfo + "刷卡:" + DateHandler.getSimpleShow(main.getCard()) + " ";
							}
							if(main.getRemit() != 0)
							{
								printinfo = printinfo + "汇款:" + DateHandler.getSimpleShow(main.getRemit()) + " ";
							}
							if(main.getDaishou() != 0)
							{
								printinfo = printinfo + "代收:" + DateHandler.getSimpleShow(main.getDaishou()) + " ";
							}
							fininfo = fininfo + printinfo + "  ";
						}
						
						// Balance figures appear only for bills with a non-empty client name.
						if(main.getClientname() != null && main.getClientname().length() > 0)
						{
							if(main.getVerifysum() != 0)
							{
								String verifyinfo = "";
								if(main.getVerifysum() > 0)
								{
									verifyinfo = "本次抵扣：" + DateHandler.getSimpleShow(main.getVerifysum()) + "元";								
								}
								else 
								{
									verifyinfo = "本次还款：" + DateHandler.getSimpleShow(-main.getVerifysum()) + "元";  
								}
								fininfo = fininfo + verifyinfo + "  ";
							}
							if(main.getBalance() != 0)
							{
								String balanceinfo = "";
								if(main.getBalance() > 0)
								{
									balanceinfo = "本次结余：" + DateHandler.getSimpleShow(main.getBalance())  + "元";								
								}
								else 
								{
									balanceinfo = "本次欠款：" + DateHandler.getSimpleShow(-main.getBalance()) + "元";  
								}
								fininfo = fininfo + balanceinfo + "  ";
							}
	
							String lastbalanceinfo = "";
							// The previous balance is derived as lastbalance - balance. For
							// lastbalance -100 and balance 50 it gives -150, so this prints a
							// previous debt of 150.
							if(main.getLastbalance() - main.getBalance() > 0)
							{
								lastbalanceinfo = "上次结余：" + DateHandler.getSimpleShow(main.getLastbalance()-main.getBalance())  + "元";								
							}
							else
							{ 
								lastbalanceinfo = "上次欠款：" + DateHandler.getSimpleShow(-main.getLastbalance()+main.getBalance()) + "元";  
							}
							fininfo = fininfo + lastbalanceinfo + "  ";
	
							String balanceinfo = "";
							// Zero falls into the debt branch and prints a cumulative debt of 0.
							if(main.getLastbalance() > 0)
							{
								balanceinfo = "累计结余：" + DateHandler.getSimpleShow(main.getLastbalance())  + "元";								
							}
							else
							{ 
								balanceinfo = "累计欠款：" + DateHandler.getSimpleShow(-main.getLastbalance()) + "元";  
							}
							fininfo = fininfo + balanceinfo + "  ";
						}
	
							
						// With nothing to show, no row is used, but finprinted is still set so the
						// section is not retried.
						if(fininfo.length() > 0)
						{
							g2.drawString(fininfo, xstart, ystart + ystep*row);
							row++;
							if(row < pagerow)
							{
								g2.drawLine(xstart, ystart + ystep*row, xstart + 600, ystart + ystep*row);
								row++;
							}
						}
						finprinted = true;
						if(row >= pagerow)
						{
							return Printable.PAGE_EXISTS;
						}
					}
					
					//销单，且退货或者还款
					if((type == 21 || type== 99) && 
							main.getVerifydetails().size() > 0)
					{					
						int[] xstep_verify = {0,120,300,380};
					
						// On a page that continues the verification list, the header is drawn
						// again as long as entries remain.
						if(verifydetidx < main.getVerifydetails().size())
						{
							String[] header_verify = {"核销批次", "发生日期", "类型", "金额"};
							for(int i = 0; i < header_verify.length; i++)
							{
								g2.drawString(header_verify[i], xstart + xstep_verify[i], ystart + ystep*row);
							}
							row++;
						}
						
						do
						{				
							if(verifydetidx >= main.getVerifydetails().size())
								break;
							// The post-increment happens before drawing, so a row that ends a page
							// is not drawn again on the next page.
							VerifyDet det = main.getVerifydetails().get(verifydetidx++);
							
							Double balance = det.balance;
							String type_verify = det.getType();
							String[] det_verify = new String[] {det.getId(),
									det.getProdate(),
									type_verify,
									DateHandler.getSimpleShow(balance)};
							for(int i = 0; i < det_verify.length; i++)
							{
								g2.drawString(det_verify[i], xstart + xstep_verify[i], ystart + ystep*row);
							}
							row++;
							if(row >= pagerow)
							{
								return Printable.PAGE_EXISTS;
							}
						}
						while(true); 
						
						if(row < pagerow)
						{
							g2.drawLine(xstart, ystart + ystep*row, xstart + 600, ystart + ystep*row);
							row++;
						}
					}
				}
				
				// The remark flag is set only when a remark is drawn; an empty remark is simply
				// checked again on later calls.
				if(!remarkprinted && main.getRem() != null && main.getRem().length() > 0)
				{
					g2.drawString("备注: " + main.getRem(), xstart, ystart + ystep*row);
					row++;
					remarkprinted = true;
					if(row >= pagerow)
					{
						return Printable.PAGE_EXISTS;
					}
				}
				
				if((type == 21 || type == 99) && !phoneprinted)
				{
					g2.drawString("电话: " + main.getDwphone(), xstart, ystart + ystep*row);
					// Only the mobile number is checked for null; the phone label is always drawn.
					if(main.getDwmobile() != null)
					{
						g2.drawString("手机: " + main.getDwmobile(), xstart + xstep1, ystart + ystep*row);
					}
					row++;
					phoneprinted = true;
					if(row >= pagerow)
					{
						return Printable.PAGE_EXISTS;
					}
				} 

				if((type == 21 || type == 99) && !addrprinted)
				{
					g2.drawString("地址: " + main.getDwaddr(), xstart, ystart + ystep*row);
					row++;
					addrprinted = true;
					if(row >= pagerow)
					{
						return Printable.PAGE_EXISTS;
					}
				}
				
				if((type == 21 || type == 99) && !account12printed)
				{
					String accountinfo = "账户: " + main.getAccountname() + "/" + main.getAccountno();
					// The second account is appended if either its name or its number is
					// non-empty.
					if(main.getAccountname2().length() > 0 || main.getAccountno2().length() > 0)
					{
						accountinfo = accountinfo + "  " + main.getAccountname2() + "/" + main.getAccountno2();
					}
					
					g2.drawString(accountinfo, xstart, ystart + ystep*row);
					row++;
					account12printed = true;
					if(row >= pagerow)
					{
						return Printable.PAGE_EXISTS;
					}
				}

				if((type == 21 || type == 99) && !account34printed)
				{
					// account34printed is set even when the third account is empty and nothing is
					// drawn.
					if(main.getAccountname3().length() > 0 || main.getAccountno3().length() > 0)
					{
						String accountinfo = "账户: " + main.getAccountname3() + "/" + main.getAccountno3();
						if(main.getAccountname4().length() > 0 || main.getAccountno4().length() > 0)
						{
							accountinfo = accountinfo + "  " + main.getAccountname4() + "/" + main.getAccountno4();
						}
						
						g2.drawString(accountinfo, xstart, ystart + ystep*row);
						row++;
					}
					
					account34printed = true;
					if(row >= pagerow)
					{
						return Printable.PAGE_EXISTS;
					}
				}
				
				// printLine can add several rows at once and push row past pagerow. Overflow is
				// only checked afterwards.
				if((type == 21 || type == 99) && !footerprinted)
				{
					String str = main.getPrintfooter();
					// The footer text wraps every 50 characters and returns how many rows it used.
					int rownum = this.printLine(g2, str, row, 50, xstart, ystart, ystep);
					row = row + rownum;
					footerprinted = true;
					if(row >= pagerow)
					{
						return Printable.PAGE_EXISTS;
					}
				}
				
				if(!lastlogoprinted)
				{
					// This line, the version followed by the current time, is drawn without
					// advancing row, so it must stay the last element drawn.
					g2.drawString("商陆花苹果iPad版 V"+main.getVersion()+"      " + DateHandler.sdf.format(new Date()), xstart, ystart + ystep*row);
					lastlogoprinted = true;
				}
				
				// The last footer page always reports PAGE_EXISTS. The next call then returns
				// NO_SUCH_PAGE through lastlogoprinted.
				return Printable.PAGE_EXISTS;
			}
			
			// Post-increment claims this detail before it is drawn.
			InvDet det = main.getDetails().get(detidx++);
			
			if(type == 21 || type == 22 || type == 99)
			{
				String priceinfo = DateHandler.getSimpleShow(det.getPrice());
				String numinfo = DateHandler.getSimpleShow(det.getNum());
				// Flag 2 blanks price and quantity but keeps the line total.
				if(det.getFlag() == 2)
				{
					priceinfo = "";
					numinfo = "";
				}
				
				if("kidcloth".equals(main.getProtype())) //童装
				{
					arr_det = new String[] {  
							det.getCode(),  
							det.getName(), 
							String.valueOf(det.getGroupnum()), 
							numinfo, priceinfo,
							DateHandler.getSimpleShow(det.getTotal()) };
				}
				else
				{
					String matname = det.getName();					
					// The name is passed through StringUtils.substring with 26 before drawing,
					// while the code is drawn as is.
					matname = StringUtils.substring(matname, 26);
					
					String code = det.getCode();
					
					if(printcolorsize == 1)
					{
						arr_det = new String[] {  
								code,  
								matname, 
								det.getColor(), 
								det.getSize(), 
								numinfo, priceinfo,
								DateHandler.getSimpleShow(det.getTotal()) };
					}
					else
					{
						arr_det = new String[] {  
								code,  
								matname, 
								numinfo, priceinfo,
								DateHandler.getSimpleShow(det.getTotal()) };
					}
				}
			}
			else
			{			
				if(printcolorsize == 1)
				{
					// The left half holds this detail. The right half stays empty strings unless
					// another detail exists, so an odd count leaves blanks on the last row.
					arr_det = new String[] {
							StringUtils.substring(det.getCode(), 10), 
							StringUtils.substring(det.getName(), 16), 
							det.getColor(), det.getSize(),
							DateHandler.getSimpleShow(det.getNum()), 
							"", "", "", "", "" };
					
					if(detidx < main.getDetails().size())
					{
						det = main.getDetails().get(detidx); 
						arr_det[5] = 	StringUtils.substring(det.getCode(), 10); 
						arr_det[6] = StringUtils.substring(det.getName(), 16);  
						arr_det[7] = det.getColor(); 
						arr_det[8] = det.getSize(); 
						arr_det[9] = DateHandler.getSimpleShow(det.getNum()); 
						// Consumes the second detail placed on this row.
						detidx++;
					}
				}
				else
				{
					arr_det = new String[] {
							StringUtils.substring(det.getCode(), 10), 
							StringUtils.substring(det.getName(), 16), 
							DateHandler.getSimpleShow(det.getNum()), 
							"", "", "" };
					
					if(detidx < main.getDetails().size())
					{
						det = main.getDetails().get(detidx); 
						arr_det[3] = 	StringUtils.substring(det.getCode(), 10); 
						arr_det[4] = StringUtils.substring(det.getName(), 16);  
						arr_det[5] = DateHandler.getSimpleShow(det.getNum()); 
						detidx++;
					}
				} 
			}
			// arr_det has the same length as header_det in the matching branch, so each cell lands
			// under its column offset.
			for(int j = 0; j < arr_det.length; j++)
			{
				g2.drawString(arr_det[j], xstart + xstep_det[j], ystart + ystep*row);
			} 
			row++;
			// Leaving the loop returns PAGE_EXISTS, and the next page resumes at detidx.
			if(row >= pagerow)
			{
				break;
			}
		}
		while(true);

		return Printable.PAGE_EXISTS;
	}
  
	/**
	 * Custom 9.5 by 5.5 inch media size, shared by every instance and registered through
	 * MyMediaSizeName(99).
	 */
	private static MyMediaSize mediasize = new MyMediaSize(paperwidth, paperheight,
			Size2DSyntax.INCH, // 英寸
			new MyMediaSizeName(99));// 自定义纸张
	
	public void setPrinterProps(PrintRequestAttributeSet pras, DocAttributeSet das)
			throws Exception
	{ 
		// Only the media name is added to the request attributes; das is left untouched.
		pras.add(mediasize.getMediaSizeName());//设置纸张
	}

	public void setPageFormat(PageFormat pf) throws Exception{
		Paper paper = new Paper();
		paper.setSize(paperwidth * unit , paperheight*unit );// 设置大小
		// A 20-point margin on the top and left. The imageable size is paper size minus 20, which
		// gives 664 by 376 points.
		int outside = 20;
		paper.setImageableArea(outside, outside, paper.getWidth() - outside, paper.getHeight() - outside);// 设置可打印区域
		pf.setPaper(paper);
	}

	public void setContentXml(String contentXml) {
		this.content = contentXml;		
	}
	
	// 按每行字数分行打印，返回所占行数
	private int printLine(Graphics2D g2,String str, int row_start,int cnnumperrow,int xstart, int ystart, int ystep)
	{
		// Row count is the ceiling of length / cnnumperrow. For 120 characters at 50 per row that
		// is 3 rows (0–50, 50–100, 100–120), and an empty string gives 0 rows.
		int rows_str = new Double(Math.ceil(new Double(str.length()).doubleValue()/cnnumperrow)).intValue();
		int row = row_start;
		
		for(int i=0;i<rows_str;i++)
		{
			String ele_printfooter = "";
			// The last chunk takes the rest of the string, which may be shorter than cnnumperrow.
			if(i == rows_str - 1)
			{
				ele_printfooter = str.substring(i*cnnumperrow);
			}
			else
				ele_printfooter = str.substring(i*cnnumperrow , (i+1)*cnnumperrow);
			
			g2.drawString(ele_printfooter, xstart, ystart + ystep*row);
			row++;
		}
		// The count, not the end row, is returned, and the caller adds it to its own row.
		return rows_str;
	}
}
