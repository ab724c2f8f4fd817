package com.zaltavia.module_share;

import androidx.core.content.FileProvider;

/**
 * 分享相关文件读取的provider
 */
public class UmengFileProvider extends FileProvider {
}
