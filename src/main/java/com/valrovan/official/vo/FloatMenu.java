package com.valrovan.official.vo;

/**
 *
 * Describe:浮动菜单
 *
 *
 */
@Deprecated
public class FloatMenu {
	/**
	 * Fields are public and are set and read directly, with no accessors or checks.
	 */
	public String name;
	
	public String url;
	
	public String sign;
}
