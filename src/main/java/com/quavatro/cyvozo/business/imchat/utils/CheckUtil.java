/*
 * Null checks: an array counts as empty when it is null or has length zero, and any other object
 * only when it is null.
 */
package com.quavatro.cyvozo.business.imchat.utils;

/**
 * 聊天检查工具类
 */
public class CheckUtil {
	
	/**
	 * 检查数组是否为空
	 */
	public static boolean isEmpty(Object[] array){
		return array==null||array.length==0;
	}
	
	/**
	 * 检查对象是否为空
	 */
	public static boolean isEmpty(Object obj){
		return obj == null;
	}
}
