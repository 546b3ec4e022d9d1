package com.alsanix.skymonkey.doctor.ui.view;

import androidx.core.content.FileProvider;

/**
 * 文件提供者
 */

public class ImagePickerProvider extends FileProvider {

}
