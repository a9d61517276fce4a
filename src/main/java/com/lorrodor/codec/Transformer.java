package com.lorrodor.codec;

import java.util.function.Function;

/**
 * 将DataRow转换为指定类的对象
 */
public interface Transformer < T > extends Function < DataRow, T > {}
