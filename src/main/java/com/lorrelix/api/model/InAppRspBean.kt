package com.lorrelix.api.model

class InAppRspBean
