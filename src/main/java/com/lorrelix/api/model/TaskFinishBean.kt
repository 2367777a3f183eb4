package com.lorrelix.api.model

class TaskFinishBean
