/*
 * Deprecated bare holder of three public strings: a name, a url and a sign.
 */
package com.valrovan.official.vo;

/**
 *
 * Describe:浮动菜单
 *
 *
 */
@Deprecated
public class FloatMenu {
	public String name;
	
	public String url;
	
	public String sign;
}
