package com.lorrelix.api.model

class OrderInfoBean
