package com.lorrelix.api.model

class TaskHostBean
