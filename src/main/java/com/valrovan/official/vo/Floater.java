package com.valrovan.official.vo;

import java.util.List;

/**
 * The floating button: shown when is_show is "1", x and y are fractions of the screen size.
 */
public class Floater {
    public String is_show;
    public String x;
    public String y;
    public List<FloatMenu> menus;
}
