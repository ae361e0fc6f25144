/*
 * Sends label jobs to a named print service, either as raw text given to the constructor or as
 * command bytes built by a BasePrinter chosen by paper id. The four-argument constructor looks up
 * the Paper and instantiates its svc class by reflection. Unless the content is direct, it also
 * passes the XML to that printer for parsing and layout. printContent resolves the printer name,
 * falling back to print1_name in config.properties, and submits the bytes. Exceptions in both
 * stages are logged, not thrown.
 */
package fenbenia.print.barcode;

import fenbenia.bean.Paper;
import fenbenia.print.IPrintServer;
import fenbenia.util.PaperUtil;
import fenbenia.util.PropUtils;
import fenbenia.util.PrinterUtil;

import javax.print.Doc;
import javax.print.DocFlavor;
import javax.print.DocPrintJob;
import javax.print.PrintService;
import javax.print.SimpleDoc;

import org.apache.log4j.Logger;

/** 
 * 标签打印服务类，将标签打印指令发送到打印机
 */
public class PrintBarcodeServer implements IPrintServer{
	private String printerName;
	private static boolean checklabel = false;
	private static Logger logger = Logger.getLogger(PrintBarcodeServer.class);
	private BasePrinter printer;
	private String printContent;
	/**
	 * Treats the content as ready printer commands and leaves the printer name to the config
	 * fallback.
	 */
	public PrintBarcodeServer(String printContent,int paperid) {
		this(printContent,null,paperid,true);
	}
	/**
	 * Parses the content as label XML and lays it out at construction time.
	 */
	public PrintBarcodeServer(String contentXml,String printerName,int paperid) {
		this(contentXml,printerName,paperid,false);
	}
	public PrintBarcodeServer(String content,String printerName,int paperid,boolean isDirect) {
		try{
			// Any exception here, such as one from an unknown paperid, is only logged, so
			// construction still completes.
			Paper paper = PaperUtil.map_paper.get(paperid);
			// svc must name a BasePrinter subclass with an accessible no-argument constructor.
			printer = (BasePrinter)Class.forName(paper.getSvc()).newInstance();		
			printer.setPaper(paper);
			this.printerName = printerName;
			if(isDirect){
				// Direct content skips setContentXml, so no template work runs.
				printContent = content;
			}else{
				printer.setContentXml(content);
			}
		}catch(Exception ex){
			logger.error(ex.getMessage(),ex);
		}
	}
	
	@Override
	public void printContent() {
		try {
			// A null name is resolved here on each call and then kept for later calls.
			if(this.printerName == null) {
				this.printerName = PropUtils.getProperty("config.properties", "print1_name");
			}
			logger.debug("printer name:"+this.printerName);
			PrintService printService = PrinterUtil.getPrintService(this.printerName);
			logger.debug("printService:"+printService);
			if(printService == null) {
				logger.error("出错了，打印机"+this.printerName+"关联服务没找到，无法打印");
				return;
			}

			byte[] b = null;
			// Direct content takes precedence and is encoded with the platform default charset.
			if(this.printContent != null){
				b = this.printContent.getBytes();
			}else{
				b = printer.getCmdBytes();				
			}
			DocPrintJob job = printService.createPrintJob();
			// AUTOSENSE leaves the print service to detect the data format of the bytes.
			DocFlavor flavor = DocFlavor.BYTE_ARRAY.AUTOSENSE; 
			Doc doc = new SimpleDoc(b, flavor, null);	
			//with default print attributes
			job.print(doc,null);
		}catch(Exception ex) {
			logger.error("error:"+ex.getMessage(),ex);
		}

	}
	/**
	 * Writes each byte as two uppercase hex digits plus a space, so {10, -1} gives "0A FF ". &
	 * 0xFF stops negative bytes from sign-extending.
	 */
	static String Bytes2HexString(byte[] b) {
		String ret = "";
		for (int i = 0; i < b.length; i++) {
			String hex = Integer.toHexString(b[i] & 0xFF);
			if (hex.length() == 1) {
				hex = '0' + hex;
			}
			ret += hex.toUpperCase() + ' ';
		}
		return ret;
	}
	
	/**
	 * Each assignment replaces the previous sample, so only the last XML is laid out and sent to
	 * the printer named default with paper 310.
	 */
	public static void main(String[] args) throws Exception{
		//测试数据
		String xml = "<?xml version='1.0' encoding='GBK'?><data><label code='Np' barcode='123456' color='均色' size='均码' name='打底衫' num='2' price='105' brand=''/></data>";
		xml = "<?xml version='1.0' encoding='GBK'?><data><label code='7089' barcode='7089L' color='红色' size='L' name='打底衫' num='1' price='52' brand='品牌1'/><label code='7089' barcode='7089M' color='红色' size='M' name='打底衫' num='1' price='52' brand='品牌2'/><label code='7089' barcode='7089S' color='红色' size='S' name='打底衫' num='1' price='52' brand='品牌3'/><label code='7089' barcode='7089XL' color='红色' size='XL' name='打底衫' num='1' price='52' brand='品牌4'/><label code='7089' barcode='7089L' color='绿色' size='L' name='打底衫' num='0' price='52' brand='品牌5'/><label code='7089' barcode='7089M' color='绿色' size='M' name='打底衫' num='0' price='52' brand=''/><label code='7089' barcode='7089S' color='绿色' size='S' name='打底衫' num='0' price='52' brand=''/><label code='7089' barcode='7089XL' color='绿色' size='XL' name='打底衫' num='0' price='52' brand=''/><label code='7089' barcode='7089L' color='蓝色' size='L' name='打底衫' num='0' price='52' brand=''/><label code='7089' barcode='7089M' color='蓝色' size='M' name='打底衫' num='0' price='52' brand=''/><label code='7089' barcode='7089S' color='蓝色' size='S' name='打底衫' num='0' price='52' brand=''/><label code='7089' barcode='7089XL' color='蓝色' size='XL' name='打底衫' num='0' price='52' brand=''/><label code='7089' barcode='7089L' color='黄色' size='L' name='打底衫' num='0' price='52' brand=''/><label code='7089' barcode='7089M' color='黄色' size='M' name='打底衫' num='0' price='52' brand=''/><label code='7089' barcode='7089S' color='黄色' size='S' name='打底衫' num='0' price='52' brand=''/><label code='7089' barcode='7089XL' color='黄色' size='XL' name='打底衫' num='0' price='52' brand=''/></data>";
		xml = "<?xml version='1.0' encoding='GBK'?><data><label code='A32' barcode='7089L' color='桃红' size='27' num='2'/></data>";
		xml = "<?xml version='1.0' encoding='GBK'?><data><label code='5232169' barcode='523216918' color='均色' size='均码' name='情侣鸟长衫' num='2' price='228' brand=''/></data>";
		PrintBarcodeServer server = new PrintBarcodeServer(xml,"default",310);
		server.printContent();
	}
}
