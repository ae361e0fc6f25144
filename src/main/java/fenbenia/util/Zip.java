/*
 * Builds and extracts zip archives for the single archive path given at construction, using the
 * Ant zip classes with GBK entry names. Compressing walks each listed path recursively:
 * directories become entry-name prefixes, and each file becomes one entry. An optional start
 * directory makes entry names relative to it instead. Extracting writes each file entry under a
 * target directory, stops at any entry whose canonical path leaves that directory, and can then
 * delete the archive. Errors are logged, not thrown, and uncompress reports them through its
 * boolean result.
 */
package fenbenia.util;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.CRC32;
import java.util.zip.CheckedOutputStream;

import org.apache.log4j.Logger;
import org.apache.tools.zip.ZipEntry;
import org.apache.tools.zip.ZipFile;
import org.apache.tools.zip.ZipOutputStream;

public class Zip {
	Logger logger = Logger.getLogger(Zip.class);
	static final int BUFFER = 8192;
	private File zipFile;
	private String startDir;

	/**
	 * The path is not checked here; compress creates or overwrites it, and uncompress requires it
	 * to exist.
	 */
	public Zip(String zipFileName) {
		zipFile = new File(zipFileName);
	}

	/**
	 * 
	 * 压缩文件
	 * 
	 * @param list
	 *            要压缩的文件(夹)列表
	 */
	public void compress(List<String> list) {
		try (FileOutputStream fileOutputStream = new FileOutputStream(zipFile)) {
			CheckedOutputStream cos = new CheckedOutputStream(fileOutputStream,
					new CRC32());
			ZipOutputStream out = new ZipOutputStream(cos);
			// Entry names are written in GBK, matching the encoding uncompress reads with, so
			// Chinese file names survive a round trip.
			out.setEncoding("GBK");
			// Names start at the archive root, and each listed directory adds its own name:
			// compressing folder "a" that holds "b.txt" yields the entry "a/b.txt".
			String basedir = "";
			for (String f : list) {
				File file = new File(f);
				compress(file, out, basedir);
			}
			// Closing writes the zip's central directory; the archive is readable only after this
			// call.
			out.close();
		} catch (Exception e) {
			logger.error(e.getMessage(),e);
		}
	}

	/**
	 * 压缩文件
	 */
	public void compress(String srcPathName) {
		File file = new File(srcPathName);
		if (!file.exists()) {
			logger.error(srcPathName + "不存在！");
		} else {
			List<String> list = new ArrayList<String>();
			list.add(srcPathName);
			compress(list);
		}
	}

	/**
	 * 
	 * 解压缩
	 * 
	 * @param destDir
	 *            解压目标目录
	 * @param deleteZip
	 *            解压后是否删除压缩文件
	 * @return 是否解压成功
	 */
	public boolean uncompress(String destDir,boolean deleteZip) {
		boolean ok = true;
		if(!(destDir != null && zipFile != null && zipFile.exists()))
		{
			logger.error("zip文件或解压目标文件夹为空，直接返回");
			ok = false;
			return ok;
		}
		if (destDir != null && zipFile != null) {

			try {

				ZipFile zipfile = new ZipFile(zipFile,"GBK");

				// The canonical form resolves ".." and links, so it can be compared as a prefix
				// with each entry's canonical path below.
				String basePath = new File(destDir + "/").getCanonicalPath();

				Enumeration entries = zipfile.getEntries();

				while (entries.hasMoreElements()) {
					ZipEntry entry = (ZipEntry) entries.nextElement();

					// Directory entries write nothing; only file entries produce output.
					if (entry.isDirectory()) {
						continue;
					}

					String filename = entry.getName();

					String filepath = destDir+"/"+filename;

					// With destDir "/out", the entry "../x.txt" resolves to "/x.txt", which is
					// outside "/out/", so extraction stops there. The catch below sets ok to
					// false, and any files already written remain.
					if (!isInsideDir(basePath, new File(filepath).getCanonicalPath())) {
						zipfile.close();
						throw new IOException("zip条目路径超出解压目录：" + filename);
					}

					InputStream is = zipfile.getInputStream(entry);
					
					FileHandler.createFile(filepath, is);
					is.close();
				}

				zipfile.close();
				if(deleteZip)
				{
					// The archive is deleted only after every entry has been extracted; any
					// earlier failure skips this line and keeps it.
					zipFile.delete();
				}

			} catch (Exception e) {
				ok = false;
				logger.error(e.getMessage(),e);
			}

			return ok;
		}
		logger.error("zip文件或解压目标文件夹为空，直接返回");
		ok = false;
		return ok;
	}

