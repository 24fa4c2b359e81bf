package com.solnoro.TbkjBase;

import android.app.Application;
import android.os.Environment;

import java.io.File;

/**
 * 基础Application：BaseActivity、Task 以它为类型，util.Log 把错误日志写在 LOG 目录下。
 */
public class BaseApplication extends Application {

	/** 错误日志目录（以分隔符结尾） */
	public static String LOG = Environment.getExternalStorageDirectory().getAbsolutePath()
			+ File.separator + "TbkjBase" + File.separator + "log" + File.separator;

}
