/*
 * Contract between a task view and its presenter: the presenter acts on a chosen task name, and
 * the view shows loading, toasts and the finished task.
 */
package com.lorrelix.gifts

import com.lorrelix.api.model.TaskListBean

interface ShareContract {
    interface Presenter {
        fun onTaskSelected(taskName: String)
    }

    interface ShareView {
        fun showLoading()
        fun dismissLoading()
        fun onTaskFinished(task: TaskListBean.DataBean.TasksBean)
        fun showToast(msg: String)
    }
}
