/*
 * Empty class with no fields or methods, so its instances carry no data.
 */
package com.brivitia.goonmodules.model;

public class RemoveModel {
}
