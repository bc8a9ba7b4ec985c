/*
 * Runtime-retained annotation that configures how a field is read from XML, with an optional
 * processor class and a date pattern.
 */
package com.jaltalix.icesoap.annotation;

import com.alexgilleran.icesoap.parser.processor.Processor;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface XMLField {
	String value() default "";

	Class<? extends Processor> processor() default Processor.class;

	String dateFormat() default "yyyy-MM-dd";
}
