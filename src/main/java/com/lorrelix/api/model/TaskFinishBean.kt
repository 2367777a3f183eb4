/*
 * Holds code (-1 by default), coins, and data shaped as TaskListBean's TasksBean.
 */
package com.lorrelix.api.model

class TaskFinishBean {
    var code: Int = -1
    var coins: Int = 0
    var data: TaskListBean.DataBean.TasksBean? = null
}
