/*
 * A FileProvider subclass that adds nothing to the inherited behavior.
 */
package com.zaltavia.module_task.provider;

import androidx.core.content.FileProvider;

public class TaskCenterFileProvider extends FileProvider {

}
