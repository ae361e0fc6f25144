/*
 * Accepts only files whose name ends in a dash, the current date from DateHandler and ".txt".
 */
package fenbenia.print.biz;

import fenbenia.util.DateHandler;

import java.io.File;
import java.io.FileFilter;

class TodayFileFilter implements FileFilter {
	@Override
	public boolean accept(File pathname) {
		String end = "-" + DateHandler.getCurDate() + ".txt";
		boolean matched = false;
		if (pathname.getName().endsWith(end)) {
			matched = true;
		}
		return matched;
	}

}
