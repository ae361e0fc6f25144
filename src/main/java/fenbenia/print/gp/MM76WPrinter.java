/*
 * Draws a sales or transfer bill onto 76 mm wide receipt paper from an XML string handed in
 * through setContentXml. Each drawing call parses that XML afresh and gathers the det lines,
 * merging repeats unless protype is kidcloth, along with the verifydet lines. It then paints rows
 * top to bottom, 15 points apart, from the header fields through details, totals, payment,
 * verification and footer. Calls to print alternate: the first only answers whether the page
 * exists and the second draws. The copy count that a draw reads from printnum limits later pages,
 * while setPrinterProps and setPageFormat size the media and page before printing starts.
 */
package fenbenia.print.gp;

import fenbenia.util.DateHandler;

import java.awt.BasicStroke;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.Printable;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.print.attribute.DocAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.attribute.standard.MediaSize;

import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

public class MM76WPrinter implements IPrinter {

	private static float dpi=72f;
	/**
	 * Points per millimetre: 0.0394 × 72 ≈ 2.84, so the 76 mm paper width becomes about 215.6
	 * points.
	 */
	private static float unit=0.03940f*dpi;
	
	//打印纸张大小
	private static int paperwidth=76;
	/**
	 * Paper height in millimetres, about 2837 points. That leaves room for roughly 186 rows of 15
	 * points below the first body row at y 40.
	 */
	private static int paperheight=1000;
	
	/**
	 * False means the next print call only checks the page. The check sets it true, and it goes
	 * back to false only when a full drawing finishes, so calls must come in check-then-draw
	 * pairs. If drawing throws before the end, it stays true and the next call draws instead of
	 * checking.
	 */
	private boolean checkflag=false;
	private int printpage=0;
	/**
	 * Number of copies, -1 until the first draw reads printnum from the XML, so the first check
	 * always reports that the page exists. Example: printnum 3 lets pages 0, 1 and 2 draw, and the
	 * check for page 3 returns NO_SUCH_PAGE.
	 */
	private int printnum=-1;
	/**
	 * Raw bill XML. print parses it on each drawing call, so it must be set through setContentXml
	 * before the job starts.
	 */
	private String content;
     
