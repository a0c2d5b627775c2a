/*
 * Static file helpers over java.io: listing a directory with a name filter, whole-file UTF-8 text
 * write and read, and recursive delete. Write and read share close, which swallows close errors,
 * so their result reflects only the write or read itself. Failures come back as false or null, not
 * as exceptions.
 */
package com.midetor.gisxy.collector.Utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 文件操作
 */
public class FileUtils {

    /**
     * 文件信息
     */
    public static class FileInfo {
        public String FileName;  //文件名
        public String FilePath;  //完整路径
    }

    /**
     * 列出目录内容, 按名称排序
     *
     * @param dir    目录
     * @param filter "folder" 子目录, "all" 所有文件, 其他为文件扩展名(不区分大小写)
     */
    public static List<FileInfo> getFileListInfo(String dir, String filter) {
        List<FileInfo> list = new ArrayList<FileInfo>();
        File[] files = new File(dir).listFiles();
        // listFiles gives null when dir does not exist, is not a directory or cannot be read; each
        // case yields an empty list.
        if (files == null) {
            return list;
        }
        // File's natural order compares path strings, which is case-sensitive here, so "B.shp"
        // sorts before "a.shp".
        Arrays.sort(files);
        for (File file : files) {
            boolean match;
            if ("folder".equals(filter)) {
                match = file.isDirectory();
            } else if ("all".equals(filter)) {
                match = file.isFile();
            } else {
                // Any other filter is an extension without the dot: "SHP" matches "roads.shp" but
                // not "roads.shp.bak" or a folder named "x.shp".
                match = file.isFile() && file.getName().toLowerCase().endsWith("." + filter.toLowerCase());
            }
            if (match) {
                FileInfo info = new FileInfo();
                info.FileName = file.getName();
                info.FilePath = file.getAbsolutePath();
                list.add(info);
            }
        }
        return list;
    }

    public static boolean isExist(String path) {
        return new File(path).exists();
    }

    /**
     * 写入文本 (UTF-8), 覆盖原文件
     */
    public static boolean saveTxt(String path, String text) {
        File file = new File(path);
        // getParentFile is null for a bare name like "a.txt", and then no directories are made.
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            out.write(text.getBytes("UTF-8"));
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            close(out);
        }
    }

    /**
     * 读取文本 (UTF-8), 读取失败返回 null
     */
    public static String openTxt(String path) {
        InputStream in = null;
        try {
            in = new FileInputStream(path);
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, n);
            }
            // Decoding once after all chunks are collected keeps multi-byte UTF-8 characters that
            // straddle an 8192-byte boundary intact.
            return bytes.toString("UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            close(in);
        }
    }

    /**
     * 删除文件或目录(含其内容)
     */
    public static boolean deleteFiles(String path) {
        return delete(new File(path));
    }

    private static boolean delete(File file) {
        // Children go first because File.delete fails on a non-empty directory; only the outer
        // delete's result is returned, so a child left behind shows up as false.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        return file.delete();
    }

    private static void close(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
