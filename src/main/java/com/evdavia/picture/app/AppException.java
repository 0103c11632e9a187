package com.evdavia.picture.app;

/**
 * 应用程序异常
 */
public class AppException extends Exception {
}
