/*
 * Empty subclass of the support library FileProvider that adds no behavior.
 */
package com.brivitia.chat.provider;

import android.support.v4.content.FileProvider;

public class RongCloudFileProvider extends FileProvider {
}
