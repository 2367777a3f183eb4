package com.lorrelix.api.model

class TaskConfigBean
