/*
 * Stand-in for com.github.dewinjm:monthyearpicker (not served by any registry): how month names are
 * shown in the picker. The app only asks for short names.
 */
package com.github.dewinjm.monthyearpicker;

public enum MonthFormat {
    SHORT
}
