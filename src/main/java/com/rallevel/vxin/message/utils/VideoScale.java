/*
 * Three video scaling choices: CENTER_CROP, TOP and BOTTOM.
 */
package com.rallevel.vxin.message.utils;

public enum VideoScale {
    CENTER_CROP, TOP, BOTTOM;
}
