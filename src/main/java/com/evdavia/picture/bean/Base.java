/*
 * Abstract serializable base for beans, sharing a UTF-8 charset name.
 */
package com.evdavia.picture.bean;

import java.io.Serializable;

public abstract class Base implements Serializable {
    public static final String UTF8 = "UTF-8";
}
