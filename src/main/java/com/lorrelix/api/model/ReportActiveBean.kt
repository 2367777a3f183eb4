package com.lorrelix.api.model

class ReportActiveBean
