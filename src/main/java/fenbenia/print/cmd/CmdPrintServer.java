/*
 * Sends raw printer content to a print service, one job per copy. Both constructors look up the
 * Paper by id and reflectively create the BasePrinter class that it names. The XML constructor has
 * that printer render the content and set the copy count; the raw-content constructor keeps the
 * given text and sets the count to one. printContent then resolves the printer, encodes each copy
 * as GBK and submits it.
 */
package fenbenia.print.cmd;

import fenbenia.bean.Paper;
import fenbenia.bean.ParamBean;
import fenbenia.print.IPrintServer;
import fenbenia.print.PrintContext;
import fenbenia.util.PaperUtil;
import fenbenia.util.PropUtils;
import fenbenia.util.PrinterUtil;

import javax.print.Doc;
import javax.print.DocFlavor;
import javax.print.DocPrintJob;
import javax.print.PrintService;
import javax.print.SimpleDoc;

import org.apache.log4j.Logger;

public class CmdPrintServer implements IPrintServer {

	private static Logger logger = Logger.getLogger(CmdPrintServer.class);
	private String printerName;
	private String content;
	BasePrinter printer;

	public CmdPrintServer(String contentXml, String printerName, int paperid) {
		try {
			Paper paper = PaperUtil.map_paper.get(paperid);
			printer = (BasePrinter) Class.forName(paper.getSvc()).newInstance();
			printer.setPaper(paper);
			printer.setContentXml(contentXml);
			this.printerName = printerName;
		} catch (Exception ex) {
			logger.error(ex.getMessage(), ex);
			PrintContext.appendLogLine("CmdPrintServer init failed, ext = " + ex.getLocalizedMessage());
		}
	}
	
	public CmdPrintServer(String content, int paperid) {
		try {
			this.content = content;
			Paper paper = PaperUtil.map_paper.get(paperid);
			printer = (BasePrinter) Class.forName(paper.getSvc()).newInstance();
			printer.setPaper(paper);
			printer.setPrintNum(1);
		} catch (Exception ex) {
			logger.error(ex.getMessage(), ex);
			PrintContext.appendLogLine("CmdPrintServer init failed, ext = " + ex.getLocalizedMessage());
		}
	}
	
	@Override
	public void printContent() {
		try {
			// The raw-content constructor leaves the name null, so those prints fall back to
			// print1_name in config.properties.
			if (printerName == null) {
				printerName = PropUtils.getProperty("config.properties", "print1_name");
			}
			logger.debug("printer name:" + printerName);
			PrintService printService = PrinterUtil.getPrintService(printerName);

			logger.debug("printService:" + printService);
			if (printService == null) {
				String msg = "出错了，打印机" + printerName + "关联服务没找到，无法打印";
				logger.error(msg);
				PrintContext.appendLogLine(msg);
				return;
			}
			
			// Raw content passed to the constructor is printed as it stands; otherwise the
			// printer's rendered output is used.
			if (content == null) {
				content = printer.getPrintContent();
			}

			byte[] data = null;
			String[] labels = new String[] { "客户联", "存根联", "财务联" };
			String clientLabel = "客户联";
			for (int i = 0; i < printer.getPrintNum(); i++) {
				String copyContent = content;
				// Copy 0 keeps the original label, copies 1 and 2 swap it for the second and third
				// labels, and later copies keep it, e.g. four copies read 客户联, 存根联, 财务联, 客户联.
				if (i > 0 && i < labels.length) {
					copyContent = content.replace(clientLabel, labels[i]);
				}
				logger.debug("print content=" + copyContent);
				data = copyContent.getBytes("GBK");

				DocPrintJob job = printService.createPrintJob();
				DocFlavor flavor = DocFlavor.BYTE_ARRAY.AUTOSENSE;
				Doc doc = new SimpleDoc(data, flavor, null);
				job.print(doc, null);

				double posStopSeconds = ParamBean.getParam().pos_stop_seconds;
				// Pauses only between copies: with 1.5 seconds and three copies it sleeps 1500 ms
				// twice and never after the last copy.
				if (posStopSeconds > 0 && i < printer.getPrintNum() - 1) {
					try {
						Thread.sleep((long) (posStopSeconds * 1000));
						logger.debug("暂停" + posStopSeconds + "秒");
					} catch (Exception ex) {
						logger.error(ex.getMessage(), ex);
					}
				}
			}

		} catch (Exception ex) {
			logger.error(ex.getMessage(), ex);
			PrintContext.appendLogLine(ex.getLocalizedMessage());
		}
	}
	
	/**
	 * Returns a new array holding first followed by second.
	 */
	byte[] merge(byte[] first, byte[] second) {
		byte[] merged = new byte[first.length + second.length];
		System.arraycopy(first, 0, merged, 0, first.length);
		System.arraycopy(second, 0, merged, first.length, second.length);
		return merged;
	}
}
