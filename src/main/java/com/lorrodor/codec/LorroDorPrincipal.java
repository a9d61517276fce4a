package com.lorrodor.codec;

import java.security.Principal;

/**
 * 代表连接的用户，包含一个userId
 */
public interface LorroDorPrincipal extends Principal {

	/**
	 * 获取用户Id
	 */
	int getUserId();
}
