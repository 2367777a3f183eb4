package com.lorrelix.api.model

class OnlineDictInfo
