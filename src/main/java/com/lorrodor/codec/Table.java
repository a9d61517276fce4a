/*
 * Kept at runtime so that Packet.transform can read the name reflectively and match it, ignoring
 * case, against the packet's tables.
 */
package com.lorrodor.codec;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 注释加在表数据类上，用于将类与表名绑定
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface Table {

	public String name();
}
