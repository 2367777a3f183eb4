/*
 * Carries one TasksBean entry as a read-only constructor property.
 */
package com.lorrelix.api.model

class FinishTaskEvent(val task: TaskListBean.DataBean.TasksBean)
