/*
 * Reads and rewrites Java properties files. Each method first resolves its path through
 * appendPath, which keeps an existing path and otherwise prefixes AppUtil.rootPath. getProperty
 * keeps each loaded file in propMap under its resolved path and reloads it only when
 * FileHandler.needReRead says so. setProperty, merge and upgrade read the file fresh and write the
 * whole thing back with Properties.store, so the file's earlier comments and key order are lost.
 * merge adds keys the target lacks, while upgrade overwrites keys both files share and then
 * deletes the source.
 */
package fenbenia.util;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

import org.apache.log4j.Logger;

public class PropUtils {
    private static Logger logger = Logger.getLogger(PropUtils.class);
    /**
     * Holds loaded files keyed by resolved path; an entry is added only after a load succeeds.
     */
    private static HashMap<String, Properties> propMap = new HashMap<String, Properties>();

    public static String getProperty(String propfile, String key) {
        Properties props = null;
        propfile = appendPath(propfile);
        boolean needReRead = FileHandler.needReRead(propfile);
        if (needReRead) {
            props = new Properties();
            try {
                InputStream in = new BufferedInputStream(new FileInputStream(propfile));
                props.load(in);
                in.close();
                propMap.put(propfile, props);
            } catch (Exception e) {
                logger.error(e.getMessage(), e);
            }
        } else {
            props = propMap.get(propfile);
        }

        // Trimming drops trailing spaces, which Properties keeps in values, so "port=9100  "
        // returns "9100". A missing key returns null.
        String value = props.getProperty(key);
        if (value != null) {
            value = value.trim();
        }
        return value;
    }

    /**
     * A relative name such as "config.properties" that is missing from the working directory
     * becomes rootPath + "/config.properties", whether or not that file exists.
     */
    public static String appendPath(String f) {
        String f1 = f;
        File file = new File(f);
        if (!file.exists()) {
            f1 = AppUtil.rootPath + "/" + f;
        }
        return f1;
    }

    public static void setProperty(String propfile, String key, String value) {
        propfile = appendPath(propfile);
        Properties prop = new Properties();
        try {
            InputStream fis = new FileInputStream(propfile);
            prop.load(fis);
            fis.close();
            // Opening the output truncates the file, which is why it is loaded first.
            OutputStream fos = new FileOutputStream(propfile);
            prop.setProperty(key, value);
            prop.store(fos, "Update '" + key + "' value");
            fos.close();
        } catch (IOException e) {
            logger.error("Visit " + propfile + " for updating " + key + " value error", e);
        }
    }

    public static void merge(String srcPropFile, String destPropFile) {
        srcPropFile = appendPath(srcPropFile);
        destPropFile = appendPath(destPropFile);
        logger.debug("srcPropFile=" + srcPropFile + " destPropFile=" + destPropFile);
        if (srcPropFile == null || destPropFile == null) {
            logger.error("src or dest Property file is null,return now");
            return;
        }

        InputStream fis;
        Properties srcProperties = new Properties();
        Properties destProperties = new Properties();

        try {
            fis = new FileInputStream(srcPropFile);
            srcProperties.load(fis);
            fis.close();

            fis = new FileInputStream(destPropFile);
            destProperties.load(fis);
            fis.close();
            OutputStream fos;
            String comments = "";
            Iterator iter = srcProperties.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry e = (Map.Entry) iter.next();
                String key = (String) e.getKey();
                // Only missing keys are copied, so the target's values win. For example, src {a=1,
                // b=2} and dest {a=9} give dest {a=9, b=2} with the comment "Merge b  from ...".
                if (!destProperties.containsKey(key)) {
                    comments += key + " ";
                    destProperties.put(key, e.getValue());
                }
            }
            // The target is rewritten only when at least one key was added.
            if (comments.length() > 0) {
                comments = "Merge " + comments + " from " + srcPropFile;
                logger.info(comments);
                fos = new FileOutputStream(destPropFile);
                destProperties.store(fos, comments);
                fos.close();
            } else {
                logger.debug("No new prop");
            }
        } catch (IOException e) {
            logger.error(e.getMessage(), e);
        }
    }

    /**
     * 程序升级，替换老版中的配置参数,注意如果升级完成,删除老版配置文件
     * 
     * @param srcPropFile
     *            老版配置参数
     * @param destPropFile
     *            新版配置参数
     */
    public static void upgrade(String srcPropFile, String destPropFile) {
        srcPropFile = appendPath(srcPropFile);
        destPropFile = appendPath(destPropFile);
        logger.debug("srcPropFile=" + srcPropFile + " destPropFile=" + destPropFile);

        File srcProp = new File(srcPropFile);
        File destProp = new File(destPropFile);

        // Missing files end the upgrade quietly, logged only at debug level.
        if (srcPropFile == null || destPropFile == null || !srcProp.exists() || !destProp.exists()) {
            logger.debug("src or dest Property file is null or not exists,return now");
            return;
        }

        InputStream fis;
        Properties srcProperties = new Properties();
        Properties destProperties = new Properties();

        try {
            fis = new FileInputStream(srcPropFile);
            srcProperties.load(fis);
            fis.close();

            fis = new FileInputStream(destPropFile);
            destProperties.load(fis);
            fis.close();
            OutputStream fos;
            String comments = "";
            Iterator iter = srcProperties.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry e = (Map.Entry) iter.next();
                String key = (String) e.getKey();
                // Only keys already in the target take the source value, and keys found only in
                // the source are dropped. For example, src {a=1, c=3} and dest {a=9, b=2} give
                // dest {a=1, b=2}, and the source file is then deleted.
                if (destProperties.containsKey(key)) {
                    comments += key + " ";
                    destProperties.put(key, e.getValue());
                }
            }
            if (comments.length() > 0) {
                comments = "upgrade " + comments + " from " + srcPropFile + ", it will be deleted!";
                // The old file is deleted only once dest is written, so a failure while storing
                // keeps the old values.
                logger.info(comments);
                fos = new FileOutputStream(destPropFile);
                destProperties.store(fos, comments);
                fos.close();
                srcProp.delete();
            } else {
                // When nothing matches, the source file is kept.
                logger.info("无相应替换项");
            }
        } catch (IOException e) {
            logger.error(e.getMessage(), e);
        }
    }

    /**
     * Merges keys from config.properties.last into config.properties.
     */
    public static void main(String[] args) {
        String srcPropFile = "config.properties.last";
        String destPropFile = "config.properties";
        merge(srcPropFile, destPropFile);
    }
}
