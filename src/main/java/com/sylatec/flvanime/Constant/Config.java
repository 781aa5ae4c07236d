/*
 * Holds the base address that adapters prepend to relative post links.
 */
package com.sylatec.flvanime.Constant;

public class Config {
    /** URLs */
    public static final String BASE_URL = "https://gogoanime.ai";
}
