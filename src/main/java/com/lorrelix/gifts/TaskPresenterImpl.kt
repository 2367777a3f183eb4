/*
 * Forwards a chosen task name to TaskAccountUtil, shows loading until either callback clears it,
 * then gives the view the finished task or a network toast.
 */
package com.lorrelix.gifts

import com.lorrelix.api.model.TaskListBean
import com.lorrelix.baseapp.BaseApp
import com.lorrelix.softkeyboard.turkey.R

class TaskPresenterImpl(private var view: ShareContract.ShareView?) : ShareContract.Presenter {
    override fun onTaskSelected(taskName: String) {
        view?.showLoading()
        TaskAccountUtil.getInstance().requestTask(taskName, object : TaskAccountUtil.TaskCallBack {
            override fun onSuccess(data: Any?) {
                view?.dismissLoading()
                // Data that is null or not a TasksBean returns quietly, so the view gets no finish
                // call.
                val tasksBean = data as? TaskListBean.DataBean.TasksBean ?: return
                view?.onTaskFinished(tasksBean)
            }

            override fun onFailure() {
                view?.dismissLoading()
                view?.showToast(BaseApp.instance.getString(R.string.try_after_connect_network))
            }
        })
    }
}
