/*
 * Lists the three browse modes that callers choose between.
 */
package com.lanvedex.base.model;

public enum BrowseType {
    STANDARD,
    UNLIMTED,
    BI_CORPORATE
}
