/*
 * Static helpers for local files: moving a file within one directory, finding the first directory
 * entry whose name ends with a suffix, taking a path's parent, checking whether paths exist,
 * creating parent directories, reading text or lines, and deleting directory trees. Many failures
 * come back as null, an empty string or false rather than as exceptions. The finders differ on
 * which of these they return, so callers must check each method's result.
 */
package app.gift.file;

import i.u.c.b.b.textutil.TextUtils2;

import java.io.File;
import java.util.List;

public class FileUtils {

    @Deprecated
    static public File moveFile(String dir, String srcFileName, String destFileName, boolean overwrite) {
        // Equal source and target names return null without touching the disk; otherwise both
        // names are joined to dir with a forward slash.
        if (!srcFileName.equals(destFileName)) {
            File fileInput = new File(dir + "/" + srcFileName);
            File fileOutput = new File(dir + "/" + destFileName);

            if (!fileInput.exists()) return null;
            // An existing destination is replaced only with overwrite; without it null is returned
            // and both files stay.
            if (fileOutput.exists()) {
                if (!overwrite) return null;
                fileOutput.delete();
            }

            // A failed rename also yields null, and with overwrite set the old destination has
            // already been deleted by then.
            if (fileInput.renameTo(fileOutput)) return fileOutput;
        }
        return null;
    }

    /**
     * Gives the absolute path of the first entry whose name ends in "bundle". It gives "" when the
     * directory exists but has no match or cannot be listed, and null when the path does not
     * exist. listFiles does not sort, so with several matches the one picked is not fixed.
     */
    public static String getBundlePath(String dirpath){
        File dirfile = new File(dirpath);
        if (dirfile.exists()){
            File[] files = dirfile.listFiles();
            String bundler = "";
            if(files!=null&&files.length>0){
                for(File file : files){
                    if(file.getName().endsWith("bundle")){
                        return file.getAbsolutePath();
                    }
                }
            }
            return bundler;
        }
        return null;
    }

    /**
     * Cuts at the last platform separator: with "/" as separator, "a/b/c.txt" gives "a/b" and
     * "c.txt" gives "". Blank or "null" input is returned unchanged.
     */
    public static String getParentPath(String filePath) {
        if (isBlankOrNull(filePath)) {
            return filePath;
        }
        int sepPos = filePath.lastIndexOf(File.separator);
        if (sepPos == -1) {
            return "";
        } else {
            return filePath.substring(0, sepPos);
        }
    }
    /**
     * 找到某路径下的json文件路径
     */
    public static String findJsonPath(String base) {
        File baseFile = new File(base);
        File[] files = baseFile.listFiles();
        // A missing or unlistable base and a directory without a .json entry both give an empty
        // string.
        String result = "";
        if (files != null && files.length > 0) {
            for (File file : files) {
                if (file.getName().endsWith(".json")) {
                    return file.getAbsolutePath();
                }
            }
            return result;
        }
        return result;
    }

    public static String findBundlePath(String base){
        // An unlistable base, for which listFiles returns null, gives "".
        File baseFile = new File(base);
        File[] files = baseFile.listFiles();
        if (files == null) return "";
        for(File file : files){
            if(file.getName().endsWith("bundle")){
                return file.getAbsolutePath();
            }
        }
        return "";
    }

    /**
     * A non-empty directory without an "svga" entry gives null, while an empty, missing or
     * unlistable base gives "".
     */
    public static String findSvgaPath(String base) {
        File baseFile = new File(base);
        File[] files = baseFile.listFiles();
        if (files != null && files.length > 0) {
            for (File file : files) {
                if (file.getName().endsWith("svga")) {
                    return file.getAbsolutePath();
                }
            }
            return null;
        }
        return "";
    }

    /**
     * Null, empty, whitespace-only and the text "null" in any case count as blank. " NULL" is not
     * blank, because the case-insensitive check uses the untrimmed string.
     */
    public static boolean isBlankOrNull(String str) {
        return null == str || 0 == str.length() || "".equals(str.trim()) || "null".equalsIgnoreCase(str);
    }

    public static boolean isExistingFile(String filePath) {
        if(TextUtils2.isBlank(filePath)) return false;
        File file = new File(filePath);
        return file.exists() && file.isFile();
    }

    @Deprecated
    public static boolean isExistingDirectory(String directoryPath) {
        if (TextUtils2.isBlank(directoryPath)) return false;
        File file = new File(directoryPath);
        return file.exists() && file.isDirectory();
    }

    public static boolean isNonEmptyDirectory(String directoryPath) {
        if (TextUtils2.isBlank(directoryPath)) return false;
        File directory = new File(directoryPath);
        // An unlistable directory, for which listFiles returns null, counts as empty.
        return directory.exists() && directory.isDirectory()
                && directory.listFiles()!=null &&directory.listFiles().length != 0;
    }

    @Deprecated
    public static boolean ensureParentDirectory(String fileOrDirectoryPath) {
        // A bare name with no separator gives "" here and so returns false. Otherwise an existing
        // directory or a successful mkdirs gives true.
        String directoryPath = getParentPath(fileOrDirectoryPath);
        if (isBlankOrNull(directoryPath)) return false;
        File directory = new File(directoryPath);
        return (directory.exists() && directory.isDirectory()) || directory.mkdirs();
    }

    @Deprecated
    public static String readFileText(String path) {
        try {
            // Any error, such as a missing file or a bad path, is swallowed and yields "".
            return new String(java.nio.file.Files.readAllBytes(new File(path).toPath()), "UTF-8");
        } catch (Throwable t) {
            return "";
        }
    }

    @Deprecated
    public static boolean deleteRecursively(File directory) {
        if (null == directory) return false;

        if (!directory.exists()) {
            return false;
        } else if (directory.isFile()) {
            return directory.delete();
        } else if (!directory.isDirectory()) {
            return false;
        }

        // Files are deleted directly and subdirectories go through the String overload, which
        // recurses back here. Child results are ignored, so the result is this directory's own
        // delete, which fails if any child remains.
        File[] files = directory.listFiles();
        int length = files.length;
        for (int i = 0; i < length; ++i) {
            File file = files[i];
            if (file.isFile()) {
                file.delete();
            } else if (file.isDirectory()) {
                deleteRecursively(file.getAbsolutePath());
            }
        }

        return directory.delete();
    }

    @Deprecated
    public static List<String> readLines(File f) {
        try {
            // Files.readAllLines decodes as UTF-8; any error returns null instead of throwing.
            return java.nio.file.Files.readAllLines(f.toPath());
        } catch (Throwable t) {
            return null;
        }
    }

    @Deprecated
    public static boolean deleteRecursively(String directoryPath) {
        if (TextUtils2.isBlank(directoryPath)) return false;

        // Any exception raised during the walk is turned into false.
        try {
            return deleteRecursively(new File(directoryPath));
        }catch (Exception e){

        }
        return false;
    }
}
