package com.lorrelix.api.model

class TaskListBean {
    class DataBean {
        class TasksBean
    }
}
