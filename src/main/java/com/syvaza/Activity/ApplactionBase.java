/*
 * Application subclass that, on process start, sets up log4j file logging on external storage and
 * then initializes Setting with this application. ExitApplaction clears the contact cache and ends
 * the whole process.
 */
package com.syvaza.Activity;

import android.app.Application;
import android.os.Environment;

import com.syvaza.util.ContactStatic;
import com.syvaza.util.Setting;

import de.mindpipe.android.logging.log4j.LogConfigurator;

import java.io.File;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

public class ApplactionBase extends Application
{
	// 日志
	static Logger log = Logger.getLogger(ApplactionBase.class);

	@Override
	public void onCreate()
	{
		super.onCreate();
		configLog4j();
		Setting.SettingInit(this);
	}

	public void Dispose()
	{
		ContactStatic.ResetCache();
	}

	/**
	 * 退出程序
	 */
	public void ExitApplaction()
	{
		Dispose();
		// Terminates the process itself, not only the current activity, after the cache reset
		// above.
		System.exit(-1);
	}

	public void configLog4j()
	{
		try
		{
			LogConfigurator logConfigurator = new LogConfigurator();
			File file = new File(Environment.getExternalStorageDirectory() + File.separator
					+ "xia_call" + File.separator + "logs");
			// mkdir creates only the last directory of the path.
			if (!file.exists())
				file.mkdir();
			logConfigurator.setFileName(Environment.getExternalStorageDirectory() + File.separator
					+ "xia_call" + File.separator + "logs" + File.separator + "log4j.txt");
			logConfigurator.setRootLevel(Level.ERROR);
			logConfigurator.setLevel("org.apache", Level.ERROR);
			logConfigurator.setFilePattern("%d %-5p [%c{2}]-[%L] %m%n");
			// Only ERROR and above are written; the file size limit is 1024*1024*5 = 5,242,880
			// bytes.
			logConfigurator.setMaxFileSize(1024 * 1024 * 5);
			logConfigurator.setImmediateFlush(true);
			logConfigurator.configure();

			log.info("My Application Created");
		}
		catch (Exception e)
		{
			// Any configuration failure is printed and startup continues without this file setup.
			e.printStackTrace();
		}
	}

}
