/*
 * Runs one print job for a bill XML. The constructor picks an IPrinter class by paper id and hands
 * it the XML. printContent then finds the named print service, lets that printer set the media and
 * page format, and prints a Book whose pages this object paints. Each page call sets black paint,
 * a default font and the origin, then delegates to the IPrinter, which decides when pages run out.
 */
package fenbenia.print.gp;

import fenbenia.bean.Paper;
import fenbenia.print.IPrintServer;
import fenbenia.util.PaperUtil;
import fenbenia.util.PrinterUtil;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.print.Book;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;

import javax.print.PrintService;
import javax.print.attribute.DocAttributeSet;
import javax.print.attribute.HashDocAttributeSet;
import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;

import org.apache.log4j.Logger;

public class PrintServer implements Printable,IPrintServer{

	private String printerName="default";

	/**
	 * Set only by the three-argument constructor. With the no-argument constructor, or after a
	 * failed lookup, it stays null, and printContent fails on it and only logs.
	 */
	IPrinter printer;
	/**
	 * Kept so that print can cancel the running job when drawing fails.
	 */
	private PrinterJob job;
	private static Logger logger=Logger.getLogger(PrintServer.class);

	public PrintServer(){
		
	}

	public PrintServer(String contentXml,String printerName,int paperId){
		 this.printerName=printerName;
		 try{
			 //根据printer的paperId取得printCls的方法
			 Paper paper=PaperUtil.map_paper.get(paperId);
			 printer=(IPrinter)java.lang.Class.forName(paper.getSvc()).newInstance();
			 printer.setContentXml(contentXml);
		 }catch(Throwable e){
			 logger.error("PrintServer:"+e.getMessage(),e);
		 }
	}

	//实现接口的方法，进行打印
	public int print(Graphics gp, PageFormat pf, int page)
	throws PrinterException{
	    
	    try{
	        Graphics2D g2=(Graphics2D)gp;
	        g2.setPaint(Color.black);
	        // Moves (0,0) to the imageable corner. gp and g2 are one object, so the IPrinter draws
	        // with this translation, colour and font.
	        g2.translate(pf.getImageableX(),pf.getImageableY());
	        Font font=new Font("宋体",Font.PLAIN,10);
	        g2.setFont(font);
	        return  printer.print(gp, pf, page);
	    }catch(Throwable e){
	    	logger.error("error:"+e.getMessage(),e);
	    	// The job is cancelled, so nothing of it prints and job.print throws
	    	// PrinterAbortException.
	    	job.cancel();
	    	return Printable.NO_SUCH_PAGE;
	    }

	}
	
	