	private static boolean isInsideDir(String basePath, String targetPath) {
		// The trailing separator stops a sibling from matching: with base "/out", the path
		// "/out2/x" fails the prefix "/out/".
		String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
		return targetPath.startsWith(prefix);
	}

	private void compress(File file, ZipOutputStream out, String basedir) {
		if (file.isDirectory()) {
			this.compressDirectory(file, out, basedir);
		} else {
			this.compressFile(file, out, basedir);
		}
	}

	private void compressDirectory(File dir, ZipOutputStream out, String basedir) {
		if (!dir.exists())
			return;
		File[] files = dir.listFiles();
		for (int i = 0; i < files.length; i++) {
			// Each level appends the directory name and "/", so entry names mirror the nesting
			// below the listed path.
			this.compress(files[i], out, basedir + dir.getName() + "/");
		}
	}

	private void compressFile(File file, ZipOutputStream out, String basedir) {
		if (!file.exists()) {
			return;
		}
		// When a start directory is set, the recursion's prefix is replaced by one derived from
		// the file's location.
		basedir = this.getBasedir(basedir, file);
		try {
			BufferedInputStream bis = new BufferedInputStream(
					new FileInputStream(file));
			ZipEntry entry = new ZipEntry(basedir + file.getName());
			out.putNextEntry(entry);
			int count;
			byte data[] = new byte[BUFFER];
			while ((count = bis.read(data, 0, BUFFER)) != -1) {
				out.write(data, 0, count);
			}
			bis.close();
			logger.debug("压缩："+basedir + file.getName());
		} catch (Exception e) {
			logger.error(e.getMessage(),e);
		}
	}

	private String getBasedir(String basedir, File file) {

		String s1 = basedir;
		
		// 设置了起始目录时，条目路径取文件相对起始目录的路径
		if (startDir != null) {
			String path1 = new File(startDir).getAbsolutePath();
			String path2 = file.getAbsolutePath();
			// With startDir "/app" and file "/app/xls/t.xls", removing the start path gives
			// "/xls/t.xls", and trimming the file name below leaves the prefix "/xls/".
			s1 = path2.replace(path1, "");
			s1 = s1.substring(0, s1.length() - file.getName().length());
		}
		return s1;
	}
	
	public void setStartDir(String startDir) {
		this.startDir = startDir;
	}

	 static void test1() {
		 String zip = System.getProperty("java.io.tmpdir") + "/config1.zip";
		 Zip zc = new Zip(zip);
		 List<String> list = new ArrayList<String>();
		 String f1 = AppUtil.rootPath + "/config.properties";
		 String f2 = AppUtil.rootPath + "/xls";
		 String f3 = AppUtil.rootPath + "/barcode";
		 list.add(f1);
		 list.add(f2);
		 list.add(f3);
		 zc.compress(list);
	 }
	
	 static void test2() {
		 String zip = System.getProperty("java.io.tmpdir") + "/config2.zip";
		 Zip zc = new Zip(zip);
		 // Unlike test1, entry names here are relative to rootPath rather than built from each
		 // listed path's own name.
		 zc.setStartDir(AppUtil.rootPath);
		 List<String> list = new ArrayList<String>();
		 String f1 = AppUtil.rootPath + "/config.properties";
		 String f2 = AppUtil.rootPath + "/xls/temp/销售单(尺码表头).xls";
		 list.add(f1);
		 list.add(f2);
		 zc.compress(list);
	 }
	
	public static void main(String[] args) throws Exception {
		test1();
		test2();
	}

}
