/*
 * Measures files and directories on disk. Directories are summed recursively through getFileSizes
 * and single files go through getFileSize. The byte total then becomes either a double in a chosen
 * unit or a text with an automatic B, KB, MB or GB suffix. Both public entry points catch
 * failures: the numeric one falls back to zero bytes, the text one to a fixed message.
 */
package com.pelvalia.meicun.infrastructure;

import java.io.File;
import java.io.FileInputStream;
import java.text.DecimalFormat;

/**
 * 获取指定文件或指定目录的大小
 */
public class GetFileSizeUtil {

    public final static int SIZETYPE_B = 1;//获取文件大小单位为B的double值
    public final static int SIZETYPE_KB = 2;//获取文件大小单位为KB的double值
    public final static int SIZETYPE_MB = 3;//获取文件大小单位为MB的double值
    public final static int SIZETYPE_GB = 4;//获取文件大小单位为GB的double值

    /**
     * 获取文件或指定目录的大小
     *
     * @param fileOrFilesPath 文件或指定路径目录
     * @param sizeType        获取大小的类型1为B、2为KB、3为MB、4为GB
     * @return double值的大小
     */
    public static double getFileOrFilesSize(String fileOrFilesPath, int sizeType) {
        File file = new File(fileOrFilesPath);
        // If measuring throws, blockSize stays 0, so the result is 0 in any unit.
        double blockSize = 0;
        try {
            if (file.isDirectory()) {
                blockSize = getFileSizes(file);
            } else {
                blockSize = getFileSize(file);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logs.e("获取失败!");
        }
        return FormetFileSize(blockSize, sizeType);
    }

    /**
     * 获取文件或者指定目录的大小
     *
     * @param filePath 文件
     */
    public static String getAutoFileOrFilesSize(String filePath) {
        // Returned unchanged if measuring throws, for example when a directory cannot be listed
        // and listFiles yields null.
        String txt="请先清理缓存";
        try {
            File file = new File(filePath);
            if (file.isDirectory()) {
                 txt = FormetFileSize(getFileSizes(file));
            } else {
                txt = FormetFileSize(getFileSize(file));
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return txt;
    }

    /**
     * 获取文件指定文件的大小
     *
     * @throws Exception
     */
    private static long getFileSize(File file) throws Exception {
        long size = 0;
        if (file.exists()) {
            FileInputStream fis = null;
            fis = new FileInputStream(file);
            try {
                // The size is what available() reports on a freshly opened stream; the finally
                // block closes the stream even if that call throws.
                size = fis.available();
            } finally {
                fis.close();
            }
        } else {
            // A missing path is created as an empty file as a side effect and reported as size 0.
            file.createNewFile();
            Logs.e("文件不存在!");
        }
        return size;
    }

    /**
     * 获取指定文件夹
     *
     * @param f
     * @return
     * @throws Exception
     */
    private static double getFileSizes(File f) throws Exception {
        double size = 0;
        File flist[] = f.listFiles();
        Logs.v("ccc111");
        // listFiles gives null for a directory it cannot read; the loop then throws a
        // NullPointerException, which the public callers catch.
        for (int i = 0; i < flist.length; i++) {
            Logs.v("aaa" + i);
            if (flist[i].isDirectory()) {
                // Recursion depth follows how deeply the directories nest, and sizes are summed as
                // doubles.
                size = size + getFileSizes(flist[i]);
            } else {
                size = size + getFileSize(flist[i]);
            }
        }
        Logs.v("ccc222");
        return size;
    }

    /**
     * 转换文件大小
     *
     * @param fileS
     * @return
     */
    private static String FormetFileSize(double fileS) {
        DecimalFormat df = new DecimalFormat("#.00");
        String fileSizeString = "0B";
        // Exactly 0 gives "0B". Thresholds are 1024, 1024² and 1024³; for example, 1536 bytes is
        // below 1048576, so it becomes 1536 / 1024 = 1.5, shown as "1.50KB".
        if (fileS != 0) {
            if (fileS < 1024) {
                fileSizeString = df.format((double) fileS) + "B";
            } else if (fileS < 1048576) {
                fileSizeString = df.format((double) fileS / 1024) + "KB";
            } else if (fileS < 1073741824) {
                fileSizeString = df.format((double) fileS / 1048576) + "MB";
            } else {
                fileSizeString = df.format((double) fileS / 1073741824) + "GB";
            }
        }


        return fileSizeString;
    }

    /**
     * 转换文件大小,指定转换的类型
     *
     * @param fileS
     * @param sizeType
     * @return
     */
    private static double FormetFileSize(double fileS, int sizeType) {
        DecimalFormat df = new DecimalFormat("#.00");
        double fileSizeLong = 0;
        // Rounds to two decimals by formatting and parsing back. For example, 1536 bytes with
        // SIZETYPE_MB is about 0.00146, which formats as ".00" and parses as 0.0.
        switch (sizeType) {
            case SIZETYPE_B:
                fileSizeLong = Double.valueOf(df.format((double) fileS));
                break;
            case SIZETYPE_KB:
                fileSizeLong = Double.valueOf(df.format((double) fileS / 1024));
                break;
            case SIZETYPE_MB:
                fileSizeLong = Double.valueOf(df.format((double) fileS / 1048576));
                break;
            case SIZETYPE_GB:
                fileSizeLong = Double.valueOf(df.format((double) fileS / 1073741824));
                break;
            // A sizeType outside 1 to 4 returns 0.
            default:
                break;
        }
        return fileSizeLong;
    }
}