	/**
	 * 打印内容
	 */
	public void printContent(){
		try{
	        logger.debug("printer name:"+printerName);
	        // A missing service only logs an error. Nothing prints, and no exception leaves this
	        // method.
	        PrintService printService=PrinterUtil.getPrintService(printerName);
	        
	        logger.debug("printService:"+printService);
            if(printService==null){
            	logger.error("出错了，打印机"+printerName+"关联服务没找到，无法打印");
            }else{
	        job=PrinterJob.getPrinterJob();
	        job.setPrintService(printService);
	        PrintRequestAttributeSet pras=
	            new HashPrintRequestAttributeSet();
	        DocAttributeSet das=new HashDocAttributeSet();

	        // The printer adds its media size to pras, and pras reaches the job through print
	        // below.
	        printer.setPrinterProps(pras,das);

	        PageFormat pf=job.defaultPage();
	        // The printer reshapes this default page in place through setPaper.
	        printer.setPageFormat(pf);

	        // Every page of the Book uses this painter and this format. The IPrinter returning
	        // NO_SUCH_PAGE is what ends the job before 10000 pages.
	        Book pBook = new Book();
	        //10000的意思，最多打印10000张
	        pBook.append(this, pf,10000);

	        job.setPageable(pBook);

	        job.print(pras);
       		}	        
		}catch(Throwable e){
			// Any failure, including a cancelled job, is logged here and not passed to the caller.
			logger.error("error",e);
		}
        
	}
 public static void main(String args[]){


     String pk="<?xml version='1.0' encoding='UTF-8'?><main id='618' version='4.9' printnum='3' type='21' optime='2013-06-26'  clientname='客户甲' sellername='店员乙(16)'  invalidflag='0'  printhead='示例商城二楼101,102铺' dwaddr='示例市示例商城101、102铺'  accountname='张三'  accountno='中行:0000-0000-0000-0000-00' accountname2=''  accountno2='交行:0000-0000-0000-0000-000' accountname3=''  accountno3='农行:0000-0000-0000-0000-000' accountname4=''  accountno4='建行:0000-0000-000-0000-000' dwphone='000-0000000  Fax:000-00000000' dwmobile='00000000000    00000000000' printfooter='提醒：钱款、件数请当面点清，离店概不负责' rem=''   cash='944'  card='0' card2='0' daishou='0' remit='0'  verifysum='0'  balance='0' totalnum='3' totalsum='944' lastbalance='-73128'  ><det code='X59236' name='短闪粉短裤' num='1' price='248' stdprice1='248' flag='0' stdpricetype='1'  /><det code='XF4187' name='背心+间条OPS' num='2' price='348' stdprice1='348' flag='0' stdpricetype='1'  /></main>  ";

      pk="<?xml version='1.0' encoding='GBK'?><data><label code='7089' barcode='7089L' color='红色' size='L' name='打底衫' num='1' price='52' brand='品牌1'/>" +
              "<label code='7089' barcode='7089M' color='红色' size='M' name='打底衫' num='1' price='52' brand='品牌2'/>" +
              "<label code='7089' barcode='7089S' color='红色' size='S' name='打底衫' num='1' price='52' brand='品牌3'/>" +
              "<label code='7089' barcode='7089XL' color='红色' size='XL' name='打底衫' num='1' price='52' brand='品牌4'/>" +
              "<label code='7089' barcode='7089L' color='绿色' size='L' name='打底衫' num='0' price='52' brand='品牌5'/>" +
              "<label code='7089' barcode='7089M' color='绿色' size='M' name='打底衫' num='0' price='52' brand=''/>" +
              "<label code='7089' barcode='7089S' color='绿色' size='S' name='打底衫' num='0' price='52' brand=''/>" +
              "<label code='7089' barcode='7089XL' color='绿色' size='XL' name='打底衫' num='0' price='52' brand=''/>" +
              "<label code='7089' barcode='7089L' color='蓝色' size='L' name='打底衫' num='0' price='52' brand=''/>" +
              "<label code='7089' barcode='7089M' color='蓝色' size='M' name='打底衫' num='0' price='52' brand=''/>" +
              "<label code='7089' barcode='7089S' color='蓝色' size='S' name='打底衫' num='0' price='52' brand=''/>" +
              "<label code='7089' barcode='7089XL' color='蓝色' size='XL' name='打底衫' num='0' price='52' brand=''/>" +
              "<label code='7089' barcode='7089L' color='黄色' size='L' name='打底衫' num='0' price='52' brand=''/>" +
              "<label code='7089' barcode='7089M' color='黄色' size='M' name='打底衫' num='0' price='52' brand=''/>" +
              "<label code='7089' barcode='7089S' color='黄色' size='S' name='打底衫' num='0' price='52' brand=''/>" +
              "<label code='7089' barcode='7089XL' color='黄色' size='XL' name='打底衫' num='0' price='52' brand=''/>" +
              "</data>";

         // The printer class comes from the PaperUtil.map_paper entry for 110. The XML sent is the
         // label list, because pk was reassigned.
         int paperId= 110;
         new PrintServer(pk,"default",paperId).printContent();
  }
}
