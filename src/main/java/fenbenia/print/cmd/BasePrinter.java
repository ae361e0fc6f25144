package fenbenia.print.cmd;

import fenbenia.bean.Paper;

import org.apache.log4j.Logger;

/**
 * Base of the command printers: holds the paper, the text to send and the number of copies.
 */
public abstract class BasePrinter {
	/**
	 * printNum is 0 until setPrintNum is called, and nothing here checks it.
	 */
	static Logger logger = Logger.getLogger(BasePrinter.class);
	String printContent;
	Paper paper;
	private int printNum;

	public void setPaper(Paper paper) {
		this.paper = paper;
	}

	public void setContentXml(String contentXml) {
		printContent = contentXml;
	}

	public String getPrintContent() {
		return printContent;
	}

	public int getPrintNum() {
		return printNum;
	}

	public void setPrintNum(int printNum) {
		this.printNum = printNum;
	}
}
