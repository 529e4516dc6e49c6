/*
 * Empty class with no fields or methods, so it carries no data.
 */
package com.brivitia.goonmodules.model;

public class ChangeDetailMode {
}
