/*
 * Resolves the path of a print template file from a document type and a paper id. The file name is
 * a type name from getNamePart1 plus a layout suffix from getNamePart2. The public getFileName
 * looks under the configured custom directory first and then under the common directory. In each
 * place it tries the exact name before the fallback name built with getNamePart1Default, and it
 * returns null when no candidate exists.
 */
package fenbenia.print.biz;

import fenbenia.bean.ParamBean;
import fenbenia.util.FileHandler;

import java.io.File;

import org.apache.log4j.Logger;

public class Template {
	private static ParamBean myparam = ParamBean.getParam();
	private static Logger logger = Logger.getLogger(Template.class);

	public static String getNamePart1(int type) {
		String name;
		switch (type) {
		case 22:
			name = "采购单";
			break;
		case 25:
			name = "调拨单";
			break;
		case 28:
			name = "发货单";
			break;
		case 51:
			name = "充值单";
			break;
		case 99:
			name = "销售订货单";
			break;
		case 1197:
			name = "交班表";
			break;
		default:
			name = "销售单";
			break;
		}
		return name;
	}

	/**
	 * Gives the fallback name tried after the exact one: same mapping as getNamePart1, except that
	 * types 22 and 99 have no case and fall to the default name.
	 */
	public static String getNamePart1Default(int type) {
		String name;
		switch (type) {
		case 25:
			name = "调拨单";
			break;
		case 28:
			name = "发货单";
			break;
		case 51:
			name = "充值单";
			break;
		case 1197:
			name = "交班表";
			break;
		default:
			name = "销售单";
			break;
		}
		return name;
	}

	/**
	 * Both paper ids of each pair give the same suffix, and an unlisted paper id gives the empty
	 * string.
	 */
	public static String getNamePart2(int type, int paperId, boolean isSizehead) {
		String name = "";
		switch (paperId) {
		case 420:
		case 520:
			name = "(折扣)";
			break;
		case 430:
		case 530:
			name = isSizehead ? "(尺码表头)" : "(颜色尺码)";
			break;
		case 440:
		case 540:
			name = isSizehead ? "(尺码表头折扣)" : "(颜色尺码折扣)";
			break;
		case 450:
		case 550:
			name = isSizehead ? "(童装尺码表头)" : "(童装)";
			break;
		case 455:
		case 555:
			name = isSizehead ? "(童装折扣尺码表头)" : "(童装折扣)";
			break;
		case 460:
		case 560:
			name = "(整单折扣)";
			break;
		case 465:
		case 565:
			name = isSizehead ? "(尺码表头整单折扣)" : "(颜色尺码整单折扣)";
			break;
		case 470:
		case 570:
			name = "(童装整单折扣)";
			break;
		}

		// For type 25 the suffix is recomputed: every listed paper id gets the 430 suffix and any
		// other gets none, e.g. 440 gives the same suffix as 430, and 420 gives an empty one.
		if (type == 25) {
			switch (paperId) {
			case 430:
			case 530:
			case 440:
			case 540:
			case 450:
			case 550:
			case 465:
			case 565:
				name = isSizehead ? "(尺码表头)" : "(颜色尺码)";
				break;
			default:
				name = "";
			}
		}

		return name;
	}

	public static String getFileName(String baseDir, String commonDir, String ext, int type, int paperId,
			boolean isSizehead) {
		String custom = myparam.custom_modefile;
		String template = null;
		String namePart2 = getNamePart2(type, paperId, isSizehead);
		String name = getNamePart1(type) + namePart2;
		String nameDefault = getNamePart1Default(type) + namePart2;
		// Example: type 99 with paper 430 and isSizehead false tries 销售订货单(颜色尺码) and then
		// 销售单(颜色尺码), first in the custom directory and then in the common one.
		String f = getFileName(baseDir, custom, name, ext);
		if (FileHandler.exists(f)) {
			template = f;
		} else {
			f = getFileName(baseDir, custom, nameDefault, ext);
			if (FileHandler.exists(f)) {
				template = f;
			} else {
				f = getFileName(baseDir, commonDir, name, ext);
				if (FileHandler.exists(f)) {
					template = f;
				} else {
					f = getFileName(baseDir, commonDir, nameDefault, ext);
					if (FileHandler.exists(f)) {
						template = f;
					} else {
						logger.error("未找到模板，请创建相应模板 " + name + " 或 " + nameDefault);
					}
				}
			}
		}

		logger.info("自定义模板=" + template);
		return template;

	}

	private static String getFileName(String baseDir, String subDir, String name, String ext) {
		StringBuilder f = new StringBuilder();
		f.append(baseDir).append(File.separator);
		// A null or empty subdirectory, such as an unset custom setting, gives baseDir/name.ext
		// with no doubled separator.
		if (subDir != null && !subDir.isEmpty()) {
			f.append(subDir).append(File.separator);
		}
		f.append(name).append(".").append(ext);
		logger.debug("f=" + f);
		return f.toString();
	}
}
