package com.lorrelix.api.model

class TaskListBean {
    var code: Int = -1
    var data: DataBean? = null

    class DataBean {
        var tasks: List<TasksBean>? = null

        /** A task earns coin each time it is done, up to times. */
        class TasksBean {
            var name: String? = null
            var title: String? = null
            var desc: String? = null
            var coin: Int = 0
            var award_time: Int = 0
            var times: Int = 1
            var done: Int = 0

            val isFinished: Boolean get() = done >= times
        }
    }
}
