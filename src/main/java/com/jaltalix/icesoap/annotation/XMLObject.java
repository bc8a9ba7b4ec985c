/*
 * Runtime-retained annotation carrying one optional string value, which is empty by default.
 */
package com.jaltalix.icesoap.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface XMLObject {
	String value() default "";
}
