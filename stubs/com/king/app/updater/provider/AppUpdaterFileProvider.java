// Stand-in for AppUpdater's own FileProvider (com.king.app.updater, no registry serves it): a class of its own, so that
// the manifest declares it beside the other FileProviders, for AppUpdater's installer authority "<package>.fileProvider".
package com.king.app.updater.provider;

import androidx.core.content.FileProvider;

public class AppUpdaterFileProvider extends FileProvider {
}