    public int print(Graphics gp,PageFormat pf,int page) throws Exception{

		 //第一次调用只判断该页是否存在，第二次调用才真正绘制
		 if    (!checkflag){ 
			 checkflag=true;
			 if (printnum>=0 && page>=printnum){
				 return Printable.NO_SUCH_PAGE;
			 }else{
				 return Printable.PAGE_EXISTS;
			 }
		 }
        
        Graphics2D g2=(Graphics2D)gp;
        //设置线的类型
        float dash[]={2.0f,2.0f};
        // Dashed pen, 2 points on and 2 off, used by every separator line drawn below. Text is not
        // affected.
        BasicStroke bs=new BasicStroke(1.0F,BasicStroke.CAP_BUTT,BasicStroke.JOIN_MITER,10.0F,dash,0.0F);
        g2.setStroke(bs);
   
        
        SAXReader reader=new SAXReader();
        // A document that declares a DOCTYPE makes read throw, ending this call before any text is
        // drawn.
        reader.setFeature("http://apache.org/xml/features/disallow-doctype-decl",true);
        Document doc=reader.read(new StringReader(content));
        //取得文档根元素         
        Element main=doc.getRootElement();
        //取得打印份数
        printnum=Integer.parseInt(main.attributeValue("printnum"));
        // printnum and type are required, because a missing attribute makes parseInt throw
        // NumberFormatException.
        int type=Integer.parseInt(main.attributeValue("type"));
        String protype=main.attributeValue("protype");
        
        //取得打印的数据明细
        Map<String,HashMap> map_det=new TreeMap<String,HashMap>() ;
        // map_det only finds an existing line by key. list_det holds the lines in the order they
        // first appear, and list_det is what gets printed.
        List<HashMap> list_det=new ArrayList<HashMap>();
        
        double totalnum=0;
        double totalsum=0;
        
        Iterator i_det=main.elementIterator("det");
        while(i_det.hasNext()){
            Element det=(Element)i_det.next();
            // Lines with the same code and price merge. A missing price puts the text null into
            // the key, so priceless lines of one code also merge.
            String key=det.attributeValue("code")+"$$"+det.attributeValue("price");
            //不是童装时，合并同一种货物
            if (!"kidcloth".equals(protype) && map_det.containsKey(key)){
                // Example: two det lines with code A, price 10 and num 1 and num 2 become one row
                // with num 3 and total 30, adding 3 to totalnum and 30 to totalsum.
                HashMap invdet=map_det.get(key);
                // A merged line adds its quantity and amount to the line, totalnum and totalsum.
                invdet.put("num",(Double)invdet.get("num")+Double.parseDouble(det.attributeValue("num")));
                totalnum=totalnum+Double.parseDouble(det.attributeValue("num"));
                // total exists only when the first line of this key had a price, so a priceless
                // merged line adds quantity but no amount.
                if (invdet.get("total")!=null){
                	double total=(Double)invdet.get("price")*Double.parseDouble(det.attributeValue("num"));
                	invdet.put("total",(Double)invdet.get("total")+total);
                	totalsum=totalsum+total;
                }
            }else{
            	HashMap invdet=new HashMap();
            	invdet.put("code", det.attributeValue("code"));
            	invdet.put("matname", det.attributeValue("name"));
            	invdet.put("groupnum", det.attributeValue("groupnum"));
            	invdet.put("num",Double.parseDouble(det.attributeValue("num")));
            	totalnum=totalnum+Double.parseDouble(det.attributeValue("num"));
            	// An absent or empty price leaves price and total unset, so the line counts in
            	// totalnum but not in totalsum.
            	if (det.attributeValue("price")!=null && det.attributeValue("price").length()>0){
            		invdet.put("price",Double.parseDouble(det.attributeValue("price")));
            		double total=Double.parseDouble(det.attributeValue("price"))*Double.parseDouble(det.attributeValue("num"));
            		invdet.put("total",total);
            		totalsum=totalsum+total;
            	}
            	if (det.attributeValue("stdprice1")!=null && det.attributeValue("stdprice1").length()>0){
            		invdet.put("stdprice1", Double.parseDouble(det.attributeValue("stdprice1")));
            	}
            	if (det.attributeValue("flag")!=null && det.attributeValue("flag").length()>0){
            		invdet.put("flag",Integer.parseInt(det.attributeValue("flag")));
            	}
            	if (det.attributeValue("stdpricetype")!=null && det.attributeValue("stdpricetype").length()>0){
            		invdet.put("stdpricetype", Integer.parseInt(det.attributeValue("stdpricetype")));
            	}
                // For kidcloth a repeated key replaces the map entry, but the earlier line stays
                // in list_det, so each det still prints as its own row.
                map_det.put(key, invdet);
                list_det.add(invdet);
            }       
        }
        
       //核销明细
        List<HashMap> list_verifydet=new ArrayList<HashMap>();
        i_det=main.elementIterator("verifydet");
        while(i_det.hasNext()){
            Element det=(Element)i_det.next();
            // balance is required. Positive values are labelled 余额; zero or negative ones are
            // labelled 欠款 with the sign dropped, so a debt prints as a positive amount.
            double balance_verify=Double.parseDouble(det.attributeValue("balance"));
            String type_verify="";
            if (balance_verify>0){
            	type_verify="余额";
            }else{
            	type_verify="欠款";
            	balance_verify=-balance_verify;
            }
            HashMap verifyobj=new HashMap();
            verifyobj.put("id", det.attributeValue("id"));
            verifyobj.put("prodate", det.attributeValue("prodate"));
            verifyobj.put("type", type_verify);
            verifyobj.put("balance", balance_verify);
            list_verifydet.add(verifyobj);
        }
        
		// Types other than 21 and 25 get no suffix, so the title is printhead alone.
		String titlesuffix="";
		if (type==21){
			titlesuffix="销售单";
		}else  if (type==25){
			titlesuffix="调拨单";
		}

		// Every separator runs from x 0 to x 200 points, inside the roughly 215.6-point paper
		// width.
		int xstart=0;
		int ystart=20;
		int ystep=15;   //y坐标增量
		// x of the second field on two-field rows such as date, salesperson or destination.
		int xstep1=90;

		StringBuilder title=new StringBuilder(main.attributeValue("printhead")+titlesuffix);
		// 打印标题
		Font font=new Font("黑体",Font.PLAIN,15);
		g2.setFont(font);
		// Centres the title by character count, taking 5 mm per character on a 70 mm line, with
		// the integer division done before converting to points. Example: 10 characters give
		// (70-50)/2 = 10 mm, about 28 points. Titles over 14 characters start left of x 0.
		int title_start=new Double((70-title.length()*5)/2*unit).intValue();
		g2.drawString(title.toString(),xstart+title_start,ystart);
		
		//打印点详细信息
		font=new Font("宋体",Font.PLAIN,9);
		g2.setFont(font);
		int row=0;
		// Body rows sit at y = ystart + ystep*row, so row 0 is at y 40 and each following row is
		// 15 points lower.
		ystart=ystart+20;
		String billno="批次: "+main.attributeValue("id");
		if ("1".equals(main.attributeValue("invalidflag"))){
			billno=billno+"(作废)";
		}
		//订单号
		g2.drawString(billno,xstart,ystart+ystep*row);
		// optime must hold at least 10 characters, or substring throws.
		g2.drawString("日期: "+main.attributeValue("optime").substring(0,10),xstart+xstep1,ystart+ystep*row);
		row=row+1;
		
		if (type==21){
			//客户名
			g2.drawString("客户: "+main.attributeValue("clientname"),xstart,ystart+ystep*row);
			g2.drawString("营业员: "+main.attributeValue("sellername"),xstart+xstep1,ystart+ystep*row);
		}else {
			// Every type other than 21, not only 25, prints the from and to places here.
			g2.drawString("调出地: "+main.attributeValue("invfrom"),xstart,ystart+ystep*row);
			g2.drawString("目的地: "+main.attributeValue("invto"),xstart+xstep1,ystart+ystep*row);
		}
		row=row+1;
		
		//分隔线
		g2.drawLine(xstart, ystart+ystep*row, xstart+200, ystart+ystep*row);
		row=row+1;
		
		// These are x offsets in points for each column, indexed in step with
		// the headers.
		int[] xstep_det;
		String[] header_det;
		if ("kidcloth".equals(protype)){
		    //童装版: the 600-point kidcloth layout of the wide bills scaled to the 200-point rules
	        xstep_det=new int[]{0,40,93,117,140,160,183};
	        header_det=new String[]{"款号","名称","组数","件数","单价","小计"};
		}else{
			//非童装版    
	        xstep_det=new int[]{0,128,156};
	        header_det=new String[]{"名称","数量","金额"};			
		}
		
		//打印标题
        for (int i=0;i<header_det.length;i++){
			g2.drawString(header_det[i],xstart+xstep_det[i],ystart+ystep*row);
        }
		row++;
		
         //打印明细 
        for(HashMap det:list_det){
        	    // Only sales and transfer bills draw detail rows. For other types row still
        	    // advances, so the space for each line is left blank.
        	    if (type==21 || type==25){
		        		String priceinfo=DateHandler.getSimpleShow((Double)det.get("price"));
		        		String numinfo=DateHandler.getSimpleShow((Double)det.get("num"));
		        		// A sales line without flag prints as flag 0. A flag of 2 blanks the
		        		// quantity and price but still prints the total.
		        		if (Integer.valueOf(2).equals(det.get("flag"))){
		        			priceinfo="";
		        			numinfo="";
		        		}

		        		String[] arr_det;
		        		//童装版
		        		if ("kidcloth".equals(protype)){
		        			arr_det=new String[]{
					                    (String)det.get("code"),
					                    (String)det.get("matname"),
					                    (String)det.get("groupnum"),
					                    numinfo,
					                    priceinfo,
					                    DateHandler.getSimpleShow((Double)det.get("total"))
					        };
		        		}else{
		        			String matname=(String)det.get("matname");
		        			// Non-kidcloth rows cut names to 13 characters. A det without a name
		        			// attribute makes length() throw NullPointerException here.
		        			if (matname.length()>13) matname=matname.substring(0, 13);
		        			arr_det=new String[]{
					                    matname,
					                    numinfo,
					                    DateHandler.getSimpleShow((Double)det.get("total"))
					        };
		        		}
		        		
			        	//打印明细的内容
		    		    for (int i=0;i<arr_det.length;i++){
			    			g2.drawString(arr_det[i],xstart+xstep_det[i],ystart+ystep*row);
		    		    }
        	    }
        	    row++;
        }
                
        //合计行
        if (type==21){
	        // Only sales bills print the totals row. kidcloth places the totals under 件数 and 小计
	        // (indexes 3 and 5), and the other layout places them under 数量 and 金额.
	        g2.drawString("合计",xstart,ystart+ystep*row);
			//童装版
			if ("kidcloth".equals(protype)){
				   g2.drawString(DateHandler.getSimpleShow(totalnum),xstart+xstep_det[3],ystart+ystep*row);
				   g2.drawString(DateHandler.getSimpleShow(totalsum),xstart+xstep_det[5],ystart+ystep*row);
			}else{
		        g2.drawString(DateHandler.getSimpleShow(totalnum),xstart+xstep_det[1],ystart+ystep*row);
		        g2.drawString(DateHandler.getSimpleShow(totalsum),xstart+xstep_det[2],ystart+ystep*row);
			}
        }

		 // row advances whether or not a totals row was drawn, so other types leave a blank row
		 // before the separator.
		 row++;
		 //分隔线
		g2.drawLine(xstart, ystart+ystep*row, xstart+200, ystart+ystep*row);
		row++;
			
		 if(type==21 ){
			 //财务结算信息
			 String fininfo="";
			 // cash, card and remit default to 0 when absent or empty, and only the nonzero ones
			 // are listed. The whole payment part is skipped when their sum is 0, even if single
			 // amounts are not.
			 double cash=0;
			 if (main.attributeValue("cash")!=null && main.attributeValue("cash").length()>0) cash=Double.parseDouble(main.attributeValue("cash"));
			 double card=0;
			 if (main.attributeValue("card")!=null && main.attributeValue("card").length()>0)  card=Double.parseDouble(main.attributeValue("card"));
			 double remit=0;
			 if (main.attributeValue("remit")!=null && main.attributeValue("remit").length()>0) remit=Double.parseDouble(main.attributeValue("remit"));
			 if (cash+card+remit!=0){
				 String printinfo="";
				 if (cash!=0) printinfo=printinfo+"现金:"+DateHandler.getSimpleShow(cash)+" ";
				 if (card!=0) printinfo=printinfo+"刷卡:"+DateHandler.getSimpleShow(card)+" ";
				 if (remit!=0) printinfo=printinfo+"汇款:"+DateHandler.getSimpleShow(remit)+" ";
				 fininfo=fininfo+printinfo+ "  ";
			 }
			 
			//核销
			 double verifysum=0;
			 if (main.attributeValue("verifysum")!=null && main.attributeValue("verifysum").length()>0) verifysum=Double.parseDouble(main.attributeValue("verifysum"));
			 // A verifysum above 0 prints as a deduction, and one below 0 prints as a repayment of
			 // its absolute value. A balance below works the same way, as 结余 or 欠款.
			 if (verifysum!=0){
				 	String verifyinfo="";
				 	if (verifysum>0){
				 		verifyinfo="本次抵扣："+DateHandler.getSimpleShow(verifysum)+"元";
				 	}else{
				 		verifyinfo="本次还款："+DateHandler.getSimpleShow(-verifysum)+"元";
				 	}
				 	fininfo=fininfo+verifyinfo + "  ";
			 }
			 
			 //结余
			 double balance=0;
			 if (main.attributeValue("balance")!=null && main.attributeValue("balance").length()>0) balance=Double.parseDouble(main.attributeValue("balance"));
			 if (balance!=0){
				 	String balanceinfo="";
				 	if (balance>0){
				 		balanceinfo="本次结余："+DateHandler.getSimpleShow(balance)+"元";
				 	}else{
				 		balanceinfo="本次欠款："+DateHandler.getSimpleShow(-balance)+"元";
				 	}
				 	fininfo=fininfo+balanceinfo + "  ";
			 }
			 
			 // All payment parts share one unwrapped line. That line and its row are drawn even
			 // when fininfo is empty.
			 g2.drawString(fininfo,xstart,ystart+ystep*row);
			 row++;
			
			 //分隔线
			 g2.drawLine(xstart, ystart+ystep*row, xstart+200, ystart+ystep*row);
			 row++;
			
        }
		 
		 //核销批次
		 if(list_verifydet.size()>0){
		        // Columns for batch id, date, 余额/欠款 label and amount. The table and its separator
		        // appear only when verifydet elements exist.
		        int[] xstep_verify=new int[]{0,55,110,150};
		        String[] header_verify=new String[]{"核销批次","发生日期","类型","金额"};
				
				//打印标题
		        for (int i=0;i<header_verify.length;i++){
					g2.drawString(header_verify[i],xstart+xstep_verify[i],ystart+ystep*row);
		        }
				row++;
				 for(HashMap det:list_verifydet){
					Double balance_verify=(Double)det.get("balance");
					String type_verify=(String)det.get("type");
					String[] det_verify=new String[]{
							(String)det.get("id"),
							(String)det.get("prodate"),
							type_verify,
							DateHandler.getSimpleShow(balance_verify)
						};
				    	//打印核销明细的内容
				    for (int i=0;i<det_verify.length;i++){
				    	g2.drawString(det_verify[i],xstart+xstep_verify[i],ystart+ystep*row);
				    }
				    row++;
				 }
			 //分隔线
			 g2.drawLine(xstart, ystart+ystep*row, xstart+200, ystart+ystep*row);
			 row++;
		 }
        
		//单位信息
		g2.drawString("地址: "+main.attributeValue("dwaddr"),xstart,ystart+ystep*row);
		row++;
		g2.drawString("电话: "+main.attributeValue("dwphone"),xstart,ystart+ystep*row);
		row++;
		//帐户信息
		g2.drawString("户名: "+main.attributeValue("accountname"),xstart,ystart+ystep*row);
		row++;
		g2.drawString("账号: "+main.attributeValue("accountno"),xstart,ystart+ystep*row);
		row++;

		int cnnumperrow=20;//一行多少个汉字
		String printfooter="注:"+main.attributeValue("printfooter");
		// The footer wraps every 20 characters. Example: a 20-character footer plus the 注: prefix
		// is 22 characters, so ceil(22/20) = 2 rows, holding characters 0–19 and then 20–21. The
		// prefix keeps the count at 1 or more, and a missing printfooter prints 注:null.
		double rows_printfooter=new Double(Math.ceil(new Double(printfooter.length())/cnnumperrow)).intValue();//一共打印多少行
		for(int i=0;i<rows_printfooter;i++){
			String ele_printfooter="";
			if (i==rows_printfooter-1){
				//最后一行
				ele_printfooter=printfooter.substring(i*cnnumperrow);
			}else{
				ele_printfooter=printfooter.substring(i*cnnumperrow,(i+1)*cnnumperrow);
			}
			g2.drawString(ele_printfooter,xstart,ystart+ystep*row);
			row++;
		}
		g2.drawString("星云收银苹果iPad版 V"+main.attributeValue("version"),xstart,ystart+ystep*row);
		row++;
		// The last line is the time of printing, not the bill's optime.
		g2.drawString(DateHandler.sdf.format(new Date()),xstart,ystart+ystep*row);
		checkflag=false;
        return Printable.PAGE_EXISTS;
    }
	      
	  /**
	   * One media size of 76 × 1000 mm, built once and shared by all instances.
	   */
	  private static MyMediaSize mediasize=new MyMediaSize(paperwidth,paperheight,MediaSize.MM,new MyMediaSizeName(101));

    public void setPrinterProps(PrintRequestAttributeSet pras, DocAttributeSet das)throws Exception{
    	 pras.add(mediasize.getMediaSizeName());
    }

     public void setPageFormat(PageFormat pf) throws Exception{

    	//准备好各项数据
		 Paper paper=new Paper();
		 // 76 mm by 1000 mm become about 215.6 by 2836.8 points.
		 paper.setSize(paperwidth*unit,paperheight*unit);
		 int outside=0;
		 // outside is 0, so the imageable area covers the whole sheet from its corner.
		 paper.setImageableArea(outside,outside,paper.getWidth()-outside,paper.getHeight()-outside);
		 pf.setPaper(paper);
     }

	public void setContentXml(String contentXml) {
		this.content = contentXml;
	}

}
