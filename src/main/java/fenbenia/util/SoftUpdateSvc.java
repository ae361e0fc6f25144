/*
 * Builds an incremental update zip from a project's dist folder. main takes the project folder, an
 * integer version and, optionally, any third argument to turn on debug output. It takes the start
 * time from the previous version's zip and walks dist, collecting files changed since then into
 * list_file. It then writes them to deploy/SLHPrintServer_<version>.zip with paths relative to
 * dist. All state lives in static fields, so src_path, targetPath and the ignore maps must be set
 * before copyUpdatedFiles runs, and list_file keeps growing across calls.
 */
package fenbenia.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.apache.tools.zip.ZipEntry;
import org.apache.tools.zip.ZipOutputStream;

public class SoftUpdateSvc {
    static String projBaseDir;
    static String fileSeparator = System.getProperties().getProperty("file.separator");
    /**
     * With "/" as the separator this is "/dist/", six characters.
     */
    static String DIST = fileSeparator + "dist" + fileSeparator;
    static String appname = "SLHPrintServer";
    static StringBuffer sb = new StringBuffer();
    static List list_file = new ArrayList();
    static String targetPath;
    static String myPath = "";
    static String appPathName = "app";
    static String src_path;

    /**
     * Keyed by bare file name, so a file with that name is skipped in every folder.
     */
    static HashMap<String, String> map_ignoreFiles = new HashMap<String, String>();

    static HashMap<String, String> map_ignoreEndFile = new HashMap<String, String>();

    // ignore files under these folders
    static HashMap<String, String> map_ignoreFolders = new HashMap<String, String>();

    static boolean debug = false;

    /**
     * Only config.properties is left out of the package.
     */
    public static void setIgnoreFiles() {
        File f_curPath = new File("");
        myPath = f_curPath.getAbsolutePath();

        map_ignoreFiles.put("config.properties", "");
    }

    public static void copyUpdatedFiles(String time, int version) throws Exception {
        File f_targetPath = new File(targetPath);
        if (!f_targetPath.exists()) {
            f_targetPath.mkdirs();
        }
        if (debug) {
            System.out.println("f_targetPath--" + f_targetPath);
        }

        // time must be in DateHandler.sdf's format, as getPreZipTime produces. Otherwise the parse
        // throws and nothing is packed.
        Date d_time = DateHandler.sdf.parse(time);
        long l_time = d_time.getTime();
        checkFileAndCopy(src_path, l_time);
        copyFile(version);
    }

    /**
     * traverse all the files and directories under the folder or check the file
     * 
     * @param folder
     * @throws Exception
     */
    public static void checkFileAndCopy(String folder, long l_time) throws Exception {
        // Matches any path that ends in "logs", such as "applogs", not only a folder named logs.
        if (folder.endsWith("logs")) {
            return;
        }

        File[] a_file = new File(folder).listFiles();
        for (int i = 0; i < a_file.length; i++) {
            File file_1 = a_file[i];
            if (file_1.isDirectory() && !file_1.isHidden()) {
                String appFolder = file_1.getAbsolutePath();
                // Folders are matched by absolute path.
                if (!map_ignoreFolders.containsKey(appFolder)) {
                    checkFileAndCopy(file_1.getAbsolutePath(), l_time);
                }
            } else {
                String filename = file_1.getName();
                if (!map_ignoreFiles.containsKey(filename)) {
                    StringBuilder filepath = new StringBuilder(file_1.getAbsolutePath());
                    int idx = filepath.indexOf(DIST);
                    if (idx > 0) // means it is under dist path
                    {
                        // Removing five characters cuts "/dist" and keeps the separator after it.
                        // For example, /proj/dist/lib/a.jar maps to /proj/lib/a.jar, the file's
                        // counterpart outside dist.
                        filepath = filepath.replace(idx, idx + 5, "");
                        if (debug) {
                            System.out.println(filepath);
                        }
                    }
                    File file_ref = new File(filepath.toString());
                    if (file_ref.exists()) {
                        // When the counterpart exists, its modification time decides, not the dist
                        // copy's. A file counts as changed when that time is at or after l_time.
                        if (file_ref.lastModified() >= l_time) {
                            list_file.add(file_1);
                        }
                    } else {
                        // not exists in the old version,so copy it
                        if (file_1.lastModified() >= l_time) {
                            list_file.add(file_1);
                        }
                    }

                }
            }
        }
    }

    static String getZipName(int version) {
        // For example, targetPath /proj/deploy and version 7 give
        // /proj/deploy/SLHPrintServer_7.zip.
        return targetPath + "/" + appname + "_" + version + ".zip";
    }

    /**
     * pack the collected files into a zip in the deploy folder
     * 
     * @param version
     * @throws Exception
     */
    public static void copyFile(int version) throws Exception {

        FileOutputStream os = null;
        ZipOutputStream zos = null;

        try {
            os = new FileOutputStream(getZipName(version));
            zos = new ZipOutputStream(os);
            // Entry names are encoded as GBK.
            zos.setEncoding("gbk");

            for (int i = 0; i < list_file.size(); i++) {
                File file = (File) list_file.get(i);
                // compress dist folder content
                String filePath = file.getPath();
                int idx = filePath.lastIndexOf(DIST);
                // The entry name is the path after the last dist segment, with the platform
                // separator. For example, /proj/dist/lib/a.jar becomes lib/a.jar.
                String appFolder = filePath.substring(idx + DIST.length());
                zos.putNextEntry(new ZipEntry(appFolder));

                FileInputStream fis = new FileInputStream(file);

                int b = 0;
                byte[] buffer = new byte[1024];
                while ((b = fis.read(buffer)) != -1) {
                    zos.write(buffer, 0, b);
                }
                fis.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // The error is rethrown so main fails; the finally block still closes the zip and file
            // streams.
            throw e;
        } finally {
            if (null != zos) {
                zos.close();
            }
            if (null != os) {
                os.close();
            }
        }
    }

    /**
     * The start time is the modification time of the previous version's zip. When that zip is
     * absent, it is today's midnight.
     */
    public static String getPreZipTime(int version) {
        // For example, version 7 looks for SLHPrintServer_6.zip.
        version -= 1;
        String preZipName = getZipName(version);
        File fPreZip = new File(preZipName);
        Calendar calendar = Calendar.getInstance();
        if (fPreZip.exists()) {
            calendar.setTimeInMillis(fPreZip.lastModified());
        } else {
            // Only hour, minute and second are reset, so the date stays today and milliseconds
            // keep their current value.
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
        }
        return DateHandler.sdf.format(calendar.getTime());
    }

    public static void main(String[] args) throws Exception {
        projBaseDir = "D:\\projects\\SLHPrintServer";
        // args[0] replaces the value above, and args[1] must be an integer version.
        projBaseDir = args[0];

        src_path = projBaseDir + "/dist";
        targetPath = projBaseDir + "/deploy";

        int version = Integer.parseInt(args[1]);
        if (args.length > 2) {
            debug = true;
        }
        setIgnoreFiles();
        String time = getPreZipTime(version);
        System.out.println("PreZipTime=" + time);
        copyUpdatedFiles(time, version);

    }

}
