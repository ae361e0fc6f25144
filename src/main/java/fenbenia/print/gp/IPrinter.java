/*
 * Contract for label printers: supply content with setContentXml, configure paper with
 * setPageFormat and setPrinterProps, then render each page with print, which returns Printable
 * status codes.
 */
package fenbenia.print.gp;

import java.awt.Graphics;
import java.awt.print.PageFormat;

import javax.print.attribute.DocAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;

public interface IPrinter {
	public int print(Graphics gp, PageFormat pf, int page) throws Exception; 
	public void setPrinterProps(PrintRequestAttributeSet pras, DocAttributeSet das) throws Exception;
	public void setPageFormat(PageFormat pf) throws Exception;
	public void setContentXml(String contentXml);
}
