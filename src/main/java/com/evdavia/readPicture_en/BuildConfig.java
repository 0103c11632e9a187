package com.evdavia.readPicture_en;

/**
 * 自动生成配置类。请勿在此处更改变量。
 */
public final class BuildConfig {
	
	public static final boolean DEBUG = false;
	
}
