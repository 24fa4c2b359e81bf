/*
 * Forwards log calls to android.util.Log only when Debug is set, and appends a throwable's stack
 * trace to an error log file. The d, v, i, w and both e methods check Debug before doing anything,
 * so with it off they are silent. saveErrorLog ignores Debug: it writes one START/END block per
 * call and returns true only when the block was written, and false on null input, unmounted
 * external storage or any exception.
 */
package com.solnoro.TbkjBase.util;

import android.os.Environment;

import com.solnoro.TbkjBase.BaseApplication;
import com.solnoro.TbkjBase.DEBUG;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.util.Date;

public class Log {
    /**
     * Copied from DEBUG.Debug when the class loads; every level method below tests it first.
     */
    public static final boolean Debug = DEBUG.Debug;

    public static void d(String t, String msg) {
        if (Debug)
            android.util.Log.d(t, msg);
    }

    public static void v(String t, String msg) {
        if (Debug)
            android.util.Log.v(t, msg);
    }

    public static void i(String t, String msg) {
        if (Debug)
            android.util.Log.i(t, msg);
    }

    public static void w(String t, String msg) {
        if (Debug)
            android.util.Log.w(t, msg);
    }

    public static void e(String t, String msg) {
        if (Debug)
            android.util.Log.e(t, msg);
    }

    /**
     * Prints to standard error rather than through android.util.Log, and null is ignored.
     */
    public static void e(Exception e) {
        if (Debug && e != null) {
            e.printStackTrace();
        }
    }

    public static boolean saveErrorLog(Throwable tw) {
        if (tw == null)
            return false;
        String filepath = "";
        String filename = "errorlog.txt";
        FileWriter fw = null;
        PrintWriter pw = null;
        try {
            {
                if (Environment.getExternalStorageState().equals(
                        Environment.MEDIA_MOUNTED)) {
                    // The directory is created on demand so the first crash report can be written
                    // without setup.
                    String path = BaseApplication.LOG;
                    File dir = new File(path);
                    if (!dir.exists())
                        dir.mkdirs();
                    // Plain concatenation, so BaseApplication.LOG must end with a path separator
                    // for the file to sit inside the directory made above.
                    filepath = BaseApplication.LOG + filename;
                }
                // When storage is not mounted, filepath keeps its initial literal, and the method
                // reports false without touching the file system.
                if (filepath == "") {
                    if (pw != null)
                        pw.close();
                    if (fw != null)
                        fw.close();

                    return false;
                }
                File file = new File(filepath);
                if (!file.exists())
                    file.createNewFile();

                // Append mode: each call adds a new block after earlier ones instead of replacing
                // the file.
                fw = new FileWriter(file, true);
                pw = new PrintWriter(fw);

                pw.println("---------START-----------"
                        + (new Date()).toLocaleString()
                        + "---------------------\r\n");
                StringBuffer bs = new StringBuffer();
                StackTraceElement[] stes = tw.getStackTrace();
                // stes holds the throwable's original frames, which the loop below prints.
                bs.append("\n \ufffd\ufffd\u03e2: " + tw);
                // Adds one line per frame with class, file, line number and method.
                for (int i = 0; i < stes.length; i++) {
                    bs.append("\r\n\t    \ufffd\ufffd"
                            + stes[i].getClassName() + "\ufffd\ufffd("
                            + stes[i].getFileName() + ":"
                            + stes[i].getLineNumber() + "\ufffd\ufffd,"
                            + stes[i].getMethodName() + "()\ufffd\ufffd\ufffd\ufffd)");
                }
                pw.println(bs.toString());
                pw.println("\r\n---------END  -----------"
                        + (new Date()).toLocaleString()
                        + "---------------------\r\n");

                // The finally block still closes both writers before this value reaches the
                // caller.
                return true;
            }
        } catch (Exception e) {
            // A failure to create or write the file is printed and turned into false rather than
            // thrown.
            e.printStackTrace();
            return false;
        } finally {
            // Close errors are swallowed so they cannot replace the method's return value.
            try {
                if (pw != null)
                    pw.close();
                if (fw != null)
                    fw.close();
            } catch (Exception e) {
            }
        }
    }

}
