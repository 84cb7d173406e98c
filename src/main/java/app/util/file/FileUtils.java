/*
 * File helpers for zip extraction, deletion, size totals and content digests. unzip writes each
 * entry under the destination, turns '*' in entry names into '/', creates parent folders, and
 * refuses any entry whose path resolves outside the destination. deleteRecursively removes a
 * directory's contents before the directory itself, and getSize adds up file lengths through the
 * tree. fileMd5 streams the file through a digest from DigestFactory via updateDigest and returns
 * it hex-encoded, or "" on any failure.
 */
package app.util.file;

import com.quavatro.ingkee.base.utils.codec.DigestFactory;
import com.quavatro.ingkee.base.utils.codec.HexEncoder;
import base.core.io.IoUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class FileUtils {

    public static final int BUFFER_SIZE = 4096;

    public static void unzip(File zipFile, File destDir) throws IOException {
        Enumeration<?> enumeration;
        ZipFile zip = new ZipFile(zipFile);
        InputStream inputStream = null;
        FileOutputStream outputStream = null;
        try {
            for (enumeration = zip.entries(); enumeration.hasMoreElements();) {
                //zip里的元素，有可能是文件或目录
                ZipEntry entry = (ZipEntry)enumeration.nextElement();
                //目录或文件的名称，带*，如aaa/bbb/1.xml
                String entryName = entry.getName();
                // 完成解压目录的拼接, 名称中的*替换为/
                String outPath = (destDir+"/"+entryName).replaceAll("\\*", "/");
                // Canonical paths resolve ".." and links, so an entry like "../x" throws here and
                // stops extraction; entries already written stay on disk.
                if (!isInsideDir(destDir, new File(outPath))) {
                    throw new IOException("Zip entry is outside of the target dir: " + entryName);
                }
                //输出文件所在的父目录
                String rootPath = outPath.substring(0,outPath.lastIndexOf(47));
                // For a directory entry such as "aaa/bbb/", the parent taken before the last slash
                // is "aaa/bbb" itself, which is created here and then skipped as a directory
                // below.
                File rootDir = new File(rootPath);
                // 如果不存在,创建文件夹
                if (!rootDir.exists()) {
                    rootDir.mkdirs();
                }
                File fileDir = new File(outPath);
                // Existing directories are skipped; any other path is written as a file,
                // overwriting what is there.
                if (fileDir.isDirectory()) {
                    continue;
                } else {
                    // Streams are opened per entry and closed in the inner finally, so one entry's
                    // streams never stay open into the next.
                    inputStream = zip.getInputStream(entry);
                    outputStream = new FileOutputStream(outPath);
                    try {
                        byte[] buff = new byte[4096];
                        int readCount;
                        while((readCount=inputStream.read(buff)) > 0) {
                            outputStream.write(buff, 0, readCount);
                        }
                    } finally{
                        inputStream.close();
                        outputStream.close();
                    }
                }
            }
        } finally {
            // The zip is closed whether extraction finishes or throws.
            zip.close();
        }
    }

    /**
     * Adding the separator to the prefix keeps "/data/out2" from counting as inside "/data/out";
     * the directory itself also counts as inside.
     */
    private static boolean isInsideDir(File dir, File target) throws IOException {
        String dirPath = dir.getCanonicalPath();
        String targetPath = target.getCanonicalPath();
        String prefix = dirPath.endsWith(File.separator) ? dirPath : dirPath + File.separator;
        return targetPath.equals(dirPath) || targetPath.startsWith(prefix);
    }

    /**
     * Returns false both when the file is missing and when deletion fails.
     */
    public static boolean deleteFile(File downloadFile) {
        if(!downloadFile.exists()) return false;
        return downloadFile.delete();
    }

    public static String fileMd5(File file){
        BufferedInputStream bi = null;
        String result = "";
        try {
            int bufferSize = 4096;
            byte[] buffer = new byte[bufferSize];
            // This stream is closed by closing the buffered stream that wraps it.
            InputStream is = new FileInputStream(file);
            bi = new BufferedInputStream(is, bufferSize);
            MessageDigest digest = DigestFactory.create();
            digest = updateDigest(buffer, digest, bi);
            // 摘要转换为字符串
            return HexEncoder.encode(digest.digest());
        } catch (Exception e){
            // 读取失败时返回空串
        } finally {
            IoUtils.closeQuietly(bi);
        }
        // Reached only after an exception, so the result is "" for a missing or unreadable file.
        return result;
    }

    /**
     * Bytes held by a file, or by every file under a directory; 0 for a path that does not exist.
     */
    public static long getSize(File file) {
        // A null or missing path counts as 0 bytes.
        if (file == null || !file.exists()) return 0;
        if (file.isFile()) return file.length();
        long size = 0;
        File[] files = file.listFiles();
        // A directory whose listing fails, null from listFiles, adds nothing.
        if (files != null) {
            for (File child : files) {
                size += getSize(child);
            }
        }
        return size;
    }

    /**
     * Children are deleted first because File.delete fails on a non-empty directory.
     */
    public static void deleteRecursively(File file) {
        if(!file.exists()) return;

        if(file.isDirectory()) {
            File[] files = file.listFiles();
            // If the directory cannot be listed, nothing is deleted, not even the directory.
            if(files == null) return;

            for(File child : files) {
                if(child.isFile()) {
                    deleteFile(child);
                }else if(child.isDirectory()) {
                    deleteRecursively(child);
                }
            }
            // Any failure to delete a child leaves the directory non-empty, so this delete fails
            // quietly.
            deleteFile(file);
        }else if(file.isFile()) {
            deleteFile(file);
        }
    }

    /**
     * Reads up to BUFFER_SIZE bytes at a time, so the buffer must hold at least 4096 bytes; the
     * loop stops when read returns -1, and the same digest object is returned.
     */
    public static MessageDigest updateDigest(byte[] buffer, MessageDigest digest, InputStream is) throws IOException{
        int len = is.read(buffer, 0, BUFFER_SIZE);
        while (len > -1) {
            digest.update(buffer, 0, len);
            len = is.read(buffer, 0, BUFFER_SIZE);
        }
        return digest;
    }
}
