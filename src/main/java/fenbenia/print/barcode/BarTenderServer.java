/*
 * Prints labels through an external BarTender process. The constructor parses the XML into
 * LabelBeans and only logs a parse failure, leaving labels null. printContent writes the labels to
 * a temporary data file, runs BarTender with the template, the data file and the printer, waits
 * for it, deletes the file and checks the exit code. Errors go to the log and the main window's
 * log list.
 */
package fenbenia.print.barcode;

import fenbenia.bean.LabelBean;
import fenbenia.bean.ParamBean;
import fenbenia.print.IPrintServer;
import fenbenia.print.PrintContext;
import fenbenia.util.AppUtil;
import fenbenia.util.PrinterUtil;
import fenbenia.util.PropUtils;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.StringJoiner;

import javax.print.PrintService;

import org.apache.commons.io.IOUtils;
import org.apache.log4j.Logger;

/**
 * Labels through the BarTender label program (its command: setting bartender_exe): the labels go
 * to a tab-separated data file (field names, then a line a label) that BarTender prints with the
 * template bartender/&lt;custom_modefile&gt;.btw on the printer.
 */
public class BarTenderServer implements IPrintServer {
	private static Logger logger = Logger.getLogger(BarTenderServer.class);
	private String printerName;
	private List<LabelBean> labels;

	public BarTenderServer(String xml, String printerName, int paperId) {
		this.printerName = printerName;
		try {
			labels = BarcodeUtil.getList(xml);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
	}

	@Override
	public void printContent() {
		try {
			// The same field array drives the header and every row, so columns line up whatever
			// order reflection returns.
			Field[] fields = LabelBean.class.getFields();
			// Each line is tab-joined and ends in CRLF; fields code and color give
			// "code\tcolor\r\n" and then "A01\tred\r\n". A null field prints as "null".
			StringJoiner head = new StringJoiner("\t", "", "\r\n");
			for (Field f : fields) head.add(f.getName());
			StringBuilder data = new StringBuilder(head.toString());
			for (LabelBean label : labels) {
				StringJoiner line = new StringJoiner("\t", "", "\r\n");
				for (Field f : fields) line.add(String.valueOf(f.get(label)));
				data.append(line);
			}
			File fData = File.createTempFile("bartender", ".txt", new File(AppUtil.getTempDir()));
			Files.write(fData.toPath(), data.toString().getBytes(StandardCharsets.UTF_8));
			File tpl = new File(AppUtil.rootPath, "bartender/" + ParamBean.getParam().custom_modefile + ".btw");
			// "default" names the system's default printer, as for the other servers
			PrintService ps = PrinterUtil.getPrintService(printerName);
			Process p = new ProcessBuilder(PropUtils.getProperty("config.properties", "bartender_exe"),
					"/F=" + tpl.getAbsolutePath(), "/D=" + fData.getAbsolutePath(), "/PRN=" + (ps == null ? printerName : ps.getName()), "/P", "/X")
					.directory(new File(AppUtil.rootPath)).redirectErrorStream(true).start();
			String out = IOUtils.toString(p.getInputStream(), Charset.defaultCharset());
			int rc = p.waitFor();
			fData.delete();
			// A nonzero exit code becomes an IOException carrying BarTender's output, which the
			// catch sends to the log list.
			if (rc != 0) throw new IOException("BarTender: " + out);
			logger.info("BarTender: " + out);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			PrintContext.appendLogLine("BarTender打印失败:" + e.getMessage());
		}
	}
}
