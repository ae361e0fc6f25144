/*
 * Renders an inventory bill (sales, purchase, transfer or sales order, chosen by main.getType())
 * onto 9.5 by 5.5 inch landscape paper through the Java printing callback. print converts the
 * content set by setContentXml, so that call has to come first; setPrinterProps and setPageFormat
 * supply the media size and page geometry. print is called repeatedly and keeps its progress in
 * fields: the detail and verify indexes plus one printed flag per section let each page resume
 * where the previous one stopped once 36 rows are used. Sections follow a fixed order: header,
 * details, totals, payment info, verify rows, remark, contacts, bank accounts, footer and a
 * closing version line, after which printing ends.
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

public class Inch5595Printer implements IPrinter {
	//5.5*9.5
	private static double unit = 72;
	/**
	 * Paper size in inches; setPageFormat multiplies these by the 72-per-inch unit to get points.
	 */
	private static float paperwidth=9.5f;
	private static float paperheight =5.5f;
	private static Logger logger=Logger.getLogger(Inch5595Printer.class);
	/**
	 * Index of the next detail line to draw, kept across calls so a page that fills up resumes the
	 * detail list on the next page.
	 */
	private int detidx=0;
	/**
	 * Same resume index for the verify list.
	 */
	private int verifydetidx=0;
	/**
	 * Row budget per call: once the row counter reaches 36, print returns PAGE_EXISTS and the rest
	 * goes to the next page.
	 */
	private static final int pagerow = 36;
	/**
	 * One flag per section after the details; each is set once its section is drawn so later pages
	 * skip it.
	 */
	private boolean detsumprinted=false;
	private boolean verifyprinted=false;
	private boolean finprinted=false;
	/**
	 * Set after the closing version line; the next call then returns NO_SUCH_PAGE, which ends the
	 * job.
	 */
	private boolean lastlogoprinted=false;
	private boolean phoneprinted=false;
	private boolean mobileprinted=false;
	private boolean addrprinted=false;
	private boolean footerprinted=false;
	private boolean remarkprinted=false;
	private boolean account1printed=false;
	private boolean account2printed=false;
	private boolean account3printed=false;
	private boolean account4printed=false;
	/**
	 * Length of each dashed separator, running from x 30 to x 380.
	 */
	private int lineWidth=350;
	private InvMain main;
	/**
	 * 已进入过的页号，每页首次调用只输出空白
	 */
	private int checkpage=-1;
	/**
	 * Raw bill XML from setContentXml, turned into main by AppUtil.convertBean on the first
	 * drawing call.
	 */
	private String content;

	/**
	 * Rows are drawn at y = ystart + ystep*row, so with the body starting at 120 and a step of 15,
	 * row 2 lands at y 150; xstep1 is the offset of the second column in the header lines.
	 */
	private int xstart=30;
	private int ystart=100;
	private int ystep=15;
	private int xstep1=150;

	/**
	 * print content
	 * @param gp Graphics
	 * @param pf PageFormat
	 * @param page int
	 * @return int PAGE_EXISTS or NO_SUCH_PAGE
	 * @throws Exception
	 */
	@Override
	public int print(Graphics gp, PageFormat pf, int page)
			throws Exception {
		Graphics2D g2=(Graphics2D)gp;
		// Checked before the page gate, so once the final line is out any further page index is
		// refused.
		if (lastlogoprinted) {
			return Printable.NO_SUCH_PAGE;
		}
		//每页首次调用只输出空白
		if (page>checkpage) {
        	g2.drawString("          ",0,0);
        	// Returning PAGE_EXISTS here without advancing any index means the next call for the
        	// same page does the real drawing.
        	checkpage=page;
    		return Printable.PAGE_EXISTS;
		}
		// Dash pattern of 5 on and 5 off at width 1, so every separator line below is dashed.
		float[] dash={5.0f,5.0f};
		BasicStroke bs=
			new BasicStroke(1.0f,BasicStroke.CAP_BUTT,
		BasicStroke.JOIN_MITER,10.0f,dash,0.0f);
		g2.setStroke(bs);
		// main survives between calls, so the XML is converted only once.
		if (main==null) {
			main=AppUtil.convertBean(content);
		}
		int type=main.getType();
		int printcolorsize=main.getPrintcolorsize();
		String titlesuffix="";
		// Type codes pick the title suffix: 21 sales bill, 22 purchase bill, 25 transfer bill, 99
		// sales order; any other code gets no suffix.
		if (type==21) {
			titlesuffix="销售单";
		} else if (type==22) {
			titlesuffix="进货单";
		} else if (type==25) {
			titlesuffix="调拨单";
		} else if (type==99) {
			titlesuffix="销售订货单";
		}
		//头
        StringBuffer title=new StringBuffer(main.getPrinthead()+titlesuffix);
        Font font=new Font("黑体",Font.PLAIN,22);
        g2.setFont(font);
        //标题
        ystart=100;
        // Centres the title in a 370-wide band at 10 units per unit of StringUtils.length; a
        // length of 10 gives (370-100)/2 = 135. The title and bill lines are redrawn at the top of
        // every page because row restarts at 0 on each call.
        int title_start=(370- StringUtils.length(title.toString())*10)/2;
        g2.drawString(title.toString(),title_start,ystart);
        font=new Font("宋体",Font.PLAIN,10);
        g2.setFont(font);
        int row=0;
        ystart+=20;
        //批次+日期
        String billno="批次: "+main.getId();
        // Voided bills get a marker after the batch number.
        if (main.getInvalidflag()==1) {
        	billno+="(作废)";
        }
        g2.drawString(billno,xstart,ystart+ystep*row);
        g2.drawString("日期: "+main.getOptime(),xstart+xstep1,ystart+ystep*row);
        row++;
        //销售单--客户+营业员
        if (type==21 || type==99) {
	        g2.drawString("客户: "+main.getClientname(),xstart,ystart+ystep*row);
	        g2.drawString("营业员: "+main.getSellername(),xstart+xstep1,ystart+ystep*row);
        } else if (type==22) {
        	//进货单--供应商+经办人
	        g2.drawString("供应商: "+main.getClientname(),xstart,ystart+ystep*row);
	        g2.drawString("经办人: "+main.getSellername(),xstart+xstep1,ystart+ystep*row);
        } else {
        	//调拨单--调出地+目的地
        	g2.drawString("调出地: "+main.getInvfrom(),xstart,ystart+ystep*row);
        	g2.drawString("目的地: "+main.getInvto(),xstart+xstep1,ystart+ystep*row);
        }
        row++;
        g2.drawLine(xstart,ystart+ystep*row,xstart+lineWidth,ystart+ystep*row);
        row++;
		int[] xstep_det;
		String[] header_det;
		// Column offsets and headers per layout. Kid clothing has seven offsets for six headers;
		// the totals below index into these arrays, so changing a layout means checking those
		// indexes too.
		if (type==21 || type==22 || type==99) {
				if ("kidcloth".equals(main.getProtype())) {
					xstep_det=new int[]{0,70,150,180,210,245,280};
					header_det=new String[]{"款号","名称","组数","件数","单价","小计"};
				} else if (printcolorsize==1) {
					xstep_det=new int[]{0,70,150,180,210,245,280};
					header_det=new String[]{"款号","名称","颜色","尺码","数量","单价","小计"};
				} else {
					xstep_det=new int[]{0,80,200,250,300};
					header_det=new String[]{"款号","名称","数量","单价","小计"};
				}
		} else {
			if (printcolorsize==1) {
				xstep_det=new int[]{0,80,180,220,260};
				header_det=new String[]{"款号","名称","颜色","尺码","数量"};
			} else {
				xstep_det=new int[]{0,100,210};
				header_det=new String[]{"款号","名称","数量"};
			}
		}
        // The header row is drawn only while detail lines remain, so a page that starts after the
        // last detail gets none.
        if (detidx<(main.getDetails()).size()) {
	        for (int i=0;i<header_det.length;i++) {
	        	g2.drawString(header_det[i],xstart+xstep_det[i],ystart+ystep*row);
	        }
	        row++;
        }
        while (detidx<(main.getDetails()).size()) {
        	InvDet det=main.getDetails().get(detidx);
        	// Advanced before drawing, so a detail counts as done even when it takes the last row
        	// of the page.
        	detidx++;
        	String[] arr_det;
	        // Bills of any type other than 21, 22 and 99 show no price or subtotal, only code,
	        // name, optional colour and size, and quantity.
	        if (type!=21 && type!=22 && type!=99) {
				if (printcolorsize==1) {
					arr_det=new String[]{
							StringUtils.substring(det.getCode(),10),
							StringUtils.substring(det.getName(),16),
							det.getColor(),
							det.getSize(),
							DateHandler.getSimpleShow(det.getNum())
					};
				} else {
					arr_det=new String[]{
							StringUtils.substring(det.getCode(),10),
							StringUtils.substring(det.getName(),16),
							DateHandler.getSimpleShow(det.getNum())
					};
				}
				for (int j=0;j<arr_det.length;j++) {
					g2.drawString(arr_det[j],xstart+xstep_det[j],ystart+ystep*row);
				}
	        } else {
		    		String priceinfo=DateHandler.getSimpleShow(det.getPrice()),
		    			numinfo=DateHandler.getSimpleShow(det.getNum());
		    		// Lines flagged 2 print with blank price and quantity but still show their
		    		// subtotal.
		    		if (det.getFlag()==2) {
		    			priceinfo="";
		    			numinfo="";
		    		}
		    		// Kid clothing lines are not cut to length and add the group count; the other
		    		// layouts cut code to 12 and name to 18 through StringUtils.substring.
		    		if ("kidcloth".equals(main.getProtype())) {
						arr_det=new String[]{
							det.getCode(),
							det.getName(),
							String.valueOf(det.getGroupnum()),
							numinfo,
							priceinfo,
							DateHandler.getSimpleShow(det.getTotal())
				    	 	};
		    		} else {
		    			String matname=det.getName();
		    			matname=StringUtils.substring(matname,18);
		    			String code=StringUtils.substring(det.getCode(),12);
		    				if (printcolorsize==1) {
					    		arr_det=new String[]{
					    				code,
					    				matname,
					    				det.getColor(),
					    				det.getSize(),
					    				numinfo,
					    				priceinfo,
					    				DateHandler.getSimpleShow(det.getTotal())
							    	 	};
		    				} else {
					    		arr_det=new String[]{
					    				code,
					    				matname,
					    				numinfo,
					    				priceinfo,
					    				DateHandler.getSimpleShow(det.getTotal())
							    	 	};
		    				}
		    		}
					for (int j=0;j<arr_det.length;j++) {
						g2.drawString(arr_det[j],xstart+xstep_det[j],ystart+ystep*row);
					}
	        }
	    	// Full page: return and let the next call continue from detidx.
	    	if ((++row)>=pagerow) {
	    		return Printable.PAGE_EXISTS;
	    	}
        }
        	// Totals follow the column arrays: kid clothing puts quantity under offset 3 and
        	// amount under 5; the colour/size layout uses 4 and 6, and when a return quantity
        	// exists, sold and returned quantities take 4 and 5; the plain layout uses 2 and 4, or
        	// 1 and 2 for sold and returned.
        	if (!detsumprinted) {
		        if (type==21 || type==22 || type==99) {
		        	g2.drawString("合计",xstart,ystart+ystep*row);
		        	if ("kidcloth".equals(main.getProtype())) {
		        		g2.drawString(DateHandler.getSimpleShow(main.getTotalnum()), xstart+xstep_det[3],ystart+ystep*row);
						g2.drawString(DateHandler.getSimpleShow(main.getTotalsum()), xstart+xstep_det[5],ystart+ystep*row);
		        	} else if (printcolorsize==1) {
		        		if (main.getBacknum()>0) {
		        			g2.drawString("销数:"+DateHandler.getSimpleShow(main.getTotalnum()),xstart+xstep_det[4],ystart+ystep*row);
		        			g2.drawString("退数:"+DateHandler.getSimpleShow(main.getBacknum()),xstart+xstep_det[5],ystart+ystep*row);
		        		} else {
		        			g2.drawString(DateHandler.getSimpleShow(main.getTotalnum()),xstart+xstep_det[4],ystart+ystep*row);
		        		}
		        		g2.drawString(DateHandler.getSimpleShow(main.getTotalsum()),xstart+xstep_det[6],ystart+ystep*row);
		        	} else {
		        		if (main.getBacknum()>0) {
		        			g2.drawString("销数:"+DateHandler.getSimpleShow(main.getTotalnum()),xstart+xstep_det[1],ystart+ystep*row);
		        			g2.drawString("退数:"+DateHandler.getSimpleShow(main.getBacknum()),xstart+xstep_det[2],ystart+ystep*row);
		        		} else {
		        			g2.drawString(DateHandler.getSimpleShow(main.getTotalnum()),xstart+xstep_det[2],ystart+ystep*row);
		        		}
		        		g2.drawString(DateHandler.getSimpleShow(main.getTotalsum()), xstart+xstep_det[4],ystart+ystep*row);
		        	}
	        	} else {
					// Transfer-style bills show only a total quantity and leave an extra blank
					// row.
					g2.drawString(
							"合计数："+DateHandler.getSimpleShow(main.getTotalnum())
							, xstart,ystart+ystep*row);
					row++;
		        }
			    // Marked done before the separator, so if the page fills here the separator is
			    // skipped rather than carried over.
			    detsumprinted=true;
		    	if ((++row)<pagerow) {
			        g2.drawLine(xstart,ystart+ystep*row,xstart+lineWidth,ystart+ystep*row);
			    	row++;
		    	}
		    	if (row>=pagerow) {
		    		return Printable.PAGE_EXISTS;
		    	}
        	}
				if (type==21 || type==22 || type==99) {
					if (!finprinted) {
						String printinfo1="", printinfo2="";
			        	// Payment entries are joined with spaces, the first four on one line and
			        	// the rest on a second; an empty list draws only the separator.
			        	for (int i=0;i<main.getFininfoList().size();i++) {
			        		if (i<4) {
			        			printinfo1+=(main.getFininfoList().get(i)+" ");
			        		} else {
			        			printinfo2+=(main.getFininfoList().get(i)+" ");
			        		}
			        	}
			        	if (printinfo1.length()>0) {
				        	g2.drawString(printinfo1,xstart,ystart+ystep*row);
				        	row++;
			        	}
			        	if (printinfo2.length()>0) {
				        	g2.drawString(printinfo2,xstart,ystart+ystep*row);
				        	row++;
			        	}
				        g2.drawLine(xstart,ystart+ystep*row,xstart+lineWidth,ystart+ystep*row);
				        row++;
				        finprinted=true;
				    	if (row>=pagerow) {
				    		return Printable.PAGE_EXISTS;
				    	}
					}
					//核销单
					if ((type==21 || type==99) && main.getVerifydetails().size()>0 && !verifyprinted) {
						int[] xstep_verify=new int[]{0,80,150,230};
						// The header repeats on a continuation page only while verify rows remain.
						if (verifydetidx<(main.getVerifydetails()).size()) {
					        String[] header_verify=new String[]{"核销批次","发生日期","类型","金额"};
					        for (int i=0;i<header_verify.length;i++) {
					        	g2.drawString(header_verify[i],xstart+xstep_verify[i],ystart+ystep*row);
					        }
					        row++;
						}
						while (verifydetidx<(main.getVerifydetails()).size()) {
							VerifyDet det=main.getVerifydetails().get(verifydetidx);
							verifydetidx++;
							Double balance_verify=det.balance;
							String type_verify=det.getType();
				        	String[] det_verify=new String[]{
				        			det.getId(),
				        			det.getProdate(),
				        			type_verify,
						    		DateHandler.getSimpleShow(balance_verify)
				        	 	};
						    for (int i=0;i<det_verify.length;i++) {
						        g2.drawString(det_verify[i],xstart+xstep_verify[i],ystart+ystep*row);
						    }
						    if ((++row)>=pagerow) {
					    		return Printable.PAGE_EXISTS;
						    }
						}
        		        // verifyprinted is set only if room remains after the loop; if the last
        		        // verify row filled the page, the next call re-enters this block, draws no
        		        // rows and then adds the closing separator.
        		        if (row<pagerow) {
					        verifyprinted=true;
					        g2.drawLine(xstart,ystart+ystep*row,xstart+lineWidth,ystart+ystep*row);
					        row++;
					        if (row>=pagerow) {
					    		return Printable.PAGE_EXISTS;
					        }
					    }
					}
				}
				//备注
				if (!remarkprinted && main.getRem()!=null && main.getRem().length()>0) {
		        	g2.drawString("备注: "+main.getRem(),xstart,ystart+ystep*row);
			        row++;
			        remarkprinted=true;
			        if (row>=pagerow) {
			    		return Printable.PAGE_EXISTS;
			        }
				}
				// Phone and address are drawn for types 21 and 99 even when empty; mobile only
				// when non-empty.
				if ((type==21 || type==99) && !phoneprinted) {
		        	g2.drawString("电话: "+main.getDwphone(),xstart,ystart+ystep*row);
		        	row++;
		        	phoneprinted=true;
			        if (row>=pagerow) {
			    		return Printable.PAGE_EXISTS;
			        }
				}
				if ((type==21 || type==99) && !mobileprinted && main.getDwmobile()!=null && main.getDwmobile().length()>0) {
		        	g2.drawString("手机: "+main.getDwmobile(),xstart,ystart+ystep*row);
		        	row++;
		        	mobileprinted=true;
			        if (row>=pagerow) {
			    		return Printable.PAGE_EXISTS;
			        }
				}
				if ((type==21 || type==99) && !addrprinted) {
		        	g2.drawString("地址: "+main.getDwaddr(),xstart,ystart+ystep*row);
		        	row++;
		        	addrprinted=true;
			        if (row>=pagerow) {
			    		return Printable.PAGE_EXISTS;
			        }
				}
				// The account number is drawn 70 units right of the account name.
				int xstep2=70;
	        	String accountname=main.getAccountname(),accountno=main.getAccountno();
	        	// Up to four name and number pairs, each shown only when both values are non-empty
	        	// and not yet printed.
	        	if (accountname.length()>0 && accountno.length()>0 && !account1printed) {
		        	g2.drawString("户名: "+accountname,xstart,ystart+ystep*row);
		        	g2.drawString("账号: "+accountno,xstart+xstep2,ystart+ystep*row);
		        	row++;
		        	account1printed=true;
			        if (row>=pagerow) {
			    		return Printable.PAGE_EXISTS;
			        }
	        	}
	        	
	        	String accountname2=main.getAccountname2(),accountno2=main.getAccountno2();
	        	if (!account2printed && accountname2!=null && accountno2!=null && accountname2.length()>0 && accountno2.length()>0) {
		        	g2.drawString("户名: "+accountname2,xstart,ystart+ystep*row);
		        	g2.drawString("账号: "+accountno2,xstart+xstep2,ystart+ystep*row);
		        	row++;
		        	account2printed=true;
			        if (row>=pagerow) {
			    		return Printable.PAGE_EXISTS;
			        }
	        	}
	        	
	        	String accountname3=main.getAccountname3(),accountno3=main.getAccountno3();
	        	if (!account3printed && accountname3!=null && accountno3!=null && accountname3.length()>0 && accountno3.length()>0) {
		        	g2.drawString("户名: "+accountname3,xstart,ystart+ystep*row);
		        	g2.drawString("账号: "+accountno3,xstart+xstep2,ystart+ystep*row);
		        	row++;
		        	account3printed=true;
			        if (row>=pagerow) {
			    		return Printable.PAGE_EXISTS;
			        }
	        	}
	        	
	        	String accountname4=main.getAccountname4(),accountno4=main.getAccountno4();
	        	if (!account4printed && accountname4!=null && accountno4!=null && accountname4.length()>0 && accountno4.length()>0) {
		        	g2.drawString("户名: "+accountname4,xstart,ystart+ystep*row);
		        	g2.drawString("账号: "+accountno4,xstart+xstep2,ystart+ystep*row);
		        	row++;
		        	account4printed=true;
			        if (row>=pagerow) {
			    		return Printable.PAGE_EXISTS;
			        }
	        	}

	        	if ((type==21 || type==99) && !footerprinted) {
					// The footer is wrapped at 32 characters per row by printLine, and row
					// advances by the number of rows it drew.
					int rownum=printLine(g2,main.getPrintfooter(),row,32);
					row+=rownum;
					footerprinted=true;
			        if (row>=pagerow) {
			    		return Printable.PAGE_EXISTS;
					}
	        	}
        	// Closing line with the version and the current time in DateHandler.sdf format;
        	// PAGE_EXISTS still follows so this page prints, and the next call ends the job.
        	if (!lastlogoprinted) {
	        	g2.drawString("商陆花苹果iPad版 V"+main.getVersion()+"      "+DateHandler.sdf.format(new Date()),
	        			xstart,ystart+ystep*row);
	        	lastlogoprinted=true;
	        }
			return Printable.PAGE_EXISTS;
	}
        
	/**
	 * Media size of 9.5 by 5.5 inches, shared by all instances, whose media name is added to each
	 * print request.
	 */
	private static MyMediaSize mediasize=new MyMediaSize(paperwidth, paperheight,Size2DSyntax.INCH,new MyMediaSizeName(99));

	@Override
	public void setPrinterProps(PrintRequestAttributeSet pras, DocAttributeSet das) throws Exception{
    	pras.add(mediasize.getMediaSizeName());
	}
				        
	@Override
	public void setPageFormat(PageFormat pf) throws Exception {
		// 9.5 and 5.5 inches times 72 give a 684 by 396 point sheet.
		Paper paper=new Paper();
		paper.setSize(paperwidth*unit, paperheight*unit);
        int outside=20;
        // setImageableArea takes origin and size, so the area starts at 20,20 and is 664 by 376
        // points.
        paper.setImageableArea(
        		outside,
        		outside, 
        		paper.getWidth()-outside, 
        		paper.getHeight()-outside);
        pf.setPaper(paper);    		
        // Landscape, so the long 9.5-inch edge runs across the printed bill.
        pf.setOrientation(PageFormat.LANDSCAPE);
	}

	@Override
	public void setContentXml(String contentXml){
		content=contentXml;
	}
	
    /**
     * Splits str into chunks of cnnumperrow characters, draws each on its own row from row_start,
     * and returns the number of rows used. For a 70-character footer at 32 per row, ceil(70/32) =
     * 3 rows: characters 0-31, 32-63, then 64-69. An empty string gives 0 rows and draws nothing.
     */
    private int printLine(Graphics2D g2,String str,int row_start,int cnnumperrow) {
		int rows_str=new Double(Math.ceil(new Double(str.length()).doubleValue()/cnnumperrow)).intValue();
		int row=row_start;
		for (int i=0;i<rows_str;i++) {
			String ele_printfooter="";
			// The last chunk takes the remainder, since a fixed end index would run past the
			// string.
			if (i==rows_str-1) {
				ele_printfooter=str.substring(i*cnnumperrow);
			} else {
				ele_printfooter=str.substring(i*cnnumperrow,(i+1)*cnnumperrow);
			}
			g2.drawString(ele_printfooter,xstart,ystart+ystep*row);
			row++;
		}
	return rows_str;
    }
}
