/*
 * Subclasses FileProvider and adds no behaviour of its own.
 */
package com.mivorio.dev700274.app891760;

import android.support.v4.content.FileProvider;

public class FileProviderWrapper extends FileProvider {
}
