/*
 * Copies files out of the installed package onto local storage and exposes build constants.
 * CopyAllFile reads the package archive itself and writes each file entry under the bundle prefix,
 * while copyAssets walks the asset tree, recursing into directories and passing each file to copy.
 * CopyAllFile only logs I/O failures, while copy and copyAssets throw them to the caller.
 */
package com.dravorio.miniworld;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.zip.ZipEntry;

public class NativeCopyFile {

    private static final int BUFFER_SIZE = 1024;
    public static void CopyAllFile(Activity mainActivity, String froms, String tos) {
        // sourceDir is the installed package, which is a zip archive, so opening it as a jar reads
        // the entries under assets directly.
        String applicationPackagePath = mainActivity.getApplicationInfo().sourceDir;
        String prefix = "assets/internalBundles/";

        try (JarFile jarFile = new JarFile(applicationPackagePath)) {
            Enumeration<JarEntry> jarEntries = jarFile.entries();
            File outDir = new File(tos);
            // The top folder is created here, and each entry's own folders just before it is written.
            outDir.mkdir();

            while(jarEntries.hasMoreElements()){
                ZipEntry entry = jarEntries.nextElement();
                // Matching uses contains rather than a prefix test, and directory entries are
                // skipped because mkdirs creates folders as they are needed.
                if (entry.getName().contains(prefix) && !entry.isDirectory()) {
                    InputStream in = jarFile.getInputStream(entry);
                    // The stripped name is appended to tos with no separator added, so tos
                    // "/data/x/" and entry "assets/internalBundles/lua/main.lua" give
                    // "/data/x/lua/main.lua".
                    File target = new File(tos + entry.getName().replace(prefix, ""));
                    target.getParentFile().mkdirs();
                    BufferedOutputStream out = new BufferedOutputStream(new FileOutputStream(target, false));

                    try {
                        int count;
                        byte[] buffer = new byte[BUFFER_SIZE];
                        while ((count = in.read(buffer)) > 0) {
                            out.write(buffer, 0, count);
                        }
                    } finally {
                        // Both streams close even if a read or write fails, and that exception
                        // then ends the whole walk in the catch below.
                        in.close();
                        out.close();
                    }
                }
            }
        }
        catch (IOException e) {
            // The failure is only logged and the method returns normally, so a caller cannot tell
            // a partial copy from a full one.
            Log.e("CopyBundle","####### Error while copy files");
            e.printStackTrace();
        }
    }

    public static boolean isCheckUpdate() {
        return false;
    }

    public static void copy(final Context context, final String fromFile,
                            final String toFile) throws Exception {
        // Empty or null paths make this a silent no-op rather than an error.
        if (TextUtils.isEmpty(fromFile) || TextUtils.isEmpty(toFile)) {
            return;
        }
        File outputFile = new File(toFile);
        File dir = outputFile.getParentFile();
        dir.mkdirs();
        BufferedInputStream inputStream = null;
        BufferedOutputStream outputStream = null;
        Exception err = null;
        try {
            inputStream = new BufferedInputStream(context.getAssets().open(
                    fromFile));
            outputStream = new BufferedOutputStream(new FileOutputStream(
                    outputFile));
            int numRead;
            byte[] buffer = new byte[BUFFER_SIZE];
            while ((numRead = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, numRead);
            }
        } catch (FileNotFoundException fnfe) {
            err = new Exception(fnfe);
        } catch (IOException ioe) {
            err = new Exception(ioe);
        } finally {
            // The nested finally closes the input even when closing the output throws, and the
            // output is closed first so its buffer is flushed to the file.
            try {
                // either stream may be unset if opening failed
                try {
                    if (outputStream != null) {
                        outputStream.close();
                    }
                } finally {
                    if (inputStream != null) {
                        inputStream.close();
                    }
                }
            } catch (IOException e) {
                // A close failure replaces any earlier copy error, so only the later one reaches
                // the caller.
                err = new Exception(e);
            }
            if (err != null) {
                throw err;
            }
        }
    }

    /**
     * 获取assets文件下所有数据
     *
     * @param mContext    上下文
     * @param fromFileDir 文件路径
     * @param toFileDir   接收目录路径
     */
    public static void copyAssets(Context mContext, String fromFileDir, String toFileDir) throws Exception {
        if (TextUtils.isEmpty(fromFileDir) || TextUtils.isEmpty(toFileDir)) {
            return;
        }
        /**
         * 获取当前系统路径分隔符
         */
        String pathSeparator = File.separator;
        // list gives the direct children, and a file has none, which is how files are told apart
        // from directories below.
        String fileNames[] = mContext.getResources().getAssets().list(fromFileDir);//获取assets目录下的所有文件及目录名
        if (fileNames.length > 0) {//如果是目录
            File file = new File(toFileDir);
            // If the folder is missing and cannot be created, the whole subtree is skipped without
            // an error.
            if (!file.exists() && !file.mkdirs()) {//如果文件夹不存在，则创建
                return;
            }
            for (String fileName : fileNames) {
                // Child paths mirror the source: "data" with child "a.txt" and target "/x/data"
                // recurse as "data/a.txt" to "/x/data/a.txt", where list is empty and copy runs.
                copyAssets(mContext, fromFileDir + pathSeparator + fileName, toFileDir + pathSeparator + fileName);
            }
        } else {//如果是文件
            copy(mContext, fromFileDir, toFileDir);
        }

    }

    public static String ChannelToolsGetFlavor() {
        return BuildConfig.FLAVOR;
    }

    public static int GetVersionCode() {
        return BuildConfig.VERSION_CODE;
    }
}
