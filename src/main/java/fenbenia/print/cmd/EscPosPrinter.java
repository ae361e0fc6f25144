package fenbenia.print.cmd;

import fenbenia.bean.InvMain;
import fenbenia.util.AppUtil;
import fenbenia.util.FileHandler;
import fenbenia.util.PropUtils;

import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import org.apache.velocity.VelocityContext;
import org.apache.velocity.app.Velocity;

public class EscPosPrinter extends BasePrinter {

	@Override
	public String getPrintContent() {
		if (printContent == null) {
			return null;
		}
		List<EscPosLine> escPosLines = new ArrayList<EscPosLine>();
		EscPosLine preLine = null;
		String[] lines = printContent.split("\\$\\[PrnLn\\]\\s*", -1);
		for (int i = 0; i < lines.length; i++) {
			EscPosLine line = new EscPosLine(lines[i], preLine);
			logger.debug(line);
			escPosLines.add(line);
			preLine = line;
		}
		StringBuilder sb = new StringBuilder();
		for (EscPosLine line : escPosLines) {
			sb.append(line.getFormated());
		}

		return sb.toString();
	}
	
	byte[] test() {
		char ESC = 0x1b;
		char FS = 0x1c;

		String DwDh = new StringBuilder().append(FS).append('W').append('\u0001').toString();
		String NoDw = new StringBuilder().append(ESC).append('W').append('\0').toString();
		String NoDh = new StringBuilder().append(FS).append('W').append('\0').toString();

		StringBuilder sb = new StringBuilder();
		sb.append(ESC).append('@');
		sb.append(FS).append('W').append('\u0001').append("FS W 1 设定汉字四倍角(倍宽倍高)").append('\n');
		sb.append(ESC).append('W').append('\0').append("ESC W 0 解除中文倍宽").append('\n');
		sb.append(FS).append('W').append('\0').append("FS W 0 解除倍高").append('\n');
		logger.info(DwDh);
		byte[] b = null;
		try {
			if (printContent != null) {
				b = printContent.getBytes("GBK");
				logger.info(printContent);
			}			
			logger.info(sb.toString());
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
		return b;
	}
	
	@Override
	public void setContentXml(String contentXml) {
		try {
			InvMain main = AppUtil.convertBean(contentXml);
			Velocity.init();
			VelocityContext context = new VelocityContext();
			context.put("z", main);
			setPrintNum(Integer.parseInt(main.getPrintnum()));

			StringWriter w = new StringWriter();
			Velocity.mergeTemplate(getTemplate(main.getLb()), "GBK", context, w);
			w.flush();
			w.close();
			printContent = w.toString();
			logger.info("after velocity=" + printContent);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
	}

	String getTemplate(String type) {
		String subDir = PropUtils.getProperty("config.properties", "custom_modefile");
		String m = paper.getModefile();
		String dCommon = "escpos/" + m + "/";
		String dSub = dCommon + subDir + "/";
		String fTxt = type + ".txt";
		String fTxtDefault = "销售单.txt";

		String template = dSub + fTxt;
		if (!FileHandler.exists(template)) {
			template = dSub + fTxtDefault;
			if (!FileHandler.exists(template)) {
				template = dCommon + fTxt;
				if (!FileHandler.exists(template)) {
					template = dCommon + fTxtDefault;
				}
			}
		}
		logger.info("模板文件=" + template);
		return template;
	}

}
